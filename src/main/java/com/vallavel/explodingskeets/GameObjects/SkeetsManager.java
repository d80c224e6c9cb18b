/*
 * Spawns skeets in timed sets, advances the arcade round and set counters, and records hits and
 * losses on the game world's score card or in practice counters. A call to pull starts a 0.5
 * second delay that update counts down before drawSkeets creates the next set from the current
 * wind. update then advances each skeet and drops those that report disposable. isSkeetTouched
 * picks the nearest skeet on a ray through the screen center. GameWorld reads isRoundOver,
 * changeRound, isGameOver and getSkeetsCount to decide round banners, reloads and the end of the
 * game.
 */
package com.vallavel.explodingskeets.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.vallavel.explodingskeets.GameWorld.GameWorld;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Helpers.LevelManager;

import java.util.ArrayList;

public class SkeetsManager {
    private GameWorld gameWorld;

    private ArrayList<Skeet> skeets = new ArrayList<Skeet>();

    /**
     * Set within the current round. newRound parks it at 6, so the next arcade draw wraps it to 1
     * and moves on to the next round.
     */
    private int skeetSetNum = 0;

    /**
     * Round in play. It stays 0 until the first arcade draw after newRound, and getRound reports
     * it plus one.
     */
    private int skeetSetRound = 0;

    /**
     * Sticky: once changeRound sees the last set of a round cleared, it keeps returning true until
     * newRound clears it.
     */
    private boolean roundChanged = false;

    private int practiceHits = 0;
    private int practiceFails = 0;

    /**
     * Seconds since the pull, counted by update only while isPulled is true.
     */
    private float drawTime = 0;
    private boolean isPulled = false;

    public SkeetsManager(GameWorld world){
        gameWorld = world;
        skeetSetRound = 0;
    }

    /**
     * The countdown starts only while no skeets are in the air; with skeets still flying the call
     * just clears any pending pull. A repeated call finds isPulled already set, so the sound plays
     * once per pull, but each call restarts the 0.5 second wait.
     */
    public boolean pull(float wind){
        if (skeets.size() > 0){
            isPulled = false;
            return true;
        }

        if (!isPulled){
            AssetsLoader.pull.play();
        }

        isPulled = true;

        drawTime = 0;

        return true;
    }

    /**
     * Arcade sets run 1 to 5 and then roll into the next round. For example, after newRound sets
     * 6, the next draw makes it 7, which wraps to 1 and moves round 0 to 1. Practice picks the
     * round at random and always uses set 1.
     */
    private void drawSkeets(float wind){
        if (skeets.size() > 0){
            return;
        }

        if (gameWorld.isArcade()){
            skeetSetNum++;

            if (skeetSetNum > 5){
                skeetSetNum = 1;
                skeetSetRound++;
            }
        }
        else{
            skeetSetRound = LevelManager.getRandomInt(4) + 1;
            skeetSetNum = 1;
        }

        // Skeet codes are round times ten plus the launcher slot, so round 2 gives 21 and 22 from
        // pos1 and pos3. Round 0 also takes this branch and yields codes 1 and 2. Each skeet's
        // velocity has the wind as its x part and a fixed -0.5 as its y part.
        if (skeetSetRound != 1 && skeetSetRound < 4){
            Skeet skeet = new Skeet(Skeet.pos1, new Vector3(wind, -0.5f, 0), (skeetSetRound * 10) + 1, skeetSetNum);
            skeets.add(skeet);

            skeet = new Skeet(Skeet.pos3, new Vector3(wind, -0.5f, 0), (skeetSetRound * 10) + 2, skeetSetNum);
            skeets.add(skeet);
        }
        else if (skeetSetRound == 1){
            // Round 1 sends a single skeet whose code is just 1.
            Skeet skeet = new Skeet(Skeet.pos1, new Vector3(wind, -0.5f, 0), skeetSetRound, skeetSetNum);
            skeets.add(skeet);
        }
        else if (skeetSetRound == 4){
            // Round 4 uses all three launchers, with codes 41, 42 and 43.
            Skeet skeet = new Skeet(Skeet.pos1, new Vector3(wind, -0.5f, 0), (skeetSetRound * 10) + 1, skeetSetNum);
            skeets.add(skeet);

            skeet = new Skeet(Skeet.pos2, new Vector3(wind, -0.5f, 0), (skeetSetRound * 10) + 2, skeetSetNum);
            skeets.add(skeet);

            skeet = new Skeet(Skeet.pos3, new Vector3(wind, -0.5f, 0), (skeetSetRound * 10) + 3, skeetSetNum);
            skeets.add(skeet);
        }
    }

    private void incPracticeHit(){
        practiceHits++;
    }

    private void incPracticeFail(){
        practiceFails++;
    }

    public int getPracticeHits(){
        return practiceHits;
    }

    public int getPracticeFails(){
        return practiceFails;
    }

