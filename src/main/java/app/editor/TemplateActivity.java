/*
 * Lists grid and curve templates as square thumbnails in two paged grids, then opens an editor for
 * the template the user picks. Nothing is built until the grid pager's first layout, because its
 * measured size decides how many thumbnails fit on one page. computeLayout then loads both lists,
 * sizes their thumbnails, creates the thumbnail loader, builds both pagers and links their
 * indicators. startEditor first requires storage access and remembers the choice so the permission
 * callback can retry. It turns the template kind into a code that subclasses resolve to an editor
 * class through getEditorClass. A successful editor result flagged as done finishes this screen as
 * well.
 */
package app.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.editor.image.ThumbnailCache;
import app.editor.image.ThumbnailLoader;
import app.editor.render.ops.CameraOperation;
import app.editor.util.AppLog;
import app.editor.model.operation.template.BlankTemplate;
import app.editor.model.operation.template.SizedTemplate;
import app.editor.model.operation.template.curve.CurveTemplate;

import com.velsavex.corephoto.support.FileNames;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.templates.TemplateSource;
import com.velsavex.corephoto.view.adapter.PhotoPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends AppCompatActivity {
    /**
     * Thumbnails per page, set by computeLayout and handed to each PhotoPagerAdapter. It stays 0
     * until a layout with a non-zero size has happened.
     */
    private int countPerPage;

    /**
     * setupPager overwrites this on each call, so after computeLayout it holds the curve pager's
     * adapter.
     */
    protected androidx.fragment.app.FragmentPagerAdapter adapter;

    private ThumbnailLoader imageLoader;

    protected List<CameraOperation> curveTemplates;
    protected List<CameraOperation> gridTemplates;

    /**
     * Remembers the template across a permission request, so onRequestPermissionsResult can call
     * startEditor again.
     */
    private CameraOperation selectedTemplate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_template);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final ViewPager gridVp = (ViewPager) findViewById(ViewIds.layout_grid_vp);
        gridVp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the layout work runs only once; sizes are read
                // here because the pager has no width or height before layout.
                gridVp.getViewTreeObserver().removeOnGlobalLayoutListener(this);//调用回来的时候 删除监听
                //得到宽度和高度
                int vpWidth = gridVp.getWidth();
                int vpHeight = gridVp.getHeight();

                AppLog.d("TemplateActivity", "vpWidth:" + vpWidth + " vpHeight:" + vpHeight);
                computeLayout(vpWidth, vpHeight);
            }
        });

        initExtras();
    }

    protected void initExtras() {

    }

    private void computeLayout(int vpWidth, int vpHeight) {
        // Because the listener is already removed, a zero size means the pagers are never built.
        if (vpWidth == 0 || vpHeight == 0) {
            return;
        }
        //一行6个图
        int num = 6;
        // Six square cells per row, and the rows are whatever fits. For example, 1080x540 gives
        // cells of 180, 3 rows and 18 per page.
        int op_item_width = vpWidth / num;
        int op_item_height = op_item_width;
        int numOfRows = vpHeight / op_item_height;

        int countPerPage = num * numOfRows;

        AppLog.d("TemplateActivity", "numOfRows:" + numOfRows + " countPerPage:" + countPerPage);

        this.countPerPage = countPerPage;
        // A pager shorter than one cell gives 0 per page, which stops here before the page counts
        // below divide by it.
        if (countPerPage == 0) {
            return;
        }

        gridTemplates = getGridTemplates();
        curveTemplates = getCurveTemplates();

        // Takes the op_padding_width dimension off the cell four times. For example, a cell of 180
        // with padding 10 gives 140. The casts assume every template is a SizedTemplate; any other
        // element throws ClassCastException in these loops.
        int imageSideLength = op_item_width - 2 * getResources().getDimensionPixelSize(ResDimen.op_padding_width) * 2;
        for (SizedTemplate t : (List<SizedTemplate>) (List) gridTemplates) {
            t.setThumbSize(imageSideLength);
        }
        for (SizedTemplate t : (List<SizedTemplate>) (List) curveTemplates) {
            t.setThumbSize(imageSideLength);
        }

        final BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and has no alpha channel.
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        final ThumbnailCache.ThumbnailConfig config = new ThumbnailCache.ThumbnailConfig(this, "myopthumb");
        config.setCacheSizePercent(0.25f);
        imageLoader = new ThumbnailLoader(this, imageSideLength, decodingOptions);
        imageLoader.setImageCache(getSupportFragmentManager(), config);

        // The last argument tells the adapter the kind of page: 1 for grid and 2 for curve.
        final CirclePageIndicator gridTabs = setupPager(ViewIds.layout_grid_vp, ViewIds.indicator_grid, getGridTemplates().size(), 1);
        final CirclePageIndicator curveTabs = setupPager(ViewIds.layout_classic_vp, ViewIds.indicator_curve, getCurveTemplates().size(), 2);

        // Ceiling division. For example, 20 templates at 18 per page gives 1 + 1 = 2 pages.
        final int numOfGridPages = getGridTemplates().size() / countPerPage + (getGridTemplates().size() % countPerPage == 0 ? 0 : 1);
        final int numOfCurvePages = getCurveTemplates().size() / countPerPage + (getCurveTemplates().size() % countPerPage == 0 ? 0 : 1);
        // keep the two tabs on the same page where the other tab has one
        gridTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < numOfCurvePages) {
                    curveTabs.setCurrentItem(position);
                }
            }
        });

        curveTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < numOfGridPages) {
                    gridTabs.setCurrentItem(position);
                }
            }
        });
    }
    /**
     * Returns the position of target among only the templates whose size equals size, or 0 when
     * target is absent. For example, with sizes [2,3,2] and the third template as target, the
     * result is 1.
     */
    protected int indexOfTemplate(List<CameraOperation> templates, int size, CameraOperation target){
        List<CameraOperation> sameNumOfPhotoTemplates = new ArrayList<CameraOperation>();
        for(CameraOperation template : templates){
            if(((SizedTemplate)template).getSize() == size){
                sameNumOfPhotoTemplates.add(template);
            }
        }

        int index = sameNumOfPhotoTemplates.indexOf(target);
        return index == -1 ? 0 : index;
    }
    //加载缩略图
    public void loadThumbnail(final ImageView thumb, CameraOperation operation) {
        if(thumb == null || operation == null) {
            return;
        }
        // The key combines the class name with the identity hash, so two distinct template objects
        // never share a key even if they are equal. imageLoader exists only after computeLayout
        // has run with a non-zero page count.
        imageLoader.loadImage(operation.getClass().getName() + "@" + System.identityHashCode(operation), new Object[]{2, operation}, thumb);
    }

    private CirclePageIndicator setupPager(int layoutVp, int indicator, int size, int photosType) {
        final ViewPager viewPager = (ViewPager) findViewById(layoutVp);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager(), size, photosType, countPerPage);
        viewPager.setAdapter(adapter);

        final CirclePageIndicator tabs = (CirclePageIndicator) findViewById(indicator);
        tabs.setViewPager(viewPager);
        return tabs;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (imageLoader != null) {
            imageLoader.setPauseWork(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imageLoader != null) {
            // Pauses pending work and flushes the cache, but leaves early exit off so tasks can
            // continue when the screen resumes.
            imageLoader.setExitTasksEarly(false);
            imageLoader.setPauseWork(true);
            imageLoader.flushCache();
        }
    }

    @Override
    public void onDestroy() {
        if (imageLoader != null) {
            imageLoader.destroy();
        }
        super.onDestroy();
    }

    /** the editor activity to open for a blank (3), curve (2) or grid (1) template */
    protected Class<?> getEditorClass(int requestCode) {
        // Returns null here, so subclasses must override it to give the intent a target class.
        return null;
    }

    public void startEditor(CameraOperation selectedTemplate) {
        this.selectedTemplate = selectedTemplate;
        // Asks for storage access and stops; the permission callback calls back in with the
        // remembered template.
        if (!PermissionHelper.hasStorageAccess(this)) {
            PermissionHelper.requestStorageAccess(this, false);
            return;
        }

        // Size is the template's photo count. A blank template uses code 3 and index 0, a curve
        // template uses code 2, and anything else is treated as a grid with code 1.
        final int size = ((SizedTemplate) selectedTemplate).getSize();
        int index = 0;
        int requestCode = 1;

        if (selectedTemplate instanceof BlankTemplate){
            requestCode = 3;
        }else if (selectedTemplate instanceof CurveTemplate){
            requestCode = 2;
            index = indexOfTemplate(curveTemplates, size, selectedTemplate);
        }else {
            index = indexOfTemplate(gridTemplates, size, selectedTemplate);
        }

        Intent intent = new Intent(TemplateActivity.this, getEditorClass(requestCode));
        //每张图一个空位
        String[] sourcePaths = new String[size];
        File outputFile = new File(FileNames.getInstance().getOutputDir(), FileNames.newFileName() + ".jpg");
        intent.putExtra("INTENT_PATHS", sourcePaths);
        intent.putExtra("INTENT_OUT_PATH", outputFile.getAbsolutePath());
        intent.putExtra("INTENT_TEMPLATE_INDEX", index);
        // requestCode above only picks the editor class; the activity is always started with 1,
        // which is the code onActivityResult checks for.
        int REQUEST_CODE_IMAGE_EDITOR = 1;
        startActivityForResult(intent, REQUEST_CODE_IMAGE_EDITOR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries only when access is now granted; a denial leaves the screen as it is.
        if (PermissionHelper.hasStorageAccess(this)) {
            startEditor(selectedTemplate);
        }
    }

    public List<CameraOperation> getCurveTemplates() {
        if (curveTemplates == null) {
            curveTemplates = TemplateSource.loadCurveTemplates();
            // Lazy loading adds the blank template at position 0 of the curve list exactly once.
            curveTemplates.add(0, new BlankTemplate());
        }
        return curveTemplates;
    }

    public List<CameraOperation> getGridTemplates() {
        if (gridTemplates == null) {
            gridTemplates = TemplateSource.loadGridTemplates();
        }
        return gridTemplates;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the done flag back to the caller and closes this screen, so finishing spreads up
        // the chain of screens.
        if(resultCode == RESULT_OK && requestCode == 1 && intent != null){
            if(intent.getBooleanExtra("INTENT_DONE_TO_FINISH", false)){
                Intent result = new Intent();
                result.putExtra("INTENT_DONE_TO_FINISH", true);
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. Every item returns true, so any selection is reported as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    public int getCountPerPage() {
        return countPerPage;
    }
}
