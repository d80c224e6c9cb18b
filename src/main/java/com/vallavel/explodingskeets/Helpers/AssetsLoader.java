/*
 * Loads the game's images, explosion animation, font and audio from internal files into public
 * static fields that other code reads directly, and frees them again. loadBG fills the logo and
 * in-round overlay regions; load fills the numbered target, floor and sky arrays, then buttons,
 * the explosion, the font and the sounds. dispose touches fields from both loaders, so both must
 * have run before it; it returns early only while music, the last field load assigns, is still
 * null. All regions except the logo are flipped vertically, as the font is, so text and images
 * share one orientation.
 */
package com.vallavel.explodingskeets.Helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class AssetsLoader {

    public static BitmapFont font;

    /**
     * The array lengths set how many numbered files load reads: here sky0.png through sky5.png.
     */
    public static TextureRegion[] skies = new TextureRegion[6];
    public static TextureRegion trees;
    public static TextureRegion[] floors = new TextureRegion[4];
    /**
     * With one slot, load reads only target0.png.
     */
    public static TextureRegion[] targets = new TextureRegion[1];
    public static TextureRegion shell;
    public static TextureRegion arrow;
    public static TextureRegion round1;
    public static TextureRegion round2;
    public static TextureRegion round3;
    public static TextureRegion round4;
    public static TextureRegion scorecard;
    public static TextureRegion hit;
    public static TextureRegion miss;
    public static Animation<TextureRegion> explosion;
    public static TextureRegion windpointer;
    public static TextureRegion logo;
    public static TextureRegion info;

    public static TextureRegion btnPractice;
    public static TextureRegion btnArcade;
    public static TextureRegion backButton;
    public static TextureRegion training;
    public static TextureRegion title;

    public static Sound shoot, empty, sendClay, reload, pull, click;
    public static Music music;

    /**
     * Scratch reference reused by every load step, so afterwards it holds only the last texture
     * loaded; each region keeps its own texture, which dispose reaches through getTexture.
     */
    static Texture texture;

    /**
     * Loads the logo and the overlays drawn during rounds; dispose frees these regions too, so
     * this must have run before dispose is called.
     */
    public static void loadBG() {

        //logo
        texture = new Texture(Gdx.files.internal("mylogo.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        logo = new TextureRegion(texture);
        // Flipping with both arguments false leaves the region as it is, so the logo keeps the
        // file's orientation while the other regions are turned upside down.
        logo.flip(false,false);

        texture = new Texture(Gdx.files.internal("trees.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        trees = new TextureRegion(texture);
        // flip(false, true) mirrors the region top to bottom only; the same call follows every
        // later texture.
        trees.flip(false,true);

        //shell icon
        texture = new Texture(Gdx.files.internal("shell1.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        shell = new TextureRegion(texture);
        shell.flip(false,true);

        //arrow
        texture = new Texture(Gdx.files.internal("arrow.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        arrow = new TextureRegion(texture);
        arrow.flip(false,true);

        //round 1
        texture = new Texture(Gdx.files.internal("round1.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        round1 = new TextureRegion(texture);
        round1.flip(false,true);

        //round 2
        texture = new Texture(Gdx.files.internal("round2.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        round2 = new TextureRegion(texture);
        round2.flip(false,true);

        //round3
        texture = new Texture(Gdx.files.internal("round3.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        round3 = new TextureRegion(texture);
        round3.flip(false,true);

        //round 4
        texture = new Texture(Gdx.files.internal("round4.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        round4 = new TextureRegion(texture);
        round4.flip(false,true);

        //training text
        texture = new Texture(Gdx.files.internal("training.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        training = new TextureRegion(texture);
        training.flip(false,true);

        //windpointer
        texture = new Texture(Gdx.files.internal("windpointer.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        windpointer = new TextureRegion(texture);
        windpointer.flip(false,true);

        //scorecard
        texture = new Texture(Gdx.files.internal("scorecard.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        scorecard = new TextureRegion(texture);
        scorecard.flip(false,true);

        //hit
        texture = new Texture(Gdx.files.internal("hit.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        hit = new TextureRegion(texture);
        hit.flip(false,true);

        //miss
        texture = new Texture(Gdx.files.internal("miss.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        miss = new TextureRegion(texture);
        miss.flip(false,true);

    }

    public static void load() {

        // Builds each file name from the index, so for i = 0 it opens "target0.png"; a larger
        // array needs files with matching numbers or the Texture constructor fails.
        for (int i = 0; i <= targets.length - 1; i++) {
            texture = new Texture(Gdx.files.internal("target"+i+".png"));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            targets[i] = new TextureRegion(texture);
            targets[i].flip(false,true);
        }

        // Same pattern as the targets: floor0.png to floor3.png for the four slots.
        for (int i = 0; i <= floors.length - 1; i++) {
            texture = new Texture(Gdx.files.internal("floor"+i+".png"));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            floors[i] = new TextureRegion(texture);
            floors[i].flip(false,true);
        }

        // Same pattern: sky0.png to sky5.png for the six slots.
        for (int i = 0; i <= skies.length - 1; i++) {
            texture = new Texture(Gdx.files.internal("sky"+i+".png"));
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            skies[i] = new TextureRegion(texture);
            skies[i].flip(false,true);
        }

        //button practice
        texture = new Texture(Gdx.files.internal("prtc.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        btnPractice = new TextureRegion(texture);
        btnPractice.flip(false,true);

        //button arcade
        texture = new Texture(Gdx.files.internal("arcd.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        btnArcade = new TextureRegion(texture);
        btnArcade.flip(false,true);

        //back button
        texture = new Texture(Gdx.files.internal("backbutton.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        backButton = new TextureRegion(texture);
        backButton.flip(false,true);

        //title text
        texture = new Texture(Gdx.files.internal("title1.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        title = new TextureRegion(texture);
        title.flip(false,true);

        //info
        texture = new Texture(Gdx.files.internal("info.png"));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        info = new TextureRegion(texture);
        info.flip(false,true);

        //animation
        explosion = GifDecoder.loadGIFAnimation(Animation.PlayMode.NORMAL, Gdx.files.internal("newsmoke.gif").read());

        //font
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font0.ttf"));
        // The parameter asks for 30 pixel glyphs and flip = true, so text is upside down in the
        // same way as the flipped regions.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 30;
        parameter.flip = true;
        font = generator.generateFont(parameter);
        // The generated BitmapFont owns its own glyph texture, so the generator is no longer
        // needed once generateFont has returned.
        generator.dispose();
        // The filter is set on the font's page texture after generation, giving it the same Linear
        // scaling as the images.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        //sounds
        shoot = Gdx.audio.newSound(Gdx.files.internal("gunshot.mp3"));
        // Each Sound is loaded whole into memory for short effects that can be replayed at once,
        // while the single Music track below is streamed.
        empty = Gdx.audio.newSound(Gdx.files.internal("empty.wav"));
        sendClay = Gdx.audio.newSound(Gdx.files.internal("clay.wav"));
        reload = Gdx.audio.newSound(Gdx.files.internal("reload.wav"));
        pull = Gdx.audio.newSound(Gdx.files.internal("pull.mp3"));
        click = Gdx.audio.newSound(Gdx.files.internal("click.wav"));

        music = Gdx.audio.newMusic(Gdx.files.internal("music.mp3"));
        // Looping is set here, so any later play call repeats the track until it is stopped.
        music.setLooping(true);
    }

    /**
     * Disposes every texture, the font, every Sound and the Music. Call this once; before load()
     * has run, as when the game is closed during the splash, it does nothing.
     */
    public static void dispose() {
        // music is the last field load assigns, so a null value means load has not finished and
        // nothing is freed; the check does not cover loadBG, whose regions are used below without
        // a null test.
        if (music == null) {
            return;
        }

        // Frees the texture behind every region, the explosion's frames included.
        for (TextureRegion[] regions : new TextureRegion[][]{targets, floors, skies, explosion.getKeyFrames(),
                {logo, trees, shell, arrow, round1, round2, round3, round4, training, windpointer, scorecard, hit, miss,
                        btnPractice, btnArcade, backButton, title, info}}) {
            // Walks five arrays in turn: targets, floors, skies, the explosion's key frames and a
            // literal array of every single region from both loaders.
            for (TextureRegion region : regions) {
                // Frees the GPU texture behind the region; the region itself holds no other native
                // resource.
                region.getTexture().dispose();
            }
        }

        //font
        font.dispose();

        //sounds
        shoot.dispose();
        // Each Sound and the Music hold native audio resources, so each one is disposed by hand.
        empty.dispose();
        sendClay.dispose();
        reload.dispose();
        pull.dispose();
        click.dispose();
        // music is disposed last, after every field that load set before it.
        music.dispose();
    }
}
