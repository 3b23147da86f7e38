/*
 * Builds the settings screen as a list of seven text rows from string resources, with the app
 * version as a footer, and maps each tapped row position to an action. Rows open the mail app or
 * the feedback fragment, the passcode screen, the system notification settings, flip the love guru
 * preference, open the block list, or after a yes in a dialog clear stored messages or delete the
 * account. Fragments are pushed onto the back stack through ViewUtils. DeleteAccountTask asks the
 * server to delete the account and on result "1" hands over to MainPageActivity.
 * DeleteChatSessionTask sends chat session ids to the server and afterwards clears stored messages
 * and sends two broadcasts so chat views refresh.
 */
package com.ixvobex.chat_and_dating.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.environment.FcsEnvironment;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SettingsFragment extends FcsFragment {

	String[] settingItem;
	private List<String> mDataSourceList = new ArrayList<String>();
	private ListView settingListView;
	/**
	 * Holds a fragment between creation and launch; each branch sets it back to null after
	 * launching.
	 */
	Fragment toLaunchFragment = null;
	private static final String TAG = SettingsFragment.class.getName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The screen name is reported here, as setFragmentName below is empty.
		activityCallbacks.onFragmentSelected("SETTING_FRAGMENT");
		setupActionBar();

		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);

		// The array order fixes the positions 0 to 6 tested in the click listener, so reordering
		// rows means changing those branches too.
		settingItem = new String[] {
				getString(R.string.setting_item_suggestion),
				getString(R.string.setting_item_passcode),
				getString(R.string.setting_item_notify),
				getString(R.string.setting_item_loveguru),
				getString(R.string.setting_item_block),
				getString(R.string.setting_item_clear),
				getString(R.string.delete_my_account)
				};

		settingListView = (ListView) view
				.findViewById(R.id.fragmentSettingsList);

		SettingAdapter settingAdapter = new SettingAdapter( getActivity(),getActivity(), settingItem);
		
		TextView versionText = new TextView(ownerActivity);
		versionText.setText(FcsEnvironment.getAppVersion(ownerActivity));
		versionText.setGravity(Gravity.CENTER);
		versionText.setTextSize(17);
		
		// The footer is added before setAdapter, which older Android versions need; it sits at
		// position 7, which no branch handles, so tapping it does nothing.
		settingListView.addFooterView(versionText);
		
		settingListView.setAdapter(settingAdapter);

		settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 0) {
					// Only when this TaskUtils call returns false is the in-app feedback fragment
					// pushed instead.
					if(!TaskUtils.open_default_mail_app_to_send_suggestion_and_feedback(ownerActivity))
					{
						toLaunchFragment = new SettingsFeedbackFragment();
						getActivity().setTitle(R.string.suggestion_feedback);
						if (toLaunchFragment != null) {
							ViewUtils.launchFragmentKeepingInBackStack(
								getActivity(), toLaunchFragment);
							toLaunchFragment = null;
						}
					}
				}

				if (position == 1) {
					toLaunchFragment = new SetPasscodeFragment();
					getActivity().setTitle(R.string.passcode);
					if (toLaunchFragment != null) {
						ViewUtils.launchFragmentKeepingInBackStack(
								getActivity(), toLaunchFragment);
						toLaunchFragment = null;
					}
				}
				
				// The app has no notification screen of its own, so the phone's notification
				// settings for this app open: EXTRA_APP_PACKAGE names the app from Android 8 on,
				// app_package and app_uid before it.
				if (position == 2) {
					startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
							.putExtra(Settings.EXTRA_APP_PACKAGE, ownerActivity.getPackageName())
							.putExtra("app_package", ownerActivity.getPackageName())
							.putExtra("app_uid", ownerActivity.getApplicationInfo().uid));
				}

				if (position == 3) {
					// Flips the stored flag, then notifyDataSetChanged redraws the rows so the row
					// can show the new state.
					UserPreferences.setLoveGuruEnable(ownerActivity, !UserPreferences.isLoveGuruEnabled(ownerActivity));
					settingAdapter.notifyDataSetChanged();
				}
				
				if (position == 4) {
					toLaunchFragment = new SettingsBlocklistFragment();
					getActivity().setTitle(R.string.block_list);
					if (toLaunchFragment != null) {
						ViewUtils.launchFragmentKeepingInBackStack(
								getActivity(), toLaunchFragment);
						toLaunchFragment = null;
					}
				}
				
				if (position == 5) {
					
					new AlertDialog.Builder(getActivity())
					.setMessage(getString(R.string.setting_cleat_chat_confirmation))
					.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
						                    
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The database delete and the broadcast run on a thread of their own,
							// off the UI thread.
							new Thread( new Runnable() {

								@Override
								public void run() {
						
									//DB call
									DBRequestHandler
											.deleteMessageThatsOlderthenThreeDays(ownerActivity);
			
									// broadcast to chat list to update chat list
									Intent intent = new Intent("data changed");
									intent.putExtra(
											"chat session message udpated", true);
									ownerActivity.sendBroadcast(intent);
						
								}
							}).start();
			
				
							
						}
					})
					.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
								
				}
				
				if (position == 6) {
					
					new AlertDialog.Builder(getActivity())
					.setMessage(getString(R.string.delete_my_account_message))
					.setPositiveButton(android.R.string.yes,new DialogInterface.OnClickListener() {
						                    
						@Override
						public void onClick(DialogInterface dialog, int which) {
				 			// No parameters are passed; doInBackground only needs the stored
				 			// token.
				 			new DeleteAccountTask(ownerActivity).execute();		 			
							
						}
					})
					.setNegativeButton(android.R.string.no,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setIcon(android.R.drawable.ic_dialog_alert).show();
						
				}		
			}
		});

		// The field is null here unless a fragment was left in it, since each branch clears it
		// after launching.
		if (toLaunchFragment != null)
			ViewUtils.launchFragmentKeepingInBackStack(ownerActivity,
					toLaunchFragment);
		return view;
	}

	private void setupActionBar() {
		ownerActivity.getSupportActionBar().show();
		ownerActivity.getSupportActionBar().setTitle(
				getString(R.string.action_settings));
	}

	@Override
	public void setFragmentName() {
		
	}
	
	class DeleteChatSessionTask extends
	CustomAsyncTask<String, Void, JSONObject> {

Context mContext;
int[] csIds;

/**
 * The Integer list is copied into an int array for ChatRequestHandler; an empty list gives an
 * empty array.
 */
public DeleteChatSessionTask(Context context, List<Integer> csIds) {
super(context);
this.mContext = context;
this.csIds=new int[csIds.size()];
for(int i=0; i<csIds.size(); i++)
	this.csIds[i]=csIds.get(i);

}

@Override
protected JSONObject doInBackground(String... params) {

	return ChatRequestHandler.deleteMultipleChatSession(UserPreferences.getToken(mContext),csIds);
	
}
@Override
protected void onPostExecute(JSONObject json) {
super.onPostExecute(json);
try{
	Log.d(TAG, "JSON SubmitMessageTask" + json);		
	// The success toast shows for any response, as json is not read here.
	Toast.makeText(ownerActivity,getString(R.string.setting_cleat_chat_success) ,Toast.LENGTH_SHORT).show();
	
	DBRequestHandler
	.deleteMessageThatsOlderthenThreeDays(ownerActivity);

	// broadcast to chat list to update chat list
	Intent intent = new Intent("data changed");
	intent.putExtra(
			"chat session message udpated", true);
	ownerActivity.sendBroadcast(intent);	
	
	// This second broadcast goes through LocalBroadcastManager, so only receivers in this app
	// process get it, unlike the sendBroadcast call above.
	Intent updateUiIntent = new Intent("com.ixvobex.chat_and_dating.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI");
	LocalBroadcastManager.getInstance(ownerActivity).sendBroadcast(updateUiIntent);
	
	
}catch (Exception e) {
		e.printStackTrace();
	}
}

}
	
class DeleteAccountTask extends
	CustomAsyncTask<String, Void, JSONObject> {

Context mContext;

public DeleteAccountTask(Context context) {
super(context);
this.mContext = context;

}

@Override
protected JSONObject doInBackground(String... params) {

	return ServerRequestHandler.deleteAccount(UserPreferences.getToken(mContext));
	
}
@Override
protected void onPostExecute(JSONObject json) {
super.onPostExecute(json);
try{
	
	// The result is compared as the string "1"; a null json, a missing key or a context that is
	// not MainPageActivity throws, and the catch only prints it, so no toast appears.
	if(json.getString("result").equals("1"))
	{	
		((MainPageActivity)mContext).handleDeleteAccount();		
	}
	else
	{
		// Any other result shows a retry message and the account stays.
		Toast.makeText(ownerActivity,ownerActivity.getString(R.string.error_try_again),Toast.LENGTH_SHORT).show();
		
	}
}catch (Exception e) {
		e.printStackTrace();
	}
}

}

}
