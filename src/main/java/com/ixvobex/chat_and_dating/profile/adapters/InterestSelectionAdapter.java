/*
 * Binds a list of interest items to rows that each show the item's name and a radio button checked
 * from the item's selected flag.
 */
package com.ixvobex.chat_and_dating.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.profile.commons.Interests;

import java.util.List;

public class InterestSelectionAdapter extends BaseAdapter {

    /**
     * Fetched lazily from the context on the first getView call and reused afterwards.
     */
    private LayoutInflater inflater ;

    Context context;
    List<Interests.InterestItem> items;

    public InterestSelectionAdapter(Context context, List<Interests.InterestItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the row rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflate the layout for every list view row , according to the received position
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is; both the name and the check state are rewritten below,
        // so it shows nothing left over from its earlier position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.interest_selection_list_row, null);

        // Set corresponding data
        TextView TvInterest = (TextView) convertView.findViewById(R.id.textViewInterestName);
        TvInterest.setText(items.get(position).getName());

        RadioButton radioButton = (RadioButton)convertView.findViewById(R.id.radioButtonInterest);
        // Set on every bind from the item's flag, so a recycled row never keeps the check of its
        // previous item.
        radioButton.setChecked(items.get(position).isSelected());

        return convertView;
    }
}
