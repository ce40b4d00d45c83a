/*
 * Walks the template chooser end to end under Robolectric. From the launcher it taps the home
 * entry tagged 303 and builds the started TemplateActivity from the recorded intent. It then
 * checks the thumbnails on the two pager pages and the editor intent that each tapped template
 * produces. Started activities are only recorded, never run, so each step reads them from the
 * shadow and drives the next step by hand. This includes the permission grant that must come
 * before the first editor opens.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.editor.model.operation.template.SizedTemplate;
import com.velsavex.corephoto.support.templates.TemplateSource;

@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    @Test
    public void tappedTemplateOpensItsCollageEditorWithItsIndex() throws Exception {
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("303").performClick();
        // The click only records an intent, so the chooser is built here from that recorded
        // intent.
        TemplateActivity chooser = Robolectric.buildActivity(TemplateActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs work posted during setup, so the pager pages and their grid children exist before
        // the lookups below.
        ShadowLooper.idleMainLooper();
        GridView grid = page(chooser, R.id.layout_grid_vp);
        GridView curves = page(chooser, R.id.layout_classic_vp);

        // thumbnails drawn, each template its own
        Bitmap one = thumb(grid, 1);
        assertFalse(one.sameAs(thumb(grid, 2)));
        assertFalse(one.sameAs(thumb(curves, 2)));
        // A point centred across and a quarter of the way down must not be plain white, showing
        // that the thumbnail was actually drawn.
        assertTrue(one.getPixel(one.getWidth() / 2, one.getHeight() / 4) != Color.WHITE);

        // the third template for 3 photos, first without storage access
        int position = -1;
        // position starts at -1 and is pre-incremented. With sizes [1,2,3,3,2,3], for example, it
        // stops at 5, the third template of size 3. The list must hold at least three such
        // templates, or get() runs past its end.
        for (int seen = 0; seen < 3; ) {
            if (((SizedTemplate) chooser.getGridTemplates().get(++position)).getSize() == 3) {
                seen++;
            }
        }
        ShadowActivity shadow = shadowOf(chooser);
        // getChildAt(position) assumes the grid's first visible child is item 0 and that this item
        // is laid out.
        grid.performItemClick(grid.getChildAt(position), position, position);
        // Without the storage permission, the first tap only requests it and opens no editor.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Robolectric does not call back on its own, so the grant is recorded and the result is
        // delivered by hand with the same request code.
        shadowOf(chooser.getApplication()).grantPermissions(request.requestedPermissions);
        chooser.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(CollageDEditorActivity.class.getName(), editor.getComponent().getClassName());
        // No photos have been picked yet, so all three paths are null.
        assertArrayEquals(new String[3], editor.getStringArrayExtra("INTENT_PATHS"));
        assertTrue(editor.getStringExtra("INTENT_OUT_PATH").endsWith(".jpg"));
        // Index 2 is the template's rank among the size-3 templates, which the next assertion
        // matches against loadTemplates(3).get(2).
        assertEquals(2, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        assertEquals(((SizedTemplate) chooser.getGridTemplates().get(position)).getCells(),
                ((SizedTemplate) TemplateSource.loadTemplates(3).get(2)).getCells());

        // curve list: 0 blank, 1 one photo, 2 and 3 two photos
        curves.performItemClick(curves.getChildAt(3), 3, 3);
        editor = shadow.getNextStartedActivity();
        assertEquals(CollageSEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getStringArrayExtra("INTENT_PATHS").length);
        // Item 3 is the second two-photo curve, hence index 1.
        assertEquals(1, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        curves.performItemClick(curves.getChildAt(0), 0, 0);
        editor = shadow.getNextStartedActivity();
        assertEquals(CollageFEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
    }

    private static GridView page(TemplateActivity chooser, int pagerId) {
        ViewPager pager = chooser.findViewById(pagerId);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<item>", so
        // this finds the fragment of the page being shown.
        return chooser.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pagerId + ":" + pager.getCurrentItem())
                .getView().findViewById(R.id.ops_gv);
    }

    private static Bitmap thumb(GridView grid, int position) {
        ImageView view = grid.getChildAt(position).findViewById(R.id.op_template);
        // The cast assumes that the thumbnail was set as a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
