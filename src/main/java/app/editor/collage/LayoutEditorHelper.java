/*
 * Runs the layout-collage editor on a LayoutView. It loads layout templates sized to the image
 * count, chooses one from the intent or at random, and lets the user swap layouts and filters and
 * adjust border width and radius. initHelper must pick the layout before super.initHelper and read
 * filterItems after it. onShow reapplies the layout and onEditorReady pushes the filter. The
 * border and layout menus open only after the option panel's close animation ends, through a
 * listener passed to finishOptionPanel. Random tags fetched on resume can replace the layout or
 * the filter in one pass.
 */
package app.editor.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.editor.EditorCameraSettingsActivity;
import app.editor.ResString;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditor;
import app.editor.render.LayoutView;
import app.editor.render.frame.EditorFrame;
import app.editor.render.frame.LayoutFrame;
import app.editor.render.ops.CameraOperation;
import app.editor.model.operation.template.curve.CurveTemplate;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.editor.render.target.OperationTarget;
import app.photo.editor.config.EditorArgs;
import app.camera.base.PanelHelper;
import app.camera.blend.panel.BlendHelper;
import app.camera.blend.panel.helper.FilterHelper;
import app.camera.blend.panel.helper.LayoutStickerHelper;

import com.velsavex.corephoto.support.FileNames;
import com.velsavex.corephoto.support.templates.TemplateSource;

import java.util.ArrayList;
import java.util.List;

public class LayoutEditorHelper extends CollageMainHelper {

    /**
     * Layout templates sized for the current image count, loaded in initHelper. The layout menu
     * shows this list, and random layout picks draw from it.
     */
    private List<CameraOperation>    templates;
    /**
     * Active layout. initHelper only chooses one while this is null, so a value set before that is
     * kept.
     */
    protected CurveTemplate          currentLayout;

    public LayoutEditorHelper(BaseEditor activity) {
	// Looks up the root view itself and passes no editor args.
	this(activity, activity.findViewById(ViewIds.root_rl), null);
    }

    public LayoutEditorHelper(BaseEditor activity, View rootView, EditorArgs callback) {
	super(activity, rootView, callback);
    }

