/*
 * Builds the sky backdrop as an instance of the shared skydome model at the origin, textured with
 * one of the loaded sky images.
 */
package com.vallavel.explodingskeets.GameObjects;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Vector3;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Helpers.ModelsCreator;

public class Skydome {
    private ModelInstance modelInstance;

    /**
     * index selects an entry of AssetsLoader.skies and must be within its bounds. The chosen image
     * replaces the diffuse texture of the instance's first material.
     */
    public Skydome(int index){
        modelInstance = new ModelInstance(ModelsCreator.skydome, new Vector3(0, 0, 0));

        ((TextureAttribute)modelInstance.materials.get(0).get(TextureAttribute.Diffuse)).set(AssetsLoader.skies[index]);
    }

    public ModelInstance getModelInstance(){
        return modelInstance;
    }
}
