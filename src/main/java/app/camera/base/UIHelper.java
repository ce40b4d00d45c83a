/*
 * Builds and runs the shared bottom panel of the editor and camera screens. The constructor finds
 * the preview, toolbar and panel containers, creates the PanelView and its menu bar adapter, and
 * sends the clicks of every button that has an id to onCheckedAction, including buttons added to
 * the toolbar container later. Each show method records the mode and hands newly built content to
 * openPanel, which replaces whatever was shown. Sliders, swatches and list cells then report
 * either to the listener given to setPanelListener or to hooks that subclasses override. Both ways
 * of closing end in clearPanel, and the lifecycle callbacks forward to camera-style hooks.
 */
package app.camera.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.ops.CameraOperationController;
import app.editor.base.view.ViewFactory;
import app.editor.render.frame.EditorFrame;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.menu.MenuItem2;
import app.photo.editor.config.EditorArgs;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.engine.operation.filter.FilterOperation;
import app.photo.editor.ui.BaseActivity;
import app.photo.editor.ui.PanelView;

import com.brivovia.photolib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The helper base of every editor and camera screen: the containers of the screen, the bottom
 * panel (menu bar, item list, sliders, colour row, message) and the callbacks the render views and
 * panels report to.
 *
 * - menuMode: the open panel's mode (-1 none). currentItems / selectedIndex: the items of the open
 *   panel and the selected one.
 * - onPanelShow(mode): the item panel of currentItems. showMenuEntries(mode): the same list shown as
 *   menu entries.
 * - showSlider(mode, title, value): a value slider. In an overlay editor whose listener is the
 *   helper itself the value is a fraction 0..1 and moves go to onSplitChanged(fraction); otherwise
 *   the value is a progress 0..100 and moves go to the panel listener's
 *   onProgressStart/Changed/Stop/Commit.
 * - showColorRow(mode, color) opens the colour row (showColorPicker calls it); picks go to the
 *   panel listener's onColorChanged(color).
 * - showBorderControls(mode, color): colour row, picks go to onBorderColorChanged(color).
 *   showBorderControls(mode, width, radius): two sliders 0..100 to onSplitChanged / onRadiusChanged.
 * - finishOptionPanel(listener): animate out, then the listener. closeOptionPanel(): close at once,
 *   true if something was open. Closing a panel enables the toolbar's actions again.
 * - refreshMenu(boolean) redraws the lists, refreshMenuBar() shows currentItems in the menu bar,
 *   coloured by toolbarColorAttr; showingSubPanel tells that a panel helper's items are shown there.
 * - Menu bar clicks: onMenuClick(position) while the main menu shows, else the panel listener's
 *   selectOption(position). Item panel clicks: the panel listener's selectOption(position); the
 *   helper's own selectOption goes on to onMenuSelected(position).
 * - createRenderer(): the overlay render view factory, called by initSurfaceView(). Camera helpers
 *   create their render view in initPreview(); a camera helper that needs a controller builds it
 *   there after super.initPreview().
 * - useTemplate: createView(1) adds the effect_full / effect_half toggle that calls
 *   setSecondaryMode(boolean), which sets secondaryMode.
 * - sliderShown: createView built its own slider. pendingAction: the listener waiting for the exit
 *   animation. editorArgs: the EditorArgs the helper was built with (null if none).
 *   frameItems: the frame list of mode 2.
 * - onEditorReady() = onCameraReady() for overlay editors; onImageReady(bmp) = onPictureTaken(bmp);
 *   onItemSelected/onItemRemoved = onFrameSelected/onFrameRemoved; updateAspectRatio() =
 *   onViewReady(); onActivityPause/Resume = onPause/onResume. beforeCapture runs before the
 *   output is rendered, showCapturedImage opens the preview.
 */
public abstract class UIHelper implements Lifecycle {

    /**
     * What the open panel reports to.
     */
    public interface PanelListener {
        /**
         * Gets the adapter position of a tapped cell from either list. It is never called for a
         * locked filter cell, and never called by the menu bar while showingSubPanel is false.
         */
        void selectOption(int position);

        /**
         * Called with the current progress, 0..100, when a touch starts on a slider built for the
         * panel listener.
         */
        void onProgressStart(float prog);

