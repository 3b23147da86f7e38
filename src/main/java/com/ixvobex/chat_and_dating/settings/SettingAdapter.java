package com.ixvobex.chat_and_dating.settings;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

/**
 * Rows of the settings list: one line of text per entry of settingItem.
 */
public class SettingAdapter extends ArrayAdapter<String> {

	public SettingAdapter(Context context, Activity activity, String[] settingItem) {
		super(context, android.R.layout.simple_list_item_1, settingItem);
	}

	/** The Love Guru row says whether Love Guru is on or off. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		if (getItem(position).equals(getContext().getString(R.string.setting_item_loveguru))) {
			row.setText(UserPreferences.isLoveGuruEnabled(getContext()) ? R.string.setting_loveguru_on : R.string.setting_loveguru_off);
		}
		return row;
	}

}
