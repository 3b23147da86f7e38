/*
 * Adapts Point records to list rows, writing each one's earned amount and earned date into a
 * single redemption sentence. The owning fragment fills it through clear and addAll.
 */
package com.ixvobex.chat_and_dating.point;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.Point;

public class PointHistoryAdapter extends ArrayAdapter<Point> {

    public PointHistoryAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every position, without reusing convertView and without a
        // parent.
        View rowView = LayoutInflater.from(getContext()).inflate(R.layout.point_history_list_row, null);
        TextView textView = (TextView) rowView.findViewById(R.id.pointHistoryTextView);
        textView.setText(getItem(position).getEarnedAmount() + " points has been redeemed successfully on " + getItem(position).getEarnedDate());
        return rowView;
    }
}
