package app.camera.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import app.editor.EditorCameraSettingsActivity;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditorActivity;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.view.CameraPreview;

import com.velsavex.corephoto.support.FileNames;
import com.velsavex.corephoto.support.ImageUtil;
import com.velsavex.corephoto.support.Prefs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Capture screen that saves each shot to outPath and remembers the chosen filter (mode 1) and
 * frame (mode 2). When finishOnSave is set, it returns the saved path as the activity result.
 */
public class CameraCaptureScreen extends CameraControls {
	protected boolean finishOnSave;
	// A content Uri an image-capture request gave: the shot is also written through its provider.
	private Uri outUri;

	public CameraCaptureScreen(BaseEditorActivity activity) {
		super(activity);
	}

	@Override
	public void onCameraReady() {
		super.onCameraReady();
		applyFlashMode();
		activity.runOnUiThread(() -> {
			loadFlashOptions();
			showToolbarAnimated();
		});
	}

	@Override
	public void selectOption(int position) {
		// Only in-range positions update the remembered filter or frame. These are used to
		// restore selectedIndex when the panel reopens. Every position is still passed to super.
		if (position < currentItems.size()) {
			CameraOperation op = currentItems.get(position);
			switch (menuMode) {
				case 1:
					selectedFilter = op;
					break;
				case 2:
					selectedOverlay = op;
					break;
			}
		}
		super.selectOption(position);
	}

	@Override
	public void onPictureTaken(final Bitmap bitmap) {
		Bitmap bitmapFiltered;
		if (bitmap != null) {
			try {
				bitmapFiltered = ImageUtil.processBitmap(bitmap, activity.getOutputSize());
				FileNames.getInstance().saveBitmap(bitmapFiltered, outPath);
				if (finishOnSave) {
					if (outUri != null) {
						try (OutputStream out = activity.getContentResolver().openOutputStream(outUri)) {
							bitmapFiltered.compress(Bitmap.CompressFormat.JPEG, 95, out);
						}
					}
					Intent intent = new Intent();
					intent.putExtra("INTENT_OUT_PATH", outPath);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else {
					if (Prefs.getInstance().getBoolean("PREF_SHOW_AFTER_CAPTURE", true)) {
						showCapturedImage();
					}
					// A new path is made after each shot so the next capture doesn't overwrite
					// this one. The finishing branch keeps outPath because it is returned.
					outPath = new File(FileNames.getInstance().getOutputDir(), FileNames.newFileName() + ".jpg").getAbsolutePath();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// The shot is lost: the user is told and stays on the camera.
				FileNames.showToast(activity, e.getMessage());
			}
		}
		// Always called with null, even when bitmap was null or saving threw.
		super.onPictureTaken(null);
	}

	@Override
	public void onCheckedAction(int checkedId) {
		if (checkedId == ViewIds.camera_switch_btn) {
			switchCamera();
		} else if (checkedId == ViewIds.camera_capture_ib) {
			startCapture();
		} else if (checkedId == ViewIds.camera_random_btn) {
			menuMode = -1;
			applyOperationTags();
		} else {
			AnimatorListenerAdapter finishAction = null;
			if (checkedId == ViewIds.camera_effect_btn) {
				finishAction = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						currentItems = filterItems;
						selectedIndex = currentItems.indexOf(selectedFilter);
						CameraCaptureScreen.this.onPanelShow(1);
					}
				};
			} else if (checkedId == ViewIds.camera_frame_btn) {
				finishAction = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						currentItems = frameItems;
						selectedIndex = currentItems.indexOf(selectedOverlay);
						CameraCaptureScreen.this.onPanelShow(2);
					}
				};
			} else if (checkedId == ViewIds.camera_quit) {
				activity.onBackPressed();
				return;
			} else {
				super.onCheckedAction(checkedId);
				return;
			}
			// The effect and frame panels are filled and shown only after the current panel's
			// finish animation ends.
			finishOptionPanel(finishAction);
		}
	}

	@Override
	protected void initPreview() {
		renderView = new CameraPreview(activity, this, logBuilder);
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		// Default output path; an EXTRA_OUTPUT Uri below may replace it.
		outPath = new File(FileNames.getInstance().getOutputDir(), FileNames.newFileName() + ".jpg").getAbsolutePath();
		if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
			finishOnSave = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
		}
		Intent intent = activity.getIntent();
		if (intent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			Parcelable outValue = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// An image-capture request always finishes after saving, overriding
			// INTENT_DONE_TO_FINISH.
			finishOnSave = true;
			if (outValue instanceof Uri) {
				String outPath = ((Uri) outValue).getPath();
				// A content Uri's path is no file: the generated path is kept and the shot also
				// goes to the Uri. A Uri path inside the app's data directory is ignored and the
				// generated path is kept.
				if ("content".equals(((Uri) outValue).getScheme())) {
					outUri = (Uri) outValue;
				} else if (isOutsideAppData(outPath)) {
					this.outPath = outPath;
				}
			} else {
				if (activity.findViewById(ViewIds.camera_r1_btn) != null) {
					activity.findViewById(ViewIds.camera_r1_btn).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The separator suffix stops
	 * "/data/data/x" from matching "/data/data/xy/a.jpg", which is outside. Null or an IOException
	 * counts as inside.
	 */
	private boolean isOutsideAppData(String path) {
		if (path == null) {
			return false;
		}
		try {
			String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return !target.equals(dataDir) && !target.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onPause() {
		hideToolbar();
		renderView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, not once at setup.
		operationTags = EditorCameraSettingsActivity.getRandomOpsSet(1, activity);
		renderView.onResume();
	}
}
