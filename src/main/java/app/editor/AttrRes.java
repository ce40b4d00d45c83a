package app.editor;

import com.brivovia.photolib.R;

public final class AttrRes {
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int colorPrimaryVariant = R.attr.colorPrimaryVariant;
    public static final int colorSecondary = R.attr.colorSecondary;
    public static final int colorSecondaryVariant = R.attr.colorSecondaryVariant;
}
