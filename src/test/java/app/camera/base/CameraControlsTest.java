/*
 * Drives the camera screens through their control buttons under Robolectric and checks the results
 * on the camera shadow, in stored preferences, in started activities and in returned results. Each
 * test opens a screen through the shared camera-test helpers and often feeds one preview frame so
 * the screen has a picture to save. It then presses a control and idles the main looper so posted
 * work runs before it asserts. Camera parameters are set on a camera that is opened and released
 * before the screen starts, and the screen is expected to find them when it opens that camera.
 */
package app.camera.base;

import static com.brivovia.photolib.CameraActivitiesTest.*;
import static com.brivovia.photolib.FiltersEditorActivityTest.snapshot;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivovia.photolib.R;
import com.brivovia.photolib.ads.AdActivity;
import com.velsavex.corephoto.support.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import app.photo.editor.engine.view.CameraPreview;

@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {

    @Test
    public void timerCountsDownBeforeTheCapture() throws Exception {
        // Opens the home entry tagged 202 and chooses item 1 of the self-timer panel. The start
        // time is taken just before the shutter press, so later waits are measured from the press.
        Activity cam = openFromHome(202);
        feed(cam);
        cam.findViewById(R.id.self_timer_btn).performClick();
        clickItem(cam, 1);
        long start = SystemClock.uptimeMillis();
        cam.findViewById(R.id.camera_capture_ib).performClick();
        // At 1.5 s after the press the countdown must be visible and showing 2.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        TextView count = cam.findViewById(R.id.camera_timer);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
        // the count's fade runs at once and moves the looper's clock on: wait to 2.9 s after the press
        ShadowLooper.idleMainLooper(start + 2900 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // At 2.9 s after the press nothing has been started yet, so no capture has happened during
        // the countdown.
        assertNull(shadowOf(cam).getNextStartedActivity());
        // One more second of idling lets the capture run and open the next screen, whose output
        // file must hold data.
        idle();
        Intent preview = shadowOf(cam).getNextStartedActivity();
        assertTrue(new File(preview.getStringExtra("INTENT_OUT_PATH")).length() > 0);
    }

    @Test
    public void flashPanelIndexPicksTheCameraMode() throws Exception {
        // Camera 0 is given four flash modes before the screen opens it. Picking panel item 2 must
        // then store index 2 and select the third value, "on".
        Camera c = Camera.open(0);
        c.getParameters().set("flash-mode-values", "off,auto,on,torch");
        c.release();
        Activity cam = openFromHome(105);
        cam.findViewById(R.id.flash_mode_btn).performClick();
        clickItem(cam, 2);
        assertEquals(2, Prefs.getInstance().getInt("PREF_FLASH_MODE_ID", 0));
        assertEquals("on", camera(cam).getParameters().getFlashMode());
    }

    @Test
    public void switchButtonTogglesBetweenTheTwoCameras() throws Exception {
        // Two camera infos are registered, so the switch button is expected to be visible. Camera
        // 1 gets a maximum zoom of 4, so the slider has steps to set.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        Camera c = Camera.open(1);
        c.getParameters().set("max-zoom", "4");
        c.release();
        Activity cam = openFromHome(103);
        View button = cam.findViewById(R.id.camera_switch_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The first press must reopen on camera 1 and store 1 as the camera id. The second press
        // later goes back to camera 0.
        button.performClick();
        idle();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, Prefs.getInstance().getCameraId());
        assertNotNull(camera(cam));
        // the zoom slider follows the camera in use
        ((SeekBar) cam.findViewById(R.id.camera_zoom_vsb)).setProgress(2);
        // camera(cam) reads the preview's current camera, so this checks camera 1's parameters
        // after the switch.
        assertEquals(2, camera(cam).getParameters().getZoom());
        button.performClick();
        idle();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void imageCaptureIntoAppDataFinishesWithANewPath() throws Exception {
        // The requested output lies inside the app's own files directory.
        File inside = new File(RuntimeEnvironment.getApplication().getFilesDir(), "x.jpg");
        Activity cam = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(inside)));
        // the plain camera has no panel for r1, so it does not show it
        assertEquals(View.INVISIBLE, cam.findViewById(R.id.camera_r1_btn).getVisibility());
        feed(cam);
        cam.findViewById(R.id.camera_capture_ib).performClick();
        idle();
        // The screen still answers OK, but it returns a different path, leaves the requested file
        // uncreated and writes the picture to the returned path.
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        String path = shadowOf(cam).getResultIntent().getStringExtra("INTENT_OUT_PATH");
        assertNotEquals(inside.getPath(), path);
        assertFalse(inside.exists());
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void imageCaptureToAContentUriWritesThroughItsProvider() throws Exception {
        // registerOutputStream routes writes for this content Uri into the in-memory stream, so
        // the test reads back exactly what the screen wrote through the resolver.
        Uri target = Uri.parse("content://com.example.photos/shots/x.jpg");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(target, written);
        Activity cam = start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .setClass(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, target));
        feed(cam);
        cam.findViewById(R.id.camera_capture_ib).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
        // Decoding succeeds only if the written bytes form a complete image.
        assertNotNull(BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()));
    }

    /** A tap focuses there, in the camera's -1000..1000 space, and shows the indicator. */
    @Test
    public void tapFocusesInTheCameraSpace() throws Exception {
        // Camera 0 is given room for one focus area, so the tap is expected to set exactly one.
        Camera c = Camera.open(0);
        c.getParameters().set("max-num-focus-areas", "1");
        c.release();
        Activity cam = openFromHome(202);
        CameraPreview preview = feed(cam);
        MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
        // The tap is three quarters across and one quarter down. Mapped to -1000..1000 that is
        // -1000 + 0.75 × 2000 = 500 on x and -1000 + 0.25 × 2000 = -500 on y, which the asserts
        // check within 20.
        at.x = preview.getWidth() * 3 / 4f;
        at.y = preview.getHeight() / 4f;
        at.touchMajor = at.touchMinor = 20;
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{new MotionEvent.PointerProperties()},
                new MotionEvent.PointerCoords[]{at}, 0, 0, 1, 1, 0, 0, 0, 0));
        Rect area = camera(cam).getParameters().getFocusAreas().get(0).rect;
        assertEquals(500, area.centerX(), 20);
        assertEquals(-500, area.centerY(), 20);
        assertEquals(View.VISIBLE, cam.findViewById(R.id.camera_focus).getVisibility());
    }

    @Test
    public void chosenShapeIsSavedAsCategoryThousandsPlusPosition() throws Exception {
        Activity cam = openFromHome(105);
        CameraPreview preview = feed(cam);
        // The first snapshot holds the shape in use before any choice is made.
        android.graphics.Bitmap heart = snapshot(preview);
        cam.findViewById(R.id.camera_r1_btn).performClick();
        // Panel item 2 and then item 4 store 2 × 1000 + 4 = 2004, and the preview must change from
        // the first shape.
        clickItem(cam, 2);
        clickItem(cam, 4);
        assertEquals(2004, Prefs.getInstance().getInt("PREF_SHAPE_ID", 0));
        android.graphics.Bitmap flower = snapshot(preview);
        assertFalse(flower.sameAs(heart));
        // After finishing, a fresh screen must read the stored id and show the same shape for the
        // same frame.
        cam.finish();
        Activity again = openFromHome(105);
        assertTrue(flower.sameAs(snapshot(feed(again))));
    }

    @Test
    public void backClosesAnOpenPanelBeforeTheScreen() throws Exception {
        Activity cam = openFromHome(202);
        // Opening the timer panel gives back something to close: the first back press only closes
        // it, and the second finishes the screen.
        cam.findViewById(R.id.self_timer_btn).performClick();
        idle();
        cam.onBackPressed();
        assertFalse(cam.isFinishing());
        cam.onBackPressed();
        assertTrue(cam.isFinishing());
    }

    /**
     * Returns the camera held by the preview, the first child of preview_fl. Tests call it after
     * the screen has opened its camera.
     */
    private static Camera camera(Activity cam) {
        return ((CameraPreview) ((android.view.ViewGroup) cam.findViewById(R.id.preview_fl)).getChildAt(0)).getCamera();
    }
}
