package app.editor;

/**
 * A screen that can open the device's own gallery app to pick a photo.
 */
public interface EditorActivity {
    void openGallery();
}
