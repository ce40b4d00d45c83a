package app.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.editor.fragment.HomeFragment;

import com.brivovia.photolib.R;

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
        if (cls != null) {
            startActivity(new Intent(this, cls));
        }
    }

    protected Class<?> getEditorClass(int type) {
        return null;
    }

    protected Fragment createFragment() {
        return new HomeFragment();
    }

    protected void initAds() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
