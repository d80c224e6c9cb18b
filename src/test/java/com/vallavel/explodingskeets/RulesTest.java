/*
 * Checks the rules behind the played jobs in smaller steps. Through a started game, it covers menu
 * selection timing and three kinds of shot: with an empty gun, beyond reach and at a dead clay.
 * The arcade's round and game-over bookkeeping is tested by driving a SkeetsManager directly with
 * the same pull-then-update calls GameWorld makes. The handler ignores ad requests.
 */
package com.vallavel.explodingskeets;

import static com.vallavel.explodingskeets.Headless.aimAt;
import static com.vallavel.explodingskeets.Headless.play;
import static com.vallavel.explodingskeets.Headless.press;
import static com.vallavel.explodingskeets.Headless.pull;
import static com.vallavel.explodingskeets.Headless.render;
import static com.vallavel.explodingskeets.Headless.shoot;
import static com.vallavel.explodingskeets.Headless.start;
import static com.vallavel.explodingskeets.Headless.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.vallavel.explodingskeets.GameObjects.Skeet;
import com.vallavel.explodingskeets.GameObjects.SkeetsManager;
import com.vallavel.explodingskeets.GameWorld.GameWorld;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.game.ExplodingSkeets;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on: selecting, shooting and the edges of the arcade rounds. */
class RulesTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from a fresh game at the menu
     * with the fixed seed.
     */
    private final ExplodingSkeets game = start(() -> { });

    @Test
    void aSelectionWaitsOneSecondAfterTheLastOne() {
        GameWorld world = world(game);
        press(world, "train");
        // The first press and one 0.5 s later both leave the menu open. 1.1 s after the first, the
        // third press opens the info card.
        render(game, 0.5f);
        press(world, "train");
        assertTrue(world.isMenu());
        render(game, 0.6f);
        press(world, "train");
        assertTrue(world.isInfo());
    }

    @Test
    void aShotWithNoShellsClicksEmpty() {
        GameWorld world = practiceSetInFlight();
        PerspectiveCamera camera = world.getGameRenderer().getCameraManager().getPerspectiveCamera();
        // (0, -1, 1) points 45 degrees downward, so the three shots spend every shell and none of
        // them hits.
        camera.direction.set(0, -1, 1).nor();
        camera.update();
        for (int shot = 0; shot < 3; shot++) {
            shoot();
        }
        assertEquals(0, world.getGun().getNumShells());
        // The sound is replaced only after the third shot, so the mock sees just the fourth shot's
        // click, and verify's default of one call holds.
        AssetsLoader.empty = mock(Sound.class);

        shoot();
        assertEquals(0, world.getGun().getNumShells());
        verify(AssetsLoader.empty).play();
        assertEquals(0, world.getSkeetsManager().getPracticeHits());
    }

    @Test
    void aClayBeyondTheGunsReachIsNotKilled() {
        GameWorld world = practiceSetInFlight();
        Skeet skeet = world.getSkeetsManager().getSkeets().get(0);
        // Renders up to 150 frames, until the clay reaches z 81. At that depth the shot still
        // spends a shell, but the clay stays alive.
        for (int frame = 0; frame < 150 && skeet.getPosition().z < 81; frame++) {
            game.render();
        }
        aimAt(world, skeet);
        shoot();
        assertEquals(2, world.getGun().getNumShells());
        assertTrue(skeet.isAlive());
        assertEquals(0, world.getSkeetsManager().getPracticeHits());
    }

    @Test
    void aClayAlreadyHitCountsNoSecondHit() {
        GameWorld world = practiceSetInFlight();
        Skeet skeet = world.getSkeetsManager().getSkeets().get(0);
        aimAt(world, skeet);
        shoot();
        assertFalse(skeet.isAlive());

        // A second shot at the dead clay spends another shell, leaving one, but adds no hit.
        shoot();
        assertEquals(1, world.getGun().getNumShells());
        assertEquals(1, world.getSkeetsManager().getPracticeHits());
    }

    @Test
    void arcadeRoundsChangeAfterTheFifthSetAndEndAfterRoundFour() {
        GameWorld world = world(game);
        world.setArcade();
        SkeetsManager skeets = new SkeetsManager(world);
        skeets.newRound();
        // Fourteen sets: five each in rounds 1 and 2, and four in round 3, which draws two clays a
        // set.
        for (int set = 0; set < 14; set++) {
            playSet(skeets);
        }
        assertEquals(2, skeets.getSkeetsCount());
        assertFalse(skeets.isRoundOver());

        // round 3, set 5: the next set opens round 4
        draw(skeets);
        assertEquals(3, skeets.getSkeetsCount());
        assertFalse(skeets.isRoundOver());
        assertFalse(skeets.changeRound());
        clear(skeets);
        // Once the clays are cleared and reload(2) is called, the round is over. changeRound then
        // moves to round 4 and leaves the gun empty.
        world.getGun().reload(2);
        assertTrue(skeets.isRoundOver());
        assertTrue(skeets.changeRound());
        assertEquals(0, world.getGun().getNumShells());
        assertFalse(skeets.isGameOver());
        assertEquals(4, skeets.getRound());

        for (int set = 0; set < 4; set++) {
            playSet(skeets);
        }
        // Four sets into round 4, getRound already reads 5. The game still goes on until the fifth
        // set is drawn and its three clays are cleared.
        assertEquals(5, skeets.getRound());
        assertFalse(skeets.isGameOver());
        draw(skeets);
        assertEquals(3, skeets.getSkeets().size());
        assertFalse(skeets.isGameOver());
        clear(skeets);
        assertTrue(skeets.isGameOver());
        assertFalse(skeets.isRoundOver());
        assertFalse(skeets.changeRound());
        assertEquals(3, skeets.getSkeetsCount());
    }

    /** Practice with the gun loaded, one set pulled and in flight. */
    private GameWorld practiceSetInFlight() {
        GameWorld world = play(game, "train");
        render(game, 1.6f);
        pull(game);
        return world;
    }

    /** As GameWorld does: a changed round starts anew, then one set is drawn and shot down. */
    private static void playSet(SkeetsManager skeets) {
        if (skeets.changeRound()) {
            skeets.newRound();
        }
        draw(skeets);
        clear(skeets);
    }

    /** A pull, and the set flies 0.5 s later. */
    private static void draw(SkeetsManager skeets) {
        skeets.pull(0);
        skeets.update(0.5f, 0);
    }

    /**
     * Kills every clay, then steps 1.6 s at a time until the manager has no clays left.
     */
    private static void clear(SkeetsManager skeets) {
        for (Skeet skeet : skeets.getSkeets()) {
            skeet.kill();
        }
        while (skeets.hasMoreSkeets()) {
            skeets.update(1.6f, 0);
        }
    }
}
