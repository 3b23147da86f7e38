/*
 * Shows ways to earn points as list rows. Each entry is a map of strings holding an icon resource
 * id, a title and a point value. The adapter reuses the buy-points row layout, so the holder binds
 * these values to that layout's views. The inflater is static and is reset by each constructor.
 */
package com.ixvobex.chat_and_dating.point.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvobex.chat_and_dating.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EarnFreePointAdapter extends BaseAdapter {

	public ArrayList<HashMap<String, String>> vEarnPointList = null;
	private static LayoutInflater inflater = null;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = 2;
	private Activity activity;

	public EarnFreePointAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vEarnPointList = new ArrayList<HashMap<String, String>>();
	}

	public void addItem(final HashMap<String, String> item) {
		vEarnPointList.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public int getCount() {
		return vEarnPointList.size();
	}

	public Object getItem(int position) {
		return vEarnPointList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		int rowType = getItemViewType(position);
		System.out.println("getView " + position + " " + convertView + " type = " + rowType);

		HashMap<String, String> earnPointsMap = (HashMap<String, String>) getItem(position);
		EarnPointViewHolder holder;
		if (convertView == null) {
			// Uses the same row layout as BuyPointAdapter, so the holder below must look up that
			// layout's view ids.
			vi = inflater.inflate(R.layout.fragment_buy_points_row, null);
			holder = new EarnPointViewHolder(vi);
			vi.setTag(holder);
		} else{
			holder = (EarnPointViewHolder) vi.getTag();
		}

		// point_icon must hold a decimal integer resource id; if the value is null or not numeric,
		// Integer.parseInt throws NumberFormatException out of getView.
		holder.image_viw_icon.setImageResource(Integer.parseInt(earnPointsMap.get("point_icon")));
		holder.textView_title.setText(earnPointsMap.get("point_title"));
		holder.textView_points.setText(earnPointsMap.get("point_value"));

		return vi;
	}

	public static class EarnPointViewHolder{
		TextView textView_title;
		TextView textView_points;
		ImageView image_viw_icon;

		public EarnPointViewHolder(View v){
			// The title goes into the layout's textView_points view and the point value into
			// textView_dollar.
			image_viw_icon = (ImageView) v.findViewById(R.id.image_viw_coins);
			textView_title = (TextView) v.findViewById(R.id.textView_points);
			textView_points = (TextView) v.findViewById(R.id.textView_dollar);
		}
	}
}
