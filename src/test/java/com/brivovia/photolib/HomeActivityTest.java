package com.brivovia.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.velsavex.corephoto.support.FileNames;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void launcherShowsOneEntryPerMappedScreen() throws Exception {
        Activity home = StartRunner.startLauncher();
        assertTrue(home instanceof HomeActivity);
        assertTrue(home.getApplication() instanceof CorePhotoApp);
        ViewGroup entries = home.findViewById(R.id.home_entries_ll);
        int[] types = {102, 103, 104, 105, 107, 202, 203, 204, 301, 302, 303, 304, 306};
        assertEquals(types.length, entries.getChildCount());
        for (int i = 0; i < entries.getChildCount(); i++) {
            int type = Integer.parseInt((String) entries.getChildAt(i).getTag());
            assertTrue("entry " + type, HomeActivity.getActivityClass(type) != null);
        }
    }

    /** Photo editors ask the picker first (blend: several photos, the others one); the rest open directly. */
    @Test
    public void eachEntryOpensItsScreenOrThePickerFirst() throws Exception {
        Activity home = StartRunner.startLauncher();
        ViewGroup entries = home.findViewById(R.id.home_entries_ll);
        List<String> photoEditors = Arrays.asList("102", "104", "107", "203", "204");
        for (int i = 0; i < entries.getChildCount(); i++) {
            String type = (String) entries.getChildAt(i).getTag();
            entries.getChildAt(i).performClick();
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            if (photoEditors.contains(type)) {
                assertEquals(type, MultiPhotoSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
                assertEquals(Integer.parseInt(type), started.requestCode);
                int max = type.equals("102") ? 4 : 1;
                assertEquals(type, max > 1 ? "ACTION_MULTIPLE_PICK" : "ACTION_PICK", started.intent.getAction());
                assertEquals(type, max, started.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
            } else {
                assertEquals(type, -1, started.requestCode);
                assertEquals(type, HomeActivity.getActivityClass(Integer.parseInt(type)).getName(),
                        started.intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void filtersEntryPicksOnePhotoThenOpensTheEditorWithIt() throws Exception {
        File photo = new File(temp.newFolder("trip"), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaProvider.setFolder(temp.getRoot());
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("107").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        ActivityController<MultiPhotoSelectorActivity> controller = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, pick.intent);
        Activity picker = controller.get();
        shadowOf(picker).setCallingActivity(new ComponentName(home, HomeActivity.class));
        controller.setup();
        idle();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        grid.getChildAt(0).performClick();
        idle();
        grid.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(FiltersEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertArrayEquals(new String[]{photo.getAbsolutePath()}, editor.getStringArrayExtra("INTENT_PATHS"));
        File out = new File(editor.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(FileNames.getInstance().getOutputDir(), out.getParentFile());
    }

    @Test
    public void eachMoreAppsItemOpensItsStorePage() throws Exception {
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_more_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i)));
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            opened.add(store.getDataString());
        }
        assertEquals(Arrays.asList("market://details?id=com.example.instamirror",
                "market://details?id=com.example.instablur", "market://details?id=com.example.instablender",
                "market://details?id=com.brivovia.squarevideo", "market://details?id=com.brivovia.videocollage",
                "market://details?id=com.brivovia.photocollage", "market://details?id=com.brivovia.photoslideshow"), opened);
    }

    @Test
    public void aboutShowsAndSplashShowsThenCloses() throws Exception {
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("306").performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_tv)).getText().length() > 0);

        home.findViewById(R.id.home_entries_ll).findViewWithTag("302").performClick();
        Activity splash = Robolectric.buildActivity(SplashScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) splash.findViewById(R.id.splash_tv)).getText().length() > 0);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }

    /** Lets the album loader's background query finish and the list lay out. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
