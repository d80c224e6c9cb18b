/*
 * Sets up the running game by sizing a virtual play area, building the world, its renderer and its
 * input handler, then driving them each frame. The world holds references to the renderer and the
 * input handler, so both are created after it and handed back through setters. On every frame the
 * world is updated before it is drawn.
 */
package com.vallavel.explodingskeets.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.vallavel.explodingskeets.GameWorld.GameRenderer;
import com.vallavel.explodingskeets.GameWorld.GameWorld;
import com.vallavel.explodingskeets.Helpers.InputHandler;
import com.vallavel.explodingskeets.Helpers.LevelManager;
import com.vallavel.explodingskeets.game.IActivityRequestHandler;

public class GameScreen implements Screen{
    private IActivityRequestHandler myHandler;
    private GameWorld gameWorld;
    private GameRenderer gameRenderer;

    public GameScreen(IActivityRequestHandler myHandler){
    this.myHandler = myHandler;
        float screenWidth = Gdx.graphics.getWidth();
        // game height is fixed at 1000 units, width follows the screen aspect ratio
        float scaleY = Gdx.graphics.getHeight() / 1000.0f;
        // The width is the screen width in virtual units plus one; for example, a 1920x1080 screen
        // gives scaleY 1.08 and a width of 1777.78 + 1 = 1778.78.
        float gameWidth = LevelManager.GameWidth = screenWidth / scaleY + 1.0f;
        LevelManager.GameHeight=1000.0f;
        gameWorld=new GameWorld(myHandler);
        // Because gameWidth includes the extra unit, scaleX comes out slightly below scaleY; in
        // the example above it is 1920 / 1778.78, about 1.079.
        float scaleX = screenWidth / gameWidth;
        gameRenderer=new GameRenderer(gameWorld, scaleX, scaleY);
        gameWorld.setGameRenderer(gameRenderer);
        InputMultiplexer inputMultiplexer=new InputMultiplexer();
        InputHandler input = new InputHandler(gameWorld, scaleX, scaleY);
        inputMultiplexer.addProcessor(input);
        gameWorld.setInput(input);
        // This replaces any input processor set earlier, so only the handler added to the
        // multiplexer now receives input.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // Updating before rendering means each frame shows the state just advanced by delta.
        gameWorld.update(delta);
        gameRenderer.render(delta);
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

    }

    @Override
    public void dispose() {

    }
}