        /**
         * Called on every progress change of such a slider; fromUser is not checked, so changes
         * made by code arrive too.
         */
        void onProgressChanged(float prog);

        /**
         * When a touch ends, onProgressStop and then onProgressCommit both get the same final
         * progress, in that order.
         */
        void onProgressStop(float prog);

        void onProgressCommit(float prog);

        /**
         * Gets the full colour of a tapped swatch from a colour row that is not a border row.
         */
        void onColorChanged(int color);

        void onSwitchChanged(boolean val);
    }

    /**
     * The swatches of every colour row, in display order; all of them are opaque.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED,
            0xffff8800, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    protected BaseActivity activity;
    protected View rootView;
    protected FrameLayout previewContainer;
    protected ViewGroup toolbarContainer;
    protected View toolbarView;
    protected View panelHost;
    protected View menuContainer;
    protected PanelView panelView;

    /**
     * Set by every show method except showCustomSeekBar and showMessage; clearPanel does not reset
     * it.
     */
    protected int menuMode = -1;
    /**
     * Adapters keep this list by reference, so changing its contents needs refreshMenu before the
     * change shows.
     */
    protected List<CameraOperation> currentItems;
    /**
     * -1 means no selection. The value highlights a cell in the item list only, never in the menu
     * bar, and is the scroll target for both lists.
     */
    protected int selectedIndex = -1;
    protected boolean showingSubPanel;
    /**
     * Theme attribute ids, resolved through resolveColor; 0 resolves to transparent. The variant
     * colour fills the selected cell.
     */
    protected int toolbarColorAttr;
    protected int toolbarVariantColorAttr;
    /**
     * openPanel and closeOptionPanel clear this, so an exit that was cut short never runs its
     * listener against a newer panel.
     */
    protected AnimatorListenerAdapter pendingAction;

    protected CameraOperation selectedResolution;
    protected List<CameraOperation> frameItems;
    protected boolean secondaryMode;
    protected boolean useTemplate;
    protected boolean sliderShown;
    protected boolean showGuide;
    protected boolean randomEnabled;
    /**
     * Non-null only while an item list built by createItemList is open; clearPanel sets it back to
     * null.
     */
    protected RecyclerView.Adapter<?> menuAdapter;
    protected EditorArgs editorArgs;
    protected CameraOperationController controller;

    /**
     * May be null; every caller checks for null before using it.
     */
    private PanelListener panelListener;
    /**
     * Created once; refreshMenuBar gives it its items.
     */
    private ItemAdapter menuBarAdapter;
    /**
     * Built lazily by getSampleBitmap and kept for the life of the helper.
     */
    private Bitmap sampleBitmap;

    /**
     * rootView must contain preview_fl, toolbar_ll and panel_ll. panelHost starts out as the same
     * view as menuContainer.
     */
    protected UIHelper(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        previewContainer = rootView.findViewById(R.id.preview_fl);
        toolbarContainer = rootView.findViewById(R.id.toolbar_ll);
        menuContainer = rootView.findViewById(R.id.panel_ll);
        panelHost = menuContainer;
        panelView = new PanelView(activity);
        menuBarAdapter = new ItemAdapter(true);
        panelView.getMenuBar().setAdapter(menuBarAdapter);
        // Binds the buttons that already exist; the hierarchy listener below covers later ones.
        bindActions(rootView);
        // The toolbars are inflated later; their buttons are bound when they are added.
        toolbarContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only the subtree of the added child is walked. Buttons that already have a
                // listener are skipped by bindActions, so none are bound twice.
                bindActions(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /**
     * Sends the clicks of the buttons under v to onCheckedAction(id).
     */
    private void bindActions(View v) {
        // Groups are only descended into and never bound themselves, so a clickable layout never
        // reaches onCheckedAction.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindActions(group.getChildAt(i));
            }
        } else if ((v instanceof Button || v instanceof ImageButton) && v.getId() != View.NO_ID
                && !v.hasOnClickListeners()) {
            // Views without an id, or with a click listener already set, are left as they are.
            // Running this again on the same tree therefore adds nothing and keeps listeners set
            // by subclasses.
            v.setOnClickListener(view -> onCheckedAction(view.getId()));
        }
    }

    ////////////////////////////////////////////////////////////////
    //// panels
    ////////////////////////////////////////////////////////////////

