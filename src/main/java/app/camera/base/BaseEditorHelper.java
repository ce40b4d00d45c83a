/*
 * Base camera-editor helper that owns the render view, the loaded filter, overlay and asset lists,
 * and the current filter, overlay and border picks. onCameraReady loads the lists once through
 * initHelper, and onViewReady and onShow then lay out the renderer and request a picture on the UI
 * thread. applyOperationTags rerolls the picks named by tags, and pushOperation sends them to the
 * renderer, so renderView must be set (subclasses do it in initPreview) before either runs. Most
 * panel callbacks are empty hooks for subclasses.
 */
package app.camera.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.editor.ViewIds;
import app.photo.editor.engine.camera.Lifecycle;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.operation.filter.FilterGroup;
import app.photo.editor.engine.operation.filter.FilterOperation;
import app.photo.editor.engine.view.EffectRenderer;
import app.editor.render.target.OperationTarget;
import app.editor.render.frame.EditorFrame;
import app.photo.editor.ui.BaseActivity;
import app.editor.util.AppLog;

import com.velsavex.corephoto.support.GpuSupport;
import com.velsavex.corephoto.support.SupportUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 基础编辑助手
 */
public class BaseEditorHelper extends UIHelper implements Lifecycle, UIHelper.PanelListener {

    //效果的渲染器
    protected EffectRenderer renderView;

    //状态
    int state;

    //当前尺寸比例
    protected float whRatio;

    //当前选择的滤镜，覆盖物，边框
    protected CameraOperation selectedFilter, selectedOverlay, selectedBorder;

    //物料列表
    protected List<CameraOperation> filterItems, overlayItems, enabledItems, assetItems;

    //选择的操作集
    protected Set<String> operationTags;

    //渲染的Tag
    protected String outPath;

    //是否notified了
    private boolean notified;

    //Helper是否被初始化
    private boolean helperInitialized;

    //log
    protected StringBuilder logBuilder;

    /**
     * 构造函数
     *
     * @param activity the activity
     */
    BaseEditorHelper(BaseActivity activity) {
        // The activity's root_rl view becomes the root, so the layout must contain that id.
        this(activity, activity.findViewById(ViewIds.root_rl));
    }

    /**
     * 根据Activity建造一个UIHelper
     *
     * @param activity Activity对象
     * @param rootView 指定根View
     */
    BaseEditorHelper(BaseActivity activity, View rootView) {
        super(activity, rootView);
        // The log starts with the runtime class name, so later entries such as initHelper's are
        // tagged with the concrete subclass.
        logBuilder = new StringBuilder();
        logBuilder.append(this.getClass().getName()).append(" ");
    }

    /**
     * 随机选择一个物料
     *
     * @param lists 所有的物料列表
     * @return 随机选择的物料
     */
    public CameraOperation pickRandom(List<CameraOperation>... lists) {
        // Only a null array is handled; callers must pass at least one list, and the chosen list
        // must be non-empty.
        if (lists == null) {
            return null;
        }

        List<CameraOperation> filters;
        if (lists.length == 1) {
            filters = lists[0];
        } else {
            // With several lists one is chosen uniformly: three lists and Math.random() 0.7 give
            // (int) 2.1 = 2.
            filters = lists[(int) ((lists.length) * Math.random())];
        }
        // The index is floor(size * random), which is always below size because Math.random() is
        // under 1.
        return filters.get((int) (filters.size() * Math.random()));
    }


    ////////////////////////////////////////////////////////////////
    //// 生命周期相关 ///////////////////////////////////////
    ////////////////////////////////////////////////////////////////

    public void onResume() {
    }


