/*
 * Hosts the shape and sticker editor: a StickerOperation renderer, a StickerHelper as the filter
 * helper, and a separate ShapeHelper that takes over when the shape entry (id 101) is clicked.
 * initHelper picks the first filter, then builds and sets up the shape helper. onShow applies the
 * shape helper's operation and initialises the filter helper before the base onShow. Tags loaded
 * on resume can reinitialise the shape helper ("10") or refresh the filter helper ("11") before
 * the base tag handling runs.
 */
package app.camera.blend;

import android.view.View;

import app.camera.base.OverlayEditorHelper;
import app.camera.blend.panel.BlendHelper;
import app.editor.blend.helpers.shape.ShapeHelper;
import app.editor.blend.helpers.shape.StickerHelper;
import app.editor.EditorCameraSettingsActivity;
import app.editor.ResString;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditor;
import app.editor.render.StickerOperation;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.editor.render.target.OperationTarget;

import java.util.ArrayList;

public class MainEditorPanel extends OverlayEditorHelper {
	/**
	 * Created in initHelper; onMenuClick, onShow and applyOperationTags all call it without a null
	 * check.
	 */
	private ShapeHelper shapeHelper;
	public MainEditorPanel(BaseEditor activity)
	{
		super(activity);
	}
	@Override
	protected void addMenuItems() {
		// Built lazily, once.
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_shape_name), "menus/menu_shape.png", 101));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_bg), "menus/menu_bg.png", 8));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_effect), "menus/menu_effect.png", 1));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_draw), "menus/menu_draw.png", 15));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_more_edit), "menus/menu_more_edit.png", 13));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_random), "menus/menu_random.png", 11));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_sticker), "menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_text), "menus/menu_text.png", 5));

			menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_crop),"menus/menu_crop.png", 12));
		}
	}
	@Override
	public void onEditorReady() {
		super.onEditorReady();
		pushOperation();
	}
	@Override
	public void onMenuClick(int index) {
		// Ensures the menu exists so the size check and lookup below never reach a null list.
		addMenuItems();
		if (index >= menuItems.size())
			return;
		MenuEntry item = (MenuEntry)menuItems.get(index);
		if (item.getMenuId() != 101) {
			super.onMenuClick(index);
		} else {
			// The shape entry makes the shape helper active instead of going to the base class,
			// and hands it a null path rather than an image path.
			currentHelper = shapeHelper;
			currentHelper.replaceImagePath(null);
		}
	}
	@Override
	public void replaceImagePath(String path) {
		super.replaceImagePath(path);
		// Null paths reach only the base class; the filter helper receives only real paths.
		if (path != null) {
			filterHelper.replaceImagePath(path);
		}
	}
	@Override
	public void onShow() {
		// The shape operation is applied and the filter helper initialised before the base onShow
		// runs.
		shapeHelper.applyOperation();
		((BlendHelper)filterHelper).initHelper();
		super.onShow();
	}
	@Override
	protected void createRenderer() {
		renderView = new StickerOperation(activity, this, logBuilder);	
	}
	@Override
	protected void initHelper() {
		super.initHelper();
		// The first filter item is the default that pushOperation later sends to the renderer.
		selectedFilter = filterItems.get(0);
		// renderView must already be set by createRenderer, because the helper is bound to it as
		// an OperationTarget.
		shapeHelper = new ShapeHelper((BaseEditor)activity, this, (OperationTarget)renderView);	
		shapeHelper.setup();
	}
	@Override
	protected void attachControls() {
		super.attachControls();
		rootView.findViewById(ViewIds.action_random).setVisibility(View.GONE);
		rootView.findViewById(ViewIds.action_change).setVisibility(View.VISIBLE);
	}
	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Each resume loads a fresh tag set for key 41.
		operationTags = EditorCameraSettingsActivity.getRandomOpsSet(41, activity);
	}
	@Override
	public void applyOperationTags() {
		if (operationTags != null) {			
			for (String tag : operationTags) {
				// Each matching tag is handled once per occurrence, so a set holding both "10" and
				// "11" triggers both actions.
				if ("10".equals(tag)) {
					shapeHelper.initHelper();
				} else if ("11".equals(tag)) {
					((BlendHelper)filterHelper).refresh();
				}
			}
		}
		super.applyOperationTags();
	}
	@Override
	protected void pushOperation() {
		renderView.setOperation(selectedFilter);
	}
	@Override
	protected void createFilterHelper() {
		// The cast to OperationTarget needs renderView already built by createRenderer.
		filterHelper = new StickerHelper((BaseEditor)activity, this, (OperationTarget)renderView);	
	}

}
