/*
 * A camera capture screen that renders a chosen shape together with the current filter and overlay
 * through a ShapeOperation. initHelper loads five shape categories and restores the last selection
 * from preferences, which is stored as one integer: category times 1000 plus position. A camera
 * button opens a category menu (mode 9); picking a category shows its shapes (mode 201), and
 * picking a shape saves it. Tag "10" in the tag set loaded on resume picks a random shape, and
 * pushOperation sends the filter, shape and overlay to the renderer together.
 */
package app.camera.blend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.camera.base.CameraCaptureScreen;
import app.editor.EditorCameraSettingsActivity;
import app.editor.ResString;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditorActivity;
import app.editor.render.ShapeOperation;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.effect.OperationRenderer;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;

import com.velsavex.corephoto.support.Prefs;
import com.velsavex.corephoto.support.ShapeAssets;

import java.util.ArrayList;
import java.util.List;

public class ShapeEditorPanel extends CameraCaptureScreen {
	/**
	 * Filled in initHelper. Category numbers 0 to 4 map to basic, heart, flower, cool and animal
	 * in pickRandomShape, restoreSavedShape and the category menu order.
	 */
	protected List<CameraOperation> heartShapes;
	protected List<CameraOperation> basicShapes;
	protected List<CameraOperation> flowerShapes;
	protected List<CameraOperation> coolShapes;
	protected List<CameraOperation> animalShapes;
	
	
	/**
	 * restoreSavedShape falls back to the first basic shape, so this is set after initHelper as
	 * long as that list is not empty.
	 */
	protected CameraOperation selectedShape;
	/**
	 * Position last picked in the category menu; it becomes the thousands part of the saved id.
	 */
	protected int categoryIndex;
	private List<CameraOperation> shapeMenu;
	public ShapeEditorPanel(BaseEditorActivity activity)
	{
		super(activity);
	}

	private void pickRandomShape() {
		// Math.random() returns values in [0, 1), so category is 0 to 4.
		int category = (int) (Math.random() * 5);
		List<CameraOperation> shapes;
		switch(category) {
		case 0:
			shapes = basicShapes;
			break;
		case 1:
			shapes = heartShapes;
			break;
		case 2:
			shapes = flowerShapes;
			break;
		case 3:
			shapes = coolShapes;
			break;
		default:
			shapes = animalShapes;
		}
		// An empty or missing category leaves both the selection and the stored preference
		// unchanged.
		if (shapes != null && shapes.size() > 0) {
			int shapeIndex = (int) (Math.random() * shapes.size());
			selectedShape = shapes.get(shapeIndex);
			// For example, the flower shape at position 7 is stored as 2007.
			Prefs.getInstance().putInt("PREF_SHAPE_ID", category * 1000 + shapeIndex);
		}
	}
	private void restoreSavedShape() {
		// stored as category * 1000 + position within the category
		int selection = Prefs.getInstance().getInt("PREF_SHAPE_ID", 1001);
		// The default 1001 restores the heart shape at position 1; a stored 3012 gives the cool
		// category, position 12.
		int category = selection / 1000;
		int shapeIndex = selection % 1000;
		List<CameraOperation> shapes;
		// Any category above 3 falls through to the animal shapes.
		switch(category) {
		case 0:
			shapes = basicShapes;
			break;
		case 1:
			shapes = heartShapes;
			break;
		case 2:
			shapes = flowerShapes;
			break;
		case 3:
			shapes = coolShapes;
			break;
		default:
			shapes = animalShapes;
		}
		// An out-of-range position keeps whatever shape was selected before.
		if (shapes != null && shapes.size() > shapeIndex) {
			selectedShape = shapes.get(shapeIndex);
		}
		if (selectedShape == null) {
			selectedShape = basicShapes.get(0);
		}
	}
	protected List<CameraOperation> createCategoryMenu() {
		List<CameraOperation> shapes = new ArrayList<CameraOperation>();
		shapes.add(new MenuItem2(activity.getString(ResString.editor_shape_basic), "menus/menu_shape_basic.png", 201));
		shapes.add(new MenuItem2(activity.getString(ResString.editor_shape_heart), "menus/menu_shape.png", 202));
		shapes.add(new MenuItem2(activity.getString(ResString.editor_shape_flower), "menus/menu_shape_flower.png", 203));
		shapes.add(new MenuItem2(activity.getString(ResString.editor_shape_cool), "menus/menu_shape_cool.png", 204));
		shapes.add(new MenuItem2(activity.getString(ResString.editor_shape_animal), "menus/menu_shape_animal.png", 205));
		return shapes;
	}
	@Override
	public void onCameraReady() {
		super.onCameraReady();
		pushOperation();
	}
	
