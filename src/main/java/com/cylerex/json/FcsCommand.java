/*
 * Defines the contract shared by the request and response message classes: each one names its
 * operation with a code string, turns itself into a JSON string and rebuilds itself from one, and
 * gives a one-line text form for logging. The constants are fields of an interface, so they are
 * implicitly public, static and final, and every implementing class can use them without a prefix.
 * The string constants are what getOptCode returns. The int constants are result values such as
 * the one response classes keep in their result field.
 */
package com.cylerex.json;

public interface FcsCommand {
	
	/**
	 * One class may share a code with another: FindFriendsRequest and FindFriendsResponse both
	 * return FIND_FRIENDS_OPT_CODE, so the code alone does not tell a request from its response.
	 */
	public String GOOGLE_TOKEN_VALIDATION = "tokenvalidation";
	public String FAST_QUEST_OPT_CODE = "fastquestion";
	
	public String SIGN_IN_OPT_CODE = "signin";
	public String SIGN_OFF_OPT_CODE = "signoff";
	public String REG_USER_OPT_CODE = "reguser";
	public String LOCATION_UPDATE_OPT_CODE = "locationupdate";
	public String RESETUSERPASS_OPT_CODE = "resetpassword";
	public String Ads_Switch_OPT_CODE = "adsswitch";
	public String FREN_DETAIL_OPT_CODE = "frienddetail";
	/**
	 * This value begins with a capital letter while most others are lower case, so any exact
	 * string comparison against it must keep that case.
	 */
	public String FIND_FRIENDS_OPT_CODE = "Findfriends";
	public String FIND_NEW_USERS_OPT_CODE = "newusersearch";
	public String INSTALL_APP = "installapp";
	public String Send_Invitation_OPT_CODE = "sendinvitation";
	public String Get_All_Gift_Details_OPT_CODE = "getallgiftdetails";
	public String Upload_Gift_OPT_CODE = "uploadgift";
	public String Get_Payment_ID_OPT_CODE = "getpaymentid";
	public String Get_Buy_Points_List_OPT_CODE = "getbuypointlist";
	public String Get_Check_Point_Balance_OPT_CODE = "getcheckpointbalance";
	public String Get_Check_Point_Balance_Deduct_OPT_CODE = "getcheckpointbalanceDeduct";
	public String Set_Payment_done_OPT_CODE = "setpaymentdone";
	public String Get_Check_Gift_Image_Token_OPT_CODE = "getcheckgiftimagetoken";
	public String Get_Total_Point_Balance_OPT_CODE = "gettotalpointbalance";
	public String Send_Gift_Request_OPT_CODE = "sendGift";
	
	

	public String UPLOAD_Profile_Picture_OPT_CODE = "uploadprofilepicture";
	public String UPLOAD_BACKGROUND_IMAGE_OPT_CODE = "uploadprofilebackground";
	public String IMAGETOKEN_OPT_CODE = "imagetokenreq";
	public String UPLOADIMAGE_OPT_CODE = "uploadimage";
	public String DOWNLOADIMAGE_OPT_CODE = "getpicture";

	public String GET_NEARBYLIST_OPT_CODE = "nearbylist";
	public String GET_NEARBYDETAILS_OPT_CODE = "nearbydetails";
	public String ADD_NEARBY_OPT_CODE = "addnearby";
	public String EDIT_SHOUT_OPT_CODE = "editshout";
	public String DELETE_SHOUT_OPT_CODE = "deleteshout";
	public String GET_SHOUT_DETAIL_OPT_CODE = "shoutdetails";
	public String GET_SHOUT_LIST_OPT_CODE = "shoutlist";
	public String ADD_SHOUT_OPT_CODE = "addshout";
	public String GET_USER_PROFILE_OPT_CODE = "getuserprofile";
	public String GET_USER_PROFILE_BY_QR_CODE_OPT_CODE = "getuserprofilebyQR";
	public String UDT_PROFILE_OPT_CODE = "updprofile";
	public String GCM_Update_OPT_CODE = "gcmupdate";
	public String GET_VERIFIED_POINT_OPT_CODE = "getverifypoint";
	public String GET_POINT_OPT_CODE = "getpoint";
	public String GET_POINT_HISTORY_OPT_CODE = "getpointhistory";
	public String CHANGE_MSISDN_OPT_CODE = "changemsisdn";
	public String LAST_SYNC_UPDATE_OPT_CODE = "lastsyncupdate";

	public String GET_ALL_INTEREST_DETAIL_OPT_CODE = "getallinterestdetail";
	public String GET_FRIEND_INTEREST_OPT_CODE = "friendinterest";
	public String GET_FRIEND_USER_PROFILE_OPT_CODE = "getfrienduserprofile";
	public String BLOCK_USER_OPT_CODE = "block";
	public String UNBLOCK_USER_OPT_CODE = "unblock";
	public String BLOCK_USER_LIST_OPT_CODE = "blocklist";
	public String FEEDBACK_OPT_CODE = "feedback";
	public String LOVEGURU_INTRO_OPT_CODE = "loveguruintro";
	public String LOVEGURU_TOPIC_OPT_CODE = "lovegurutopic";
	public String DELETE_ACCOUNT_OPT_CODE = "deleteaccount";
	public String REPORT_ABUSE_OPT_CODE = "reportabuse";

	/**
	 * Returns one of the string constants above; implementations return a fixed constant, not
	 * state.
	 */
	public String getOptCode();

	/* OPERATION RESULT MESSAGE CODES */
	public int msg_ok = 1;
	public int msg_not_valid = 2;
	public int msg_auth_fail = 3;
	public int msg_invalid_user_email = 4;
	public int msg_dup_user_email = 5;
	public int msg_no_record_found = 6;
	public int msg_insufficient_point = 7;
	
	public int msg_older_version = 10;
	public int msg_internal_error = 99;

	/**
	 * Implementations build the JSON from the current field values on each call, so the output
	 * reflects any setter called before it.
	 */
	public String getJSON();

	/**
	 * In every implementation shown here the return value is inverted from the usual sense: false
	 * means the JSON was read, and true means a JSONException was thrown. Fields set before the
	 * failing key stay set.
	 */
	public boolean setJSON(String json);

	/**
	 * Implementations return a readable "Cmd:..." line meant for logs, not a format that setJSON
	 * can read back.
	 */
	public String getString();

}
