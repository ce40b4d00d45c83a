/*
 * Edits a single photo with filters through a FiltersTarget. The menu offers effects, stickers,
 * text, drawing, more edits and tilt. initHelper selects the first filter and sets whRatio, either
 * from the intent or from the photo's own size. The inherited pushOperation runs when the editor
 * becomes ready and after every reset.
 */
package app.camera.blend;

import android.graphics.BitmapFactory;
import android.view.View;

import app.editor.ResString;
import app.editor.ViewIds;
import app.camera.base.OverlayEditorHelper;
import app.photo.editor.blend.panel.FilterPanel;
import app.photo.editor.render.FiltersTarget;
import app.editor.render.ops.menu.MenuItem2;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;
import app.editor.util.AppLog;

import java.util.ArrayList;

public class FiltersEditorHelper extends OverlayEditorHelper {
	public FiltersEditorHelper(BaseEditor activity) {
		super(activity);
	}

	@Override
	protected void addMenuItems() {
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_effect),
					"menus/menu_effect.png", 1));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_sticker),
					"menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_text),
					"menus/menu_text.png", 5));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_draw),
					"menus/menu_draw.png", 15));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_more_edit),
					"menus/menu_more_edit.png", 13));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_tilt),
					"menus/menu_tilt.png", 14));
		}
	}

	@Override
	protected void onReset() {
		((FilterPanel) filterHelper).resetFilters();
		selectedFilter = filterItems.get(0);
		pushOperation();
	}

	@Override
	public void onEditorReady() {
		super.onEditorReady();
		((OperationTarget) renderView).setBackground(null, 0x00ffffff);
		this.pushOperation();
	}

	@Override
	protected void createRenderer() {
		renderView = new FiltersTarget(activity, this, logBuilder);
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		selectedFilter = filterItems.get(0);
		// calculates whRatio
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePaths.get(0), options);
		whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO",
				options.outWidth * 1.0f / options.outHeight);
		AppLog.log("BaseEditorHelper", "FiltersEditorHelper() wHRatio:" + whRatio);
	}
	@Override
	protected void attachControls() {
		super.attachControls();
		// The change, settings and random buttons are hidden and reset is shown, after the
		// superclass has set its own visibility.
		rootView.findViewById(ViewIds.action_change).setVisibility(View.GONE); 
		rootView.findViewById(ViewIds.action_settings).setVisibility(View.GONE); 
		rootView.findViewById(ViewIds.action_random).setVisibility(View.GONE);
		rootView.findViewById(ViewIds.action_reset).setVisibility(View.VISIBLE); 
	}
}
