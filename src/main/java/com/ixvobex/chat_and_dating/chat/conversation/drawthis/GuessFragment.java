/*
 * Builds the guess page from the arguments packed by newInstance: the drawing's image name, the
 * keyword and the csid. onCreateView loads the drawing, shows a hint built from the keyword's
 * length, and wires the button to compare the typed guess with the keyword. A match sends the
 * correct-guess message for that csid, shows a toast and pops the back stack. A miss only shows a
 * toast.
 */
package com.ixvobex.chat_and_dating.chat.conversation.drawthis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

/**
 * The guess page of the draw-and-guess game: shows a received drawing and takes guesses. A right
 * guess is sent to the drawer as a correct-guess message and closes the page.
 */
public class GuessFragment extends FcsFragment {

    /**
     * The values go into the fragment's argument Bundle, where onCreateView reads them back. The
     * csid is passed on unchanged to the correct-guess message.
     */
    public static FcsFragment newInstance(String language, String keyword, String drawItemName, int csid) {
        GuessFragment fragment = new GuessFragment();
        Bundle args = new Bundle();
        args.putString("language", language);
        args.putString("keyword", keyword);
        args.putString("drawItemName", drawItemName);
        args.putInt("csid", csid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guess, container, false);
        // A missing keyword falls back to empty instead of null, so length() and trim() below
        // cannot throw.
        final String keyword = getArguments().getString("keyword", "");
        new FcsImageLoader().displayImage(ownerActivity, getArguments().getString("drawItemName"), (ImageView) view.findViewById(R.id.guessImageView));
        ((TextView) view.findViewById(R.id.guessHintText)).setText(getString(R.string.guess_hint, keyword.length()));
        final EditText guessEditText = (EditText) view.findViewById(R.id.guessEditText);
        view.findViewById(R.id.guessButton).setOnClickListener(v -> {
            // Both sides are trimmed and case is ignored, so " Cat " matches "cat". Spaces inside
            // the word still have to match.
            if (guessEditText.getText().toString().trim().equalsIgnoreCase(keyword.trim())) {
                TaskUtils.sendDrawGameCorrectMessage(ownerActivity, getArguments().getInt("csid"), getString(R.string.guess_correct_message, keyword));
                Toast.makeText(ownerActivity, getString(R.string.guess_correct), Toast.LENGTH_SHORT).show();
                // Popping the back stack closes this page only after a right guess. A wrong guess
                // leaves it open for another try.
                ownerActivity.getSupportFragmentManager().popBackStack();
            } else {
                Toast.makeText(ownerActivity, getString(R.string.guess_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
