/*
 * Lets the user pick images from the device's external media store. A CursorLoader queries the
 * images, onLoadFinished groups the rows into Album objects by bucket, and one RecyclerView swaps
 * between a linear album list and a grid of one album's photos. Each picked photo goes to
 * MultiPhotoTask.processImage, with the host activity as its callback; in the multi-pick modes the
 * photo also gets a thumbnail in a horizontal footer strip, whose delete buttons undo the pick.
 * The host must implement PhotoSelectorListener and MultiPhotoTask.MultiPhotoCallback. The locked
 * flag makes clicks and addPhoto(s) do nothing until onResume or unlockSelection clears it.
 */
package com.velsavex.corephoto.view.selector;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.DeviceUtil;
import app.editor.DrawableIds;
import app.editor.EditorActivity;
import app.editor.LayoutIds;
import app.editor.ResDimen;
import app.editor.ResString;
import app.editor.ViewIds;
import app.editor.image.ThumbnailCache;
import app.editor.image.ThumbnailLoader;
import app.editor.image.ThumbnailSettings;
import app.editor.util.AppLog;

import com.velsavex.corephoto.support.FileNames;
import com.velsavex.corephoto.support.MediaUtils;
import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.view.selector2.ItemSelectorAdapter;
import com.velsavex.corephoto.view.model.Album;
import com.velsavex.corephoto.view.model.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as its own loader callback, so the query started in onCreateView returns through
 * onLoadFinished on this fragment.
 */
