/*
 * Adapts the overlay editor to blend two to four photos. The constructor inflates a segmented
 * control sized to the photo count, and createRenderer picks the matching blend target. initHelper
 * picks a starting template from the templates for that count, and pushOperation hands it to the
 * renderer, splitting an OperationSet into parts for three or four photos. Checks in the segmented
 * control reach onCheckedAction, which chooses the layer to adjust or move, swaps layers or shows
 * a guide dialog. The template menu (type 101) and the blur slider (type 4) are handled here, and
 * other menu types go to the superclass.
 */
package app.camera.blend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import app.editor.AttrRes;
import app.editor.DeviceUtil;
import app.editor.DrawableIds;
import app.editor.EditorCameraSettingsActivity;
import app.editor.LayoutIds;
import app.editor.ResString;
import app.editor.StyleRes;
import app.editor.ViewIds;
import app.camera.base.OverlayEditorHelper;
import app.camera.base.PanelHelper;
import app.photo.editor.blend.panel.blender.BlendRenderHelper;
import app.photo.editor.render.BlenderFourTarget;
import app.photo.editor.render.BlenderThreeTarget;
import app.photo.editor.render.BlenderTwoTarget;
import app.editor.render.frame.EditorFrame;
import app.photo.editor.render.item.blend.BlendFrame;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.photo.editor.render.op.template.OperationSet;
import app.photo.editor.render.op.template.TemplateOperation;
import app.photo.editor.render.target.BlenderTarget;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;
import app.editor.util.AppLog;

import com.velsavex.corephoto.support.Prefs;
import com.velsavex.corephoto.support.templates.TemplateSource;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * An editor helper for image blend.
 */
public class BlenderEditorHelper extends OverlayEditorHelper {
	/**
	 * Blend templates for the current photo count, loaded in initHelper. The template panel lists
	 * them and a random tag draws from them.
	 */
	private List<CameraOperation> templates;
	/**
	 * Segmented control inflated in the constructor. It stays null when the photo count is outside
	 * 1 to 4, and onViewReadyOnce, onActivityPause and pushOperation check for that.
	 */
	private View blenderView;
	/**
	 * Panel helper for BlendFrame layers, created in initHelper. findHelperFor returns it for
	 * blend frames, and selectAdjustId and the swap action test whether it is the open helper.
	 */
	private PanelHelper blenderHelper;
	/**
	 * Current blend template. initHelper, the template menu and the random tag set it, and
	 * pushOperation reads it.
	 */
	private CameraOperation blenderOp;

	public BlenderEditorHelper(BaseEditor activity) {
		super(activity);
		if (blenderView == null) {
			LayoutInflater inflator = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			if (inflator != null) {
				// rootView and imagePaths must already be set by the superclass constructor,
				// because both are read here.
				LinearLayout container = (LinearLayout) rootView.findViewById(ViewIds.blender_ll);
				// One and two photos share the two-photo layout. Any other count inflates nothing,
				// so blenderView stays null.
				switch (imagePaths.size()) {
				case 1:
				case 2:
					blenderView = inflator.inflate(LayoutIds.layout_blender2, container, false);
					break;
				case 3:
					blenderView = inflator.inflate(LayoutIds.layout_blender3, container, false);
					break;
				case 4:
					blenderView = inflator.inflate(LayoutIds.layout_blender4, container, false);
					break;
				default:
					break;
				}
				if (blenderView != null && container != null) {
					LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					container.addView(blenderView, lllp);
					((SegmentedGroup) blenderView).setOnCheckedChangeListener((g, id) -> onCheckedAction(id));
					tintBlenderGroup(AttrRes.colorPrimary);
					// Kept invisible until onViewReadyOnce() sets alpha back to 1.
					// onActivityPause() hides it again.
					blenderView.setAlpha(0);
				}
			}
		}
	}

	/**
	 * Resets the moving id to 0 on the renderer.
	 */
	private void resetMovingId() {
		((BlenderTarget) renderView).setMovingId(0);
	}

	/**
	 * Puts the renderer back on moving layer 0 with no adjusted layer (-1), re-checks the photos
	 * button and restores the primary tint. resetOverlayHandles calls it after the superclass
	 * reset.
	 */
	private void resetBlenderControls() {
		((BlenderTarget) renderView).setMovingId(0);
		((BlenderTarget) renderView).setAdjustingId(-1);
		RadioButton rb = (RadioButton) rootView.findViewById(ViewIds.blender_photos);
		rb.setChecked(true);
		tintBlenderGroup(AttrRes.colorPrimary);
	}

