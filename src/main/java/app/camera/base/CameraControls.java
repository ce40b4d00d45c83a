/*
 * Drives the camera screen's controls around a CameraPreview held in renderView. The constructor
 * squares the preview, creates the render view and routes touches to tap-to-focus, while
 * initHelper loads the timer options and then, on the UI thread, inflates the toolbar before
 * reading the camera's capabilities. Flash and timer choices are stored in Prefs as indexes into
 * flashOptions and timerOptions, and applyFlashMode, updateButtonIcons and startCapture read them
 * back by index. Each panel button closes the open panel with a listener whose onAnimationEnd
 * loads currentItems and selectedIndex and calls onPanelShow, and selectOption then acts on
 * menuMode. toolbarAnimator is shared with the two listener classes, which clear it when an
 * animation ends.
 */
package app.camera.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.photo.editor.AnimIds;
import app.editor.AttrRes;
import app.editor.DeviceUtil;
import app.editor.DrawableIds;
import app.editor.LayoutIds;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditorActivity;
import app.editor.util.AppLog;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.operation.filter.FilterOperation;
import app.photo.editor.engine.ops.option.FlashModeOption;
import app.photo.editor.engine.ops.option.ModeOption;
import app.photo.editor.engine.ops.resolution.ResolutionOption;
import app.photo.editor.engine.view.CameraPreview;

import com.velsavex.corephoto.support.CameraSettings;
import com.velsavex.corephoto.support.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar show and hide, flash (mode 21), timer (mode 22) and resolution (mode 3) panels,
 * tap-to-focus and the self-timer countdown. menuMode -1 means no option mode.
 */
public class CameraControls extends BaseEditorHelper {
	private static final String TAG = "CameraUIHelper";
	protected BaseEditorActivity activity;
	/**
	 * Side of the focus indicator in pixels, 64 dp converted in initHelper.
	 */
	private int focusSize;
	/**
	 * Screen width in pixels, used as the bound on both axes when placing the focus indicator
	 * inside the square preview.
	 */
	private int previewSize;
	private View subMenu;
	private Animation focusAnimation;
	private TextView timerText;
	private SeekBar zoomSeekBar;
	/**
	 * Package-private so ClearAnimatorListener and HideControlsListener can null it once their
	 * animation ends.
	 */
	ValueAnimator toolbarAnimator;
	private View flashButton;
	/**
	 * Created on the constructing thread, so ticks run on that thread's looper.
	 */
	private final Handler countdownHandler = new Handler();
	private int countdownRemaining;
	private List<CameraOperation> timerOptions;
	private List<CameraOperation> flashOptions;
	/**
	 * Set by hideToolbar; showToolbarAnimated animates only while it is true.
	 */
	private boolean toolbarHidden;
	private ImageView focusIndicator;

	/**
	 * Calls closeOptionPanel for its effect as well, so asking whether the screen is idle also
	 * closes whatever that call closes.
	 */
	public boolean isIdle() {
		return !closeOptionPanel();
	}

