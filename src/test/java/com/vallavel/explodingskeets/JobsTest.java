/*
 * Plays the game end to end through the Headless helpers. Each test builds the game with a fixed
 * random seed, renders frames of 0.1 s, touches screen pixels through the game's own input
 * processor, and reads private fields by reflection. The handler only counts ad requests, so ads
 * tells how often the game asked for one. Times given to render become whole frames, so 1.1 s is
 * eleven frames and 5.1 s is fifty-one.
 */
package com.vallavel.explodingskeets;

import static com.vallavel.explodingskeets.Headless.HEIGHT;
import static com.vallavel.explodingskeets.Headless.WIDTH;
import static com.vallavel.explodingskeets.Headless.aimAt;
import static com.vallavel.explodingskeets.Headless.create;
import static com.vallavel.explodingskeets.Headless.field;
import static com.vallavel.explodingskeets.Headless.play;
import static com.vallavel.explodingskeets.Headless.press;
import static com.vallavel.explodingskeets.Headless.pull;
import static com.vallavel.explodingskeets.Headless.render;
import static com.vallavel.explodingskeets.Headless.shoot;
import static com.vallavel.explodingskeets.Headless.start;
import static com.vallavel.explodingskeets.Headless.touch;
import static com.vallavel.explodingskeets.Headless.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.vallavel.explodingskeets.GameObjects.ScoreCard;
import com.vallavel.explodingskeets.GameObjects.ScoreSkeet;
import com.vallavel.explodingskeets.GameObjects.Skeet;
import com.vallavel.explodingskeets.GameObjects.SkeetsManager;
import com.vallavel.explodingskeets.GameObjects.Skydome;
import com.vallavel.explodingskeets.GameWorld.GameWorld;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Screens.GameScreen;
import com.vallavel.explodingskeets.Screens.SplashScreen;
import com.vallavel.explodingskeets.game.ExplodingSkeets;
import com.vallavel.explodingskeets.game.IActivityRequestHandler;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

import java.util.Set;
import java.util.TreeSet;

/** One test for each of the game's jobs, played as a player would. */
class JobsTest {
    /**
     * JUnit makes a new instance for each test, so this count starts at zero in each one. The
     * handler's one method adds one for each ad request.
     */
    private int ads;
    private final IActivityRequestHandler handler = () -> ads++;

    @Test
    void startFadesTheLogoInAndOutThenShowsTheMenuAndAsksForAnAd() {
        ExplodingSkeets game = create(handler);
        // Fifty frames in, the logo is fully faded in. Fifteen more and it is below 0.6. After 7.9
        // s the splash still shows and no ad was asked for; two more frames hand over to the menu
        // with one request.
        render(game, 5f);
        assertEquals(1f, (float) field(game.getScreen(), "alpha"));
        render(game, 1.5f);
        assertTrue((float) field(game.getScreen(), "alpha") < 0.6f);
        render(game, 1.4f);
        assertTrue(game.getScreen() instanceof SplashScreen);
        assertEquals(0, ads);

        render(game, 0.2f);
        assertTrue(game.getScreen() instanceof GameScreen);
        assertTrue(world(game).isMenu());
        assertEquals(1, ads);
        // the models are lit: their shader is made for a lighting environment
        render(game, 0.2f);
        // Gdx.gl is the Mockito mock set up in Headless, so verify can read every shader source
        // handed to it.
        verify(Gdx.gl, atLeastOnce()).glShaderSource(anyInt(), contains("#define lightingFlag"));
    }

