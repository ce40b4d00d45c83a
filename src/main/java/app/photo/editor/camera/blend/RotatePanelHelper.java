/*
 * Rotation panel for the selected frame. show opens a slider at the frame's current angle as a
 * percentage of a full turn, and each slider change sets the angle and redraws the surface view.
 */
package app.photo.editor.camera.blend;

import app.camera.base.OverlayEditorHelper;
import app.camera.base.PanelHelper;
import app.editor.ResString;
import app.photo.editor.gl.view.OverlaySurfaceView;
import base.photo.editor.activity.BaseEditor;

/**
 * Panel of a selected rotate frame: a slider sets its rotation (0 to 100 is one full turn).
 */
public class RotatePanelHelper extends PanelHelper {

    private static final int STATE_ROTATE = 301;

    private OverlaySurfaceView surfaceView;

    public RotatePanelHelper(BaseEditor activity, OverlayEditorHelper host, OverlaySurfaceView surfaceView) {
        super(activity, host, surfaceView);
        this.surfaceView = surfaceView;
    }

    @Override
    public void show() {
        super.show();
        double turn = 2 * Math.PI;
        // The angle is wrapped into one turn, even when negative, before scaling. A rotation of
        // -π/2 becomes 3π/2, which opens the slider at 75.
        openSeekBar(STATE_ROTATE, ResString.editor_common_value,
                (float) ((currentFrame.getRotation() % turn + turn) % turn / turn * 100));
    }

    @Override
    public void onProgressChanged(float prog) {
        // Progress 100 gives 2π, the same pose as 0, and progress 25 gives π/2.
        currentFrame.setRotation((float) (prog / 100 * 2 * Math.PI));
        surfaceView.requestRender();
    }
}
