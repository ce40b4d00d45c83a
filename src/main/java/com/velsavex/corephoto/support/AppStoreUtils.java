/*
 * Sends the user to a package's details page. Only an ActivityNotFoundException from the market:
 * intent switches to the https address; an exception from that second start reaches the caller.
 */
package com.velsavex.corephoto.support;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppStoreUtils {

    /**
     * Opens the store page of an app: the store app if one is installed, else the store's web
     * page.
     */
    public static void openApp(Context context, String referrer, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
