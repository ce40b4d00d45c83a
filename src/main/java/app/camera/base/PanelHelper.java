package app.camera.base;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import app.editor.AttrRes;
import app.editor.ResString;
import app.editor.render.ops.CameraOperation;
import app.editor.render.target.OperationTarget;
import app.editor.render.frame.EditorFrame;
import app.editor.base.view.ViewFactory;
import app.photo.editor.config.EditorArgs;
import base.photo.editor.activity.BaseEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 面板Helper
 */
public class PanelHelper implements UIHelper.PanelListener {

    //所属的基础Activity
    protected BaseEditor activity;

    //物料列表
    protected List<CameraOperation> itemList;

    //操作视图
    protected OperationTarget rootView;

    //所属的OverlayEditorHelper
    private OverlayEditorHelper host;

    //是否启用
    protected boolean enabled;

    //当前的编辑callback
    protected EditorFrame currentFrame;

    /**
     * 初始化
     *
     * @param activity   Activity
     * @param host       指定的OverlayEditorHelper
     * @param rootView  操作视图
     */
    public PanelHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        // The host's lists, selection and panel state are shared and are read and written through
        // these helpers.
        this.activity = activity;
        this.rootView = rootView;
        this.host = host;
    }

    /**
     * 随机选择
     *
     * @param list 物料列表
     * @return 随机选择的物料
     */
    protected CameraOperation pickRandomItem(List<CameraOperation> list) {
        // This always passes a single list, so the item is drawn uniformly from it; the list must
        // not be empty.
        return host.pickRandom(list);
    }

    @Override
    public void selectOption(int position) {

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

    public void setCurrentFrame(EditorFrame cb) {
        this.currentFrame = cb;
    }

    /**
     * The frame is stored before show(), so the panel opens bound to it.
     */
    public void showForFrame(EditorFrame cb) {
        this.currentFrame = cb;
        show();
    }

    /**
     * 替换图片路径，默认不处理
     *
     * @param path 图片路径
     */
    public void replaceImagePath(String path) {
    }

    /**
     * 传入编辑器的参数，默认不使用
     *
     * @param args 编辑器的参数
     */
    public void attach(EditorArgs args) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onSwitchChanged(boolean val) {

    }

    /**
     * 自定义返回处理
     *
     * @return 主Helper的返回处理结果
     */
    public boolean handleBack() {
        // The host selection is cleared before the host's closeOptionPanel result is returned.
        setSelectedPosition(-1);
        return host.closeOptionPanel();
    }

    /**
     * 自定义返回处理
     *
     * @return 主Helper的返回处理结果
     */
    public boolean onBack() {
        // The panel state is always reset to -1. The frame is dropped only when handleBack returns
        // false.
        boolean val = handleBack();
        setPanelState(-1);
        if (!val) {
            this.currentFrame = null;
        }

        return val;
    }

    /**
     * 自定义返回处理
     *
     */
    public void close() {
        // Same steps as onBack, but the result is discarded.
        boolean val = handleBack();
        setPanelState(-1);
        if (!val) {
            this.currentFrame = null;
        }
    }

    /**
     * 刷新面板
     */
    protected void refresh() {
        host.refreshMenu();
    }

    /**
     * 显示辅助面板
     */
    public void show() {
        // show() overwrites shared host fields: selection, items, listener and secondary colors. A
        // panel shown later replaces all of them.
        host.selectedIndex = -1;
        host.currentItems = itemList;
        host.setPanelListener(this);
        host.showingSubPanel = true;
        host.toolbarColorAttr = AttrRes.colorSecondary;
        host.toolbarVariantColorAttr = AttrRes.colorSecondaryVariant;
        // This is called last, after every host field it relies on has been set.
        host.refreshMenuBar();
    }

    /**
     * 选择物料池图片
     *
     * @param requestCode 请求码
     */
    protected void pickPhotos(int requestCode) {
        try {
            // The target activity class comes from a string resource. If the class is missing, the
            // stack trace is printed and no activity starts.
            Class cls = Class.forName(activity.getString(ResString.activity_multi_photo_selector));
            Intent intent = new Intent(activity, cls);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置主Helper的操作是否可用
     *
     * @param enabled 是否可用
     */
    protected void enableActions(boolean enabled) {
        host.setActionsEnabled(enabled);
    }

    /**
     * 当前面板的物料列表
     *
     * @return 当前面板的物料列表
     */
    protected List<CameraOperation> getPanelItems() {
        // Returns the host's own list, not a copy made here.
        return host.currentItems;
    }

    /**
     * 获取滤镜列表
     *
     * @return 滤镜列表
     */
    protected List<CameraOperation> getFilterItems() {
        return host.filterItems;
    }

    /**
     * 拍照
     */
    protected void requestPicture() {
        host.takePicture();
    }

    /**
     * 设置选中的位置
     *
     * @param currentPosition 新的位置
     */
    protected void setSelectedPosition(int currentPosition) {
        host.selectedIndex = currentPosition;
    }

    /**
     * 当前面板状态
     *
     * @return 当前面板状态
     */
    protected int getPanelState() {
        return host.menuMode;
    }

    /**
     * 设置当前面板状态
     *
     * @param state 面板状态
     */
    protected void setPanelState(int state) {
        host.menuMode = state;
    }

    /**
     * 初始化统一对象
     */
    protected void prepare() {
        ensureItemList();
    }

    /**
     * 构造控件列表
     */
    protected void ensureItemList() {
        // The list is created only once, so later calls keep the existing items.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
    }

    /**
     * 显示颜色选择
     *
     * @param state 面板状态
     * @param color 颜色
     */
    protected void openColorPicker(int state, int color) {
        host.showColorPicker(state, color);
    }

    /**
     * 显示滑块
     *
     * @param state  面板状态
     * @param title  标题
     * @param progress  滑块位置
     */
    protected void openSeekBar(int state, int title, float progress) {
        host.showSlider(state, title, progress);
    }

    /**
     * 显示消息
     *
     * @param message 消息
     */
    protected void displayMessage(String message) {
        host.showMessage(message);
    }

    /**
     * 显示物料列表
     *
     * @param mode 面板状态
     * @param items 物料列表
     */
    protected void showItemList(int mode, List<CameraOperation> items) {
        // host.currentItems must be set before onPanelShow reads it.
        host.currentItems = items;
        host.onPanelShow(mode);
    }

    /**
     * 显示自定义滑块
     *
     * @param factory  视图工厂
     * @param title  标题
     * @param seekBarProgress  seekBar位置
     * @param scale  缩放
     */
    protected void openCustomSeekBar(ViewFactory factory, int title, int seekBarProgress, float scale) {
        host.showCustomSeekBar(factory, title, seekBarProgress, scale);
    }

    /**
     * 动画隐藏当前面板
     *
     * @param animListener  动画监听器
     * @return 是否播放执行了
     */
    protected boolean hideWithAnimation(AnimatorListenerAdapter animListener) {
        return host.finishOptionPanel(animListener);
    }

}
