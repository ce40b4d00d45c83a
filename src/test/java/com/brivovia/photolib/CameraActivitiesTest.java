/*
 * Opens the app's camera screens as the home screen or another app would, and checks what they
 * show and save. The input is a made-up preview frame fed through Robolectric's camera shadow. The
 * file also holds helpers that the other camera tests import. openFromHome finds the home entry
 * with a given tag and replays the intent it starts, and start grants the camera permission and
 * builds the activity. feed delivers one frame, clickItem picks an entry in the open panel,
 * capture presses the shutter and returns the path handed to the next screen, and read decodes a
 * saved file. Nearly every step is followed by idle, so posted and delayed work runs before the
 * next assertion.
 */
package com.brivovia.photolib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.editor.model.operation.template.SizedTemplate;
import app.photo.editor.engine.view.CameraPreview;

import com.velsavex.corephoto.support.Prefs;
import com.velsavex.corephoto.support.templates.TemplateSource;

/**
 * The camera screens from the launcher, with preview frames fed through the camera shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivitiesTest {

    @Test
    public void effectCameraSavesTheFrameThroughTheChosenEffect() throws Exception {
        // Entry 202 shows the preview split by default, and a capture must save the same split.
        Activity cam = openFromHome(202);
        CameraPreview preview = feed(cam);
        // half mode (the default): the effect (a warm tint) on the left half, the frame on the right
        assertWarmLeftGreyRight(FiltersEditorActivityTest.snapshot(preview));
        String first = capture(cam);
        Bitmap saved = read(first);
        assertWarmLeftGreyRight(saved);

        // Picking r1 item 1 must give a new file whose picture differs from the first.
        cam.findViewById(R.id.camera_r1_btn).performClick();
        clickItem(cam, 1);
        String second = capture(cam);
        assertNotEquals(first, second);
        assertFalse(read(second).sameAs(saved));

        // Frame items 1 and 3 must give different saved pictures from the same input.
        cam.findViewById(R.id.camera_frame_btn).performClick();
        clickItem(cam, 1);
        Bitmap frame1 = read(capture(cam));
        cam.findViewById(R.id.camera_frame_btn).performClick();
        clickItem(cam, 3);
        assertFalse(read(capture(cam)).sameAs(frame1));
    }

    /** On a 720x1280 screen with the ad box gone: toolbar, open panel and bar apart, each bar label on one line. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void barAndOpenPanelStayOnScreenApart() throws Exception {
        // At 360 × 640 dp and xhdpi the screen is 720 × 1280 px. With the effect panel open, the
        // toolbar must end above the panel, the panel above the bar, and the bar must sit flush
        // with its parent's bottom.
        Activity cam = openFromHome(202);
        cam.findViewById(R.id.camera_effect_btn).performClick();
        idle();
        View toolbar = cam.findViewById(R.id.toolbar_ll), panel = cam.findViewById(R.id.sub_menu_ll);
        ViewGroup bar = cam.findViewById(R.id.camera_bar_ll);
        assertTrue(panel.getHeight() > 0);
        assertTrue(toolbar.getBottom() <= panel.getTop() && panel.getBottom() <= bar.getTop());
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
        // Every bar child must have a width, and any text child must fit its label on one line.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View b = bar.getChildAt(i);
            assertTrue(b.getWidth() > 0 && (!(b instanceof TextView) || ((TextView) b).getLineCount() == 1));
        }
    }

    @Test
    public void shapeCameraSavesTheFrameInsideTheShape() throws Exception {
        Activity cam = openFromHome(105);
        // Pixel (2, 2) lies outside the shape, and the point at 2/5 height lies inside it, over
        // the frame's bright upper half.
        Bitmap shown = FiltersEditorActivityTest.snapshot(feed(cam));
        // the saved shape (a heart at first) keeps the frame inside it and clears the rest
        assertEquals(0, Color.alpha(shown.getPixel(2, 2)));
        assertEquals(200, Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 2 / 5)), 8);
        Bitmap saved = read(capture(cam));
        // In the saved file the cleared corner reads as red near 0, the bright part inside the
        // shape stays near 200, and the part below the middle must read 72, each within 8.
        assertEquals(0, Color.red(saved.getPixel(4, 4)), 8);
        assertEquals(200, Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 2 / 5)), 8);
        assertEquals(72, Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 5)), 8);
    }

    @Test
    public void collageCameraFillsItsGridShotByShot() throws Exception {
        // With capture-N off, each press fills only one cell.
        Prefs.getInstance().putBoolean("PREF_CAPTURE_N", false);
        Activity cam = openFromHome(103);
        CameraPreview preview = feed(cam);
        // the default grid (27) fills cell by cell; the live frame shows in the next empty cell
        List<RectF> cells = ((SizedTemplate) TemplateSource.loadGridTemplates().get(27)).getCells();
        // After press k the live frame shows in cell k and cell k + 1 stays dark grey. With 4
        // cells, presses 1 to 3 stay on this screen, and the fourth press, made through capture,
        // fills the last cell and opens the preview.
        for (int shot = 1; shot < cells.size(); shot++) {
            cam.findViewById(R.id.camera_capture_ib).performClick();
            idle();
            assertNull(shadowOf(cam).getNextStartedActivity());
            assertFrameIn(FiltersEditorActivityTest.snapshot(preview), cells.get(shot));
            if (shot + 1 < cells.size()) {
                Bitmap shown = FiltersEditorActivityTest.snapshot(preview);
                RectF empty = cells.get(shot + 1);
                assertEquals(Color.DKGRAY, shown.getPixel((int) (empty.centerX() * shown.getWidth()), (int) (empty.centerY() * shown.getHeight())));
            }
        }
        // The final press must leave the frame in every cell of the saved collage.
        Bitmap saved = read(capture(cam));
        for (RectF cell : cells) {
            assertFrameIn(saved, cell);
        }
        // "capture all grids" with the timer off: one press fills the whole collage
        Prefs.getInstance().putBoolean("PREF_CAPTURE_N", true);
        // No new frame is fed; the same frame must fill every cell from this single press.
        Bitmap all = read(capture(cam));
        for (RectF cell : cells) {
            assertFrameIn(all, cell);
        }
    }

    /**
     * Samples the cell's centre column at one quarter and three quarters of its height, where a
     * frame scaled into the cell shows its 200 upper half and its 40 lower half. Cells are in 0..1
     * fractions: a cell from 0.5 to 1.0 on a 1000 px tall bitmap is sampled at y = 625 and y =
     * 875.
     */
    private static void assertFrameIn(Bitmap b, RectF cell) {
        int x = (int) (cell.centerX() * b.getWidth());
        assertEquals(200, Color.red(b.getPixel(x, (int) ((cell.top * 3 + cell.bottom) / 4 * b.getHeight()))), 8);
        assertEquals(40, Color.red(b.getPixel(x, (int) ((cell.top + cell.bottom * 3) / 4 * b.getHeight()))), 8);
    }

    @Test
    public void filtersCameraSavesAndOpensTheGallery() throws Exception {
        // The filters camera is started directly rather than from home.
        Activity cam = start(new Intent(RuntimeEnvironment.getApplication(), FiltersCameraActivity.class));
        feed(cam);
        // filter 2 (a warm tint) is locked: it shows a lock and picking it leaves the picture as it is
        cam.findViewById(R.id.camera_effect_btn).performClick();
        clickItem(cam, 2);
        RecyclerView list = FiltersEditorActivityTest.find(cam.findViewById(R.id.panel_ll), RecyclerView.class);
        // The entry at position 2 must carry a foreground drawn over its image.
        assertNotNull(((ImageView) ((ViewGroup) list.getChildAt(2)).getChildAt(0)).getForeground());
        // nor does Random pick a locked filter
        for (int i = 0; i < 10; i++) {
            cam.findViewById(R.id.camera_random_btn).performClick();
        }
        // The capture opens the gallery, and the saved file keeps the frame's plain 200 and 40
        // levels, so neither the pick nor the ten Random presses tinted it.
        cam.findViewById(R.id.camera_capture_ib).performClick();
        idle();
        Intent gallery = shadowOf(cam).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        Bitmap saved = read(gallery.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(200, Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4)), 8);
        assertEquals(40, Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4)), 8);
    }

    @Test
    public void plainCameraAnswersImageCapture() throws Exception {
        // The output goes into a new temporary directory outside the app's data.
        File out = new File(Files.createTempDirectory("shot").toFile(), "out.jpg");
        Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        // The request is resolved through the package manager the way another app's intent would
        // be, so the test also needs some activity to be declared for ACTION_IMAGE_CAPTURE.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(request, 0);
        Activity cam = start(request.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        feed(cam);
        cam.findViewById(R.id.camera_capture_ib).performClick();
        idle();
        // The screen must finish with OK, name the requested path in INTENT_OUT_PATH and have
        // written the frame there.
        assertTrue(cam.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        assertEquals(out.getPath(), shadowOf(cam).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
        Bitmap saved = read(out.getPath());
        assertEquals(40, Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4)), 8);
    }

    @Test
    public void cameraOpensOnlyOnceThePermissionIsGranted() throws Exception {
        // start is not used here because it grants the permission; the screen is built while the
        // permission is still missing.
        Intent intent = fromHome(202);
        ActivityController<ShapeEditorActivity> dialog = Robolectric.buildActivity(ShapeEditorActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest request = askedWithoutCamera(dialog.get());
        // Denying while paused must make the screen finish on resume. The last request must still
        // be camera-only, with no camera opened.
        dialog.pause().get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialog.resume().get().isFinishing());
        askedWithoutCamera(dialog.get());
        // A second screen gets the permission granted before its result callback, and it must then
        // open the camera and show a fed frame normally.
        Activity cam = Robolectric.buildActivity(ShapeEditorActivity.class, intent).setup().get();
        request = askedWithoutCamera(cam);
        shadowOf(cam.getApplication()).grantPermissions(request.requestedPermissions);
        cam.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertWarmLeftGreyRight(FiltersEditorActivityTest.snapshot(feed(cam)));
    }

    /**
     * Idles, then checks that the last permission request is exactly CAMERA and that the preview
     * holds no camera yet. It returns the request so the caller can answer it.
     */
    private static ShadowActivity.PermissionsRequest askedWithoutCamera(Activity cam) {
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(cam).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertNull(((CameraPreview) ((ViewGroup) cam.findViewById(R.id.preview_fl)).getChildAt(0)).getCamera());
        return request;
    }

    /**
     * Warm means red beats blue by more than 40 in the upper-left quarter. The right side must
     * keep the grey frame, 200 above and 40 below, within 6.
     */
    private static void assertWarmLeftGreyRight(Bitmap b) {
        int left = b.getPixel(b.getWidth() / 4, b.getHeight() / 4);
        int right = b.getPixel(b.getWidth() * 3 / 4, b.getHeight() / 4);
        assertTrue(Color.red(left) > Color.blue(left) + 40);
        assertEquals(200, Color.blue(right), 6);
        assertEquals(200, Color.red(right), 6);
        assertEquals(40, Color.red(b.getPixel(b.getWidth() * 3 / 4, b.getHeight() * 3 / 4)), 6);
    }

    /**
     * type must equal the tag of some home entry.
     */
    public static Activity openFromHome(int type) throws Exception {
        return start(fromHome(type));
    }

    /**
     * Clicks each entry in home_entries_ll whose tag equals the type as text, then returns the
     * intent the launcher started.
     */
    private static Intent fromHome(int type) throws Exception {
        Activity home = StartRunner.startLauncher();
        ViewGroup entries = home.findViewById(R.id.home_entries_ll);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (String.valueOf(type).equals(entries.getChildAt(i).getTag())) {
                entries.getChildAt(i).performClick();
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens a camera screen as a user who has granted the camera permission. */
    public static Activity start(Intent intent) throws Exception {
        // The permission is granted before the activity is built, so the screen can open its
        // camera during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The activity class is loaded from the intent's component name, so one helper serves
        // every camera screen.
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return a;
    }

    /** Feeds a grey frame, bright in its upper half, to the screen's camera. */
    public static CameraPreview feed(Activity cam) {
        ViewGroup container = cam.findViewById(R.id.preview_fl);
        CameraPreview preview = (CameraPreview) container.getChildAt(0);
        Camera.Size s = preview.getCamera().getParameters().getPreviewSize();
        // NV21 needs a full-size Y plane plus half as many bytes of interleaved chroma, so the
        // buffer is width × height × 3 / 2 bytes.
        byte[] nv21 = new byte[s.width * s.height * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // The first half of the Y plane is 200, the second half is 40, and all chroma is 128,
            // which gives a grey frame that is bright on top. For a 4 × 2 preview the buffer is 12
            // bytes: Y bytes 0–3 are 200, bytes 4–7 are 40, and bytes 8–11 are 128.
            nv21[i] = (byte) (i >= s.width * s.height ? 128 : i < s.width * s.height / 2 ? 200 : 40);
        }
        // The shadow hands the bytes to the preview callback the screen registered.
        shadowOf(preview.getCamera()).invokePreviewCallback(nv21);
        idle();
        return preview;
    }

    /** Presses the capture button and returns the path the preview screen is opened with. */
    public static String capture(Activity cam) {
        // This press must open another screen; otherwise there is no started activity to read the
        // path from.
        cam.findViewById(R.id.camera_capture_ib).performClick();
        idle();
        return shadowOf(cam).getNextStartedActivity().getStringExtra("INTENT_OUT_PATH");
    }

    public static void clickItem(Activity cam, int position) {
        idle();
        // Lays the window out before the holder lookup, since findViewHolderForAdapterPosition
        // returns only items that have been laid out.
        layout(cam);
        RecyclerView list = FiltersEditorActivityTest.find(cam.findViewById(R.id.panel_ll), RecyclerView.class);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Uses a fixed exact size of 1080 × 1920, whatever qualifiers the test sets.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static Bitmap read(String path) throws Exception {
        // Decodes the whole file in memory, and the result is null if the bytes are not a
        // decodable image.
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static void idle() {
        // Advances the main looper's clock by one second and runs everything due by then. Work
        // delayed by more than a second needs another call.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