    @Test
    void practiceCountsHitAndLostClays() {
        ExplodingSkeets game = start(handler);
        GameWorld world = world(game);
        // The 1.1 s wait lets the menu take a selection. RulesTest shows that a press 0.5 s after
        // another leaves the menu open.
        render(game, 1.1f);
        press(world, "train");
        assertTrue(world.isInfo());
        touch(WIDTH / 2, HEIGHT / 2, 0);
        assertTrue(world.isRoundPresenting());
        render(game, 5.1f);
        assertTrue(world.isRunning());
        assertFalse(world.isArcade());

        // After 1.6 s of running, the gun holds three shells, and each shot below spends one.
        render(game, 1.6f);
        assertEquals(3, world.getGun().getNumShells());
        // The pull holds pointer 0 for ten frames. The shot then uses pointer 1, a second finger,
        // while the first stays down.
        pull(game);
        SkeetsManager skeets = world.getSkeetsManager();
        int first = skeets.getSkeets().size();
        assertTrue(first > 0);
        aimAt(world, skeets.getSkeets().get(0));
        shoot();
        assertEquals(1, skeets.getPracticeHits());
        assertEquals(2, world.getGun().getNumShells());
        // the clays left in flight move on in the frame that clears the hit one
        Skeet hit = skeets.getSkeets().get(0), other = skeets.getSkeets().get(1);
        float z = other.getPosition().z;
        // z is read before each frame. When the loop ends, it holds the other clay's depth from
        // before the frame that removed the hit one.
        while (skeets.getSkeets().contains(hit)) {
            z = other.getPosition().z;
            game.render();
        }
        assertTrue(other.getPosition().z > z);

        // 150 frames let the rest of the first set fly out, and each of its clays but the hit one
        // counts as a failure. The second set is never shot at, so all of its clays are added to
        // the failures.
        render(game, 15f);
        assertFalse(skeets.hasMoreSkeets());
        assertEquals(first - 1, skeets.getPracticeFails());
        pull(game);
        int second = skeets.getSkeets().size();
        render(game, 15f);
        assertEquals(first - 1 + second, skeets.getPracticeFails());
        assertEquals(1, skeets.getPracticeHits());
    }

    @Test
    void arcadePlaysFourRoundsToTheScoreCardAndBackToTheMenu() {
        ExplodingSkeets game = start(handler);
        GameWorld world = world(game);
        render(game, 1.1f);
        press(world, "compete");
        assertTrue(world.isInfo() && world.isArcade());
        touch(WIDTH / 2, HEIGHT / 2, 0);

        int presented = 0;
        boolean presenting = false;
        // The loop is capped at 5000 frames. A round's presentation is counted once, on the frame
        // where isRoundPresenting turns true.
        for (int frame = 0; frame < 5000 && !world.isScores(); frame++) {
            if (world.isRoundPresenting() && !presenting) {
                presented++;
            }
            presenting = world.isRoundPresenting();
            SkeetsManager skeets = world.getSkeetsManager();
            // A new set is pulled only when the last one is gone, none is pulled yet and the gun
            // is full. Otherwise every live clay with a clear line is shot.
            if (world.isRunning() && !skeets.hasMoreSkeets() && !skeets.isPulled() && world.getGun().hasMaxShells()) {
                touch(WIDTH / 2, HEIGHT / 2, 0);
            } else if (world.isRunning() && world.getGun().isReadyToShoot()) {
                for (Skeet skeet : skeets.getSkeets()) {
                    // The first clay of all is left to fly away.
                    if (skeet.isAlive() && clearShot(skeet, skeets) && !(skeet.getSkeetRoundNum() == 1 && skeet.getSkeetSetNum() == 1)) {
                        aimAt(world, skeet);
                        shoot();
                    }
                }
            }
            game.render();
        }

        assertTrue(world.isScores());
        assertEquals(4, presented);
        ScoreCard card = world.getScoreCard();
        // The card keys 1, 21, 22, 31, 32, 41, 42 and 43 each hold five set slots. Every slot is
        // hit except slot 0 of key 1, the clay left to fly, which is lost.
        for (int round : new int[] {1, 21, 22, 31, 32, 41, 42, 43}) {
            for (int set = 0; set < 5; set++) {
                assertEquals(round != 1 || set != 0, card.getRound(round)[set].isHitted(), round + " set " + set);
            }
        }
        assertTrue(card.getRound(1)[0].isLost());
        // the slots scale with the card: on a card twice as big they lie twice as far in, twice as big
        ScoreSkeet slot = card.getRound(41)[0], twice = new ScoreCard(0, 0, 2 * card.getSize().x, 2 * card.getSize().y).getRound(41)[0];
        assertEquals(2 * (slot.getPosition().x - card.getPosition().x), twice.getPosition().x, 1e-2f);
        assertEquals(2 * slot.getPosition().y, twice.getPosition().y, 1e-2f);
        assertEquals(2 * slot.getSize().x, twice.getSize().x, 1e-2f);

        // Leaving the score card returns to the menu, and the second ad request comes with it.
        touch(WIDTH / 2, HEIGHT / 2, 0);
        assertTrue(world.isMenu());
        assertEquals(2, ads);
    }

