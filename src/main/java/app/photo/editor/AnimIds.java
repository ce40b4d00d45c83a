/*
 * Copies record_focus into a constant of this class so other code can refer to it from here.
 */
package app.photo.editor;

import com.brivovia.photolib.R;

public final class AnimIds {
    public static final int record_focus = R.anim.record_focus;
}