    @Override
    public void onCameraReady() {
        // The flag lets the lists load only on the first camera-ready call, while state is set to
        // 5 on every call.
        if (!helperInitialized) {
            this.initHelper();
            helperInitialized = true;
        }

        state = 5;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onPictureTaken(Bitmap bmp) {
        // The delivered bitmap is not used here; takePicture is called instead.
        takePicture();
    }

    @Override
    public void onViewReady() {
        // The layout touches views, so it is posted to the UI thread, and whRatio is read when the
        // runnable runs.
        activity.runOnUiThread(() -> {
            renderView.setWhRatio(whRatio);
            SupportUtils.layoutRenderView(previewContainer, whRatio, renderView);
            AppLog.log("BaseUIHelper", "onViewReady() whRatio:" + whRatio);
            // Overlay rotation is enabled only for an exactly square ratio of 1.0, the value
            // initHelper sets.
            if (renderView instanceof OperationTarget) {
                ((OperationTarget) renderView).setEnableOverlayRotate(1.0f == whRatio);
            }
        });
    }

    @Override
    public void onShow() {
        // The once-only activity notification and the picture request are posted to the UI thread.
        activity.runOnUiThread(this::onViewReadyOnce);
    }

    public void onCheckedAction(int actionId) {
        // Only the two settings ids are handled, and openSettings waits for the option panel's
        // close animation to end.
        if (actionId == ViewIds.action_settings || actionId == ViewIds.camera_settings_btn) {
            finishOptionPanel(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    openSettings();
                }
            });
        }
    }

    @Override
    public void onProgressStart(float prog) {
    }

    @Override
    public void onProgressChanged(float prog) {
    }

    @Override
    public void onProgressStop(float prog) {
    }

    @Override
    public void onProgressCommit(float prog) {
    }

    @Override
    public void onColorChanged(int colorInfo) {
    }

    @Override
    public void onColorPicked(int colorInfo) {
    }

    @Override
    public void onFrameAdded(EditorFrame cb) {
    }

    @Override
    public void onFrameSelected(EditorFrame cb) {
    }

    @Override
    public void onFrameRemoved(EditorFrame cb) {
    }

    @Override
    public void onSwitchChanged(boolean val) {
    }

    ////////////////////////////////////////////////////////////////////////
    /// 以下是框架子类可能需要继承的方法 //////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////

    /**
     * 添加SurfaceView
     */
    protected void addSurfaceViewDelayed() {
        AppLog.log("BaseUIHelper", "addSurfaceViewDelayed()");
        // new Handler() binds to the calling thread's Looper, so the caller must be on a Looper
        // thread, and the view is added 100 ms later.
        new Handler().postDelayed(() -> {
            renderView.setAlpha(1.0f);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.CENTER_HORIZONTAL;
            // Index 0 places the renderer behind the container's other children, centered
            // horizontally and at full width.
            previewContainer.addView(renderView, 0, flp);
        }, 100);
    }

    /**
     * 初始化物料列表和默认选项
     */
    protected void initHelper() {
        AppLog.log("BaseUIHelper", "initHelper()");
        logBuilder.append(" initHelper()");
        // With no renderer yet, an empty string is passed in place of the GL renderer name.
        String glRenderer = renderView != null ? renderView.getGlRenderer() : "";
        assetItems = SupportUtils.loadAssetOperations(activity.getAssets());
        filterItems = SupportUtils.loadFilters(false, GpuSupport.fromRenderer(glRenderer));
        overlayItems = SupportUtils.loadOverlays();

        enabledItems = new ArrayList<>();
        // Every filter item is cast to FilterOperation, so loadFilters must return only that type;
        // locked filters and FilterGroup entries are kept out of enabledItems, the pool for random
        // picks.
        for (CameraOperation op : filterItems) {
            if (!((FilterOperation) op).isLocked() && !(op instanceof FilterGroup)) {
                enabledItems.add(op);
            }
        }

        //默认选中的操作选项
        selectedFilter = filterItems.get(0);
        // filterItems and overlayItems are read at index 0 without a check and must be non-empty,
        // while an empty asset list leaves selectedOverlay unchanged.
        if (assetItems.size() > 0) {
            selectedOverlay = assetItems.get(0);
        }
        selectedBorder = overlayItems.get(0);
        // frameItems and assetItems refer to the same list object.
        frameItems = assetItems;

        whRatio = 1f;
    }

    /**
     * 视图第一次就绪时通知Activity
     */
    protected void onViewReadyOnce() {
        // The flag limits the notification to the first call, but takePicture runs on every call.
        if (!notified) {
            notified = true;
            activity.notifyViewReady();
        }

        takePicture();
    }

    /**
     * 创建渲染视图
     */
    protected void initPreview() {
    }

    protected void releasePreview() {
    }

    /**
     * 设置按钮的动画结束后调用
     */
    protected void openSettings() {
    }

    /**
     * 总是抛出异常
     */
    public void performAction() {
        throw null;
    }

    /**
     * 随机选择滤镜
     */
    protected void randomizeFilter() {
        if (enabledItems != null) {
            // Example: five items and Math.random() 0.99 give (int) 4.95 = 4. An empty list gives
            // 0, which fails the size check and keeps the current filter.
            int idx = (int) (enabledItems.size() * Math.random());
            if (idx < enabledItems.size()) {
                selectedFilter = enabledItems.get(idx);
            }
        }
    }

    /**
     * 随机覆盖物
     */
    protected void randomizeOverlay() {
        if (assetItems != null) {
            // An empty asset list leaves selectedOverlay as it is.
            int idx = (int) (assetItems.size() * Math.random());
            if (idx < assetItems.size()) {
                selectedOverlay = assetItems.get(idx);
            }
        }
    }

    /**
     * 应用操作集
     */
    public void applyOperationTags() {
        // The open panel is closed and menuMode is reset to -1 before any rerolling happens.
        closeOptionPanel();
        menuMode = -1;
        // Tag "0" rerolls the filter and tag "1" the overlay, and other tags are ignored; a null
        // set still reaches pushOperation, so the current picks are sent.
        if (operationTags != null) {
            for (String tag : operationTags) {
                if ("0".equals(tag)) {
                    randomizeFilter();
                } else if ("1".equals(tag)) {
                    randomizeOverlay();
                }
            }
        }

        pushOperation();
    }

    /**
     * 应用操作子
     */
    protected void pushOperation() {
        // Only the filter and overlay reach the renderer; selectedBorder is not passed.
        renderView.setOperation(selectedFilter, selectedOverlay);
    }

    /**
     * 挂载面板视图并重置其位置
     */
    protected void attachControls() {
        activity.attachPanel(panelView);
        // The menu helper may be absent, so it is null-checked before being hidden.
        if (activity.getMenuHelper() != null) {
            activity.getMenuHelper().setVisible(false);
        }
        panelView.setOffset(0, 0);
    }

}
