/*
 * Process-wide registry of named LRU thumbnail caches. The first get for a name builds the cache
 * from its config, and every later get with that name returns the same cache, whatever the config
 * passed then says.
 */
package app.editor.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory thumbnail cache, one per name for the whole process, so a screen that is created again
 * finds its thumbnails.
 */
public class ThumbnailCache extends LruCache<String, Bitmap> {
    private static final Map<String, ThumbnailCache> CACHES = new HashMap<>();

    public static class ThumbnailConfig {
        final String name;
        float cacheSizePercent = 0.1f;

        public ThumbnailConfig(Context context, String name) {
            this.name = name;
        }

        /**
         * The share of the app's maximum heap the cache may fill, e.g. 0.25f.
         */
        public void setCacheSizePercent(float percent) {
            cacheSizePercent = percent;
        }
    }

    private ThumbnailCache(int maxKilobytes) {
        super(maxKilobytes);
    }

    static synchronized ThumbnailCache get(ThumbnailConfig config) {
        ThumbnailCache cache = CACHES.get(config.name);
        if (cache == null) {
            // The limit is in kilobytes: the default 0.1 of a 256 MB heap is 26843545.6 / 1024,
            // which rounds to 26214 KB.
            cache = new ThumbnailCache(Math.round(config.cacheSizePercent * Runtime.getRuntime().maxMemory() / 1024));
            CACHES.put(config.name, cache);
        }
        return cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Kilobytes, at least 1, to match the unit of the limit.
        return Math.max(1, bitmap.getByteCount() / 1024);
    }
}
