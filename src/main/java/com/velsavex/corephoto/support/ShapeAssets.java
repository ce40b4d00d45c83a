/*
 * Builds one mask operation per numbered shape image in an assets folder.
 */
package com.velsavex.corephoto.support;

import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

import app.editor.render.ops.AssetOperation;
import app.editor.render.ops.CameraOperation;

/**
 * Shape masks: assets/shapes/&lt;folder&gt;&lt;n&gt;.png, n from 1 to count. Each keeps the picture only
 * inside the shape.
 */
public class ShapeAssets {

    /**
     * @param paddingPercent margin around the shape in percent of the shorter side
     * @param square         keep the shape square instead of stretching it over the picture
     */
    public static List<CameraOperation> loadShapes(String folder, int count, int paddingPercent, boolean square) {
        List<CameraOperation> list = new ArrayList<>();
        // Numbering starts at 1: folder "a" with count 3 gives shapes/a1.png to shapes/a3.png, and
        // a count of 0 or less gives an empty list. A padding of 10 percent is passed on as 0.1.
        for (int i = 1; i <= count; i++) {
            list.add(new AssetOperation("shapes/" + folder + i + ".png", PorterDuff.Mode.DST_IN,
                    paddingPercent / 100f, square));
        }
        return list;
    }
}
