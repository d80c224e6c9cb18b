/*
 * Draws every frame element of the skeet-shooting game: 3D models through two perspective cameras,
 * and a 2D overlay of HUD, score marks and banners through a y-down orthographic camera sized
 * GameWidth by GameHeight. The main perspective camera sets the view for skeets, skydome and
 * field. A separate fixed camera draws the gun. Skeet marks and explosions project a skeet's 3D
 * position into screen space and then rescale it into the overlay space. 3D calls for skeets and
 * skydome must sit between begin() and end(), while the other draw methods open and close their
 * own batch.
 */
package com.vallavel.explodingskeets.Helpers;

import static com.vallavel.explodingskeets.Helpers.LevelManager.GameHeight;
import static com.vallavel.explodingskeets.Helpers.LevelManager.GameWidth;
import static com.vallavel.explodingskeets.Helpers.LevelManager.gunType;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.vallavel.explodingskeets.GameObjects.Button;
import com.vallavel.explodingskeets.GameObjects.Gun;
import com.vallavel.explodingskeets.GameObjects.ScoreCard;
import com.vallavel.explodingskeets.GameObjects.ScoreSkeet;
import com.vallavel.explodingskeets.GameObjects.ShootingField;
import com.vallavel.explodingskeets.GameObjects.Skeet;
import com.vallavel.explodingskeets.GameObjects.Skydome;

/**
 * Most public draw methods open and close their own SpriteBatch or ShapeRenderer pass, so callers
 * can invoke them in any order outside a 3D pass.
 */
public class CameraManager {

    /**
     * Main view camera. init() resets it, and it is the camera used to project skeets into screen
     * space.
     */
    private PerspectiveCamera perspectiveCamera;
    /**
     * Fixed camera used only for the gun model, so the gun stays at the same place on screen.
     */
    private PerspectiveCamera gunCamera;
    private Vector3 camPosition;
    private Vector3 camLookAt;
    /**
     * Shared by begin()/end(), renderSkeet, renderSkydome and renderShootingField.
     */
    private ModelBatch modelBatch;
    private Environment environment;
    private ModelBatch gunModelBatch;

    private SpriteBatch batcher;
    private ShapeRenderer shapeRenderer;
    private OrthographicCamera cam;
    /**
     * Divisors that scaleX and scaleY apply to projected window coordinates before they are used
     * in the overlay space.
     */
    private float factorX;
    private float factorY;

    /**
     * Height of the laid-out text "X 2", used to centre the shell count beside its icon.
     */
    private float fontHeight;

    /**
     * Radius of one round score circle. With a GameWidth of 1000 it is 1000 / 20 / 5 = 10.
     */
    private float roundScoreMarkSize;

    /**
     * The factors must be nonzero, because scaleX and scaleY divide by them. The font must already
     * be loaded, because initMetrics measures it.
     */
    public CameraManager(float factorX, float factorY) {
        this.factorX = factorX;
        this.factorY = factorY;
        initCamera();
        cam = new OrthographicCamera();
        // The true flag puts y = 0 at the top, so every 2D coordinate in this class grows
        // downward.
        cam.setToOrtho(true, LevelManager.GameWidth, LevelManager.GameHeight);
        shapeRenderer = new ShapeRenderer();
        // The shape renderer and the sprite batch share the orthographic matrix, so shapes and
        // sprites line up.
        shapeRenderer.setProjectionMatrix(cam.combined);
        batcher = new SpriteBatch();
        batcher.setProjectionMatrix(cam.combined);
        initModelBatch();
        initEnvironment();
        initMetrics();
    }

    private void initMetrics() {
        GlyphLayout layout = new GlyphLayout(AssetsLoader.font,"X 2");

        fontHeight = layout.height;

        roundScoreMarkSize = LevelManager.GameWidth / 20 / 5;
    }

    public PerspectiveCamera getPerspectiveCamera() {
        return perspectiveCamera;
    }