    protected void setPanelListener(PanelListener listener) {
        // Passing the helper itself sends list taps to its own selectOption. In an
        // OverlayEditorHelper it also makes showSlider work in fractions.
        panelListener = listener;
    }

    /**
     * Shows currentItems in the menu bar, coloured by toolbarColorAttr.
     */
    protected void refreshMenuBar() {
        // Only the menu bar gets this list; an open item list keeps the reference it was built
        // with.
        menuBarAdapter.setItems(currentItems);
        panelView.getMenuBar().setBackgroundColor(resolveColor(toolbarColorAttr));
    }

    protected void refreshMenu() {
        // Scrolls by default.
        refreshMenu(true);
    }

    /**
     * Redraws the open item list after selectedIndex changed; scroll moves it to the selection.
     */
    protected void refreshMenu(boolean scroll) {
        // menuAdapter is null whenever no item list is open, and then only the menu bar is
        // redrawn.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
        menuBarAdapter.notifyDataSetChanged();
        // Only the menu bar scrolls. For example, selectedIndex 5 brings the bar's sixth cell into
        // view, and the open item list stays where it is.
        if (scroll && selectedIndex >= 0) {
            panelView.getMenuBar().scrollToPosition(selectedIndex);
        }
    }

    /**
     * The item panel of currentItems for the given mode.
     */
    protected void onPanelShow(int mode) {
        menuMode = mode;
        openPanel(createView(mode));
    }

    /**
     * currentItems shown as menu entries (icon and title) for the given mode.
     */
    protected void showMenuEntries(int mode) {
        menuMode = mode;
        openPanel(createItemList());
    }

    protected void showSlider(int mode, int titleRes, float value) {
        menuMode = mode;
        // The fraction case needs both conditions. Value 0.35 then shows progress 35, and a move
        // to 60 calls onSplitChanged(0.6). Otherwise the value is rounded as a progress, so 42.6
        // shows 43 and moves go to the panel listener.
        boolean split = panelListener == this && this instanceof OverlayEditorHelper;
        LinearLayout box = createBox(titleRes);
        box.addView(createSlider(split ? value * 100 : value, split ? 0 : 1));
        openPanel(box);
    }

    protected void showColorRow(int mode, int color) {
        menuMode = mode;
        // Swatch taps go to the panel listener; the border variant below sends them to
        // onBorderColorChanged instead.
        openPanel(createColorRow(color, false));
    }

    protected void showColorPicker(int mode, int color) {
        showColorRow(mode, color);
    }

    protected void showBorderControls(int mode, int color) {
        menuMode = mode;
        openPanel(createColorRow(color, true));
    }

    protected void showBorderControls(int mode, float width, float radius) {
        menuMode = mode;
        // Title 0 gives a box with no title row.
        LinearLayout box = createBox(0);
        // Both values are rounded to a progress of 0..100. Moves pass the whole progress to
        // onSplitChanged and onRadiusChanged, not a fraction as in showSlider.
        box.addView(createSlider(width, 2));
        box.addView(createSlider(radius, 3));
        openPanel(box);
    }

    /**
     * Leaves menuMode unchanged. The factory view is built once with progress times scale, so 50
     * and 0.02 give 1.0. The slider below it reports raw 0..100 progress to the panel listener.
     */
    protected void showCustomSeekBar(ViewFactory factory, int title, int progress, float scale) {
        LinearLayout box = createBox(0);
        box.addView(factory.createView(title, progress * scale));
        box.addView(createSlider(progress, 1));
        openPanel(box);
    }

    /**
     * Leaves menuMode unchanged. The padding is in pixels, not dp.
     */
    protected void showMessage(String message) {
        TextView text = new TextView(activity);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setPadding(16, 16, 16, 16);
        openPanel(text);
    }

