package app.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.image.ImageLoader2;

import com.brivovia.photolib.R;
import com.velsavex.corephoto.support.FileNames;

import java.io.File;
import java.io.IOException;

/**
 * Crops the photo INTENT_IN_PATH to its centre square. Done writes the square as a JPEG to
 * INTENT_OUT_PATH (a new file of the output folder when there is none); started for a result it
 * returns RESULT_OK, else it opens the preview (type 101).
 */
public class PhotoCropBaseActivity extends AppCompatActivity {
    private static final int MAX_SIZE = 2048;

    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        String inPath = getIntent().getStringExtra("INTENT_IN_PATH");
        photo = inPath == null ? null : ImageLoader2.decodeScaled(inPath, MAX_SIZE, null);
        ((ImageView) findViewById(R.id.crop_iv)).setImageBitmap(photo);
        findViewById(R.id.crop_done_btn).setOnClickListener(v -> onDone());
        initAds();
    }

    private void onDone() {
        if (photo == null) {
            finish();
            return;
        }
        String outPath = getIntent().getStringExtra("INTENT_OUT_PATH");
        if (outPath == null) {
            outPath = new File(FileNames.getInstance().getOutputDir(), FileNames.newFileName() + ".jpg").getAbsolutePath();
        }
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        try {
            FileNames.getInstance().saveBitmap(square, outPath);
        } catch (IOException e) {
            e.printStackTrace();
            FileNames.showToast(this, e.getMessage());
            return;
        }
        if (getCallingActivity() != null) {
            Intent result = new Intent();
            result.putExtra("INTENT_OUT_PATH", outPath);
            setResult(RESULT_OK, result);
        } else {
            Intent intent = new Intent(this, getEditorClass(101));
            intent.putExtra("INTENT_OUT_PATH", outPath);
            startActivity(intent);
        }
        finish();
    }

    protected Class<?> getEditorClass(int type) {
        return null;
    }

    protected void initAds() {
    }
}
