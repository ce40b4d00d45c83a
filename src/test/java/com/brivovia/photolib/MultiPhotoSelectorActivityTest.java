/*
 * Exercises the photo picker against a MediaProvider that lists files from a temporary folder. It
 * covers the storage-access request, the album list, multiple and single pick, the selected strip,
 * and the result handed back. setUp writes five small JPEGs into two folders and registers the
 * provider before each test. The picker queries on a background thread, so each step that loads or
 * lays out is followed by idle(). Tests either open the picker from the launcher or build it
 * through start(), which grants the image permission first so the albums load without a prompt.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.velsavex.corephoto.view.model.Album;
import com.velsavex.corephoto.view.model.Photo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MultiPhotoSelectorActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Holds the absolute paths of the three trip photos, filled in setUp. They are compared as a
     * set with the collage editor's INTENT_PATHS, so order does not matter.
     */
    private final Set<String> trip = new HashSet<>();

    /** The stand-in MediaStore serves 5 photos in 2 albums: trip (3) and home (2). */
    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Indices 0 to 2 go to trip and 3 to 4 go to home, which gives albums of 3 and 2
            // photos.
            File dir = new File(temp.getRoot(), i < 3 ? "trip" : "home");
            dir.mkdirs();
            File file = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each photo is a 40 by 30 bitmap, which is why the thumbnail check below expects
                // a width of 40.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (i < 3) {
                trip.add(file.getAbsolutePath());
            }
        }
        MediaProvider.setFolder(temp.getRoot());
        // The provider is registered under "media", the authority that media store content URIs
        // use. It lists the files from the folder set on the line above.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Home 301 asks for storage access first, lists the albums once granted; picks open collage editor 1. */
    @Test
    public void homePickerAsksForAccessListsAlbumsAndOpensCollageEditorWithPicks() throws Exception {
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("301").performClick();
        Activity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        // Before access is granted, the grid stays empty even after the background work settles.
        assertEquals(0, grid.getAdapter().getItemCount());
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        // The permission is granted on the application shadow, and the result callback is then
        // delivered by hand, because Robolectric does not answer the request itself.
        shadowOf(picker.getApplication()).grantPermissions(request.requestedPermissions);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // Once access is granted, the grid shows two albums, with trip in the first position.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("trip", ((Album) grid.getChildAt(0).getTag()).name);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.item_selector_iv);
        assertEquals(40, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        // Tapping an album lists its photos in the same grid, so the item count becomes trip's 3.
        grid.getChildAt(0).performClick();
        idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        // The header counts picks against the limit, so three picks read "3 / 9".
        assertEquals("3 / 9", ((TextView) picker.findViewById(R.id.header_count_tv)).getText().toString());
        // This menu item hands the picks to CollageDEditorActivity in INTENT_PATHS.
        shadowOf(picker).clickMenuItem(R.id.collage_grid);

        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollageDEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(trip, new HashSet<>(Arrays.asList(editor.getStringArrayExtra("INTENT_PATHS"))));
    }

    /** An editor's ACTION_MULTIPLE_PICK (request 1003): max count, delete from the strip, done result. */
    @Test
    public void multiplePickKeepsMaxDeletesAndReturnsPathsToCaller() throws Exception {
        // With a maximum of 2, the third tap below is refused with a toast and the strip keeps
        // only two entries.
        Activity picker = start(new Intent().setAction("ACTION_MULTIPLE_PICK").putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 2));
        // With a calling activity set, the picker's picks come back through the activity result.
        shadowOf(picker).setCallingActivity(new ComponentName(picker, FiltersEditorActivity.class));
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        grid.getChildAt(0).performClick();
        idle();
        // The first three tiles are kept so the same views can be tapped again after the strip
        // changes. tiles[2] is the one the toast refused.
        View[] tiles = {grid.getChildAt(0), grid.getChildAt(1), grid.getChildAt(2)};
        for (View tile : tiles) {
            tile.performClick();
        }
        assertEquals("You can select at most 2 photos", ShadowToast.getTextOfLatestToast());
        ViewGroup strip = picker.findViewById(R.id.footer_selected_ll);
        assertEquals(2, strip.getChildCount());

        strip.getChildAt(0).findViewById(R.id.item_selector_delete_iv).performClick();
        // After the first strip entry is deleted, one pick is left, shown on the footer button as
        // "1 / 2".
        assertEquals("1 / 2", ((TextView) picker.findViewById(R.id.footer_count_btn)).getText().toString());
        // The refused tile can now be added, so the picks are tile 1 and tile 2.
        tiles[2].performClick();
        // deleted while the first item still slides out: its own entry goes
        strip.getChildAt(1).findViewById(R.id.item_selector_delete_iv).performClick();
        // After the second delete, only tile 2 is left. Tapping the count button finishes with
        // RESULT_OK and that single path.
        picker.findViewById(R.id.footer_count_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertArrayEquals(new String[]{((Photo) tiles[2].getTag()).path},
                shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    /** An editor's ACTION_PICK (request 1002): one tap returns that photo at once. */
    @Test
    public void singlePickReturnsTheTappedPhoto() throws Exception {
        Activity picker = start(new Intent().setAction("ACTION_PICK"));
        shadowOf(picker).setCallingActivity(new ComponentName(picker, FiltersEditorActivity.class));
        // the fragment's view made anew, as on its return from the back stack, lists as before
        FragmentManager fm = ((FragmentActivity) picker).getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.selector_fl);
        // commitNow detaches and reattaches the fragment synchronously, which rebuilds its view.
        // The album list must load again into that new view.
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        idle();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        // Child 1 is the home album, since trip is listed first. In single pick, the tap on its
        // first photo returns at once.
        grid.getChildAt(1).performClick();
        idle();
        grid.getChildAt(0).performClick();

        // Single pick never builds the selected strip.
        assertNull(picker.findViewById(R.id.footer_selected_ll));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String[] paths = shadowOf(picker).getResultIntent().getStringArrayExtra("INTENT_PATHS");
        assertEquals(1, paths.length);
        assertEquals("home", new File(paths[0]).getParentFile().getName());
    }

    private static Activity start(Intent intent) throws Exception {
        // Granting access before the build means the picker lists the albums straight away instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity activity = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets the album loader's background query finish and the list lay out. */
    private static void idle() throws InterruptedException {
        // Runs fifty rounds of idling the main looper and sleeping 10 ms. That gives the
        // background query roughly half a second to post its result, and each idle runs whatever
        // has been posted so far.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
