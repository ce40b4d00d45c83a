/*
 * Settings screen where the user chooses which operations a random action may use, one selection
 * per numeric mode. The static getRandomOpsSet and the fragment read the same Prefs key,
 * "PREF_SETTINGS_RANDOM_OPS" followed by the mode. When no selection is stored, both fall back to
 * the mode's default string-array resource. The fragment reads mode and type from the hosting
 * activity's intent and removes the preferences that do not apply. It then binds the multi-select
 * list to that key and writes each new choice back to it. While resumed, it watches PREF_CAPTURE_N
 * to enable or disable the random-effect item, and subclasses get a hook right after the fragment
 * transaction is committed.
 */
package app.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velsavex.corephoto.support.Prefs;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class EditorCameraSettingsActivity extends AppCompatActivity {

    // the stored random operations of the mode, or the mode's default ones
    public static Set<String> getRandomOpsSet(int mode, Context context) {
        // Maps the mode to the resource id of its default selection, using the same mapping as
        // bindPreferences. Mode 1 and any unlisted mode use the default camera set. Modes 6 and 61
        // share the blur editor defaults, while 7 maps to the pip editor set and 71 to the pip
        // camera set.
        int defaultOps;
        switch (mode) {
            case 1:
            default:
                defaultOps = RandomOpsIds.defaultCameraRandomOpsDefaultValues;
                break;
            case 2:
                defaultOps = RandomOpsIds.blenderCameraRandomOpsDefaultValues;
                break;
            case 3:
                defaultOps = RandomOpsIds.collageCameraRandomOpsDefaultValues;
                break;
            case 4:
                defaultOps = RandomOpsIds.shapeCameraRandomOpsDefaultValues;
                break;
            case 5:
                defaultOps = RandomOpsIds.mirrorCameraRandomOpsDefaultValues;
                break;
            case 6:
                defaultOps = RandomOpsIds.blurEditorRandomOpsDefaultValues;
                break;
            case 7:
                defaultOps = RandomOpsIds.pipEditorRandomOpsDefaultValues;
                break;
            case 11:
                defaultOps = RandomOpsIds.defaultEditorRandomOpsDefaultValues;

                break;
            case 21:
                defaultOps = RandomOpsIds.blenderEditorRandomOpsDefaultValues;
                break;
            case 31:
                defaultOps = RandomOpsIds.collageEditorGRandomOpsDefaultValues;
                break;
            case 32:
                defaultOps = RandomOpsIds.collageEditorSRandomOpsDefaultValues;
                break;
            case 33:
                defaultOps = RandomOpsIds.collageEditorFRandomOpsDefaultValues;
                break;
            case 41:
                defaultOps = RandomOpsIds.shapeEditorRandomOpsDefaultValues;
                break;
            case 51:
                defaultOps = RandomOpsIds.mirrorEditorRandomOpsDefaultValues;
                break;
            case 61:
                defaultOps = RandomOpsIds.blurEditorRandomOpsDefaultValues;
                break;
            case 71:
                defaultOps = RandomOpsIds.pipCameraRandomOpsDefaultValues;
                break;
            case 101:
                defaultOps = RandomOpsIds.squareEditorRandomOpsDefaultValues;
                break;
        }

        // Builds the key from the mode number, for example mode 21 reads
        // "PREF_SETTINGS_RANDOM_OPS21". The resource defaults are turned into a set and passed as
        // the fallback value.
        final String[] rawDefaultOps = context.getResources().getStringArray(defaultOps);
        final Set<String> defaultSet = new HashSet<>(Arrays.asList(rawDefaultOps));

        return Prefs.getInstance().getStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, defaultSet);
    }

    /**
     * Only the random-operations item gets its own click and change lambdas in bindPreferences.
     * This class additionally serves as the shared-preference listener registered in onResume.
     */
    public static class SettingsFragment extends PreferenceFragment implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener {

        private int mode;//the mode of this settings
        /**
         * Parallel to values: index i of both arrays describes one operation, and getEntryForValue
         * relies on that pairing.
         */
        private String[] entries;//entries of the supported features for random operations
        private String[] values;//values of the supported features for random operations
        private String[] defaultValues;//the default selected features

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The XML must be inflated first, because every findPreference call below looks up
            // items it defines.
            addPreferencesFromResource(ResXml.preferences);

            // A missing mode extra falls back to 1, the default camera set. A missing type extra
            // also falls back to 1.
            mode = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_MODE", 1);
            int type = getActivity().getIntent().getIntExtra("INTENT_SETTINGS_TYPE", 1);

            PreferenceCategory prefCategory = (PreferenceCategory) findPreference("PREF_SETTINGS");
            // Type 1 keeps PREF_LARGE_OUTPUT and drops after-capture, random-effect and capture-N.
            // Any other type drops large output instead. Of those types, only mode 3 keeps
            // random-effect and capture-N.
            if (type != 1) {
                prefCategory.removePreference(findPreference("PREF_LARGE_OUTPUT"));
                if (mode == 3) {
                    // Sets the starting enabled state from the stored capture-N flag. Later
                    // toggles arrive through onSharedPreferenceChanged.
                    boolean captureNEnable = Prefs.getInstance().getBoolean("PREF_CAPTURE_N", false);
                    Preference randomEffectPref = findPreference("PREF_RANDOM_EFFECT");
                    randomEffectPref.setEnabled(captureNEnable);
                } else {
                    prefCategory.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                    prefCategory.removePreference(findPreference("PREF_CAPTURE_N"));
                }
            } else {
                prefCategory.removePreference(findPreference("PREF_SHOW_AFTER_CAPTURE"));
                prefCategory.removePreference(findPreference("PREF_RANDOM_EFFECT"));
                prefCategory.removePreference(findPreference("PREF_CAPTURE_N"));
            }

            // Must run after mode is read above, because every array it loads is chosen by mode.
            bindPreferences();
        }

        /**
         * For the current mode, picks three string-array resources: the labels shown to the user,
         * the values that get stored, and the values selected by default.
         */
        private void bindPreferences() {
            int randomOpsIds;
            int randomOpsValue;
            int randomOpsDefaultValue;
            switch (mode) {
                case 1:
                default:
                    randomOpsIds = RandomOpsIds.defaultCameraRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.defaultCameraRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.defaultCameraRandomOpsDefaultValues;

                    break;
                case 2:
                    randomOpsIds = RandomOpsIds.blenderCameraRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.blenderCameraRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.blenderCameraRandomOpsDefaultValues;
                    break;
                case 3:
                    randomOpsIds = RandomOpsIds.collageCameraRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.collageCameraRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.collageCameraRandomOpsDefaultValues;
                    break;
                case 4:
                    randomOpsIds = RandomOpsIds.shapeCameraRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.shapeCameraRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.shapeCameraRandomOpsDefaultValues;
                    break;
                case 5:
                    randomOpsIds = RandomOpsIds.mirrorCameraRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.mirrorCameraRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.mirrorCameraRandomOpsDefaultValues;
                    break;
                case 6:
                    randomOpsIds = RandomOpsIds.blurEditorRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.blurEditorRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.blurEditorRandomOpsDefaultValues;
                    break;
                case 7:
                    randomOpsIds = RandomOpsIds.pipEditorRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.pipEditorRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.pipEditorRandomOpsDefaultValues;
                    break;
                case 11:
                    randomOpsIds = RandomOpsIds.defaultEditorRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.defaultEditorRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.defaultEditorRandomOpsDefaultValues;
                    break;
                case 21:
                    randomOpsIds = RandomOpsIds.blenderEditorRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.blenderEditorRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.blenderEditorRandomOpsDefaultValues;
                    break;
                case 31:
                    randomOpsIds = RandomOpsIds.collageEditorGRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.collageEditorGRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.collageEditorGRandomOpsDefaultValues;
                    break;
                case 32:
                    randomOpsIds = RandomOpsIds.collageEditorSRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.collageEditorSRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.collageEditorSRandomOpsDefaultValues;
                    break;
                case 33:
                    randomOpsIds = RandomOpsIds.collageEditorFRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.collageEditorFRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.collageEditorFRandomOpsDefaultValues;
                    break;
                case 41:
                    randomOpsIds = RandomOpsIds.shapeEditorRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.shapeEditorRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.shapeEditorRandomOpsDefaultValues;
                    break;
                case 51:
                    randomOpsIds = RandomOpsIds.mirrorEditorRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.mirrorEditorRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.mirrorEditorRandomOpsDefaultValues;
                    break;
                case 61:
                    randomOpsIds = RandomOpsIds.blurEditorRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.blurEditorRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.blurEditorRandomOpsDefaultValues;
                    break;
                case 71:
                    randomOpsIds = RandomOpsIds.pipCameraRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.pipCameraRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.pipCameraRandomOpsDefaultValues;
                    break;
                case 101:
                    randomOpsIds = RandomOpsIds.squareEditorRandomOpsEntries;
                    randomOpsValue = RandomOpsIds.squareEditorRandomOpsValues;
                    randomOpsDefaultValue = RandomOpsIds.squareEditorRandomOpsDefaultValues;
                    break;
            }
            // getEntryForValue walks values using entries.length, so each values array must be at
            // least as long as its entries array.
            entries = getResources().getStringArray(randomOpsIds);
            values = getResources().getStringArray(randomOpsValue);
            defaultValues = getResources().getStringArray(randomOpsDefaultValue);
            final MultiSelectListPreference randomOpsPref = (MultiSelectListPreference) findPreference("PREF_RANDOM_OPERATIONS");

            randomOpsPref.setEntries(entries);
            randomOpsPref.setEntryValues(values);
            // Preloads the stored selection, or the defaults when nothing is stored, so the list
            // and summary agree from the start.
            randomOpsPref.setValues(getSelectedOps());
            randomOpsPref.setSummary(buildSummary());
            // Re-reads the selection from Prefs on every click, so a change saved under the same
            // key elsewhere is picked up.
            randomOpsPref.setOnPreferenceClickListener(preference -> {
                randomOpsPref.setValues(getSelectedOps());
                return true;
            });
            // Saves the chosen set under the mode key before rebuilding the summary, because
            // buildSummary reads the selection back from Prefs. Returning true accepts the change
            // so the preference also updates its own state. A null value is not written, but is
            // still accepted.
            randomOpsPref.setOnPreferenceChangeListener((preference, newValue) -> {
                if (null != newValue) {
                    Prefs.getInstance().putStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, (Set<String>) newValue);
                    randomOpsPref.setSummary(buildSummary());
                }
                return true;
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // The listener is registered here and removed in onPause, so capture-N toggles only
            // update the screen while the fragment is resumed.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the capture-N key is handled: its new value enables or disables the
            // random-effect item.
            if (key.equals("PREF_CAPTURE_N")) {
                boolean captureNEnable = sharedPreferences.getBoolean(key, false);
                Preference randomEffectPref = findPreference("PREF_RANDOM_EFFECT");
                randomEffectPref.setEnabled(captureNEnable);
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Returning false leaves any click this listener receives unconsumed.
            return false;
        }

        //build the summary which is the selected features for random operations
        private String buildSummary() {
            // Each label is put in front of the text built so far, so the order is the reverse of
            // the HashSet's unspecified iteration order. For example, values whose entries are
            // "one" then "two" give "[TWO]  [ONE]  ", with two spaces after every bracket.
            Set<String> selectedOps = getSelectedOps();
            String summary = "";
            for (String op : selectedOps) {
                summary = "[" + getEntryForValue(op) + "]  " + summary;
            }
            // The built text fills the format argument of the summary string resource.
            return getString(ResString.pref_random_operations_summary, summary);
        }

        //map the selected features for random operations to its entry
        private String getEntryForValue(String op) {
            // A linear scan that matches by value and returns the entry at the same index in upper
            // case. A stored value that is absent from values returns "", so it appears as "[]" in
            // the summary.
            for (int i = 0; i < entries.length; i++) {
                if (op.equals(values[i])) {
                    return entries[i].toUpperCase();
                }
            }
            return "";
        }

        private Set<String> getSelectedOps() {
            // Depends on defaultValues, so bindPreferences must run before this is called. When
            // Prefs has no instance, the defaults are returned as they are.
            final Set<String> defaultSet = new HashSet<>(Arrays.asList(defaultValues));
            if (Prefs.getInstance() != null) {
                return Prefs.getInstance().getStringSet("PREF_SETTINGS_RANDOM_OPS" + mode, defaultSet);
            } else {
                return defaultSet;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_editor_and_camera_settings);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction()
                .replace(ViewIds.content_frame, new SettingsFragment())
                .commit();
        // Called right after commit, which only schedules the transaction, so the fragment's
        // onCreate may not have run yet.
        onSettingsCreated();
    }

    /**
     * Empty hook for subclasses that need to act after the settings fragment has been scheduled.
     */
    protected void onSettingsCreated() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back. Every item returns true, so any selection is reported as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

}
