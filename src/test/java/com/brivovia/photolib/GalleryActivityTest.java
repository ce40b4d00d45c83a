/*
 * Checks the gallery screen and the collage path that starts from saved outputs. The gallery lists
 * only JPEG files from the output folder, .jpg and .jpeg but not .png, ordered newest first by
 * modification time, and a tap opens PhotoActivity on that path. Files saved through FileNames are
 * reported to the media scanner, appear in the picker, and the collage_grid menu item sends them
 * to CollageDEditorActivity. save writes a blank image whose width tells the files apart.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.velsavex.corephoto.support.FileNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /** Home 304 lists the output folder's JPEGs, newest first; a tap shows that photo. */
    @Test
    public void homeGalleryListsSavedJpegsAndShowsTappedPhoto() throws Exception {
        File dir = FileNames.getInstance().getOutputDir();
        // Widths 50, 60 and 70 tell the files apart by the decoded image alone; the modification
        // times are 1000, 2000 and 3000 ms.
        File older = save(new File(dir, "a.jpg"), 50, Bitmap.CompressFormat.JPEG, 1000);
        File newer = save(new File(dir, "b.jpeg"), 60, Bitmap.CompressFormat.JPEG, 2000);
        // The PNG is the newest, yet the count below is 2, so PNG files are not listed.
        save(new File(dir, "c.png"), 70, Bitmap.CompressFormat.PNG, 3000);

        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("304").performClick();
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_gv);
        assertEquals(2, grid.getAdapter().getCount());

        // Item 0 is expected to be the newest JPEG; no view is passed to the click.
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), open.getStringExtra("INTENT_OUT_PATH"));
        Activity photo = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();
        ImageView view = photo.findViewById(R.id.photo_view_iv);
        // A width of 60 confirms that b.jpeg, not a.jpg, was opened.
        assertEquals(60, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    /** After two saves, the gallery's collage button (401) opens the picker on them; both open collage editor 1. */
    @Test
    public void collageButtonPicksSavedPhotosIntoCollageEditor() throws Exception {
        Set<String> saved = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            String path = new File(FileNames.getInstance().getOutputDir(), "s" + i + ".jpg").getPath();
            FileNames.getInstance().saveBitmap(Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888), path);
            saved.add(path);
        }
        // saveBitmap must report each written path to the media scanner.
        assertEquals(saved, new HashSet<>(ShadowMediaScannerConnection.getSavedPaths()));
        // The picker's provider reads the public Pictures folder, where the test expects the two
        // saves to show up.
        MediaProvider.setFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("304").performClick();
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        gallery.findViewById(R.id.gallery_pick_btn).performClick();
        Activity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // Waits until both saved photos appear in the picker grid.
        RecyclerView grid = CollageEditorsTest.fill(picker.findViewById(R.id.photo_grid_rv), 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        shadowOf(picker).clickMenuItem(R.id.collage_grid);

        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageDEditorActivity.class.getName(), editor.getComponent().getClassName());
        // Compared as sets, so the order of paths in the intent does not matter.
        assertEquals(saved, new HashSet<>(Arrays.asList(editor.getStringArrayExtra("INTENT_PATHS"))));
    }

    /**
     * Writes a blank bitmap of the given width, 40 high, at quality 90, then sets its modification
     * time so that tests can order files.
     */
    static File save(File file, int width, Bitmap.CompressFormat format, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }
}
