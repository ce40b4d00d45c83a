package app.editor;

import com.brivovia.photolib.R;

public final class ResDimen {
    public static final int image_thumbnail_size = R.dimen.image_thumbnail_size;
    public static final int op_padding_width = R.dimen.op_padding_width;
}
