// Stand-in for the emojicon library (not served here): a grid of unicode emoji; a tap hands the emoji
// to the nearest parent fragment, or else the activity, that implements OnEmojiconClickedListener.
package com.rockerhieu.emojicon;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    // Code point ranges: smileys, hand gestures, hearts; then single ones.
    private static final int[][] RANGES = {{0x1F600, 0x1F64F}, {0x1F44A, 0x1F450}, {0x1F493, 0x1F49F}};
    private static final int[] SINGLES = {0x2764, 0x2B50, 0x1F525, 0x1F389, 0x1F381, 0x1F339, 0x1F31E, 0x1F308};

    /**
     * The same fixed list goes into every grid, whereas the library's grid fragment shows the
     * emojicons of the one category it is created with.
     */
    static List<Emojicon> emojicons() {
        List<Emojicon> list = new ArrayList<>();
        for (int[] range : RANGES)
            for (int cp = range[0]; cp <= range[1]; cp++)
                list.add(new Emojicon(new String(Character.toChars(cp))));
        for (int cp : SINGLES)
            list.add(new Emojicon(new String(Character.toChars(cp))));
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics()));
        final List<Emojicon> emojicons = emojicons();
        grid.setAdapter(new ArrayAdapter<Emojicon>(getContext(), 0, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                cell.setTextColor(Color.BLACK);
                cell.setGravity(Gravity.CENTER);
                cell.setText(getItem(position).getEmoji());
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            OnEmojiconClickedListener listener = EmojiconsFragment.findListener(this, OnEmojiconClickedListener.class);
            if (listener != null)
                listener.onEmojiconClicked(emojicons.get(position));
        });
        return grid;
    }
}
