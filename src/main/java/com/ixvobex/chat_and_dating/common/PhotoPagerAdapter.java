package com.ixvobex.chat_and_dating.common;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

	private LayoutInflater mLayoutInflater;
	private Activity mContext;
	private FcsImageLoader imageLoader;
	private List<String> paths = new ArrayList<>();

	public PhotoPagerAdapter(Activity context, List<String> paths) {
		mContext = context;
		this.paths = paths;

		mLayoutInflater = LayoutInflater.from(mContext);
		imageLoader = new FcsImageLoader();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = mLayoutInflater.inflate(R.layout.item_pager, container, false);

		ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_pager);

		String path = paths.get(position);

		if (TaskUtils.isAnImage(path)) {
			imageView.setImageURI(Uri.parse(path));
		} else {
			imageLoader.displayImage(mContext, path, imageView);
		}

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mContext instanceof MainPageActivity) {
					if (!mContext.isFinishing()) {
						mContext.onBackPressed();
					}
				}
			}
		});

		container.addView(itemView);

		return itemView;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
