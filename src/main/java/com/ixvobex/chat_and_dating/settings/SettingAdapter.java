package com.ixvobex.chat_and_dating.settings;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the settings list: one line of text per entry of settingItem.
 */
public class SettingAdapter extends ArrayAdapter<String> {

	public SettingAdapter(Context context, Activity activity, String[] settingItem) {
		super(context, android.R.layout.simple_list_item_1, settingItem);
	}

}
