/*
 * Runs the overlay editing screen of a photo editor on top of an OverlaySurfaceView. It reads the
 * image paths, the output path and the finish flags from the launching intent, then builds the
 * sticker, draw, filter, rotate and tilt panel helpers. It routes menu clicks, toolbar actions,
 * frame selection and back presses between them, and currentHelper holds the one panel that is
 * open. Two handle images follow the selected rotate or tilt frame: dragging one scales and
 * rotates the frame, and touching the other removes it. Finishing renders the output, which
 * onImageReady saves to outPath before it either returns the path to the caller or keeps editing.
 * Crop, tilt and photo picking run in separate activities that are loaded by class name, and pause
 * and view-ready hide and restore the containers as a pair.
 */
package app.camera.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.editor.AttrRes;
import app.editor.DeviceUtil;
import app.editor.EditorCameraSettingsActivity;
import app.editor.LayoutIds;
import app.editor.ResString;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditor;
import app.photo.editor.camera.blend.DrawPanelHelper;
import app.photo.editor.camera.blend.FilterPanelHelper;
import app.photo.editor.camera.blend.RotatePanelHelper;
import app.photo.editor.camera.blend.StickerPanelHelper;
import app.photo.editor.camera.blend.TiltPanelHelper;
import app.photo.editor.camera.blend.forward.ForwardPanelHelper;
import app.photo.editor.camera.blend.rebind.RebindPanelHelper;
import app.photo.editor.config.EditorArgs;
import app.photo.editor.gl.frame.RotateFrame;
import app.photo.editor.gl.frame.TiltFrame;
import app.editor.render.frame.EditorFrame;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.photo.editor.engine.ops.resolution.ResolutionOption;
import app.photo.editor.gl.view.OverlaySurfaceView;
import app.editor.util.AppLog;
import app.template.StickerFragment;
import app.photo.editor.template.TextFragment;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.FileNames;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.ViewSizeHelper;
import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class OverlayEditorHelper extends BaseEditorHelper {
    private DrawingView drawingView;

    /**
     * Top-level menu entries. addMenuItems appends to this list only when it already exists, and
     * onMenuClick casts each element to MenuEntry to read its type, so every entry placed here
     * must implement MenuEntry.
     */
    protected List<CameraOperation> menuItems;

    /**
     * Paths of the edited images. Index 0 is the image that crop, tilt, onCropResult, onTiltResult
     * and replaceImagePath work on. initHelper hands the whole list to the surface view.
     */
    protected List<String> imagePaths;
    protected PanelHelper stickerHelper;
    protected PanelHelper drawHelper;
    protected PanelHelper filterHelper;
    protected boolean showOverlays;
    /**
     * Filled from EditorArgs by applyEditorArgs, together with showOverlays and sharedEglContext.
     * All three keep their defaults (null or false) when no args are given.
     */
    protected List<EditorFrame> overlays;
    /**
     * The single open panel helper, or null. onMenuClick and onItemSelected call onBack on the old
     * helper before they assign a new one, and handleBackPress clears it.
     */
    protected PanelHelper currentHelper;

    private TextFragment textFragment;
    private StickerFragment stickerFragment;
    /**
     * True only while the selected frame is a RotateFrame or TiltFrame, because findHelperFor sets
     * it. updateHandles parks both handles whenever it is false.
     */
    protected boolean overlayActive;
    private EGLContext sharedEglContext;
    private boolean toolbarInflated;
    /**
     * The frame the handles act on. updateHandles sets it, and onRemoveTouch clears it after
     * removing that frame.
     */
    private EditorFrame activeItem;


    /**
     * Gesture start values, captured on ACTION_DOWN. Each ACTION_MOVE scales and rotates relative
     * to these start values rather than to the previous move, so rounding does not accumulate over
     * a drag.
     */
    private float startScaleX;
    private float startScaleY;

    private float startDistance;
    private float startRotation;


    private float startOffsetX;
    private float startOffsetY;

    private PanelHelper rotateHelper;
    private PanelHelper tiltHelper;
    /**
     * Rotate handle width in pixels, read once after the first layout. It is also used to centre
     * the remove handle, so both images are assumed to be the same size. It stays 0 until that
     * first layout runs.
     */
    private int handleWidth;
    private ImageView rotateHandle;
    private ImageView removeHandle;
    /**
     * Horizontal gap in pixels between the screen's left edge and the render view.
     * updateAspectRatio computes it, and updateHandles adds it to both handles' x positions.
     */
    protected int offsetX;

    /**
     * Centre of the selected frame in render-view pixels. It is fixed on ACTION_DOWN and used as
     * the scale and rotation origin for the rest of the drag.
     */
    private float pivotX;
    private float pivotY;

    /**
     * Buffer for getLocationOnScreen. It is filled on ACTION_DOWN and reused unchanged on every
     * ACTION_MOVE of the same drag.
     */
    private int[] screenLocation = new int[2];
    /**
     * Set by finishEditing before rendering starts. onImageReady finishes the activity or shows
     * the capture only while this is true.
     */
    private boolean awaitingSave;
    /**
     * When true, a successful save returns outPath to the caller through setResult and finishes
     * the activity.
     */
    private boolean finishAfterDone;
    /**
     * Passed on to renderView.renderOutput by finishEditing.
     */
    private boolean renderOnDone;
    /**
     * Makes onHostShown run only once between pauses. onActivityPause resets it to false.
     */
    private boolean overlayShown;

    /**
     * Uses the root_rl view as the container and passes null args, so overlays, showOverlays and
     * sharedEglContext keep their defaults.
     */
    public OverlayEditorHelper(BaseEditor baseEditor) {
        this(baseEditor, baseEditor.findViewById(ViewIds.root_rl), null);
    }


    @SuppressLint("ClickableViewAccessibility")
    public OverlayEditorHelper(BaseEditor activity, View containerView, EditorArgs args) {
        super(activity, containerView);

        // Runs first so that overlays and sharedEglContext are already set when they are handed to
        // the surface view further down.
        applyEditorArgs(args);

        drawingView = containerView.findViewById(ViewIds.drawingView);
        rotateHandle = containerView.findViewById(ViewIds.overlay_handle_rotate);
        removeHandle = containerView.findViewById(ViewIds.overlay_handle_remove);
        // handleWidth is read once after the first layout, and the handles are parked there too.
        // The listener removes itself so later layouts do not move them again.
        rotateHandle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Any touch on a handle before this runs would centre it with a handleWidth of 0.
                handleWidth = rotateHandle.getWidth();

                // park the handles off screen until an item is selected
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
                rotateHandle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Both handlers return true, so the handle views consume every touch event they receive.
        rotateHandle.setOnTouchListener((v, event) -> onRotateTouch(event));
        removeHandle.setOnTouchListener((v, event) -> onRemoveTouch(event));

        imagePaths = new ArrayList<String>();
        // INTENT_PATHS is optional. Without it imagePaths stays empty, and any later call that
        // reads or sets index 0 would throw IndexOutOfBoundsException.
        if (activity.getIntent().getExtras() != null) {
            if (null != activity.getIntent().getStringArrayExtra("INTENT_PATHS")) {
                String[] filePaths = activity.getIntent().getStringArrayExtra("INTENT_PATHS");
                imagePaths.addAll(Arrays.asList(filePaths));
            }
        }

        // If the caller gives no output path, a new file name in the shared output directory is
        // used.
        outPath = activity.getIntent().getStringExtra("INTENT_OUT_PATH");
        if (outPath == null) {
            outPath = new File(FileNames.getInstance().getOutputDir(), FileNames.newFileName() + ".jpg").getAbsolutePath();
        }

        // With no extras at all, both flags keep the field default of false. The true default of
        // INTENT_PBO_RENDER applies only when extras exist but that key is missing.
        if (activity.getIntent().getExtras() != null) {
            finishAfterDone = activity.getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false);
            renderOnDone = activity.getIntent().getBooleanExtra("INTENT_PBO_RENDER", true);
        }

        // Created before the surface view because stickerHelper is cast and given the surface view
        // below, and initHelper later calls its prepare.
        createStickerHelper();

        initSurfaceView();

        ((OverlaySurfaceView) renderView).setSharedEglContext(sharedEglContext);
        ((OverlaySurfaceView) renderView).setOverlays(overlays);

        addSurfaceViewDelayed();

        // The preview is fitted again when its container changes height (toolbar and panel added).
        previewContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Refits the preview only when the container's height changed and a ratio is already
            // known. Width-only changes and a whRatio of 0 are ignored.
            if (b - t != ob - ot && whRatio > 0) {
                updateAspectRatio();
            }
        });

        // Tapping the preview behaves like back: it closes the open helper, or the option panel if
        // no helper is open.
        previewContainer.setOnClickListener((v) -> handleBackPress());

        ((StickerPanelHelper) stickerHelper).setSurfaceView((OverlaySurfaceView) renderView);

        textFragment = new TextFragment();
        // Text entered in the fragment is drawn as a new text item on the surface view.
        textFragment.setListener((text, config) -> ((OverlaySurfaceView) renderView).addText(text, config));

        stickerFragment = new StickerFragment();
        // Each sticker picked in the fragment is added to the surface view.
        stickerFragment.setListener((item) -> ((OverlaySurfaceView) renderView).addSticker(item));
    }


    private void onCancel() {
        activity.onBackPressed();
    }

    /**
     * Loads the crop activity by the class name stored in a string resource. A missing class is
     * only printed to the log. The crop screen is given image 0 and a fixed cache file as output,
     * which onCropResult later reads under request code 1004.
     */
    private void openCropActivity() {
        if (activity == null) {
            return;
        }
        try {
            Class<?> cls = Class.forName(activity.getString(ResString.activity_photo_crop));

            Intent intent = new Intent(activity, cls);
            File tmpFile = new File(activity.getCacheDir(), ".crop.jpg");

            intent.putExtra("INTENT_IN_PATH", imagePaths.get(0));
            intent.putExtra("INTENT_OUT_PATH", tmpFile.getAbsolutePath());
            activity.startActivityForResult(intent, 1004);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * At most 10 stickers are allowed. For example, with 7 on the surface view, MAX_STICKER_COUNT
     * is 3. With 10 or more, a toast is shown instead of the picker.
     */
    private void openStickerPicker() {
        int canAddCount = 10 - ((OverlaySurfaceView) renderView).getStickerCount();
        if (canAddCount > 0) {
            Bundle bundle = stickerFragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                stickerFragment.setArguments(bundle);
            }

            bundle.putInt("MAX_STICKER_COUNT", canAddCount);
            showFragment(stickerFragment, "stickerFrag");
        } else {
            FileNames.showToast(activity, activity.getString(ResString.str_max_sticker, 10));
        }
    }

    /**
     * Same pattern as openCropActivity, with request code 1006 and a .tilt.jpg cache file that
     * onTiltResult reads.
     */
    private void openTiltActivity() {
        if (activity == null) {
            return;
        }
        try {
            Class<?> cls = Class.forName(activity.getString(ResString.activity_photo_tilt));

            Intent intent = new Intent(activity, cls);
            File tmpFile = new File(activity.getCacheDir(), ".tilt.jpg");

            intent.putExtra("INTENT_PATHS", new String[]{imagePaths.get(0)});
            intent.putExtra("INTENT_OUT_PATH", tmpFile.getAbsolutePath());

            // These are the same keys this class's constructor reads, so an editor built from this
            // class finishes with the result path instead of staying open, and its renderOnDone is
            // false.
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            intent.putExtra("INTENT_PBO_RENDER", false);

            activity.startActivityForResult(intent, 1006);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * menuMode is reset whatever closeOptionPanel returns.
     */
    private boolean finishCurrentHelper() {
        boolean result = closeOptionPanel();
        menuMode = -1;

        return result;
    }


    /**
     * Signed angle in radians that turns vector (x1,y1) onto (x2,y2). It is a plain difference of
     * two atan2 values, so the result lies in (-2π, 2π) and is not normalised.
     */
    private static double angleBetween(float x1, float y1, float x2, float y2) {
        return Math.atan2(y2, x2) - Math.atan2(y1, x1);
    }


    /**
     * Walks the whole view tree depth-first, so nested toolbar buttons are enabled or disabled
     * too, not just the direct children.
     */
    private void setChildrenEnabled(ViewGroup layout, boolean enable) {
        int cnt = layout.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = layout.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) child, enable);
            }
        }
    }

    /**
     * Adds the fragment over full_fl only if it is not already added, so repeated menu taps do not
     * stack copies. It is put on the back stack so back removes it. Commit failures, such as
     * IllegalStateException after the state was saved, are logged rather than thrown.
     */
    private void showFragment(Fragment fragment, String fragTag) {
        try {
            if (!fragment.isAdded()) {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(ViewIds.full_fl, fragment, fragTag);
                fragmentTransaction.addToBackStack(fragTag);
                fragmentTransaction.commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * editorArgs is stored even when null. The three overlay fields change only for non-null args.
     */
    private void applyEditorArgs(EditorArgs args) {
            editorArgs = args;
            if (args != null) {
                overlays = args.overlays;
                showOverlays = args.showOverlays;
                sharedEglContext = args.sharedEglContext;
            }

    }


    /**
     * Drag on the rotate handle. Distance from the frame centre drives scale and the turn of the
     * touch vector drives rotation, both measured from the values at ACTION_DOWN. With no active
     * frame, the event is consumed and ignored.
     */
    private boolean onRotateTouch(MotionEvent event) {
            final int action = event.getActionMasked();

            if (activeItem == null) {
                return true;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates minus the view's screen position give coordinates
                    // local to the render view.
                    renderView.getLocationOnScreen(screenLocation);
                    float touchX = event.getRawX() - screenLocation[0];
                    float touchY = event.getRawY() - screenLocation[1];

                    // The frame centre is stored relative to the view centre, so half the view
                    // size is added. These halves use integer division.
                    pivotX = activeItem.getCenterX() + renderView.getWidth() / 2;
                    pivotY = activeItem.getCenterY() + renderView.getHeight() / 2;

                    startOffsetX = touchX - pivotX;
                    startOffsetY = touchY - pivotY;
                    startScaleX = activeItem.getScaleX();
                    startScaleY = activeItem.getScaleY();

                    // If the drag starts exactly on the pivot, startDistance is 0. The ratio below
                    // then becomes infinite or NaN, the scaleX < 3 test fails, and moves in that
                    // drag change nothing.
                    startDistance = (float) Math.sqrt(startOffsetX * startOffsetX + startOffsetY * startOffsetY);
                    startRotation = activeItem.getRotation();

                    break;
                case MotionEvent.ACTION_MOVE:
                    touchX = event.getRawX() - screenLocation[0];
                    touchY = event.getRawY() - screenLocation[1];

                    float distance = (float) Math.sqrt(
                            (touchX - pivotX) * (touchX - pivotX) + (touchY - pivotY) * (touchY - pivotY));
                    // Both axes use the same ratio, so the aspect ratio is kept. For example,
                    // startDistance 100 and distance 150 with start scale 1.2 gives 1.8.
                    float scaleX = startScaleX * (distance / startDistance);
                    float scaleY = startScaleY * (distance / startDistance);

                    // Scale is capped below 3. A move that would reach 3 leaves both scale and
                    // rotation unchanged for that event.
                    if (scaleX < 3f) {
                        activeItem.setScaleX(scaleX);
                        activeItem.setScaleY(scaleY);

                        final float diffX = touchX - pivotX;
                        final float diffY = touchY - pivotY;
                        // The total turn since ACTION_DOWN is added to the start rotation, not to
                        // the current rotation.
                        float angle = (float) angleBetween(startOffsetX, startOffsetY, diffX, diffY);
                        angle = startRotation + angle;
                        // snap to the nearest multiple of 90 degrees, from either side
                        double rest = Math.abs(angle % (Math.PI / 2));
                        // The window is 0.08 rad. For example, an angle of 1.53: rest is 1.53,
                        // which is at least π/2 − 0.08 ≈ 1.4908, so the angle snaps to
                        // round(0.974) × π/2 = π/2. An angle of −0.05 gives a rest of 0.05 and
                        // snaps to 0.
                        if (rest <= 0.08 || rest >= Math.PI / 2 - 0.08) {
                            angle = (float) (Math.round(angle / (Math.PI / 2)) * Math.PI / 2);
                        }
                        activeItem.setRotation(angle);

                        renderView.requestRender();
                    }


                    break;
                default:
                    break;
            }

            return true;
    }

    /**
     * Removes on the first event of the touch, normally ACTION_DOWN. It calls the surface-view
     * removal that matches the frame type. Because activeItem is then null, later events of the
     * same touch do nothing.
     */
    private boolean onRemoveTouch(MotionEvent event) {

            if (activeItem != null) {
                if (activeItem instanceof RotateFrame) {
                    ((OverlaySurfaceView) renderView).removeRotateFrame(activeItem);
                } else if (activeItem instanceof TiltFrame) {
                    ((OverlaySurfaceView) renderView).removeTiltFrame(activeItem);
                } else {
                    ((OverlaySurfaceView) renderView).removeFrame(activeItem);
                }
                activeItem = null;
            }

            return true;
    }

    /**
     * Places both handles at opposite corners of the selected frame on the UI thread, allowing for
     * its scale and rotation. It parks them off screen when no rotate or tilt frame is active.
     */
    private void updateHandles(EditorFrame item) {

        activity.runOnUiThread(() -> {
            if (!overlayActive || item == null) {
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
                return;
            }

            // Setting activeItem here is what lets the rotate and remove handles act on this
            // frame.
            activeItem = item;

            float x = activeItem.getCenterX();
            float y = activeItem.getCenterY();
            float width = activeItem.getWidth() * activeItem.getScaleX();
            float height = activeItem.getHeight() * activeItem.getScaleY();

            // Half-diagonal of the scaled frame. For example, width 200 and height 100 give √12500
            // ≈ 111.8. At rotation 0 the corner angle atan2(100, 200) ≈ 0.464 puts the rotate
            // handle at (+100, +50) from the centre, the lower-right corner in screen coordinates.
            double diagonal = Math.sqrt(width * width / 4 + height * height / 4);

            double handleAngle = activeItem.getRotation() + Math.atan2(height, width);


            float curHandleX = (float) (diagonal * Math.cos(handleAngle));
            float curHandleY = (float) (diagonal * Math.sin(handleAngle));


            // Only x gets offsetX, because the render view is centered horizontally by that
            // margin. Subtracting handleWidth / 2 centers the handle image on the corner.
            rotateHandle.setX(
                    (int) (offsetX + x + renderView.getWidth() / 2 - handleWidth / 2 + curHandleX));
            rotateHandle.setY((int) (y + renderView.getHeight() / 2 - handleWidth / 2 + curHandleY));

            // atan2(−h, −w) is the diagonally opposite corner. In the example above, that gives
            // (−100, −50), the upper-left corner, for the remove handle.
            float btnRemoveAngle = activeItem.getRotation() + (float) Math.atan2(-height, -width);

            float curRemoveX = (float) (diagonal * Math.cos(btnRemoveAngle));
            float curRemoveY = (float) (diagonal * Math.sin(btnRemoveAngle));

            removeHandle.setX((int) (offsetX + x + renderView.getWidth() / 2 - handleWidth / 2 + curRemoveX));
            removeHandle.setY((int) (y + renderView.getHeight() / 2 - handleWidth / 2 + curRemoveY));

        });
    }


    /**
     * The last argument is the menu type that onMenuClick switches on: 10 opens the sticker picker
     * and 5 opens text input.
     */
    protected void addMenuItems() {
            if (menuItems != null) {
                menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_sticker), "menus/menu_sticker.png", 10));
                menuItems.add(new MenuItem2(activity.getString(ResString.editor_common_text), "menus/menu_text.png", 5));
            }
    }


    /**
     * Returns false whenever a helper was active. Otherwise it returns true only if closeOptionPanel
     * reported false.
     */
    public boolean handleBackPress() {
        if (currentHelper != null) {
            // A true result from the helper's onBack means the helper handled back itself. It
            // stays current and the menu is left unchanged.
            if (currentHelper.onBack()) {
                return false;
            }

            // Handles are parked and the selection cleared before the top-level menu is restored.
            resetOverlayHandles();

            currentHelper = null;

            resetEditorState();

            return false;
        } else {
            return !finishCurrentHelper();
        }

    }

    /**
     * Empty hook, called by the reset toolbar action.
     */
    protected void onReset() {
    }

    /**
     * Returns the menu bar to the top-level items with no selection and this object as panel
     * listener, and restores the primary toolbar colours.
     */
    protected void resetEditorState() {
        selectedIndex = -1;
        currentItems = menuItems;
        setPanelListener(this);

        showingSubPanel = false;

        toolbarColorAttr = AttrRes.colorPrimary;
        toolbarVariantColorAttr = AttrRes.colorPrimaryVariant;

        refreshMenuBar();
    }

    public void clearOverlays() {
            ((OverlaySurfaceView) renderView).clearOverlays();
    }

    /**
     * Reads the cache file the crop screen was given. If that file does not exist, nothing
     * changes. Otherwise it replaces image 0 in both the path list and the surface view.
     */
    public void onCropResult() {
            File outFile = new File(activity.getCacheDir(), ".crop.jpg");
            if (outFile.exists()) {
                String newPath = outFile.getAbsolutePath();

                imagePaths.set(0, newPath);

                ((OverlaySurfaceView) renderView).replaceImage(newPath);
            }
    }

    public void onTiltResult() {
            File outFile = new File(activity.getCacheDir(), ".tilt.jpg");
            if (outFile.exists()) {
                String newPath = outFile.getAbsolutePath();

                imagePaths.set(0, newPath);

                ((OverlaySurfaceView) renderView).replaceImage(newPath);
            }
    }

    /**
     * The sticker helper is told first, then the base class. Finally the preview is fitted to the
     * current ratio.
     */
    @Override
    public void onEditorReady() {
        ((StickerPanelHelper) stickerHelper).onHostReady();

        super.onEditorReady();
        updateAspectRatio();
    }

    /**
     * Handles a tap in the open option panel. The menu mode decides which selection the item
     * fills. Positions past the end of currentItems are ignored.
     */
    @Override
    public void onMenuSelected(int position) {
            if (position < currentItems.size()) {

                CameraOperation operation = currentItems.get(position);

                selectedIndex = position;

                switch (menuMode) {
                    case 2:

                        selectedOverlay = operation;

                        break;
                    case 1:
                        selectedFilter = operation;

                        break;
                    case 3:
                        refreshMenu(false);

                        // A ResolutionOption changes the aspect ratio instead of an effect.
                        // selectedIndex is recomputed in overlayItems and the method returns
                        // before pushOperation.
                        if (operation instanceof ResolutionOption) {
                            selectedBorder = operation;

                            selectedIndex = overlayItems.indexOf(selectedBorder);

                            refreshMenu(false);

                            whRatio = ((ResolutionOption) operation).getRatio();

                            updateAspectRatio();
                            return;
                        }
                        selectedFilter = operation;
                        break;
                    default:
                        break;
                }
                // Modes 1 and 2, and mode 3 with a non-resolution item, end here: the menu is
                // redrawn and the selection is applied by pushOperation.
                refreshMenu(false);

                pushOperation();
            }
    }

    @Override
    public void onImageReady(Bitmap bitmap) {


            // The bitmap goes to outPath. A failed save is shown to the user, who stays in the
            // editor; a null bitmap or a failed save still reaches super.onImageReady(null) below.
            if (bitmap != null) {
                try {
                    AppLog.log("BaseEditorHelper", "onImageReady() outPath:" + outPath);
                    FileNames.getInstance().saveBitmap(bitmap, outPath);

                    // Runs on the UI thread because it changes views and may finish the activity.
                    activity.runOnUiThread(() -> {
                        finishCurrentHelper();

                        if (awaitingSave) {
                            if (finishAfterDone) {
                                awaitingSave = false;
                                Intent intent = new Intent();
                                intent.putExtra("INTENT_OUT_PATH", outPath);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            } else {
                                showCapturedImage();
                                // A fresh output file is chosen so the next save does not
                                // overwrite the one just shown. awaitingSave stays true on this
                                // path.
                                outPath = new File(FileNames.getInstance().getOutputDir(), FileNames.newFileName() + ".jpg").getAbsolutePath();
                            }
                        }

                    });


                } catch (IOException e) {
                    e.printStackTrace();
                    boolean permission = PermissionHelper.hasStorageAccess(activity);
                    Crashlytics.log(1, "onImageReady()", renderView.getLogInfo().append(e.getMessage())
                            .append(" isFilePermission:").append(permission).toString());
                    Crashlytics.logException(e);
                    activity.runOnUiThread(() -> FileNames.showToast(activity, e.getMessage()));
                }

            }

            // Always reached, after a successful save, a failed save or a null bitmap.
            super.onImageReady(null);


    }

    /**
     * Called when a frame is selected or deselected on the surface view. On the UI thread it moves
     * or parks the handles and decides which panel helper is open.
     */
    @Override
    public void onItemSelected(EditorFrame item) {
        activity.runOnUiThread(() -> {
            // Cleared first so that only findHelperFor can set it, and only for a rotate or tilt
            // frame.
            overlayActive = false;

            PanelHelper newHelper = findHelperFor(item);
            if (overlayActive) {
                updateHandles(item);
            } else {
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
            }

            AppLog.log("BaseEditorHelper", "curHelper:" + currentHelper + " newHelper:" + newHelper);
            if (newHelper != null) {
                // The same helper again: for rotate, tilt and forward helpers it just switches to
                // the new frame. Other helpers are closed via handleBack. RebindPanelHelper always
                // takes the switch branch below.
                if (currentHelper == newHelper && !(currentHelper instanceof RebindPanelHelper)) {

                    if (!(currentHelper instanceof RotatePanelHelper) && !(currentHelper instanceof TiltPanelHelper)
                            && !(currentHelper instanceof ForwardPanelHelper)) {
                        newHelper.handleBack();

                        menuMode = -1;
                    } else {
                        currentHelper.setCurrentFrame(item);
                    }
                } else {
                    // A different helper: the new one is reset, the old one is closed, and the new
                    // one is opened for this frame.
                    newHelper.handleBack();

                    menuMode = -1;

                    if (currentHelper != null && currentHelper != newHelper) {
                        currentHelper.onBack();
                    }

                    currentHelper = newHelper;
                    currentHelper.showForFrame(item);
                }
            } else {
                // No helper for this frame: any open helper is closed and the top-level menu
                // restored. Otherwise only the option panel is closed.
                if (currentHelper != null) {
                    currentHelper.onBack();
                    currentHelper = null;

                    menuMode = -1;

                    resetEditorState();
                } else {
                    menuMode = -1;

                    closeOptionPanel();
                }
            }

        });

    }

    @Override
    public void onSplitChanged(float splitPosV) {
            renderView.setSplitV(splitPosV);
            renderView.requestRender();
    }

    @Override
    public void onBorderColorChanged(int color) {
    }

    /**
     * Drops the first path equal to the frame's source. It is a no-op when the path is not in the
     * list.
     */
    @Override
    public void onItemRemoved(EditorFrame item) {

            if (imagePaths != null) {
                imagePaths.remove(item.getSource());
            }

    }

    /**
     * Replaces image 0 only when both the list and the path are non-null. It needs a non-empty
     * list.
     */
    public void replaceImagePath(String path) {
        AppLog.log("BaseEditorHelper", "changeOrAddImage Start.");
        if (imagePaths != null && path != null) {
            imagePaths.set(0, path);
            ((OverlaySurfaceView) renderView).replaceImage(path);
        }
    }


    /**
     * Dispatches a top-level menu tap on the entry's type. Unknown types and positions past the
     * end of menuItems do nothing.
     */
    @Override
    public void onMenuClick(int position) {
            if (position < menuItems.size()) {
                MenuEntry menuItem = (MenuEntry) menuItems.get(position);
                switch (menuItem.getType()) {
                    case 1:

                        // The item list is swapped only in onAnimationEnd, after the current
                        // option panel has finished closing.
                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                currentItems = filterItems;

                                selectedIndex = currentItems.indexOf(selectedFilter);
                                onPanelShow(1);
                            }
                        });
                        break;
                    case 3:

                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                currentItems = overlayItems;

                                selectedIndex = currentItems.indexOf(selectedBorder);
                                onPanelShow(3);
                            }
                        });
                        break;
                    case 13:
                        // Types 13, 15 and 8 follow one pattern: close the open helper, or the
                        // option panel if none, then open the sticker, draw or filter helper. The
                        // new helper becomes current even if one was already open.
                        if (currentHelper != null) {
                            currentHelper.onBack();
                        } else {
                            menuMode = -1;

                            closeOptionPanel();
                        }

                        currentHelper = stickerHelper;
                        currentHelper.show();
                        break;

                    case 15:
                        if (currentHelper != null) {
                            currentHelper.onBack();
                        } else {
                            menuMode = -1;

                            closeOptionPanel();
                        }

                        currentHelper = drawHelper;
                        currentHelper.show();
                        break;


                    case 12:
                        menuMode = -1;

                        // Crop, sticker picker, text input and tilt all wait for the panel-close
                        // animation before opening their screen.
                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                openCropActivity();
                            }
                        });

                        break;
                    case 10:
                        menuMode = -1;

                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                openStickerPicker();
                            }
                        });

                        break;
                    case 5:
                        menuMode = -1;

                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                openTextInput(null);
                            }
                        });

                        break;
                    case 14:
                        menuMode = -1;
                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                openTiltActivity();

                            }
                        });
                        break;
                    case 8:
                        if (currentHelper != null) {
                            currentHelper.onBack();
                        } else {
                            menuMode = -1;

                            closeOptionPanel();
                        }
                        currentHelper = filterHelper;
                        currentHelper.show();
                        break;
                    case 2:

                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                currentItems = frameItems;

                                selectedIndex = currentItems.indexOf(selectedOverlay);
                                onPanelShow(2);
                            }
                        });
                        break;
                    case 11:
                        menuMode = -1;

                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                applyOperationTags();
                            }
                        });

                        break;

                    // Opens a slider that starts at the surface view's current split value.
                    // onSplitChanged applies later moves.
                    case 4:

                        finishOptionPanel(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                showSlider(4,
                                        ResString.editor_common_value,
                                        renderView.getSplitV());
                            }
                        });


                        break;
                }
            }
    }

    @Override
    public void onItemTouched(EditorFrame item) {
        updateHandles(item);
    }

    /**
     * Reuses one fragment and its argument bundle. A null preset leaves any earlier
     * BUNDLE_INPUT_TEXT in the bundle.
     */
    public void openTextInput(String presetInput) {
        Bundle bundle = textFragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            textFragment.setArguments(bundle);
        }

        if (presetInput != null) {
            bundle.putString("BUNDLE_INPUT_TEXT", presetInput);
        }

        showFragment(textFragment, "textFrag");
    }

    /**
     * awaitingSave is set before rendering starts so that onImageReady knows whether to finish or
     * keep editing.
     */
    public void finishEditing(boolean update) {
        // Sets awaitingSave before rendering so onImageReady knows whether the result should
        // finish or continue.
        beforeCapture();
        awaitingSave = update;
        if (currentHelper == drawHelper) {
            // With the draw panel open, the saving flag is set on the GL thread and a frame is
            // drawn first. renderOutput is then posted 500 ms later instead of running at once.
            renderView.queueEvent(() -> {
                ((DrawPanelHelper) drawHelper).setSaving(true);

                beforeCapture();

                renderView.requestRender();

                renderView.postDelayed(() -> renderView.renderOutput(renderOnDone), 500);

            });
        } else {
            renderView.renderOutput(renderOnDone);
        }

    }

    /**
     * In this class only RotateFrame and TiltFrame map to a helper, and as a side effect they set
     * overlayActive to true. Every other frame, and null, gives null. Callers clear overlayActive
     * before calling.
     */
    protected PanelHelper findHelperFor(EditorFrame frame) {
        PanelHelper curHelper = null;

        if (null != frame) {
            if (frame instanceof RotateFrame) {
                overlayActive = true;

                curHelper = rotateHelper;
            } else if (frame instanceof TiltFrame) {
                overlayActive = true;

                curHelper = tiltHelper;
            }
        }

        return curHelper;
    }

    /**
     * Fits the render and drawing views to whRatio inside the preview container on the UI thread,
     * and recomputes the handle offset. Overlay rotation is enabled only at exactly 1:1.
     */
    @Override
    public void updateAspectRatio() {
        activity.runOnUiThread(() -> {
            renderView.setWhRatio(whRatio);
            ViewSizeHelper.fitPreview(previewContainer, whRatio, renderView, drawingView);

            int renderWidth = renderView.getLayoutParams().width;

            // The render view is centred, so half the spare width is the left gap. For example,
            // screen 1080 and render width 900 give offsetX 90.
            offsetX = (DeviceUtil.getScreenWidth(activity) - renderWidth) / 2;

            ((OverlaySurfaceView) renderView).setEnableOverlayRotate(1.0f == whRatio);

            renderView.requestRender();

        });

    }

    /**
     * overlayShown makes onHostShown run once after creation and once after each pause.
     */
    @Override
    public void onShow() {
        if (!overlayShown) {
            ((StickerPanelHelper) stickerHelper).onHostShown();
            overlayShown = true;
        }

        super.onShow();
    }

    /**
     * Done and change/add first close the option panel and act in onAnimationEnd. Cancel, reset
     * and random act at once. Unknown ids go to the base class.
     */
    @Override
    public void onCheckedAction(int id) {
        if (id == ViewIds.action_cancel) {
            onCancel();
        } else if (id == ViewIds.action_done) {
            menuMode = -1;

            finishOptionPanel(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finishEditing(true);
                }
            });
        } else if (id == ViewIds.action_reset) {
            onReset();
        } else if (id == ViewIds.action_change || id == ViewIds.action_add) {
            menuMode = -1;

            finishOptionPanel(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    launchPicker(1002);
                }
            });

        } else if (id == ViewIds.action_random) {
            applyOperationTags();
        } else {
            super.onCheckedAction(id);
        }

    }

    /**
     * Like launchPicker, but with the multiple-pick action, a maximum count and request code 1003.
     */
    protected void launchMultiPicker(int maxCount) {
        try {
            Class<?> cls = Class.forName(activity.getString(ResString.activity_multi_photo_selector));

            Intent intent = new Intent(activity, cls);
            intent.setAction("ACTION_MULTIPLE_PICK");
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxCount);
            activity.startActivityForResult(intent, 1003);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void launchPicker(int code) {
        try {
            Class<?> cls = Class.forName(activity.getString(ResString.activity_multi_photo_selector));

            Intent intent = new Intent(activity, cls);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, code);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Helpers are created after super.initHelper, and the images are set on the surface view
     * last, once every helper exists.
     */
    @Override
    protected void initHelper() {
        // The base class runs first, then menu items are added and state cleared. Each helper is
        // created and prepared, and the image list goes to the surface view last, once every
        // helper exists. stickerHelper comes from the constructor's createStickerHelper.
        super.initHelper();
        addMenuItems();

        menuMode = -1;

        currentHelper = null;

        drawHelper = new DrawPanelHelper((BaseEditor) activity, this, (OverlaySurfaceView) renderView, drawingView);

        rotateHelper = new RotatePanelHelper((BaseEditor) activity, this, (OverlaySurfaceView) renderView);
        tiltHelper = new TiltPanelHelper((BaseEditor) activity, this, (OverlaySurfaceView) renderView);

        createFilterHelper();

        // createFilterHelper can be overridden, and a subclass may leave filterHelper null, so it
        // is checked. The other helpers are assumed to exist.
        if (filterHelper != null) {
            filterHelper.prepare();
        }

        drawHelper.prepare();
        stickerHelper.prepare();

        rotateHelper.prepare();
        tiltHelper.prepare();

        ((OverlaySurfaceView) renderView).setImages(imagePaths.toArray(new String[imagePaths.size()]));
    }

    /**
     * Inflates the toolbar into toolbarContainer and shows its settings button when the layout has
     * one.
     */
    @Override
    protected void attachControls() {
        super.attachControls();
        // The throwaway LinearLayout only supplies layout parameters. With attachToRoot false, the
        // view is added to toolbarContainer just below.
        toolbarView = activity.getLayoutInflater().inflate(LayoutIds.include_editor_toolbar,
                new LinearLayout(activity), false);

        View settingsItem = toolbarView.findViewById(ViewIds.action_settings);
        if (settingsItem != null) {
            settingsItem.setVisibility(View.VISIBLE);
        }

        toolbarContainer.addView(toolbarView);
    }

    /**
     * toolbarInflated makes sure the toolbar is added and the menu reset only once, even if this
     * is called again.
     */
    @Override
    protected void onViewReadyOnce() {
        if (!toolbarInflated) {
            toolbarInflated = true;
            attachControls();

            resetEditorState();
        }

        if (previewContainer.getAlpha() != 1) {
            previewContainer.setAlpha(1);
        }
        if (menuContainer.getAlpha() != 1) {
            menuContainer.setAlpha(1);
        }

        // Pairs with onActivityPause: toolbar children are re-enabled only when the toolbar was
        // hidden.
        if (toolbarContainer.getAlpha() != 1) {
            setChildrenEnabled(toolbarContainer, true);
            toolbarContainer.setAlpha(1);
        }

        super.onViewReadyOnce();
    }

    /**
     * Closes any open panel, hides the preview, menu and toolbar, disables the toolbar buttons,
     * and pauses the render view. onViewReadyOnce undoes the hiding.
     */
    @Override
    public void onActivityPause() {
        AppLog.log("BaseEditorHelper", "onActivityPause()");
        overlayShown = false;
        handleBackPress();

        previewContainer.setAlpha(0);
        menuContainer.setAlpha(0);

        toolbarContainer.setAlpha(0);
        setChildrenEnabled(toolbarContainer, false);

        if (renderView != null) {
            renderView.onPause();
        }

    }

    @Override
    public void onActivityResume() {
        AppLog.log("BaseEditorHelper", "onActivityResume()");

        operationTags = EditorCameraSettingsActivity.getRandomOpsSet(11, activity);

        if (renderView != null && renderView.getParent() != null) {
            AppLog.log("BaseEditorHelper", "mSurfaceView.getParent()!=null");
            // The render view is resumed 50 ms later, and only when it is attached to a parent.
            new Handler().postDelayed(() -> renderView.onResume(), 50);

        }

        activity.supportInvalidateOptionsMenu();

    }

    /**
     * Parks both handles, clears the selection on the surface view and redraws. activeItem is left
     * as it was.
     */
    protected void resetOverlayHandles() {
        overlayActive = false;

        rotateHandle.setX(-3000);
        removeHandle.setX(-3000);

        ((OverlaySurfaceView) renderView).clearSelection();

        renderView.requestRender();
    }

    /**
     * Overridable factory that initHelper calls. An override may create a different filter helper
     * or leave the field null.
     */
    protected void createFilterHelper() {
        filterHelper = new FilterPanelHelper((BaseEditor) activity, this, (OverlaySurfaceView) renderView);
    }

    /**
     * Overridable factory that the constructor calls before the surface view exists. The
     * constructor later casts the result to StickerPanelHelper.
     */
    protected void createStickerHelper() {
        stickerHelper = new StickerPanelHelper((BaseEditor) activity, this, (OverlaySurfaceView) renderView);
    }
}
