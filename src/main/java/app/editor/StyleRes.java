/*
 * Exposes the dialog theme style resource id as a constant of this package.
 */
package app.editor;

import com.brivovia.photolib.R;

public final class StyleRes {
    public static final int AppDialogTheme = R.style.AppDialogTheme;
}
