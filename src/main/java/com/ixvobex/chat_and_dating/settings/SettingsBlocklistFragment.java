/*
 * Fetches the blocked users from the server when the view is created. Their ids go into uids and
 * their nicknames into the list adapter, index for index. A tap confirms by name, then
 * UnblockUserTask asks the server to unblock. Only after the server confirms is the user deleted
 * locally, announced by broadcast and removed from both lists.
 */
package com.ixvobex.chat_and_dating.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetBlockUserListResponse;
import com.cylerex.json.UnblockUserResponse;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The users this user blocked (server list); a tap asks, then unblocks on the server and here.
 */
public class SettingsBlocklistFragment extends FcsFragment {

	/**
	 * Parallel to the adapter's nicknames: index i in uids is the id of the name in row i. Every
	 * add and remove must touch both lists at the same index.
	 */
	private final List<String> uids = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView noItemView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_block_list, container, false);
		noItemView = (TextView) view.findViewById(R.id.tvNoBlockedUser);
		ListView listView = (ListView) view.findViewById(R.id.blockListView);
		// Created empty. GetBlockListTask fills it after the server answers.
		adapter = new ArrayAdapter<String>(ownerActivity, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				ViewUtils.show_alert_with_yes_no_button(ownerActivity,
						getString(R.string.unblock_user_confirmation, adapter.getItem(position)),
						getString(R.string.unblock), getString(R.string.cancel), true, new DialogCallback() {
							@Override
							public void OnPressedYesButton() {
								// The id is read by the tapped position at the moment Yes is
								// pressed.
								new UnblockUserTask(ownerActivity).execute(uids.get(position));
							}

							@Override
							public void OnPressedNoButton() {
							}
						});
			}
		});
		// Started on every onCreateView call. The list stays empty until onPostExecute runs.
		new GetBlockListTask(ownerActivity).execute();
		return view;
	}

	class GetBlockListTask extends CustomAsyncTask<Void, Void, GetBlockUserListResponse> {

		Context mContext;

		GetBlockListTask(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		protected GetBlockUserListResponse doInBackground(Void... params) {
			// Runs off the main thread and sends the stored token with the request.
			return ServerRequestHandler.getBlockUserListResponse(UserPreferences.getToken(mContext));
		}

		@Override
		protected void onPostExecute(GetBlockUserListResponse response) {
			super.onPostExecute(response);
			try {
				// A null response throws here, and the catch below handles it. The list is then
				// left empty, and the no-item text shows.
				if (response.getResult() == FcsCommand.msg_ok) {
					JSONArray list = response.getBlocklist();
					// Each entry adds its friendid to uids and its nn to the adapter in the same
					// order, which keeps the two lists aligned.
					for (int i = 0; i < list.length(); i++) {
						JSONObject user = list.getJSONObject(i);
						uids.add(user.getString("friendid"));
						adapter.add(user.getString("nn"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after success and after failure, so the no-item text always matches the
			// adapter's final count.
			noItemView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	class UnblockUserTask extends CustomAsyncTask<String, Void, UnblockUserResponse> {

		Context mContext;
		String uid;

		UnblockUserTask(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		protected UnblockUserResponse doInBackground(String... params) {
			// The id is kept in a field because onPostExecute only receives the response.
			uid = params[0];
			return ServerRequestHandler.unblockUser(UserPreferences.getToken(mContext), params);
		}

		@Override
		protected void onPostExecute(UnblockUserResponse response) {
			super.onPostExecute(response);
			// On a null or non-ok response, nothing local changes and the row stays in the list.
			if (response == null || response.getResult() != FcsCommand.msg_ok) {
				Toast.makeText(mContext, R.string.error_try_again, Toast.LENGTH_SHORT).show();
				return;
			}
			// The local block entry is removed only after the server confirms the unblock.
			DBRequestHandler.deleteBlockUserByUid(uid);
			// Lets any receiver registered for UNBLOCK_USER_BROADCAST react to the unblock.
			mContext.sendBroadcast(new Intent(TaskUtils.UNBLOCK_USER_BROADCAST));
			// The row is found again by id rather than by the tapped position. Positions can shift
			// if other rows were removed while the request ran.
			int position = uids.indexOf(uid);
			uids.remove(position);
			// The name is removed at the same index as the id, so the two lists stay aligned.
			adapter.remove(adapter.getItem(position));
			noItemView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
