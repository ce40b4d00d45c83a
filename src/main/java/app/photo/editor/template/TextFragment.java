/*
 * Text entry built in code: onCreateView stacks an EditText over an OK button on a translucent
 * black layer, and the text is prefilled from the BUNDLE_INPUT_TEXT argument. Pressing OK sends
 * non-empty text and the field's current text colour to the listener from setListener. It then
 * pops the back stack, whether or not anything was sent.
 */
package app.photo.editor.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brivovia.photolib.R;

/**
 * Text input over the editor: an edit field (preset from BUNDLE_INPUT_TEXT) and OK, which hands
 * the text and its colour to the listener and closes the fragment.
 */
public class TextFragment extends Fragment {

    public interface OnTextListener {
        void onTextInput(String text, int color);
    }

    /**
     * May be null, and onDone then sends nothing.
     */
    private OnTextListener listener;
    private EditText input;

    public void setListener(OnTextListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // The 0xcc alpha leaves the screen below partly visible, and a clickable root consumes
        // taps so they don't reach the views underneath.
        root.setBackgroundColor(0xcc000000);
        root.setClickable(true);
        input = new EditText(getContext());
        input.setHint(R.string.text_fragment_hint);
        // The colour set here is the one onDone reports unless it is changed afterwards.
        input.setTextColor(0xffffffff);
        if (getArguments() != null) {
            input.setText(getArguments().getString("BUNDLE_INPUT_TEXT"));
        }
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(getContext());
        ok.setText(R.string.text_fragment_ok);
        ok.setOnClickListener(v -> onDone());
        root.addView(ok);
        return root;
    }

    private void onDone() {
        String text = input.getText().toString();
        // Empty text is dropped without notice, but the fragment still closes.
        if (listener != null && text.length() > 0) {
            listener.onTextInput(text, input.getCurrentTextColor());
        }
        // The manager is null once the fragment is detached, and then nothing is popped.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
