// Stand-in for the emojicon library (not served here): the emoji panel, a backspace key above an
// EmojiconGridFragment; the key calls the nearest OnEmojiconBackspaceClickedListener.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    // A framework id keeps the grid's container id the same when the fragments are restored.
    private static final int GRID_CONTAINER = android.R.id.widget_frame;

    // Every emoji is drawn by the system font, so the flag changes nothing here.
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        return new EmojiconsFragment();
    }

    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null)
            return;
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    static <T> T findListener(Fragment fragment, Class<T> type) {
        for (Fragment f = fragment.getParentFragment(); f != null; f = f.getParentFragment())
            if (type.isInstance(f))
                return type.cast(f);
        return type.isInstance(fragment.getActivity()) ? type.cast(fragment.getActivity()) : null;
    }

    /**
     * Builds a single grid under the backspace key, whereas the library's panel pages its emoji by
     * category, with tabs and a recents page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        Button backspace = new Button(getContext());
        backspace.setText("\u232B");
        backspace.setOnClickListener(v -> {
            OnEmojiconBackspaceClickedListener listener = findListener(this, OnEmojiconBackspaceClickedListener.class);
            if (listener != null)
                listener.onEmojiconBackspaceClicked(v);
        });
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyParams.gravity = Gravity.END;
        panel.addView(backspace, keyParams);
        FrameLayout gridContainer = new FrameLayout(getContext());
        gridContainer.setId(GRID_CONTAINER);
        panel.addView(gridContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return panel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getChildFragmentManager().findFragmentById(GRID_CONTAINER) == null)
            getChildFragmentManager().beginTransaction().add(GRID_CONTAINER, new EmojiconGridFragment()).commit();
    }
}
