/*
 * Plain holder of one native ad cell's views, filled by the caller and read by NativeAdBinder,
 * which uses only adLayout.
 */
package app.editor.ads.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;

/**
 * The views of one native ad cell.
 */
public class NativeAdHolder {
    public TextView titleView;
    public TextView socialContextView;
    public TextView callToActionButton;
    public View mediaView;
    public ViewGroup adChoicesContainer;
    public NativeAdLayout adLayout;
}