    /**
     * Builds the content of the item panel for a mode: the list of currentItems, and for mode 1
     * with useTemplate the full/half toggle.
     */
    protected View createView(int mode) {
        View list = createItemList();
        // Any mode other than 1, or mode 1 without useTemplate, gets the plain list.
        if (mode != 1 || !useTemplate) {
            return list;
        }
        // The inflated layout must be a LinearLayout that contains effect_full and effect_half.
        // The list is added after its own children.
        LinearLayout box = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.panel_effect_toggle, null);
        box.findViewById(R.id.effect_full).setOnClickListener(v -> setSecondaryMode(false));
        box.findViewById(R.id.effect_half).setOnClickListener(v -> setSecondaryMode(true));
        box.addView(list);
        return box;
    }

    /**
     * Animates the open panel out, then runs listener (at once when nothing is open).
     *
     * @return true when a panel was open
     */
    public boolean finishOptionPanel(AnimatorListenerAdapter listener) {
        final FrameLayout content = panelView.getContent();
        // With nothing open, the listener runs at once with a null Animator, so listeners must not
        // rely on their argument.
        if (content.getVisibility() != View.VISIBLE) {
            if (listener != null) {
                listener.onAnimationEnd(null);
            }
            return false;
        }
        // Kept in a field rather than captured, so openPanel or closeOptionPanel during the 150 ms
        // fade can drop it. A second call during the fade replaces the first listener, which then
        // never runs.
        pendingAction = listener;
        content.animate().alpha(0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Detached first, since the view's animator keeps its listener for any later
                // animation on the same view.
                content.animate().setListener(null);
                clearPanel();
                // Read and cleared before it runs, and after clearPanel, so an action that opens a
                // new panel finds a clean state.
                AnimatorListenerAdapter action = pendingAction;
                pendingAction = null;
                if (action != null) {
                    action.onAnimationEnd(animation);
                }
            }
        });
        return true;
    }

    /**
     * Closes the open panel without animation.
     *
     * @return true when a panel was open
     */
    public boolean closeOptionPanel() {
        if (panelView.getContent().getVisibility() != View.VISIBLE) {
            return false;
        }
        pendingAction = null;
        // The listener is removed before cancelling, so a cancelled fade can no longer reach the
        // listener that clears the panel and runs the old action.
        panelView.getContent().animate().setListener(null).cancel();
        clearPanel();
        return true;
    }

    protected void setActionsEnabled(boolean enabled) {
        // With no toolbarView nothing changes; otherwise the flag is applied to the whole subtree.
        if (toolbarView != null) {
            setEnabled(toolbarView, enabled);
        }
    }

    private void setEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setEnabled(((ViewGroup) v).getChildAt(i), enabled);
            }
        }
    }

    /**
     * Drops any pending exit action and stops a running fade first. Without this, a panel opened
     * during a fade would be cleared when the old fade ended.
     */
    private void openPanel(View view) {
        FrameLayout content = panelView.getContent();
        pendingAction = null;
        content.animate().setListener(null).cancel();
        content.removeAllViews();
        content.addView(view);
        // Alpha is reset because a stopped fade may have left it partway toward 0.
        content.setAlpha(1f);
        content.setVisibility(View.VISIBLE);
    }

    private void clearPanel() {
        FrameLayout content = panelView.getContent();
        content.removeAllViews();
        content.setVisibility(View.GONE);
        content.setAlpha(1f);
        // Dropping the adapter keeps refreshMenu from notifying a list that is no longer shown.
        menuAdapter = null;
        sliderShown = false;
        // Every close turns the toolbar's actions back on.
        setActionsEnabled(true);
    }

    private LinearLayout createBox(int titleRes) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        // Title 0 means no title row.
        if (titleRes != 0) {
            TextView title = new TextView(activity);
            title.setText(titleRes);
            box.addView(title);
        }
        return box;
    }

    private View createItemList() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter on every call, stored in menuAdapter so that refreshMenu reaches it. It
        // shares currentItems by reference.
        menuAdapter = new ItemAdapter(false);
        ((ItemAdapter) menuAdapter).setItems(currentItems);
        list.setAdapter(menuAdapter);
        if (selectedIndex >= 0) {
            list.scrollToPosition(selectedIndex);
        }
        return list;
    }

    /**
     * A slider 0..100. target 0: onSplitChanged(progress / 100); 1: the panel listener; 2:
     * onSplitChanged(progress); 3: onRadiusChanged(progress).
     */
    private SeekBar createSlider(float value, final int target) {
        // All sliders are 0..100. The value is rounded, and SeekBar clamps it to that range, so
        // 101.2 shows 100.
        SeekBar seekBar = new SeekBar(activity);
        seekBar.setMax(100);
        seekBar.setProgress(Math.round(value));
        // The listener is attached after setProgress, so building the slider reports nothing.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moves are forwarded for every target whether or not the user made them.
                if (target == 0) {
                    onSplitChanged(progress / 100f);
                } else if (target == 2) {
                    onSplitChanged(progress);
                } else if (target == 3) {
                    onRadiusChanged(progress);
                } else if (panelListener != null) {
                    panelListener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Start, stop and commit reach only the panel listener; targets 0, 2 and 3 hear
                // moves only.
                if (target == 1 && panelListener != null) {
                    panelListener.onProgressStart(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (target == 1 && panelListener != null) {
                    panelListener.onProgressStop(seekBar.getProgress());
                    panelListener.onProgressCommit(seekBar.getProgress());
                }
            }
        });
        return seekBar;
    }

    private View createColorRow(int selected, final boolean border) {
        LinearLayout row = new LinearLayout(activity);
        // 40 dp converted to pixels, for example 120 on a screen of density 3.
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            // Only RGB is compared and alpha is ignored, so a selected 0x80ff0000 still marks the
            // RED swatch. A colour that is not in the table marks no swatch.
            swatch.setAlpha((color & 0xffffff) == (selected & 0xffffff) ? 1f : 0.6f);
            swatch.setOnClickListener(v -> {
                // Border rows call the hook even when no panel listener is set.
                if (border) {
                    onBorderColorChanged(color);
                } else if (panelListener != null) {
                    panelListener.onColorChanged(color);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Margins are in pixels.
            lp.setMargins(4, 4, 4, 4);
            row.addView(swatch, lp);
        }
        return row;
    }

    protected int resolveColor(int attr) {
        // 0 means no attribute and gives transparent without a theme lookup.
        if (attr == 0) {
            return Color.TRANSPARENT;
        }
        // Looks the attribute up in the activity's theme. An attribute the theme does not define
        // gives transparent.
        TypedArray a = activity.obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, Color.TRANSPARENT);
        // A TypedArray must be recycled after use.
        a.recycle();
        return color;
    }

    /**
     * The small picture the thumbnails of the operations are made from; its transparent margin
     * shows what an operation puts behind the picture (a background colour).
     */
    private Bitmap getSampleBitmap() {
        // Built once and shared by every thumbnail. It is 64 by 64 with the gradient square inset
        // by 8 px, which leaves an 8 px transparent border. An operation that draws into its input
        // would change every later thumbnail.
        if (sampleBitmap == null) {
            sampleBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setShader(new LinearGradient(0, 0, 64, 64, 0xffe8a040, 0xff3060c0, Shader.TileMode.CLAMP));
            new Canvas(sampleBitmap).drawRect(8, 8, 56, 56, paint);
        }
        return sampleBitmap;
    }

    private Bitmap loadIcon(String path) {
        // Opens an asset path. A missing asset gives null, which clears the icon. Icons are
        // decoded again on every bind, with no cache.
        try (InputStream in = activity.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Menu bar (menu entries) or item list (thumbnails of the operations).
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * True for the menu bar: it shows no selection highlight, and its taps go to onMenuClick
         * while showingSubPanel is false.
         */
        private final boolean menuBar;
        /**
         * Shared by reference with the caller; null gives no cells.
         */
        private List<CameraOperation> items;

        ItemAdapter(boolean menuBar) {
            this.menuBar = menuBar;
        }

        void setItems(List<CameraOperation> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are built in code, with the icon as child 0 and the title as child 1, the
            // order that onBindViewHolder relies on.
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(8, 8, 8, 8);
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            ImageView icon = new ImageView(activity);
            // Places the lock drawable in the top end corner of the icon.
            icon.setForegroundGravity(Gravity.TOP | Gravity.END);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            cell.addView(new TextView(activity));
            // An empty subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout cell = (LinearLayout) holder.itemView;
            ImageView icon = (ImageView) cell.getChildAt(0);
            TextView title = (TextView) cell.getChildAt(1);
            CameraOperation op = items.get(position);
            // A MenuItem2 shows its asset icon and label. Any other operation shows its effect on
            // the sample bitmap, computed again on every bind.
            if (op instanceof MenuItem2) {
                icon.setImageBitmap(loadIcon(((MenuItem2) op).getIconPath()));
                title.setText(((MenuItem2) op).getLabel());
            } else {
                icon.setImageBitmap(op.apply(getSampleBitmap()));
                title.setText(null);
            }
            // A locked filter shows a lock, and a tap on it applies nothing.
            boolean locked = op instanceof FilterOperation && ((FilterOperation) op).isLocked();
            icon.setForeground(locked ? activity.getDrawable(android.R.drawable.ic_lock_lock) : null);
            // Selection is worked out again on each bind from selectedIndex, so refreshMenu after
            // a change moves the highlight.
            cell.setSelected(!menuBar && position == selectedIndex);
            cell.setBackgroundColor(cell.isSelected() ? resolveColor(toolbarVariantColorAttr) : Color.TRANSPARENT);
            cell.setOnClickListener(v -> {
                // The position is read at tap time rather than captured from the bind.
                int pos = holder.getAdapterPosition();
                // In the menu bar a tap goes to onMenuClick unless showingSubPanel is true.
                // Otherwise, in either list, the panel listener gets the tap, except on a locked
                // filter.
                if (menuBar && !showingSubPanel) {
                    onMenuClick(pos);
                } else if (panelListener != null && !locked) {
                    panelListener.selectOption(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no cells.
            return items == null ? 0 : items.size();
        }
    }

    ////////////////////////////////////////////////////////////////
    //// hooks of the subclasses
    ////////////////////////////////////////////////////////////////

    /**
     * Creates the render view of an overlay editor.
     */
    protected void createRenderer() {
    }

    protected void initSurfaceView() {
        // Overlay editors get their render view here; camera helpers build theirs in initPreview
        // instead.
        createRenderer();
    }

    /**
     * Takes the next picture; the camera helpers capture, an overlay editor has nothing to take.
     */
    protected void takePicture() {
    }

    /**
     * Runs right before the render view produces its output.
     */
    protected void beforeCapture() {
    }

    protected void showCapturedImage() {
        // By default only opens the preview.
        openPreview();
    }

    /**
     * Shows the saved photo; the screen's option class says where.
     */
    protected void openPreview() {
    }

    protected void hideToolbar() {
        // Posted to the UI thread, so it may be called from any thread. INVISIBLE keeps the
        // toolbar's space in the layout.
        activity.runOnUiThread(() -> toolbarContainer.setVisibility(View.INVISIBLE));
    }

    /**
     * Gets the view id of any bound button in the root view or the toolbars; by default it does
     * nothing.
     */
    public void onCheckedAction(int id) {
    }

    public void selectOption(int position) {
        // The helper used as its own panel listener ends up here.
        onMenuSelected(position);
    }

    public void onMenuClick(int position) {
    }

    public void onMenuSelected(int position) {
        // No scroll, so a tap does not make the menu bar jump.
        selectedIndex = position;
        refreshMenu(false);
    }

    public void onSplitChanged(float value) {
    }

    public void onRadiusChanged(float value) {
    }

    public void onBorderColorChanged(int color) {
    }

    public void setSecondaryMode(boolean secondary) {
        // Only records the mode; no list is rebuilt here.
        secondaryMode = secondary;
    }

    ////////////////////////////////////////////////////////////////
    //// lifecycle
    ////////////////////////////////////////////////////////////////

    /**
     * The overlay render view is ready: the same start as a camera's onCameraReady.
     */
    @Override
    public void onEditorReady() {
        onCameraReady();
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        // The finished image takes the same path as a camera picture.
        onPictureTaken(bitmap);
    }

    @Override
    public void onItemSelected(EditorFrame frame) {
        // Frame selection and removal go to the frame hooks; a touch alone is ignored.
        onFrameSelected(frame);
    }

    @Override
    public void onItemTouched(EditorFrame frame) {
    }

    @Override
    public void onItemRemoved(EditorFrame frame) {
        onFrameRemoved(frame);
    }

    public void updateAspectRatio() {
        // A change of aspect ratio is handled as the view becoming ready again.
        onViewReady();
    }

    public void onActivityPause() {
        // The activity's pause and resume reach the overridable onPause and onResume.
        onPause();
    }

    public void onActivityResume() {
        onResume();
    }

    /**
     * No-ops by default.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
