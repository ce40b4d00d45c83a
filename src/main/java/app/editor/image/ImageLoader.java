/*
 * Base of thumbnail loaders. loadImage serves a cached bitmap at once; otherwise it shows the
 * empty image and either decodes through processBitmap on the spot or, while paused, queues the
 * request per view. setPauseWork(false) replays the queue in request order, setExitTasksEarly
 * drops the queue and stops new decoding, and destroy detaches the cache. The state is
 * unsynchronised, so all calls must come from one thread.
 */
package app.editor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads thumbnails into image views through a memory cache. Loading runs on the calling (UI)
 * thread; while work is paused, requests wait and run when it resumes, the newest one per view.
 */
public abstract class ImageLoader {
    protected final Context context;
    protected final int imageSize;
    protected final BitmapFactory.Options options;

    private ThumbnailCache cache;
    private Bitmap emptyBitmap;
    private boolean pauseWork;
    private boolean exitTasksEarly;
    /**
     * Keyed by view, so a recycled view keeps only its newest request; the linked map keeps the
     * order in which requests came.
     */
    private final Map<ImageView, Object[]> pending = new LinkedHashMap<>();

    public ImageLoader(Context context, int imageSize, BitmapFactory.Options options) {
        this.context = context;
        this.imageSize = imageSize;
        this.options = options;
    }

    /**
     * Makes the bitmap the data describes, or null.
     */
    protected abstract Bitmap processBitmap(Object[] data);

    public void setEmptyResource(int drawableId) {
        emptyBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    public void setImageCache(FragmentManager fragmentManager, ThumbnailCache.ThumbnailConfig config) {
        cache = ThumbnailCache.get(config);
    }

    public void loadImage(String key, Object[] data, ImageView imageView) {
        // Drops any queued request for this view first, so an older request cannot later overwrite
        // this image.
        pending.remove(imageView);
        Bitmap bitmap = cache == null ? null : cache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // With no empty resource set this is null, which clears the view until the bitmap arrives.
        imageView.setImageBitmap(emptyBitmap);
        if (pauseWork) {
            pending.put(imageView, new Object[]{key, data});
        } else if (!exitTasksEarly) {
            load(key, data, imageView);
        }
    }

    private void load(String key, Object[] data, ImageView imageView) {
        Bitmap bitmap = processBitmap(data);
        if (bitmap == null) {
            // A failed decode leaves the empty image and caches nothing, so the next request for
            // the key tries again.
            return;
        }
        if (cache != null) {
            cache.put(key, bitmap);
        }
        imageView.setImageBitmap(bitmap);
    }

    public void setPauseWork(boolean pauseWork) {
        this.pauseWork = pauseWork;
        if (!pauseWork) {
            // The map is copied and cleared before the loads run, so it stays empty while they
            // execute.
            Map<ImageView, Object[]> requests = new LinkedHashMap<>(pending);
            pending.clear();
            for (Map.Entry<ImageView, Object[]> request : requests.entrySet()) {
                // Checked for every request rather than once, before each decode.
                if (!exitTasksEarly) {
                    load((String) request.getValue()[0], (Object[]) request.getValue()[1], request.getKey());
                }
            }
        }
    }

    /**
     * While set, requests that are not cached are dropped.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        if (exitTasksEarly) {
            pending.clear();
        }
    }

    /**
     * The cache lives in memory only: nothing to write out.
     */
    public void flushCache() {
    }

    public void destroy() {
        pending.clear();
        cache = null;
    }
}
