/*
 * Resizes a bitmap to a given longer side, keeping its aspect ratio.
 */
package com.velsavex.corephoto.support;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class ImageUtil {

    /** The bitmap scaled so that its longer side is outputSize (unchanged when outputSize is 0). */
    public static Bitmap processBitmap(Bitmap bitmap, int outputSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (outputSize <= 0 || longer == outputSize) {
            // The input itself is returned, so callers cannot count on a new bitmap.
            return bitmap;
        }
        // 4000 by 3000 with 1280 gives 0.32 and 1280 by 960; smaller bitmaps are scaled up the
        // same way.
        float scale = (float) outputSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
