package com.vallavel.explodingskeets;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNativesLoader;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.vallavel.explodingskeets.GameObjects.Button;
import com.vallavel.explodingskeets.GameObjects.Skeet;
import com.vallavel.explodingskeets.GameWorld.GameWorld;
import com.vallavel.explodingskeets.Helpers.LevelManager;
import com.vallavel.explodingskeets.Screens.GameScreen;
import com.vallavel.explodingskeets.game.ExplodingSkeets;
import com.vallavel.explodingskeets.game.IActivityRequestHandler;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.List;
import java.util.Random;

/**
 * libGDX without a display: headless files and audio, a mocked GL20 that lets shaders, textures
 * and meshes be made, a 1280 x 720 screen with a fixed frame time, and an input that keeps the
 * processor the game sets. The game is driven as the launcher joins it.
 */
public class Headless {
    public static final float DELTA = 0.1f;
    public static final int WIDTH = 1280, HEIGHT = 720;

    /** While a test sets it, the pixels of every texture uploaded, in order. */
    public static List<byte[]> uploads;

    static {
        // Pixmap is backed by native code, so the natives are loaded before any texture is made.
        HeadlessNativesLoader.load();
        // The mocked GL reports no real uniforms, and a pedantic shader would throw when one is
        // set.
        ShaderProgram.pedantic = false;
        // This static block runs once per JVM, so every test shares these mocks.
        Gdx.app = mock(Application.class);
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();
        // Spying keeps MockGraphics for everything else. doReturn stubs without calling the real
        // getter.
        Graphics graphics = spy(new MockGraphics());
        doReturn(WIDTH).when(graphics).getWidth();
        doReturn(HEIGHT).when(graphics).getHeight();
        doReturn(DELTA).when(graphics).getDeltaTime();
        Gdx.graphics = graphics;
        Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
            for (Object argument : invocation.getArguments()) {
                if (argument instanceof IntBuffer) {
                    ((IntBuffer) argument).put(0, 16);
                }
            }
            if (uploads != null && invocation.getMethod().getName().equals("glTexImage2D")) {
                // The buffer is duplicated so the caller's position is left alone. Argument 8 of
                // glTexImage2D is the pixel data.
                ByteBuffer pixels = ((ByteBuffer) invocation.getArgument(8)).duplicate();
                byte[] copy = new byte[pixels.remaining()];
                pixels.get(copy);
                uploads.add(copy);
            }
            Class<?> type = invocation.getMethod().getReturnType();
            // Returning 1 gives created shaders, programs and textures a nonzero handle, and info
            // logs come back empty.
            return type == int.class ? 1 : type == String.class ? "" : RETURNS_DEFAULTS.answer(invocation);
        });
        // MockInput drops the processor it is given. Keeping it lets touch() reach the game's
        // input.
        Gdx.input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
    }

    /** Creates the game, with the same random rounds, clays and winds each time. */
    public static ExplodingSkeets create(IActivityRequestHandler handler) {
        try {
            Field random = LevelManager.class.getDeclaredField("rnd");
            random.setAccessible(true);
            // Seed 7 is set before each game, so a test sees the same rounds whatever ran before
            // it.
            random.set(null, new Random(7));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ExplodingSkeets game = new ExplodingSkeets(handler);
        game.create();
        return game;
    }

    /** Creates the game and renders until the splash hands over to the menu. */
    public static ExplodingSkeets start(IActivityRequestHandler handler) {
        ExplodingSkeets game = create(handler);
        // The loop stops after 100 frames, which is 10 s at DELTA.
        for (int i = 0; i < 100 && !(game.getScreen() instanceof GameScreen); i++) {
            game.render();
        }
        return game;
    }

    public static void render(Game game, float seconds) {
        // A wait of 1.1 s is 11 frames and 5.1 s is 51.
        for (int i = 0; i < Math.round(seconds / DELTA); i++) {
            game.render();
        }
    }

    public static GameWorld world(Game game) {
        // The name must match the field in the current screen's own class, because
        // getDeclaredField skips superclasses.
        return (GameWorld) field(game.getScreen(), "gameWorld");
    }

    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger put down (and held) at a screen pixel. */
    public static void touch(int x, int y, int pointer) {
        Gdx.input.getInputProcessor().touchDown(x, y, pointer, 0);
    }

    public static void press(GameWorld world, String function) {
        // Every button with the function is touched, and a missing one is ignored. Only touchDown
        // is sent.
        for (Button button : world.getButtons()) {
            if (button.getFunction().equals(function)) {
                float scaleX = WIDTH / LevelManager.GameWidth, scaleY = HEIGHT / LevelManager.GameHeight;
                touch((int) ((button.getPosition().x + button.getSize().x / 2) * scaleX), (int) ((button.getPosition().y + button.getSize().y / 2) * scaleY), 0);
            }
        }
    }

    /** From the menu: presses a mode's button, leaves the info card and waits out the presentation. */
    public static GameWorld play(Game game, String function) {
        GameWorld world = world(game);
        // The 1.1 s wait outlasts the one-second pause between selections.
        render(game, 1.1f);
        press(world, function);
        touch(WIDTH / 2, HEIGHT / 2, 0);
        render(game, 5.1f);
        return world;
    }

    /** Turns the camera so that the ray through the screen centre meets the clay. */
    public static void aimAt(GameWorld world, Skeet skeet) {
        PerspectiveCamera camera = world.getGameRenderer().getCameraManager().getPerspectiveCamera();
        // Only the direction changes. The position and up vector stay as they were.
        camera.direction.set(skeet.getPosition()).sub(camera.position).nor();
        camera.update();
    }

    /** Holds the first finger down to raise the gun and pull, and waits until the set flies. */
    public static void pull(Game game) {
        touch(WIDTH / 2, HEIGHT / 2, 0);
        render(game, 1f);
    }

    public static void shoot() {
        // Pointer 1 is a second finger, so the first one stays down.
        touch(WIDTH / 2, HEIGHT / 2, 1);
    }
}
