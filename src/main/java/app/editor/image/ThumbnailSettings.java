/*
 * Static flag set once by init from the core count; until init runs it reads false.
 */
package app.editor.image;

/**
 * Thumbnail loading policy of the photo selector.
 */
public class ThumbnailSettings {
    private static boolean scrollBlocked;

    /**
     * Devices with four cores or more keep loading thumbnails during a fling.
     */
    public static void init() {
        // An eight-core device sets it, while a dual-core one clears it.
        scrollBlocked = Runtime.getRuntime().availableProcessors() >= 4;
    }

    /**
     * Whether a fling leaves thumbnail loading running instead of pausing it.
     */
    public static boolean isScrollBlocked() {
        return scrollBlocked;
    }
}
