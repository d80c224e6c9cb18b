/*
 * Entry point of the game: it keeps the platform handler it was given, opens the splash screen in
 * create, and releases the shared assets in dispose.
 */
package com.vallavel.explodingskeets.game;

import com.badlogic.gdx.Game;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Screens.SplashScreen;

public class ExplodingSkeets extends Game {
	private IActivityRequestHandler myHandler;

	public ExplodingSkeets(IActivityRequestHandler handler){
		this.myHandler=handler;
	}
	
	@Override
	public void create () {
		setScreen(new SplashScreen(this,myHandler));
	}

	@Override
	public void dispose() {
		AssetsLoader.dispose();
	}
}