    public boolean hasMoreSkeets(){
        return skeets.size() > 0;
    }

    public void update(float delta, float wind){

        if (isPulled){
            drawTime += delta;
        }

        // Once 0.5 seconds have passed since the pull, the set is spawned once and the pull is
        // consumed.
        if (drawTime >= 0.5f && isPulled){
            drawSkeets(wind);

            isPulled = false;
        }

        try{
            // Iterates over a copy so that removing a skeet inside the loop does not disturb the
            // iteration.
            for (Skeet skeet : new ArrayList<Skeet>(skeets)) {
                skeet.update(delta);

                if (skeet.isDisposable()){
                    // The set number is 1-based, so set 1 maps to index 0 of the round's row.
                    // Every disposable skeet gets setLost(true) on its slot, and only those still
                    // alive count as a practice miss.
                    gameWorld.getScoreCard().getRound(skeet.getSkeetRoundNum())[skeet.getSkeetSetNum() - 1].setLost(true);

                    if (skeet.isAlive()){
                        incPracticeFail();
                    }

                    skeets.remove(skeet);
                }
            }
        }
        catch (Exception e){
            // An exception from a skeet or the score card is logged, and the remaining skeets of
            // this frame are skipped.
            Gdx.app.error("SkeetsManager", "update failed", e);
        }
    }

    public ArrayList<Skeet> getSkeets(){
        return skeets;
    }

    /**
     * A pick only counts if the skeet is still alive and within the current gun's reach. Arcade records the hit on
     * the score card and practice bumps the hit counter.
     */
    public boolean isSkeetTouched(int x, int y){
        // x and y are passed on, but getObject aims through the screen center regardless.
        int index = getObject(x, y);

        if (index >= 0){
            if (skeets.get(index).isAlive() && skeets.get(index).isReachable(Gun.getGunReach(LevelManager.gunType))){
                skeets.get(index).kill();

                if (gameWorld.isArcade()){
                    gameWorld.getScoreCard().getRound(skeets.get(index).getSkeetRoundNum())[skeets.get(index).getSkeetSetNum() - 1].setHitted(true);
                }
                else{
                    incPracticeHit();
                }

                return true;
            }
        }

        return false;
    }

    // Picks the nearest skeet hit by a ray cast through the screen center
    private int getObject(int screenX, int screenY){
        Ray ray = gameWorld.getGameRenderer().getCameraManager().getPerspectiveCamera()
                .getPickRay(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);

        int result = -1;
        float distance = -1;

        Vector3 position = new Vector3();
        Vector3 cnt = new Vector3();
        Vector3 dim = new Vector3();

        for (int i = 0; i < skeets.size(); ++i) {
            float dist2;

            Skeet instance = skeets.get(i);

            // World-space center of the skeet: its model translation plus its bounding box center.
            instance.getModelInstance().transform.getTranslation(position);
            position.add(instance.getBoundingBox().getCenter(cnt));

            dist2 = ray.origin.dst2(position);
            // Compares squared distances. distance stays -1 until the first hit, so the first
            // candidate is always tested, and later ones farther than the best so far are skipped.
            if (distance >= 0f && dist2 > distance) continue;
            // The sphere radius is the bounding box diagonal divided by the gun radius, so a
            // diagonal of 2 with a gun radius of 4 gives a sphere of 0.5.
            if (Intersector.intersectRaySphere(ray, position,
                    instance.getBoundingBox().getDimensions(dim).len() / Gun.getGunRadius(LevelManager.gunType), null)) {
                result = i;
                distance = dist2;
            }
        }
        return result;
    }

    /**
     * Ends only after set 5 of round 4 has been drawn and every skeet is gone.
     */
    public boolean isGameOver(){
        return (skeetSetNum == 5) && (skeetSetRound == 4) && (!hasMoreSkeets());
    }

    /**
     * Also clears the gun's shells when the condition first holds.
     */
    public boolean changeRound(){
        if (skeetSetNum == 5 && skeetSetRound < 4 && !hasMoreSkeets()){
            roundChanged = true;

            gameWorld.getGun().removeShells();
        }

        return roundChanged;
    }

    /**
     * Same test as changeRound but without side effects. Because it uses >=, the parked value 6
     * from newRound also reads as round over until the next draw.
     */
    public boolean isRoundOver(){
        return (skeetSetNum >= 5 && skeetSetRound < 4 && !hasMoreSkeets());
    }

    public void newRound(){
        roundChanged = false;

        skeetSetNum = 6;
    }

    public int getSkeetsCount(){
        // Reload size for the next set: 3 throughout round 4 and after the last set of round 3,
        // since the next draw moves into round 4; otherwise 2.
        if (skeetSetRound == 4 || (skeetSetRound == 3 && skeetSetNum >= 5)){
            return 3;
        }

        return 2;
    }

    public int getRound(){
        return skeetSetRound + 1;
    }

    public boolean isPulled() {
        return isPulled;
    }
}
