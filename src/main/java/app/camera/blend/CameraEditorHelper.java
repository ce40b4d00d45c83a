package app.camera.blend;

import android.view.View;

import app.editor.ViewIds;
import app.camera.base.CameraCaptureScreen;
import base.photo.editor.activity.BaseEditorActivity;

public class CameraEditorHelper extends CameraCaptureScreen {
	public CameraEditorHelper(BaseEditorActivity activity) {
		super(activity);
	}

	@Override
	protected void attachControls() {
		super.attachControls();
		// Runs after super.attachControls() so the first overlay and the hidden buttons win.
		// INVISIBLE keeps the space of the frame and r1 buttons in the layout.
		selectedOverlay = overlayItems.get(0);
		rootView.findViewById(ViewIds.camera_settings_btn).setVisibility(View.GONE); 
		rootView.findViewById(ViewIds.self_timer_btn).setVisibility(View.GONE); 
		rootView.findViewById(ViewIds.camera_frame_btn).setVisibility(View.INVISIBLE);
		rootView.findViewById(ViewIds.camera_r1_btn).setVisibility(View.INVISIBLE);
	}
	@Override
	public void applyOperationTags() {
		// Tags only refresh state here. Just the selected filter is pushed.
		super.randomizeFilter();
		this.pushOperation();
	}
	@Override
	protected void pushOperation() {
		renderView.setOperation(selectedFilter);
	}
}
