package com.vallavel.explodingskeets.desktop;

import com.badlogic.gdx.Gdx;
import com.vallavel.explodingskeets.game.IActivityRequestHandler;

/**
 * Stand-in for the platform's ad service, which is not rebuilt here: it only logs that the game
 * asked for an ad.
 */
public class AdsStandIn implements IActivityRequestHandler {
    @Override
    public void showAds() {
        Gdx.app.log("Ads", "the game asked for an ad");
    }
}
