/*
 * Creates the shared InterstitialManager and NativeAdManager in initAds, releases them in
 * onDestroy and supplies an AdFragment. Numeric type codes resolve to this package's activities
 * through the static getActivityClass, to which the instance getEditorClass forwards. Menu items
 * with known ids each hand one package name to AppStoreUtils.openApp, and every other item goes to
 * the base handler.
 */
package com.brivovia.photolib;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.editor.HomeBaseActivity;
import app.editor.ads.InterstitialManager;
import app.editor.ads.nativead.NativeAdManager;

import com.velsavex.corephoto.support.AppStoreUtils;
import com.brivovia.photolib.fragments.AdFragment;

public class HomeActivity extends HomeBaseActivity {

    @Override
    protected Class<?> getEditorClass(int type) {
        return getActivityClass(type);
    }

    @Override
    protected Fragment createFragment() {
        return new AdFragment();
    }

    @Override
    protected void initAds() {
        // GalleryActivity and PhotoPreviewActivity read these managers through getInstance() and
        // getAd(), and skip their ad when those return null.
        InterstitialManager.init(this);
        NativeAdManager.init(this);
    }

    @Override
    public void onDestroy() {
        // The managers are released before super.onDestroy, mirroring their creation in initAds.
        InterstitialManager.release();
        NativeAdManager.release();
        super.onDestroy();
    }

    /**
     * Public and static so callers without a HomeActivity instance can resolve a type code; codes
     * not listed return null, which callers must handle.
     */
    public static Class<?> getActivityClass(int type) {
        switch (type) {
            case 102:
                return ZoomEditorActivity.class;
            case 103:
                return BlurEditorActivity.class;
            case 104:
                return PipEditorActivity.class;
            case 105:
                return StickerEditorActivity.class;
            case 107:
                return FiltersEditorActivity.class;
            case 202:
                return ShapeEditorActivity.class;
            case 203:
                return TextEditorActivity.class;
            case 204:
                return FrameEditorActivity.class;
            case 301:
                return MultiPhotoSelectorActivity.class;
            case 302:
                return SplashScreen.class;
            case 303:
                return TemplateActivity.class;
            case 304:
                return GalleryActivity.class;
            case 306:
                return AboutActivity.class;
            default: return null;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        String packageName = null;
        if (id == R.id.btn_editor_insta_mirror) {
            packageName = "com.example.instamirror";
        } else if (id == R.id.btn_editor_insta_blur) {
            packageName = "com.example.instablur";
        } else if (id == R.id.btn_editor_insta_blender) {
            packageName = "com.example.instablender";
        } else if (id == R.id.btn_editor_square_video) {
            packageName = "com.brivovia.squarevideo";
        } else if (id == R.id.btn_editor_video_collage) {
            packageName = "com.brivovia.videocollage";
        } else if (id == R.id.btn_editor_photo_collage) {
            packageName = "com.brivovia.photocollage";
        } else if (id == R.id.btn_editor_photo_slideshow) {
            packageName = "com.brivovia.photoslideshow";
        } else {
            super.onMenuItemClick(item);
            return true;
        }

        AppStoreUtils.openApp(this, null, packageName);
        return true;
    }
}
