/*
 * Edits a picture-in-picture photo: a foreground image is drawn over a background image, each with
 * its own filter, plus a frame overlay and a template from the operation catalog. imagePaths holds
 * the foreground at index 0 and the background at index 1. Menu picks and random tags update fgOp,
 * bgOp, selectedOverlay and templateOp, and pushOperation hands all four to the PipTarget.
 * secondaryMode decides which layer receives filter picks and photo replacement, and which layer
 * the renderer selects.
 */
package app.camera.blend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import app.editor.EditorCameraSettingsActivity;
import app.editor.ResString;
import app.editor.ViewIds;
import app.camera.base.OverlayEditorHelper;
import app.photo.editor.render.PipTarget;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import base.photo.editor.activity.BaseEditor;
import app.editor.util.AppLog;

import com.velsavex.corephoto.support.OperationCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PipEditorHelper extends OverlayEditorHelper {
	/**
	 * Every catalog operation. The template panel lists them and random tag "10" draws from them.
	 */
	private List<CameraOperation> templates;
	private CameraOperation bgOp;
	private CameraOperation fgOp;
	/**
	 * The constructor starts at catalog index 9, so the catalog must hold at least ten entries.
	 */
	private CameraOperation templateOp;

	public PipEditorHelper(BaseEditor activity) {
		super(activity);
		templates = this.loadTemplates();
		templateOp = templates.get(9);
		// A single photo is duplicated so that index 1 exists for the background layer.
		if (imagePaths.size() == 1) {
			imagePaths.add(imagePaths.get(0));
		}
	}

	@Override
	protected void addMenuItems() {
		// The list is rebuilt on every call, replacing any earlier list.
		menuItems = new ArrayList<>();
		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_pip),
				"menus/menu_pip.png", 101));
		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_common_effect),
				"menus/menu_effect.png", 1));
		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_common_frame),
				"menus/menu_frame.png", 2));
		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_more_edit),
				"menus/menu_more_edit.png", 13));
		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_draw),
				"menus/menu_draw.png", 15));
        menuItems.add(new MenuItem2(activity
                .getString(ResString.editor_common_random),
                "menus/menu_random.png", 11));

		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_common_sticker),
				"menus/menu_sticker.png", 10));
		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_common_text),
				"menus/menu_text.png", 5));
		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_blur),
				"menus/menu_blur.png", 4));
		menuItems.add(new MenuItem2(activity
				.getString(ResString.editor_tilt),
				"menus/menu_tilt.png", 14));
        menuItems.add(new MenuItem2(activity
                .getString(ResString.editor_common_crop),
                "menus/menu_crop.png", 12));
	}

	@Override
	public void onCropResult() {
		// Index 0 is replaced and the crop is inserted at index 1. Earlier entries shift up by
		// one, and both layers then show the cropped image.
		File result = new File(activity.getCacheDir(), ".crop.jpg");
		if (result.exists()) {
			imagePaths.set(0, result.getAbsolutePath());
			imagePaths.add(1, result.getAbsolutePath());
			((PipTarget) renderView).setBackgroundPath(result
					.getAbsolutePath());
			((PipTarget) renderView).setForegroundPath(result
					.getAbsolutePath());
		}
	}

	@Override
	public void onTiltResult() {
		// Same handling as the crop result: both layers take the tilted image.
		File result = new File(activity.getCacheDir(), ".tilt.jpg");
		if (result.exists()) {
			imagePaths.set(0, result.getAbsolutePath());
			imagePaths.add(1, result.getAbsolutePath());
			((PipTarget) renderView).setBackgroundPath(result
					.getAbsolutePath());
			((PipTarget) renderView).setForegroundPath(result
					.getAbsolutePath());
		}
	}

	protected List<CameraOperation> loadTemplates() {
		return OperationCatalog.all();
	}

	@Override
	public void onSplitChanged(float radius) {
		// slider value scaled by 50 for the mask blur radius
		((PipTarget) renderView).setBlurRadius((int) (radius * 50f));
	}

	@Override
	public void onMenuSelected(int pos) {
		// keep selected operation
		if (pos < currentItems.size()) {
			CameraOperation op = currentItems.get(pos);
			switch (menuMode) {
			case 101:
				// use set template
				templateOp = op;
				break;
			// A filter pick goes to the background when secondaryMode is on and to the foreground
			// otherwise.
			case 1:
				if (secondaryMode) {
					// set background filter
					bgOp = op;
				} else {
					// set foreground filter
					fgOp = op;
				}
				break;
			case 2:
				selectedOverlay = op;
				break;
			default:
				break;
			}
		}

		super.onMenuSelected(pos);
	}

	@Override
	public void setSecondaryMode(boolean secondaryMode) {
		// Switching layers moves the highlighted filter to that layer's filter and tells the
		// renderer which layer is active. Then the adapter redraws.
		this.secondaryMode = secondaryMode;
		if (this.secondaryMode) {
			selectedIndex = filterItems.indexOf(bgOp);
			((PipTarget) renderView).selectBackground();
		} else {
			selectedIndex = filterItems.indexOf(fgOp);
			((PipTarget) renderView).selectForeground();
		}
		menuAdapter.notifyDataSetChanged();
	}

	@Override
	public void onMenuClick(int pos) {
		if (pos >= menuItems.size())
			return;
		int id = ((MenuEntry) menuItems.get(pos)).getType();
		AnimatorListenerAdapter action = null;
		switch (id) {
		case 1:
			action = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The filter panel highlights the filter of whichever layer secondaryMode
					// selects. The index is -1 if that filter is not in the list.
					currentItems = filterItems;
					if (secondaryMode) {
						selectedIndex = filterItems.indexOf(bgOp);
					} else {
						selectedIndex = filterItems.indexOf(fgOp);
					}
					AppLog.log("BaseEditorHelper",
							"curOpIndex:" + selectedIndex);
					onPanelShow(1);
				}
			};
			break;
		case 101:
			action = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The template panel opens after the close animation ends, with templateOp
					// highlighted.
					currentItems = templates;
					selectedIndex = templates.indexOf(templateOp);
					onPanelShow(101);
				}
			};
			break;
		case 4:
			action = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					float radius = ((PipTarget) renderView).getBlurRadius();
					// Inverse of onSplitChanged(). A radius of 20 shows as 0.4 on the slider.
					showSlider(
							4,
							ResString.editor_common_value,
							radius / 50f);
				}
			};
			break;
		default:
			super.onMenuClick(pos);
			break;
		}

		if (action != null) {
			finishOptionPanel(action);
		}
	}

	@Override
	protected View createView(int curId) {
		View ret = super.createView(curId);
		// In the filter panel the two effect buttons are relabelled as the foreground and
		// background image.
		if (curId == 1) {
			((TextView) ret.findViewById(ViewIds.effect_full))
					.setText(activity.getString(ResString.btn_fg_image));
			((TextView) ret.findViewById(ViewIds.effect_half))
					.setText(activity.getString(ResString.btn_bg_image));
		}
		return ret;
	}

	public void setForegroundImage(String imagePath) {
		if (imagePath == null)
			return;
		imagePaths.set(0, imagePath);
		((PipTarget) renderView).setForegroundPath(imagePath);
	}

	@Override
	public void onShow() {
		// State is pushed to the renderer before the superclass shows the editor.
		this.pushOperation();
		super.onShow();
	}

	/** The photo picked for the change action (request 1002) replaces the active layer's photo. */
	@Override
	public void replaceImagePath(String path) {
		if (secondaryMode) {
			setBackgroundImage(path);
		} else {
			setForegroundImage(path);
		}
	}

	public void setBackgroundImage(String imagePath) {
		if (imagePath == null)
			return;
		imagePaths.set(1, imagePath);
		((PipTarget) renderView).setBackgroundPath(imagePath);
	}

	@Override
	public void onCheckedAction(int groupId) {
		if (groupId == ViewIds.action_change) {
			AnimatorListenerAdapter action = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					launchPicker(1002);
				}
			};
			// The menu mode is cleared before the panel closes, and the picker opens only once the
			// close animation ends.
			menuMode = -1;
			finishOptionPanel(action);
		} else {
			super.onCheckedAction(groupId);
		}

	}

	@Override
	protected void createRenderer() {
		renderView = new PipTarget(activity, this, logBuilder);
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		// Runs after the superclass init: template mode is on, the foreground layer is active, and
		// both layers start on the first filter.
		useTemplate = true;
		secondaryMode = false;
		fgOp = filterItems.get(0);
		bgOp = filterItems.get(0);
	}

	@Override
	protected void attachControls() {
		super.attachControls();
		rootView.findViewById(ViewIds.action_change).setVisibility(View.VISIBLE);
		rootView.findViewById(ViewIds.action_random).setVisibility(View.GONE);
	}

	@Override
	protected void hideToolbar() {
        // intentionally empty
	}
	@Override
	public void onActivityResume() {
		super.onActivityResume();
        operationTags = EditorCameraSettingsActivity.getRandomOpsSet(7, activity);
	}
	@Override
	public void applyOperationTags() {
		// The panel is closed and the menu mode cleared before any random choices are made.
		closeOptionPanel();
		menuMode = -1;
		if (operationTags != null) {
			for (String s : operationTags) {
		        if ("10".equals(s)) {
		            // A catalog of 17 entries draws from only the first 16, so Math.random() * 16
		            // yields an index from 0 to 15.
		            int count = templates.size();
		            if (count == 17) {
		            	count = 16;
		            }
		            templateOp = templates.get((int)(Math.random() * count));
		        } else if ("0".equals(s)) {
		            randomizeFilter();
		            // selectedFilter is read after each randomizeFilter() call. Foreground and
		            // background each take the filter current after their own call.
		            fgOp = selectedFilter;
		            randomizeFilter();
		            bgOp = selectedFilter;
		        } else if ("1".equals(s)) {
		        	this.randomizeOverlay();
		        }
			}
			// The renderer gets new state only when the tag list is non-null.
			pushOperation();
		}
	}
	/**
	 * Hands both layer filters, the frame overlay and the template to the renderer together.
	 */
	@Override
	protected void pushOperation() {
		((PipTarget) renderView).setFgOperation(fgOp);
		((PipTarget) renderView).setBgOperation(bgOp);
		((PipTarget) renderView).setFrameOp(selectedOverlay);
		((PipTarget) renderView).setTemplate(templateOp);
	}
}
