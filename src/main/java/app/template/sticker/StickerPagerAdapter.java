/*
 * Supplies one StickerFragment per sticker folder to a view pager, passing the folder name and its
 * sorted sticker file names as arguments. Folder names arrive with a ".png" suffix, which is
 * stripped to find the asset folder under "stickers/". Each folder's listing is read once and
 * cached by page position.
 */
package app.template.sticker;

import android.content.Context;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.template.StickerFragment;
import app.editor.util.AppLog;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;

public class StickerPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private String[] folderNames;
    private ArrayMap<Integer, String[]> stickerCache;

    public StickerPagerAdapter(FragmentManager fm,Context context, String[] folderNames) {
        super(fm);
        this.context = context;
        this.folderNames = folderNames;
        stickerCache = new ArrayMap<>(folderNames.length);
    }

    @Override
    public int getCount() {
        return folderNames.length;
    }

    @Override
    public Fragment getItem(int position) {
        String[] stickers = listStickers(position);
        String folder = stripExtension(folderNames[position]);
        Fragment f = new StickerFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_FOLDER_NAME", folder);
        args.putStringArray("BUNDLE_STICKERS",stickers);
        AppLog.log("StickerPagerAdapter","getItem() folderName:"+folderNames[position]);
        f.setArguments(args);
        return f;
    }

    private String[] listStickers(int position) {
        // When a listing fails, nothing is cached, so this returns null and the listing is tried
        // again on the next call.
        if(stickerCache.get(position)==null) {
            try {
                String folder = stripExtension(folderNames[position]);
                String[] stickers = context.getAssets().list("stickers/" + folder);
                // sticker files are named by number, sort them numerically
                Arrays.sort(stickers,
                        (o1, o2) -> Integer.parseInt(o1.substring(0,o1.indexOf(".")))-Integer.parseInt(o2.substring(0,o2.indexOf("."))));
                // The sort compares the number before the first dot, so "2.png" comes before
                // "10.png". A name with no dot or a non-numeric prefix throws and ends in the
                // catch without caching.
                stickerCache.put(position, stickers);
            } catch (Exception e){
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return stickerCache.get(position);
    }

    private String stripExtension(String folderName) {
        // Cuts at the last ".png", so "animals.png" gives "animals"; a name without ".png" makes
        // substring throw.
        return folderName.substring(0, folderName.lastIndexOf(".png"));
    }

}
