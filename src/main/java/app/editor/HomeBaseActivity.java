package app.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import base.photo.editor.fragment.TemplateFragment;

import com.brivovia.photolib.R;
import com.velsavex.corephoto.support.FileNames;

import java.io.File;

/**
 * Home screen: one entry per screen, each tagged with the type code getEditorClass maps; the
 * fragment of createFragment; a "more" button with the popup menu of other apps.
 */
public class HomeBaseActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ViewGroup entries = (ViewGroup) findViewById(R.id.home_entries_ll);
        for (int i = 0; i < entries.getChildCount(); i++) {
            final int type = Integer.parseInt((String) entries.getChildAt(i).getTag());
            entries.getChildAt(i).setOnClickListener(v -> openEditor(type));
        }

        findViewById(R.id.home_more_btn).setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(this, v);
            popup.inflate(R.menu.menu_home);
            popup.setOnMenuItemClickListener(this);
            popup.show();
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_fragment_fl, createFragment())
                    .commit();
        }
        initAds();
    }

    protected void openEditor(int type) {
        Class<?> cls = getEditorClass(type);
        if (cls == null) {
            return;
        }
        int maxCount = getPhotoCount(type);
        if (maxCount > 0) {
            // The photo editors get their photos from the picker first; onActivityResult opens
            // the editor, the type being the request code.
            Intent intent = new Intent(this, getEditorClass(301));
            intent.setAction(maxCount > 1 ? "ACTION_MULTIPLE_PICK" : "ACTION_PICK");
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxCount);
            startActivityForResult(intent, type);
        } else {
            Intent intent = new Intent(this, cls);
            if (type == 301) {
                // The collage picker: up to 9 photos, the largest collage.
                intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE").putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 9);
            }
            startActivity(intent);
        }
    }

    /**
     * How many photos the editor of a type takes from the picker: the blend editor up to 4 (it
     * blends 2 to 4), the other photo editors one; cameras and other screens none.
     */
    protected int getPhotoCount(int type) {
        switch (type) {
            case 102:
                return 4;
            case 104:
            case 107:
            case 203:
            case 204:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Class<?> cls = getEditorClass(requestCode);
        if (resultCode != RESULT_OK || data == null || cls == null) {
            return;
        }
        Intent intent = new Intent(this, cls);
        intent.putExtra("INTENT_PATHS", data.getStringArrayExtra("INTENT_PATHS"));
        intent.putExtra("INTENT_OUT_PATH", new File(FileNames.getInstance().getOutputDir(), FileNames.newFileName() + ".jpg").getAbsolutePath());
        startActivity(intent);
    }

    protected Class<?> getEditorClass(int type) {
        return null;
    }

    protected Fragment createFragment() {
        return new TemplateFragment();
    }

    protected void initAds() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
