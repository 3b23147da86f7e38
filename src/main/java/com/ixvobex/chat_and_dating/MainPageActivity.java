package com.ixvobex.chat_and_dating;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.common.OnDrawerItemClickListener;
import com.ixvobex.chat_and_dating.common.ResponseType;
import com.ixvobex.chat_and_dating.common.ToolbarFcsActivity;
import com.ixvobex.chat_and_dating.dialogbox.QuestionOfTheDayDialog;
import com.ixvobex.chat_and_dating.drawer.DrawerItem;
import com.ixvobex.chat_and_dating.drawer.DrawerRecyclerAdapter;
import com.ixvobex.chat_and_dating.drawer.MoreOptionsFragment;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.extras.FragmentCallbacks;
import com.ixvobex.chat_and_dating.gift.GiftFragment;
import com.ixvobex.chat_and_dating.inAppPurchaseToHideAds.InAppPurchaseItemListFragment;
import com.ixvobex.chat_and_dating.match.MatchFragment;
import com.ixvobex.chat_and_dating.nearby.NearbyFragment;
import com.ixvobex.chat_and_dating.newRegisterUserSearch.NewRegisterUserSearchFragment;
import com.ixvobex.chat_and_dating.point.PointFragment;
import com.ixvobex.chat_and_dating.search.SearchFragment;
import com.ixvobex.chat_and_dating.services.ChatSessionsRetrieverService;
import com.ixvobex.chat_and_dating.services.MessageSenderService;
import com.ixvobex.chat_and_dating.services.NewMessageRetrieverService;
import com.ixvobex.chat_and_dating.services.UpdateChatFriendDetailService;
import com.ixvobex.chat_and_dating.profile.shout.Shout;
import com.ixvobex.chat_and_dating.profile.me.MeProfileFragment;
import com.ixvobex.chat_and_dating.profileloveguru.ProfileLoveGuruPagerAdapter;
import com.ixvobex.chat_and_dating.services.UserInfoRetrieverService;
import com.ixvobex.chat_and_dating.tabhost_search_chat_shout.TabHostFragmentSearchChatShout;
import com.ixvobex.chat_and_dating.settings.SettingsFeedbackFragment;
import com.ixvobex.chat_and_dating.settings.SettingsFragment;
import com.ixvobex.chat_and_dating.share.ShareFragment;
import com.ixvobex.chat_and_dating.tutorial.TutorialIndicatorActivity;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.GCMRegistration;
import com.ixvobex.chat_and_dating.utils.NetworkUtils;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.ixvobex.chat_and_dating.visitedProfile.VisitedProfileFragment;
import com.cylerex.json.FindFriendsResponse;
import com.cylerex.json.GetUserProfileResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a toolbar, the navigation drawer (rows in FcsKeys.DRAWER_ITEMS order, the
 * header at 0) and R.id.content_frame, where each drawer and "More" item opens its screen. Every
 * "data changed" broadcast refreshes the drawer and the screen shown.
 */
