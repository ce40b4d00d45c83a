/*
 * Drives the three collage editors end to end under Robolectric, using photos of known solid
 * colours so that the saved JPEG can be checked by sampling pixels. pick writes three photos, goes
 * through the home entry and the multi-photo picker, and records in picked which colour ended up
 * in each INTENT_PATHS slot; addPhotos does the same for photos delivered through the editor's add
 * action. holds compares template cell centres in the decoded output against picked, so one of
 * those two must run before it. done presses the done action and decodes the file named by the
 * preview intent, while panel, slider and the shared click, back and idle helpers reach the
 * editing menus.
 */
package com.brivovia.photolib;

import static com.brivovia.photolib.FiltersEditorActivityTest.assertNear;
import static com.brivovia.photolib.FiltersEditorActivityTest.back;
import static com.brivovia.photolib.FiltersEditorActivityTest.click;
import static com.brivovia.photolib.FiltersEditorActivityTest.idle;
import static com.brivovia.photolib.FiltersEditorActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.velsavex.corephoto.support.templates.TemplateSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.editor.model.operation.template.SizedTemplate;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.ui.PanelView;

/**
 * The fixed w400dp-h640dp screen makes the preview's pixel size predictable, which the touch
 * coordinates and handle positions below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h640dp")
public class CollageEditorsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Three well-separated colours, so near never mistakes one for another: red against green
     * differs by 192 + 160 = 352 in summed channel distance, far above the limit of 40.
     */
    private static final int[] COLORS = {0xffe02020, 0xff20c020, 0xff2040e0};
    /** The colour of each picked path, in INTENT_PATHS order. */
    private final int[] picked = new int[3];

    /** D from Home 301: the picked photos fill the template's cells; layout and border change the JPEG; leaving asks first. */
    @Test
    public void templateEditorSavesPickedPhotosInLayout() throws Exception {
        // pick builds the photos and the picker flow, and open first asserts that the resulting
        // intent targets this editor class.
        Activity editor = open(CollageDEditorActivity.class, pick(R.id.collage_grid));
        assertLayouts(editor, TemplateSource.loadTemplates(3));
        // Earlier back presses close whatever panel assertLayouts left open, so back is pressed
        // until a dialog exists, bounded at five tries.
        for (int i = 0; i < 5 && ShadowDialog.getLatestDialog() == null; i++) {
            editor.onBackPressed();
            idle();
        }
        // The editor must still be running while the dialog is up, which shows that leaving asks
        // first.
        assertFalse(editor.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only after the positive button is pressed does the editor finish.
        assertTrue(editor.isFinishing());
    }

    /** S (type 2) with the picked photos: the same through the curve layouts. */
    @Test
    public void layoutEditorSavesPickedPhotosInCurveLayout() throws Exception {
        assertLayouts(open(CollageSEditorActivity.class, pick(R.id.collage_layout)), TemplateSource.loadLayoutTemplates(3));
    }

    /** F (type 3) with the picked photos: photos laid over the background, border colour, add into free places. */
    @Test
    public void backgroundEditorLaysPhotosOverBackground() throws Exception {
        Activity editor = open(CollageFEditorActivity.class, pick(R.id.collage_background));
        // The first save must show every picked colour somewhere on the 16-pixel sampling grid of
        // shows.
        Bitmap first = done(editor);
        for (int color : COLORS) {
            assertTrue(Integer.toHexString(color), shows(first, color));
        }
        RecyclerView menu = panel(editor).getMenuBar();
        // Menu item 5 opens a panel whose first content group offers choices; its second child
        // yields black in the output.
        click(menu, 5);
        ((ViewGroup) panel(editor).getContent().getChildAt(0)).getChildAt(1).performClick();
        Bitmap black = done(editor);
        // The first save must hold no black, so black in the second save comes from this choice
        // alone.
        assertFalse(shows(first, Color.BLACK));
        assertTrue(shows(black, Color.BLACK));
        back(editor);
        click(menu, 0);
        click(menu, 1);
        // Opening item 0 and then item 1 must change the output compared with the black save.
        Bitmap background = done(editor);
        assertFalse(background.sameAs(black));
        back(editor);
        click(menu, 1);
        // Picking position 2 in item 1's list and pressing back to apply must change the output
        // again.
        click((RecyclerView) panel(editor).getContent().getChildAt(0), 2);
        editor.onBackPressed();
        assertFalse(done(editor).sameAs(background));

        back(editor);
        // Item 8 is add; with three photos placed the picker is offered six more, and the limit
        // drops by one for each photo added, as checked below.
        click(menu, 8);
        ShadowActivity.IntentForResult add = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1003, add.requestCode);
        assertEquals(6, add.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        // Yellow differs from every entry of COLORS, so finding it proves the added photo is
        // drawn.
        File more = photo(temp.newFile("q.jpg"), Color.YELLOW);
        // The result goes straight to the editor, standing in for the picker's reply to request
        // 1003.
        shadowOf(editor).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{more.getPath()}));
        assertTrue(shows(done(editor), Color.YELLOW));
        back(editor);
        click(menu, 8);
        assertEquals(5, shadowOf(editor).getNextStartedActivityForResult().intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
    }

    /** Home 303 → the second 4-photo template → D with 4 empty cells; add fills them two by two. */
    @Test
    public void chosenTemplateOpensEmptyCellsThatAddFills() throws Exception {
        // Both the newer and the older image-read permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("303").performClick();
        TemplateActivity chooser = Robolectric.buildActivity(TemplateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        // The tag "android:switcher:<pager id>:0" is how a FragmentPagerAdapter names its first
        // page, so this reaches the grid on the chooser's first tab.
        GridView grid = chooser.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.layout_grid_vp + ":0")
                .getView().findViewById(R.id.ops_gv);
        int position = 0;
        // Finds the first template in the grid with four cells; there must be one or get throws.
        while (((SizedTemplate) chooser.getGridTemplates().get(position)).getSize() != 4) {
            position++;
        }
        // Position plus one picks the next grid entry after the first four-cell template, and the
        // test expects it to match index 1 of loadTemplates(4).
        grid.performItemClick(grid.getChildAt(position + 1), position + 1, position + 1);
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        List<CameraOperation> templates = TemplateSource.loadTemplates(4);
        Activity editor = open(CollageDEditorActivity.class, intent);
        // The new editor has four empty cells and receives two photos, so holds only checks two
        // cells below.
        addPhotos(editor, 4);
        assertTrue(holds(done(editor), templates.get(1), 2));
        // a tapped cell (the first of four columns) gets the resize handles on its edges
        View view = ((ViewGroup) editor.findViewById(R.id.preview_fl)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A tap at (50, 200) lands in the middle of the first cell, because DOWN and UP are sent
        // at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 200, 0));
        idle();
        // Expected (x, y) centres of the four handles in order: bottom (50, 400), right (100,
        // 200), top (50, 0), left (0, 200); that is, the cell spans 0–100 across and 0–400 down,
        // with a one-pixel tolerance.
        int[] edges = {50, 400, 100, 200, 50, 0, 0, 200};
        int[] handles = {R.id.resize_handle1, R.id.resize_handle2, R.id.resize_handle3, R.id.resize_handle4};
        for (int i = 0; i < 4; i++) {
            View handle = editor.findViewById(handles[i]);
            assertEquals(edges[2 * i], handle.getX() + handle.getWidth() / 2, 1);
            assertEquals(edges[2 * i + 1], handle.getY() + handle.getHeight() / 2, 1);
        }
        // The second add is offered only the two cells still empty.
        addPhotos(editor, 2);
        editor.findViewById(R.id.action_add).performClick();
        idle();
        // With all four cells filled, add shows a toast instead of starting the picker.
        assertEquals(editor.getString(R.string.str_all_grids_filled), ShadowToast.getTextOfLatestToast());

        // an index past the list falls back to the first template
        editor = open(CollageDEditorActivity.class, intent.putExtra("INTENT_TEMPLATE_INDEX", 99));
        addPhotos(editor, 4);
        Bitmap fallback = done(editor);
        assertTrue(holds(fallback, templates.get(0), 2));
        // the background follows the first photo added
        assertBorder(editor, panel(editor).getMenuBar(), fallback);
    }

    /** "add": the picker asks for the empty cells; two photos come back. */
    private void addPhotos(Activity editor, int empty) throws Exception {
        editor.findViewById(R.id.action_add).performClick();
        idle();
        ShadowActivity.IntentForResult add = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1003, add.requestCode);
        // The picker's maximum must equal the number of empty cells the caller expects.
        assertEquals(empty, add.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
        String[] paths = new String[2];
        for (int i = 0; i < 2; i++) {
            // Only the first two slots of picked are overwritten; holds is then asked about two
            // cells only.
            picked[i] = COLORS[i];
            // temp.newFile() with no name gives a fresh file each call, so repeated adds never
            // overwrite earlier photos.
            paths[i] = photo(temp.newFile(), COLORS[i]).getPath();
        }
        shadowOf(editor).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", paths));
        idle();
    }

    /**
     * Samples every 16th pixel in both directions and returns at the first near match; a patch
     * narrower than 16 pixels can be missed, and an empty bitmap gives false.
     */
    private static boolean shows(Bitmap b, int color) {
        for (int x = 0; x < b.getWidth(); x += 16) {
            for (int y = 0; y < b.getHeight(); y += 16) {
                if (near(b.getPixel(x, y), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works out which template the first save used by scanning the list from index 0, then
     * switches to the next one. If nothing matches, get throws and the test fails.
     */
    private void assertLayouts(Activity editor, List<CameraOperation> templates) throws Exception {
        Bitmap first = done(editor);
        int shown = 0;
        while (!holds(first, templates.get(shown), 3)) {
            shown++;
        }
        RecyclerView menu = panel(editor).getMenuBar();
        click(menu, 0);
        // Wraps to the first template after the last one: with 5 templates and shown = 4, position
        // (4 + 1) % 5 = 0 is chosen.
        click((RecyclerView) panel(editor).getContent().getChildAt(0), (shown + 1) % templates.size());
        editor.onBackPressed();
        Bitmap second = done(editor);
        assertTrue(holds(second, templates.get((shown + 1) % templates.size()), 3));
        assertBorder(editor, menu, second);
    }

    /** Border width and radius, kept when the panel opens again; a picked background shows in the border. */
    private static void assertBorder(Activity editor, RecyclerView menu, Bitmap before) throws Exception {
        // Sets both border sliders, checks that the output corner turns white, reopens the panel
        // to see that the values were kept, then picks a background and checks that the corner is
        // no longer white.
        back(editor);
        click(menu, 1);
        // Slider 0 goes to 100 and slider 1 to 40; the values are read back below after the panel
        // reopens.
        slider(editor, 0).setProgress(100);
        slider(editor, 1).setProgress(40);
        Bitmap bordered = done(editor);
        assertFalse(bordered.sameAs(before));
        // Pixel (8, 8) lies inside the border once it is this wide, and it is white before any
        // background is picked.
        assertNear(Color.WHITE, bordered.getPixel(8, 8));
        back(editor);
        click(menu, 1);
        assertEquals(100, slider(editor, 0).getProgress());
        assertEquals(40, slider(editor, 1).getProgress());
        back(editor);
        click(menu, 2);
        click(menu, 1);
        // After item 2 and a return to item 1, the border corner no longer matches white, so the
        // picked background shows there.
        assertFalse(near(Color.WHITE, done(editor).getPixel(8, 8)));
    }

    /**
     * Writes p0.jpg to p2.jpg in the three colours, points MediaProvider at the temp folder, and
     * walks home entry 301 and the picker. It then taps the first grid child, waits for three
     * items and taps each of them, and finally chooses the editor through the given menu item.
     */
    private Intent pick(int collageType) throws Exception {
        for (int i = 0; i < 3; i++) {
            photo(temp.newFile("p" + i + ".jpg"), COLORS[i]);
        }
        MediaProvider.setFolder(temp.getRoot());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("301").performClick();
        Activity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = picker.findViewById(R.id.photo_grid_rv);
        fill(grid, 1).getChildAt(0).performClick();
        fill(grid, 3);
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).performClick();
        }
        shadowOf(picker).clickMenuItem(collageType);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        String[] paths = intent.getStringArrayExtra("INTENT_PATHS");
        for (int i = 0; i < 3; i++) {
            // Maps each returned path back to its colour by the digit before ".jpg": for
            // ".../p2.jpg", charAt(length - 5) is '2', so COLORS[2] is recorded. This keeps picked
            // in the order the picker returned, whatever order the files were made in.
            picked[i] = COLORS[paths[i].charAt(paths[i].length() - 5) - '0'];
        }
        return intent;
    }

    /** Waits for the picker's background query to fill the grid. */
    static RecyclerView fill(RecyclerView grid, int count) throws Exception {
        // At most 20 idle rounds; the grid is returned even if it is still short, so a slow load
        // shows up as a failure in the caller.
        for (int i = 0; i < 20 && grid.getChildCount() < count; i++) {
            idle();
        }
        return grid;
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
        // Guards against opening the wrong editor: the intent's target class must match before the
        // activity is built from it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return editor;
    }

    private static PanelView panel(Activity editor) {
        // The editing panel is the first child of panel_ll; the menu bar and content come from it.
        return (PanelView) ((ViewGroup) editor.findViewById(R.id.panel_ll)).getChildAt(0);
    }

    private static SeekBar slider(Activity editor, int index) {
        // Sliders are looked up by position inside the first child of the panel's content.
        return (SeekBar) ((ViewGroup) panel(editor).getContent().getChildAt(0)).getChildAt(index);
    }

    /**
     * Cells are given as fractions of the output, so a centre is scaled by the bitmap's size:
     * centreX 0.125 on an 800-wide image samples x = 100. Each of the first count cells must match
     * picked[i].
     */
    private boolean holds(Bitmap saved, CameraOperation template, int count) {
        for (int i = 0; i < count; i++) {
            RectF c = ((SizedTemplate) template).getCells().get(i);
            if (!near(saved.getPixel((int) (c.centerX() * saved.getWidth()), (int) (c.centerY() * saved.getHeight())), picked[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean near(int a, int b) {
        // Compares the summed per-channel distance and ignores alpha; the limit of 40 is looser
        // than assertNear's 24, which leaves room for JPEG shifts at cell centres.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    private static Bitmap done(Activity editor) throws Exception {
        // done must be enabled before the save; the preview intent's INTENT_OUT_PATH is then
        // decoded, and decodeFile returns null if no file was written.
        assertTrue(editor.findViewById(R.id.action_done).isEnabled());
        editor.findViewById(R.id.action_done).performClick();
        idle();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return BitmapFactory.decodeFile(preview.getStringExtra("INTENT_OUT_PATH"));
    }
}
