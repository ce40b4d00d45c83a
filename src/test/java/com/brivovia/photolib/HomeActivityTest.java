package com.brivovia.photolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherShowsOneEntryPerMappedScreen() throws Exception {
        Activity home = StartRunner.startLauncher();
        assertTrue(home instanceof HomeActivity);
        assertTrue(home.getApplication() instanceof CorePhotoApp);
        ViewGroup entries = home.findViewById(R.id.home_entries_ll);
        int[] types = {102, 103, 104, 105, 107, 202, 203, 204, 301, 302, 303, 304, 306};
        assertEquals(types.length, entries.getChildCount());
        for (int i = 0; i < entries.getChildCount(); i++) {
            int type = Integer.parseInt((String) entries.getChildAt(i).getTag());
            assertTrue("entry " + type, HomeActivity.getActivityClass(type) != null);
        }
    }
}
