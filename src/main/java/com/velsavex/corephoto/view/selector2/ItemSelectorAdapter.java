/*
 * RecyclerView adapter that shows two levels from one album list. While selectedIndex is -1 it
 * lists albums; once an index is set it lists that album's photos. That index drives getItemCount,
 * getItemViewType and which holder is inflated, so callers must notify after setPosition or
 * setSelectedIndex; only restorePosition notifies by itself. Every row and the optional zoom
 * button share one click listener, and each bound view carries its Album or Photo as its tag.
 */
package com.velsavex.corephoto.view.selector2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.LayoutIds;
import app.editor.ViewIds;
import app.editor.image.ImageLoader;
import com.velsavex.corephoto.view.model.Album;
import com.velsavex.corephoto.view.model.Photo;

import java.util.List;

public class ItemSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<Album> albums;
    protected ImageLoader imageLoader;
    protected Drawable placeholder;
    /**
     * Square edge of album thumbnails and the outer size of photo cells, in pixels.
     */
    protected int thumbSize;
    /**
     * -1 means the album level; any other value is an index into albums for the photo level.
     */
    protected int selectedIndex;
    private boolean multiSelect;
    protected View.OnClickListener clickListener;
    /**
     * Last index set through setPosition, which restorePosition returns to; setSelectedIndex
     * leaves it unchanged.
     */
    private int savedPosition;

    public ItemSelectorAdapter(ImageLoader imageLoader, Context context, View.OnClickListener clickListener, List<Album> albums, int thumbSize, boolean multiSelect) {
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
        this.albums = albums;
        this.thumbSize = thumbSize;
        this.multiSelect = multiSelect;
        savedPosition = selectedIndex = -1;
    }

    @Override
    public int getItemCount() {
        // At the album level this is the album count. At the photo level it is the selected
        // album's photo count, or 0 when the index is past the end, e.g. index 4 with 3 albums.
        return selectedIndex == -1 ? albums.size() : selectedIndex < albums.size() ? albums.get(selectedIndex).getPhotoCount() : 0;
    }

    private Typeface typeface;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setPlaceholder(Drawable drawable) {
        this.placeholder = drawable;
    }

    // 0: album list, 1: photos of the selected album
    @Override
    public int getItemViewType(int position) {
        return selectedIndex == -1 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_selector_album, parent, false);

            holder = new AlbumViewHolder(v, clickListener);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((AlbumViewHolder)holder).thumbnail.getLayoutParams();
            lp.width = lp.height = thumbSize;
            ((AlbumViewHolder)holder).thumbnail.setLayoutParams(lp);

            // The typeface reaches only holders created after setTypeface; rows already created
            // keep the typeface they had.
            if(typeface != null) {
                ((AlbumViewHolder)holder).nameText.setTypeface(typeface);
                ((AlbumViewHolder)holder).countText.setTypeface(typeface);
            }

        }
        else if(viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.item_selector_photo, parent, false);

            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            // A 5 px margin on each side plus a size of thumbSize − 10 keeps the cell's footprint
            // at thumbSize; with a thumbSize of 200 the cell is 190 px and occupies 200.
            lp.setMargins(5, 5, 5, 5); //length in px
            lp.width = thumbSize - 10;
            lp.height = thumbSize - 10; //length in px
            v.setLayoutParams(lp);
            // The count badge is then sized to 30% of thumbSize, which is 60 px when thumbSize is
            // 200.
            holder = new PhotoViewHolder(v, clickListener);
            ((PhotoViewHolder)holder).countText.setWidth((int)(thumbSize*0.3));
            ((PhotoViewHolder)holder).countText.setHeight((int)(thumbSize*0.3));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Layer 0, Album
        if(holder instanceof AlbumViewHolder) {
            // The album's first photo supplies the thumbnail, and the array passed to loadImage
            // carries 0, that photo's id and its width.
            Album album = albums.get(position);
            ((AlbumViewHolder)holder).nameText.setText(album.name);
            ((AlbumViewHolder)holder).countText.setText(String.valueOf(album.getPhotoCount()));
            if(imageLoader != null)
                imageLoader.loadImage(String.valueOf(album.getPhoto(0).id), new Object[]{0, album.getPhoto(0).id, album.getPhoto(0).width}, ((AlbumViewHolder)holder).thumbnail);
            holder.itemView.setTag(album);
        }
        // Layer 1, Photo
        else if(holder instanceof PhotoViewHolder) {
            // Here position indexes the photos of the album at selectedIndex, so this layer is
            // bound only while that index is valid.
            Photo photo = albums.get(selectedIndex).getPhoto(position);

            // In multi-select mode, the zoom button is hidden in layouts that contain it.
            if (multiSelect && ((PhotoViewHolder) holder).zoomButton != null)
                ((PhotoViewHolder) holder).zoomButton.setVisibility(View.GONE);

            // A photo with selectedCount above 0 is marked: multi-select shows the check view and
            // single-select shows the count as text, and both set the placeholder drawable as the
            // background. Each branch sets the visibility of both views because recycled holders
            // keep the previous photo's state.
            if (photo.selectedCount > 0)
            {
                if(multiSelect) {
                    ((PhotoViewHolder) holder).countText.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).checkView.setVisibility(View.VISIBLE);
                }
                else {
                    ((PhotoViewHolder) holder).checkView.setVisibility(View.GONE);
                    ((PhotoViewHolder) holder).countText.setVisibility(View.VISIBLE);
                    ((PhotoViewHolder) holder).countText.setText(String.valueOf(photo.selectedCount));
                }
                holder.itemView.setBackground(placeholder);
            }
            else
            {
                ((PhotoViewHolder) holder).checkView.setVisibility(View.GONE);
                ((PhotoViewHolder) holder).countText.setVisibility(View.GONE);
                holder.itemView.setBackground(null);
            }

            if(imageLoader != null)
                imageLoader.loadImage(String.valueOf(photo.id), new Object[]{0, photo.id, photo.width}, ((PhotoViewHolder) holder).thumbnail);
            holder.itemView.setTag(photo);
            if (((PhotoViewHolder) holder).zoomButton != null)
                ((PhotoViewHolder) holder).zoomButton.setTag(photo);
        }
    }

    /**
     * Sets both the current and the saved index, making this the level restorePosition returns to;
     * it does not notify.
     */
    public void setPosition(int position) {
        savedPosition = selectedIndex = position;
    }

    /**
     * Changes only the current index, so a later restorePosition can return to the saved one; it
     * does not notify.
     */
    public void setSelectedIndex(int index) {selectedIndex = index;}
    /**
     * Returns true when already at the saved index. Otherwise it switches back, refreshes the
     * whole list and returns false. For example, setPosition(2), then setSelectedIndex(-1), then
     * restorePosition goes back to album 2's photos and returns false.
     */
    public boolean restorePosition()
    {
        if (selectedIndex != savedPosition)
        {
            selectedIndex = savedPosition;
            notifyDataSetChanged();
            return false;
        }
        return true;
    }
    public int getSelectedIndex(){return selectedIndex;}

    protected static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;

        AlbumViewHolder(View v, View.OnClickListener clickListener) {
            super(v);
            thumbnail = (ImageView) v.findViewById(ViewIds.item_selector_iv);
            nameText = (TextView) v.findViewById(ViewIds.item_selector_name_tv);
            countText = (TextView) v.findViewById(ViewIds.item_selector_count_tv);
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * zoomButton and checkView are looked up only when the inflated layout has them and stay null
     * otherwise. The zoom button and the cell share one listener, and both are tagged with the
     * Photo in onBindViewHolder.
     */
    protected static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView countText;
        ImageView zoomButton;
        ImageView checkView;

        protected PhotoViewHolder(View v, View.OnClickListener clickListener) {
            super(v);
            thumbnail = (ImageView) v.findViewById(ViewIds.item_selector_iv);
            countText = (TextView) v.findViewById(ViewIds.item_count_tv);
            if (v.findViewById(ViewIds.item_zoom_iv) != null)
            {
                zoomButton = (ImageView) v.findViewById(ViewIds.item_zoom_iv);
                zoomButton.setOnClickListener(clickListener);
            }
            if (v.findViewById(ViewIds.item_check_iv) != null)
            {
                checkView = (ImageView) v.findViewById(ViewIds.item_check_iv);
            }
            v.setOnClickListener(clickListener);
        }
    }
}
