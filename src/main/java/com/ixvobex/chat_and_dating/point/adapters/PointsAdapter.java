/*
 * Lists items with position 0 drawn as a disabled header row and every other position drawn with a
 * second layout. getView inflates a new view on every call and doesn't use convertView.
 */
package com.ixvobex.chat_and_dating.point.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvobex.chat_and_dating.R;

import java.util.List;

public class PointsAdapter extends ArrayAdapter{
	int resourceId;
	List items;
	LayoutInflater inflater;

	public PointsAdapter(Context context, int resourceId, List items) {
		super(context, resourceId, items);
		this.resourceId=resourceId;
		this.items=items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		
		// Fetched lazily on the first getView and kept for later calls.
		if (inflater == null) {
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		// The header row appends the item's text to the layout's preset text after a space; other
		// rows show the item's text alone.
		if (position == 0) {
			rowView=inflater.inflate(R.layout.point_list_row, null);
			TextView tv=(TextView)rowView.findViewById(R.id.textViewRow1);
			tv.setText(tv.getText().toString()+" "+items.get(position).toString());
		}else{
			rowView=inflater.inflate(R.layout.point_list_row_2, null);
			TextView textViewRow2 = (TextView)rowView.findViewById(R.id.textViewRow2);
			textViewRow2.setText(items.get(position).toString());
		}

		return rowView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled for each position.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// The header row can't be clicked or selected; all other positions can.
		if (position == 0) {
			return false;
		}
		return true;
	}
}
