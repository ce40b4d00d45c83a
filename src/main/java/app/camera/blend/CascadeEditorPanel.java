/*
 * Drives the cascade editor: a fixed menu of editing tools, a slider that sets how many cascade
 * copies the CascadeOperation renderer draws, and a CascadeHelper filter helper that must follow
 * each change of the source image. Crop, tilt and replaceImagePath all forward the new path to
 * that helper so it stays in step with imagePaths and the render target. The slider maps a value
 * from 0 to 1 onto a count from 1 to 11, and back again when the slider opens. On resume a tag set
 * is loaded; applyOperationTags makes sure the menu exists and refreshes the helper for tag "11"
 * before the base handling.
 */
package app.camera.blend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.camera.base.OverlayEditorHelper;
import app.camera.blend.panel.BlendHelper;
import app.editor.blend.helpers.cascade.CascadeHelper;
import app.editor.EditorCameraSettingsActivity;
import app.editor.ResString;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditor;
import app.editor.render.CascadeOperation;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.editor.render.target.OperationTarget;

import java.io.File;
import java.util.ArrayList;

public class CascadeEditorPanel extends OverlayEditorHelper {
	public CascadeEditorPanel(BaseEditor activity)
	{
		super(activity);
	}
	@Override
	protected void addMenuItems() {
		// Built only once; later calls keep the existing list, so applyOperationTags can call this
		// on every pass.
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			// The third argument is the menu id that onMenuClick and the base class dispatch on;
			// only id 4, the cascade entry, is handled in this class.
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_bg), "menus/menu_bg.png", 8));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_cascade), "menus/menu_cascade.png", 4));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_effect), "menus/menu_effect.png", 1));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_draw), "menus/menu_draw.png", 15));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_more_edit), "menus/menu_more_edit.png", 13));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_random), "menus/menu_random.png", 11));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_frame), "menus/menu_frame.png", 2));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_sticker), "menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_text), "menus/menu_text.png", 5));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_tilt), "menus/menu_tilt.png", 14));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_crop), "menus/menu_crop.png", 12));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_reso), "menus/menu_reso.png", 3));
		}
	}
	@Override
	public void onCropResult() {
		// The crop result is read from a fixed file in the cache directory; if it is missing,
		// nothing changes.
		File tempFile = new File(activity.getCacheDir(), ".crop.jpg");
		if (tempFile.exists()) {
			String path = tempFile.getAbsolutePath();
			// All three holders of the current image get the new path: the path list, the render
			// target and the filter helper.
			imagePaths.set(0, path);
			((OperationTarget)renderView).setImagePath(path);
			filterHelper.replaceImagePath(tempFile.getAbsolutePath());
		}
	}
	@Override
	public void onTiltResult() {
		super.onTiltResult();
		filterHelper.replaceImagePath(imagePaths.get(0));
	}
	@Override
	public void onSplitChanged(float ratio) {
		// Ratio 0 gives 1, 0.55 gives 6 (5.5 truncates to 5), and 1.0 gives 11.
		int count = (int) (ratio * 10.0f) + 1;
		if (count != (((CascadeOperation)renderView).getCascadeCount())) {
			((CascadeOperation)renderView).setCascadeCount(count);
			// Redraws only when the count actually changes, so slider values within the same step
			// cause no render.
			renderView.requestRender();
		}
	}	
	@Override
	public void replaceImagePath(String path) {
		super.replaceImagePath(path);
		// A null path, or a helper not yet created, skips the forward and reaches only the base
		// class.
		if (path != null && filterHelper != null) {
			filterHelper.replaceImagePath(path);
		}
	}
	@Override
	public void onMenuClick(final int index) {
		// Indices past the end of the menu are ignored.
		if (index >= menuItems.size())
			return;
		MenuEntry item = (MenuEntry)menuItems.get(index);
		if (item.getMenuId() != 4) {
			super.onMenuClick(index);
		} else {
			finishOptionPanel(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					int count = ((CascadeOperation)renderView).getCascadeCount();
					// Inverse of onSplitChanged: a count of 6 shows 0.5, which maps back to 6.
					showSlider(4, ResString.editor_common_value, (count - 1) * 1.0f / 10);
				}
			});
		}
	}
	@Override
	public void onShow() {
		super.onShow();
		((BlendHelper)filterHelper).initHelper();
		// The helper is initialised after the base onShow and before the current operation is
		// pushed.
		pushOperation();
	}
	@Override
	protected void createRenderer() {
		renderView = new CascadeOperation(activity, this, logBuilder);		
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		filterHelper.replaceImagePath(imagePaths.get(0));
	}
	@Override
	protected void attachControls() {
		super.attachControls();
		rootView.findViewById(ViewIds.action_change).setVisibility(View.VISIBLE);
		rootView.findViewById(ViewIds.action_random).setVisibility(View.GONE);
	}
	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Each resume replaces the tag set with a fresh one for key 101.
		operationTags = EditorCameraSettingsActivity.getRandomOpsSet(101, activity);
	}
	@Override
	public void applyOperationTags() {
		// Ensures menuItems exists before the base tag handling uses it.
		addMenuItems();
		if (operationTags != null) {
			for (String tag : operationTags) {
				if ("11".equals(tag)) {
					((BlendHelper)filterHelper).refresh();
				}
			}
		}
		super.applyOperationTags();
	}
	@Override
	protected void createFilterHelper() {
		// Needs renderView already set by createRenderer, since it is cast to OperationTarget
		// here.
		filterHelper = new CascadeHelper((BaseEditor)activity, this, (OperationTarget)renderView);
	}
}
