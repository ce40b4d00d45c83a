/*
 * Runs each photo editor end to end on a fixed 400 by 640 dp screen. Each test goes from a
 * launcher entry through the picker into the editor, then works its menus, sliders and actions.
 * After most changes it checks that the saved JPEG differs from the previous one, and some steps
 * also compare single pixels. setUp writes four coloured photos with spaced modification times,
 * serves them through MediaProvider, and grants image access so the picker lists them at once.
 * open, panel, menu, items, slider, slide and save reach into the editor's PanelView and done
 * action. click, find, idle, back, photo and assertNear come by static import from
 * FiltersEditorActivityTest.
 */
package com.brivovia.photolib;

import static com.brivovia.photolib.FiltersEditorActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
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

import java.io.File;
import java.io.FileOutputStream;

import app.photo.editor.ui.PanelView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h640dp")
public class PhotoEditorsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * These are the colours of p0 to p3; pixel checks compare saved output against them through
     * assertNear.
     */
    private static final int[] COLORS = {0xff3080c0, 0xffc04020, 0xff20a040, 0xffe0e020};

    /** Four photos, each its colour over a white bottom third; the picker lists p3 first. */
    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 4; i++) {
            Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            Canvas c = new Canvas(b);
            // The clip covers rows 100 to 150, so the bottom third turns white and the upper two
            // thirds keep the photo's colour.
            c.clipRect(0, 100, 200, 150);
            c.drawColor(Color.WHITE);
            File f = temp.newFile("p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // The times are one minute apart, which makes p3 the newest. The picker lists it
            // first, so COLORS[3] is what the first pick shows.
            f.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        MediaProvider.setFolder(temp.getRoot());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Home entry → picker (the n newest photos) → the editor Home opens with them. */
    private static Activity open(String tag, int n, Class<? extends Activity> cls) throws Exception {
        // Opens an editor the way the launcher does. The entry starts the picker for result, the
        // picker's result is fed back to the launcher, and the editor the launcher then starts
        // must be of class cls.
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag(tag).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, pick.intent).setup().get();
        // Setting the launcher as caller makes the picker return its picks as a result.
        shadowOf(picker).setCallingActivity(home.getComponentName());
        RecyclerView grid = CollageEditorsTest.fill(picker.findViewById(R.id.photo_grid_rv), 1);
        // The grid's first child is the album; tapping it lists the photos so the next n children
        // can be picked.
        grid.getChildAt(0).performClick();
        CollageEditorsTest.fill(grid, n);
        for (int i = 0; i < n; i++) {
            grid.getChildAt(i).performClick();
        }
        // With one photo, the single pick returns on the tap. With more, the count button sends
        // the picks.
        if (n > 1) {
            picker.findViewById(R.id.footer_count_btn).performClick();
        }
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static Activity start(Class<? extends Activity> cls, Intent intent) throws Exception {
        Activity editor = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return editor;
    }

    private static PanelView panel(Activity editor) {
        // The editor's panel is the first child of panel_ll.
        return (PanelView) ((ViewGroup) editor.findViewById(R.id.panel_ll)).getChildAt(0);
    }

    private static RecyclerView menu(Activity editor) {
        return panel(editor).getMenuBar();
    }

    private static RecyclerView items(Activity editor) {
        // The list and slider are looked up in the panel's current content, so they belong to
        // whichever menu entry was clicked last.
        return find(panel(editor).getContent(), RecyclerView.class);
    }

    private static SeekBar slider(Activity editor) {
        return find(panel(editor).getContent(), SeekBar.class);
    }

    private static void slide(Activity editor, int progress) throws Exception {
        // setProgress fires the slider's change listener, and idle lets the re-render finish
        // before the next save.
        slider(editor).setProgress(progress);
        idle();
    }

    /** Done: the preview opens on the saved JPEG. */
    private static Bitmap save(Activity editor) throws Exception {
        // Each save starts a preview. Popping its intent lets successive saves read their own
        // output paths.
        editor.findViewById(R.id.action_done).performClick();
        idle();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return BitmapFactory.decodeFile(preview.getStringExtra("INTENT_OUT_PATH"));
    }

    private static Bitmap saveDifferent(Activity editor, Bitmap before) throws Exception {
        Bitmap after = save(editor);
        // sameAs compares size, config and pixels, so a save that changed nothing fails the step.
        assertFalse(after.sameAs(before));
        return after;
    }

    /** Home 102 with 2, 3, 4 photos: target and adjust group per count, templates, swap, cascade, blur, guide. */
    @Test
    public void blendEditorBlendsTwoToFourPhotos() throws Exception {
        // These are the target view names for 2, 3 and 4 photos, indexed by n - 2.
        String[] targets = {"BlenderTwoTarget", "BlenderThreeTarget", "BlenderFourTarget"};
        for (int n = 2; n <= 4; n++) {
            Activity editor = open("102", n, ZoomEditorActivity.class);
            View view = ((ViewGroup) editor.findViewById(R.id.preview_fl)).getChildAt(0);
            assertEquals(targets[n - 2], view.getClass().getSimpleName());
            // The blender_sg group holds one child per photo.
            assertEquals(n, ((ViewGroup) editor.findViewById(R.id.blender_sg)).getChildCount());
            click(menu(editor), 0);
            if (n == 2) {
                // the Average thumbnail blends the sample with its mirror image: alike on both sides
                Bitmap average = ((BitmapDrawable) find(items(editor).getChildAt(1), ImageView.class).getDrawable()).getBitmap();
                // x 16 and x 47 lie at equal distances either side of x 31.5.
                assertNear(average.getPixel(16, 32), average.getPixel(47, 32));
            }
            click(items(editor), 0);
            Bitmap first = save(editor);
            click(menu(editor), 0);
            click(items(editor), 3);
            Bitmap framed = saveDifferent(editor, first);
            if (n == 2) {
                // template 3 shows the second photo in a window at the top right of the first
                assertNear(COLORS[3], framed.getPixel(50, 50));
                assertNear(COLORS[2], framed.getPixel(750, 300));
            }
            editor.findViewById(R.id.action_swap).performClick();
            Bitmap swapped = saveDifferent(editor, framed);
            click(menu(editor), 0);
            slide(editor, 2);
            Bitmap cascaded = saveDifferent(editor, swapped);
            // Menu 9 holds the blur slider, which is set to 80 before the save.
            click(menu(editor), 9);
            slide(editor, 80);
            Bitmap blurred = saveDifferent(editor, cascaded);
            // adjust1 is used only with three or four photos, matching the adjust group that
            // changes with the count.
            if (n > 2) {
                editor.findViewById(R.id.blender_adjust1).performClick();
                idle();
                saveDifferent(editor, blurred);
            }
            editor.findViewById(R.id.action_help).performClick();
            idle();
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.guide_ok).isShown());
        }
    }

    /** The first template is INTENT_TEMPLATE_INDEX, 1 when out of range, 2 when both photos are one. */
    @Test
    public void blendTemplateIndexFallsBack() throws Exception {
        String a = new File(temp.getRoot(), "p0.jpg").getPath();
        String b = new File(temp.getRoot(), "p1.jpg").getPath();
        // In the first case index 3 is kept. Index 9 is out of range and falls back to 1. Two
        // identical paths fall back to 2 even though 3 is asked for.
        String[][] paths = {{a, b}, {a, b}, {a, a}};
        int[] index = {3, 9, 3};
        int[] expected = {3, 1, 2};
        for (int i = 0; i < 3; i++) {
            // The editor is started directly with INTENT_PATHS, skipping the launcher and the
            // picker.
            Activity editor = start(ZoomEditorActivity.class, new Intent()
                    .putExtra("INTENT_PATHS", paths[i]).putExtra("INTENT_TEMPLATE_INDEX", index[i]));
            click(menu(editor), 0);
            // The selected item marks the template in use. It must be laid out for
            // findViewHolderForAdapterPosition to return it.
            assertTrue(items(editor).findViewHolderForAdapterPosition(expected[i]).itemView.isSelected());
        }
    }

    /** Home 104: templates, background and foreground filters on their own layer, frame, mask blur, change of the active layer's photo. */
    @Test
    public void pipEditorLayersFiltersTemplatesAndSaves() throws Exception {
        Activity editor = open("104", 1, PipEditorActivity.class);
        click(menu(editor), 0);
        assertTrue(items(editor).getAdapter().getItemCount() >= 10);
        click(items(editor), 0);
        Bitmap first = save(editor);
        click(menu(editor), 0);
        click(items(editor), 5);
        Bitmap second = saveDifferent(editor, first);
        click(menu(editor), 1);
        // effect_half targets the background layer. The corner at (10, 10) changes, while the
        // centre (400, 300) keeps the previous save's pixel.
        editor.findViewById(R.id.effect_half).performClick();
        click(items(editor), 3);
        Bitmap bg = saveDifferent(editor, second);
        assertFalse(bg.getPixel(10, 10) == second.getPixel(10, 10));
        assertEquals(second.getPixel(400, 300), bg.getPixel(400, 300));
        click(menu(editor), 1);
        // effect_full targets the foreground layer, so this time the centre changes and the corner
        // stays.
        editor.findViewById(R.id.effect_full).performClick();
        click(items(editor), 4);
        Bitmap fg = saveDifferent(editor, bg);
        assertEquals(bg.getPixel(10, 10), fg.getPixel(10, 10));
        assertFalse(bg.getPixel(400, 300) == fg.getPixel(400, 300));
        click(menu(editor), 2);
        click(items(editor), 2);
        Bitmap framed = saveDifferent(editor, fg);
        // Menu 8 holds the mask blur slider.
        click(menu(editor), 8);
        slide(editor, 80);
        Bitmap blurred = saveDifferent(editor, framed);
        click(menu(editor), 1);
        // With the background layer active, the change action swaps in p0. The centre pixel, which
        // belongs to the foreground, must stay as it was.
        editor.findViewById(R.id.effect_half).performClick();
        editor.findViewById(R.id.action_change).performClick();
        idle();
        ShadowActivity.IntentForResult change = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(change.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[]{new File(temp.getRoot(), "p0.jpg").getPath()}));
        Bitmap changed = saveDifferent(editor, blurred);
        assertEquals(blurred.getPixel(400, 300), changed.getPixel(400, 300));
    }

    /** Home 203: the slider maps to 1..11 copies (reopened at (count - 1) / 10), background (of the tilt result too) behind them, frame over them. */
    @Test
    public void cascadeEditorRepeatsPhotoAndSaves() throws Exception {
        Activity editor = open("203", 1, TextEditorActivity.class);
        click(menu(editor), 1);
        // Progress 35 reads back as 30 and progress 100 stays 100, so the count is kept in steps
        // of 10, with 100 being the top of the range.
        slide(editor, 35);
        Bitmap first = save(editor);
        // The corner shows p3's colour, the newest photo, which was picked alone here.
        assertNear(COLORS[3], first.getPixel(10, 10));
        click(menu(editor), 1);
        assertEquals(30, slider(editor).getProgress());
        slide(editor, 100);
        Bitmap second = saveDifferent(editor, first);
        click(menu(editor), 1);
        assertEquals(100, slider(editor).getProgress());
        click(menu(editor), 0);
        // Opening menu 3 after menu 0 applies a background, which must change the save.
        click(menu(editor), 3);
        Bitmap background = saveDifferent(editor, second);
        // the tilt editor's result is the photo the background is made of too
        editor.onBackPressed();
        click(menu(editor), 9);
        ShadowActivity.IntentForResult tilt = shadowOf(editor).getNextStartedActivityForResult();
        // The test itself writes a COLORS[1] photo to the tilt output path and then reports
        // RESULT_OK. The editor reloads from that file, so the corner must differ from the
        // background save.
        photo(new File(tilt.intent.getStringExtra("INTENT_OUT_PATH")), COLORS[1]);
        shadowOf(editor).receiveResult(tilt.intent, Activity.RESULT_OK, new Intent());
        idle();
        Bitmap tilted = save(editor);
        assertNotEquals(background.getPixel(10, 10), tilted.getPixel(10, 10));
        // Menu 6 lists frames, and item 2 must change the save.
        click(menu(editor), 6);
        click(items(editor), 2);
        saveDifferent(editor, tilted);
    }

    /** Home 204: the photo cut by the picked shape, over the picked background. */
    @Test
    public void shapeEditorCutsPhotoAndSaves() throws Exception {
        Activity editor = open("204", 1, FrameEditorActivity.class);
        click(menu(editor), 0);
        click(menu(editor), 1);
        Bitmap first = save(editor);
        // The centre point (512, 300) must show p3 inside the cut shape.
        assertNear(COLORS[3], first.getPixel(512, 300));
        // Menu 4 picks another shape, which must change the save.
        click(menu(editor), 4);
        Bitmap second = saveDifferent(editor, first);
        back(editor);
        click(menu(editor), 1);
        click(menu(editor), 3);
        Bitmap background = saveDifferent(editor, second);
        // a changed photo is what the background is made of too
        editor.onBackPressed();
        editor.findViewById(R.id.action_change).performClick();
        idle();
        ShadowActivity.IntentForResult change = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(change.intent, Activity.RESULT_OK,
                new Intent().putExtra("INTENT_PATHS", new String[]{new File(temp.getRoot(), "p0.jpg").getPath()}));
        // The changed photo p0 also feeds the background, so the corner pixel moves.
        assertNotEquals(background.getPixel(10, 10), save(editor).getPixel(10, 10));
    }

    /** Filters editor tilt menu → tilt editor (1006): blenders and split; its result replaces the photo. */
    @Test
    public void tiltEditorBlendsAndReturnsToCallingEditor() throws Exception {
        Activity filters = open("107", 1, FiltersEditorActivity.class);
        // Menu 5 starts the tilt editor for result, passing an INTENT_OUT_PATH that the tilt
        // editor writes to.
        click(menu(filters), 5);
        ShadowActivity.IntentForResult tilt = shadowOf(filters).getNextStartedActivityForResult();
        Activity editor = start(TiltEditorActivity.class, tilt.intent);
        // Help is shown only where it is handled (the blend editor)
        assertFalse(filters.findViewById(R.id.action_help).isShown() || editor.findViewById(R.id.action_help).isShown());
        String out = tilt.intent.getStringExtra("INTENT_OUT_PATH");
        Bitmap last = null;
        // Positions 2, 6 and 0 each pick a mode, and 0 also sets the slider to 10. Each done
        // writes the output file and finishes. On the first round last is null, and sameAs(null)
        // is false, so the check still passes.
        for (int position : new int[]{2, 6, 0}) {
            click(menu(editor), position);
            if (position == 0) {
                slide(editor, 10);
            }
            editor.findViewById(R.id.action_done).performClick();
            idle();
            assertTrue(editor.isFinishing());
            Bitmap result = BitmapFactory.decodeFile(out);
            assertFalse(result.sameAs(last));
            last = result;
        }
        // After the last mode, the corner still shows p3's colour.
        assertNear(COLORS[3], last.getPixel(10, 10));
        shadowOf(filters).receiveResult(tilt.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        Bitmap saved = save(filters);
        // The filters editor's saved top-right pixel matches the tilt result's, which shows the
        // result replaced its photo.
        assertNear(last.getPixel(last.getWidth() - 10, 10), saved.getPixel(saved.getWidth() - 10, 10));
        // "Large output" in the editor settings doubles the saved side
        PreferenceManager.getDefaultSharedPreferences(filters).edit().putBoolean("PREF_LARGE_OUTPUT", true).commit();
        // With the preference set, the next save is twice as wide as the one before.
        assertEquals(2 * saved.getWidth(), save(filters).getWidth());
    }
}
