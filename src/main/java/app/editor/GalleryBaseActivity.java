package app.editor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivovia.photolib.R;
import com.velsavex.corephoto.support.FileNames;
import com.velsavex.corephoto.view.adapter.PhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photos the app saved, newest first, three to a row. A tap opens the photo (type 402); the
 * pick button opens the collage picker on the app's album (type 401). Started with
 * INTENT_OUT_PATH, the grid scrolls to that photo.
 */
public class GalleryBaseActivity extends AppCompatActivity {
    private static final int COLUMNS = 3;

    protected List<Object> items = new ArrayList<>();
    protected int nativeAdPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        populateItems();
        PhotoAdapter adapter = new PhotoAdapter(this, items);
        adapter.setItemHeight(DeviceUtil.getScreenWidth(this) / COLUMNS);
        GridView grid = (GridView) findViewById(R.id.gallery_gv);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (items.get(position) instanceof File) {
                Intent intent = new Intent(this, getEditorClass(402));
                intent.putExtra("INTENT_OUT_PATH", ((File) items.get(position)).getAbsolutePath());
                startActivity(intent);
            }
        });
        String outPath = getIntent().getStringExtra("INTENT_OUT_PATH");
        if (outPath != null) {
            grid.setSelection(Math.max(0, items.indexOf(new File(outPath))));
        }

        findViewById(R.id.gallery_pick_btn).setOnClickListener(v -> {
            Intent intent = new Intent(this, getEditorClass(401));
            intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE").putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 9);
            intent.putExtra("EXTRA_SPECIFIC_PATH", FileNames.getInstance().getOutputDir().getAbsolutePath());
            startActivity(intent);
        });
        initAds();
    }

    /**
     * Fills items with the JPEG files of the output folder, newest first.
     */
    protected void populateItems() {
        items.clear();
        File[] files = FileNames.getInstance().getOutputDir().listFiles(
                (dir, name) -> name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg"));
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            items.addAll(Arrays.asList(files));
        }
    }

    protected Class<?> getEditorClass(int type) {
        return null;
    }

    protected void initAds() {
    }
}
