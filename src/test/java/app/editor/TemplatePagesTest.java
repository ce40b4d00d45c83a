/*
 * Checks the template chooser in three ways. Its grid and curve lists are split into pages of a
 * fixed count, and its two pagers stay on matching pages. An index computed for a template picks
 * an equal template from the list the editor loads for the same cell count.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.editor.model.operation.template.SizedTemplate;
import app.editor.render.ops.CameraOperation;
import com.velsavex.corephoto.support.templates.TemplateSource;

@RunWith(RobolectricTestRunner.class)
public class TemplatePagesTest {

    /** Two rows per pager (12 a page): 43 grid templates make four pages, 18 curve ones two. */
    @Test
    @Config(qualifiers = "w320dp-h400dp")
    public void pagesSplitTheListsAndTheIndicatorsKeepThePagersInStep() {
        // Runs setup and then idles, so the pagers create their page fragments before they are
        // looked up.
        TemplateActivity chooser = Robolectric.buildActivity(com.brivovia.photolib.TemplateActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager grids = chooser.findViewById(ViewIds.layout_grid_vp);
        ViewPager curves = chooser.findViewById(ViewIds.layout_classic_vp);
        List<CameraOperation> templates = chooser.getGridTemplates();
        assertEquals(12, chooser.getCountPerPage());
        // At 12 per page, 43 grid templates need ceil(43 / 12) = 4 pages and 18 curve templates
        // need 2.
        assertEquals(4, grids.getAdapter().getCount());
        assertEquals(2, curves.getAdapter().getCount());
        // Expected curve page for each grid page: grid page 0 keeps curves on page 0, and grid
        // pages 1 to 3 all leave curves on their last page, 1.
        int[] curvePage = {0, 1, 1, 1};
        for (int p = 0; p < 4; p++) {
            grids.setCurrentItem(p);
            ShadowLooper.idleMainLooper();
            assertEquals(curvePage[p], curves.getCurrentItem());
            // Pages are found by the tag the fragment pager adapter gives them:
            // "android:switcher:" + pager id + ":" + position.
            GridView page = chooser.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + ViewIds.layout_grid_vp + ":" + p).getView()
                    .findViewById(ViewIds.ops_gv);
            // Each page holds 12 except the last, which holds 43 − 36 = 7 on page 3. The page's
            // first cell must draw the thumbnail of template 12 × p.
            assertEquals(Math.min(12, templates.size() - 12 * p), page.getCount());
            ImageView first = page.getChildAt(0).findViewById(ViewIds.op_template);
            assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap()
                    .sameAs(((SizedTemplate) templates.get(12 * p)).drawThumbnail()));
        }
        // Moving curves back to page 0 must bring grids back to page 0 as well.
        curves.setCurrentItem(0);
        assertEquals(0, grids.getCurrentItem());
    }

    /** The index sent to the editor picks the same template from the editor's same-count list. */
    @Test
    public void sameCountIndexPicksTheTemplateInTheEditorsList() {
        // The activity is built without setup, since only its template lists and its index lookup
        // are used.
        TemplateActivity chooser = Robolectric.buildActivity(com.brivovia.photolib.TemplateActivity.class).get();
        for (boolean curve : new boolean[]{false, true}) {
            List<CameraOperation> all = curve ? chooser.getCurveTemplates() : chooser.getGridTemplates();
            for (CameraOperation t : all) {
                int size = ((SizedTemplate) t).getSize();
                // Templates with size 0 have no same-count list to look in, so they are skipped.
                if (size == 0) {
                    continue;
                }
                // Curve templates are looked up in the layout list for their size and grid
                // templates in the plain list.
                List<CameraOperation> editors = curve ? TemplateSource.loadLayoutTemplates(size) : TemplateSource.loadTemplates(size);
                SizedTemplate picked = (SizedTemplate) editors.get(chooser.indexOfTemplate(all, size, t));
                assertEquals(t.getClass(), picked.getClass());
                assertEquals(((SizedTemplate) t).getCells(), picked.getCells());
            }
        }
    }
}