	/**
	 * Shows the move guide in a dialog whose width and square image are both 90% of the screen
	 * width. For example, a screen 1080 px wide gives a 972 px square.
	 */
	private void showGuideDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(activity, StyleRes.AppDialogTheme)
				.setView(LayoutIds.dialog_guide).show();
		int width = (int) (DeviceUtil.getScreenWidth(activity) * 0.9d);
		if (dialog.findViewById(ViewIds.guide_iv) != null) {
			ImageView imageView = (ImageView) dialog
					.findViewById(ViewIds.guide_iv);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			// A sample size of 2 decodes the guide at half width and half height on screens that
			// are not large. RGB_565 stores two bytes per pixel.
			int scale = 2;
			if (DeviceUtil.isLargeScreen(activity))
				scale = 1;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			imageView.setImageBitmap(BitmapFactory.decodeResource(
					activity.getResources(), DrawableIds.guide_move, options));
		}

		if (dialog.findViewById(ViewIds.guide_ok) != null) {
			((Button) dialog.findViewById(ViewIds.guide_ok))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The guide's OK button is the only place that sets this flag to true.
							// initHelper() clears it.
							Prefs.getInstance()
									.putBoolean("GUIDE_BlenderEditorHelper1", true);

						}
					});

		}
		// The window is sized after show(), reusing the same 90% width, and its transparent
		// background lets the dialog layout supply the visible shape.
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(window.getAttributes());
			lp.width = width;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
			window.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
		}
	}

	/**
	 * Restores the primary tint, sets the layer to adjust, and closes the blend panel if it is the
	 * open helper, resetting the editor state.
	 */
	private void selectAdjustId(int id) {
		tintBlenderGroup(AttrRes.colorPrimary);
		((BlenderTarget) renderView).setAdjustingId(id);
		if (currentHelper == blenderHelper) {
			currentHelper.close();
			currentHelper = null;
			resetEditorState();
		}
	}

	private List<CameraOperation> loadTemplates(int imageCount) {
		return TemplateSource.blenderTemplates(imageCount);
	}

	/**
	 * resId is a theme attribute that resolveColor turns into a color. blenderView must be
	 * non-null here because it is dereferenced without a check.
	 */
	private void tintBlenderGroup(int resId) {
		SegmentedGroup group = (SegmentedGroup) blenderView.findViewById(ViewIds.blender_sg);
		group.setTintColor(resolveColor(resId));
	}

	@Override
	protected void addMenuItems() {
		// The list is built once. onMenuClick handles type 101 (template grid) and type 4 (blur
		// slider) itself and passes every other type to the superclass.
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_blender_name),
					"menus/menu_blender.png", 101));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_effect),
					"menus/menu_effect.png", 1));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_frame),
					"menus/menu_frame.png", 2));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_draw),
					"menus/menu_draw.png", 15));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_more_edit),
					"menus/menu_more_edit.png", 13));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_sticker),
					"menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_text),
					"menus/menu_text.png", 5));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_random),
					"menus/menu_random.png", 11));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_common_reso),
					"menus/menu_reso.png", 3));
			menuItems.add(new MenuItem2(activity
					.getString(ResString.editor_blur),
					"menus/menu_adjust.png", 4));
		}
	}

	@Override
	public void onEditorReady() {
		super.onEditorReady();
		// Pushes the initial template once the superclass has the editor ready.
		this.pushOperation();
	}

	@Override
	public void onMenuSelected(int pos) {
		// In template mode the chosen item becomes blenderOp, so that indexOf marks it the next
		// time the panel opens. The superclass still processes the selection.
		CameraOperation op = currentItems.get(pos);
		switch (menuMode) {
		case 101:
			// use set template
			blenderOp = op;
			break;
		}

		super.onMenuSelected(pos);
	}

	@Override
	public void onSplitChanged(float v) {
		((BlenderTarget) renderView).setBlurV(v / 2f);
		renderView.requestRender();
	}

	@Override
	public void onMenuClick(int pos) {
		// Positions past the end of the menu are ignored.
		if (pos >= menuItems.size())
			return;
		int id = ((MenuEntry) menuItems.get(pos)).getType();
		AnimatorListenerAdapter action = null;
		switch (id) {
		case 101:
			// The panel content changes only after the close animation ends. selectedIndex is -1
			// if blenderOp is not in templates.
			action = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					currentItems = templates;
					selectedIndex = templates.indexOf(blenderOp);
					onPanelShow(101);
				}
			};
			break;
		case 4:
			action = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Doubling undoes the halving in onSplitChanged, so a stored blur of 0.3 shows
					// as 0.6.
					float radius = ((BlenderTarget) renderView).getBlurV();
					showSlider(
							4,
							ResString.editor_blur,
							radius * 2f);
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

		// tint the group while the draw or sticker panel is active
		if (currentHelper == drawHelper || currentHelper == stickerHelper) {
			tintBlenderGroup(AttrRes.colorSecondary);
		}
	}

	@Override
	protected View createView(final int curId) {
		// The template panel gets a seek bar for the cascade count. The grid from the superclass
		// is inserted at index 0 so that it sits above the bar.
		if (curId == 101) {
			View sliderView = activity.getLayoutInflater().inflate(
					LayoutIds.part_operations_grid_slide, null);
			((LinearLayout) sliderView).addView(super.createView(curId), 0);
			SeekBar ops_sb = (SeekBar) sliderView.findViewById(ViewIds.ops_sb);
			ops_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// at least 1
					int cascade = progress + 1;
					AppLog.log("BaseEditorHelper", "onProgressChanged() cascadeCount:" + cascade);
					// A render happens only when the count changes, so the setProgress call below,
					// which passes the current count, causes no render.
					if (cascade != ((BlenderTarget) renderView).getCascadeCount()) {
						((BlenderTarget) renderView).setCascadeCount(cascade);
						renderView.requestRender();
					}
				}
			});
			// Inverse of progress + 1: a cascade count of 3 sets progress 2. The listener is
			// already attached, so this call fires onProgressChanged.
			ops_sb.setProgress(((BlenderTarget) renderView).getCascadeCount() - 1);

			sliderShown = true;
			return sliderView;
		} else {
			return super.createView(curId);
		}
	}

	@Override
	protected PanelHelper findHelperFor(EditorFrame frame) {
		// A null frame yields no helper, a BlendFrame yields blenderHelper, and other frames go to
		// the superclass. The group is tinted secondary whenever a helper is found and primary
		// otherwise.
		PanelHelper helper = null;
		if (frame == null) {
			helper = null;
		} else if (frame instanceof BlendFrame) {
			helper = blenderHelper;
		} else {
			helper = super.findHelperFor(frame);
		}
		tintBlenderGroup(helper == null ? AttrRes.colorPrimary : AttrRes.colorSecondary);
		return helper;
	}

	@Override
	public void onCheckedAction(int groupId) {
		// The adjust buttons select layer 0, 1 or 2, and the photos button returns to moving layer
		// 0. Ids not listed here go to the superclass.
		if (groupId == ViewIds.blender_adjust0) {
			selectAdjustId(0);
		} else if (groupId == ViewIds.blender_adjust1) {
			selectAdjustId(1);
		} else if (groupId == ViewIds.blender_adjust2) {
			selectAdjustId(2);
		} else if (groupId == ViewIds.blender_photos) {
			resetMovingId();
		} else if (groupId == ViewIds.action_swap) {
			((BlenderTarget) renderView).swap();
			// After a swap, an open blend panel is pointed at the frame now at the moving index,
			// so its edits reach that layer.
			if (currentHelper == blenderHelper) {
				int movingId = ((BlenderTarget) renderView).getMovingId();
				EditorFrame frame = ((BlenderTarget) renderView).getLayerAt(movingId);
				currentHelper.setCurrentFrame(frame);
			}
		} else if (groupId == ViewIds.action_help) {
			showGuideDialog();
		} else {
			super.onCheckedAction(groupId);
		}
	}

	@Override
	protected void createRenderer() {
		// Counts other than 3 and 4, including 1, use the two-photo target.
		if (imagePaths.size() == 3) {
			renderView = new BlenderThreeTarget(activity, this, logBuilder);
		} else if (imagePaths.size() == 4) {
			renderView = new BlenderFourTarget(activity, this, logBuilder);
		} else {
			renderView = new BlenderTwoTarget(activity, this, logBuilder);
		}
	}

	@Override
	protected void initHelper() {
		// The intent index defaults to 1 and falls back to 1 when out of range: an index of 7 with
		// 5 templates becomes 1. One photo, or a first path equal to the second, forces index 2.
		// The get(1) call is reached only when there are at least two paths.
		if (imagePaths != null && imagePaths.size() > 0) {
			templates = this.loadTemplates(imagePaths.size());
			int preferred = activity.getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 1);
			if (preferred < 0 || preferred >= templates.size()) {
				preferred = 1;
			}
			int opIndex = preferred;
			if (imagePaths.size() == 1
					|| imagePaths.get(0).equals(imagePaths.get(1))) {
				opIndex = 2;
			}
			blenderOp = templates.get(opIndex);
		}

		// Set before super.initHelper() runs.
		useTemplate = false;
		secondaryMode = false;
		// The superclass reads useTemplate and secondaryMode, so both must be set before this
		// call.
		super.initHelper();

		// Created after super.initHelper(), which must already have built renderView,
		// overlayItems and filterItems. Both lists must be non-empty for get(0).
		blenderHelper = new BlendRenderHelper(
				(BaseEditor) activity, this, (OperationTarget) renderView);
		((BlendRenderHelper) blenderHelper).initialize();
		// set default tools
		selectedOverlay = overlayItems.get(0);
		selectedFilter = filterItems.get(0);

		// Clears the guide flag on every init, posted to the UI thread.
		Runnable action = new Runnable() {
			@Override
			public void run() {
				Prefs.getInstance().putBoolean("GUIDE_BlenderEditorHelper1", false);
			}
		};
		activity.runOnUiThread(action);
	}

	@Override
	protected void attachControls() {
		// Button visibility is set after the superclass has attached its controls.
		super.attachControls();
		// The swap and help buttons stay visible and random is hidden for every image count.
		rootView.findViewById(ViewIds.action_swap).setVisibility(View.VISIBLE); 
		rootView.findViewById(ViewIds.action_random).setVisibility(View.GONE);
		rootView.findViewById(ViewIds.action_help).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onViewReadyOnce() {
		super.onViewReadyOnce();
		// Sets alpha back to 1 only when it differs.
		if (blenderView != null && blenderView.getAlpha() != 1) {
			blenderView.setAlpha(1);
		}
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		if (blenderView != null) {
			// hide the blender controls while paused
			blenderView.setAlpha(0.0f);
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
        // Tags are reloaded on each resume, and applyOperationTags reads them.
        operationTags = EditorCameraSettingsActivity.getRandomOpsSet(21, activity);
	}

	@Override
	public void applyOperationTags() {
		// Tag "10" draws a random template. All tags, and a null list, still reach the superclass
		// afterwards.
		if (operationTags != null) {
			for (String s : operationTags) {
		        if ("10".equals(s)) {
		            blenderOp = pickRandom(templates);
		        }
			}
		}
		super.applyOperationTags();
	}

	@Override
	public void pushOperation() {
		// For three photos blenderOp must be an OperationSet, whose first two parts are used. For
		// four photos the first three parts are used. For other counts it must be a
		// TemplateOperation.
		if (imagePaths.size() == 3) {
			CameraOperation op0 = ((OperationSet) blenderOp).get(0);
			CameraOperation op1 = ((OperationSet) blenderOp).get(1);
			renderView.setOperation(op0, op1, selectedFilter, selectedOverlay);
		} else if (imagePaths.size() == 4) {
			CameraOperation op0 = ((OperationSet) blenderOp).get(0);
			CameraOperation op1 = ((OperationSet) blenderOp).get(1);
			CameraOperation op2 = ((OperationSet) blenderOp).get(2);
			renderView.setOperation(op0, op1, op2, selectedFilter, selectedOverlay);
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A template with a frame shows the control and selects layer 0. Checking
					// adjust0 also fires onCheckedAction, which may close an open blend panel. A
					// template without a frame hides the control.
					if (((TemplateOperation) blenderOp).hasFrame()) {
						if (blenderView != null) {
							blenderView.setVisibility(View.VISIBLE);
							((BlenderTarget) renderView).setAdjustingId(0);
							((RadioButton) blenderView.findViewById(ViewIds.blender_adjust0)).setChecked(true);
						}
					} else {
						((BlenderTarget) renderView).setAdjustingIdOnly(0);
						if (blenderView != null) {
							blenderView.setVisibility(View.GONE);
						}
					}
					renderView.setOperation(blenderOp, selectedFilter,
							selectedOverlay);
				}
			});
		}
	}

	@Override
	protected void resetOverlayHandles() {
		// The superclass handles are reset first, then the blend controls, and only then is a
		// render requested.
		super.resetOverlayHandles();
		this.resetBlenderControls();
		renderView.requestRender();
	}

}
