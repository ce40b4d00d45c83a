/*
 * One class with two roles, chosen by its arguments. As the picker it reads MAX_STICKER_COUNT,
 * lists the stickers asset folder, and gives a ViewPager one page per entry, with a circle
 * indicator. On Done it reports every entry of selectedMap as stickers/<key>/<sticker>, then pops
 * the back stack. As a page (with BUNDLE_FOLDER_NAME set) it shows a four-column grid whose
 * adapter shares the parent picker's selectedMap and maxCount, so picks from every page meet in
 * one map and one limit; counts return through onSelectionChanged.
 */
package app.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.template.sticker.StickerAdapter;
import app.template.sticker.StickerPagerAdapter;

import com.brivovia.photolib.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sticker picker. Without BUNDLE_FOLDER_NAME it is the picker: one page per folder of
 * assets/stickers (each folder has a "folder.png" icon beside it), at most MAX_STICKER_COUNT
 * picks over all pages, and Done hands every pick ("stickers/folder/n.png") to the listener.
 * With BUNDLE_FOLDER_NAME and BUNDLE_STICKERS it is one page of the picker, its parent fragment.
 */
public class StickerFragment extends Fragment {

    public interface StickerListener {
        void onStickerPicked(String stickerPath);
    }

    private StickerListener listener;
    /**
     * Keyed by folder; only the picker creates it, and pages use their parent's map.
     */
    private ArrayMap<String, List<String>> selectedMap;
    private int maxCount;
    private TextView countView;

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A page must be a child of a picker: the parent is cast and its selectedMap and maxCount
        // are read, which the picker sets in its own onCreateView before building the pager.
        if (args != null && args.getString("BUNDLE_FOLDER_NAME") != null) {
            StickerFragment picker = (StickerFragment) getParentFragment();
            RecyclerView grid = (RecyclerView) inflater.inflate(R.layout.frag_sticker_page, container, false);
            grid.setLayoutManager(new GridLayoutManager(getContext(), 4));
            grid.setAdapter(new StickerAdapter(this, picker.selectedMap, picker.maxCount,
                    args.getString("BUNDLE_FOLDER_NAME"), args.getStringArray("BUNDLE_STICKERS")));
            return grid;
        }

        View v = inflater.inflate(R.layout.frag_sticker, container, false);
        // The limit defaults to 1 both without arguments and without the key.
        maxCount = args == null ? 1 : args.getInt("MAX_STICKER_COUNT", 1);
        selectedMap = new ArrayMap<>();
        countView = (TextView) v.findViewById(R.id.sticker_count_tv);
        // Shows 0 against the limit before anything is picked.
        onSelectionChanged(0);

        List<String> folders = new ArrayList<>();
        try {
            for (String name : getContext().getAssets().list("stickers")) {
                // Only top-level .png names are kept, and they are passed on with the extension
                // included.
                if (name.endsWith(".png") && name.indexOf('/') < 0) {
                    folders.add(name);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ViewPager pager = (ViewPager) v.findViewById(R.id.sticker_vp);
        pager.setAdapter(new StickerPagerAdapter(getChildFragmentManager(), getContext(), folders.toArray(new String[0])));
        ((CirclePageIndicator) v.findViewById(R.id.sticker_indicator)).setViewPager(pager);

        v.findViewById(R.id.sticker_done_btn).setOnClickListener(view -> {
            if (listener != null) {
                // Stickers are reported in the map's iteration order; without a listener nothing
                // is sent, but the fragment still closes.
                for (Map.Entry<String, List<String>> entry : selectedMap.entrySet()) {
                    for (String sticker : entry.getValue()) {
                        listener.onStickerPicked("stickers/" + entry.getKey() + "/" + sticker);
                    }
                }
            }
            getFragmentManager().popBackStack();
        });
        return v;
    }

    /**
     * The number of stickers picked over all pages; a page passes it on to the picker.
     */
    public void onSelectionChanged(int totalSelected) {
        // A page forwards the total to its picker, which shows it against the limit, for example 3
        // / 5. Before the picker's view exists, countView is null and nothing is shown.
        if (getParentFragment() instanceof StickerFragment) {
            ((StickerFragment) getParentFragment()).onSelectionChanged(totalSelected);
        } else if (countView != null) {
            countView.setText(totalSelected + " / " + maxCount);
        }
    }
}
