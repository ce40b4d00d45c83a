/*
 * Option panel item holding a number or a mode string; apply builds its thumbnail by stamping the
 * icon onto a copy of the image.
 */
package app.photo.editor.engine.ops.option;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.editor.render.ops.CameraOperation;

/**
 * A camera setting shown in the option panel: a number (timer seconds) or a mode name (flash mode).
 * Its image is the picture with the setting's icon drawn in the middle.
 */
public class ModeOption extends CameraOperation {
    private final int iconRes;
    private final int value;
    private final String mode;
    private final Resources resources;

    public ModeOption(int iconRes, int value, String mode, Resources resources) {
        this.iconRes = iconRes;
        this.value = value;
        this.mode = mode;
        this.resources = resources;
    }

    public int getValue() {
        return value;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // An icon id of 0 means no icon, so the source comes back as it is, not copied.
        if (iconRes == 0) {
            return src;
        }
        // A mutable copy is needed so the icon can be drawn while the source stays unchanged.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        Drawable icon = resources.getDrawable(iconRes);
        // The icon fills the middle half each way: a 200x100 image gets bounds from 50,25 to
        // 150,75.
        icon.setBounds(w / 4, h / 4, w * 3 / 4, h * 3 / 4);
        icon.draw(new Canvas(out));
        return out;
    }
}
