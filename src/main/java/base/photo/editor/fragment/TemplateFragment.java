/*
 * Inflates the home layout and hands the created view to onViewReady, which does nothing here and
 * is meant to be overridden.
 */
package base.photo.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivovia.photolib.R;

/**
 * The fragment of the home screen: an area for the ad container (adv_ll). Subclasses fill it in
 * onViewReady, which runs once the view is in the activity's view tree.
 */
public class TemplateFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment manager adds the view to its container before this call.
        onViewReady(view);
    }

    protected void onViewReady(View view) {
    }
}
