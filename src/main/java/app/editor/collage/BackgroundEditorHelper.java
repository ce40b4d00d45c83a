/*
 * Runs the background-collage editor: it builds the menu, routes menu and panel picks to a
 * BackgroundView, and launches a multi-image picker for empty overlay slots. initHelper picks a
 * default filter, overlay and border colour, and onEditorReady sends the overlay and filter to the
 * view. Later picks replace them through onMenuSelected, or through random tags read on each
 * resume. Menu ids 6 and 104 and the add action are handled here; other ids, modes and actions
 * fall through to CollageMainHelper. collagePanel and stickerHelper are one object, and background
 * frames are routed to it.
 */
package app.editor.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import app.editor.EditorCameraSettingsActivity;
import app.editor.ResString;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditor;
import app.editor.render.BackgroundView;
import app.editor.render.frame.BackgroundFrame;
import app.editor.render.frame.EditorFrame;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.editor.render.target.OperationTarget;
import app.camera.base.PanelHelper;
import app.camera.blend.panel.BlendHelper;
import app.camera.blend.panel.helper.BackgroundStickerHelper;
import app.camera.blend.panel.helper.FilterHelper;

import com.velsavex.corephoto.support.FileNames;

import java.util.ArrayList;

public class BackgroundEditorHelper extends CollageMainHelper {

    /**
     * Last border colour chosen. initHelper sets it, onBorderColorChanged updates it, and it is
     * handed back to the border controls when menu id 6 is clicked, so they open on the current
     * colour.
     */
    private int borderColor;

    public BackgroundEditorHelper(BaseEditor activity) {
	super(activity);
    }

