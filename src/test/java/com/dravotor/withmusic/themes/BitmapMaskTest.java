/*
 * Checks every BitmapMask.EFFECT against one rule, using a red and a blue 40×48 bitmap: frame 0
 * equals the first bitmap pixel for pixel, frame FRAMES - 1 equals the second, and frame FRAMES /
 * 2 still shows some of each.
 */
package com.dravotor.withmusic.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapMaskTest {

    @Test
    public void everyEffectGoesFromFirstPhotoThroughBothToSecond() {
        Bitmap red = Bitmap.createBitmap(40, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(40, 48, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        for (BitmapMask.EFFECT effect : BitmapMask.EFFECT.values()) {
            int[] first = pixels(effect.getFrame(red, blue, 0));
            // Integer division, so an odd FRAMES rounds down to the frame just before the true
            // middle.
            int[] middle = pixels(effect.getFrame(red, blue, BitmapMask.FRAMES / 2));
            int[] last = pixels(effect.getFrame(red, blue, BitmapMask.FRAMES - 1));
            boolean hasRed = false, hasBlue = false;
            for (int i = 0; i < first.length; i++) {
                assertEquals(effect + " first frame at " + i, Color.RED, first[i]);
                assertEquals(effect + " last frame at " + i, Color.BLUE, last[i]);
                // Red and blue may come from different pixels, so a wipe that splits the frame
                // passes as well as a blend.
                hasRed |= Color.red(middle[i]) > 60;
                hasBlue |= Color.blue(middle[i]) > 60;
            }
            assertTrue(effect + " middle frame shows both", hasRed && hasBlue);
        }
    }

    /**
     * Reading with a stride equal to the width gives ARGB ints in row-major order.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