public class MainPageActivity extends ToolbarFcsActivity implements OnDrawerItemClickListener, FragmentCallbacks,
		SearchFragment.OnChatClickListener, QuestionOfTheDayDialog.AnswerSelectedListener,
		ProfileLoveGuruPagerAdapter.OnProfileLoveGuruButtonClickedListener {

	/** Ads are shown until a subscription switches them off. */
	public static boolean can_show_ads = true;
	public static int industrial_ads_shown_count = 0;
	public static int latest_Shout_Id_Saved_In_Local_Db = 0;

	/** Drawer labels by DRAWER_ITEMS ordinal; 0 is the header. */
	private static final int[] DRAWER_LABELS = {0, R.string.new_reg_page_title, R.string.nav_search,
			R.string.nav_chat, R.string.nav_shout, R.string.me_page_title, R.string.nav_profile_viewed,
			R.string.nav_chat_tips, R.string.nav_more, R.string.suggestion_feedback};

	private DrawerLayout drawerLayout;
	private final List<DrawerItem> drawerItems = new ArrayList<>();
	private DrawerRecyclerAdapter drawerRecyclerAdapter;
	private Dialog tipsDialog;
	private ViewPager tipsPager;

	private final BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateDrawer();
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (shown instanceof FcsFragment) {
				((FcsFragment) shown).refreshFragmentView(intent);
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_page);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		drawerItems.add(new DrawerItem("", "", "", ""));
		for (int i = 1; i < DRAWER_LABELS.length; i++) {
			drawerItems.add(new DrawerItem(R.drawable.nav_item, R.drawable.nav_item_selected, getString(DRAWER_LABELS[i]), "", false));
		}
		drawerRecyclerAdapter = new DrawerRecyclerAdapter(this, drawerItems, this);
		RecyclerView drawerRecyclerView = (RecyclerView) findViewById(R.id.drawerRecyclerView);
		drawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		drawerRecyclerView.setAdapter(drawerRecyclerAdapter);
		updateDrawer();

		IntentFilter filter = new IntentFilter(FcsKeys.DATA_CHANGED);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(dataChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(dataChangedReceiver, filter);
		}
		// Loads the profile; its "data changed" broadcast fills the drawer header.
		startService(new Intent(this, UserInfoRetrieverService.class));
		// While the main page is up, pending chat messages go out and new ones come in.
		startService(new Intent(this, MessageSenderService.class));
		UpdateChatFriendDetailService.running = true;
		startService(UpdateChatFriendDetailService.getNewInstance(this, UserPreferences.getQrCode(this)));
		// Messages that came while the app was closed are fetched once; later ones are announced by push.
		startService(NewMessageRetrieverService.getNewInstance(this, TaskUtils.getLastMessageID(this, UserPreferences.getQrCode(this))));
		GCMRegistration.register(this);
		startService(new Intent(this, ChatSessionsRetrieverService.class));

		if (savedInstanceState == null) {
			TaskUtils.adRelatedInformationMethod(this);
			if (!openNotification(getIntent())) {
				openDrawerItem(TaskUtils.getNavigationDrawerSelectedItem(this));
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		openNotification(intent);
	}

	/** A tapped notification: the tab host opens on its pageNo (1 chat, 2 shouts) with its NOTIFICATION_EXTRA. */
	private boolean openNotification(Intent intent) {
		Bundle notification = intent.getBundleExtra(FcsKeys.NOTIFICATION_EXTRA);
		if (notification == null) {
			return false;
		}
		int pageNo = intent.getIntExtra("pageNo", 0);
		Bundle args = new Bundle();
		args.putInt("pageNo", pageNo);
		args.putBundle(FcsKeys.NOTIFICATION_EXTRA, notification);
		TabHostFragmentSearchChatShout fragment = new TabHostFragmentSearchChatShout();
		fragment.setArguments(args);
		TaskUtils.saveNavigationDrawerSelectedItem(this, FcsKeys.DRAWER_ITEMS.values()[FcsKeys.DRAWER_ITEMS.SEARCH.ordinal() + pageNo]);
		ViewUtils.openNavigationDrawerItems(this, fragment);
		drawerRecyclerAdapter.notifyDataSetChanged();
		return true;
	}

	/** The saved row's label, as openDrawerItem sets it: initView opened the row before the toolbar was there. */
	@Override
	protected void updateToolBarTitle() {
		int item = TaskUtils.getNavigationDrawerSelectedItem(this);
		if (item >= 0 && item < DRAWER_LABELS.length) {
			getSupportActionBar().setTitle(drawerItems.get(item).getItemName());
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.addDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(dataChangedReceiver);
		stopService(new Intent(this, MessageSenderService.class));
		UpdateChatFriendDetailService.running = false;
		super.onDestroy();
	}

	/** Header from the stored profile (name and age, email, pictures); unread count on the chat row. */
	private void updateDrawer() {
		GetUserProfileResponse profile = UserPreferences.LoggedInUserInfo.getUserProfile(this);
		DrawerItem header = drawerItems.get(0);
		if (profile != null) {
			header.setPersonNameAge(profile.getNickname() + ", " + profile.getAge());
			header.setEmail(profile.getEmail());
			header.setProPic(profile.getPhotosection());
			header.setBackground(profile.getPhotosection1());
		} else {
			header.setPersonNameAge(UserPreferences.LoggedInUserInfo.getName(this));
			header.setEmail(UserPreferences.LoggedInUserInfo.getEmail(this));
		}
		int unread = DBRequestHandler.getTotalUnreadMessageCount();
		drawerItems.get(FcsKeys.DRAWER_ITEMS.CHAT.ordinal()).setCount(unread > 0 ? "" + unread : "");
		drawerRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDrawerItemClick(int item) {
		drawerLayout.closeDrawers();
		openDrawerItem(item);
	}

	/**
	 * Opens the screen of this drawer row (Search, Chat and Shout as pages of one tab host) and keeps
	 * the row as the selected one; Chat tips show over the screen, other rows open nothing.
	 */
	private void openDrawerItem(int item) {
		if (item < 0 || item >= DRAWER_LABELS.length) {
			return;
		}
		FcsKeys.DRAWER_ITEMS drawerItem = FcsKeys.DRAWER_ITEMS.values()[item];
		FcsFragment fragment = null;
		switch (drawerItem) {
			case NEW_REGISTER_SEARCH:
				fragment = new NewRegisterUserSearchFragment();
				break;
			case SEARCH:
			case CHAT:
			case SHOUT:
				fragment = new TabHostFragmentSearchChatShout();
				Bundle args = new Bundle();
				args.putInt("pageNo", item - FcsKeys.DRAWER_ITEMS.SEARCH.ordinal());
				fragment.setArguments(args);
				break;
			case MORE:
				fragment = new MoreOptionsFragment();
				break;
			case MY_PROFILE:
			case ME:
				fragment = MeProfileFragment.newInstance();
				break;
			case PROFILE_VIEWED:
				fragment = new VisitedProfileFragment();
				break;
			case CHAT_TIPS:
				showChatTips();
				break;
			case SUGGESTION_FEEDBACK:
				fragment = new SettingsFeedbackFragment();
				break;
			default:
				break;
		}
		if (fragment != null) {
			if (getSupportActionBar() != null) {
				getSupportActionBar().setTitle(drawerItems.get(item).getItemName());
			}
			TaskUtils.saveNavigationDrawerSelectedItem(this, drawerItem);
			ViewUtils.openNavigationDrawerItems(this, fragment);
			drawerRecyclerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMoreDrawerItemClick(int item) {
		if (item < 0) {
			return;
		}
		switch (FcsKeys.DRAWER_MORE_ITEMS.values()[item]) {
			case SUBSCRIPTION:
				ViewUtils.launchFragmentKeepingInBackStack(this, new InAppPurchaseItemListFragment());
				break;
			case SHARE:
				ViewUtils.launchFragmentKeepingInBackStack(this, new ShareFragment());
				break;
			case SETTING:
				ViewUtils.launchFragmentKeepingInBackStack(this, new SettingsFragment());
				break;
			case LOGOUT:
				new SignOffTask(this).execute();
				break;
			default:
				break;
		}
	}

	/** The main page's own menu: points, nearby posts and the gift shop. */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_page_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_points:
				ViewUtils.launchFragmentKeepingInBackStack(this, new PointFragment());
				return true;
			case R.id.action_nearby:
				ViewUtils.launchFragmentKeepingInBackStack(this, new NearbyFragment());
				return true;
			case R.id.action_gifts:
				ViewUtils.launchFragmentKeepingInBackStack(this, new GiftFragment());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** The chat tips pages (ProfileLoveGuruPagerAdapter) over the screen; their buttons come back below. */
	private void showChatTips() {
		tipsPager = new ViewPager(this);
		tipsPager.setAdapter(new ProfileLoveGuruPagerAdapter(this, false));
		tipsDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		tipsDialog.setContentView(tipsPager);
		tipsDialog.show();
	}

	@Override
	public void OnProfileLoveGuruCancelButtonClicked(boolean is_photo_tips) {
		tipsDialog.dismiss();
	}

	@Override
	public void OnProfileLoveGuruNextButtonClicked(boolean is_photo_tips) {
		tipsPager.setCurrentItem(tipsPager.getCurrentItem() + 1);
	}

	@Override
	public void OnProfileLoveGuruUploadProfilePictureButtonClicked(boolean is_photo_tips) {
		tipsDialog.dismiss();
		openDrawerItem(FcsKeys.DRAWER_ITEMS.ME.ordinal());
	}

	@Override
	public void OnProfileLoveGuruPreviousButtonClicked(boolean is_photo_tips) {
		tipsPager.setCurrentItem(tipsPager.getCurrentItem() - 1);
	}

	/** The account is gone on the server: the user's data goes too and the tutorial opens. */
	public void handleDeleteAccount() {
		clearUserAndOpenTutorial();
	}

	private void clearUserAndOpenTutorial() {
		TaskUtils.clearUserInfo(this);
		LoggedInUser.getInstance().setResult(null);
		Intent intent = new Intent(this, TutorialIndicatorActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onFragmentSelected(String fragmentName) {
		// The highlighted row follows the selection the screens save; the drawer button stays on every screen.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (mDrawerToggle != null) {
			mDrawerToggle.syncState();
		}
		drawerRecyclerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onProfileUpdated(GetUserProfileResponse getUserProfileResponse) {
		updateDrawer();
	}

	@Override
	public void onProfileUpdated() {
		updateDrawer();
	}

	@Override
	public void onChatClick() {
		openDrawerItem(FcsKeys.DRAWER_ITEMS.CHAT.ordinal());
	}

	/** An answer of the question of the day: the users who gave the same answer are shown on the match page. */
	@Override
	public void onAnswerSelected(String intersetName, String filterId, Double latitude, Double longitude, String question) {
		new FindMatchTask(intersetName, filterId, latitude, longitude).execute();
	}

	/** "No" and "Other" have no match to look for. */
	@Override
	public void onAnswerSelected(boolean answerSelected, String intersetName) {
	}

	/** Op Findfriends with the answer's filter; the result opens the match page. */
	class FindMatchTask extends CustomAsyncTask<Void, Void, FindFriendsResponse> {
		private final String interestName, filter;
		private final double latitude, longitude;

		FindMatchTask(String interestName, String filter, double latitude, double longitude) {
			super(MainPageActivity.this);
			this.interestName = interestName;
			this.filter = filter;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		protected FindFriendsResponse doInBackground(Void... params) {
			return ServerRequestHandler.findAllFrenRequest(UserPreferences.getToken(MainPageActivity.this),
					latitude, longitude, 0, filter, FcsKeys.FILTER_FAST_QUESTION_KEY);
		}

		@Override
		protected void onPostExecute(FindFriendsResponse rsp) {
			super.onPostExecute(rsp);
			JSONArray friendlist = rsp.getFriendlist() != null ? rsp.getFriendlist() : new JSONArray();
			Bundle args = new Bundle();
			args.putString(FcsKeys.INTENT_SELECTED_FREN, new JSONObject().put("friendlist", friendlist).toString());
			args.putString(FcsKeys.JSON_FAST_QUESTION_INTEREST_NAME, interestName);
			MatchFragment.matchFragmentCounter = -1;
			MatchFragment matchFragment = new MatchFragment();
			matchFragment.setArguments(args);
			// a top page: its Skip puts the search page in its place (MatchFragment.openSearchPage)
			ViewUtils.openNavigationDrawerItems(MainPageActivity.this, matchFragment);
		}
	}

	/**
	 * A comment goes to the server as written (insertcomment); for a like or hug on a shout the
	 * server is told the state the stored shout now holds (likeorhug or unlikeorunhug); a like or
	 * hug on a comment (text: its id) is sent with likeorhug.
	 */
	public void insertCommentLikeHugToServer(AppCompatActivity activity, String shoutId, ResponseType responseType, String text) {
		new InsertCommentLikeHugTask(activity, Long.parseLong(shoutId), responseType, text).execute();
	}

	class InsertCommentLikeHugTask extends CustomAsyncTask<Void, Void, JSONObject> {

		private long shoutId;
		private ResponseType responseType;
		private String text;

		InsertCommentLikeHugTask(Context context, long shoutId, ResponseType responseType, String text) {
			super(context);
			this.shoutId = shoutId;
			this.responseType = responseType;
			this.text = text;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			String token = UserPreferences.getToken(MainPageActivity.this);
			if (responseType == ResponseType.comment) {
				return ChatRequestHandler.insertComment(token, shoutId, responseType.getValue(), text);
			}
			if (responseType == ResponseType.likeOnComment || responseType == ResponseType.hugOnComment) {
				// text holds the comment's id; a comment is liked or hugged once
				return ChatRequestHandler.likeOrHug(token, shoutId, Long.parseLong(text),
						responseType == ResponseType.likeOnComment ? FcsKeys.LIKE : FcsKeys.HUG, true);
			}
			Shout shout = DBRequestHandler.getShoutDetailById(shoutId);
			if (responseType == ResponseType.likeOnShout) {
				return ChatRequestHandler.likeOrHug(token, shoutId, 0, FcsKeys.LIKE, shout.isLiked());
			}
			return ChatRequestHandler.likeOrHug(token, shoutId, 0, FcsKeys.HUG, shout.isHugged());
		}
	}

	/** Logs out on the server (op signoff), then locally whatever the server answered. */
	class SignOffTask extends CustomAsyncTask<Void, Void, JSONObject> {

		SignOffTask(Context context) {
			super(context, getString(R.string.please_wait), getString(R.string.loading));
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return ServerRequestHandler.signOff(UserPreferences.getToken(MainPageActivity.this));
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			clearUserAndOpenTutorial();
		}
	}

	/** Long-press delete from the chat list: the server first, then the local rows whatever it answered. */
	public void deleteChatList(int[] csIds) {
		if (csIds.length > 0 && NetworkUtils.hasInternetConnection(this)) {
			new DeleteChatListTask(this, csIds).execute();
		}
	}

	class DeleteChatListTask extends CustomAsyncTask<Void, Void, JSONObject> {
		private final int[] csIds;

		DeleteChatListTask(Context context, int[] csIds) {
			super(context);
			this.csIds = csIds;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return ChatRequestHandler.deleteMultipleChatSession(UserPreferences.getToken(MainPageActivity.this), csIds);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DBRequestHandler.deleteOldConversation(csIds);
			LocalBroadcastManager.getInstance(MainPageActivity.this).sendBroadcast(new Intent(TaskUtils.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI));
			TaskUtils.sendMessageUpdatedBroadcast(MainPageActivity.this);
		}
	}
}