	@SuppressLint("ClickableViewAccessibility")
	CameraControls(BaseEditorActivity activity) {
		super(activity);
		this.activity = activity;
		overlayItems = CameraSettings.getResolutionOptions();
		focusIndicator = activity.findViewById(ViewIds.camera_focus);
		subMenu = activity.findViewById(ViewIds.sub_menu_ll);
		toolbarHidden = false;
		// Keeps the preview container square.
		previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener is removed before changing the layout params, so the
						// relayout they cause does not run it again and the height is set once,
						// from the first measured width.
						previewContainer.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						android.view.ViewGroup.LayoutParams para = previewContainer
								.getLayoutParams();
						para.height = previewContainer.getWidth();
						previewContainer.setLayoutParams(para);
					}
				});
		// renderView is created here, so it must come before the touch listener is set on it
		// below.
		initPreview();
		addSurfaceViewDelayed();
		// While a panel is open, the first touch only closes it and is not consumed. Otherwise
		// ACTION_DOWN starts tap-to-focus and the whole gesture is consumed.
		View.OnTouchListener onTouchListener = (v, event) -> {
			if (closeOptionPanel()) {
				return false;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				focusAtTouch(event);
			}
			return true;
		};
		renderView.setOnTouchListener(onTouchListener);
		toolbarColorAttr = AttrRes.colorPrimary;
		toolbarVariantColorAttr = AttrRes.colorPrimaryVariant;
		pendingAction = null;
	}

	@SuppressLint("HandlerLeak")
	private Handler hideFocusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				focusIndicator.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Returns early when no camera is open. Reads toolbarView and flashButton, so it runs after
	 * attachControls.
	 */
	private void initCameraControls() {
		final CameraPreview cv = (CameraPreview) renderView;
		final Camera camera = cv.getCamera();
		if (camera == null)
			return;

		View zoomView = activity.findViewById(ViewIds.camera_zoom_vsb);
		if (zoomView != null) {
			zoomSeekBar = (SeekBar) zoomView;
			zoomSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar,
													  int progress, boolean fromUser) {
							try {
								// The camera in use, which a switch replaces.
								Camera camera = cv.getCamera();
								// The slider's progress is used directly as the zoom index, whose
								// range 0 to getMaxZoom is set as the slider's max below.
								Camera.Parameters p = camera.getParameters();
								p.setZoom(progress);
								camera.setParameters(p);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});
		}

		try {

			Camera.Parameters p = camera.getParameters();

			if (flashButton != null) {
				if (p.getSupportedFlashModes() == null) {
					flashButton.setVisibility(View.GONE);
				} else {
					flashButton.setVisibility(View.VISIBLE);
				}
			}
			// With fewer than two cameras the switch button is removed, since switchCamera only
			// toggles between ids 0 and 1.
			if (Camera.getNumberOfCameras() < 2) {
				toolbarView.findViewById(ViewIds.camera_switch_btn)
						.setVisibility(View.GONE);
			}
			if (zoomSeekBar != null) {
				zoomSeekBar.setMax(p.getMaxZoom());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted on the UI thread's looper once a second. It shows the count, then decrements. A value
	 * of 3 shows 3, 2 and 1 at 0, 1 and 2 s, then captures on the 3 s tick.
	 */
	private void tickCountdown() {
		activity.runOnUiThread(() -> {
			if (countdownRemaining > 0) {
				timerText.setText("" + countdownRemaining);
				countdownRemaining--;
				timerText.setAlpha(1f);
				// The digit fades over 900 ms, just under the 1000 ms tick, so it is almost gone
				// before the next digit replaces it.
				timerText.animate().setDuration(900).alpha(0);
				countdownHandler.postDelayed(this::tickCountdown, 1000);
			} else {
				timerText.setVisibility(View.INVISIBLE);
				onCountdownEnd();
			}
		});
	}

	private void startCountdown() {
		activity.runOnUiThread(() -> timerText.setVisibility(View.VISIBLE));
		// Drops any ticks still pending, so a second start restarts the count rather than running
		// two countdowns.
		countdownHandler.removeCallbacksAndMessages(null);
		countdownHandler.post(this::tickCountdown);
	}

	private void onCountdownEnd() {
		takePicture();
	}

	// Sets the focus and metering areas, then starts auto focus.
	private boolean focusWithAreas(Camera.AutoFocusCallback autoFocusCallback,
								   final List<Camera.Area> areas) {
		// Returns true only when areas is non-null and every camera call succeeds. An exception is
		// logged and yields false.
		AppLog.debug(TAG, "manualFocus()");
		CameraPreview cv = (CameraPreview) renderView;
		Camera camera = cv.getCamera();
		if (camera == null) {
			return false;
		}
		try {
			Camera.Parameters p = camera.getParameters();
			if (areas != null) {
				AppLog.debug(TAG, "hasICS()");
				// A running focus pass is cancelled before the new areas are set.
				camera.cancelAutoFocus();
				// Each kind of area is set only when the camera supports at least one, yet auto
				// focus still starts when neither is supported.
				if (p.getMaxNumFocusAreas() > 0) {
					AppLog.debug(TAG, "setFocusAreas()");
					p.setFocusAreas(areas);
				}
				if (p.getMaxNumMeteringAreas() > 0) {
					AppLog.debug(TAG, "setMeteringAreas()");
					p.setMeteringAreas(areas);
				}
				camera.setParameters(p);
				camera.autoFocus(autoFocusCallback);
				return true;
			}
		} catch (Exception e) {
			AppLog.error(TAG, "autoFocus:" + e.getMessage());
		}
		return false;
	}

	private boolean focusAtTouch(MotionEvent event) {
		AppLog.debug(TAG, "checkCameraFocus()");
		boolean isFocused = false;
		focusIndicator.setVisibility(View.GONE);

		float x = event.getX();
		float y = event.getY();
		float touchMajor = event.getTouchMajor();
		float touchMinor = event.getTouchMinor();

		AppLog.debug(TAG, "x:" + x + " y:" + y + " touchMajor:" + touchMajor
				+ " touchMinor:" + touchMinor);

		// The touch ellipse's axes give the rectangle. For example, x 100, y 200, touchMajor 40
		// and touchMinor 20 give left 80, top 190, right 120, bottom 210.
		Rect touchRect = new Rect((int) (x - touchMajor / 2),
				(int) (y - touchMinor / 2), (int) (x + touchMajor / 2),
				(int) (y + touchMinor / 2));
		if (touchRect.left < 0) {
			touchRect.left = 0;
		}
		if (touchRect.right < 0) {
			touchRect.right = 0;
		}
		AppLog.debug(TAG, "touchRect:" + touchRect);

		// A zero-sized contact gives an empty rectangle, and no focus is attempted.
		if (touchRect.left >= touchRect.right
				|| touchRect.top >= touchRect.bottom) {
			AppLog.debug(TAG, "return.");
			return false;
		}
		final List<Camera.Area> focusList = new ArrayList<>();
		// The camera takes areas in its own space, -1000 to 1000 across the preview on each axis.
		Rect areaRect = new Rect(toCameraSpace(touchRect.left, renderView.getWidth()),
				toCameraSpace(touchRect.top, renderView.getHeight()),
				toCameraSpace(touchRect.right, renderView.getWidth()),
				toCameraSpace(touchRect.bottom, renderView.getHeight()));
		// 1000 is the highest area weight the camera API accepts, and this is the only area in the
		// list.
		Camera.Area area = new Camera.Area(areaRect, 1000);
		focusList.add(area);

		isFocused = focusWithAreas(new Camera.AutoFocusCallback() {

			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				// Success or failure, the indicator hides as soon as the focus pass completes.
				focusIndicator.setVisibility(View.GONE);
			}
		}, focusList);

		if (!isFocused) {
			focusIndicator.setVisibility(View.GONE);
			return false;
		}

		FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) focusIndicator
				.getLayoutParams();
		// The indicator is offset by half its size from the rectangle's top-left corner and kept
		// inside the preview. For example, with focusSize 192 and previewSize 1080, a left edge of
		// 1050 gives 954, and 954 + 192 exceeds 1080, so left becomes 888.
		int left = touchRect.left - focusSize / 2;
		int top = touchRect.top - focusSize / 2;
		if (left < 0) {
			left = 0;
		} else if (left + focusSize > previewSize) {
			left = previewSize - focusSize;
		}

		if (top < 0) {
			top = 0;
		} else if (top + focusSize > previewSize) {
			top = previewSize - focusSize;
		}
		para.leftMargin = left;
		para.topMargin = top;
		focusIndicator.setLayoutParams(para);
		focusIndicator.setVisibility(View.VISIBLE);
		// Loaded on the first successful focus, then reused.
		if (focusAnimation == null) {
			focusAnimation = AnimationUtils.loadAnimation(activity,
					AnimIds.record_focus);
		}
		focusIndicator.startAnimation(focusAnimation);
		// Hides the indicator after 3500 ms unless the autofocus callback hides it sooner; an
		// earlier tap's pending hide is dropped.
		hideFocusHandler.removeMessages(1);
		hideFocusHandler.sendEmptyMessageDelayed(1, 3500);
		return true;
	}

	/** A view pixel along a side of the given size, in the camera's -1000..1000 space. */
	private static int toCameraSpace(int pixel, int size) {
		// The pixel is scaled to 0..2000 and shifted down by 1000, then clamped. For example, with
		// a width of 1080, pixel 540 gives 0 and pixel 1080 gives 1000. Math.max(size, 1) keeps a
		// zero size from dividing by zero.
		return Math.max(-1000, Math.min(1000, pixel * 2000 / Math.max(size, 1) - 1000));
	}

	/**
	 * Toolbar icon for a flash mode. A null mode shows the off icon, and an unlisted mode gives 0.
	 */
	private int flashModeIcon(String mode) {
		if (mode == null) {
			return DrawableIds.btn_flash_off;
		}
		if (mode.equals("auto")) {
			return DrawableIds.btn_flash_auto;
		} else if (mode.equals("on")) {
			return DrawableIds.btn_flash_on;
		} else if (mode.equals("off")) {
			return DrawableIds.btn_flash_off;
		} else if (mode.equals("torch")) {
			return DrawableIds.btn_flash_torch;
		}
		return 0;
	}

	/**
	 * Dimmed icon used for the entries of the flash panel. A null mode maps to off, and an
	 * unlisted mode is logged and gives 0.
	 */
	private int flashModeDimmedIcon(String mode) {
		if (mode == null || mode.equals("off")) {
			return DrawableIds.flash_off_d;
		} else if (mode.equals("auto")) {
			return DrawableIds.flash_auto_d;
		} else if (mode.equals("on")) {
			return DrawableIds.flash_on_d;
		} else if (mode.equals("torch")) {
			return DrawableIds.flash_torch_d;
		} else {
			Log.e(TAG, "flash mode:" + mode);
			return 0;
		}
	}

	protected void loadFlashOptions() {
		// Cleared first, so the list stays empty when no camera is open or the camera reports no
		// flash modes. Entries follow the camera's order, and PREF_FLASH_MODE_ID is an index into
		// that order.
		flashOptions.clear();
		CameraPreview cv = (CameraPreview) renderView;
		Camera camera = cv.getCamera();
		if (camera == null)
			return;
		try {
			Camera.Parameters p = camera.getParameters();
			List<String> flashModes = p.getSupportedFlashModes();
			if (flashModes != null) {
				for (String s : flashModes) {
					flashOptions.add(new FlashModeOption(flashModeDimmedIcon(s),
							s, activity.getResources()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void showToolbarAnimated() {
		activity.runOnUiThread(() -> {
			updateButtonIcons();
			if (toolbarHidden) {
				// Cancelling runs the old animator's end listener, which can make the views
				// invisible, so the visibility is set again after it below.
				if (toolbarAnimator != null && toolbarAnimator.isRunning()) {
					toolbarAnimator.cancel();
					toolbarAnimator = null;
				}
				final int h = toolbarContainer.getHeight();
				toolbarContainer.setTranslationY(-h);
				toolbarContainer.setVisibility(View.VISIBLE);
				if (panelHost != null) {
					panelHost.setTranslationY(panelHost.getHeight());
					panelHost.setVisibility(View.VISIBLE);
				}
				// The value runs from 1 to 0. The toolbar starts one height above its place and
				// the panel host one height below, and both offsets shrink to 0 over 300 ms.
				toolbarAnimator = ValueAnimator.ofFloat(1f, 0f);
				toolbarAnimator.setDuration(300);
				toolbarAnimator.setInterpolator(new AccelerateInterpolator());
				toolbarAnimator.addUpdateListener(animation -> {
					Float percent = (Float) animation.getAnimatedValue();
					toolbarContainer.setTranslationY(-h * percent);
					if (panelHost != null) {
						panelHost.setTranslationY(panelHost.getHeight()
								* percent);
					}
				});
				toolbarAnimator.addListener(new ClearAnimatorListener(this));
				toolbarAnimator.start();
			}
		});
	}

	public void startCapture() {
		closeOptionPanel();
		// The stored index picks an entry of timerOptions, whose value is the delay in seconds.
		// For example, a value of 3 starts the countdown, and 0 captures at once.
		int timer = Prefs.getInstance().getInt("PREF_TIMER_ID", 0);
		countdownRemaining = ((ModeOption) timerOptions.get(timer)).getValue();
		if (countdownRemaining > 0) {
			startCountdown();
		} else {
			onCountdownEnd();
		}
	}

	/**
	 * Any id other than 0 switches to 0. The preview is paused before the id is written and
	 * resumed after, so it reopens on the newly chosen camera.
	 */
	protected void switchCamera() {
		hideToolbar();
		if (renderView != null) {
			renderView.onPause();
			int camera = Prefs.getInstance().getCameraId();
			int cameraToSelect = (camera == 0) ? 1 : 0;
			Prefs.getInstance().setCameraId(cameraToSelect);
			renderView.onResume();
		}
		// The zoom is reset and its maximum is reread, because the new camera can have a different
		// zoom range.
		if (zoomSeekBar != null) {
			zoomSeekBar.setProgress(0);
			zoomSeekBar.setMax(((CameraPreview) renderView).getCamera().getParameters().getMaxZoom());
		}
		closeOptionPanel();
	}

	public void updateButtonIcons() {
		CameraPreview cv = (CameraPreview) renderView;
		Camera camera = cv.getCamera();
		if (camera != null && flashButton != null) {
			try {
				Camera.Parameters p = camera.getParameters();
				if (p.getSupportedFlashModes() == null) {
					flashButton.setVisibility(View.GONE);
				} else {
					flashButton.setVisibility(View.VISIBLE);
					ImageButton b = (ImageButton) flashButton;
					int flash = Prefs.getInstance().getInt(
							"PREF_FLASH_MODE_ID", 0);
					// Out-of-range indexes, as when flashOptions is still empty, leave the flash
					// icon as it was.
					if (flash < flashOptions.size())
						b.setImageResource(flashModeIcon(((ModeOption) flashOptions
								.get(flash)).getMode()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ImageButton b = (ImageButton) toolbarView
				.findViewById(ViewIds.self_timer_btn);
		int timer = Prefs.getInstance().getInt("PREF_TIMER_ID", 0);
		int timerValue = ((ModeOption) timerOptions.get(timer)).getValue();
		int icon = 0;
		// Only the values 0, 3, 6 and 10 have timer icons. Any other value returns before setting
		// one, so the button keeps its previous icon.
		if (timerValue > 0) {
			if (timerValue == 3)
				icon = DrawableIds.btn_timer_on3;
			else if (timerValue == 6)
				icon = DrawableIds.btn_timer_on6;
			else if (timerValue == 10)
				icon = DrawableIds.btn_timer_on10;
			else {
				return;
			}
		} else {
			icon = DrawableIds.btn_timer_off;
		}
		b.setImageResource(icon);

	}

	/**
	 * Hides the flash button of the toolbar.
	 */
	public void hideFlashButton() {
		if (flashButton != null) {
			flashButton.setVisibility(View.GONE);
		}
	}

	protected void applyFlashMode() {
		CameraPreview cv = (CameraPreview) renderView;
		Camera camera = cv.getCamera();
		if (camera == null) {
			return;
		}
		// Nothing is applied while flashOptions is empty, since the stored index has no option to
		// name.
		if (flashOptions.size() > 0) {
			try {
				Camera.Parameters p = camera.getParameters();
				int flash = Prefs.getInstance().getInt(
						"PREF_FLASH_MODE_ID", 0);
				if (flash < flashOptions.size()) {
					String s = ((ModeOption) flashOptions.get(flash)).getMode();
					if (p.getSupportedFlashModes() != null && s != null) {
						p.setFlashMode(s);
						camera.setParameters(p);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void selectOption(int position) {
		// Modes 3, 21 and 22 act on the choice, reset menuMode to -1 and close the panel. Any
		// other mode treats the position as a menu item, refreshes the menu and pushes the
		// operation.
		switch (menuMode) {
			case 3:
				selectedResolution = overlayItems.get(position);
				whRatio = ((ResolutionOption) overlayItems.get(position)).getRatio();
				CameraSettings.applyAspectRatio(previewContainer, whRatio,
						renderView);
				menuMode = -1;
				closeOptionPanel();
				break;
			case 21:
				// The position is stored as the index that applyFlashMode and updateButtonIcons
				// read back.
				Prefs.getInstance().putInt("PREF_FLASH_MODE_ID", position);
				applyFlashMode();
				updateButtonIcons();
				menuMode = -1;
				closeOptionPanel();
				break;
			case 22:
				Prefs.getInstance().putInt("PREF_TIMER_ID", position);
				updateButtonIcons();
				menuMode = -1;
				closeOptionPanel();
				break;
			default:
				selectedIndex = position;
				refreshMenu(false);
				pushOperation();
				break;
		}
	}

	/**
	 * Here and in the overrides below, the sub-menu container is shown before the base class fills
	 * it.
	 */
	@Override
	protected void showColorRow(int mode, int color) {
		subMenu.setVisibility(View.VISIBLE);
		super.showColorRow(mode, color);
	}

	@Override
	protected void showSlider(int mode, int titleRes, float value) {
		subMenu.setVisibility(View.VISIBLE);
		super.showSlider(mode, titleRes, value);
	}

	@Override
	public boolean finishOptionPanel(AnimatorListenerAdapter listener) {
		// When a panel was open, its sub-menu is hidden and menuMode reset. The listener is handed
		// to the base class, and the button handlers pass one whose onAnimationEnd opens the next
		// panel.
		boolean panelWasOpen = super.finishOptionPanel(listener);
		if (panelWasOpen) {
			if (subMenu.getVisibility() == View.VISIBLE)
				subMenu.setVisibility(View.GONE);
			menuMode = -1;
		}
		return panelWasOpen;
	}

	@Override
	protected void onPanelShow(int mode) {
		subMenu.setVisibility(View.VISIBLE);
		super.onPanelShow(mode);
	}

	@Override
	protected void showMenuEntries(int mode) {
		subMenu.setVisibility(View.VISIBLE);
		super.showMenuEntries(mode);
	}

	@Override
	public void onCheckedAction(int id) {
		AnimatorListenerAdapter finishAction = null;
		if (id == ViewIds.flash_mode_btn) {
			// Pressing a panel's own button while that panel is open closes it. Otherwise the open
			// panel is finished first and the new one is shown from the animation-end callback.
			if (menuMode == 21) {
				closeOptionPanel();
			} else {
				finishAction = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						try {
							selectedIndex = Prefs.getInstance().getInt(
									"PREF_FLASH_MODE_ID", 0);
							currentItems = flashOptions;
							onPanelShow(21);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				finishOptionPanel(finishAction);
			}
		} else if (id == ViewIds.self_timer_btn) {
			if (menuMode == 22) {
				closeOptionPanel();
			} else {
				finishAction = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						selectedIndex = Prefs.getInstance().getInt(
								"PREF_TIMER_ID", 0);
						currentItems = timerOptions;
						onPanelShow(22);
					}
				};
				finishOptionPanel(finishAction);
			}
		} else if (id == ViewIds.camera_resolution_btn) {
			if (menuMode == 3) {
				closeOptionPanel();
			} else {
				finishAction = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						currentItems = overlayItems;
						// indexOf gives -1 when no resolution has been chosen yet.
						selectedIndex = currentItems.indexOf(selectedResolution);
						onPanelShow(3);
					}
				};
				finishOptionPanel(finishAction);
			}
		} else if (id == ViewIds.back_ib) {
			closeOptionPanel();
			// Hidden here as well, since closeOptionPanel does not hide the sub-menu in the code
			// shown.
			subMenu.setVisibility(View.GONE);
		} else {
			super.onCheckedAction(id);
		}
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		int filterSize = filterItems.size();
		// Starts at 1, so only the first filter stays unlocked, and it becomes the initial
		// selectedFilter below.
		for (int i = 1; i < filterSize; i++) {
			FilterOperation item = (FilterOperation) filterItems.get(i);
			item.setLocked(true);
		}
		// Random draws from the unlocked filters only.
		enabledItems.removeIf(op -> ((FilterOperation) op).isLocked());
		timerText = activity.findViewById(ViewIds.camera_timer);
		previewSize = DeviceUtil.getScreenWidth(activity);
		// 64 dp in pixels for this display. For example, at a density of 3 it is 192.
		focusSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources()
						.getDisplayMetrics());
		timerOptions = CameraSettings.getTimerOptions(activity
				.getResources());
		// Stays empty until loadFlashOptions runs with an open camera.
		flashOptions = new ArrayList<>();
		selectedFilter = filterItems.get(0);
		setPanelListener(this);
		activity.runOnUiThread(() -> {
			try {
				focusIndicator
						.setImageResource(DrawableIds.video_focus);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// attachControls inflates the toolbar and sets flashButton. initCameraControls reads
			// both, so this order is required.
			attachControls();
			initCameraControls();
		});
	}

	@Override
	protected void attachControls() {
		super.attachControls();
		LayoutInflater inflater = activity.getLayoutInflater();
		// The throwaway LinearLayout only provides layout params for inflation. With attachToRoot
		// false, the view is added to toolbarContainer explicitly.
		toolbarView = inflater.inflate(LayoutIds.include_camera_toolbar,
				new LinearLayout(activity), false);
		toolbarContainer.addView(toolbarView);
		flashButton = toolbarView.findViewById(ViewIds.flash_mode_btn);
		toolbarView.findViewById(ViewIds.camera_settings_btn).setVisibility(
				View.VISIBLE);
	}

	protected void takePicture() {
		// beforeCapture runs before the preview is asked to capture. The countdown path and the
		// immediate path both arrive here through onCountdownEnd.
		beforeCapture();
		renderView.capture(false);
	}

	protected void hideToolbar() {
		activity.runOnUiThread(() -> {
			// Runs only while the toolbar is visible. Any open panel is closed before the
			// slide-out starts.
			if (toolbarContainer.getVisibility() == View.VISIBLE) {
				toolbarHidden = true;
				closeOptionPanel();
				if (toolbarAnimator != null && toolbarAnimator.isRunning()) {
					toolbarAnimator.cancel();
					toolbarAnimator = null;
				}
				final int h = toolbarContainer.getHeight();
				// The value runs from 0 to 1, moving the toolbar up and the panel host down by
				// their heights. HideControlsListener makes both invisible once the animation
				// ends.
				toolbarAnimator = ValueAnimator.ofFloat(0f, 1f);
				toolbarAnimator.setDuration(300);
				toolbarAnimator.setInterpolator(new AccelerateInterpolator());
				toolbarAnimator.addUpdateListener(animation -> {
					Float percent = (Float) animation.getAnimatedValue();
					toolbarContainer.setTranslationY(-h * percent);
					if (panelHost != null) {
						panelHost.setTranslationY(panelHost.getHeight()
								* percent);
					}
				});
				toolbarAnimator.addListener(new HideControlsListener(this));
				toolbarAnimator.start();
			}
		});
	}
}