    @Override
    protected void addMenuItems() {
	// Built once. Ids 101 and 102 are handled in onMenuClick here; the other ids go to the
	// superclass.
	if (menuItems == null) {
	    menuItems = new ArrayList<>();
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_collage_layout), "menus/menu_layout.png", 101));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_border), "menus/menu_border_adjust.png", 102));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_bg), "menus/menu_bg.png", 8));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_effect), "menus/menu_effect.png", 1));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_draw), "menus/menu_draw.png", 15));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_random), "menus/menu_random.png", 11));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_sticker), "menus/menu_sticker.png", 10));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_reso), "menus/menu_reso.png", 3));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_text), "menus/menu_text.png", 5));
	}
    }

    public boolean hasChanges() {
	return ((LayoutView) renderView).hasChanges();
    }

    @Override
    public void onEditorReady() {
	super.onEditorReady();
	pushOperation();
    }

    @Override
    public void onMenuSelected(int position) {
	// selectedIndex is set and the actions are disabled before the mode check, so every mode,
	// including those passed to super, gets both. Mode 1 changes and pushes the filter. Mode 101
	// swaps the layout, which requires currentItems to hold CurveTemplates in that mode.
	selectedIndex = position;
	setActionsEnabled(false);
	final CameraOperation operation = currentItems.get(position);
	switch (menuMode) {
	    case 1: {
		selectedFilter = operation;
		selectedIndex = position;
		pushOperation();
		break;
	    }

	    case 101: {
		currentLayout = (CurveTemplate) operation;
		((LayoutView) renderView).setLayout(currentLayout, false);
		renderView.requestRender();
		break;
	    }

	    default: {
		super.onMenuSelected(position);
	    }
	}
    }

    /**
     * The slider value is divided by 20 before it reaches the view, and showBorderControls
     * multiplies by 20 again. A slider value of 10 sets width 0.5 and reopens at 10.
     */
    @Override
    public void onSplitChanged(float value) {
	((LayoutView) renderView).setBorderWidth(value / 20f);
    }

    @Override
    public void replaceImagePath(String image) {
	// A null path is ignored. imagePaths is not touched here, unlike in BackgroundEditorHelper.
	if (image != null) {
	    ((LayoutView) renderView).setImagePath(image);
	}
    }

    @Override
    public void onMenuClick(int position) {
	if (position >= menuItems.size())
	    return;
	MenuEntry menuItem = (MenuEntry) menuItems.get(position);
	// Does nothing once menuItems exists.
	addMenuItems();
	AnimatorListenerAdapter adapter;
	// Both handled ids only build a listener; the shared finishOptionPanel call after the switch
	// runs it once the panel has closed. The default branch returns early, so that call is skipped
	// and super alone handles the click.
	switch (menuItem.getMenuId()) {
	    case 102: {
		adapter = new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
			// Multiplies by 20 and 5, reversing the scaling in onSplitChanged and onRadiusChanged,
			// so the controls open at the current width and radius.
			showBorderControls(102, ((LayoutView) renderView).getBorderWidth() * 20, ((LayoutView) renderView).getBorderRadius() * 5);
		    }
		};
		break;
	    }

	    case 101: {
		adapter = new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
			currentItems = templates;
			// indexOf gives -1 if the current layout is not in templates.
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
    public void finishEditing(boolean returnResult) {
	super.finishEditing(returnResult);
    }

    @Override
    protected PanelHelper findHelperFor(EditorFrame o) {
	PanelHelper result;
	// A null frame gets no helper. A LayoutFrame goes to collagePanel, which is the sticker helper
	// created in createStickerHelper.
	if (o == null) {
	    result = null;
	} else if (o instanceof LayoutFrame) {
	    result = collagePanel;
	} else {
	    result = super.findHelperFor(o);
	}
	return result;
    }

    /**
     * The control value is divided by 5: 10 becomes a radius of 2. The border menu multiplies by 5
     * to restore it.
     */
    @Override
    public void onRadiusChanged(float borderRadius) {
	((LayoutView) renderView).setBorderRadius(borderRadius / 5f);
    }

    /**
     * The layout is reapplied with the true flag before super.onShow runs.
     */
    @Override
    public void onShow() {
	((LayoutView) renderView).setLayout(currentLayout, true);
	super.onShow();
    }

    public void replaceImage(String image) {
	if (image != null) {
	    // Overwrites the first path, so imagePaths must already hold at least one entry, or set(0)
	    // throws IndexOutOfBoundsException.
	    imagePaths.set(0, image);
	    ((LayoutView) renderView).setImage(image);
	}
    }

    @Override
    public void onCheckedAction(int actionId) {
	if (actionId == ViewIds.action_add) {
	    // Asks the view for the number of empty slots. With none, a toast is shown. Otherwise
	    // menuMode becomes -1 and the picker opens for that many images once the panel has closed.
	    final int numOfEmptyOverlays = ((LayoutView) renderView).getNumOfEmptyOverlays();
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
	renderView = new LayoutView(activity, this, logBuilder);
    }

    @Override
    protected void initHelper() {
	// With no image paths, the overlay count decides the template size: 0 paths and 4 overlays
	// loads templates for 4.
	final int sz = imagePaths.size();
	templates = TemplateSource.loadLayoutTemplates(sz == 0 ? overlays.size() : sz);
	int index = 0;
	// An INTENT_TEMPLATE_INDEX extra picks the template; otherwise a random index from 0 to size-1
	// is used. An index at or past the end falls back to 0, so index 7 with 5 templates gives 0.
	if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
	    index = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
	} else {
	    index = (int) (Math.random() * templates.size());
	}
	if (currentLayout == null) {
	    index = index >= templates.size() ? 0 : index;
	    currentLayout = (CurveTemplate) templates.get(index);
	}
	super.initHelper();
	// Read after super.initHelper(), so at least one effect must exist by then.
	selectedFilter = filterItems.get(0);
    }

    @Override
    public void onActivityResume() {
	super.onActivityResume();
	// The tag set is fetched again on every resume by passing 32, and applyOperationTags consumes
	// it.
	operationTags = EditorCameraSettingsActivity.getRandomOpsSet(32, activity);
    }

    @Override
    public void applyOperationTags() {
	// Tags run in order and unknown tags are skipped. 10 picks a random layout. 11 refreshes the
	// filter helper as a BlendHelper. 0 picks a random filter and pushes it.
	if (operationTags != null) {
	    for (String tag : operationTags) {
		if ("10".equals(tag)) {
		    currentLayout = (CurveTemplate) pickRandom(templates);
		    ((LayoutView) renderView).setLayout(currentLayout, false);
		} else if ("11".equals(tag)) {
		    ((BlendHelper) filterHelper).refresh();
		} else if ("0".equals(tag)) {
		    selectedFilter = pickRandom(filterItems);
		    pushOperation();
		}
	    }
	}
	// Renders once after all tags, even when the set is null or empty.
	renderView.requestRender();
    }

    @Override
    protected void createFilterHelper() {
	filterHelper = new FilterHelper((BaseEditor) activity, this, (OperationTarget) renderView);
	filterHelper.attach(editorArgs);
    }

    @Override
    protected void createStickerHelper() {
	collagePanel = new LayoutStickerHelper((BaseEditor) activity, this, (OperationTarget) renderView);
	// collagePanel also serves as stickerHelper, so LayoutFrames routed by findHelperFor reach it.
	collagePanel.attach(editorArgs);
	stickerHelper = collagePanel;
    }
}
