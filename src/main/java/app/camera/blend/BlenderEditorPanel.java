/*
 * Offers a fixed set of blend operations as a thumbnail menu, plus a first entry that opens a
 * slider for the render view's split value. initHelper builds the blend list and picks the first
 * entry as current before the base setup runs, then works out the aspect ratio from the first
 * image. addMenuItems turns each list entry into a menu item whose id is its list position. A
 * click either opens the slider or swaps the current operation, and pushOperation hands that
 * operation to the BlenderOperation renderer built in createRenderer.
 */
package app.camera.blend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import android.view.View;

import app.camera.base.OverlayEditorHelper;
import app.editor.ResString;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditor;
import app.editor.render.BlenderOperation;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.blend.BlenderOption;
import app.editor.render.ops.blend.OperationFilterF0;
import app.editor.render.ops.blend.OperationFilterG0;
import app.editor.render.ops.blend.OperationFilterH0;
import app.editor.render.ops.blend.OperationFilterJ;
import app.editor.render.ops.blend.OperationFilterJ0;
import app.editor.render.ops.blend.OperationFilterK;
import app.editor.render.ops.blend.OperationFilterK0;
import app.editor.render.ops.blend.OperationFilterO;
import app.editor.render.ops.blend.OperationFilterP0;
import app.editor.render.ops.blend.OperationFilterQ0;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class BlenderEditorPanel extends OverlayEditorHelper {
	/**
	 * Shared by addMenuItems and onMenuClick: any menu id other than 1001 is an index into this
	 * list, so its order fixes which thumbnail maps to which operation.
	 */
	private List<CameraOperation> blenders;
	private CameraOperation selectedBlender;
	public BlenderEditorPanel(BaseEditor activity)
	{
		super(activity);
	}
	private List<CameraOperation> createBlenders() {
		blenders = new ArrayList<CameraOperation>();
		blenders.add(new OperationFilterF0());
		blenders.add(new OperationFilterH0());
		blenders.add(new OperationFilterK0());
		blenders.add(new OperationFilterJ0());
		blenders.add(new OperationFilterJ());
		blenders.add(new OperationFilterK());
		blenders.add(new OperationFilterP0());
		blenders.add(new OperationFilterQ0());
		blenders.add(new OperationFilterO());
		blenders.add(new OperationFilterG0());
		return blenders;
	}	
	@Override
	protected void addMenuItems() {
		menuItems = new ArrayList<>();
		MenuItem2 item = new MenuItem2(null, "menus/menu_bg_blur.png", 1001);
		menuItems.add(item);
		int index = 0;
		// Ids start at 0 here while the slider entry keeps 1001, so list position 3 gets id 3 but
		// sits at menu position 4.
		for (Object blend : blenders) {
			item = new MenuItem2(null, "thumbs/blenders/" + ((BlenderOption)blend).getThumbName() + ".png", index);
			menuItems.add(item);
			index++;
		}
	}
	@Override
	public void onEditorReady() {
		super.onEditorReady();
		// Posts the push to the UI thread instead of calling it inline.
		activity.runOnUiThread(() -> pushOperation());
	}
	@Override
	public void onSplitChanged(float splitV) {
		// Stores the new split, then has the renderer apply it; the cast on the next line holds
		// because createRenderer always builds a BlenderOperation.
		renderView.setSplitV(splitV);
		((BlenderOperation)renderView).refreshSplit();
	}
	@Override
	public void onMenuClick(int index) {
		MenuEntry item = (MenuEntry) menuItems.get(index);
		if (item.getMenuId() == 1001) {
			finishOptionPanel(new AnimatorListenerAdapter() {		
				@Override
				public void onAnimationEnd(Animator animation) {
					showSlider(1001, ResString.editor_common_value, renderView.getSplitV());
				}
			});
		} else {
			// The menu id, not the click index, picks the operation, because the slider entry
			// shifts every click index by one.
			selectedBlender = blenders.get(item.getMenuId());
			pushOperation();
		}
	}
	@Override
	protected void createRenderer() {
		renderView = new BlenderOperation(activity, this, logBuilder);
	}

	@Override
	protected void initHelper() {
		// The list and the default selection are set before super.initHelper() runs, so both
		// already exist during the base setup.
		blenders = createBlenders();
		selectedBlender = blenders.get(0);
		super.initHelper();
		BitmapFactory.Options option = new BitmapFactory.Options();
		// Decodes only the image bounds, without pixels, so width and height are read cheaply.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePaths.get(0), option);
		// An explicit ratio in the intent wins; otherwise a 4000x3000 image gives 4000 / 3000 ≈
		// 1.33.
		whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO",
				option.outWidth * 1.0f / option.outHeight);
	}
	@Override
	protected void attachControls() {
		super.attachControls();
		rootView.findViewById(ViewIds.action_settings).setVisibility(View.GONE);
		rootView.findViewById(ViewIds.action_random).setVisibility(View.GONE);
	}
	@Override
	protected void pushOperation() {
		renderView.setOperation(selectedBlender);
	}
}
