/*
 * Checks the filters editor's overlay features on a fixed 400 × 640 dp screen. It covers the
 * sticker limit, results returned from crop and tilt, the finish-with-result mode of the done
 * button, and how the random button depends on stored settings. Each test opens the editor through
 * open, which writes a blue source photo into a temporary folder and points the output at out.
 * Tests then click views and idle the main looper before reading the preview's corner colour or
 * the activity's result. open must run before any use of out, since it is the only place that sets
 * it.
 */
package app.camera.base;

import static com.brivovia.photolib.FiltersEditorActivityTest.assertNear;
import static com.brivovia.photolib.FiltersEditorActivityTest.click;
import static com.brivovia.photolib.FiltersEditorActivityTest.corner;
import static com.brivovia.photolib.FiltersEditorActivityTest.idle;
import static com.brivovia.photolib.FiltersEditorActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivovia.photolib.FiltersEditorActivity;
import com.brivovia.photolib.FiltersEditorActivityTest;
import com.brivovia.photolib.R;
import com.velsavex.corephoto.support.Prefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import app.photo.editor.ui.PanelView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h640dp")
public class OverlayEditorHelperTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Output file of the last editor opened; it stays null until open runs.
     */
    private File out;

    /** The Filters editor on a blue photo, as Home opens it, plus extras. */
    private ActivityController<FiltersEditorActivity> open(Intent extras) throws Exception {
        // Adds the two extras the editor reads, one source path and the output path. The caller's
        // extras are kept, so flags such as INTENT_DONE_TO_FINISH travel with them.
        out = new File(temp.getRoot(), "out.jpg");
        extras.putExtra("INTENT_PATHS", new String[]{photo(temp.newFile("p.jpg"), 0xff3080c0).getPath()})
                .putExtra("INTENT_OUT_PATH", out.getPath());
        // setup runs create, start and resume, and idle then lets the photo load before the caller
        // inspects the view.
        ActivityController<FiltersEditorActivity> c = Robolectric.buildActivity(FiltersEditorActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), FiltersEditorActivity.class)).setup();
        idle();
        return c;
    }

    /**
     * First child of preview_fl, the picture view whose corner colour the tests compare.
     */
    private static View view(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.preview_fl)).getChildAt(0);
    }

    /**
     * The panel currently shown in panel_ll. Its menu bar and content change as menu items are
     * clicked.
     */
    private static PanelView panel(Activity a) {
        return (PanelView) ((ViewGroup) a.findViewById(R.id.panel_ll)).getChildAt(0);
    }

    /** Stickers: "More" (type 13) lists them; the picker takes 10 less those placed; at 10 "More" refuses. */
    @Test
    public void stickersStopAtTen() throws Exception {
        Activity a = open(new Intent()).get();
        RecyclerView menu = panel(a).getMenuBar();
        // Menu item 4 lists 12 entries. After its first entry is tapped, two back presses return
        // to the 6-entry menu.
        click(menu, 4);
        assertEquals(12, menu.getAdapter().getItemCount());
        click(menu, 0);
        a.onBackPressed();
        a.onBackPressed();
        idle();
        assertEquals(6, menu.getAdapter().getItemCount());
        click(menu, 1);
        ViewGroup pages = FiltersEditorActivityTest.find(a.findViewById(R.id.full_fl), ViewPager.class);
        // Ten taps across the picker's pages of six: i / 6 picks the page and i % 6 the cell. Taps
        // 0–5 fall on page 0 and taps 6–9 on cells 0–3 of page 1.
        for (int i = 0; i < 10; i++) {
            click((RecyclerView) pages.getChildAt(i / 6), i % 6);
        }
        // With one sticker already placed the picker allows 9, so the tenth tap is refused with
        // the max-sticker toast for 9.
        assertEquals("9 / 9", ((TextView) a.findViewById(R.id.sticker_count_tv)).getText().toString());
        assertEquals(a.getString(R.string.str_max_sticker, 9), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.sticker_done_btn).performClick();
        idle();
        a.onBackPressed();
        a.onBackPressed();
        idle();
        // Once ten are placed, reopening the list shows the max-sticker message for 10 in place of
        // the stickers.
        click(menu, 4);
        click(menu, 0);
        View message = panel(a).getContent().getChildAt(0);
        assertEquals(a.getString(R.string.str_max_sticker, 10), ((TextView) message).getText().toString());
    }

    /** Crop (1004) and tilt (1006) results replace photo 0; a cancelled one changes nothing. */
    @Test
    public void cropAndTiltResultsReplaceFirstPhoto() throws Exception {
        Activity a = open(new Intent()).get();
        // Both result images are written to the cache directory before any result is delivered;
        // the editor is expected to load them from these files.
        photo(new File(a.getCacheDir(), ".crop.jpg"), Color.RED);
        photo(new File(a.getCacheDir(), ".tilt.jpg"), Color.GREEN);
        // A cancelled crop must leave the blue photo. The OK results then swap in the red file and
        // later the green one.
        shadowOf(a).callOnActivityResult(1004, Activity.RESULT_CANCELED, null);
        idle();
        assertNear(0xff3080c0, corner(view(a)));
        shadowOf(a).callOnActivityResult(1004, Activity.RESULT_OK, null);
        idle();
        assertNear(Color.RED, corner(view(a)));
        shadowOf(a).callOnActivityResult(1006, Activity.RESULT_OK, null);
        idle();
        assertNear(Color.GREEN, corner(view(a)));
    }

    /** With INTENT_DONE_TO_FINISH (the tilt call) done returns the saved path instead of opening the preview; a failed save is told and stays. */
    @Test
    public void doneToFinishReturnsSavedPath() throws Exception {
        Activity a = open(new Intent().putExtra("INTENT_DONE_TO_FINISH", true).putExtra("INTENT_PBO_RENDER", false)).get();
        // Turning out into a directory makes the save fail: the editor must stay open and show a
        // toast naming the path.
        out.mkdir();
        a.findViewById(R.id.action_done).performClick();
        idle();
        assertFalse(a.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(out.getPath()));
        // With the directory removed, the second press saves, finishes with OK and the path, and
        // starts no preview screen.
        out.delete();
        a.findViewById(R.id.action_done).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(out.getPath(), shadowOf(a).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // without INTENT_PBO_RENDER the output has the view's size
        assertEquals(view(a).getWidth(), BitmapFactory.decodeFile(out.getPath()).getWidth());
    }

    /** Random rerolls the filter only when tag "0" is among the settings' random operations. */
    @Test
    public void randomUsesTheSettingsTags() throws Exception {
        // With an empty set of random operations, five presses must leave the corner colour
        // unchanged.
        Prefs.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS11", Collections.emptySet());
        ActivityController<FiltersEditorActivity> c = open(new Intent());
        Activity a = c.get();
        int shown = corner(view(a));
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.action_random).performClick();
            idle();
            assertEquals(shown, corner(view(a)));
        }
        Prefs.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS11", Collections.singleton("0"));
        // The pause and resume let the editor pick up the new set containing tag "0". Up to 20
        // presses are allowed because a single press may land on a look with the same corner
        // colour.
        c.pause().resume();
        idle();
        boolean changed = false;
        for (int i = 0; i < 20 && !changed; i++) {
            a.findViewById(R.id.action_random).performClick();
            idle();
            changed = corner(view(a)) != shown;
        }
        assertTrue(changed);
    }
}
