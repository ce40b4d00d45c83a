/*
 * Runs a camera capture screen that applies one effect, chosen from a fixed list of eighteen
 * operations, together with the selected filter and overlay through a CameraOperationController.
 * initHelper builds the list and restores the half-frame setting from preferences, and initPreview
 * creates the controller. pushOperation hands the current choice to the controller; onCameraReady
 * and setSecondaryMode call it. The effect is held in selectedOperation, which changes when an
 * item is picked while menu 101 is shown or when an operation tag of "10" causes a random pick.
 * Menu 101 is the operation grid, with a slider for the controller's cascade count.
 */
package app.camera.blend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.camera.base.CameraCaptureScreen;
import app.camera.ops.CameraOperationController;
import app.editor.render.ops.CameraOperation;
import app.camera.ops.core.cascade.OperationCascade;
import app.camera.ops.core.effects.OperationBase;
import app.camera.ops.core.effects.OperationBlur;
import app.camera.ops.core.effects.OperationDistort;
import app.camera.ops.core.effects.OperationEffectC;
import app.camera.ops.core.effects.OperationEffectE;
import app.camera.ops.core.effects.OperationEffectF;
import app.camera.ops.core.effects.OperationEffectG;
import app.camera.ops.core.effects.OperationEffectH;
import app.camera.ops.core.effects.OperationFilterD0;
import app.camera.ops.core.effects.OperationFilterF0;
import app.camera.ops.core.effects.OperationFilterH0;
import app.camera.ops.core.effects.OperationFilterI0;
import app.camera.ops.core.effects.OperationFilterJ0;
import app.camera.ops.core.effects.OperationFilterK0;
import app.camera.ops.core.effects.OperationFilterL0;
import app.camera.ops.core.effects.OperationFilterM0;
import app.camera.ops.core.effects.OperationFilterN0;
import app.camera.ops.core.effects.OperationFilterO0;
import app.camera.ops.core.effects.OperationFilterT0;
import app.editor.EditorCameraSettingsActivity;
import app.editor.LayoutIds;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditorActivity;
import app.editor.util.AppLog;

