/*
 * Feeds a grid with a mixed list in which NativeAd entries become ad cells and every other entry
 * is cast to File and shown as a photo thumbnail. getView picks the branch by element type. Each
 * branch reuses a recycled view only when its tag holds the matching holder type, so ad and photo
 * cells never share a holder. The height given to setItemHeight is written into each cell's layout
 * params, and while it is zero no image is loaded and no ad is bound. Decode options and a
 * placeholder bitmap are built once in the constructor and shared by all photo cells.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.editor.DeviceUtil;
import app.editor.DrawableIds;
import app.editor.LayoutIds;
import app.editor.ViewIds;
import app.editor.ads.nativead.NativeAdBinder;
import app.editor.ads.nativead.NativeAdHolder;
import app.editor.image.ImageLoader2;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<Object> photos;
    protected BitmapFactory.Options decodeOptions;
    protected Bitmap emptyBitmap;

    protected int itemHeight;

    public PhotoAdapter(Activity activity, List<Object> photos) {
        this.activity = activity;
        this.photos = photos;

        decodeOptions = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of each decoded
        // thumbnail.
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // A sample size of 2 halves width and height (a quarter of the pixels), and 4 quarters
        // them. High-end devices always get 2; other devices get 2 only for six or fewer entries,
        // so 10 entries on such a device give 4. The list size is read once here, so later changes
        // to the list do not change it.
        decodeOptions.inSampleSize = DeviceUtil.isHighEndDevice(activity) ?
                2 : photos.size() <= 6 ? 2 : 4;

        // Decoded once and passed to every image load as the picture shown until the real
        // thumbnail arrives.
        emptyBitmap = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.default_empty_photo);
    }

    /**
     * Returns a photo cell for the given file, inflating a new one or reusing a recycled photo
     * cell, then applying the row height and starting the image load.
     */
    protected View getPhotoView(View convertView, ViewGroup parent, File photo) {
        ViewHolder viewHolder;

        // A recycled view tagged with a NativeAdHolder is an ad cell, so a fresh photo layout is
        // inflated instead of reusing it.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.item_photo, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(ViewIds.photo_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The image load sits inside this check, so while itemHeight is zero or the view has no
        // layout params the cell is returned empty.
        if (itemHeight != 0 && convertView.getLayoutParams() != null) {
            // The cast assumes the parent is an AbsListView such as a GridView, whose children
            // carry AbsListView.LayoutParams.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (params != null) {
                // Params are reassigned only when the height differs, because setLayoutParams
                // requests a new layout pass.
                if (params.height != itemHeight) {
                    params.height = itemHeight;
                    convertView.setLayoutParams(params);
                }
            }

            // The recycled ImageView is handed the file's absolute path with the shared
            // placeholder and decode options.
            ImageLoader2.display(activity.getApplication(), photo.getAbsolutePath(), viewHolder.imageView, emptyBitmap, decodeOptions);
        }

        return convertView;
    }

    /**
     * Only stores the value; cells already on screen pick it up on their next getView.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }



    @Override
    public int getCount() {
        // A null list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so list entries are reachable only through the photos
        // field.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = photos.get(position);

        if (object instanceof NativeAd) {
            NativeAd ad = (NativeAd) object;
            NativeAdHolder adHolder;
            // The same reuse rule as for photo cells: only a view already tagged with a
            // NativeAdHolder is recycled as an ad cell.
            if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof NativeAdHolder)) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(LayoutIds.item_photo_ads, parent, false);

                adHolder = new NativeAdHolder();
                adHolder.titleView = convertView.findViewById(ViewIds.native_ad_title);
                adHolder.socialContextView = convertView.findViewById(ViewIds.native_ad_social_context);
                adHolder.callToActionButton = convertView.findViewById(ViewIds.native_ad_call_to_action);
                adHolder.mediaView = convertView.findViewById(ViewIds.native_ad_media);
                adHolder.adChoicesContainer = convertView.findViewById(ViewIds.ad_choices_container);
                // The root of the ad layout itself must be a NativeAdLayout, or this cast throws.
                adHolder.adLayout = (NativeAdLayout)convertView;
                convertView.setTag(adHolder);
            } else {
                adHolder = (NativeAdHolder) convertView.getTag();
            }

            // The ad is bound only after a row height is known, and that height is passed on to
            // the binder.
            if (itemHeight != 0) {
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (params != null) {
                    if (params.height != itemHeight) {
                        params.height = itemHeight;
                        convertView.setLayoutParams(params);
                    }
                }

                NativeAdBinder.bind(activity.getApplication(), ad, adHolder, itemHeight);
            }

            return convertView;
        }
        else {
            // Any entry that is not a NativeAd must be a File, or this cast throws a
            // ClassCastException.
            return getPhotoView(convertView, parent, (File) object);
        }

    }


    /**
     * Caches the ImageView lookup in the view's tag so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
    }
}
