/*
 * Lists the installed activities that accept a plain-text ACTION_SEND and shares the app's Play
 * Store link through whichever one the user taps. The adapter is built once from a PackageManager
 * query and reused by the click handler, so a tapped position maps to the same ResolveInfo that
 * was displayed. A target whose package name contains "facebook.katana" is routed to
 * FacebookShare. Every other target gets an explicit ACTION_SEND carrying a subject and the link.
 * Creating the view also shows the action bar and sets its title.
 */
package com.ixvobex.chat_and_dating.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FacebookShare;
import com.ixvobex.chat_and_dating.common.FcsFragment;

import java.util.List;

public class ShareFragment extends FcsFragment {

	/**
	 * Created on the first getShareAdapter call and kept for the fragment's lifetime, so the list
	 * and the click listener always see the same items.
	 */
	private ShareAdapter shareAdapter;
	private boolean textToShare;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share, null);

		ListView listView = (ListView)view.findViewById(R.id.shareListView);
		listView.setAdapter(getShareAdapter());
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShareAdapter adapter = getShareAdapter();
				// The position indexes the ResolveInfo array that getShareAdapter passed to the
				// adapter, which is why the cast to ResolveInfo holds.
				ResolveInfo info = (ResolveInfo) adapter.getItem(position);
				
				// This is a substring test, so any package name that merely contains this text
				// takes the FacebookShare path.
				if (info.activityInfo.packageName.contains("facebook.katana")) {
					FacebookShare.getInstance(ownerActivity).shareGooglePlayStoreDownloadLink();
	            } else {
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					// Naming the package and activity makes the intent explicit, so it goes
					// straight to the tapped app instead of opening a chooser.
					shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "CylerexSocial");
					shareIntent.putExtra(Intent.EXTRA_TEXT, getTextToShare());
					
					startActivity(shareIntent);
	            }
			}
		});
		
		setUpActionBar();
		
		return view;
	}
	
	
	/**
	 * The query uses the same action and MIME type as the intents sent on click, so every listed
	 * target can handle them. If nothing matches, the adapter gets an empty array and the list is
	 * empty.
	 */
	private ShareAdapter getShareAdapter() {
		if (shareAdapter == null) {
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");

			PackageManager pm = ownerActivity.getPackageManager();
			List<ResolveInfo> shareTargets = pm.queryIntentActivities(shareIntent, 0);
			shareAdapter = new ShareAdapter(ownerActivity, shareTargets.toArray());
		}
		
		return shareAdapter;
	}
	
	
	private void setUpActionBar() {
		// Enables the options menu before the action bar is shown and titled.
		setHasOptionsMenu(true);
		ownerActivity.getSupportActionBar().show();
		
		ownerActivity.getSupportActionBar().setTitle(R.string.nav_share);
	}

	@Override
	public void setFragmentName() {		
		activityCallbacks.onFragmentSelected("Share");
	}



	/**
	 * Returns a fixed Play Store URL, so every non-Facebook target receives the same text.
	 */
	public String getTextToShare() {
		return "https://play.google.com/store/apps/details?id=com.ixvobex.chat_and_dating";
	}

}
