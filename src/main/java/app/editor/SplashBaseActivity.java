/*
 * Splash screen that inflates its layout and finishes itself 1500 ms after creation, doing no
 * other work.
 */
package app.editor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivovia.photolib.R;

/**
 * Shows the app's name for a moment, then closes.
 */
public class SplashBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the post below, which looks up splash_tv in it.
        setContentView(R.layout.activity_splash);
        // Posted on the view, so it is dropped when the screen goes first.
        findViewById(R.id.splash_tv).postDelayed(this::finish, 1500);
    }
}
