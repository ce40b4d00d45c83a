/*
 * Collage camera helper that drives a CollageCameraRenderer and adds, on top of the base filter, a
 * grid template, a border tool menu and a background color list. The grid index is saved in Prefs
 * whenever it changes and restored in initHelper. menuMode decides what selectOption and
 * onProgressChanged do: 101 picks a grid, 7 a listed color and 9 a border tool, while 201 and 202
 * carry the width and radius slider values. Toolbar buttons and border tools open their panel only
 * after the current option panel's close animation ends.
 */
package app.editor.collage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import app.editor.EditorCameraSettingsActivity;
import app.editor.ResString;
import app.editor.ViewIds;
import app.photo.editor.engine.CollageCameraRenderer;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.menu.MenuEntry;
import app.editor.render.ops.menu.MenuItem2;
import app.camera.base.CameraCaptureScreen;
import base.photo.editor.activity.BaseEditorActivity;

import com.velsavex.corephoto.support.Prefs;
import com.velsavex.corephoto.support.SupportUtils;
import com.velsavex.corephoto.support.templates.TemplateSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 相机拼图编辑器
 */
public class CollageEditorHelper extends CameraCaptureScreen {

    /**
     * The current grid, an element of gridItems, which pushOperation sends to the renderer.
     */
    private CameraOperation selectedGrid;
    /**
     * All three lists are filled in initHelper.
     */
    private List<CameraOperation> menuItems, gridItems, colorItems;


    /**
     * 主界面UI helper
     *
     * @param editor BaseEditor
     */
    public CollageEditorHelper(BaseEditorActivity editor) {
        super(editor);
    }

    /**
     * selectOption switches on ids 501 to 504 in mode 9. The list order is width, radius, color
     * (504), pattern (503), so at the last two positions the list order and the id order differ.
     */
    private List<CameraOperation> createBorderMenuItems() {
        List<CameraOperation> result = new ArrayList<>();
        result.add(new MenuItem2(activity.getString(ResString.editor_common_width), "menus/menu_border_width.png", 501));
        result.add(new MenuItem2(activity.getString(ResString.editor_common_radius), "menus/menu_border_radius.png", 502));
        result.add(new MenuItem2(activity.getString(ResString.editor_common_color), "menus/menu_color.png", 504));
        result.add(new MenuItem2(activity.getString(ResString.editor_common_pattern), "menus/menu_bg.png", 503));
        return result;
    }

