/*
 * Lays out a score card as eight rows of five ScoreSkeet slots, keyed 1, 21, 22, 31, 32, 41, 42
 * and 43, the same round numbers a Skeet carries. The constructor places the slots once, using
 * insets scaled to the card size. After that only their flags change: resetScores clears hits, and
 * getRound returns a row by its key.
 */
package com.vallavel.explodingskeets.GameObjects;

import com.badlogic.gdx.math.Vector2;

public class ScoreCard {
    private Vector2 size, position, scoreCardInitialPosition, scoreCardFinalPosition;
    private float scoreSkeetSize = 0, spaceBuffer = 6f;
    /**
     * The rows form four blocks: round 1 at top left, round 2 at top right, round 3 at bottom left
     * and round 4 at bottom right.
     */
    private ScoreSkeet[] round1, round21, round22, round31, round32, round41, round42, round43;

    public ScoreCard(float x, float y, float width, float height) {
        round1 = new ScoreSkeet[5];
        round21 = new ScoreSkeet[5];
        round22 = new ScoreSkeet[5];
        round31 = new ScoreSkeet[5];
        round32 = new ScoreSkeet[5];
        round41 = new ScoreSkeet[5];
        round42 = new ScoreSkeet[5];
        round43 = new ScoreSkeet[5];

        this.position = new Vector2(x, y);
        this.size = new Vector2(width, height);
        // Offsets scale with the card size, e.g. a width of 1024 gives an x inset of 120.
        this.scoreCardInitialPosition = new Vector2(width * 120 / 1024 + x, height * 200 / 1024 + y);
        this.scoreCardFinalPosition = new Vector2(x + width * 900 / 1024, y + height * 790 / 1024);
        // The grid spans from 200/1024 to 790/1024 of the height, split into nine slot heights; a
        // height of 1024 gives (790 - 200) / 9 ≈ 65.6 per slot.
        scoreSkeetSize = (scoreCardFinalPosition.y - scoreCardInitialPosition.y) / 9;

        initScores();
    }

    private void initScores() {
        for (int i = 0; i<=4; i++) {
            // Slot i sits i slot widths plus i buffers of 6 right of the left inset; with a 65.6
            // slot, slot 2 starts 143.2 to the right.
            round1[i] = new ScoreSkeet(scoreCardInitialPosition.x + scoreSkeetSize * i + i * spaceBuffer, scoreCardInitialPosition.y + scoreSkeetSize * 1 + 0 * spaceBuffer, scoreSkeetSize, scoreSkeetSize);

            // The right-hand blocks start at column 6, leaving one empty slot width after the left
            // block's columns 0 to 4.
            round21[i] = new ScoreSkeet(scoreCardInitialPosition.x + scoreSkeetSize * (6+i) + i * spaceBuffer, scoreCardInitialPosition.y + scoreSkeetSize * 1 + 0 * spaceBuffer, scoreSkeetSize, scoreSkeetSize);
            // The second and third rows of a round add one and two buffers of 6 so that stacked
            // rows don't touch; rounds 3 and 4 use slot rows 5 to 7, leaving a gap below the top
            // blocks.
            round22[i] = new ScoreSkeet(scoreCardInitialPosition.x + scoreSkeetSize * (6+i) + i * spaceBuffer, scoreCardInitialPosition.y + scoreSkeetSize * 2 + 1 * spaceBuffer, scoreSkeetSize, scoreSkeetSize);

            round31[i] = new ScoreSkeet(scoreCardInitialPosition.x + scoreSkeetSize * i + i * spaceBuffer, scoreCardInitialPosition.y + scoreSkeetSize * 5 + 0 * spaceBuffer, scoreSkeetSize, scoreSkeetSize);
            round32[i] = new ScoreSkeet(scoreCardInitialPosition.x + scoreSkeetSize * i + i * spaceBuffer, scoreCardInitialPosition.y + scoreSkeetSize * 6 + 1 * spaceBuffer, scoreSkeetSize, scoreSkeetSize);

            round41[i] = new ScoreSkeet(scoreCardInitialPosition.x + scoreSkeetSize * (6+i) + i * spaceBuffer, scoreCardInitialPosition.y + scoreSkeetSize * 5 + 0 * spaceBuffer, scoreSkeetSize, scoreSkeetSize);
            round42[i] = new ScoreSkeet(scoreCardInitialPosition.x + scoreSkeetSize * (6+i) + i * spaceBuffer, scoreCardInitialPosition.y + scoreSkeetSize * 6 + 1 * spaceBuffer, scoreSkeetSize, scoreSkeetSize);
            round43[i] = new ScoreSkeet(scoreCardInitialPosition.x + scoreSkeetSize * (6+i) + i * spaceBuffer, scoreCardInitialPosition.y + scoreSkeetSize * 7 + 2 * spaceBuffer, scoreSkeetSize, scoreSkeetSize);
        }
    }

    /**
     * Only the hit flag is cleared; lost flags keep their values.
     */
    public void resetScores() {
        for (int i = 0; i<=4; i++) {
            round1[i].setHitted(false);
            round21[i].setHitted(false);
            round22[i].setHitted(false);
            round31[i].setHitted(false);
            round32[i].setHitted(false);
            round41[i].setHitted(false);
            round42[i].setHitted(false);
            round43[i].setHitted(false);
        }
    }

    public Vector2 getSize() {
        return size;
    }

    public Vector2 getPosition() {
        return position;
    }

    /**
     * Any key other than the eight round numbers returns null.
     */
    public ScoreSkeet[] getRound(int round) {
        if (round == 1) {
            return round1;
        } else if (round == 21) {
            return round21;
        } else if (round == 22) {
            return round22;
        } else  if (round == 31) {
            return round31;
        } else if (round == 32) {
            return round32;
        } else  if (round == 41) {
            return round41;
        } else if (round == 42) {
            return round42;
        } else if (round == 43) {
            return round43;
        }
        return null;

    }
}
