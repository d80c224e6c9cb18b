/*
 * Runs the game's mode machine and owns the session objects: skeets manager, gun, skydome, field,
 * score card and menu buttons. update advances running play or the round banner each frame. The
 * renderer and input read this state through the getters and change it through the start, menu and
 * info setters. Returning to the menu rebuilds the session with fresh wind, scenery and objects.
 * startGame and setMenu accept at most one call per second through canSelect, and initViews needs
 * both input and gameRenderer set before it runs.
 */
package com.vallavel.explodingskeets.GameWorld;

import com.vallavel.explodingskeets.GameObjects.Button;
import com.vallavel.explodingskeets.GameObjects.Gun;
import com.vallavel.explodingskeets.GameObjects.ScoreCard;
import com.vallavel.explodingskeets.GameObjects.ShootingField;
import com.vallavel.explodingskeets.GameObjects.SkeetsManager;
import com.vallavel.explodingskeets.GameObjects.Skydome;
import com.vallavel.explodingskeets.Helpers.AssetsLoader;
import com.vallavel.explodingskeets.Helpers.InputHandler;
import com.vallavel.explodingskeets.Helpers.LevelManager;
import com.vallavel.explodingskeets.Helpers.ModelsCreator;
import com.vallavel.explodingskeets.game.IActivityRequestHandler;

import java.util.ArrayList;

public class GameWorld {
    private InputHandler input;

    public void setInput(InputHandler i){
        input = i;
    }

    public enum PlayingType{
        PRACTICING, ARCADE
    }

    /**
     * ROUND_PRESENT is the timed banner shown before a round starts. update and the renderer
     * switch on these modes.
     */
    enum GameMode{
        MENU, INFO, RUNNING, SCORES, ROUND_PRESENT
    }

    private PlayingType playType;
    private GameMode gameMode;

    private Skydome skydome;
    private Gun gun;
    private ShootingField shootingField;
    private SkeetsManager skeetsManager;
    private GameRenderer gameRenderer;

    private ScoreCard scoreCard;

    private float wind = 0;
    /**
     * Seconds with no skeet in the air and no pull waiting; any skeet or pending pull resets it.
     */
    private float noSkeetsTime = 0;
    private float roundPresentingTime = 0;
    private float roundPresentingMaxTime = 5;

    private ArrayList<Button> buttons = new ArrayList<Button>();

    /**
     * Starts at 5 so that the first canSelect call, made from the constructor's setMenu, passes.
     */
    private float selectTime = 5;

    private IActivityRequestHandler myHandler;

    /**
     * Assets and models are loaded before initGameObjects because the skydome takes its model and
     * sky images from them. input and gameRenderer are still null here, so setMenu skips
     * initViews.
     */
    public GameWorld(IActivityRequestHandler handler){
        AssetsLoader.load();

        LevelManager.setFieldType(ShootingField.FieldType.BEACH);
        LevelManager.setGun(Gun.GunType.RIFLE1);

        ModelsCreator.initModels();

        myHandler = handler;

        initGameObjects();

        setMenu();
    }

    public void setGameRenderer(GameRenderer renderer){
        gameRenderer = renderer;
    }

    /**
     * The banner check comes after running play, so a round change found by updateRunning starts
     * its banner in the same frame. Game over goes to the score screen in arcade, and in practice
     * straight to the menu without the reset that setMenu does.
     */
    public void update(float delta){
        selectTime += delta;

        if (isRunning()){
            updateRunning(delta);

            if (skeetsManager.isGameOver()){
                if (isArcade()){
                    gameMode = GameMode.SCORES;
                }
                else{
                    gameMode = GameMode.MENU;
                }
            }
        }

        if (isRoundPresenting()){
            updateRoundPresenting(delta);
        }
    }

    /**
     * Allows one selection per second of accumulated update time and restarts the count whenever
     * it allows one.
     */
    private boolean canSelect(){
        if (selectTime >= 1){
            selectTime = 0;
            return true;
        }

        return  false;
    }

    private void initViews(){
        input.init();
        gameRenderer.getCameraManager().init();
    }

    /**
     * Views are reinitialised on every banner frame while input is set. After 5 seconds play
     * resumes, and newRound parks the set counter so the next pull opens the next round.
     */
    private void updateRoundPresenting(float delta) {
        roundPresentingTime += delta;

        if (input != null){
            initViews();
        }

        if (roundPresentingTime >= roundPresentingMaxTime){
            gameMode = GameMode.RUNNING;

            skeetsManager.newRound();
        }
    }

    private void updateRunning(float delta){
        skeetsManager.update(delta, wind);

        gun.update(delta);

        if (!skeetsManager.hasMoreSkeets() && !skeetsManager.isPulled()){
            noSkeetsTime += delta;

            // In arcade the gun is emptied only while it is armed; in practice it is emptied on
            // every such frame.
            if (gun.isArmed() || !isArcade()){
                gun.disarm();
                gun.removeShells();
            }

            if (skeetsManager.changeRound()){
                gameMode = GameMode.ROUND_PRESENT;

                roundPresentingTime = 0;
            }

            // After 1.5 seconds without skeets, a gun short of shells is refilled. Arcade loads as
            // many shells as the next set needs, and practice always loads 3.
            if (!gun.hasMaxShells() && noSkeetsTime >= 1.5f){
                initViews();

                if (isArcade()){
                    gun.reload(skeetsManager.getSkeetsCount());
                }
                else{
                    gun.reload(3);
                }
            }
        }
        else{
            noSkeetsTime = 0;
        }
    }

