/*
 * A single score card slot: a fixed rectangle plus hit and lost flags, both false at creation,
 * which callers set as skeets are scored.
 */
package com.vallavel.explodingskeets.GameObjects;

import com.badlogic.gdx.math.Vector2;

public class ScoreSkeet {
    private Vector2 size, position;
    /**
     * The two flags are set independently, so a slot can be both hit and lost.
     */
    private boolean hitted = false, lost = false;

    public ScoreSkeet(float x, float y, float width, float height) {
        this.position = new Vector2(x, y);
        this.size = new Vector2(width, height);
    }

    public Vector2 getSize() {
        return size;
    }

    public Vector2 getPosition() {
        return position;
    }


    public void setHitted(boolean hitted) {
        this.hitted = hitted;
    }

    public void setLost(boolean lost) {
        this.lost = lost;
    }
    public boolean isHitted() {
        return hitted;
    }

    public boolean isLost() {
        return lost;
    }
}
