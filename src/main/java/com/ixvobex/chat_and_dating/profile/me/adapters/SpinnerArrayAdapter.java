/*
 * Shows each EditDeleteItem in a spinner as a row with its icon and name. The constructor hands
 * the list to ArrayAdapter and also keeps it in items, which getView indexes by position to fill
 * the row.
 */
package com.ixvobex.chat_and_dating.profile.me.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.R;

import java.util.List;

public class SpinnerArrayAdapter extends ArrayAdapter {
    List<EditDeleteItem> items;

    public SpinnerArrayAdapter(@NonNull Context context, int resource, @NonNull List<EditDeleteItem> objects) {
        super(context, resource, objects);
        this.items = objects;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, with convertView ignored and no parent passed, so
        // each position costs one inflation.
        View row = inflater.inflate(R.layout.shout_edit_row, null);
        ImageView itemImage = (ImageView) row.findViewById(R.id.ivItemImage);

        TextView itemName = (TextView) row.findViewById(R.id.tvItemName);

        // position must be a valid index into items, or get throws.
        itemImage.setImageResource(items.get(position).imgRes);
        itemName.setText(items.get(position).name);

        return row;
    }
}
