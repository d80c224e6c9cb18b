/*
 * Builds the ground of a shooting level from the shared mountain model, with a random floor
 * texture and a random turn about the vertical axis. Static lookups give each field type its skeet
 * count and target.
 */
package com.vallavel.explodingskeets.GameObjects;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Helpers.LevelManager;
import com.vallavel.explodingskeets.Helpers.ModelsCreator;

public class ShootingField {

    public enum FieldType {
        DESERT, PYRAMIDS, WOODS, RIVER, BEACH
    }

    /**
     * Counts rise from 5 skeets in DESERT to 9 in PYRAMIDS.
     */
    public static int getTotalSkeets(FieldType fieldType) {
        int total = 0;
        switch (fieldType) {
            case DESERT:
                total = 5;
                break;
            case BEACH:
                total = 6;
                break;
            case RIVER:
                total = 7;
                break;
            case WOODS:
                total = 8;
                break;
            case PYRAMIDS:
                total = 9;
                break;
        }
        return total;
    }

    /**
     * The goal is always three less than getTotalSkeets for the same field; for example, BEACH
     * needs 3 of 6.
     */
    public static int getGoalSkeets(FieldType fieldType) {
        int goal = 0;
        switch (fieldType) {
            case DESERT:
                goal = 2;
                break;
            case BEACH:
                goal = 3;
                break;
            case RIVER:
                goal = 4;
                break;
            case WOODS:
                goal = 5;
                break;
            case PYRAMIDS:
                goal = 6;
                break;
        }
        return goal;
    }

    private ModelInstance modelInstance;

    public ShootingField() {
        // Placed 35 units below the y = 0 height that Skeet launches from.
        modelInstance = new ModelInstance(ModelsCreator.mountain, new Vector3(0, -35, 0));
        // The swap requires a diffuse texture attribute on the model's first material; the random
        // index ranges over the loaded floor textures.
        try {
            ((TextureAttribute) (modelInstance.materials.get(0).get(TextureAttribute.Diffuse))).set(AssetsLoader.floors[LevelManager.getRandomInt(AssetsLoader.floors.length)]);
            modelInstance.transform.rotate(Vector3.Y, LevelManager.getRandomFloat() * 360);
        } catch (Exception e) {
            System.out.println("erro...");
        }
    }

    public ModelInstance getModelInstance() {
        return modelInstance;
    }
}
