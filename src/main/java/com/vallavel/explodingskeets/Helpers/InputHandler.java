/*
 * Turns libGDX touch events into game actions based on the current GameWorld state. A tap on the
 * scores or info screen moves to the next state. A tap in the menu is hit-tested against the
 * buttons in scaled coordinates to start a game. While running, the first pointer checks the back
 * button, may pull a skeet, arms the gun, stores its raw position in dragX/dragY and checks for a
 * skeet hit; other pointers only check for hits. touchDragged reads and updates that stored
 * position to steer the camera, and touchUp on the first pointer disarms the gun.
 */
package com.vallavel.explodingskeets.Helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.vallavel.explodingskeets.GameObjects.Button;
import com.vallavel.explodingskeets.GameWorld.GameWorld;

public class InputHandler implements InputProcessor
{
    private GameWorld gameWorld;
    /**
     * cameraFactor scales a drag, measured as a fraction of the screen, into an offset added to
     * the camera direction.
     */
    private float scaleFactorX, scaleFactorY, cameraFactor;
    /**
     * Last raw screen position of pointer 0, set in touchDown and after every drag so each drag
     * event applies only its own delta.
     */
    private int dragX, dragY;

    public InputHandler(GameWorld gameWorld, float scaleFactorX, float scaleFactorY)
    {
        this.cameraFactor = 7.5f;
        this.gameWorld = gameWorld;
        this.scaleFactorX = scaleFactorX;
        this.scaleFactorY = scaleFactorY;
    }

    /**
     * Resets the drag origin to the screen corner.
     */
    public void init()
    {
        dragX = 0;
        dragY = 0;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        if (gameWorld.isScores())
        {
            gameWorld.setMenu();
            return false;
        }
        else if (gameWorld.isInfo())
        {
            gameWorld.setRoundPresenting();
            return false;
        }

        // Scaled coordinates are only used for button hit tests
        int scaledX = scaleX(screenX);
        int scaledY = scaleY(screenY);

        if (gameWorld.isMenu())
        {
            for (Button button1 : gameWorld.getButtons())
            {
                // The hit test is exclusive on all four edges, so a touch exactly on a button
                // border misses.
                if (scaledX > button1.getPosition().x && scaledX < button1.getPosition().x + button1.getSize().x)
                {
                    if (scaledY > button1.getPosition().y && scaledY < button1.getPosition().y + button1.getSize().y)
                    {
                        if (button1.getFunction() == "train")
                        {
                            gameWorld.startGame(GameWorld.PlayingType.PRACTICING);
                        }
                        else if (button1.getFunction() == "compete")
                        {
                            gameWorld.startGame(GameWorld.PlayingType.ARCADE);
                        }
                    }
                }
            }
            return false;
        }

        if (gameWorld.isRunning())
        {
            // Only process the first pointer
            // Pulling one with second finger is not possible.
            if (pointer == 0)
            {
                for (Button button1 : gameWorld.getButtons())
                {
                    if (scaledX > button1.getPosition().x && scaledX < button1.getPosition().x + button1.getSize().x)
                    {
                        if (scaledY > button1.getPosition().y && scaledY < button1.getPosition().y + button1.getSize().y)
                        {
                            if (button1.getFunction() == "back")
                            {
                                gameWorld.setMenu();
                                return false;
                            }
                        }
                    }
                }


                // A skeet is pulled only when the gun is fully loaded; otherwise the touch just
                // arms the gun and checks for hits.
                if (gameWorld.getGun().hasMaxShells())
                {
                    // Pull a skeet
                    gameWorld.getSkeetsManager().pull(gameWorld.getWind());
                }
                gameWorld.getGun().arm();

                // Raw, unscaled pixels are stored because touchDragged divides deltas by the real
                // screen width and height.
                dragX = screenX;
                dragY = screenY;

                // See if a skeet is hit with first pointer
                gameWorld.isSkeetTouched(screenX, screenY);
            }
                // If more than one pointer, check if skeet is touched with the other finger
            else
            {
                gameWorld.isSkeetTouched(screenX, screenY);
            }
        }

        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        if (gameWorld.isRunning() || gameWorld.isRoundPresenting())
        {
            if (pointer == 0)
            {
                gameWorld.getGun().disarm();
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        if (pointer == 0)
        {
            // For example, on a 1000-pixel-wide screen a 100-pixel move to the right gives factorX
            // 0.1, and the direction then gets -0.75 on x. factorY uses dragY minus screenY
            // because screen y grows downward.
            float factorX = (float) (screenX - dragX) / Gdx.graphics.getWidth();
            float factorY = (float) (dragY - screenY) / Gdx.graphics.getHeight();

            dragX = screenX;
            dragY = screenY;

            Vector3 newDirection = new Vector3(gameWorld.getGameRenderer().getCameraManager().getPerspectiveCamera().direction);


            newDirection.add(-factorX * cameraFactor, factorY * cameraFactor, 0);


            // The vertical limit rejects a move that would push direction.y outside the range -0.9
            // to 2.8. dragX/dragY are already updated by then, so a rejected delta is dropped and
            // not carried into the next drag.
            if ((newDirection.y >= -0.9f) && (newDirection.y <= 2.8f))
            {
                gameWorld.getGameRenderer().getCameraManager().getPerspectiveCamera().direction.set(newDirection);
                gameWorld.getGameRenderer().getCameraManager().getPerspectiveCamera().update();
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }

    private int scaleX(int screenX)
    {
        // Maps screen pixels into game coordinates, truncating toward zero; with a factor of 2.0,
        // screen x 541 becomes 270.
        return (int) (screenX / scaleFactorX);
    }

    private int scaleY(int screenY)
    {
        return (int) (screenY / scaleFactorY);
    }
}
