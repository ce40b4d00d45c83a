package app.editor;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivovia.photolib.R;

/**
 * Shows the photo just saved, named by INTENT_OUT_PATH.
 */
public class PhotoPreviewBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        PhotoBaseActivity.showPhoto((ImageView) findViewById(R.id.preview_iv), getIntent().getStringExtra("INTENT_OUT_PATH"));
        initAds();
    }

    protected void initAds() {
    }
}
