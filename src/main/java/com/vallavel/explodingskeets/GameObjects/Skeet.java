/*
 * A clay target in flight. The constructor picks a launch point and direction from the round
 * number and derives a randomized velocity. update() then integrates position under a constant
 * acceleration each frame. A killed skeet keeps flying for 1.5 seconds before it is marked
 * disposable; a live one becomes disposable when it leaves a large box.
 */
package com.vallavel.explodingskeets.GameObjects;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Helpers.LevelManager;
import com.vallavel.explodingskeets.Helpers.ModelsCreator;

public class Skeet {

    /**
     * The three round 1 launch posts: right, centre and left at x = 15, 0 and -15, all at z = -3.
     */
    public static Vector3 pos1 = new Vector3(15, 0, -3), pos2 = new Vector3(0, 0, -3), pos3 = new Vector3(-15, 0, -3);

    /**
     * Seconds accumulated since kill(); stays 0 while alive.
     */
    private float delta;
    private boolean isAlive = true, isDisposable = false;
    private float maxX = 3500, maxZ = 100;
    private int skeetSetNum = 0, skeetRoundNum = 0, dir = 0;

    private Vector3 position, velocity, acceleration;
    private ModelInstance modelInstance;
    private BoundingBox boundingBox;

    public Skeet(Vector3 position, Vector3 acceleration, int skeetsRound, int skeetSet) {

        // In round 1 this random direction picks the launch post; in later rounds the round number
        // overwrites it.
        dir = LevelManager.getRandomInt(3);
        AssetsLoader.sendClay.play();

        this.skeetSetNum = skeetSet;
        this.skeetRoundNum = skeetsRound;

        // dir 0 starts at the right post and flies toward negative x, dir 1 starts at the left
        // post and flies toward positive x, and dir 2 starts at the centre post.
        if (skeetsRound == 1) {
            if (dir == 0) {
                this.position = new Vector3(pos1);
            } else if (dir == 1) {
                this.position = new Vector3(pos3);
            } else if (dir == 2) {
                this.position = new Vector3(pos2);
            }
        } else {
            this.position = new Vector3(position);
            // Rounds 21, 31 and 41 fly like dir 0, rounds 22, 32 and 42 like dir 1, and only round
            // 43 flies like dir 2.
            switch (skeetsRound) {
                case 21:
                    dir = 0;
                    break;
                case 22:
                    dir = 1;
                    break;
                case 31:
                    dir = 0;
                    break;
                case 32:
                    dir = 1;
                    break;
                case 41:
                    dir = 0;
                    break;
                case 42:
                    dir = 1;
                    break;
                case 43:
                    dir = 2;
                    break;
            }
        }

        this.velocity = new Vector3(getVelocity());
        this.acceleration = new Vector3(acceleration);

        modelInstance = new ModelInstance(ModelsCreator.skeetModel, this.position);

        // The box comes from the shared model, so it is in model coordinates and does not move
        // with the skeet.
        this.boundingBox = ModelsCreator.skeetModel.calculateBoundingBox(new BoundingBox());
    }

    /**
     * Rounds 21 and 22 share Round2Speed, 31 and 32 share Round3Speed, and 41 to 43 share
     * Round4Speed.
     */
    private Vector3 getVelocity() {
        float x = 0, y, z, factor = 0;
        switch (skeetRoundNum) {
            case 1:
                factor = LevelManager.Round1Speed;
                break;
            case 21:
            case 22:
                factor = LevelManager.Round2Speed;
                break;
            case 31:
            case 32:
                factor = LevelManager.Round3Speed;
                break;
            case 41:
            case 42:
            case 43:
                factor = LevelManager.Round4Speed;
                break;
        }
        z = factor;
        switch (dir) {
            case 0:
                x = -10 - LevelManager.getRandomFloat()*10;
                break;
            case 1:
                x = 10 + LevelManager.getRandomFloat() * 10;
                break;
            case 2:
                x = LevelManager.getRandomFloat();
                // A dir 2 skeet has almost no sideways speed and 1.5 times the round speed in
                // depth; a factor of 20 gives z = 30 before the random increase.
                z = factor * 1.5f;
                break;
        }
        y = 2 + LevelManager.getRandomFloat() * 3;
        // z grows by a random fraction of itself; a random value of 0.5 turns z = 30 into 45.
        z += LevelManager.getRandomFloat() * z;
        return new Vector3(x, y, z);
    }

    public void update(float delta) {
        // Velocity is updated before position, and cpy() keeps acceleration and velocity from
        // being scaled in place.
        velocity.add(acceleration.cpy().scl(delta));
        position.add(velocity.cpy().scl(delta));

        modelInstance.transform.setToTranslation(position);

        if (!isAlive) {
            this.delta += delta;
            // A killed skeet keeps moving and is marked disposable only after more than 1.5 s of
            // updates.
            if (this.delta > 1.5f) {
                isDisposable = true;
            }
        } else {
            // Values are truncated to int before comparing, so z must reach 101, not 100.5, to
            // count as beyond the 100 limit.
            if (Math.abs((int) position.x) > Math.abs((int) maxX) || Math.abs((int) position.z) > Math.abs((int) maxZ)) {
                isDisposable = true;
            }
        }
    }

    /**
     * Also truncates: with a reach of 80, a skeet at z = -79.9 gives 79 < 80 and is reachable,
     * while one at -80.2 is not.
     */
    public boolean isReachable(float distance) {
        return Math.abs((int) position.z) < Math.abs((int) distance);
    }

    public Vector3 getPosition() {
        return position;
    }

    public float getDelta() {
        return delta;
    }

    public ModelInstance getModelInstance() {
        return modelInstance;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void kill() {
        isAlive = false;
    }

    public boolean isDisposable() {
        return isDisposable;
    }

    public boolean isAlive() {
        return isAlive;
    }

    public int getSkeetSetNum() {
        return skeetSetNum;
    }

    public int getSkeetRoundNum() {
        return skeetRoundNum;
    }
}