    private void initModelBatch() {
        modelBatch = new ModelBatch();
        gunModelBatch = new ModelBatch();
    }

    /**
     * Opens the main 3D pass. renderSkeet and renderSkydome only work between this call and end().
     */
    public void begin () {
        modelBatch.begin(perspectiveCamera);
    }

    public void end() {
        modelBatch.end();
    }

    public void renderSkeet (Skeet skeet) {
        modelBatch.render(skeet.getModelInstance(), environment);
    }

    /**
     * Draws an edge arrow pointing toward a skeet that is outside the view. Nothing is drawn while
     * the skeet is on screen or only below it.
     */
    public void drawSkeetMark(Skeet skeet) {

        batcher.begin();

        Vector3 position = new Vector3(skeet.getPosition());
        Vector3 size = skeet.getBoundingBox().getDimensions(new Vector3());

        // Projects the bounding-box corner (position plus dimensions) and the centre into window
        // coordinates, whose origin is at the bottom left.
        perspectiveCamera.project(size.add(position));
        perspectiveCamera.project(position);

        // Divides by the factors and flips y so the point matches the y-down overlay camera.
        position.set(scaleX((int) position.x),GameHeight - scaleY((int) position.y),0);
        size.set(scaleX((int) size.x),scaleX((int) size.x),0);

        // The on-screen extent is the horizontal gap between the projected centre and the corner.
        // It is used for both axes, so the mark is square.
        size.set(position.x - size.x,position.x - size.x,0);

        // Left and right take precedence over the top. The 50x50 arrow rotates about its centre
        // (25,25): 180 points left, 0 points right, -90 points up. Its y is clamped to 0 so it
        // never leaves the top edge.
        if(position.x + size.x < 0) {
            batcher.draw(AssetsLoader.arrow,0,position.y - size.y / 2 > 0 ? position.y - size.y / 2 :0,25,25,50,50,1,1,180);
        } else if(position.x > GameWidth) {
            batcher.draw(AssetsLoader.arrow,GameWidth - 50,position.y - size.y / 2 > 0 ? position.y - size.y / 2 :0,25,25,50,50,1,1,0);
        } else if(position.y + size.y / 2 < 0) {
            batcher.draw(AssetsLoader.arrow,position.x - size.x / 2,0,25,25,50,50,1,1,-90);
        }

        batcher.end();
    }

    /**
     * Plays the explosion animation frame for the skeet's elapsed delta as a square centred on the
     * skeet's projected position, sized the same way as in drawSkeetMark.
     */
    public void drawExplosion(Skeet skeet) {

        batcher.begin();

        Vector3 position = new Vector3(skeet.getPosition());
        Vector3 size = skeet.getBoundingBox().getDimensions(new Vector3());

        perspectiveCamera.project(size.add(position));
        perspectiveCamera.project(position);

        position.set(scaleX((int) position.x),GameHeight - scaleY((int) position.y),0);
        size.set(scaleX((int) size.x),scaleX((int) size.x),0);

        size.set(position.x - size.x,position.x - size.x,0);


        batcher.draw(AssetsLoader.explosion.getKeyFrame(skeet.getDelta()),position.x - size.x / 2,position.y - size.y / 2, size.x, size.x);

        batcher.end();
    }

    public void renderSkydome (Skydome skydome) {
        modelBatch.render(skydome.getModelInstance(), environment);
    }

    /**
     * Opens its own pass on modelBatch, so it must be called outside begin()/end().
     */
    public void renderShootingField (ShootingField shootingField) {
        modelBatch.begin(perspectiveCamera);
        modelBatch.render(shootingField.getModelInstance(), environment);
        modelBatch.end();
    }

    /**
     * Uses its own batch and the gun camera, so the gun is drawn from a fixed viewpoint no matter
     * where the main camera looks.
     */
    public void renderGun (Gun gun) {
        gunModelBatch.begin(gunCamera);
        gunModelBatch.render(gun.getModelInstance(), environment);
        gunModelBatch.end();
    }

