/*
 * Shows a list of BuyPoint entries as rows, each with a description and a price formatted in
 * dollars. Entries arrive through addItem, addSeparatorItem or addAll, and each of these tells the
 * list to redraw. addSeparatorItem also records the entry's index in a sorted set, and
 * getItemViewType reports those indices as a second row type. getView reuses recycled rows through
 * a view holder stored in each row's tag.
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
import com.ixvobex.chat_and_dating.common.BuyPoint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class BuyPointAdapter extends BaseAdapter {

	public ArrayList<BuyPoint> buyPoints = new ArrayList<BuyPoint>();
	/**
	 * The inflater of this adapter's own Activity.
	 */
	private LayoutInflater inflater = null;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = 2;
	/**
	 * Holds indices into buyPoints that were recorded by addSeparatorItem; getItemViewType checks
	 * a position against this set.
	 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	private Activity activity;

	public BuyPointAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(final BuyPoint item) {
		buyPoints.add(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final BuyPoint item) {
		buyPoints.add(item);
		// save separator position
		mSeparatorsSet.add(buyPoints.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Returning 2 makes the ListView keep one recycle pool per row type, so any value from
		// getItemViewType must be 0 or 1.
		return TYPE_MAX_COUNT;
	}

	public int getCount() {
		return buyPoints.size();
	}

	public BuyPoint getItem(int position) {
		return buyPoints.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		int rowType = getItemViewType(position);
		System.out.println("getView " + position + " " + convertView + " type = " + rowType);

		BuyPoint latestUpdate = getItem(position);
		PointViewHolder holder;
		// A new row is inflated and its child views are looked up once; a recycled row already
		// carries that holder in its tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.fragment_buy_points_row, null);
			holder = new PointViewHolder(vi);
			vi.setTag(holder);
		} else{
			holder = (PointViewHolder) vi.getTag();
		}

		// The quoted dollar sign is printed literally and the price always shows two decimals, so
		// 4.5 formats as $4.50; the decimal separator follows the default locale.
		DecimalFormat formatOfDecimal = new DecimalFormat("'$'0.00");

		holder.textView_points.setText(latestUpdate.getPointDescription());
		holder.textView_dollar.setText(formatOfDecimal.format(latestUpdate.getPointPrice()));

		return vi;
	}

	public void addAll(List<BuyPoint> items) {
		// Replaces the whole list instead of appending to it.
		buyPoints.clear();
		buyPoints.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	public static class PointViewHolder{
		TextView textView_points;
		TextView textView_dollar;
		ImageView image_viw_coins;

		public PointViewHolder(View v){
			image_viw_coins = (ImageView) v.findViewById(R.id.image_viw_coins);
			textView_points = (TextView) v.findViewById(R.id.textView_points);
			textView_dollar = (TextView) v.findViewById(R.id.textView_dollar);
		}
	}
}