import com.velsavex.corephoto.support.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BlenderEffectHelper extends CameraCaptureScreen {
    /**
     * Current effect: it starts as operations.get(5) and is replaced by grid picks or by a random
     * pick in applyOperationTags.
     */
    protected CameraOperation selectedOperation;
    protected List<CameraOperation> operations;

    public BlenderEffectHelper(BaseEditorActivity activity) {
        super(activity);
    }

    /**
     * The effects are built in grid order, so positions here are the indexes used by selectedIndex
     * and by the default pick. Each item gets setHalfMode(true) before the list is returned.
     */
    protected List<CameraOperation> createOperations() {
        List<CameraOperation> ops = new ArrayList<>();
        ops.add(new OperationBlur());
        ops.add(new OperationFilterI0());
        ops.add(new OperationFilterJ0());
        ops.add(new OperationFilterK0());
        ops.add(new OperationFilterL0());
        ops.add(new OperationFilterN0());
        ops.add(new OperationDistort());
        ops.add(new OperationEffectH());
        ops.add(new OperationEffectC());
        ops.add(new OperationEffectG());
        ops.add(new OperationEffectF());
        ops.add(new OperationEffectE());
        ops.add(new OperationFilterM0());
        ops.add(new OperationFilterO0());
        ops.add(new OperationFilterD0());
        ops.add(new OperationFilterT0());
        ops.add(new OperationFilterH0());
        ops.add(new OperationFilterF0());
        for (OperationBase op : (List<OperationBase>) (List) ops) {
            op.setHalfMode(true);
        }
        return ops;
    }

    @Override
    public void onCameraReady() {
        super.onCameraReady();
        pushOperation();
    }

    @Override
    public void selectOption(int index) {
        CameraOperation op = currentItems.get(index);
        // Only picks made while menu 101 is open change the effect; picks in other menus go to the
        // base selection and leave selectedOperation as it was.
        if(menuMode == 101) {
            selectedOperation = op;
        }
        super.selectOption(index);
    }

    @Override
    public void setSecondaryMode(boolean secondary) {
        secondaryMode = secondary;
        // Stored under the key that initHelper reads, so the choice lasts across restarts;
        // pushOperation then applies it to the current effect at once.
        Prefs.getInstance().putBoolean("PREF_BLENDER_EFFECT_HALF", secondaryMode);
        pushOperation();
    }

    @Override
    protected View createView(int type) {
        // option 101 shows the operation grid with a cascade count slider
        if (type == 101) {
            View v = activity.getLayoutInflater().inflate(LayoutIds.part_operations_grid_slide, null);
            ((ViewGroup) v).addView(super.createView(type), 0);
            SeekBar sb = (SeekBar) v.findViewById(ViewIds.ops_sb);
            sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The slider is zero-based while the cascade count starts at 1, so progress 0
                    // gives 1 and progress 3 gives 4.
                    int value = progress + 1;
                    AppLog.log("CameraBaseHelper", "onProgressChanged() cascadeCount:" + value);
                    // This guard skips a redundant set when setProgress below fires the listener
                    // with the controller's current count.
                    if (value != controller.getCascadeCount()) {
                        controller.setCascadeCount(value);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // The listener is already attached at this point: a cascade count of 3 sets progress
            // 2, which maps back to 3 and stops at the guard.
            sb.setProgress(controller.getCascadeCount() - 1);
            sliderShown = true;
            return v;
        } else {
            return super.createView(type);
        }
    }

    @Override
    public void onCheckedAction(int id) {
        if (id == ViewIds.camera_r1_btn) {
            finishOptionPanel(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This runs only after the panel's closing animation ends. indexOf gives -1 if
                    // selectedOperation is not in operations, and the grid is reopened on the full
                    // operation list.
                    selectedIndex = operations.indexOf(selectedOperation);
                    currentItems = operations;
                    onPanelShow(101);
                }
            });
        } else {
            super.onCheckedAction(id);
        }
    }

    @Override
    protected void initPreview() {
        super.initPreview();
        // Replaces the controller once the base preview setup is done, building it from this
        // screen and renderView.
        controller = new CameraOperationController(activity, this, renderView);
    }

    @Override
    protected void initHelper() {
        operations = createOperations();
        // Index 5 is OperationFilterN0 in the order createOperations builds.
        selectedOperation = operations.get(5);
        useTemplate = true;
        // Defaults to true when nothing is stored; these fields are all set before
        // super.initHelper() runs.
        secondaryMode = Prefs.getInstance().getBoolean("PREF_BLENDER_EFFECT_HALF", true);
        super.initHelper();
    }

    @Override
    protected void attachControls() {
        super.attachControls();
        rootView.findViewById(ViewIds.camera_resolution_btn).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        operationTags = EditorCameraSettingsActivity.getRandomOpsSet(2,activity);
    }

    @Override
    public void applyOperationTags() {
        // A null tag set leaves the effect alone. A "10" tag replaces it with
        // pickRandom(operations) before the base method runs.
        if(operationTags != null) {
            for (String tag : operationTags) {
                if ("10".equals(tag))
                    selectedOperation = pickRandom(operations);
            }
        }
        super.applyOperationTags();
    }

    @Override
    public void pushOperation() {
        // The half flag is set through whichever of the two types the operation is; an operation
        // of any other type is pushed without it.
        if (selectedOperation instanceof OperationBase) {
            ((OperationBase) selectedOperation).setHalf(secondaryMode);
        } else if(selectedOperation instanceof OperationCascade) {
            ((OperationCascade) selectedOperation).setHalf(secondaryMode);
        }
        // The argument order swaps with secondaryMode: true passes the filter first and the
        // operation second, while false passes the operation first.
        if(secondaryMode)
            controller.setOperation(selectedFilter, selectedOperation, selectedOverlay);
        else
            controller.setOperation(selectedOperation,selectedFilter, selectedOverlay);
    }
}