    /** A shot picks the nearest clay on its ray, hit or not: none may be nearer and close to it. */
    private static boolean clearShot(Skeet target, SkeetsManager skeets) {
        // The ray runs from the origin through the target, and the length of other × ray is the
        // other clay's distance from that line. With the target straight along z, a clay at (1, 0,
        // 10) lies 1 away and, if nearer than the target, blocks the shot.
        Vector3 ray = new Vector3(target.getPosition()).nor();
        for (Skeet other : skeets.getSkeets()) {
            if (other != target && other.getPosition().len() < target.getPosition().len() && new Vector3(other.getPosition()).crs(ray).len() < 2) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Test
    void dragAimsWithinItsBoundsAndAHitClayExplodesFrameByFrame() {
        ExplodingSkeets game = start(handler);
        GameWorld world = play(game, "train");
        PerspectiveCamera camera = world.getGameRenderer().getCameraManager().getPerspectiveCamera();
        InputProcessor input = Gdx.input.getInputProcessor();

        touch(WIDTH / 2, HEIGHT / 2, 0);
        // a tenth of the width to the right turns by 0.75
        input.touchDragged(WIDTH / 2 + 128, HEIGHT / 2, 0);
        // 128 is a tenth of 1280 pixels and turns direction.x to -0.75, so a full width turns by
        // 7.5. Going from y 360 to 0 is half the height, which makes 3.75.
        assertEquals(-0.75f, camera.direction.x, 1e-4f);
        // y would reach 3.75: the whole step is dropped, and the next starts where it ended
        input.touchDragged(WIDTH / 2 + 256, 0, 0);
        assertEquals(-0.75f, camera.direction.x, 1e-4f);
        assertEquals(0f, camera.direction.y, 1e-4f);
        // From y 0, where the dropped step ended, to 72 is a tenth of the 720-pixel height, so
        // direction.y turns by 0.75. x stays where it was, since this step's x matches the last
        // one.
        input.touchDragged(WIDTH / 2 + 256, 72, 0);
        assertEquals(-0.75f, camera.direction.y, 1e-4f);

        render(game, 1.6f);
        pull(game);
        // The spy replaces the shared animation before the hit, so each key frame the explosion
        // asks for goes through it and is recorded.
        Animation<TextureRegion> explosion = AssetsLoader.explosion = spy(AssetsLoader.explosion);
        Skeet skeet = world.getSkeetsManager().getSkeets().get(0);
        aimAt(world, skeet);
        shoot();
        assertFalse(skeet.isAlive());
        // Fourteen frames cover the explosion. Each recorded time is mapped back to a key frame
        // index, and the indices must cover every key frame.
        render(game, 1.4f);

        ArgumentCaptor<Float> times = ArgumentCaptor.forClass(Float.class);
        verify(explosion, atLeastOnce()).getKeyFrame(times.capture());
        Set<Integer> frames = new TreeSet<Integer>();
        for (float time : times.getAllValues()) {
            frames.add(explosion.getKeyFrameIndex(time));
        }
        assertEquals(explosion.getKeyFrames().length, frames.size());
    }

    @Test
    void backButtonReturnsToTheMenuWithANewSky() {
        ExplodingSkeets game = start(handler);
        GameWorld world = play(game, "train");
        assertTrue(world.isRunning());
        Skydome sky = world.getSkydome();

        // The back button leaves a running practice for the menu, which builds a new sky and asks
        // for a second ad.
        press(world, "back");
        assertTrue(world.isMenu());
        assertNotSame(sky, world.getSkydome());
        assertEquals(2, ads);
    }

    @Test
    void quitDisposesTheSharedAssets() {
        ExplodingSkeets game = start(handler);
        game.dispose();
        // The mocked GL returns 1 for every int call, so a live texture has handle 1. libGDX sets
        // the handle to 0 when it deletes the texture in dispose.
        assertEquals(0, AssetsLoader.font.getRegion().getTexture().getTextureObjectHandle());
    }
}
