/*
 * Opens the shared editor-and-camera settings screen the way the launchers do, then checks which
 * preferences it shows and where a changed choice is stored. open starts the launcher and asks the
 * settings launcher or the settings-preview launcher to open settings for a mode. It then builds
 * the activity from the intent that was started and returns the preference fragment in
 * content_frame. Choices saved on that screen are read back through
 * EditorCameraSettingsActivity.getRandomOpsSet with the same mode number.
 */
package app.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceFragment;

import com.brivovia.photolib.EditorAndCameraSettingsActivity;
import com.brivovia.photolib.R;
import com.brivovia.photolib.StartRunner;
import com.brivovia.photolib.modes.launch.SettingsLauncher;
import com.brivovia.photolib.modes.launch.SettingsPreviewLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EditorCameraSettingsActivityTest {

    /** Opens the settings screen the way an editor's (type 1) or camera's (type 2) settings button does. */
    private static PreferenceFragment open(int mode, boolean camera) throws Exception {
        // The launcher only records the intent it would start; that intent is replayed into a
        // built activity, so its extras match a real open.
        Activity home = StartRunner.startLauncher();
        if (camera) {
            SettingsPreviewLauncher.openSettings(home, mode);
        } else {
            SettingsLauncher.openSettings(home, mode);
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(EditorAndCameraSettingsActivity.class, intent).setup().get();
        return (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void choiceSavedForMode31IsWhatMode31Reads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceFragment fragment = open(31, false);
        // For mode 31 the list uses the G entries and defaults to tags 10 and 0.
        MultiSelectListPreference ops = (MultiSelectListPreference) fragment.findPreference("PREF_RANDOM_OPERATIONS");
        assertArrayEquals(context.getResources().getStringArray(R.array.collageEditorGRandomOpsEntries), ops.getEntries());
        assertEquals(new HashSet<>(Arrays.asList("10", "0")), ops.getValues());

        Set<String> choice = new HashSet<>(Arrays.asList("11"));
        // Calling the change listener directly stands in for a user pick. It must accept the
        // value, and the value must then be what mode 31 reads.
        assertTrue(ops.getOnPreferenceChangeListener().onPreferenceChange(ops, choice));
        assertEquals(choice, EditorCameraSettingsActivity.getRandomOpsSet(31, context));
        // The summary must now name the picked entry's label.
        assertTrue(ops.getSummary().toString().contains("[FILTER PANEL]"));
        // another mode keeps its own defaults
        assertEquals(new HashSet<>(Arrays.asList(context.getResources().getStringArray(R.array.collageEditorSRandomOpsDefaultValues))),
                EditorCameraSettingsActivity.getRandomOpsSet(32, context));
        // the screen opened again for mode 31 shows the saved choice
        assertEquals(choice, ((MultiSelectListPreference) open(31, false).findPreference("PREF_RANDOM_OPERATIONS")).getValues());
    }

    /** Editors (type 1) keep large output; cameras (type 2) keep show-after-capture, mode 3 also capture-N and random effect. */
    @Test
    public void typeDecidesTheGeneralOptions() throws Exception {
        // Mode 3 through the camera launcher has no large-output option, has capture-N on by
        // default, and has random effect enabled while capture-N stays on.
        PreferenceFragment collageCamera = open(3, true);
        assertNull(collageCamera.findPreference("PREF_LARGE_OUTPUT"));
        CheckBoxPreference captureN = (CheckBoxPreference) collageCamera.findPreference("PREF_CAPTURE_N");
        assertTrue(captureN.isChecked());
        assertTrue(collageCamera.findPreference("PREF_RANDOM_EFFECT").isEnabled());
        // Unchecking capture-N must disable random effect.
        captureN.setChecked(false);
        assertFalse(collageCamera.findPreference("PREF_RANDOM_EFFECT").isEnabled());

        // Mode 21 through the editor launcher keeps large output and none of the three camera
        // options.
        PreferenceFragment editor = open(21, false);
        assertNotNull(editor.findPreference("PREF_LARGE_OUTPUT"));
        assertNull(editor.findPreference("PREF_SHOW_AFTER_CAPTURE"));
        assertNull(editor.findPreference("PREF_RANDOM_EFFECT"));
        assertNull(editor.findPreference("PREF_CAPTURE_N"));

        // Mode 4 through the camera launcher keeps only show-after-capture among the camera
        // options.
        PreferenceFragment camera = open(4, true);
        assertNull(camera.findPreference("PREF_LARGE_OUTPUT"));
        assertNotNull(camera.findPreference("PREF_SHOW_AFTER_CAPTURE"));
        assertNull(camera.findPreference("PREF_RANDOM_EFFECT"));
        assertNull(camera.findPreference("PREF_CAPTURE_N"));
    }
}
