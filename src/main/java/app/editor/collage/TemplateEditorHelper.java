/*
 * Runs the template-collage editor on a CollageView and adds four on-screen resize handles around
 * the selected shape's viewport. Templates are loaded for the image count in initHelper. The
 * current template can change from the layout menu or from random tags, each time through
 * setLayout, applyLayoutChange and invalidateLayout. handlesVisible records whether the handles
 * are shown. Selection and touch callbacks either place the handles from the view's viewport or
 * park them at x -3000, and resetOverlayHandles hides them. Border width and radius are scaled
 * between control and view values by 20 and 10.
 */
package app.editor.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.editor.EditorCameraSettingsActivity;
import app.editor.ResString;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditor;
import app.editor.render.CollageView;
import app.editor.render.frame.EditorFrame;
import app.editor.render.frame.TemplateFrame;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.editor.render.ops.shape.ShapeOperation;
import app.editor.render.target.OperationTarget;
import app.photo.editor.config.EditorArgs;
import app.camera.base.PanelHelper;
import app.camera.blend.panel.BlendHelper;
import app.camera.blend.panel.helper.FilterHelper;
import app.camera.blend.panel.helper.StickerHelper;

import com.velsavex.corephoto.support.FileNames;
import com.velsavex.corephoto.support.templates.TemplateSource;

import java.util.ArrayList;
import java.util.List;

public class TemplateEditorHelper extends CollageMainHelper {

    /**
     * True while a shape or template frame is selected. findHelperFor and resetOverlayHandles
     * clear it, and onItemTouched moves the handles only while it holds.
     */
    private boolean                          handlesVisible              = false;

    /**
     * Four edge handles found under the root view, positioned in the order 0 to 3 by
     * updateResizeHandles. They are parked at x -3000 whenever they are hidden.
     */
    private ImageView[]                      resizeHandles               = new ImageView[4];
    /**
     * Half a handle's height in pixels, computed lazily. It stays 0 until a handle reports a
     * height, so it is retried on each update.
     */
    private int                              handleSize;

    /**
     * Templates for the current image count, filled by initHelper. Every layout pick draws from
     * this list.
     */
    private List<CameraOperation>            templates;
    /**
     * Active template. initHelper only picks one while this is null.
     */
    protected CameraOperation                currentLayout;

    public TemplateEditorHelper(BaseEditor activity) {
	this(activity, activity.findViewById(ViewIds.root_rl), null);
    }