    /**
     * 随机设置背景图案或颜色
     */
    private void randomizeBackground() {
        int color;
        // About half the time a listed color index is offset by 0x1000000, the form mode 7 uses;
        // otherwise a random RGB value is masked to 24 bits, so it always stays below 0x1000000.
        if ((int) (2.0 * Math.random()) == 1) {
            int idx = (int) (colorItems.size() * Math.random());
            color = idx + 0x1000000;
        } else {
            Random random = new Random();
            color = (Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)) & 0x00ffffff);
        }
        ((CollageCameraRenderer) renderView).applyBackground(color);
    }

    @Override
    public void onCameraReady() {
        // super runs first so that initHelper has set selectedGrid before pushOperation sends it.
        // The background then takes the listed-color form for index 16 (0x1000000 + 16 =
        // 0x1000010).
        super.onCameraReady();

        pushOperation();
        ((CollageCameraRenderer) renderView).applyBackground(0x1000010);
    }

    @Override
    public void selectOption(int idx) {
        // The branch depends on the current menuMode, and super.selectOption runs after it in
        // every mode.
        if (menuMode == 101) {
            // The grid is saved by list index, and initHelper reads it back.
            selectedGrid = gridItems.get(idx);
            Prefs.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", idx);
        } else if (menuMode == 7) {
            //选择拼图颜色
            ((CollageCameraRenderer) renderView).applyBackground(0x1000000 + idx);
        } else if (menuMode == 9) {
            AnimatorListenerAdapter listener;
            // The entry is looked up by position and its menu id picks the tool, so position 2 is
            // the color entry, 504.
            switch (((MenuEntry) menuItems.get(idx)).getMenuId()) {
                case 501:
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The slider shows the width times 20 and onProgressChanged divides by
                            // 20. A width of 0.5 opens at 10, and a slider value of 10 writes 0.5
                            // back.
                            float interval = 20;
                            float value = ((CollageCameraRenderer) renderView).getBorderWidth();
                            showSlider(201, ResString.editor_common_width, value * interval);
                        }
                    };
                    finishOptionPanel(listener);
                    break;
                case 502:
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Radius uses a factor of 10 both ways, so a radius of 1.5 shows as
                            // 15.
                            float interval = 10;
                            showSlider(202, ResString.editor_common_radius, ((CollageCameraRenderer) renderView).getBorderRadius() * interval);
                        }
                    };
                    finishOptionPanel(listener);
                    break;
                case 503:
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // currentItems must hold the colors before onPanelShow(7), so that
                            // picks in that mode select listed colors.
                            currentItems = colorItems;
                            onPanelShow(7);
                        }
                    };
                    finishOptionPanel(listener);
                    break;
                case 504:
                    listener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // The picker opens with 0xffffff, and the chosen colors come back
                            // through onColorChanged.
                            showColorPicker(504, 0xffffff);
                        }
                    };
                    finishOptionPanel(listener);
            }
        }
        super.selectOption(idx);
    }


    @Override
    public void onPictureTaken(Bitmap bmp) {
        // A null bitmap triggers another picture and, if PREF_CAPTURE_N is on (it defaults to
        // true), a new capture, posted so that it runs once this picture is delivered. A real
        // bitmap goes to super, and then the images are reset.
        if (bmp == null) {
            takePicture();
            if (Prefs.getInstance().getBoolean("PREF_CAPTURE_N", true)) {
                if (Prefs.getInstance().getBoolean("PREF_RANDOM_EFFECT", false)) {
                    // A random filter is taken only when an enabled filter exists, but
                    // pushOperation runs either way.
                    if (enabledItems.size() > 0) {
                        selectedFilter = pickRandom(enabledItems);
                    }
                    pushOperation();
                }

                renderView.post(this::startCapture);
            }
        } else {
            super.onPictureTaken(bmp);
            ((CollageCameraRenderer) renderView).resetImages();
        }
    }


    @Override
    public void onProgressChanged(float prog) {
        // Only a width change calls requestRender; a radius change sets the value without it.
        if (menuMode == 201) {
            ((CollageCameraRenderer) renderView).setBorderWidth(prog / 20);
            renderView.requestRender();
        } else if (menuMode == 202) {
            ((CollageCameraRenderer) renderView).setBorderRadius(prog / 10);
        }
    }

    /**
     * Masking to the low 24 bits drops alpha and keeps the value below the 0x1000000 listed-color
     * range.
     */
    @Override
    public void onColorChanged(int colorInfo) {
        ((CollageCameraRenderer) renderView).applyBackground(colorInfo & 0x00ffffff);
    }


    @Override
    public void onCheckedAction(int actionId) {
        AnimatorListenerAdapter listener;
        if (actionId == ViewIds.camera_r1_btn) {
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // indexOf gives -1 when selectedGrid is not in gridItems.
                    selectedIndex = gridItems.indexOf(selectedGrid);
                    currentItems = gridItems;
                    onPanelShow(101);

                }
            };
        } else if (actionId == ViewIds.camera_frame_btn) {
            listener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    currentItems = menuItems;
                    selectedIndex = -1;
                    // Mode 9 sends the later taps on a border tool through the menu-id switch in
                    // selectOption.
                    showMenuEntries(9);

                }
            };
        } else {
            // Other actions go to the base class, and the return skips the finishOptionPanel below.
            super.onCheckedAction(actionId);
            return;
        }

        // Both buttons handled here open their panel only after the close animation ends.
        finishOptionPanel(listener);
    }


    /////////////////////////////////////////////////////////////////////
    ////////// 特殊定制化///////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////

    @Override
    protected void initPreview() {
        // Every CollageCameraRenderer cast in this class relies on this assignment.
        renderView = new CollageCameraRenderer(activity, this, logBuilder);
    }

    @Override
    protected void initHelper() {
        //先初始化旧的对象
        super.initHelper();

        randomEnabled = false;

        colorItems = SupportUtils.loadColors(activity);
        menuItems = createBorderMenuItems();
        gridItems = TemplateSource.loadGridTemplates();

        // The default index is 27 when nothing is saved, and an index past the end, for example 27
        // with 20 templates, falls back to 0. gridItems must not be empty.
        int gridIndex = Prefs.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27);
        if (gridIndex >= gridItems.size()) {
            gridIndex = 0;
        }

        selectedGrid = gridItems.get(gridIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CollageCameraRenderer) renderView).resetImages();
        // The tag set is rebuilt on every resume, and applyOperationTags reads it later.
        operationTags = EditorCameraSettingsActivity.getRandomOpsSet(3, activity);
    }

    @Override
    public void applyOperationTags() {
        // Tag "10" rerolls the grid and tag "11" the background. This happens before super handles
        // "0" and "1", closes the panel and pushes the operation.
        if (operationTags != null) {
            for (String tag : operationTags) {
                if ("10".equals(tag)) {
                    selectedGrid = pickRandom(gridItems);
                    int idx = gridItems.indexOf(selectedGrid);
                    // The index is saved so that the next initHelper restores this grid.
                    Prefs.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", idx);
                } else if ("11".equals(tag)) {
                    randomizeBackground();
                }
            }
        }

        super.applyOperationTags();
    }

    @Override
    public void pushOperation() {
        // The grid takes the overlay slot, so the base class's selectedOverlay is not sent to this
        // renderer.
        renderView.setOperation(selectedFilter, selectedGrid);
    }

    @Override
    protected void attachControls() {
        super.attachControls();

        // The r1 button is looked up on the activity, and the resolution button on rootView.
        activity.findViewById(ViewIds.camera_r1_btn).setVisibility(View.VISIBLE);
        rootView.findViewById(ViewIds.camera_resolution_btn).setVisibility(View.VISIBLE);
    }
}
