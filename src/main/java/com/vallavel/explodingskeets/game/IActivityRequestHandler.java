/*
 * Callback from the host platform that the game calls to have ads shown.
 */
package com.vallavel.explodingskeets.game;

public interface IActivityRequestHandler {
    void showAds();

}