    @Override
    protected void addMenuItems() {
	// Built only once; later calls keep the existing list. The third argument is the menu id that
	// onMenuClick switches on: 6 and 104 are handled here and the rest go to the superclass.
	if (menuItems == null) {
	    menuItems = new ArrayList<>();
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_bg), "menus/menu_bg.png", 8));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_frame), "menus/menu_frame.png", 2));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_effect), "menus/menu_effect.png", 1));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_draw), "menus/menu_draw.png", 15));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_sticker), "menus/menu_sticker.png", 10));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_border), "menus/menu_frame.png", 6));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_random), "menus/menu_random.png", 11));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_text), "menus/menu_text.png", 5));
	    menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_add), "menus/menu_add.png", 104));
	}
    }

    @Override
    public void onEditorReady() {
	// super.onEditorReady runs first. Then the default overlay becomes the background and the
	// default filter is pushed, so the first render shows both selections made in initHelper.
	super.onEditorReady();
	((BackgroundView) renderView).setBgOperation(selectedOverlay);
	pushOperation();
    }

    @Override
    public void onMenuSelected(int position) {
	// Positions outside the current list are ignored. menuMode decides what the pick means: 1
	// replaces the filter on the render view and 2 replaces the background overlay. Any other mode
	// stores nothing but still disables the actions.
	if (position < currentItems.size()) {
	    final CameraOperation o = currentItems.get(position);
	    switch (menuMode) {
		case 1: {
		    selectedFilter = o;
		    selectedIndex = position;
		    renderView.setOperation(selectedFilter);
		    break;
		}
		case 2: {
		    selectedOverlay = o;
		    selectedIndex = position;
		    ((BackgroundView) renderView).setBgOperation(selectedOverlay);
		}
	    }
	    setActionsEnabled(false);
	}
    }

    @Override
    public void onBorderColorChanged(int color) {
	borderColor = color;
	((BackgroundView) renderView).setBorderColor(color);
    }

    @Override
    public void replaceImagePath(String image) {
	Log.d("BaseEditorHelper", "changeImage");
	// Unlike the layout helpers, this appends the path to imagePaths rather than replacing an
	// entry. A null path or a null list leaves both the list and the view untouched.
	if (imagePaths != null && image != null) {
	    imagePaths.add(image);
	    ((BackgroundView) renderView).setImagePath(image);
	}
    }

    @Override
    public void onMenuClick(int index) {
	if (index >= menuItems.size())
	    return;

	MenuEntry menuItem = (MenuEntry) menuItems.get(index);
	int id = menuItem.getMenuId();
	// Id 6 closes the option panel and opens the border controls with the stored colour only after
	// the close animation ends. Id 104 clears the current overlay selection (-1) and counts the
	// empty slots. If there are any, it sets menuMode to -1 and closes the panel before launching
	// the picker; with zero empty slots it shows a toast instead.
	switch (id) {
	    case 6: {
		finishOptionPanel(new AnimatorListenerAdapter() {
		    @Override
		    public void onAnimationEnd(Animator animation) {
			showBorderControls(6, borderColor);
		    }
		});
		break;
	    }

	    case 104: {
		((BackgroundView) renderView).setCurOverlayId(-1);
		// The count is captured in a final local, so the picker asks for the number seen at click
		// time: 3 empty grids gives a picker for 3 images.
		final int numOfEmptyOverlays = ((BackgroundView) renderView).getNumOfEmptyOverlays();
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
		break;
	    }

	    default: {
		super.onMenuClick(index);
	    }
	}
    }

    @Override
    protected PanelHelper findHelperFor(EditorFrame o) {
	PanelHelper result = null;
	// A null frame returns null. A BackgroundFrame also marks the overlay as active and goes to
	// collagePanel, which createStickerHelper makes the same object as stickerHelper.
	if (o == null) {
	} else if (o instanceof BackgroundFrame) {
	    overlayActive = true;
	    result = collagePanel;
	} else {
	    result = super.findHelperFor(o);
	}
	return result;
    }

    @Override
    public void onCheckedAction(int actionId) {
	// Same add flow as menu id 104, reached from the checked action instead of the menu.
	if (actionId == ViewIds.action_add) {
	    ((BackgroundView) renderView).setCurOverlayId(-1);
	    final int numOfEmptyOverlays = ((BackgroundView) renderView).getNumOfEmptyOverlays();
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
	renderView = new BackgroundView(activity, this, logBuilder);
    }

    @Override
    protected void initHelper() {
	super.initHelper();
	// Runs after super.initHelper so that filterItems and overlayItems are filled. Both must hold
	// at least one entry, or get(0) throws.
	selectedFilter = filterItems.get(0);
	selectedOverlay = overlayItems.get(0);
	// default border color
	borderColor = 0x954535;
    }

    @Override
    public void onActivityResume() {
	super.onActivityResume();
	// The tag set is fetched again on every resume by passing 33 to the settings screen, and
	// applyOperationTags consumes it.
	operationTags = EditorCameraSettingsActivity.getRandomOpsSet(33, activity);
    }

    @Override
    public void applyOperationTags() {
	// Tags run in list order and unknown tags are skipped. 1 picks a random overlay and shows it
	// as the background. 11 refreshes the filter helper, and the cast requires it to be a
	// BlendHelper. 0 picks a random filter and pushes it. A null set does nothing.
	if (operationTags != null) {
	    for (String tag : operationTags) {
		if ("1".equals(tag)) {
		    randomizeOverlay();
		    ((BackgroundView) renderView).setBgOperation(selectedOverlay);
		} else if ("11".equals(tag)) {
		    ((BlendHelper) filterHelper).refresh();
		} else if ("0".equals(tag)) {
		    randomizeFilter();
		    pushOperation();
		}
	    }
	}
    }

    @Override
    protected void pushOperation() {
	// Only the filter goes through setOperation; the background overlay is sent separately through
	// setBgOperation.
	renderView.setOperation(selectedFilter);
    }

    @Override
    protected void createFilterHelper() {
	filterHelper = new FilterHelper((BaseEditor) activity, this, (OperationTarget) renderView);
    }

    @Override
    protected void createStickerHelper() {
	// collagePanel and stickerHelper name one object, so frames that findHelperFor routes to
	// collagePanel reach the sticker helper.
	collagePanel = new BackgroundStickerHelper((BaseEditor) activity, this, (OperationTarget) renderView);
	stickerHelper = collagePanel;
    }
}
