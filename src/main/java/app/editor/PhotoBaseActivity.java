package app.editor;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.image.ImageLoader2;

import com.brivovia.photolib.R;

/**
 * Shows the photo file named by INTENT_OUT_PATH.
 */
public class PhotoBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        showPhoto((ImageView) findViewById(R.id.photo_view_iv), getIntent().getStringExtra("INTENT_OUT_PATH"));
        initAds();
    }

    /**
     * Shows the file scaled down to the screen width; nothing when there is none.
     */
    static void showPhoto(ImageView imageView, String path) {
        if (path != null) {
            imageView.setImageBitmap(ImageLoader2.decodeScaled(path, DeviceUtil.getScreenWidth(imageView.getContext()), null));
        }
    }

    protected void initAds() {
    }
}