public class MultiPhotoSelectorFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Header counter that is found only in the collage mode and stays null otherwise; wherever it
     * is set, its text reads as "selected / maxCount".
     */
    private TextView countTextView;
    private HorizontalScrollView selectedScrollView;
    private LinearLayout selectedContainer;
    /**
     * Count button that exists only for ACTION_MULTIPLE_PICK; tapping it ends the selection
     * through doneClickListener.
     */
    private Button countButton;
    private RecyclerView photoGrid;
    /**
     * Both managers serve the same RecyclerView: the linear one shows the album list and the grid
     * one shows a single album's photos.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    /**
     * The adapter gets this same list instance in createAdapter, so the albums added in
     * onLoadFinished appear after notifyDataSetChanged.
     */
    protected List<Album> albums;
    /**
     * Kept in the same order as the footer children, which deleteClickListener relies on; one
     * photo may appear several times, and Photo.selectedCount counts its entries.
     */
    private List<Photo> selectedPhotos;
    private ItemSelectorAdapter photoAdapter;
    protected ThumbnailLoader imageLoader;
    protected BitmapFactory.Options thumbOptions;
    private Drawable selectedBorder;
    /**
     * Width of the count button, measured after layout (0 in the collage mode); addFooterItem
     * subtracts it from the screen width when it decides how far to scroll.
     */
    private int footerPadding;

    private boolean locked;
    private int displayHeight;
    private int displayWidth;
    /**
     * Comes from EXTRA_MAX_COUNT, or is 15 without arguments; Bundle.getInt yields 0 when
     * arguments exist but lack the key.
     */
    private int maxCount;
    /**
     * itemClickListener tests it with contains, so both multi-pick modes share one click branch,
     * while onCreateView uses equals to choose the bottom bar.
     */
    private String action;
    /**
     * A path fragment: when set, refreshAlbumView opens the first album whose first photo's file
     * path contains it, and the view starts in grid mode.
     */
    private String specificPath;

    /**
     * Must be implemented by the host activity, which the click handlers cast getActivity() to;
     * onPhotoPicked receives a content URI for the zoom icon, and onSelectionDone signals the end
     * of picking.
     */
    public interface PhotoSelectorListener {

        public void onPhotoPicked(Uri photoUri);

        public void onSelectionDone();
    }

    /**
     * Handles taps on album rows and on photo tiles, telling them apart by the view tag; a null
     * tag or locked selection makes the tap do nothing.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || locked) {
                return;
            }
            // A selected index of -1 means the adapter is showing albums, so a tap on an album
            // switches to the grid and opens that album at its list index, e.g. index 2 for the
            // third album.
            if (photoAdapter.getSelectedIndex() == -1 && v.getTag() instanceof Album) {
                Album album = (Album) v.getTag();
                photoGrid.setLayoutManager(gridLayoutManager);
                int folderIndex = albums.indexOf(album);
                photoAdapter.setSelectedIndex(folderIndex);
                photoAdapter.notifyDataSetChanged();
                getActivity().setTitle(album.name);
            } else {
                if (!(v.getTag() instanceof Photo)) {
                    return;
                }

                // A zoom icon only previews: photo id 42 becomes EXTERNAL_CONTENT_URI/42, handed
                // to the host with the selection left unchanged.
                if (v.getId() == ViewIds.item_zoom_iv) {
                    Photo photo = (Photo) v.getTag();
                    Uri photoUri = Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id));
                    ((PhotoSelectorListener) getActivity()).onPhotoPicked(photoUri);
                    return;
                }

                if (action.contains("ACTION_MULTIPLE_PICK")) {
                    // The limit is checked before anything changes, so with maxCount 15 the
                    // sixteenth tap shows the toast and adds nothing.
                    if (selectedPhotos.size() >= maxCount) {
                        FileNames.showToast(
                                getActivity(),
                                getString(ResString.str_exceed_max_selected_photos, maxCount));
                        return;
                    }
                    Photo photo = (Photo) v.getTag();

                    // Tapping the same photo twice adds two list entries and shows 2 on its tile.
                    photo.selectedCount++;
                    // This local shadows the header counter field and refers to the tapped tile's
                    // own count label.
                    TextView countTextView = (TextView) v.findViewById(ViewIds.item_count_tv);
                    if (!countTextView.isShown()) {
                        countTextView.setVisibility(View.VISIBLE);
                    }
                    countTextView.setText(String.valueOf(photo.selectedCount));
                    v.setBackground(selectedBorder);

                    // The add comes first, so the size passed on is this photo's 1-based place in
                    // the selection, e.g. 3 for the third pick.
                    selectedPhotos.add(photo);
                    MultiPhotoTask.processImage(photo, getActivity(), displayWidth, displayHeight, selectedPhotos.size(),
                            (MultiPhotoTask.MultiPhotoCallback) getActivity());

                    // addFooterItem reads selectedPhotos.size() for the counters, so it must run
                    // after the add.
                    addFooterItem(photo);
                } else { // single selector
                    // In single-pick mode the size is read before the add, so the first pick
                    // passes 0, and the selection then ends at once.
                    Photo photo = (Photo) v.getTag();
                    MultiPhotoTask.processImage(photo, getActivity(), displayWidth, displayHeight, selectedPhotos.size(),
                            (MultiPhotoTask.MultiPhotoCallback) getActivity());
                    selectedPhotos.add(photo);
                    // doneClickListener ignores its view argument, so null is enough here.
                    doneClickListener.onClick(null);
                }
            }
        }
    };

    /**
     * Bound to the delete icon inside each footer item, whose parent is the footer root tagged
     * with its Photo.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (locked || v == null) {
                return;
            }
            final View rlView = (View) v.getParent();
            if (rlView == null || rlView.getTag() == null) {
                return;
            }
            Photo toBeRemoved = (Photo) rlView.getTag();
            // Footer items are appended in the same order as selectedPhotos. A deleted view stays
            // in the container until its slide-out ends, with its tag cleared, while the list
            // entry is removed at once: the list index counts the tagged children before it.
            int index = selectedContainer.indexOfChild(rlView);
            // Example: children A, B (deleted, animating, tag null), C: tapping C gives child
            // index 2 minus one untagged sibling, so list index 1.
            for (int i = index - 1; i >= 0; i--) {
                if (selectedContainer.getChildAt(i).getTag() == null) {
                    index--;
                }
            }
            // An index that can't be matched to a selectedPhotos entry leaves everything
            // unchanged.
            if (index == -1 || index >= selectedPhotos.size()) {
                return;
            }
            // Clearing the tag first makes a second tap during the animation stop at the tag
            // check, and it is what the index loop above counts on.
            rlView.setTag(null);

            int height = rlView.getHeight();
            // The item slides up by its own height and only then leaves the container; the null
            // check covers a view destroyed before the animation ends.
            rlView.animate().translationY(-height).withEndAction(() -> {
                if (selectedContainer != null) {
                    selectedContainer.removeView(rlView);
                }
            });
            // Example: a photo picked twice drops from 2 to 1 and its tile shows 1; at 0 its
            // border and label are cleared.
            toBeRemoved.selectedCount--;
            selectedPhotos.remove(index);
            // Only tiles currently attached to the RecyclerView are updated here; several can
            // match if they show the same photo id.
            for (int i = 0; i < photoGrid.getChildCount(); i++) {
                View grid = photoGrid.getChildAt(i);
                if (grid == null || !(grid.getTag() instanceof Photo)) {
                    continue;
                }
                Photo photo = (Photo) grid.getTag();
                if (photo.id == toBeRemoved.id) {
                    TextView countTextView = (TextView) grid.findViewById(ViewIds.item_count_tv);
                    if (toBeRemoved.selectedCount == 0) {
                        grid.setBackground(null);
                        countTextView.setVisibility(View.GONE);
                    } else {
                        countTextView.setText(String.valueOf(toBeRemoved.selectedCount));
                    }
                }
            }
            // Only one of the two counters is non-null in a given mode, so both are refreshed
            // under null checks.
            if (countButton != null) {
                countButton.setText(selectedPhotos.size() + " / " + maxCount);
            }
            if (countTextView != null) {
                countTextView.setText(selectedPhotos.size() + " / " + maxCount);
            }
        }
    };

    /**
     * Locks before telling the host, so any tap that arrives later is ignored until onResume or
     * unlockSelection; with no listener host, nothing happens and the lock stays off.
     */
    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getActivity() == null
                    || !(getActivity() instanceof PhotoSelectorListener)) {
                return;
            }
            locked = true;
            ((PhotoSelectorListener) getActivity()).onSelectionDone();
        }
    };

    /**
     * Linear scan returning the first album with the id, or null; onLoadFinished calls it once per
     * cursor row.
     */
    protected static Album findAlbum(List<Album> albums, int albumId) {
        Album foundAlbum = null;
        for (Album album : albums) {
            if (albumId == album.albumId) {
                foundAlbum = album;
                break;
            }
        }
        return foundAlbum;
    }

    /**
     * Subclass hook called with the root view as the last step of onCreateView; empty here.
     */
    protected void onViewInflated(View v) {

    }

    /**
     * Used only in the multi-pick modes, where selectedContainer and selectedScrollView exist.
     */
    private void addFooterItem(final Photo photo) {
        final View footerView = LayoutInflater.from(selectedContainer.getContext()).inflate(
                LayoutIds.item_selector_footer_photo,
                null);
        footerView.setTag(photo);

        ImageView deleteView = (ImageView) footerView.findViewById(ViewIds.item_selector_delete_iv);
        deleteView.setOnClickListener(deleteClickListener);

        ImageView footerIV = (ImageView) footerView.findViewById(ViewIds.item_selector_footer_iv);
        footerIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadThumbnail(photo, footerIV);

        // The thumbnail is 70% of the strip height, e.g. a 100 px strip gives a 70 px square; a
        // strip that has not been laid out yet gives 0.
        int height = selectedScrollView.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) footerIV.getLayoutParams();
        params.width = params.height = (int) (0.7 * height);
        footerIV.setLayoutParams(params);

        selectedContainer.addView(footerView);
        // One-shot listener that waits for the container to measure the new child. Example:
        // displayWidth 1080, footerPadding 180, width 1000 exceeds 900, so it scrolls to 100.
        // setX(width) then puts the item at the container's right edge, and the animation slides
        // it back to its laid-out place.
        selectedContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                selectedContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // keep the newest footer item in view
                int width = selectedContainer.getWidth();
                if (width > displayWidth - footerPadding) {
                    selectedScrollView.scrollTo(width - displayWidth + footerPadding, 0);
                }
                footerView.setX(width);
                footerView.animate().translationX(0).translationY(0);
            }
        });

        if (countButton != null) {
            countButton.setText(selectedPhotos.size() + " / " + maxCount);
        }
        if (countTextView != null) {
            countTextView.setText(selectedPhotos.size() + " / " + maxCount);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AppLog.log("MultiPhotoSelectorFragment", "onCreateLoader()");
        Uri photoCollectionUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.Media.ORIENTATION
        };
        // groups the rows by the first two columns
        String selection = "1) GROUP BY 1, (2";
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        return new CursorLoader(
                getActivity(),
                photoCollectionUri,
                projection,
                selection,
                null,
                sortOrder);
    }

    /**
     * Builds the same content URI as the zoom branch of itemClickListener; refreshAlbumView
     * resolves it to a file path.
     */
    protected Uri getPhotoUri(Photo photo) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Long.toString(photo.id));
    }

    /**
     * Overridable factory; itemSize is the square tile width, e.g. 1080 / 4 = 270 px, and the
     * adapter shares the albums list and itemClickListener.
     */
    protected ItemSelectorAdapter createAdapter(int itemSize) {
        return new ItemSelectorAdapter(
                imageLoader,
                getActivity(),
                itemClickListener,
                albums,
                itemSize,
                false);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        AppLog.log("MultiPhotoSelectorFragment", "onLoaderReset()");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        AppLog.log("MultiPhotoSelectorFragment", "onLoadFinished()");
        if (albums == null || albums.size() != 0) {
            return;
        }
        albums.clear();
        if (data != null && data.getCount() > 0) {
            if (data.moveToFirst()) {
                int bucketColumn = data.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                int bucketIdColumn = data.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                int imageIdColumn = data.getColumnIndex(MediaStore.Images.Media._ID);
                int orientationColumn = data.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

                Album album;
                Photo photo;
                int bucketId;
                do {
                    // Rows with an already seen bucket id join that album, so each album keeps the
                    // cursor's newest-first order.
                    bucketId = data.getInt(bucketIdColumn);
                    album = findAlbum(albums, bucketId);
                    if (album == null) {
                        album = new Album();
                        album.albumId = bucketId;
                        album.name = data.getString(bucketColumn);
                        albums.add(album);
                    }
                    photo = new Photo();
                    photo.id = data.getLong(imageIdColumn);
                    photo.orientation = data.getInt(orientationColumn);
                    photo.height = 0;
                    album.addPhoto(photo);
                } while (data.moveToNext());
            }
            // Albums are ordered by Album's own compareTo; with an empty cursor neither the sort
            // nor refreshAlbumView runs.
            Collections.sort(albums);
            refreshAlbumView();
        }
    }

    /**
     * Overridable span count, used for the grid and, through onCreate, for the tile width.
     */
    protected int getColumnCount() {
        return 4;
    }

    protected void loadThumbnail(Photo photo, ImageView imageView) {
        // Loads through the shared imageLoader with the photo id as key, so grid and footer use
        // the same loader and cache.
        imageLoader.loadImage(String.valueOf(photo.id),
                new Object[]{0, photo.id, photo.orientation, thumbOptions},
                imageView);
    }

    /**
     * Selects one external file by path, such as a gallery result, processes it as position 1, and
     * ends the selection; it does nothing while locked.
     */
    public void addPhoto(String filePath) {
        if (locked) {
            return;
        }
        Photo photo = new Photo();
        photo.path = filePath;
        MultiPhotoTask.processImage(photo, getActivity(), displayWidth, displayHeight, 1,
                (MultiPhotoTask.MultiPhotoCallback) getActivity());
        selectedPhotos.add(photo);
        doneClickListener.onClick(null);
    }

    /**
     * Locks before the loop so taps are ignored while it runs; each file is processed as position
     * 1, and an empty array still ends the selection.
     */
    public void addPhotos(String[] filePaths) {
        if (filePaths == null || locked) {
            return;
        }
        locked = true;
        for (String filePath : filePaths) {
            Photo photo = new Photo();
            photo.path = filePath;
            MultiPhotoTask.processImage(photo, getActivity(), displayWidth, displayHeight, 1,
                    (MultiPhotoTask.MultiPhotoCallback) getActivity());
            selectedPhotos.add(photo);
        }
        doneClickListener.onClick(null);
    }

    /**
     * Puts back the album list, or the grid when specificPath is set; the adapter's
     * restorePosition result tells the host whether the back press was used here.
     */
    public boolean handleBackPress() {
        photoGrid.setLayoutManager(specificPath != null ? gridLayoutManager : linearLayoutManager);
        return photoAdapter.restorePosition();
    }

    public void unlockSelection() {
        locked = false;
    }

    /**
     * Hands out the live list itself, which becomes null after onDestroy.
     */
    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void lockSelection() {
        locked = true;
    }

    protected void refreshAlbumView() {
        // open the album that contains the requested path
        if (specificPath != null && albums != null) {
            // position counts every album, including empty ones, so it stays equal to the album's
            // index in albums; each album's first photo is resolved to a path until one matches.
            int position = 0;
            for (Album album : albums) {
                if (album != null && album.photos.size() > 0) {
                    Uri uri = getPhotoUri(album.photos.get(0));
                    String path = MediaUtils.getFilePath(getActivity(), uri);
                    if (path != null && path.contains(specificPath)) {
                        photoAdapter.setPosition(position);
                        getActivity().setTitle(album.name);
                        break;
                    }
                }
                position++;
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThumbnailSettings.init();

        super.onCreate(savedInstanceState);
        int columnCount = getColumnCount();
        gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        int thumbSize = getResources().getDimensionPixelSize(ResDimen.image_thumbnail_size);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // The thumbnail cache gets a quarter of the share ThumbnailCache sizes it from; bitmaps
        // decode as RGB_565, two bytes per pixel.
        ThumbnailCache.ThumbnailConfig cacheParams =
                new ThumbnailCache.ThumbnailConfig(getActivity(), "myimageloader");
        cacheParams.setCacheSizePercent(0.25f);

        imageLoader = new ThumbnailLoader(getActivity(), thumbSize, options);
        imageLoader.setEmptyResource(DrawableIds.default_empty_photo);
        imageLoader.setImageCache(getActivity().getSupportFragmentManager(), cacheParams);

        if (albums == null) {
            albums = new ArrayList<Album>();
        }
        if (selectedPhotos == null) {
            selectedPhotos = new ArrayList<Photo>();
        }
        if (displayWidth == 0) {
            displayWidth = DeviceUtil.getScreenWidth(getActivity());
        }
        if (displayHeight == 0) {
            displayHeight = DeviceUtil.getScreenHeight(getActivity());
        }

        // Example: a 1080 px screen and 4 columns give 270 px tiles.
        photoAdapter = createAdapter(displayWidth / columnCount);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/NoticiaText-Regular.ttf");
        photoAdapter.setTypeface(typeface);
        // The same drawable serves as the adapter's placeholder and as the border set on a tile
        // when it is picked.
        selectedBorder = getResources().getDrawable(DrawableIds.selected_photo_border);
        photoAdapter.setPlaceholder(selectedBorder);

        // Without arguments the fragment works as a multi-pick selector limited to 15, with
        // specificPath null.
        Bundle args = getArguments();
        if (args != null) {
            maxCount = args.getInt("EXTRA_MAX_COUNT");
            action = args.getString("EXTRA_ACTION");
            specificPath = args.getString("EXTRA_SPECIFIC_PATH");
        } else {
            maxCount = 15;
            action = "ACTION_MULTIPLE_PICK";
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = layoutInflater.inflate(LayoutIds.frag_multi_photo_selector, null);
        Toolbar toolbar = (Toolbar) v.findViewById(ViewIds.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        photoGrid = (RecyclerView) v.findViewById(ViewIds.photo_grid_rv);
        photoGrid.setLayoutManager(specificPath != null ? gridLayoutManager : linearLayoutManager);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading pauses during a fling, unless ThumbnailSettings blocks it, and resumes
                // in any other scroll state.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (ThumbnailSettings.isScrollBlocked()) {
                        return;
                    }
                    imageLoader.setPauseWork(true);
                } else {
                    imageLoader.setPauseWork(false);
                }
            }
        });

        // Exact matching picks one of three bottom layouts: count button, collage header counter,
        // or the gallery link.
        if (action.equals("ACTION_MULTIPLE_PICK")) {
            ViewStub bottomBar = (ViewStub) v.findViewById(ViewIds.multi_photo_bottom_vs);
            bottomBar.setLayoutResource(LayoutIds.include_photo_selector_multi);
            bottomBar.inflate();
            countButton = (Button) v.findViewById(ViewIds.footer_count_btn);
            selectedScrollView = (HorizontalScrollView) v.findViewById(ViewIds.footer_selected_hsv);
            selectedContainer = (LinearLayout) v.findViewById(ViewIds.footer_selected_ll);

            // Once the strip has a height, the count button becomes a square of 90% of it, e.g.
            // 120 px gives 108 px; its width becomes footerPadding for addFooterItem's scrolling.
            selectedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = selectedScrollView.getHeight();
                    AppLog.log("MultiPhotoSelectorFragment", "onGlobalLayout, size:" + height);
                    if (height == 0) {
                        return;
                    }

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) countButton.getLayoutParams();
                    params.width = params.height = (int) (0.9 * height);

                    countButton.setLayoutParams(params);
                    footerPadding = params.width;

                    countButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            countButton.setText(selectedPhotos.size() + " / " + maxCount);
            countButton.setOnClickListener(doneClickListener);
        } else if (action.equals("ACTION_MULTIPLE_PICK_FOR_COLLAGE")) {
            ViewStub bottomBar = (ViewStub) v.findViewById(ViewIds.multi_photo_bottom_vs);
            bottomBar.setLayoutResource(LayoutIds.include_photo_select_multi_collage);
            bottomBar.inflate();
            selectedScrollView = (HorizontalScrollView) v.findViewById(ViewIds.footer_selected_hsv);
            selectedContainer = (LinearLayout) v.findViewById(ViewIds.footer_selected_ll);
            // The collage layout has no count button, so addFooterItem scrolls against the full
            // screen width.
            footerPadding = 0;

            countTextView = (TextView) v.findViewById(ViewIds.header_count_tv);
            countTextView.setVisibility(View.VISIBLE);
            countTextView.setText(selectedPhotos.size() + " / " + maxCount);
        } else {
            // The single-pick path casts the host to EditorActivity to open the gallery.
            View galleryTextView = v.findViewById(ViewIds.header_gallery);
            galleryTextView.setVisibility(View.VISIBLE);
            galleryTextView.setOnClickListener(view -> {
                if (getActivity() != null) {
                    ((EditorActivity) getActivity()).openGallery();
                }
            });
        }

        // Without storage access it asks first; the host starts the query once access is granted.
        if (PermissionHelper.hasStorageAccess(getActivity())) {
            // Loader id 0, with this fragment as the callbacks, reaching onLoadFinished.
            LoaderManager.getInstance(this).initLoader(0, null, this);
        } else {
            PermissionHelper.requestStorageAccess(getActivity(), false);
        }

        onViewInflated(v);
        return v;
    }

    @Override
    public void onDestroy() {
        AppLog.log("MultiPhotoSelectorFragment", "onDestroy()");
        imageLoader.destroy();
        imageLoader = null;
        selectedBorder = null;
        photoAdapter = null;
        albums = null;
        selectedPhotos = null;

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLog.log("MultiPhotoSelectorFragment", "onDestroyView()");
        countTextView = null;
        selectedScrollView = null;

        selectedContainer = null;
        countButton = null;
        photoGrid = null;
        // Fresh managers for the next view: one attached to the old grid can't join a new one.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), getColumnCount());
        albums.clear();

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.log("MultiPhotoSelectorFragment", "onPause()");
        imageLoader.setPauseWork(false);
        imageLoader.setExitTasksEarly(true);
        imageLoader.flushCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("MultiPhotoSelectorFragment", "onResume()");
        locked = false;
        imageLoader.setExitTasksEarly(false);

        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

}
