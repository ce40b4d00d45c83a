/*
 * Tilt panel for the selected frame. show opens a slider at the frame's vertical scale times 50,
 * and each slider change sets the scale to progress divided by 50 and redraws the surface view.
 */
package app.photo.editor.camera.blend;

import app.camera.base.OverlayEditorHelper;
import app.camera.base.PanelHelper;
import app.editor.ResString;
import app.photo.editor.gl.view.OverlaySurfaceView;
import base.photo.editor.activity.BaseEditor;

/**
 * Panel of a selected tilt frame: a slider sets the height of its sharp band (0 to 100 is scale 0
 * to 2).
 */
public class TiltPanelHelper extends PanelHelper {

    private static final int STATE_TILT = 302;

    private OverlaySurfaceView surfaceView;

    public TiltPanelHelper(BaseEditor activity, OverlayEditorHelper host, OverlaySurfaceView surfaceView) {
        super(activity, host, surfaceView);
        this.surfaceView = surfaceView;
    }

    @Override
    public void show() {
        super.show();
        // A scale of 1 opens the slider at 50, the middle of its range.
        openSeekBar(STATE_TILT, ResString.editor_tilt, currentFrame.getScaleY() * 50);
    }

    @Override
    public void onProgressChanged(float prog) {
        // Progress 0 gives scale 0 and progress 100 gives scale 2.
        currentFrame.setScaleY(prog / 50);
        surfaceView.requestRender();
    }
}
