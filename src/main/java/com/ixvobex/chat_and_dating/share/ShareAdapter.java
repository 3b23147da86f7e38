/*
 * Adapts an array of ResolveInfo objects typed as Object. Each row is the platform's one-line text
 * layout, showing the app's label with its icon drawn to the left.
 */
package com.ixvobex.chat_and_dating.share;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The share targets: one row per ResolveInfo, with the app's icon and label.
 */
public class ShareAdapter extends ArrayAdapter<Object> {

	private final PackageManager packageManager;

	public ShareAdapter(AppCompatActivity activity, Object[] items) {
		// simple_list_item_1 is a single TextView, which is why super.getView can be cast to
		// TextView.
		super(activity, android.R.layout.simple_list_item_1, items);
		packageManager = activity.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Every item must be a ResolveInfo. Any other object makes this cast throw.
		ResolveInfo info = (ResolveInfo) getItem(position);
		view.setText(info.loadLabel(packageManager));
		Drawable icon = info.loadIcon(packageManager);
		// setCompoundDrawables draws a drawable only within the bounds it has, so each icon is
		// given a 96-by-96 pixel box first.
		icon.setBounds(0, 0, 96, 96);
		view.setCompoundDrawables(icon, null, null, null);
		view.setCompoundDrawablePadding(24);
		return view;
	}
}