	@Override
	public void selectOption(final int position) {
		// Mode 201 lists one category's shapes, so position indexes currentItems, and the saved id
		// combines it with categoryIndex.
		if (menuMode == 201) {
			selectedShape = currentItems.get(position);
			int selection = categoryIndex * 1000 + position;
			Prefs.getInstance().putInt("PREF_SHAPE_ID", selection);
		} else if (menuMode == 9) {
			// Mode 9 is the category menu; the entry's menu id picks which list becomes current.
			switch(((MenuEntry) shapeMenu.get(position)).getMenuId()) {
				case 201:
					currentItems = basicShapes;
					break;
				case 202:
					currentItems = heartShapes;
					break;
				case 203:
					currentItems = flowerShapes;
					break;
				case 204:
					currentItems = coolShapes;
					break;
				case 205:
					currentItems = animalShapes;
					break;
					
			}
			finishOptionPanel(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator ani) {
					// The menu position matches the 0 to 4 numbering because createCategoryMenu
					// adds the categories in that order.
					categoryIndex = position;
					onPanelShow(201);
				}
			});
		}
		// The base handling runs in every mode, including after the two branches above.
		super.selectOption(position);
	}
	
	
   @Override
	public void onCheckedAction(int actionId) {
		if (actionId == ViewIds.camera_r1_btn) {
			finishOptionPanel(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					currentItems = shapeMenu;
					// The selection index is reset to -1 before the category menu is shown.
					selectedIndex = -1;
					showMenuEntries(9);
				}
			});
		} else 
		   super.onCheckedAction(actionId);
	}
	@Override
	protected void initPreview() {
		renderView = new ShapeOperation(activity, this, logBuilder);
	}
	@Override
	protected void initHelper() {
		super.initHelper();
		showGuide = false;
		// Shapes must be loaded before restoreSavedShape resolves the saved selection.
		basicShapes = ShapeAssets.loadShapes("basic/", 27, 7, true);
		heartShapes = ShapeAssets.loadShapes("hearts/", 24, 7, true);
		flowerShapes = ShapeAssets.loadShapes("flowers/", 21, 7, true);
		coolShapes = ShapeAssets.loadShapes("cool/", 32 , 7, true);
		animalShapes = ShapeAssets.loadShapes("animals/", 21, 7, true);		
		restoreSavedShape();
		shapeMenu = createCategoryMenu();
		// The fifth filter item is the default filter.
		selectedFilter = filterItems.get(4);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume loads a fresh tag set for key 4.
		operationTags = EditorCameraSettingsActivity.getRandomOpsSet(4, activity);
	}
	@Override
	public void applyOperationTags() {
		if (operationTags != null) {
			for (String tag : operationTags) {
				if ("10".equals(tag)) {
					pickRandomShape();
				} 
			}
		}
		super.applyOperationTags();
	}
	@Override
	public void pushOperation() {
		// An OperationRenderer filter is swapped for the second filter item before pushing, and
		// the swap stays as the selection.
		if (selectedFilter instanceof OperationRenderer) {
			selectedFilter = filterItems.get(1);
		}
		renderView.setOperation(selectedFilter, selectedShape, selectedOverlay);
	}
}
