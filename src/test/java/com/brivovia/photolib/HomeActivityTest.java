/*
 * Drives the launcher screen under Robolectric and checks where each of its controls leads,
 * without running most of the screens it starts. Each test starts the launcher through
 * StartRunner, clicks a view found by id or tag, then reads the start intent that click recorded
 * on the activity's shadow. Recorded intents are queued, so every click must be matched by exactly
 * one read before the next click. The last test builds the About and splash activities from those
 * intents to check their text and the splash's timed close.
 */
package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Photo editors ask the picker first (blend: several photos, the others one); the rest open directly. */
    @Test
    public void eachEntryOpensItsScreenOrThePickerFirst() throws Exception {
        Activity home = StartRunner.startLauncher();
        // The launcher must run under CorePhotoApp; any other Application class fails here, before
        // any click is made.
        assertTrue(home.getApplication() instanceof CorePhotoApp);
        ViewGroup entries = home.findViewById(R.id.home_entries_ll);
        // Thirteen entries are expected, and the loop below visits each one, so adding or removing
        // an entry means changing this count.
        assertEquals(13, entries.getChildCount());
        List<String> photoEditors = Arrays.asList("102", "104", "107", "203", "204");
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Each entry's tag is its numeric type as a string. It picks the expected branch and
            // serves as the assertion message, so a failure names the entry.
            String type = (String) entries.getChildAt(i).getTag();
            entries.getChildAt(i).performClick();
            // This pops the intent the click just recorded. An entry that starts nothing leaves
            // null here and fails on the next line.
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            if (photoEditors.contains(type)) {
                assertEquals(type, MultiPhotoSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
                // The picker is started for result with the entry type as its request code, e.g.
                // tag "104" gives request code 104.
                assertEquals(Integer.parseInt(type), started.requestCode);
                // Only entry 102 allows up to 4 photos and gets ACTION_MULTIPLE_PICK; the other
                // four get ACTION_PICK with a maximum of 1.
                int max = type.equals("102") ? 4 : 1;
                assertEquals(type, max > 1 ? "ACTION_MULTIPLE_PICK" : "ACTION_PICK", started.intent.getAction());
                assertEquals(type, max, started.intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 0));
            } else {
                // Entries that open directly use a plain start, which Robolectric records with
                // request code -1.
                assertEquals(type, -1, started.requestCode);
                assertEquals(type, HomeActivity.getActivityClass(Integer.parseInt(type)).getName(),
                        started.intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void eachMoreAppsItemOpensItsStorePage() throws Exception {
        // Taps every item of the popup opened by the More button, in menu order, and collects the
        // data URI of each VIEW intent started. The final list comparison pins both which store
        // pages open and their order.
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_more_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            // The listener must report each item as handled by returning true.
            assertTrue(shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i)));
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            opened.add(store.getDataString());
        }
        assertEquals(Arrays.asList("market://details?id=com.example.instamirror",
                "market://details?id=com.example.instablur", "market://details?id=com.example.instablender",
                "market://details?id=com.brivovia.squarevideo", "market://details?id=com.brivovia.videocollage",
                "market://details?id=com.brivovia.photocollage", "market://details?id=com.brivovia.photoslideshow"), opened);
    }

    @Test
    public void aboutShowsAndSplashShowsThenCloses() throws Exception {
        Activity home = StartRunner.startLauncher();
        home.findViewById(R.id.home_entries_ll).findViewWithTag("306").performClick();
        // The About screen is built from the intent that the tag "306" entry started, so it gets
        // whatever extras the launcher passed.
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_tv)).getText().length() > 0);

        home.findViewById(R.id.home_entries_ll).findViewWithTag("302").performClick();
        Activity splash = Robolectric.buildActivity(SplashScreen.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) splash.findViewById(R.id.splash_tv)).getText().length() > 0);
        // Right after setup the splash is not finishing yet. Advancing the main looper's clock by
        // two seconds runs its delayed close, so that delay must stay at or below two seconds for
        // this test to pass.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }
}
