/*
 * Shows a centered logo on a black screen that fades in and out, then switches the game to a new
 * GameScreen. The constructor loads the background assets so that show can build the sprite from
 * the logo. show also creates the sprite batch that render draws with and hide disposes. runtime,
 * counted in seconds, drives both the fade and the screen switch.
 */
package com.vallavel.explodingskeets.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.game.ExplodingSkeets;
import com.vallavel.explodingskeets.game.IActivityRequestHandler;

public class SplashScreen implements Screen {
    private Sprite sprite;
    private SpriteBatch batcher;
    private float alpha=0;
    private float runtime=0;
    private ExplodingSkeets mygame;
    private IActivityRequestHandler myHandler;

    public SplashScreen(ExplodingSkeets game,IActivityRequestHandler myHandler) {
        AssetsLoader.loadBG();
        this.mygame=game;
        this.myHandler=myHandler;

    }

    @Override
    public void show() {
        sprite=new Sprite(AssetsLoader.logo);
        // The first render call overwrites this, and alpha starts there from 0.
        sprite.setColor(1,1,1,0.5f);
        float screenWidth= Gdx.graphics.getWidth();
        float screenHeight=Gdx.graphics.getHeight();
        float desiredWidth=screenWidth*0.7f;
        // The logo is scaled evenly so that its width fills 70% of the screen; for example, a
        // 500-pixel-wide logo on a 1000-pixel screen gets a scale of 1.4.
        float scale= desiredWidth/sprite.getWidth();
        sprite.setSize(sprite.getWidth()*scale,sprite.getHeight()*scale);
        sprite.setPosition(screenWidth/2f-sprite.getWidth()/2f,screenHeight/2f-sprite.getHeight()/2f);
        batcher=new SpriteBatch();
    }

    @Override
    public void render(float delta) {
        runtime+=delta;
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The logo fades in, and fades out after 5 seconds.
        if(runtime>5) {
            alpha -=  delta;
        }else{
            alpha += delta;
        }
        // Clamping keeps alpha between 0 and 1: it reaches 1 about one second in, and after
        // runtime passes 5 it falls to 0 about a second later, so the screen stays black until the
        // switch at 8.
        if(alpha>=1f){
            alpha=1;
        }
        if(alpha<=0){
            alpha=0;
        }
        sprite.setColor(1,1,1,alpha);
        batcher.begin();
        sprite.draw(batcher);
        batcher.end();
        // After 8 seconds a new GameScreen is created; hide() then releases this screen's
        // SpriteBatch.
        if(runtime>=8.0f){
            mygame.setScreen(new GameScreen(myHandler));
        }

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        batcher.dispose();
    }

    @Override
    public void dispose() {

    }
}
