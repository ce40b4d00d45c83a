/*
 * Screen that only inflates the about layout; it keeps no state and adds no other behaviour.
 */
package app.editor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivovia.photolib.R;

/**
 * A screen with one text: the app's about page.
 */
public class SimpleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