    public TemplateEditorHelper(BaseEditor activity, View rootView, EditorArgs callback) {
	super(activity, rootView, callback);
	// The handles are looked up under rootView. renderView is used right after, so it must already
	// exist once super returns.
	resizeHandles[0] = (ImageView) rootView.findViewById(ViewIds.resize_handle1);
	resizeHandles[1] = (ImageView) rootView.findViewById(ViewIds.resize_handle2);
	resizeHandles[2] = (ImageView) rootView.findViewById(ViewIds.resize_handle3);
	resizeHandles[3] = (ImageView) rootView.findViewById(ViewIds.resize_handle4);

	// show the handles once the view is laid out, but keep them off screen
	renderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	    @Override
	    public void onGlobalLayout() {
		// Makes the handles visible but moves them to x -3000, so they are laid out without
		// showing until updateResizeHandles places them.
		resizeHandles[0].setVisibility(View.VISIBLE);
		resizeHandles[1].setVisibility(View.VISIBLE);
		resizeHandles[2].setVisibility(View.VISIBLE);
		resizeHandles[3].setVisibility(View.VISIBLE);
		resizeHandles[0].setX(-3000);
		resizeHandles[1].setX(-3000);
		resizeHandles[2].setX(-3000);
		resizeHandles[3].setX(-3000);
		resizeHandles[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
	    }
	});
    }

    private void updateResizeHandles() {
	// The view moves run through runOnUiThread. With no viewport, all four handles are parked.
	activity.runOnUiThread(() -> {
	    final RectF viewport = ((CollageView) renderView).getViewPort();
	    if (viewport != null) {
		if (handleSize == 0)
		    handleSize = resizeHandles[0].getHeight() / 2;
		// Viewport values are fractions of the view: left plus right/2 gives the horizontal
		// midpoint, and 1 - top flips the vertical axis. With left 0.1, right 0.6, top 0.2, bottom
		// 0.6, a 1000x1000 view and a handleSize of 20, handle 0 lands at x 380, y 780 before
		// offsetX is added.
		int l = (int)((viewport.left + viewport.right / 2) * renderView.getWidth()) - handleSize;
		int t = (int)((1 - viewport.top) * renderView.getHeight()) - handleSize;
		resizeHandles[0].setX(l + offsetX);
		resizeHandles[0].setY(t);

		// Handle 1 sits at left + right and halfway through the vertical span. The same example
		// gives x 680, y 480.
		l = (int)((viewport.left + viewport.right) * renderView.getWidth()) - handleSize;
		t = (int)((1 - viewport.top - viewport.bottom / 2) * renderView.getHeight()) - handleSize;
		resizeHandles[1].setX(l + offsetX);
		resizeHandles[1].setY(t);

		// Handle 2 shares handle 0's x but uses 1 - top - bottom for y. The example gives y 180.
		l = (int)((viewport.left + viewport.right / 2) * renderView.getWidth()) - handleSize;
		t = (int)((1 - viewport.top - viewport.bottom) * renderView.getHeight()) - handleSize;
		resizeHandles[2].setX(l + offsetX);
		resizeHandles[2].setY(t);

		// Handle 3 mirrors handle 1 at the left edge. The example gives x 80, y 480.
		l = (int)(viewport.left * renderView.getWidth()) - handleSize;
		t = (int)((1 - viewport.top - viewport.bottom / 2) * renderView.getHeight()) - handleSize;
		resizeHandles[3].setX(l + offsetX);
		resizeHandles[3].setY(t);
	    } else {
		resizeHandles[0].setX(-3000);
		resizeHandles[1].setX(-3000);
		resizeHandles[2].setX(-3000);
		resizeHandles[3].setX(-3000);
	    }
	});
    }

    /**
     * Uses the same three steps as the layout menu: set, apply, then invalidate. It requires
     * templates to have been loaded by initHelper.
     */
    private void randomizeLayout() {
	currentLayout = pickRandom(templates);
	((CollageView) renderView).setLayout(currentLayout);
	((CollageView) renderView).applyLayoutChange();
	((CollageView) renderView).invalidateLayout();
    }

    @Override
    protected void addMenuItems() {
	// Built once. Ids 101 and 102 are handled in onMenuClick here.
	if (menuItems == null) {
	    menuItems = new ArrayList<>();
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_collage_layout), "menus/menu_layout.png", 101));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_border), "menus/menu_border_adjust.png", 102));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_bg), "menus/menu_bg.png", 8));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_effect), "menus/menu_effect.png", 1));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_draw), "menus/menu_draw.png", 15));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_random), "menus/menu_random.png", 11));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_sticker), "menus/menu_sticker.png", 10));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_text), "menus/menu_text.png", 5));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_reso), "menus/menu_reso.png", 3));
	}
    }

    public boolean hasChanges() {
	return ((CollageView) renderView).hasChanges();
    }

    @Override
    public void onEditorReady() {
	super.onEditorReady();
	pushOperation();
    }

    @Override
    public void onMenuSelected(int position) {
	// The index and the disabled actions are set for every mode before dispatch. Mode 1 changes
	// the filter. Mode 101 applies the picked template with the same set, apply and invalidate
	// steps as randomizeLayout, then requests a render. Other modes go to super.
	selectedIndex = position;
	setActionsEnabled(false);
	final CameraOperation o = currentItems.get(position);
	switch (menuMode) {
	    case 1: {
		selectedFilter = o;
		selectedIndex = position;
		pushOperation();
		break;
	    }

	    case 101: {
		currentLayout = currentItems.get(position);
		((CollageView) renderView).setLayout(currentLayout);
		((CollageView) renderView).applyLayoutChange();
		((CollageView) renderView).invalidateLayout();
		renderView.requestRender();
		break;
	    }

	    default: {
		super.onMenuSelected(position);
	    }
	}
    }

    @Override
    public void onItemSelected(EditorFrame item) {
	// Runs on the UI thread. A ShapeOperation shows and positions the handles instead of going to
	// super, so the superclass selection handling is skipped for it.
	activity.runOnUiThread(() -> {
	    if (item instanceof ShapeOperation) {
		handlesVisible = true;
		updateResizeHandles();
	    } else {
		super.onItemSelected(item);
	    }
	});
    }

    /**
     * The value is divided by 20 for the view and rendered at once. showBorderControls multiplies
     * by 20, so a slider value of 10 gives width 0.5 and reopens at 10.
     */
    @Override
    public void onSplitChanged(float value) {
	((CollageView) renderView).setBorderWidth(value / 20f);
	renderView.requestRender();
    }

    @Override
    public void replaceImagePath(String image) {
	// A null path is ignored, and imagePaths is left as it is.
	if (image != null) {
	    ((CollageView) renderView).setImagePath(image);
	}
    }

    @Override
    public void onMenuClick(int position) {
	if (position >= menuItems.size())
	    return;

	MenuEntry menuItem = (MenuEntry) menuItems.get(position);
	addMenuItems();
	AnimatorListenerAdapter adapter;
	// Ids 101 and 102 only build a listener for the shared finishOptionPanel call below. Other ids
	// go to super and return before that call.
	switch (menuItem.getMenuId()) {
	    case 102: {
		adapter = new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
			// Radius is scaled by 10 here to match onRadiusChanged, while LayoutEditorHelper uses
			// 5.
			showBorderControls(102, ((CollageView) renderView).getBorderWidth() * 20, ((CollageView) renderView).getBorderRadius() * 10);
		    }
		};
		break;
	    }

	    case 101: {
		adapter = new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
			currentItems = templates;
			// -1 when currentLayout is not in templates.
			selectedIndex = templates.indexOf(currentLayout);
			onPanelShow(101);
		    }
		};
		break;
	    }

	    default: {
		super.onMenuClick(position);
		return;
	    }
	}

	finishOptionPanel(adapter);
    }

    @Override
    public void onItemTouched(EditorFrame item) {
	// While the handles are shown, touching a shape only moves them. Any other touch parks them on
	// the UI thread and then passes the touch to super.
	if (handlesVisible && item instanceof ShapeOperation) {
	    updateResizeHandles();
	} else {
	    activity.runOnUiThread(() -> {
		resizeHandles[0].setX(-3000);
		resizeHandles[1].setX(-3000);
		resizeHandles[2].setX(-3000);
		resizeHandles[3].setX(-3000);
	    });
	    super.onItemTouched(item);
	}
    }

    @Override
    protected PanelHelper findHelperFor(EditorFrame o) {
	PanelHelper result = null;
	// Cleared first, so any frame other than a TemplateFrame, including null, leaves the handles
	// hidden. The handles are then placed or parked to match.
	handlesVisible = false;
	if (o == null) {
	} else if (o instanceof TemplateFrame) {
	    handlesVisible = true;
	    result = collagePanel;
	} else {
	    result = super.findHelperFor(o);
	}

	if (handlesVisible) {
	    updateResizeHandles();
	} else {
	    resizeHandles[0].setX(-3000);
	    resizeHandles[1].setX(-3000);
	    resizeHandles[2].setX(-3000);
	    resizeHandles[3].setX(-3000);
	}

	return result;
    }

    /**
     * The control value is divided by 10, so 20 becomes a radius of 2, and the view rerenders.
     */
    @Override
    public void onRadiusChanged(float borderRadius) {
	((CollageView) renderView).setBorderRadius(borderRadius / 10f);
	renderView.requestRender();
    }

    public void replaceImage(String image) {
	if (image != null) {
	    // Replaces the first path, so imagePaths must hold at least one entry, or set(0) throws
	    // IndexOutOfBoundsException.
	    imagePaths.set(0, image);
	    ((CollageView) renderView).setImage(image);
	}
    }

    @Override
    public void onCheckedAction(int actionId) {
	if (actionId == ViewIds.action_add) {
	    // The empty-slot count is taken at tap time. With none, a toast is shown. Otherwise
	    // menuMode becomes -1 and the picker opens for that many images after the panel closes.
	    final int numOfEmptyOverlays = ((CollageView) renderView).getNumOfEmptyOverlays();
	    if (numOfEmptyOverlays > 0) {
		AnimatorListenerAdapter adapter;

		adapter = new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
			launchMultiPicker(numOfEmptyOverlays);
		    }
		};

		menuMode = -1;
		finishOptionPanel(adapter);
	    } else {
		FileNames.showToast(activity, activity.getString(ResString.str_all_grids_filled));
	    }
	} else {
	    super.onCheckedAction(actionId);
	}
    }

    @Override
    protected void createRenderer() {
	renderView = new CollageView(activity, this, logBuilder);
    }

    @Override
    protected void initHelper() {
	// With no image paths, the overlay count decides the template size: 0 paths and 3 overlays
	// loads templates for 3.
	final int sz = imagePaths.size();
	templates = TemplateSource.loadTemplates(sz == 0 ? overlays.size() : sz);
	int index;
	// The INTENT_TEMPLATE_INDEX extra wins over a random index. An index at or past the end
	// becomes 0, so 9 with 6 templates gives 0.
	if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
	    index = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
	} else {
	    index = (int) (Math.random() * templates.size());
	}

	if (currentLayout == null) {
	    index = index >= templates.size() ? 0 : index;
	    currentLayout = templates.get(index);
	}
	((CollageView) renderView).setLayout(currentLayout);
	super.initHelper();
	// Reads the list after super.initHelper(), so at least one effect must exist by then.
	selectedFilter = filterItems.get(0);
    }

    @Override
    public void onActivityResume() {
	super.onActivityResume();
	// The tag set is fetched again on every resume by passing 31, and applyOperationTags consumes
	// it.
	operationTags = EditorCameraSettingsActivity.getRandomOpsSet(31, activity);
    }

    @Override
    public void applyOperationTags() {
	// Tags run in order and unknown tags are skipped. 10 randomizes the layout. 11 refreshes the
	// filter helper cast to BlendHelper. 0 picks and pushes a random filter. One render follows in
	// every case.
	if (operationTags != null) {
	    for (String tag : operationTags) {
		if ("10".equals(tag)) {
		    randomizeLayout();
		} else if ("11".equals(tag)) {
		    ((BlendHelper) filterHelper).refresh();
		} else if ("0".equals(tag)) {
		    selectedFilter = pickRandom(filterItems);
		    pushOperation();
		}
	    }
	}
	renderView.requestRender();
    }

    @Override
    protected void pushOperation() {
	// Only the filter is sent through setOperation; the template reaches the view through
	// setLayout.
	renderView.setOperation(selectedFilter);
    }

    @Override
    protected void resetOverlayHandles() {
	// Hides and parks the handles before the superclass reset runs.
	handlesVisible = false;
	resizeHandles[0].setX(-3000);
	resizeHandles[1].setX(-3000);
	resizeHandles[2].setX(-3000);
	resizeHandles[3].setX(-3000);
	super.resetOverlayHandles();
    }

    @Override
    protected void createFilterHelper() {
	filterHelper = new FilterHelper((BaseEditor) activity, this, (OperationTarget) renderView);
	filterHelper.attach(editorArgs);
    }

    @Override
    protected void createStickerHelper() {
	// collagePanel doubles as stickerHelper, and findHelperFor routes TemplateFrames to it.
	collagePanel = new StickerHelper((BaseEditor) activity, this, (OperationTarget) renderView);
	collagePanel.attach(editorArgs);
	stickerHelper = collagePanel;
    }
}
