/*
 * Decodes two kinds of thumbnail data for ImageLoader. A device photo is resolved from its
 * media-store id to a file, decoded near the thumbnail size and turned upright, and a template
 * draws itself. Anything else gives null, so the view keeps the empty image.
 */
package app.editor.image;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.MediaStore;

import app.editor.model.operation.template.SizedTemplate;

import com.velsavex.corephoto.support.MediaUtils;

/**
 * Thumbnails of two kinds of data: {0, Long mediaStoreImageId, Integer orientation, Options}, a
 * photo of the device scaled down to the thumbnail size, and {2, CameraOperation}, the drawing
 * of a template.
 */
public class ThumbnailLoader extends ImageLoader {

    public ThumbnailLoader(Context context, int imageSize, BitmapFactory.Options options) {
        super(context, imageSize, options);
    }

    @Override
    protected Bitmap processBitmap(Object[] data) {
        int kind = (Integer) data[0];
        if (kind == 0) {
            String path = MediaUtils.getFilePath(context,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (Long) data[1]));
            // A media-store id with no file path gives no thumbnail.
            if (path == null) {
                return null;
            }
            // Options given with the request win over the loader's own; decodeScaled uses only
            // their colour config.
            BitmapFactory.Options decodeOptions = data.length > 3 && data[3] != null ? (BitmapFactory.Options) data[3] : options;
            Bitmap bitmap = ImageLoader2.decodeScaled(path, imageSize, decodeOptions);
            int orientation = data.length > 2 ? (Integer) data[2] : 0;
            // An orientation of 0, or none given, skips making a rotated copy.
            if (bitmap == null || orientation == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // Rotates the whole bitmap by the orientation in degrees, with filtering; 90 turns a
            // 200 x 100 bitmap into 100 x 200.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else if (kind == 2 && data[1] instanceof SizedTemplate) {
            return ((SizedTemplate) data[1]).drawThumbnail();
        }
        return null;
    }
}
