/*
 * Models the player's rifle. Static lookups give each type's reach, shell count, target size and
 * 3D model. Each instance tracks its loaded shells and drives a small animation from its arm,
 * disarm and shoot flags: the model slides up when armed, kicks back when fired and slides down
 * when disarmed. The type is read from the shared LevelManager.gunType, so initGun also changes
 * what getModel and hasMaxShells use.
 */
package com.vallavel.explodingskeets.GameObjects;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Helpers.LevelManager;
import com.vallavel.explodingskeets.Helpers.ModelsCreator;

public class Gun {

    public enum GunType {
        RIFLE1, RIFLE2, RIFLE3, RIFLE4
    }

    /**
     * Starts empty, so shoot() fails until reload() has loaded shells.
     */
    private int numShells = 0;
    /**
     * speedRotation is the recoil recovery in degrees per second and, divided by 5, the raise and
     * lower speed in units per second (75 / 5 = 15); notReadyPos is the lowered height,
     * maxRotation the recoil tilt in degrees.
     */
    private float speedRotation = 75, maxRotation = 25, notReadyPos = -10;
    /**
     * Every type gets the same radius, whatever the argument.
     */
    public static float getGunRadius(GunType g) {
        return 1.5f;
    }
    public static int getGunTarget(GunType g) {
        return 0;
    }
    /**
     * RIFLE1 and RIFLE2 reach 80; RIFLE3 and RIFLE4 keep the default of 50.
     */
    public static float getGunReach(GunType g) {
        float gunReach = 50;
        switch (g) {
            case RIFLE1:
                gunReach = 80;
                break;
            case RIFLE2:
                gunReach = 80;
                break;
        }
        return gunReach;
    }
    public static int getGunShells(GunType g) {
        int gunShells = 0;
        switch (g) {
            case RIFLE1:
                gunShells = 3;
                break;
            case RIFLE2:
                gunShells = 3;
                break;
            case RIFLE3:
                gunShells = 3;
                break;
            case RIFLE4:
                gunShells = 3;
                break;
        }
        return gunShells;
    }
    /**
     * All four types give GameHeight / 15; for example, a GameHeight of 900 yields 60.
     */
    public static float getGunTargetSize(GunType g) {
        float gunTargetSize = 0;
        switch (g) {
            case RIFLE1:
                gunTargetSize = LevelManager.GameHeight/15f;
                break;
            case RIFLE2:
                gunTargetSize = LevelManager.GameHeight/15f;
                break;
            case RIFLE3:
                gunTargetSize = LevelManager.GameHeight/15f;
                break;
            case RIFLE4:
                gunTargetSize = LevelManager.GameHeight/15f;
                break;
        }
        return gunTargetSize;
    }

    /**
     * RIFLE3 and RIFLE4 keep the RIFLE1 model assigned before the switch.
     */
    private static Model getModel(GunType g) {
        Model gunModel = ModelsCreator.RIFLE1;
        switch (g) {
            case RIFLE1:
                gunModel = ModelsCreator.RIFLE1;
                break;
            case RIFLE2:
                gunModel = ModelsCreator.RIFLE2;
                break;
        }
        return gunModel;
    }

    /**
     * isArmed asks for the raised pose, isReadyToShoot marks that the raise has finished, and
     * isShooting that the recoil is still being undone; reload only keeps the reload sound from
     * repeating.
     */
    private boolean isShooting = false, isArmed = false, isReadyToShoot = false;
    private boolean reload = false;

    private ModelInstance modelInstance;

    public Gun() {
        modelInstance = new ModelInstance(getModel(LevelManager.gunType), new Vector3(0, notReadyPos, 0));
    }

    /**
     * Passes the type to LevelManager.setGun, then builds the model from LevelManager.gunType,
     * starting lowered at notReadyPos like the constructor.
     */
    public void initGun(GunType gunType) {
        LevelManager.setGun(gunType);
        modelInstance = new ModelInstance(getModel(LevelManager.gunType), new Vector3(0, notReadyPos, 0));
    }

    /**
     * The branches are checked in order, so the recoil only animates once the gun is armed and
     * fully raised.
     */
    public void update(float delta) {
        float rotX = modelInstance.transform.getRotation(new Quaternion()).x;
        float transY = modelInstance.transform.getTranslation(new Vector3()).y;

        if (!isReadyToShoot && isArmed) {
            if (transY < 0) {
                // At 15 units per second, a gun starting at -10 reaches 0 after about two thirds
                // of a second; it is then clamped to exactly 0.
                modelInstance.transform.setToTranslation(0, transY + (delta * speedRotation) / 5, 0);
            } else {
                modelInstance.transform.setToTranslation(0, 0, 0);
                isReadyToShoot = true;
            }
        } else if (!isArmed) {
            if (transY > notReadyPos) {
                modelInstance.transform.setToTranslation(0, transY - (delta * speedRotation) / 5, 0);
            } else {
                modelInstance.transform.setToTranslation(0, notReadyPos, 0);
            }
        } else if (isShooting) {
            if (rotX < 0) {
                modelInstance.transform.rotate(Vector3.X, delta * speedRotation);
            } else {
                // setToTranslation replaces the whole matrix, which also clears any overshoot from
                // the last rotation step.
                modelInstance.transform.setToTranslation(0, 0, 0);
                isShooting = false;
            }
        }
    }

    public ModelInstance getModelInstance() {
        return modelInstance;
    }

    public int getNumShells() {
        return numShells;
    }

    public boolean shoot() {
        // Decrements before checking, so with 3 loaded shells three shots succeed; the fourth
        // drops the count to -1, which is clamped back to 0, and the empty sound plays.
        numShells--;
        if (numShells < 0) {
            numShells = 0;
            AssetsLoader.empty.play();
            return false;
        }

        AssetsLoader.shoot.play();
        // Clearing the flag lets the next reload() play its sound again.
        reload = false;
        // setToRotation resets the transform, so the recoil starts from the origin at the tilt
        // angle.
        modelInstance.transform.setToRotation(Vector3.X, -maxRotation);
        isShooting = true;
        return true;
    }

    /**
     * With 3 shells per type, this is true whenever 2 or more shells are loaded.
     */
    public boolean hasMaxShells() {
        return numShells >= getGunShells(LevelManager.gunType)-1;
    }

    public void removeShells() {
        numShells = 0;
    }

    /**
     * The sound plays only on the first reload after a shot; numShells is overwritten, not added
     * to.
     */
    public void reload(int shells) {
        if (!reload) {
            AssetsLoader.reload.play();
            reload = true;
        }
        numShells = shells;
    }

    public void arm() {
        isArmed = true;
    }

    public void disarm() {
        isArmed = false;
        isReadyToShoot=false;
    }

    public boolean isArmed() {
        return isArmed;
    }

    public boolean isReadyToShoot() {
        return isReadyToShoot;
    }
}
