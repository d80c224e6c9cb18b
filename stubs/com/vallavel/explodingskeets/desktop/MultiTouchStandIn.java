package com.vallavel.explodingskeets.desktop;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Stand-in for a multi-touch screen on the desktop, where the mouse is pointer 0 alone: a press and
 * a release of the right button reach the game's input processor as a touch of a second finger
 * (pointer 1). Everything else is passed on unchanged.
 */
public class MultiTouchStandIn extends Lwjgl3Application {
    public MultiTouchStandIn(ApplicationListener listener, Lwjgl3ApplicationConfiguration config) {
        super(listener, config);
    }

    @Override
    public Lwjgl3Input createInput(Lwjgl3Window window) {
        return new DefaultLwjgl3Input(window) {
            @Override
            public void setInputProcessor(InputProcessor processor) {
                super.setInputProcessor(new InputMultiplexer(processor) {
                    @Override
                    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                        // The button stays RIGHT here, unlike Android, where every touch reports
                        // LEFT.
                        return super.touchDown(screenX, screenY, button == Input.Buttons.RIGHT ? 1 : pointer, button);
                    }

                    @Override
                    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                        return super.touchUp(screenX, screenY, button == Input.Buttons.RIGHT ? 1 : pointer, button);
                    }
                });
            }
        };
    }
}
