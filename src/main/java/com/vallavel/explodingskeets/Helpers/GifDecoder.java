package com.vallavel.explodingskeets.Helpers;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads a GIF (87a or 89a) into an animation. Each image is decoded from its LZW data and composed
 * on the logical screen as a viewer shows it, so every frame is a whole screen.
 */
public class GifDecoder {

    /**
     * The whole file is held in memory and pos is the read cursor. A read past the end throws
     * ArrayIndexOutOfBoundsException, so a truncated file fails rather than returning partial
     * frames.
     */
    private byte[] data;
    private int pos;

    private GifDecoder(byte[] data) {
        this.data = data;
    }

    /**
     * The frame duration is the delay of the first graphic control extension, in hundredths of a
     * second. Regions are flipped on y like the ones in AssetsLoader.
     */
    public static Animation<TextureRegion> loadGIFAnimation(Animation.PlayMode playMode, InputStream is) {
        try {
            // Every byte is read before parsing starts. A read error becomes a
            // GdxRuntimeException, and the finally block closes the stream whether or not parsing
            // succeeds.
            return new GifDecoder(StreamUtils.copyStreamToByteArray(is)).decode(playMode);
        } catch (IOException e) {
            throw new GdxRuntimeException("Couldn't read the GIF", e);
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    private Animation<TextureRegion> decode(Animation.PlayMode playMode) {
        // With fewer than six bytes this throws IndexOutOfBoundsException before the signature
        // check runs.
        String signature = new String(data, 0, 6, StandardCharsets.US_ASCII);
        if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
            throw new GdxRuntimeException("Not a GIF: " + signature);
        }
        pos = 6;
        int width = readShort();
        int height = readShort();
        int flags = readByte();
        // background colour index and pixel aspect ratio
        pos += 2;
        // The low three bits give the table size as 2 << bits entries, so 0 gives 2 colours and 7
        // gives 256.
        int[] globalColors = (flags & 0x80) != 0 ? readColorTable(flags & 7) : null;

        // Colours are RGBA8888; 0 is a transparent pixel.
        int[] canvas = new int[width * height];
        int[] saved = null;
        Array<TextureRegion> frames = new Array<TextureRegion>(TextureRegion.class);
        // A delay of -1 means no graphic control has been seen yet. A transparent index of -1
        // matches no pixel, because indexes run from 0 to 255.
        int delay = -1, disposal = 0, transparent = -1;
        int lastDisposal = 0, lastX = 0, lastY = 0, lastWidth = 0, lastHeight = 0;

        // 0x3B ends the file, 0x21 opens an extension and 0x2C opens an image. Any other byte is
        // an error, and a file with no trailer runs off the end of the data.
        for (int block = readByte(); block != 0x3B; block = readByte()) {
            if (block == 0x21) {
                // Only graphic control is read. Comment, application and other extensions are
                // skipped whole by readSubBlocks.
                if (readByte() == 0xF9) {
                    // graphic control: block size, flags, delay, transparent index
                    pos++;
                    int control = readByte();
                    // Bits 2 to 4 hold the disposal: 2 clears the area to transparent and 3
                    // restores the canvas as it was before the image.
                    disposal = (control >> 2) & 7;
                    int frameDelay = readShort();
                    delay = delay < 0 ? frameDelay : delay;
                    int index = readByte();
                    transparent = (control & 1) != 0 ? index : -1;
                }
                // For a graphic control this only consumes the zero byte after its four fixed
                // bytes.
                readSubBlocks();
            } else if (block == 0x2C) {
                int x = readShort(), y = readShort(), w = readShort(), h = readShort();
                int imageFlags = readByte();
                int[] colors = (imageFlags & 0x80) != 0 ? readColorTable(imageFlags & 7) : globalColors;
                int minCodeSize = readByte();
                // Exactly w * h indexes are returned, so a short or long data stream never shifts
                // the rows.
                byte[] pixels = decodeLzw(readSubBlocks(), minCodeSize, w * h);

                // The frame before is disposed of only now, just before this one is drawn.
                if (lastDisposal == 2) {
                    fill(canvas, width, height, lastX, lastY, lastWidth, lastHeight);
                } else if (lastDisposal == 3 && saved != null) {
                    System.arraycopy(saved, 0, canvas, 0, canvas.length);
                }
                // The copy is taken after the previous disposal and before this image is drawn.
                // Disposal 3 therefore brings back what showed just before this image.
                saved = disposal == 3 ? canvas.clone() : null;

                for (int row = 0; row < h; row++) {
                    // Bit 0x40 marks interlaced storage, and interlacedRow turns the stored row
                    // into the screen row.
                    int cy = y + ((imageFlags & 0x40) != 0 ? interlacedRow(row, h) : row);
                    for (int col = 0; col < w && cy < height; col++) {
                        int index = pixels[row * w + col] & 0xFF;
                        // Pixels right of or below the screen are dropped. Positions are unsigned
                        // shorts, so nothing can fall left of or above it.
                        if (index != transparent && x + col < width) {
                            canvas[cy * width + x + col] = colors[index];
                        }
                    }
                }
                // toRegion copies the canvas into a new texture, so later drawing on the canvas
                // leaves earlier frames unchanged.
                frames.add(toRegion(canvas, width, height));

                lastDisposal = disposal;
                lastX = x;
                lastY = y;
                lastWidth = w;
                lastHeight = h;
                // A graphic control applies to the next image only, so an image without one gets
                // no disposal and no transparency.
                disposal = 0;
                transparent = -1;
            } else {
                throw new GdxRuntimeException("Unknown GIF block: " + block);
            }
        }

        // A delay of 20 hundredths gives 0.2 s a frame. With no graphic control the duration is 0.
        return new Animation<TextureRegion>(Math.max(delay, 0) / 100f, frames, playMode);
    }

    private int readByte() {
        return data[pos++] & 0xFF;
    }

    /**
     * The value is little-endian: the bytes 0x40 0x01 read as 320.
     */
    private int readShort() {
        return readByte() | (readByte() << 8);
    }

    private int[] readColorTable(int sizeBits) {
        int[] colors = new int[2 << sizeBits];
        for (int i = 0; i < colors.length; i++) {
            // Each entry is packed as RGBA with full alpha, so red FF 00 00 becomes 0xFF0000FF.
            // Because alpha is never 0, only a skipped transparent pixel stays clear.
            colors[i] = (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | 0xFF;
        }
        return colors;
    }

    /**
     * Joins the data sub-blocks that follow, up to the empty block that ends them.
     */
    private byte[] readSubBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each sub-block starts with its length, 1 to 255. A zero length ends the chain.
        for (int size = readByte(); size > 0; size = readByte()) {
            out.write(data, pos, size);
            pos += size;
        }
        return out.toByteArray();
    }

    /**
     * Variable-length LZW codes, packed from the lowest bit, growing up to 12 bits. Pixels that the
     * data does not reach stay at index 0.
     */
    private static byte[] decodeLzw(byte[] lzw, int minCodeSize, int count) {
        // With a minimum code size of 2, clear is 4, end is 5 and the first new entry is 6.
        int clear = 1 << minCodeSize, end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        // A string can reach 4096 bytes, plus one more in the case where the code being defined is
        // read.
        byte[] stack = new byte[4097];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }

        byte[] out = new byte[count];
        // Codes start one bit wider than the minimum. An old value of -1 means nothing has been
        // read since the start or the last clear.
        int codeSize = minCodeSize + 1, next = clear + 2, old = -1, first = 0;
        int bits = 0, bitCount = 0, in = 0, n = 0;

        while (n < count) {
            while (bitCount < codeSize && in < lzw.length) {
                // Bytes are stacked above the bits already held, so codes come out starting from
                // the lowest bit.
                bits |= (lzw[in++] & 0xFF) << bitCount;
                bitCount += 8;
            }
            // If the data runs out before an end code, the loop stops and the remaining pixels
            // keep index 0.
            if (bitCount < codeSize) {
                break;
            }
            int code = bits & ((1 << codeSize) - 1);
            bits >>>= codeSize;
            bitCount -= codeSize;

            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            // The first code after a clear is a single index. It adds no table entry.
            if (old == -1) {
                out[n++] = suffix[code];
                old = first = code;
                continue;
            }

            int top = 0, c = code;
            if (code >= next) {
                // The code being defined: the old string plus its own first byte.
                stack[top++] = (byte) first;
                c = old;
            }
            while (c >= clear) {
                stack[top++] = suffix[c];
                c = prefix[c];
            }
            first = suffix[c] & 0xFF;
            stack[top++] = (byte) first;

            // Once 4096 entries exist, no more are added and the code size stays at 12 bits until
            // a clear.
            if (next < 4096) {
                prefix[next] = (short) old;
                suffix[next] = (byte) first;
                next++;
                // With 3-bit codes, defining code 7 makes next 8, and from then on codes are read
                // 4 bits wide.
                if (next == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            // Output past count is dropped, so excess data cannot overrun the image.
            while (top > 0 && n < count) {
                out[n++] = stack[--top];
            }
            old = code;
        }
        return out;
    }

    /**
     * Interlaced images store every 8th row from 0, every 8th from 4, every 4th from 2, then every
     * 2nd from 1.
     */
    private static int interlacedRow(int row, int height) {
        int[] starts = {0, 4, 2, 1}, steps = {8, 8, 4, 2};
        for (int pass = 0; pass < 4; pass++) {
            // Each pass holds ceil((height - start) / step) rows. For height 8 the stored rows 0
            // to 7 land on screen rows 0, 4, 2, 6, 1, 3, 5, 7.
            int rows = (height - starts[pass] + steps[pass] - 1) / steps[pass];
            if (row < rows) {
                return starts[pass] + row * steps[pass];
            }
            row -= rows;
        }
        // This is reached only when row is at least height, and then the row is returned
        // unchanged.
        return row;
    }

    /**
     * Restoring to the background leaves the area transparent, as viewers show it.
     */
    private static void fill(int[] canvas, int width, int height, int x, int y, int w, int h) {
        // The area is clipped to the screen, like the drawing in decode.
        for (int cy = y; cy < Math.min(y + h, height); cy++) {
            for (int cx = x; cx < Math.min(x + w, width); cx++) {
                canvas[cy * width + cx] = 0;
            }
        }
    }

    private static TextureRegion toRegion(int[] canvas, int width, int height) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        ByteBuffer pixels = pixmap.getPixels();
        for (int color : canvas) {
            // Bytes go in R, G, B, A order, which is the RGBA8888 layout of the pixmap.
            pixels.put((byte) (color >>> 24)).put((byte) (color >>> 16)).put((byte) (color >>> 8)).put((byte) color);
        }
        // The buffer is rewound so the texture upload reads from the first pixel.
        pixels.position(0);

        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The texture has its pixels by now, so the pixmap can be freed. The texture itself
        // belongs to whoever holds the region.
        pixmap.dispose();

        TextureRegion region = new TextureRegion(texture);
        region.flip(false, true);
        return region;
    }
}