    /**
     * A touch counts only when the gun is ready and shoot succeeds. SkeetsManager then records any
     * hit on the score card or practice counter, and this method returns false in every path.
     */
    public boolean isSkeetTouched(int x, int y){
        if (!gun.isReadyToShoot()){
            return false;
        }

        if (!gun.shoot()){
            return false;
        }

        skeetsManager.isSkeetTouched(x, y);

        return false;
    }

    private void initGameObjects(){
        skeetsManager = new SkeetsManager(this);
        skydome = new Skydome(LevelManager.getRandomInt(AssetsLoader.skies.length));
        shootingField = new ShootingField();
        gun = new Gun();

        // The score card is a GameHeight square centered horizontally at x = GameWidth/2 -
        // GameHeight/2.
        scoreCard = new ScoreCard(LevelManager.GameWidth / 2 - LevelManager.GameHeight / 2, 0, LevelManager.GameHeight, LevelManager.GameHeight);

        // Buttons are created only once and kept across resets. With GameWidth 800 and GameHeight
        // 480, train sits at x 200 - 120 = 80, y 240 - 50 = 190 with side 240, and compete mirrors
        // it at x 800 - 200 - 120 = 480.
        if (buttons.size() <= 0){
            buttons.add(new Button(LevelManager.GameWidth / 4 - LevelManager.GameHeight / 4, LevelManager.GameHeight / 2 - 50, LevelManager.GameHeight / 2, LevelManager.GameHeight / 2, "train"));

            buttons.add(new Button(LevelManager.GameWidth - LevelManager.GameWidth / 4 - LevelManager.GameHeight / 4, LevelManager.GameHeight / 2 - 50, LevelManager.GameHeight / 2, LevelManager.GameHeight / 2, "compete"));

            buttons.add(new Button(LevelManager.GameWidth - LevelManager.GameHeight / 7 - 5, LevelManager.GameHeight - LevelManager.GameHeight / 7 - 5, LevelManager.GameHeight / 7, LevelManager.GameHeight / 7, "back"));

            buttons.add(new Button(LevelManager.GameWidth / 2 - LevelManager.GameHeight / 2 - 5, 5, LevelManager.GameHeight - 10, LevelManager.GameHeight - 10, "info"));
        }
    }

    /**
     * setArcade and setPractice both end in setInfo, so the mode after this call is INFO rather
     * than ROUND_PRESENT. roundPresentingTime is zeroed here, and setRoundPresenting does not
     * reset it. Arcade gets RIFLE1 and practice RIFLE2.
     */
    public void startGame(PlayingType pType){
        if (!canSelect()){
            return;
        }

        gameMode = GameMode.ROUND_PRESENT;
        roundPresentingTime = 0;

        if (pType == PlayingType.ARCADE){
            gun.initGun(Gun.GunType.RIFLE1);

            setArcade();
        }
        else{
            gun.initGun(Gun.GunType.RIFLE2);

            setPractice();
        }
    }

    public void setArcade(){
        playType = PlayingType.ARCADE;

        AssetsLoader.click.play();

        setInfo();
    }

    public void setRoundPresenting(){
        gameMode = GameMode.ROUND_PRESENT;
    }

    public void setInfo(){
        gameMode = GameMode.INFO;

        AssetsLoader.music.stop();
    }

    public void setPractice(){
        playType = PlayingType.PRACTICING;

        AssetsLoader.click.play();

        setInfo();
    }

    public boolean isArcade(){
        return playType == PlayingType.ARCADE;
    }

    public boolean isInfo(){
        return gameMode == GameMode.INFO;
    }

    private void initScenario(){
        ModelsCreator.initScenario(LevelManager.getRandomInt(4));
    }

    /**
     * The magnitude is three times getRandomFloat(), and a random bool flips the sign.
     * SkeetsManager uses the result as each skeet's x velocity.
     */
    private void initWind(){
        wind = LevelManager.getRandomFloat() * 3;

        if (LevelManager.getRandomBool()){
            wind *= -1;
        }
    }

    public boolean isRunning(){
        return gameMode == GameMode.RUNNING;
    }

    public boolean isMenu(){
        return gameMode == GameMode.MENU;
    }

    public boolean isRoundPresenting(){
        return gameMode == GameMode.ROUND_PRESENT;
    }

    public boolean isScores(){
        return gameMode == GameMode.SCORES;
    }


    public float getWind(){
        return wind;
    }

    public Skydome getSkydome(){
        return skydome;
    }

    public Gun getGun(){
        return gun;
    }

    public ShootingField getShootingField(){
        return shootingField;
    }

    public SkeetsManager getSkeetsManager(){
        return skeetsManager;
    }

    public GameRenderer getGameRenderer(){
        return gameRenderer;
    }

    public int getRoundNum(){
        return skeetsManager.getRound();
    }

    /**
     * Re-randomises wind and scenario, then replaces the skeets manager, skydome, field, gun and
     * score card, so the previous game's counters and hits are dropped.
     */
    public void setMenu(){
        if (!canSelect()){
            return;
        }

        gameMode = GameMode.MENU;

        gun.initGun(Gun.GunType.RIFLE1);

        initWind();
        initScenario();
        initGameObjects();

        if (input != null){
            initViews();
        }

        AssetsLoader.click.play();

        AssetsLoader.music.play();

        myHandler.showAds();
    }

    public ScoreCard getScoreCard(){
        return scoreCard;
    }

    public ArrayList<Button> getButtons(){
        return buttons;
    }

    public void showAds(){
        myHandler.showAds();
    }
}
