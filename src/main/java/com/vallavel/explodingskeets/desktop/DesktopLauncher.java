package com.vallavel.explodingskeets.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.vallavel.explodingskeets.game.ExplodingSkeets;

/**
 * Desktop start: one window, with the mouse standing in for the touch screen.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Exploding Skeets");
        // This is the same 1280 x 720 screen that the headless tests use.
        config.setWindowedMode(1280, 720);
        new MultiTouchStandIn(new ExplodingSkeets(new AdsStandIn()), config);
    }
}
