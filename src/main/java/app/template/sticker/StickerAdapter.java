/*
 * Binds a grid of sticker thumbnails from one asset folder and lets the user toggle stickers in
 * and out of a selection. Selections are kept in a map keyed by folder name, and maxSelect limits
 * the total across every list in that map, which countSelected sums. Each toggle repaints the
 * tapped cell and reports the new total to the StickerFragment.
 */
package app.template.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.DeviceUtil;
import app.editor.DrawableIds;
import app.editor.ResString;
import app.editor.image.ImageLoader2;
import app.template.StickerFragment;

import com.velsavex.corephoto.support.FileNames;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Activity activity;
    private StickerFragment fragment;
    private String[] stickers;
    private Bitmap placeholder;
    private List<String> selected;
    private Map<String, List<String>> selectedMap;
    private String folder;
    private int thumbSize, thumbMargin,columns;
    private int maxSelect;

    /**
     * The view's tag holds its position, set in onBindViewHolder. With maxSelect 5 and five
     * stickers already chosen across folders, tapping a new one shows a toast, while tapping a
     * chosen one removes it and reports 4. onSelectionChanged runs on both paths, with an
     * unchanged count when the tap is refused.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int sel = countSelected();
            // a selected sticker can always be deselected, even at the limit
            if(sel< maxSelect || selected.contains(stickers[(int) view.getTag()])) {
                int pos = (int) view.getTag();
                String sticker = stickers[pos];
                if (selected.contains(sticker)) {
                    selected.remove(sticker);
                    sel--;
                    view.setBackgroundResource(DrawableIds.btn_clickable_bg);
                } else {
                    selected.add(sticker);
                    sel++;
                    // Selected cells get a translucent white background; deselected ones go back
                    // to the clickable drawable, matching onBindViewHolder.
                    view.setBackgroundColor(0xA0FFFFFF);
                }
            } else {
                FileNames.showToast(activity, activity.getString(ResString.str_max_sticker,maxSelect));
            }
            fragment.onSelectionChanged(sel);
        }
    };

    public StickerAdapter(StickerFragment fragment, ArrayMap<String,List<String>> selectedMap, int maxSelect, String folderName, String[] stickers) {
        this.folder = folderName;
        this.stickers = stickers;
        this.maxSelect = maxSelect;
        this.selectedMap = selectedMap;
        // When the folder has no list, one is created and stored in the map, so later taps change
        // the list the map holds.
        this.selected = selectedMap.get(folderName);
        if(this.selected==null) {
            this.selected = new ArrayList<>();
            selectedMap.put(folderName,this.selected);
        }
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        placeholder = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.default_empty_photo);
        double screenWidth = DeviceUtil.getScreenWidth(activity);
        // Thumbnails take a fifth of the screen width and margins take 1.25 percent of it: on a
        // 1080-pixel screen that is 216 and 13 pixels.
        thumbSize = (int) (screenWidth*0.8/4);
        thumbMargin = (int) (screenWidth*0.05/4);
        int w = 0;
        // Only the bounds of the first sticker are decoded, to read its width; if reading fails,
        // the width stays 0.
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            String stickerPath = "stickers/"+folderName+"/"+stickers[0];
            try (InputStream in = activity.getAssets().open(stickerPath)) {
                BitmapFactory.decodeStream(in, null, opt);
            }
            w = opt.outWidth;
        } catch (IOException e) {
            e.printStackTrace();
        }
        columns = 2;
        // Four columns on large screens or when the first sticker is wider than 300 pixels,
        // otherwise two; the count is passed to ImageLoader2.
        if(DeviceUtil.isLargeScreen(activity)||w>300)
            columns = 4;
    }

    private int countSelected(){
        int sel = 0;
        // Sums list sizes over every folder in the map, skipping null lists; a null map counts as
        // 0.
        if(selectedMap!=null) {
            for (Map.Entry<String, List<String>> entry : selectedMap.entrySet()) {
                if(entry.getValue()!=null)
                    sel += entry.getValue().size();
            }
        }
        return sel;
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        String sticker = stickers[position];
        if(selected.contains(sticker)) {
            holder.itemView.setBackgroundColor(0xA0FFFFFF);
        } else {
            holder.itemView.setBackgroundResource(DrawableIds.btn_clickable_bg);
        }
        ImageLoader2.load(activity, "stickers/"+folder+"/"+sticker,holder.image, placeholder, columns);
        // The tag goes on the item view itself, because image is the itemView the click listener
        // receives.
        holder.image.setTag(position);
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each cell is a square of thumbSize, with the margin used both outside the cell and as
        // its padding.
        params.width = params.height = thumbSize;
        params.setMargins(thumbMargin, thumbMargin, thumbMargin, thumbMargin);
        image.setPadding(thumbMargin, thumbMargin, thumbMargin, thumbMargin);
        image.setLayoutParams(params);
        return new StickerViewHolder(image,clickListener);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public StickerViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            // The item view must be an ImageView, since it serves as both the click target and the
            // image.
            this.image = (ImageView) itemView;
            itemView.setOnClickListener(clickListener);
        }
    }
}
