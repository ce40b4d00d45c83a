/*
 * Checks the crop screen's two exits when its done button is tapped. With a calling editor it
 * writes a smaller JPEG and returns RESULT_OK; with no caller it goes on to the preview. Both
 * tests write an 80 pixel wide JPEG through GalleryActivityTest.save and pass its path as
 * INTENT_IN_PATH. The output is then read back either from disk or from the preview's image view.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The editors' crop (request 1004) writes a smaller JPEG to INTENT_OUT_PATH and returns RESULT_OK. */
    @Test
    public void cropForResultWritesSmallerJpeg() throws Exception {
        File in = GalleryActivityTest.save(temp.newFile("in.jpg"), 80, Bitmap.CompressFormat.JPEG, 1000);
        // The output file name is chosen by the test, and the assertions below decode this same
        // file.
        File out = new File(temp.getRoot(), ".crop.jpg");
        Intent intent = new Intent().putExtra("INTENT_IN_PATH", in.getAbsolutePath())
                .putExtra("INTENT_OUT_PATH", out.getAbsolutePath());
        ActivityController<PhotoCropActivity> controller = Robolectric.buildActivity(PhotoCropActivity.class, intent);
        // The caller is set on the shadow before setup, so it is already present from onCreate
        // onward.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(controller.get(), FiltersEditorActivity.class));
        Activity crop = controller.setup().get();
        crop.findViewById(R.id.crop_done_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which gives the type and size without decoding
        // pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // A width strictly between 0 and 80 means a real image was written that is narrower than
        // the 80 pixel input.
        assertTrue(bounds.outWidth < 80 && bounds.outWidth > 0);
    }

    /** Without a caller, the crop goes on to the preview (101), which shows INTENT_OUT_PATH. */
    @Test
    public void cropWithoutCallerOpensPreviewOfOutput() throws Exception {
        File in = GalleryActivityTest.save(temp.newFile("in.jpg"), 80, Bitmap.CompressFormat.JPEG, 1000);
        // No caller and no INTENT_OUT_PATH are given, so the crop itself chooses where the output
        // goes.
        Activity crop = Robolectric.buildActivity(PhotoCropActivity.class,
                new Intent().putExtra("INTENT_IN_PATH", in.getAbsolutePath())).setup().get();
        crop.findViewById(R.id.crop_done_btn).performClick();

        // The preview intent carries the output path that the crop chose, in INTENT_OUT_PATH.
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), next.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, next).setup().get();
        ImageView view = preview.findViewById(R.id.preview_iv);
        // The preview's bitmap is expected to be 40 pixels wide, half of the 80 pixel input.
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
