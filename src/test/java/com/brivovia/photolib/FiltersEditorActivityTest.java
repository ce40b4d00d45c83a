/*
 * Walks the single-photo filters editor from home entry 107 through the picker, each menu tool,
 * reset, two saves and the preview, checking both drawn preview pixels and decoded output files.
 * The static helpers are shared with the collage and gallery tests: photo writes a solid JPEG,
 * idle advances the main looper while giving background threads real time, click lays a list out
 * so that a position has a view holder, find searches a view tree, snapshot and corner render a
 * view, and assertNear compares colours with a tolerance.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.photo.editor.ui.PanelView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h640dp")
public class FiltersEditorActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** Home 107 → picker → Filters editor: effects, stickers, text, draw, tilt, reset, done → preview. */
    @Test
    public void homeFiltersEditorEditsPhotoAndSavesIt() throws Exception {
        // The only photo in the folder, in a colour that the preview corner is later compared
        // against.
        photo(temp.newFile("p.jpg"), 0xff3080c0);
        MediaProvider.setFolder(temp.getRoot());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("107").performClick();
        // The picker is started for a result, and its reply is handed back to home by hand below.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, pick.intent).setup().get();
        // Five idle rounds give the background album load time to arrive.
        for (int i = 0; i < 5; i++) {
            idle(); // the albums load in the background
        }
        RecyclerView albums = picker.findViewById(R.id.photo_grid_rv);
        // The first tap opens the album and the second, after the grid refreshes, picks the photo.
        albums.getChildAt(0).performClick();
        idle();
        albums.getChildAt(0).performClick();
        // Forwards the picker's result code and intent to home, which then starts the editor.
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent open = shadowOf(home).getNextStartedActivity();
        FiltersEditorActivity editor = Robolectric.buildActivity(FiltersEditorActivity.class, open).setup().get();
        idle();

        View view = ((ViewGroup) editor.findViewById(R.id.preview_fl)).getChildAt(0);
        assertNear(0xff3080c0, corner(view));
        PanelView panel = (PanelView) ((ViewGroup) editor.findViewById(R.id.panel_ll)).getChildAt(0);
        RecyclerView menu = panel.getMenuBar();
        click(menu, 0);
        RecyclerView effects = (RecyclerView) panel.getContent().getChildAt(0);
        // Two different effects must give two different corner colours, both unlike the source.
        click(effects, 1);
        int effect1 = corner(view);
        click(effects, 2);
        int effect2 = corner(view);
        assertNotEquals(effect1, effect2);
        assertNotEquals(0xff3080c0, effect2);

        Bitmap before = snapshot(view);
        click(menu, 1);
        // Picks the first sticker from the list in the full-screen overlay and confirms it.
        click(find(editor.findViewById(R.id.full_fl), RecyclerView.class), 0);
        editor.findViewById(R.id.sticker_done_btn).performClick();
        idle();
        Bitmap withSticker = snapshot(view);
        assertFalse(withSticker.sameAs(before));
        back(editor);

        click(menu, 2);
        find(editor.findViewById(R.id.full_fl), EditText.class).setText("Hi");
        ((ViewGroup) find(editor.findViewById(R.id.full_fl), EditText.class).getParent()).getChildAt(1).performClick();
        idle();
        assertFalse(snapshot(view).sameAs(withSticker));
        back(editor);

        click(menu, 3);
        View drawing = editor.findViewById(R.id.drawingView);
        long t = SystemClock.uptimeMillis();
        // A horizontal stroke across the full 400-pixel width at y = 200, sent as DOWN and UP
        // only.
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 200, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, 200, 0));
        editor.onBackPressed();
        idle();

        click(menu, 5);
        // Menu item 5 starts the tilt editor for result 1006; the test only checks the request and
        // does not complete it.
        ShadowActivity.IntentForResult tilt = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TiltEditorActivity.class.getName(), tilt.intent.getComponent().getClassName());
        assertEquals(1006, tilt.requestCode);

        editor.findViewById(R.id.action_reset).performClick();
        idle();
        // Reset brings the preview corner back to the source colour.
        assertNear(0xff3080c0, corner(view));

        click(menu, 0);
        click((RecyclerView) panel.getContent().getChildAt(0), 2);
        editor.findViewById(R.id.action_done).performClick();
        idle();
        // The output path comes from the editor's own opening intent and must reach the preview
        // unchanged.
        String out = open.getStringExtra("INTENT_OUT_PATH");
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(out, preview.getStringExtra("INTENT_OUT_PATH"));
        Activity shown = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.preview_iv)).getDrawable());
        Bitmap saved = BitmapFactory.decodeFile(out);
        assertNear(effect2, saved.getPixel(2, 2));
        // The 200×150 photo fills a 400-wide preview at 300 high, so the stroke at y = 200 sits at
        // two thirds of the saved height; x at one eighth of the width lies on the stroke. It is
        // still red even after reset.
        assertNear(Color.RED, saved.getPixel(saved.getWidth() / 8, saved.getHeight() * 200 / 300));

        click(menu, 0);
        click((RecyclerView) panel.getContent().getChildAt(0), 1);
        editor.findViewById(R.id.action_done).performClick();
        idle();
        Bitmap second = BitmapFactory.decodeFile(shadowOf(editor).getNextStartedActivity().getStringExtra("INTENT_OUT_PATH"));
        // A second save with effect 1 writes a new file whose corner follows that effect.
        assertNear(effect1, second.getPixel(2, 2));

        // stickers up to 10 (one is placed), then the eleventh is refused
        click(menu, 1);
        ViewGroup pages = find(editor.findViewById(R.id.full_fl), androidx.viewpager.widget.ViewPager.class);
        // Nine stickers are added on top of the one already placed: i = 0–5 go to page 0 items
        // 0–5, and i = 6–8 go to page 1 items 0–2.
        for (int i = 0; i < 9; i++) {
            click((RecyclerView) pages.getChildAt(i / 6), i % 6);
        }
        editor.findViewById(R.id.sticker_done_btn).performClick();
        idle();
        back(editor);
        click(menu, 1);
        // With ten stickers placed, opening stickers again only shows the limit toast, and the
        // overlay stays empty.
        assertEquals(editor.getString(R.string.str_max_sticker, 10), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.full_fl)).getChildCount());
        editor.onBackPressed();
        // Back from the main menu finishes at once here, with no confirmation.
        assertTrue(editor.isFinishing());
    }

    /**
     * A 200×150 photo in one colour, saved as a JPEG at quality 95; the slight colour shift from
     * compression is why callers compare with a tolerance.
     */
    public static File photo(File file, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Ten rounds of 100 ms of looper time each, with a 10 ms real sleep between them so that work
     * on other threads can finish and post back to the main thread.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The selected item's panel is closed, then the item is let go: the main menu is back. */
    public static void back(Activity editor) throws InterruptedException {
        // The first press closes the open item's panel and the second lets go of the item.
        editor.onBackPressed();
        editor.onBackPressed();
        idle();
    }

    /**
     * Idles, scrolls to the position, then measures and lays the list out again at its current
     * size so that a view holder exists there. findViewHolderForAdapterPosition gives null for a
     * position that was not laid out, and the click would then fail.
     */
    public static void click(RecyclerView list, int position) throws InterruptedException {
        idle();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Depth-first search in child order that also tests v itself; returns the first match, or null
     * if none is found.
     */
    public static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static Bitmap snapshot(View v) {
        // Renders the view at its current size; a view that has not been laid out has zero size,
        // which createBitmap rejects.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    public static int corner(View v) {
        // Pixel (4, 4) sits just inside the corner, away from the outermost edge.
        return snapshot(v).getPixel(4, 4);
    }

    public static void assertNear(int expected, int actual) {
        // Summed per-channel distance, ignoring alpha; under 24 passes, and the failure message
        // shows both colours in hex.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual), d < 24);
    }
}
