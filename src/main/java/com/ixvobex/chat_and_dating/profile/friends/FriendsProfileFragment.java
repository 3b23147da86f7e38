/*
 * Shows another user's profile on top of the shared ProfileFragment views. updateUserProfile first
 * fills the header from a JSON string in the arguments. loadUserProfileFromServer then either
 * reuses the friend row cached in the local database, when it was updated less than five minutes
 * ago, or runs GetFriendsInfoTask to fetch the profile, insert or update the row and redraw the
 * page. The profile JSON saved to shared preferences is cleared in onStop. The loaded_already flag
 * allows one load per resume and is reset in onPause.
 */
package com.ixvobex.chat_and_dating.profile.friends;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.conversation.ConversationFragment;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.profile.ProfileFragment;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetFriendUserProfileResponse;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FriendsProfileFragment extends ProfileFragment {
	
	/**
	 * Defaults that stay until the bundle JSON or a loaded profile replaces them.
	 */
	private String name = "";
	private String profilePic = "";
	private String profilePicBack = "";
	private String gender = "F";
	private String age = "0";

	/**
	 * Set after the first load attempt, so later calls to loadUserProfileFromServer do nothing
	 * until onPause clears it.
	 */
	private boolean loaded_already = false;
	
	/**
	 * Static, so the count is shared by all instances for the life of the process; onCreate
	 * increments it to pace the interstitial ad.
	 */
	public static int trackFriendsProfileView;
	private int reportVal = 0; // above 0 the report icon is shown; clicking it opens an alert
	
	private FcsImageLoader imageLoader;
	
	@Override
	public PROFILE_TYPE getProfileType() {
		return PROFILE_TYPE.FRIEND;
	}
	
	/**
	 * Starts loading as a side effect and returns null. The results arrive later through
	 * updateFriendPage.
	 */
	@Override
	public FcsCommand getUserProfile() {
		loadUserProfileFromServer();
		return null;
	}
	
	@Override
	public void updateUserProfile() {
		// A new image loader is created before any image is displayed, because loadDataFromJson
		// and updateFriendPage both depend on it.
		imageLoader = new FcsImageLoader();
		
		// Get data from input bundle.
		if(getBundleData().containsKey("USER_INFO_JSON")){
			// The bundle JSON gives a quick first view, which the cached or server profile from
			// getUserProfile then overwrites.
			loadDataFromJson(getBundleData().getString("USER_INFO_JSON"));	
		}
		
		getUserProfile();
		
	}
	
	/**
	 * Every key is optional, and only the keys present update fields and views. Malformed JSON or
	 * a null view is caught and printed, and any updates made before the failure stay in place.
	 */
	private void loadDataFromJson(String jsonData){
		JSONObject jsonObj;
		
		try {
			
			jsonObj = new JSONObject(jsonData);
			
				if(jsonObj.has("nn")){
					name = jsonObj.getString("nn");
					setActionBarTitle(name);
					tvName.setText(name + ",");
				}
				if(jsonObj.has("iToken")) {
					profilePic = jsonObj.getString("iToken");
					if(TaskUtils.isNotEmpty(profilePic)) {
						imageLoader.displayImage(ownerActivity,
								ServerRequestHandler.getPictureLink(profilePic), ivProfilePhoto);
					}
				}
				if(jsonObj.has("report_count")) {
					reportVal = jsonObj.getInt("report_count");
					// For example, a report_count of 2 shows the report icon, while 0 leaves the
					// icon's visibility unchanged.
					if(reportVal > 0) {
						ivReportPic.setVisibility(View.VISIBLE);
					}
				}
				
				if(jsonObj.has("sex")) {
					gender = jsonObj.getString("sex");
					// Any value other than "M", including "F", shows the girl icon.
					ivGenderPic.setImageResource(gender.equals("M") ? R.drawable.sex_boy : gender.equals("F") ? R.drawable.sex_girl : R.drawable.sex_girl);
				}	
				if(jsonObj.has("age")) {
					age = jsonObj.getString("age");
					tvAge.setText(age);
				}
				if(jsonObj.has("aboutme")) {
					// The saved friend JSON is replaced by one that holds only this about text,
					// with every other field set to an empty string.
					setAboutInFriendInfoInPref(jsonObj.getString("aboutme"));
				}
		}
		catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setEditOption() {
		//Change visibility of change cover picture button
		btnCoverPhoto.setVisibility(View.INVISIBLE); 
		// The cover photo click goes to onClick, which opens it in the large view.
		ivCoverPhoto.setOnClickListener(this);
	}
	
	@Override
	public void loadUserProfileFromServer() {
		
		if(!loaded_already){
			if (DBRequestHandler.isFriendProfileLoaded(getEmailFromBundle())) {  //Already fetched once into the friend info db table
				long lastUpdatedTime = DBRequestHandler.getFriendProfileUpdatedTime(getEmailFromBundle());
				// For example, a row updated 3 minutes ago is read from the database and drawn at
				// once, while a row updated 7 minutes ago triggers a server fetch.
				if (TaskUtils.getTimeDeffInMins(TaskUtils.getCurrentSystemTime(), lastUpdatedTime) >= 5) {
					new GetFriendsInfoTask(ownerActivity, getEmailFromBundle()).execute(getEmailFromBundle());
				} else {
					GetFriendUserProfileResponse response = DBRequestHandler.getFriendProfile(getEmailFromBundle());
					UserPreferences.saveFriendsInfoJSON(ownerActivity, response.getJSON());
					updateFriendPage(response);
					profileTabViewPagerAdapter.notifyDataSetChanged();
				}
			} else {
				new GetFriendsInfoTask(ownerActivity, getEmailFromBundle()).execute(getEmailFromBundle()); //First time fetched
			}
			// Set even while the task is still running, so a second call before onPause starts no
			// second fetch.
			loaded_already = true;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag here lets the next resume load the profile again.
		loaded_already = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		emptyFriendInfoInPref();
	}
	


	@Override
	public String getEmailFromBundle() {
		return getBundleData().getString("email");
	}

	@Override
	public Bundle getBundleData() {
		return this.getArguments();
	}
	
	
	@Override
	protected String getTitle() {
		return name;
	}
	
	/**
	 * Clear friend info json data in Shared Prefrence..
	 */
	private void emptyFriendInfoInPref() {
		UserPreferences.saveFriendsInfoJSON(ownerActivity, null);
	}
	/**
	 * Save About info in Shared Prefrence..
	 * @param aboutme
	 */
	private void setAboutInFriendInfoInPref(String aboutme) {
		GetFriendUserProfileResponse friendInfo = new GetFriendUserProfileResponse();
		friendInfo .setAboutme(aboutme);
		friendInfo .setCountry("");
		friendInfo .setEmail("");
		friendInfo .setGender("");
		friendInfo .setInterestlist("");
		friendInfo .setMsisdn("");
		friendInfo .setNickname("");
		friendInfo .setPhotosection("");
		friendInfo .setPhotosection1("");
		friendInfo .setQrcode("");
		
		UserPreferences.saveFriendsInfoJSON(ownerActivity, friendInfo.getJSON());
	}
	/**
	 * Updates current page with provided result data.
	 * @param response
	 */
	private void updateFriendPage(GetFriendUserProfileResponse response){
		// Reset first so that a missing photo section leaves null instead of an earlier value; the
		// cover image is only loaded when its token is non-null.
		profilePic = null;
		profilePicBack = null;
		
		try{
			name = response.getNickname(); 
			// Concatenation turns the numeric age into text, so 27 becomes "27".
			age = response.getAge()+"";
			gender = response.getGender();
			profilePic = response.getPhotosection();
			profilePicBack = response.getPhotosection1();
			reportVal = response.getReportCount();
			if(reportVal > 0)ivReportPic.setVisibility(View.VISIBLE);
			
			
			setActionBarTitle(name);
			log("updateMePage()-> name: "+name);
			
			tvName.setText(name + ",");
			tvAge.setText(age);
			// Shows the full country name when the code maps to one, and otherwise shows the raw
			// code from the response.
			String countryCode = TaskUtils.getCountryNameByCode(response.getCountry()) == null ||  TaskUtils.getCountryNameByCode(response.getCountry()).isEmpty()
						? response.getCountry()
						: TaskUtils.getCountryNameByCode(response.getCountry());
			
			tvCountryCode.setText(countryCode);
			
			TaskUtils.getImageWidthHeight(ownerActivity);
			imageLoader.displayImage(ownerActivity, ServerRequestHandler.getPictureLink(profilePic), ivProfilePhoto);
			
			if(profilePicBack != null)
				imageLoader.displayImage(ownerActivity, ServerRequestHandler.getPictureLink(profilePicBack), ivCoverPhoto);
			
			ivGenderPic.setImageResource(gender.equals("M") ? R.drawable.sex_boy : gender.equals("F") ? R.drawable.sex_girl : R.drawable.sex_girl);
			// A state outside 0 to 2 leaves the VIP tag as it was.
			int state = response.getState();//0=no vip, 1=gold, 2=silver
			if (state == 0) {
				ivVipTag.setVisibility(View.GONE);
			} else if (state == 1) {
				ivVipTag.setImageResource(R.drawable.gold_vip);
				ivVipTag.setVisibility(View.VISIBLE);
			} else if (state == 2) {
				ivVipTag.setImageResource(R.drawable.silver_vip);
				ivVipTag.setVisibility(View.VISIBLE);
			}
			
		}catch(NullPointerException ne){
			ne.printStackTrace();
		}
	}
	
	
	public String getName() {
		return name;
	}
	
	
	/**
	 * The report icon opens a dialog whose message has "*number" replaced by the report count; for
	 * example, a count of 4 puts "4" in that spot. Every other click is treated as a request to
	 * enlarge a picture.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imageViewReport) {
			String reportMsg = ownerActivity.getString(R.string.suspicious_user_message);
			reportMsg = reportMsg.replace("*number", Integer.toString(reportVal));
			// Both callbacks do nothing, so the dialog only informs the user.
			ViewUtils.show_alert(ownerActivity, getString(R.string.suspicious_user), reportMsg, getString(R.string.ok), null, true, new DialogCallback() {
				@Override
				public void OnPressedYesButton() {
				}
				@Override
				public void OnPressedNoButton() {
				}
			});
		} else {
			showImageInLargeView(v);
		}
	}
	
	/**
	 * Shows the profile or cover picture in a cancelable dialog; any other view id leaves the
	 * dialog image empty. PhotoViewAttacher adds zoom and pan to the image, and update is called
	 * after show so the attacher recalculates once the dialog is visible.
	 */
	private void showImageInLargeView(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity);
		builder.setCancelable(true);
		View view = ownerActivity.getLayoutInflater().inflate(R.layout.custom_dialog_imageview_layout, null);
		ImageView imgView = (ImageView) view.findViewById(R.id.iv_dialog_imgView);
		if(v.getId()==R.id.imageViewProfilePic){
			imageLoader.displayImage(ownerActivity, ServerRequestHandler.getPictureLink(profilePic), imgView);
		}
		else if(v.getId()==R.id.imageViewCover){
			imageLoader.displayImage(ownerActivity, ServerRequestHandler.getPictureLink(profilePicBack), imgView);
		}
		
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(imgView);
		
		builder.setView(view);
		AlertDialog ad = builder.create();
		ad.show();
		mAttacher.update();
	}
	
	@Override
	public void setUpActionBar() {
		// The options menu, and with it the chat action, appears only when the arguments carry
		// showChatIcon set to true.
		setHasOptionsMenu(shouldShowChatIcon());
		// Shows "..." until a name is known.
		setActionBarTitle(getName().length() > 0 ? getName() : "...");
	}
	
	private boolean shouldShowChatIcon() {
		// Null arguments count as false.
		if(getBundleData() != null) {
			return getBundleData().getBoolean("showChatIcon", false);
		}
		
		return false;
	}
	
	private void setActionBarTitle(String title) {
		log("setActionBarTitle "+title);
		ownerActivity.getSupportActionBar().setTitle(title);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		MenuInflater menuInflater = ownerActivity.getMenuInflater();
		menuInflater.inflate(R.menu.friend_profile_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
		
	}
	
	@Override
	public void onCreate(@Nullable  Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// For example, the 3rd, 6th and 9th friend profiles created show the ad, counted across
		// all instances.
		trackFriendsProfileView++;
		// Show an interstitial ad on every third friend profile view
		if(trackFriendsProfileView%3 == 0)
				TaskUtils.showAdmobInterstitialAd(ownerActivity, FcsKeys.FRIENDS_PROFILE_VIEW_SLOT_NO);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			int itemId = item.getItemId(); // Get the ID of the menu item that was selected.

		// Opens the conversation, and the item is still passed to super so its own handling also
		// runs.
		if(itemId == R.id.action_chat){
			openConversationPage();
		}
				
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The conversation receives the friend's email as friendid, plus the current gender, which is
	 * still the default "F" if no data has loaded yet.
	 */
	private void openConversationPage() {
		Bundle args = new Bundle();
		args.putString("friendid", getEmailFromBundle());
		args.putString("gender", gender);
		
		Fragment fragment = new ConversationFragment();
		fragment.setArguments(args);
		
		ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
		
	}
	
	@Override
	public void setFragmentCallBacks() {
		// Reports "friends_profile" to the host activity as the selected screen.
		activityCallbacks.onFragmentSelected("friends_profile");
	}
	
	@Override
	public boolean isProfileAlreadySaved() {
		// Returns false unconditionally for a friend's profile.
		return false;
	}
	
	/**
	 * Fetches the friend's profile in the background with the stored session token. On completion
	 * it saves the JSON to preferences, inserts or updates the database row with the current time
	 * and redraws the page.
	 */
	private class GetFriendsInfoTask extends CustomAsyncTask <String, Void, GetFriendUserProfileResponse> {

		Context mContext;
		String frnd_uid;
		public GetFriendsInfoTask(Context context, String frnd_uid) {
			super(context);
			mContext = context;
			this.frnd_uid = frnd_uid;
		}
		
		@Override
		protected GetFriendUserProfileResponse doInBackground(String... params) {
			log(" doInBack GetUserProfileResponse = params[0] " + params[0]);
			// params[0] is the friend's email passed to execute.
			return ServerRequestHandler.getFriendUserProfileResponse(UserPreferences.getToken(mContext), params[0]);
		}
		
		@Override
		protected void onPostExecute(GetFriendUserProfileResponse result) {
			super.onPostExecute(result);
			log(" onPostExecute GetUserProfileResponse = getResult "+result.getResult());
			try{
				
				// Any result other than ok goes to the warning handler, and the page and database
				// stay unchanged.
				if(result.getResult() == FcsCommand.msg_ok){
					UserPreferences.saveFriendsInfoJSON(ownerActivity, result.getJSON());
					
					// A new row is inserted only when one is neither loaded nor already inserted;
					// otherwise the existing row is updated.
					if (!DBRequestHandler.isFriendProfileLoaded(frnd_uid) && !DBRequestHandler.isFriendProfileInserted(frnd_uid)) {  
						DBRequestHandler.insertFriendProfile(frnd_uid, result.getNickname(), result.getPhotosection(), result.getJSON(), TaskUtils.getCurrentSystemTime());
					} else {
					
						long lastUpdatedTime = DBRequestHandler.getFriendProfileUpdatedTime(getEmailFromBundle());
						// When the row was refreshed less than five minutes ago, the photo token
						// stored in the database replaces the fetched one before the update. For
						// example, a row updated 2 minutes ago keeps its stored token, while one
						// updated 10 minutes ago takes the server token.
						if (TaskUtils.getTimeDeffInMins(TaskUtils.getCurrentSystemTime(), lastUpdatedTime) < 5) {
							String friendPToken = DBRequestHandler.getFriendProfilePToken(frnd_uid);
							result.setPhotosection(friendPToken); 
							
							DBRequestHandler.updateFriendProfile(frnd_uid, result.getNickname(),
									result.getPhotosection(), result.getJSON(), TaskUtils.getCurrentSystemTime());
						} else {
							DBRequestHandler.updateFriendProfile(frnd_uid, result.getNickname(),
									result.getPhotosection(), result.getJSON(), TaskUtils.getCurrentSystemTime());
						}
						
					}
					
					// The page is redrawn after the database write, and then the tab adapter is
					// told its data changed.
					updateFriendPage(result);
					profileTabViewPagerAdapter.notifyDataSetChanged();
				}else
					ServerWarningResponseHandler.handleResult(mContext, result.getResult());
				
			}catch(Exception e){
				// Any exception while storing or drawing is printed, and the page keeps whatever
				// it showed before.
				e.printStackTrace();
			}
		
		}
	}
}
