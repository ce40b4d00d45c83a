/*
 * Drives the app's cold start without a device. Images for the MediaStore come from Robolectric's
 * Pictures folder, and the launcher is found through the package manager rather than named. The
 * resumed home window is then laid out, drawn to a PNG and walked for its visible texts.
 * TemplateActivityTest reuses startLauncher, so both tests start the same screen.
 */
package com.brivovia.photolib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README: run with -Dtest=StartRunner): registers the
 * stand-in MediaStore on the Pictures folder, starts the Application and the launcher activity
 * the manifest names, saves target/home.png and prints the texts the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // The folder must be set before the provider is registered and the activity starts,
        // because the provider's queries read this static field and setup may already query
        // images.
        MediaProvider.setFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Activity home = startLauncher();
        View root = home.getWindow().getDecorView();
        // Drawing needs a measured and laid-out tree; EXACTLY specs force a fixed 1080×1920 frame,
        // matching the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // The path is relative to the working directory, so "target" is created there if it is
        // missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Application: " + home.getApplication().getClass().getName());
        System.out.println("Screen: " + home.getClass().getName());
        printTexts(root, "  ");
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** Starts the activity the manifest declares as MAIN/LAUNCHER. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.brivovia.photolib");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        // The manifest must declare a MAIN/LAUNCHER activity in this package; otherwise info is
        // null and this line throws.
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist for the caller.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped together with its whole
     * subtree. The indent is passed on unchanged, so every line shares the same prefix.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
