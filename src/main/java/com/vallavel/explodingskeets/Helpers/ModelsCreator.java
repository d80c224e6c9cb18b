/*
 * Loads the game's 3D models from internal asset files into static fields that other code reads.
 * initModels must run before any of those fields is read; it loads every model, then uses
 * initScenario to make the first mountain the active one. Later calls to initScenario can swap in
 * another preloaded mountain without loading anything. Both loaders strip the emissive color from
 * a model's first material.
 */
package com.vallavel.explodingskeets.Helpers;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.utils.TextureProvider;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.UBJsonReader;

public class ModelsCreator {
    public static Model skeetModel;
    public static Model mountain;


    private static BoundingBox skeetBoundingBox;

    /**
     * One loader for binary .g3db files is shared by every getG3DBModel call, while getG3DJModel
     * builds its own JSON-based loader on each call.
     */
    private static UBJsonReader jsonReader = new UBJsonReader();
    private static G3dModelLoader modelLoader = new G3dModelLoader(jsonReader);

    public static Model RIFLE1,RIFLE2,skydome,mountain1,mountain2,mountain3,mountain4;

    public static void initModels() {
        skeetModel = getG3DBModel("skeet.g3db");
        skeetBoundingBox = new BoundingBox();
        skeetBoundingBox = skeetModel.calculateBoundingBox(skeetBoundingBox);
        skydome = getG3DBModel("dome.g3db");
        mountain1 = getG3DBModel("mountain.g3db");
        mountain2 = getG3DBModel("mountain2.g3db");
        mountain3 = getG3DBModel("mountain3.g3db");
        mountain4 = getG3DBModel("mountain1.g3db");
        // This must come after the four mountain loads, because it copies one of them into
        // mountain; called earlier, it would set mountain to null.
        initScenario(0);
        RIFLE1 = getG3DBModel("rifle1.g3db");
        RIFLE2 = getG3DBModel("rifle2.g3db");
    }
    /**
     * Only values 0 to 3 select a model; any other value leaves mountain as it was.
     */
    public static void initScenario(int scenario) {
        switch (scenario) {
            case 0:
                mountain = mountain1;
                break;
            case 1:
                mountain = mountain2;
                break;
            case 2:
                mountain = mountain3;
                break;
            case 3:
                mountain = mountain4;
                break;
        }

        }

    public static Model getG3DJModel(String fileName) {
        G3dModelLoader loader = new G3dModelLoader(new JsonReader());
        ModelData modelData = loader.loadModelData(Gdx.files.internal(fileName));
        // The FileTextureProvider loads the textures that the model data refers to from files.
        Model model = new Model(modelData, new TextureProvider.FileTextureProvider());
        // If the model has no materials, get(0) throws; the catch lets loading go on and returns
        // the model unchanged.
        try {
            model.materials.get(0).remove(ColorAttribute.Emissive);
        } catch (Exception ef) {
        }
        return model;
    }

    public static Model getG3DBModel(String fileName) {
        Model model = modelLoader.loadModel(Gdx.files.getFileHandle(fileName, Files.FileType.Internal));
        try {
            model.materials.get(0).remove(ColorAttribute.Emissive);
        } catch (Exception ef) {
        }
        return model;
    }
}
