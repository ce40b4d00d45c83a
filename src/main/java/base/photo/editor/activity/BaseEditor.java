/*
 * Editor activity base: onCreate sets activity_editor, then calls initView, where a subclass
 * installs its helper, and then initAds. Resume, pause, back and activity results are all
 * forwarded to currentOptions, so initView must set it or those calls throw NullPointerException.
 * Results 1004 and 1006 reach the crop and tilt callbacks, while 1002 and 1003 carry the picked
 * paths in INTENT_PATHS.
 */
package base.photo.editor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.camera.base.OverlayEditorHelper;
import app.editor.collage.CollageMainHelper;
import app.photo.editor.ui.BaseActivity;

import com.brivovia.photolib.R;

/**
 * Base of the photo editors: sets the editor layout, lets the subclass install its helper in
 * initView() and forwards the activity's life to it.
 */
public class BaseEditor extends BaseActivity {

    //the helper the subclass installs
    protected OverlayEditorHelper options;

    //the helper that receives the activity's events (the same object)
    protected OverlayEditorHelper currentOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // The layout is set before initView so the helper can find its views, and ads come after
        // the helper is in place.
        initView();
        initAds();
    }

    /**
     * Installs options and currentOptions.
     */
    protected void initView() {
    }

    protected void initAds() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper resumes after the activity does and pauses before it.
        currentOptions.onActivityResume();
    }

    @Override
    protected void onPause() {
        currentOptions.onActivityPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Before the view is ready the helper is not asked. Afterwards the activity leaves only
        // when handleBackPress returns true, and asks first if hasChanges says so.
        if (!viewReady || currentOptions.handleBackPress()) {
            if (hasChanges()) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.editor_discard_changes)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> super.onBackPressed())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Whether leaving would lose changes the helper can tell of; the editor then asks first.
     */
    protected boolean hasChanges() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results reach no helper.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1004) {
            currentOptions.onCropResult();
        } else if (requestCode == 1006) {
            currentOptions.onTiltResult();
        } else if ((requestCode == 1002 || requestCode == 1003) && data != null) {
            // The picker returns the chosen files as INTENT_PATHS.
            String[] paths = data.getStringArrayExtra("INTENT_PATHS");
            // For a collage helper, 1003 passes the whole array, even if it is null. Otherwise,
            // including 1003 for other helpers, only the first path is used and an empty or
            // missing list is ignored.
            if (requestCode == 1003 && currentOptions instanceof CollageMainHelper) {
                ((CollageMainHelper) currentOptions).setCollageItems(paths);
            } else if (paths != null && paths.length > 0) {
                currentOptions.replaceImagePath(paths[0]);
            }
        }
    }
}
