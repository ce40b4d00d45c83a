/*
 * A ModeOption whose numeric value is always 0; the flash mode string carries the setting.
 */
package app.photo.editor.engine.ops.option;

import android.content.res.Resources;

/**
 * One of the camera's flash modes ("off", "auto", "on", "torch"...).
 */
public class FlashModeOption extends ModeOption {

    public FlashModeOption(int iconRes, String flashMode, Resources resources) {
        super(iconRes, 0, flashMode, resources);
    }
}