    /**
     * Fills the whole overlay area with Color.CLEAR.
     */
    public void clearScreen() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.CLEAR);
        shapeRenderer.rect(0, 0, LevelManager.GameWidth, LevelManager.GameHeight);
        shapeRenderer.end();
    }

    private void initCamera() {
        camPosition = new Vector3(0.0f, 0.0f, 0.0f);
        camLookAt = new Vector3(0.0f, 0.0f, 50.0f);

        // A 67-degree field of view at the origin, looking down +Z with y up. Models must lie
        // between 0.1 and 300 units along the view to be drawn.
        perspectiveCamera = new PerspectiveCamera(67f, GameWidth, GameHeight);
        perspectiveCamera.position.set(camPosition);
        perspectiveCamera.up.set(0f,1f,0f);

        perspectiveCamera.direction.set(0f,0f,1f);
        perspectiveCamera.near = 0.1f;
        perspectiveCamera.far = 300f;
        perspectiveCamera.update();

        gunCamera = new PerspectiveCamera(67f, GameWidth, GameHeight);
        // Offsets the gun camera from the origin so the gun model, seen from here, sits off-centre
        // in view.
        Vector3 gunPosition = new Vector3(1.5f, 1f, -1f);

        gunCamera.position.set(gunPosition);
        gunCamera.up.set(0f,1f,0f);

        gunCamera.direction.set(0f,0f,1f);
        gunCamera.near = 0.1f;
        gunCamera.far = 300f;
        gunCamera.update();
    }

    /**
     * Draws a square crosshair centred on the screen. Both its texture index and its size come
     * from the current LevelManager.gunType, which is read on every call.
     */
    public void draw2DTarget() {
        batcher.begin();
        batcher.draw(AssetsLoader.targets[Gun.getGunTarget(gunType)],(GameWidth / 2) - (Gun.getGunTargetSize(gunType) / 2),(GameHeight / 2) - (Gun.getGunTargetSize(gunType) / 2),Gun.getGunTargetSize(gunType),Gun.getGunTargetSize(gunType));
        batcher.end();
    }

    /**
     * A positive wind draws the pointer as is. A negative wind draws the same rectangle rotated
     * 180 degrees about its centre (GameWidth/40, GameWidth/200). Zero wind draws only the text.
     */
    public void draw2DWind(float wind) {
        batcher.begin();
        if(wind > 0) {
            batcher.draw(AssetsLoader.windpointer, (GameWidth / 2) - GameWidth / 20, 15, GameWidth / 20, GameWidth / 100);
        } else if(wind < 0) {
            batcher.draw(AssetsLoader.windpointer, (GameWidth / 2) - GameWidth / 20, 15, GameWidth / 40, GameWidth / 200, GameWidth / 20, GameWidth / 100, 1, 1, 180);
        }

        // The speed shown is the truncated magnitude of ten times the wind: -0.37 becomes -3.7,
        // then -3, then "3 mph".
        AssetsLoader.font.draw(batcher, Math.abs((int) (10 * wind)) + " mph", (GameWidth / 2) + GameWidth / 40,15);

        batcher.end();
    }

    /**
     * With a GameWidth of 800 the icon is 10x32 at (15,15). The text starts at x = 30, and its y
     * is set so the text centres on the icon's midline at 31.
     */
    public void draw2DShells(int shells) {
        float shellWidth = GameWidth / 80;
        float shellHeight = GameWidth / 25;

        batcher.begin();
        batcher.draw(AssetsLoader.shell,15f,15f,shellWidth,shellHeight);
        AssetsLoader.font.draw(batcher,"X " + shells,15f + shellWidth + 5f,15f + (shellHeight / 2) - fontHeight / 2);
        batcher.end();
    }

    private void initEnvironment() {
        environment = new Environment();

        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1.0f, 1.0f, 1.0f, 1.0f));

    }

    /**
     * The result is truncated toward zero: with a factorX of 2, 801 gives 400.
     */
    private int scaleX(int i) {
        return (int) (i / factorX);
    }
    private int scaleY(int i) {
        return (int) (i / factorY);
    }

    /**
     * Training uses the counter row (row 0), which manages its own shape pass. Competition opens
     * one filled pass and draws one row per set in the current state: state 1 draws round 1, state
     * 2 draws 21/22, state 3 draws 31/32 and state 4 draws 41/42/43. Any other state draws
     * nothing.
     */
    public void draw2DRoundScore(ScoreCard scorecard, int state, boolean competition, int hitted, int lost) {

        if(!competition) {
            draw2DSkeetsScoreRound(scorecard.getRound(1),0,hitted, lost);
        } else {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            if(state == 1) {
                draw2DSkeetsScoreRound(scorecard.getRound(1),1,0,0);
            } else if(state == 2) {
                draw2DSkeetsScoreRound(scorecard.getRound(21),1,0,0);
                draw2DSkeetsScoreRound(scorecard.getRound(22),2,0,0);
            } else if(state == 3) {
                draw2DSkeetsScoreRound(scorecard.getRound(31),1,0,0);
                draw2DSkeetsScoreRound(scorecard.getRound(32),2,0,0);
            } else if(state == 4) {
                draw2DSkeetsScoreRound(scorecard.getRound(41),1,0,0);
                draw2DSkeetsScoreRound(scorecard.getRound(42),2,0,0);
                draw2DSkeetsScoreRound(scorecard.getRound(43),3,0,0);
            }

            shapeRenderer.end();
        }



    }

    /**
     * In competition, each round label sits just above the first mark of its first set, is five
     * marks wide, and is followed by hit or miss icons for each set. Training shows only its
     * label, placed where round 4's label would be.
     */
    public void draw2DScoreBoard(ScoreCard scorecard, float delta, boolean competition) {
        batcher.begin();

        if(competition) {

            batcher.draw(AssetsLoader.scorecard, scorecard.getPosition().x, scorecard.getPosition().y, scorecard.getSize().x, scorecard.getSize().y);

            batcher.draw(AssetsLoader.round1,scorecard.getRound(1)[0].getPosition().x,scorecard.getRound(1)[0].getPosition().y - scorecard.getRound(1)[0].getSize().y,scorecard.getRound(1)[0].getSize().x * 5,scorecard.getRound(1)[0].getSize().y);
            draw2DSkeetsScoreSet(scorecard.getRound(1));

            batcher.draw(AssetsLoader.round2,scorecard.getRound(21)[0].getPosition().x,scorecard.getRound(21)[0].getPosition().y - scorecard.getRound(21)[0].getSize().y,scorecard.getRound(21)[0].getSize().x * 5,scorecard.getRound(21)[0].getSize().y);
            draw2DSkeetsScoreSet(scorecard.getRound(21));
            draw2DSkeetsScoreSet(scorecard.getRound(22));

            batcher.draw(AssetsLoader.round3,scorecard.getRound(31)[0].getPosition().x,scorecard.getRound(31)[0].getPosition().y - scorecard.getRound(31)[0].getSize().y,scorecard.getRound(31)[0].getSize().x * 5,scorecard.getRound(31)[0].getSize().y);
            draw2DSkeetsScoreSet(scorecard.getRound(31));
            draw2DSkeetsScoreSet(scorecard.getRound(32));

            batcher.draw(AssetsLoader.round4,scorecard.getRound(41)[0].getPosition().x,scorecard.getRound(41)[0].getPosition().y - scorecard.getRound(41)[0].getSize().y,scorecard.getRound(41)[0].getSize().x * 5,scorecard.getRound(41)[0].getSize().y);
            draw2DSkeetsScoreSet(scorecard.getRound(41));
            draw2DSkeetsScoreSet(scorecard.getRound(42));
            draw2DSkeetsScoreSet(scorecard.getRound(43));
        } else {
            batcher.draw(AssetsLoader.training, scorecard.getRound(41)[0].getPosition().x,scorecard.getRound(41)[0].getPosition().y - scorecard.getRound(41)[0].getSize().y,scorecard.getRound(41)[0].getSize().x * 5,scorecard.getRound(41)[0].getSize().y);
        }

        batcher.end();
    }

    /**
     * Centres a banner GameWidth/2.5 wide and GameWidth/5 high. The offsets GameWidth/5 and
     * GameWidth/10 are half its width and half its height. Competition rounds outside 1 to 4 draw
     * nothing.
     */
    public void draw2DRoundPresenting(int round, boolean competition) {
        batcher.begin();
        if(!competition) {
            batcher.draw(AssetsLoader.training,GameWidth / 2 - GameWidth / 5, GameHeight / 2 - GameWidth / 10, GameWidth / 2.5f, GameWidth / 5);
        } else {
            switch (round) {
                case 1 :
                    batcher.draw(AssetsLoader.round1,GameWidth / 2 - GameWidth / 5, GameHeight / 2 - GameWidth / 10, GameWidth / 2.5f, GameWidth / 5);
                    break;
                case 2:
                    batcher.draw(AssetsLoader.round2,GameWidth / 2 - GameWidth / 5, GameHeight / 2 - GameWidth / 10, GameWidth / 2.5f, GameWidth / 5);
                    break;
                case 3:
                    batcher.draw(AssetsLoader.round3,GameWidth / 2 - GameWidth / 5, GameHeight / 2 - GameWidth / 10, GameWidth / 2.5f, GameWidth / 5);
                    break;
                case 4:
                    batcher.draw(AssetsLoader.round4,GameWidth / 2 - GameWidth / 5, GameHeight / 2 - GameWidth / 10, GameWidth / 2.5f, GameWidth / 5);
                    break;
            }
        }

        batcher.end();
    }

    /**
     * Must run inside an open batcher pass. Each mark uses its own stored position and size.
     */
    private void draw2DSkeetsScoreSet(ScoreSkeet[] skeets) {
        for (ScoreSkeet skeet : skeets) {
            batcher.draw(skeet.isHitted() ? AssetsLoader.hit : AssetsLoader.miss, skeet.getPosition().x, skeet.getPosition().y, skeet.getSize().x, skeet.getSize().y);
        }
    }

    /**
     * When row > 0, the caller must already have begun a filled shape pass. Row 0 draws the
     * training counters and opens its own passes.
     */
    private void draw2DSkeetsScoreRound(ScoreSkeet[] skeets, int row, int hitted, int lost) {

        if(row > 0) {

            int i = 1;

            for (ScoreSkeet skeet : skeets) {

                // Rows stack downward. With a mark size of 10, row 2 sits at y = 2*5 + 2*20 = 50.
                float y = (row * 5) + (row * (roundScoreMarkSize * 2));
                // i starts at 1 and steps the circles right by 8 plus one diameter. With a mark
                // size of 10, the first circle sits 28 past the base GameWidth - GameWidth/8 -
                // 168, and the second sits 56 past it.
                float x = GameWidth - GameWidth / 8 - 48 - (roundScoreMarkSize * 2 * 6) + (i * 8) + (i * (roundScoreMarkSize * 2));

                i++;

                // The black circle, 2 larger, shows as an outline around the coloured fill drawn
                // next.
                shapeRenderer.setColor(Color.BLACK);
                shapeRenderer.circle(x, y, roundScoreMarkSize + 2);

                shapeRenderer.setColor(Color.YELLOW);

                if (skeet.isLost()) {
                    shapeRenderer.setColor(Color.RED);
                }

                // Checked after lost, so a mark that is both hit and lost shows green.
                if (skeet.isHitted()) {
                    shapeRenderer.setColor(Color.GREEN);
                }

                shapeRenderer.circle(x, y, roundScoreMarkSize);
            }

        } else {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // hitted
            float y = 5 + 1 * (roundScoreMarkSize * 2);
            float x = GameWidth - GameWidth / 8 - 48 - (roundScoreMarkSize * 2 * 6) + 8 + (1 * (roundScoreMarkSize * 2));

            shapeRenderer.setColor(Color.BLACK);
            shapeRenderer.circle(x, y, roundScoreMarkSize + 2);

                shapeRenderer.setColor(Color.GREEN);
                shapeRenderer.circle(x, y, roundScoreMarkSize);
            batcher.begin();
            AssetsLoader.font.draw(batcher," X " + hitted,x + roundScoreMarkSize,y - roundScoreMarkSize / 2);
            batcher.end();

           // lost
            y = 5 + 1 * (roundScoreMarkSize * 2);
            // The lost counter sits further right than the hit counter. With a mark size of 10 it
            // is at base + 140, against base + 28 for the hit counter.
            x = GameWidth - GameWidth / 8 - 48 - (roundScoreMarkSize * 2 * 6) + 40 + (5 * (roundScoreMarkSize * 2));

            shapeRenderer.setColor(Color.BLACK);
            shapeRenderer.circle(x, y, roundScoreMarkSize + 2);

            shapeRenderer.setColor(Color.RED);
            shapeRenderer.circle(x, y, roundScoreMarkSize);

            batcher.begin();
            AssetsLoader.font.draw(batcher," X " + lost,x + roundScoreMarkSize,y - roundScoreMarkSize / 2);
            batcher.end();


            shapeRenderer.end();
        }

    }

    /**
     * Restores the main camera to its starting pose from initCamera. The gun camera is left as it
     * is.
     */
    public void init() {
        perspectiveCamera.direction.set(0f,0f,1f);
        perspectiveCamera.position.set(0,0,0);
        perspectiveCamera.up.set(0f,1f,0f);
        perspectiveCamera.update();
    }

    /**
     * Draws a small banner, GameWidth/7 by GameWidth/14, centred horizontally on GameWidth/4. Its
     * y of 10 - GameWidth/42 can push its top above the screen edge on wide screens.
     */
    public void draw2DRoundPresentingRunning(int round, boolean competition) {
        batcher.begin();
        if(!competition) {
            batcher.draw(AssetsLoader.training,GameWidth / 4 - GameWidth / 14, -(GameWidth / 42) + 10, GameWidth / 7, GameWidth / 14);
        } else {
            switch (round) {
                case 1 :
                    batcher.draw(AssetsLoader.round1,GameWidth / 4 - GameWidth / 14, -(GameWidth / 42) + 10, GameWidth / 7, GameWidth / 14);
                    break;
                case 2:
                    batcher.draw(AssetsLoader.round2,GameWidth / 4 - GameWidth / 14, -(GameWidth / 42) + 10, GameWidth / 7, GameWidth / 14);
                    break;
                case 3:
                    batcher.draw(AssetsLoader.round3,GameWidth / 4 - GameWidth / 14, -(GameWidth / 42) + 10, GameWidth / 7, GameWidth / 14);
                    break;
                case 4:
                    batcher.draw(AssetsLoader.round4,GameWidth / 4 - GameWidth / 14, -(GameWidth / 42) + 10, GameWidth / 7, GameWidth / 14);
                    break;
            }
        }

        batcher.end();
    }

    /**
     * Stretches the given region over the button's stored position and size, in the y-down overlay
     * space.
     */
    public void draw2DButton(TextureRegion region, Button button) {
        batcher.begin();
        batcher.draw(region,button.getPosition().x,button.getPosition().y,button.getSize().x, button.getSize().y);
        batcher.end();
    }
}
