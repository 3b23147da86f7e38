/*
 * Shows app entries, each stored as a map of strings, as rows in a list. getView copies four map
 * values into text views through a holder cached in the row's tag. The inflater is a static field,
 * so every instance uses the one set by the most recent constructor.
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

public class DownloadAppsAdapter extends BaseAdapter {

	public ArrayList<HashMap<String, String>> vAppsList = null;
	/**
	 * Static, so it is shared by all instances and is overwritten each time an instance is
	 * constructed.
	 */
	private static LayoutInflater inflater = null;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = 2;
	private Activity activity;

	public DownloadAppsAdapter(Activity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vAppsList = new ArrayList<HashMap<String, String>>();
	}

	public void addItem(final HashMap<String, String> map) {
		vAppsList.add(map);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports type 0, so all rows share one recycle pool even though the type count
		// is 2.
		return TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public int getCount() {
		return vAppsList.size();
	}

	public Object getItem(int position) {
		return vAppsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		int rowType = getItemViewType(position);
		System.out.println("getView " + position + " " + convertView + " type = " + rowType);

		// An unchecked cast, because getItem returns Object; entries come only from addItem, which
		// takes this map type.
		HashMap<String, String> appsMap = (HashMap<String, String>) getItem(position);
		AppsViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.fragment_download_apps_row, null);
			holder = new AppsViewHolder(vi);
			vi.setTag(holder);
		} else{
			holder = (AppsViewHolder) vi.getTag();
		}

		// Each key must match what callers put in the map; a missing key makes get return null for
		// that view.
		holder.textViewAppsName.setText(appsMap.get("apps_name"));
		holder.textViewAppsSize.setText(appsMap.get("apps_size"));
		holder.textViewAppsPrice.setText(appsMap.get("apps_price"));
		// The key is read as apps_pont, so callers must store the point value under exactly that
		// spelling.
		holder.textViewAppsPoint.setText(appsMap.get("apps_pont"));

		return vi;
	}

	/**
	 * Caches the row's child views, which are looked up once when the row is inflated.
	 */
	public static class AppsViewHolder{
		TextView textViewAppsName;
		TextView textViewAppsSize;
		TextView textViewAppsPrice;
		TextView textViewAppsDesc;
		TextView textViewAppsPoint;
		ImageView imageView;

		public AppsViewHolder(View v){
			imageView = (ImageView) v.findViewById(R.id.imageView);
			
			textViewAppsName = (TextView) v.findViewById(R.id.textViewAppsName);
			textViewAppsSize = (TextView) v.findViewById(R.id.textViewAppsSize);
			textViewAppsPrice = (TextView) v.findViewById(R.id.textViewAppsPrice);
			textViewAppsDesc = (TextView) v.findViewById(R.id.textViewAppsDesc);
			textViewAppsPoint = (TextView) v.findViewById(R.id.textViewAppsPoint);
		}
	}
}
