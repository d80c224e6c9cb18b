/*
 * Draws each frame from GameWorld's state, with CameraManager doing the actual drawing. render
 * clears depth, paints the skydome and shooting field, then adds content by game mode. The menu
 * gets the title and both start buttons, and info gets its info button. Round presentation shows
 * the 3D scene with the round banner, while running shows the 3D scene with scores, a round label
 * and a back button. The score screen adds the score board over the backdrop.
 */
package com.vallavel.explodingskeets.GameWorld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.vallavel.explodingskeets.GameObjects.Button;
import com.vallavel.explodingskeets.GameObjects.Skeet;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Helpers.CameraManager;
import com.vallavel.explodingskeets.Helpers.LevelManager;

public class GameRenderer {
    private CameraManager cameraManager;
    private GameWorld gameWorld;

    public GameRenderer(GameWorld world, float width, float height){
        gameWorld = world;

        cameraManager = new CameraManager(width, height);
    }

    /**
     * The skydome and field go down first, so skeets, gun and 2D overlays end up drawn on top of
     * them.
     */
    public void render(float delta){
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        cameraManager.clearScreen();

        cameraManager.renderSkydome(gameWorld.getSkydome());

        drawShootingField();

        // Menu and info also pass through drawRunning, which draws no 3D objects for them, so
        // those modes show only their buttons over the backdrop.
        if (gameWorld.isRunning() || gameWorld.isRoundPresenting() || gameWorld.isMenu() || gameWorld.isInfo()){
            drawRunning(delta);
            if (gameWorld.isMenu()){
                draw2DStartButtons();
            }
            else if (gameWorld.isInfo()){
                draw2DInfoButton();
            }
            else if (!gameWorld.isRoundPresenting()){
                draw2DBackButton();
            }
        }

        if (gameWorld.isScores()){
            drawScores(delta);
        }
    }

    /**
     * Draws the first button tagged info using the info image.
     */
    private void draw2DInfoButton() {
        for (Button btn : gameWorld.getButtons()){
            if (btn.getFunction() == "info"){
                cameraManager.draw2DButton(AssetsLoader.info, btn);
                break;
            }
        }
    }

    private void draw2DBackButton() {
        for (Button btn : gameWorld.getButtons()){
            if (btn.getFunction() == "back"){
                cameraManager.draw2DButton(AssetsLoader.backButton, btn);
                break;
            }
        }
    }

    /**
     * The title is rebuilt each frame and centered across the width. With a GameWidth of 800 it
     * starts near x 19.05 (400 - 380.95) and is about 761.9 wide, putting its middle at 400. Its
     * height is width / 1.3 / 4, about 153.8.
     */
    private void draw2DStartButtons() {
        // draw Title
        cameraManager.draw2DButton(AssetsLoader.title,
                new Button(LevelManager.GameWidth / 2 - LevelManager.GameWidth / 2.1f, 0, LevelManager.GameWidth / 1.05f, LevelManager.GameWidth / 1.3f / 4, "title"));

        for (Button btn : gameWorld.getButtons()){
            if (btn.getFunction() == "train"){
                cameraManager.draw2DButton(AssetsLoader.btnPractice, btn);
            }
            else if (btn.getFunction() == "compete"){
                cameraManager.draw2DButton(AssetsLoader.btnArcade, btn);
            }
        }
    }

    /**
     * During round presentation the banner replaces the round score and round label that running
     * mode shows.
     */
    private void drawRunning(float delta) {
        if (!gameWorld.isMenu() && !gameWorld.isInfo()){
            drawSkeets(delta);

            drawGun(delta);

            drawWind();
        }

        if (gameWorld.isRoundPresenting()){
            draw2DRoundPresenting();
        }
        else if (!gameWorld.isMenu() && !gameWorld.isInfo()){
            draw2DRoundScores(gameWorld.isArcade());

            draw2DRoundPresentingRunning(gameWorld.isArcade());
        }
    }

    private void drawScores(float delta) {
        cameraManager.draw2DScoreBoard(gameWorld.getScoreCard(), delta, gameWorld.isArcade());
    }
    /**
     * getRoundNum is skeetSetRound plus one, so round starts as the round in play and moves to the
     * next one once that round's sets are done. For example, when round 2 is finished the value
     * becomes 3.
     */
    private void draw2DRoundScores(boolean isArcade){
        int round = gameWorld.getRoundNum() - 1;

        if (gameWorld.getSkeetsManager().isRoundOver()){
            round++;
        }

        cameraManager.draw2DRoundScore(gameWorld.getScoreCard(), round, isArcade, gameWorld.getSkeetsManager().getPracticeHits(), gameWorld.getSkeetsManager().getPracticeFails());
    }

    private void drawWind(){
        cameraManager.draw2DWind(gameWorld.getWind());
    }

    private void drawShootingField(){
        cameraManager.renderShootingField(gameWorld.getShootingField());
    }

    private void draw2DRoundPresenting(){
        cameraManager.draw2DRoundPresenting(gameWorld.getRoundNum(), gameWorld.isArcade());
    }

    private void draw2DRoundPresentingRunning(boolean isArcade){
        int round = gameWorld.getRoundNum() - 1;

        if (gameWorld.getSkeetsManager().isRoundOver()){
            round++;
        }

        // Before the first arcade draw the round counter is still 0, so the label is clamped to 1.
        if (round < 1) {
            round = 1;
        }

        cameraManager.draw2DRoundPresentingRunning(round, isArcade);
    }

    private void drawGun(float delta){
        cameraManager.renderGun(gameWorld.getGun());

        cameraManager.draw2DShells(gameWorld.getGun().getNumShells());

        // The target overlay appears only while the gun can shoot.
        if (gameWorld.getGun().isReadyToShoot()){
            cameraManager.draw2DTarget();
        }
    }

    private void drawSkeets(float delta){

        // Live skeets are rendered as 3D models inside one begin/end pair. The second loop runs
        // after end, drawing explosions for killed skeets and marks for live ones outside that
        // pass.
        cameraManager.begin();

        for (Skeet skeet : gameWorld.getSkeetsManager().getSkeets()){
            if (skeet.isAlive()){
                cameraManager.renderSkeet(skeet);
            }
        }

        cameraManager.end();

        for (Skeet skeet : gameWorld.getSkeetsManager().getSkeets()) {
            if (!skeet.isAlive()){
                cameraManager.drawExplosion(skeet);
            }
            else{
                cameraManager.drawSkeetMark(skeet);
            }
        }
    }

    public CameraManager getCameraManager(){
        return cameraManager;
    }
}
