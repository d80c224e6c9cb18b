package com.vallavel.explodingskeets.Helpers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.vallavel.explodingskeets.Headless;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

class GifDecoderTest {
    /**
     * Colours are packed RGBA8888, in the same order as the uploaded bytes.
     */
    private static final int RED = 0xFF0000FF, BLUE = 0x0000FFFF, WHITE = 0xFFFFFFFF, LIME = 0x00FF00FF;

    /**
     * twoframes.gif, 8 x 8, both frames interlaced: red rows 0-3 and blue rows 4-7 from the global
     * colour table; then, from a local one, row 0 transparent, row 1 white and rows 2-7 lime; 0.2 s
     * a frame.
     */
    @Test
    void composesEachFrameOnTheScreen() {
        // Uploads arrive in texture creation order, one per frame. The list is cleared afterwards
        // so other tests record nothing.
        List<byte[]> frames = Headless.uploads = new ArrayList<byte[]>();
        Animation<TextureRegion> animation = GifDecoder.loadGIFAnimation(Animation.PlayMode.NORMAL, getClass().getResourceAsStream("/twoframes.gif"));
        Headless.uploads = null;

        assertEquals(2, animation.getKeyFrames().length);
        assertEquals(0.2f, animation.getFrameDuration(), 1e-6f);
        assertEquals(Animation.PlayMode.NORMAL, animation.getPlayMode());
        assertTrue(animation.getKeyFrame(0).isFlipY());
        assertEquals(2, frames.size());
        // In the first frame, rows 0 and 1 are red and rows 4 and 7 are blue.
        assertArrayEquals(new int[] {RED, RED, BLUE, BLUE}, column(frames.get(0)));
        // the transparent row shows the frame below
        assertArrayEquals(new int[] {RED, WHITE, LIME, LIME}, column(frames.get(1)));
    }

    /** The pixels at x 0 of rows 0, 1, 4 and 7. */
    private static int[] column(byte[] pixels) {
        int[] rows = {0, 1, 4, 7};
        int[] column = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // A row is 8 pixels of 4 bytes each, so row 4 starts at byte 128.
            int at = rows[i] * 8 * 4;
            column[i] = (pixels[at] & 0xFF) << 24 | (pixels[at + 1] & 0xFF) << 16 | (pixels[at + 2] & 0xFF) << 8 | (pixels[at + 3] & 0xFF);
        }
        return column;
    }
}
