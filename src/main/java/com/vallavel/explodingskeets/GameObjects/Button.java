/*
 * Holds a clickable screen rectangle as position and size vectors plus a function string; the
 * getters return the stored vectors themselves, so a caller that modifies them moves or resizes
 * the button.
 */
package com.vallavel.explodingskeets.GameObjects;

import com.badlogic.gdx.math.Vector2;

public class Button {
    private Vector2 size, position;
    private String function;

    public Button(float x, float y, float width, float height, String function) {
        this.position = new Vector2(x, y);
        this.size = new Vector2(width, height);
        this.function = function;
    }

    public String getFunction() {
        return function;
    }

    public Vector2 getPosition() {
        return position;
    }

    public Vector2 getSize() {
        return size;
    }
}
