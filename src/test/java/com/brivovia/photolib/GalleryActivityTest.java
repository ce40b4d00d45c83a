package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.support.FileNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** Home 304 lists the output folder's JPEGs, newest first; a tap shows that photo; 401 opens the picker. */
    @Test
    public void homeGalleryListsSavedJpegsAndShowsTappedPhoto() throws Exception {
        File dir = FileNames.getInstance().getOutputDir();
        File older = save(new File(dir, "a.jpg"), 50, Bitmap.CompressFormat.JPEG, 1000);
        File newer = save(new File(dir, "b.jpeg"), 60, Bitmap.CompressFormat.JPEG, 2000);
        save(new File(dir, "c.png"), 70, Bitmap.CompressFormat.PNG, 3000);

        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("304").performClick();
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_gv);
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), open.getStringExtra("INTENT_OUT_PATH"));
        Activity photo = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();
        ImageView view = photo.findViewById(R.id.photo_view_iv);
        assertEquals(60, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        gallery.findViewById(R.id.gallery_pick_btn).performClick();
        assertEquals(MultiPhotoSelectorActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    static File save(File file, int width, Bitmap.CompressFormat format, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }
}
