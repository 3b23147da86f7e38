/*
 * Turns app actions into server commands: most public static methods build one request object from
 * their arguments, the logged-in user or DeviceInfo, send it, and hand back either the typed
 * response or that response's JSON parsed into a JSONObject. Almost every call gets its FcsApi
 * from getFcsApi(token), which builds a new instance pointed at the app server URL of the current
 * FcsEnvironment and stores it in the static fapi field. likeShout and getAdverterListResponse
 * instead use an FcsChatApi on the chat server URL, and signIn builds a private FcsApi with no
 * token. FeedbackResponse and the no-argument getFcsApi read fapi, so they see whichever instance
 * the most recent call left there. Methods returning JSONObject print a JSONException and return
 * null rather than throw it.
 */
package com.ixvobex.chat_and_dating.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.environment.FcsEnvironment;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.cylerex.json.AddNearbyRequest;
import com.cylerex.json.AddNearbyResponse;
import com.cylerex.json.AddShoutRequest;
import com.cylerex.json.AddShoutResponse;
import com.cylerex.json.AdsSwitchingRequest;
import com.cylerex.json.AdsSwitchingResponse;
import com.cylerex.json.BlockUserRequest;
import com.cylerex.json.BlockUserResponse;
import com.cylerex.json.ChangeMsisdnRequest;
import com.cylerex.json.ChangeMsisdnResponse;
import com.cylerex.json.DeleteRequest;
import com.cylerex.json.DeleteResponse;
import com.cylerex.json.DeleteShoutRequest;
import com.cylerex.json.DeleteShoutResponse;
import com.cylerex.json.EditShoutRequest;
import com.cylerex.json.EditShoutResponse;
import com.cylerex.json.FastQuestionRequest;
import com.cylerex.json.FastQuestionResponse;
import com.cylerex.json.FcsApi;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.FeedbackRequest;
import com.cylerex.json.FeedbackResponse;
import com.cylerex.json.FindFriendsFilter;
import com.cylerex.json.FindFriendsRequest;
import com.cylerex.json.FindFriendsResponse;
import com.cylerex.json.FindNewUsersRequest;
import com.cylerex.json.FindNewUsersResponse;
import com.cylerex.json.FriendDetailsRequest;
import com.cylerex.json.FriendDetailsResponse;
import com.cylerex.json.GCMUpdateRequest;
import com.cylerex.json.GCMUpdateResponse;
import com.cylerex.json.GetAllGiftDetailsRequest;
import com.cylerex.json.GetAllGiftDetailsResponse;
import com.cylerex.json.GetAllInterestDetailRequest;
import com.cylerex.json.GetAllInterestDetailResponse;
import com.cylerex.json.GetBlockUserListRequest;
import com.cylerex.json.GetBlockUserListResponse;
import com.cylerex.json.GetBuyPointsListRequest;
import com.cylerex.json.GetBuyPointsListResponse;
import com.cylerex.json.GetCheckPointBalanceDeductRequest;
import com.cylerex.json.GetCheckPointBalanceDeductResponse;
import com.cylerex.json.GetFriendInterestRequest;
import com.cylerex.json.GetFriendInterestResponse;
import com.cylerex.json.GetFriendUserProfileRequest;
import com.cylerex.json.GetFriendUserProfileResponse;
import com.cylerex.json.GetNearbyListRequest;
import com.cylerex.json.GetNearbyListResponse;
import com.cylerex.json.GetPaymentIdRequest;
import com.cylerex.json.GetPaymentIdResponse;
import com.cylerex.json.GetPointHistoryRequest;
import com.cylerex.json.GetPointHistoryResponse;
import com.cylerex.json.GetPointRedemptionRequest;
import com.cylerex.json.GetPointRedemptionResponse;
import com.cylerex.json.GetShoutDetailsRequest;
import com.cylerex.json.GetShoutDetailsResponse;
import com.cylerex.json.GetShoutListRequest;
import com.cylerex.json.GetShoutListResponse;
import com.cylerex.json.GetTotalPointBalanceRequest;
import com.cylerex.json.GetTotalPointBalanceResponse;
import com.cylerex.json.GetUserProfileByQRCodeRequest;
import com.cylerex.json.GetUserProfileByQRCodeResponse;
import com.cylerex.json.GetUserProfileRequest;
import com.cylerex.json.GetUserProfileResponse;
import com.cylerex.json.GetVerifiedPointRedemptionRequest;
import com.cylerex.json.GetVerifiedPointRedemptionResponse;
import com.cylerex.json.InstallAppRequest;
import com.cylerex.json.InstallAppResponse;
import com.cylerex.json.IntroRequest;
import com.cylerex.json.IntroResponse;
import com.cylerex.json.LastSyncUpdateRequest;
import com.cylerex.json.LastSyncUpdateResponse;
import com.cylerex.json.RegUserRequest;
import com.cylerex.json.RegUserResponse;
import com.cylerex.json.ReportAbuseRequest;
import com.cylerex.json.ReportAbuseResponse;
import com.cylerex.json.ResetUserPasswordRequest;
import com.cylerex.json.ResetUserPasswordResponse;
import com.cylerex.json.SetPaymentDoneRequest;
import com.cylerex.json.SetPaymentDoneResponse;
import com.cylerex.json.SignInRequest;
import com.cylerex.json.SignInResponse;
import com.cylerex.json.SignOffRequest;
import com.cylerex.json.SignOffResponse;
import com.cylerex.json.TopicRequest;
import com.cylerex.json.TopicResponse;
import com.cylerex.json.UnblockUserRequest;
import com.cylerex.json.UnblockUserResponse;
import com.cylerex.json.UpdUserProfileRequest;
import com.cylerex.json.UpdUserProfileResponse;
import com.cylerex.json.UploadProfileBackgroundRequest;
import com.cylerex.json.UploadProfileBackgroundResponse;
import com.cylerex.json.UploadProfilePictureRequest;
import com.cylerex.json.UploadProfilePictureResponse;
import com.cylerex.json.getImageRequest;
import com.cylerex.json.getImageResponse;
import com.cylerex.json2.AdvertRequest;
import com.cylerex.json2.AdvertResponse;
import com.cylerex.json2.FcsChatApi;
import com.cylerex.json2.LikeOrHugRequest;
import com.cylerex.model.SyncRequestDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerRequestHandler {

    private final static String TAG = ServerRequestHandler.class.getCanonicalName();
    /**
     * Holds the last FcsApi built by either getFcsApi overload. The token-taking overload replaces
     * it on every call, so after any request it points at the instance used for that request, with
     * that request's token still set.
     */
    private static FcsApi fapi = null;

    /**
     * Signs in with its own FcsApi that gets the app server URL but no token, and it does not
     * write to the shared fapi field. The typed response is returned as is; the server's success
     * or failure is left for the caller to read from it.
     */
    public static SignInResponse signIn(String email, String pass, int iaid) {
        SignInRequest req = new SignInRequest();

        req.setApptype(DeviceInfo.getAppType());
        req.setGcmid("123");
        req.setUserid(email);
        req.setPwd(pass);
        req.setIaid(iaid);

        FcsApi api = new FcsApi();
        api.setUrl(FcsEnvironment.getAppEnvironment().getAppServerUrl());
        SignInResponse rsp = api.performSignIn(req);
        Log.d(TAG, "sign in response " + rsp.getJSON());
        return rsp;
    }

    public static JSONObject signUp(User user, String password, int iaid, String deviceId) {

        // Registers a new account. Device model, OS version, language and app type come from
        // DeviceInfo, while nickname, gender, interest and country come from the User. The parsed
        // reply is returned, or null if its JSON does not parse.
        RegUserRequest req = new RegUserRequest();
        Log.d(TAG, "Signup email " + user.getEmail() + " deviceId:" + deviceId);
        req.setUserid(user.getEmail());
        req.setPwd(password);
        req.setDevicetype("android");
        req.setApptype(DeviceInfo.getAppType());
        req.setDeviceid(deviceId);
        req.setPhonetype(DeviceInfo.getDeviceModel());
        req.setOsver(DeviceInfo.getOSVersionName());
        req.setGcmid("123");
        req.setLang(DeviceInfo.getDeviceLang());
        req.setIaid(iaid);

        Log.d(TAG, "Signup name " + user.getNickName() + " gen: " + user.getGender() + " interst: " + user.getIntestIn() + " bdate: " + user.getBirthDate());

        req.setNn(user.getNickName());
        req.setGender(user.getGender());
        req.setInterestin(user.getIntestIn());
        // The birth date text is read with TaskUtils.DATE_FORMAT_SIMPLE and converted to epoch
        // milliseconds, so it must be in that format for the server to get a usable value.
        req.setBirthdate(TaskUtils.getTimeInMillisFromDateTime(user.getBirthDate(), TaskUtils.DATE_FORMAT_SIMPLE, null));

        req.setCountry(user.getUserCountryCode());
        Log.d(TAG, req.getCountry() + "Signup req.toString()= " + req.toString());

        // Registration goes out with an empty token string. Like every getFcsApi(token) call, this
        // also replaces the shared fapi instance.
        RegUserResponse rsp = getFcsApi("").performRegUser(req);
        JSONObject ret = null;
        try {
            Log.d(TAG, rsp.toString() + "");
            ret = new JSONObject(rsp.getJSON());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends the push registration id to the server under the given token, with the type field
     * fixed at 2, and returns the parsed reply or null when it cannot be parsed.
     */
    public static JSONObject GCMUpdate(String aToken, String gcmId) {
        GCMUpdateRequest req = new GCMUpdateRequest();
        req.setGmcid(gcmId);
        req.setType(2);
        GCMUpdateResponse rsp = getFcsApi(aToken).performGCMUpdate(req);
        JSONObject ret = null;
        try {
            Log.d(TAG, rsp.toString() + ", GCM id update " + "qr=" + aToken);
            ret = new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends the whole editable profile in one request. aboutMe falls back to an empty string when
     * null, so that field is always present. Birth date and photo are only set when non-empty,
     * which leaves them off the request instead of blanking them.
     */
    public static JSONObject updateUserProfile(User user, String aToken) {
        Log.d(TAG, "User Profile: UpdateProfile " + user.getEmail() + " Nickname:" + user.getNickName() + " gender:" + user.getGender() + " birth date: " +
                user.getBirthDate() + " Interest In:" + user.getIntestIn() + " user.getImagePath: " + user.getImagePath() + " getAboutMe: " + user.getAboutMe() + " getInterestList(): " + user.getInterestList() + " token: " + aToken);
        UpdUserProfileRequest req = new UpdUserProfileRequest();
        req.setUserid(user.getEmail());
        req.setNickname(user.getNickName());
        req.setGender(user.getGender());
        req.setInterestin(user.getIntestIn());
        req.setAboutme((user.getAboutMe() != null) ? user.getAboutMe() : "");
        // Each entry must be a JSONObject with an "interestnameid" key. The ids are joined with
        // commas, so ids 3, 7 and 12 are sent as "3,7,12"; a null list is sent as an empty string.
        JSONArray listInterest = user.getInterestList();
        // The array is sized before the loop, so if an entry lacks "interestnameid" the exception
        // is printed and that slot stays null while the other ids are still joined.
        String[] element = new String[listInterest != null ? listInterest.length() : 0];
        if (listInterest != null) {
            for (int i = 0; i < listInterest.length(); i++) {
                try {
                    element[i] = "" + (((JSONObject) listInterest.get(i)).get("interestnameid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        req.setInterestList(TextUtils.join(",", element));
        // An empty birth date is skipped rather than converted, so the request carries no birth
        // date at all in that case.
        if (!TaskUtils.isEmpty(user.getBirthDate())) {
            req.setBirthdate(TaskUtils.getTimeInMillisFromDateTime(user.getBirthDate(), TaskUtils.DATE_FORMAT_SIMPLE, null));
        }

        //Add this only if image path is there, as the may be case where image upload is pending/failed/never clicked
        if (!TaskUtils.isEmpty(user.getImagePath()))
            req.setPhotoid(new String[]{user.getImagePath()});

        JSONObject ret = null;
        UpdUserProfileResponse rsp = getFcsApi(aToken).performUpdUserProfile(req);
        try {
            Log.d(TAG, "update response " + rsp.getResult());
            ret = new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Sends an empty request under the token; the reply carries the content, and null comes back
     * only when its JSON does not parse.
     */
    public static JSONObject fastQuestionRequest(String aToken) {
        FastQuestionRequest req = new FastQuestionRequest();
        FastQuestionResponse rsp = getFcsApi(aToken).performFastQuestion(req);
        JSONObject ret = null;
        try {
            ret = new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Asks for users registered since the last stored run time. This method only reads that
     * preference; it does not update it.
     */
    public static FindNewUsersResponse findAllNewUserRequest(Context context, String aToken) {
        FindNewUsersRequest req = new FindNewUsersRequest();

        long lastRunTime = UserPreferences.getNewRegLastTime(context);
        // A stored value of 0 means no run was recorded, so the window starts three days back:
        // 1000 * 60 * 60 * 24 * 3 = 259,200,000 ms, which still fits in an int before it is
        // subtracted from the current time.
        if (lastRunTime == 0)
            lastRunTime = TaskUtils.getCurrentSystemTime() - (1000 * 60 * 60 * 24 * 3);

        req.setLastrequest(lastRunTime);

        return getFcsApi(aToken).performFindNewUser(req);
    }

    /**
     * Searches for users around a GPS position, paging with recordIndex. aLocation is not read by
     * this method.
     */
    public static FindFriendsResponse findAllFrenRequest(String aToken, double latitude, double longitude, int recordIndex, String filterStr, String aLocation) {
        FindFriendsRequest req = new FindFriendsRequest();
        req.setGpslat(latitude);
        req.setGpslog(longitude);
        req.setRecord_index(recordIndex);

        // When no filter string is given, the request is sent with no filter object and only
        // position and index apply.
        if (!TaskUtils.isEmpty(filterStr)) {
            // it contains 4 comma separated parameters; -1 keeps empty trailing ones
            String[] parts = filterStr.split(",", -1);
            // Needs at least four fields, or indexing past the array throws; non-numeric numbers
            // throw NumberFormatException. Empty numeric fields become 0, so "f,,30," builds
            // FindFriendsFilter("f", 0, 30, 0L) and "f,18,30,100" builds ("f", 18, 30, 100L).
            FindFriendsFilter fil = new FindFriendsFilter(parts[0], Integer.valueOf(parts[1].length() > 0 ? parts[1] : "0"),
                    Integer.valueOf(parts[2].length() > 0 ? parts[2] : "0"), Long.valueOf(parts[3].length() > 0 ? parts[3] : "0"));
            req.setFilter(fil);
        }

        Log.d(TAG, "Search mLatitude " + latitude);
        Log.d(TAG, "Search mLongitude " + longitude);
        Log.d(TAG, "Search filter string " + filterStr);
        Log.d(TAG, "Search last index " + recordIndex);

        return getFcsApi(aToken).performFindFriends(req);
    }

    /**
     * Requests a friend's interests; aCommon is forwarded unchanged as the request's common field.
     */
    public static GetFriendInterestResponse getFrenInterest(String aToken, String aFrenId, int aCommon) {
        GetFriendInterestRequest req = new GetFriendInterestRequest();
        req.setFriendid(aFrenId);

        req.setCommon(aCommon);
        Log.d(TAG, "token " + aToken);
        Log.d(TAG, "friendId " + aFrenId);
        Log.d(TAG, "common " + aCommon);

        return getFcsApi(aToken).performGetFriendInterest(req);
    }

    public static GetFriendUserProfileResponse getFriendUserProfileResponse(String aToken, String aFrenId) {
        GetFriendUserProfileRequest req = new GetFriendUserProfileRequest();
        req.setFriendid(aFrenId);
        return getFcsApi(aToken).performGetFriendUserProfie(req);
    }

    public static GetUserProfileByQRCodeResponse getUserProfileByQRCode(String aToken, String aQRCode) {
        GetUserProfileByQRCodeRequest req = new GetUserProfileByQRCodeRequest();
        req.setQrcode(aQRCode);
        return getFcsApi(aToken).performGetUserProfileByQRCode(req);
    }

    /**
     * Sends feedback text and returns the typed response after logging its JSON.
     */
    public static FeedbackResponse FeedbackResponse(String aToken, String aFeedback) {
        FeedbackRequest req = new FeedbackRequest();
        Log.d("token ", "token " + aToken);
        // This call is kept only for its side effect of storing a token-bound FcsApi in fapi; the
        // send below reads fapi, so the two steps must stay in this order.
        getFcsApi(aToken);
        req.setFeedback(aFeedback);
        FeedbackResponse rsp = fapi.performFeedback(req);
        Log.d(TAG, " FeedbackResponse JSON() " + rsp.getJSON());

        return rsp;

    }

    /**
     * Builds the address as app server URL + "?token=" + token + "&accesstoken=" + the logged-in
     * user's QR code. Values are concatenated without encoding, and the "?" assumes the server URL
     * has no query string of its own.
     */
    public static String getPictureLink(String aToken){

        return FcsEnvironment.getAppEnvironment().getAppServerUrl()+ "?token="+aToken+
                "&accesstoken="+ LoggedInUser.getInstance().getUserQRCode();
    }



    /**
     * Uploads a profile picture by sending the file path as the single entry of the media id
     * array, and returns the typed response after logging it.
     */
    public static UploadProfilePictureResponse uploadProfilePicure(String token, String filePath) {
        UploadProfilePictureRequest req = new UploadProfilePictureRequest();

        Log.d(TAG, "filepath= " + filePath + ", token=" + token);

        req.setMediaid(new String[]{filePath});
        UploadProfilePictureResponse rsp = getFcsApi(token).performUploadProfilePicture(req);
        Log.d(TAG, "upload profile photo Response==>" + rsp.getString());
        return rsp;

    }

    /**
     * Uploads a cover image the same way as the profile picture but returns the parsed reply. Any
     * exception while logging or parsing is printed and null is returned.
     */
    public static JSONObject uploadProfileBackground(String token, String filePath) {
        UploadProfileBackgroundRequest req = new UploadProfileBackgroundRequest();

        Log.d(TAG, "filepath= " + filePath + ", token=" + token);

        req.setMediaid(new String[]{filePath});
        UploadProfileBackgroundResponse rsp = getFcsApi(token).performUploadProileBackground(req);
        try {
            Log.d(TAG, "upload cover Response==" + rsp.getString());
            return new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static GetUserProfileResponse getUserProfileResponse( String aToken) {
        GetUserProfileRequest req = new GetUserProfileRequest();

        // The language id is set to a single space and read back only for the log line below; the
        // request is sent with that space as its language id.
        req.setLanguageid(" ");
        String languageId= req.getLanguageid();
         FcsApi api = getFcsApi(aToken) ;

        Log.d("Fahim","lang id: "+languageId);

        GetUserProfileResponse rsp = api.performGetUserProfile(req);
        Log.d(TAG, "User Profile: result= " + rsp.getResult());
        Log.d(TAG, "User Profile: I nterest list= " + rsp.getInterestlist());
        Log.d(TAG, "User Profile: get Nickname= " + rsp.getNickname());
        Log.d(TAG, "User Profile: get User status= " + rsp.getUserstatus());

        return rsp;
    }

    /**
     * Fetches the blocked-user list under the token and returns the typed response after logging
     * its result.
     */
    public static GetBlockUserListResponse getBlockUserListResponse( String aToken) {
        GetBlockUserListRequest req = new GetBlockUserListRequest();
        Log.d(TAG, "token " + aToken);
        GetBlockUserListResponse rsp =  getFcsApi(aToken).performGetBlockUserList(req);
        Log.d("Fahim","Block result:    "+rsp.getResult());
        return rsp;
    }
    /**
     * The array must hold at least one id, since the first entry is read for logging before any
     * length check. One id goes through the single-unblock call as friendid; two or more are sent
     * together as friendidlist through the multiple-unblock call.
     */
    public static UnblockUserResponse unblockUser(String aToken, String[] aFrenEmail) {
        Log.d(TAG, "emails " + aFrenEmail[0]);
        UnblockUserRequest req = new UnblockUserRequest();
        UnblockUserResponse rsp = null;
        FcsApi api = getFcsApi(aToken);
        if (aFrenEmail.length == 1) {
            req.setFriendid(aFrenEmail[0]);
            rsp = api.performUnblockUser(req);
        } else if (aFrenEmail.length > 1) {
            req.setFriendidlist(aFrenEmail);
            rsp = api.performMultipleUnblockUser(req);
        }

        return rsp;
    }

    /**
     * Single-id form of unblockUser: always uses the single-unblock call, whatever the id.
     */
    public static UnblockUserResponse getUnblockUserResponse(String aToken, String aFrenId) {
        UnblockUserRequest req = new UnblockUserRequest();
        Log.d("token ", "token " + aToken);
        req.setFriendid(aFrenId);

        return getFcsApi(aToken).performUnblockUser(req);
    }

    /**
     * Gets the user shout list
     *
     * @param aEmail  empty means self else others
     * @param shoutId shoutid-last shoutid else empty
     * @param aToken  current token
     * @return response
     */
    public static GetShoutListResponse getUserShoutList(String aEmail, String shoutId, String aToken, int followingType, int genderPref) {
        // Null or empty email and shout id are both sent as "", which the server reads as own
        // shouts and first page per the javadoc above.
        GetShoutListRequest req = new GetShoutListRequest();
        req.setFriendid((TaskUtils.isEmpty(aEmail)) ? "" : aEmail);
        req.setLastshoutoutid((TaskUtils.isEmpty(shoutId)) ? "" : shoutId);
        req.setFetchType(followingType);

        // A genderPref of 0 leaves the request's gender preference unset; any other value is sent
        // as given.
        if (genderPref != 0)
            req.setGenderPref(genderPref);

        GetShoutListResponse rsp = getFcsApi(aToken).performGetShoutList(req);

        Log.d(TAG, "token " + aToken + " email " + aEmail + " rsp " + rsp.getResult());
        return rsp;
    }

    /**
     * Unlike getUserShoutList, only null is turned into "", and no fetch type or gender preference
     * is set. The parsed reply, or null on any exception, is returned.
     */
    public static JSONObject getFriendShoutList(String friendid, String shoutId, String aToken) {
        GetShoutListRequest req = new GetShoutListRequest();
        req.setFriendid(friendid == null ? "" : friendid);
        req.setLastshoutoutid(shoutId == null ? "" : shoutId);

        GetShoutListResponse rsp = getFcsApi(aToken).performGetShoutList(req);
        JSONObject jsonObject = null;

        Log.d(TAG, "token " + aToken + " friendid " + friendid);

        try {
            Log.d(TAG, "shout response " + rsp.getJSON());
            Log.d(TAG, "GetFriendInterestResponse GetFriendInterestResponse JSON() " + rsp.getJSON());
            jsonObject = new JSONObject(rsp.getJSON());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Get details of a shout
     *
     * @param shoutId the unique shoutId
     * @param aToken the token
     */

    public static GetShoutDetailsResponse getShoutDetails(String shoutId, String aToken) {
        // Requests one shout by its id and returns the typed response unchanged.
        GetShoutDetailsRequest req = new GetShoutDetailsRequest();
        req.setShoutoutid(shoutId);
        return getFcsApi(aToken).performGetShoutDetails(req);
    }

    /**
     * Logs the prefix followed by the command's JSON; an exception thrown while reading the JSON
     * is printed, not passed on.
     */
    private static void showResponse(String str, FcsCommand cmd) {
        try {
            Log.d(TAG, str + cmd.getJSON());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a shout by id and hands the reply to getJsonObject, so the caller gets the parsed
     * reply or null.
     */
    public static JSONObject deleteShout(String id, String aToken) {
        DeleteShoutRequest req = new DeleteShoutRequest();
        req.setShoutedid(id);

        return getJsonObject(getFcsApi(aToken).performDeleteShout(req));
    }

    /**
     * Updates text and, only when a path is given, the photo of an existing shout; with no path
     * the request carries no photo id. Returns the parsed reply or null.
     */
    public static JSONObject editShout(long shoutId, String shoutText, String aImagePath, String aToken) {
        EditShoutRequest req = new EditShoutRequest();
        req.setShoutid(shoutId);
        req.setShoutText(shoutText);
        if (!TaskUtils.isEmpty(aImagePath))
            req.setPhotoid(new String[]{aImagePath});

        Log.d(TAG, "image path " + aImagePath);

        EditShoutResponse rsp = getFcsApi(aToken).performEditShout(req);

        JSONObject json = null;
        try {
            Log.d(TAG, "edit shout response " + rsp.getJSON());
            json = new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;

    }

    /**
     * Goes through FcsChatApi on the chat server URL instead of the app server. Only JSONException
     * is caught, so a non-numeric shout id makes Long.parseLong throw NumberFormatException to the
     * caller.
     */
    public static JSONObject likeShout(String shoutid, String aToken) {
        LikeOrHugRequest req = new LikeOrHugRequest();
        req.setShoutid(Long.parseLong(shoutid));
        req.setType(FcsKeys.LIKE);
        FcsChatApi api = new FcsChatApi();
        api.setUrl(FcsEnvironment.getAppEnvironment().getChatServerUrl());
        api.setaToken(aToken);
        try {
            return new JSONObject(api.performLikeOrHug(req).getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses a delete-shout reply; any exception while reading or parsing is printed and null is
     * returned.
     */
    private static JSONObject getJsonObject(DeleteShoutResponse rsp) {
        JSONObject json = null;
        try {
            json = new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Add shout in the token
     *
     * @param shoutText the shout string
     * @param aToken    the token
     */
    public static AddShoutResponse addShout(String shoutText, String aImagePath, String aToken) {
        Log.d(TAG, "--add shout AddShoutRequest");
        // The token itself is also set as the request's refId.
        AddShoutRequest req = new AddShoutRequest();
        req.setShouttext(shoutText);
        req.setRefId(aToken);
        if (!TaskUtils.isEmpty(aImagePath))
            req.setPhotoid(new String[]{aImagePath});

        Log.d(TAG, "--add shout image path " + aImagePath);

        AddShoutResponse rsp = getFcsApi(aToken).performAddShout(req);

        // The response is returned from inside the try, so if reading its JSON for the log throws,
        // null is returned even though the server replied.
        try {
            Log.d(TAG, "--add shout response " + rsp.getJSON());
            return rsp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }
    /**
     * Sends the QR code under the token and returns the image reply unchanged.
     */
    public static getImageResponse getImageUpdate(String aToken, String aQRCcode) {
        getImageRequest req = new getImageRequest();

        req.setQrC(aQRCcode);


        FcsApi api = getFcsApi(aToken);
        return api.performImageUpdate(req);
    }

    public static FriendDetailsResponse getFriendDetails(String token, String friendid) {
        FriendDetailsRequest req = new FriendDetailsRequest();
        Log.d(TAG, "getFriendDetails frendId= " + friendid);
        req.setFriendid(friendid);
        return getFcsApi(token).performFriendDetails(req);
    }

    /**
     * Requests the nearby list for the given latitude and longitude.
     */
    public static GetNearbyListResponse getNearbyList(String token, double lat, double lng) {
        GetNearbyListRequest req = new GetNearbyListRequest();
        req.setGpsLat(lat);
        req.setGpsLon(lng);
        return getFcsApi(token).performGetNearByList(req);
    }

    /**
     * Posts nearby content with its start and end times and position, all forwarded as given.
     */
    public static AddNearbyResponse addNearby(String token, String content, long startTime, long endTime, double lat, double lng) {
        AddNearbyRequest req = new AddNearbyRequest();
        req.setContent(content);
        req.setStart_time(startTime);
        req.setEnd_time(endTime);
        req.setLat(lat);
        req.setLon(lng);
        return getFcsApi(token).performAddNearby(req);
    }

    /**
     * Fetches every interest for a language id and returns the parsed reply; any exception is
     * printed and gives null.
     */
    public static JSONObject getAllInterestDetail(String token, String languageId) {
        GetAllInterestDetailRequest req = new GetAllInterestDetailRequest();
        FcsApi fcs = getFcsApi(token);
        req.setLanguageid(languageId);
        GetAllInterestDetailResponse rsp = fcs.performGetAllInterestDetail(req);
        try {
            Log.d(TAG, languageId + ", AllInterestDetail = " + rsp.getJSON() + ", tokn= " + token);
            return new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks one user by id; the parsed reply is returned, or null on any exception while reading
     * or parsing it.
     */
    public static JSONObject blockUser(String aToken, String aFrenId) {
        BlockUserRequest req = new BlockUserRequest();
        req.setFriendid(aFrenId);

        FcsApi conn = getFcsApi(aToken);
        BlockUserResponse rsp = conn.performBlockUser(req);

        try {
            Log.d(TAG, "Block User Response " + rsp.getJSON());
            return new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A fresh instance is built on every call and the URL is read from FcsEnvironment each time,
     * so a changed environment takes effect on the next request. Storing it in fapi is what the
     * feedback call and the no-argument overload rely on.
     */
    private static FcsApi getFcsApi(String aToken) {

        fapi = new FcsApi();
        fapi.setUrl(FcsEnvironment.getAppEnvironment().getAppServerUrl());
        fapi.setaToken(aToken);
        return fapi;
    }

    /**
     * Builds an instance only when fapi is null. Otherwise it returns the stored one unchanged,
     * which still carries the token of the last getFcsApi(token) call.
     */
    private static FcsApi getFcsApi() {
        if (fapi == null) {
            fapi = new FcsApi();
            fapi.setUrl(FcsEnvironment.getAppEnvironment().getAppServerUrl());

        }
        return fapi;

    }

    /**
     * The local fapi hides the static field but refers to the same object, since getFcsApi(token)
     * stores what it returns. Returns the parsed reply or null.
     */
    public static JSONObject signOff(String aToken) {

        FcsApi fapi = getFcsApi(aToken);
        Log.d(TAG, "signOff SignOffRequest ");
        SignOffRequest req = new SignOffRequest();

        SignOffResponse rsp = fapi.performSignOff(req);
        try {
            Log.d(TAG, "signOff SignOffResponse " + rsp.getJSON());
            return new JSONObject(rsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public static ResetUserPasswordResponse resetUserPassword(String aEmail) {

        ResetUserPasswordRequest req = new ResetUserPasswordRequest();
        req.setUserid(aEmail);
        ResetUserPasswordResponse res = new ResetUserPasswordResponse();

        // Uses the no-argument overload, so the request carries whatever token the last request
        // left on fapi, or none if no request has been made yet.
        ResetUserPasswordResponse rsp = getFcsApi().performResetUserPassword(req);
        try {
            Log.d(TAG, "Reset password Response " + rsp.getJSON());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rsp;
    }

    //PAYMENT DIRECT DEBIT

    //Pay with mobile number.
    public static GetPointRedemptionResponse getPointRedemption(String aToken, String msisdn) {

        // Spaces are removed before sending, so "12 34 56" is sent as "123456". A null msisdn
        // throws at replaceAll.
        GetPointRedemptionRequest pointRedemption = new GetPointRedemptionRequest();
        //Send only the numbers for matching
        Log.d(TAG, "msisdn=" + msisdn);
        pointRedemption.setMsisdn(msisdn.replaceAll("\\s+", ""));

        GetPointRedemptionResponse rsp = getFcsApi(aToken).performGetPointRedemption(pointRedemption);

        return rsp;
    }

    //Send the verification code back to the server
    public static GetVerifiedPointRedemptionResponse getVerifiedPointRedemption(String aToken, String msisdn, String verificationCode) {

        // Whitespace is removed from both the number and the code, so "12 34" becomes "1234".
        // Either argument being null throws.
        GetVerifiedPointRedemptionRequest getPointRedemptionRequest = new GetVerifiedPointRedemptionRequest();
        Log.d(TAG, "msisdn='" + msisdn.replaceAll("\\s+", "") + "' verification code='" + verificationCode.replaceAll("\\s+", "") + "'");
        getPointRedemptionRequest.setMsisdn(msisdn.replaceAll("\\s+", ""));
        getPointRedemptionRequest.setVerification_code(verificationCode.replaceAll("\\s+", ""));

        GetVerifiedPointRedemptionResponse rsp = getFcsApi(aToken).performGetVerifiedPointRedemption(getPointRedemptionRequest);

        return rsp;
    }

    /**
     * Fetches the point history under the token and returns the typed response unchanged.
     */
    public static GetPointHistoryResponse getPointHistory(String aToken) {

        GetPointHistoryRequest pointHistoryRequest = new GetPointHistoryRequest();

        return getFcsApi(aToken).performGetPointHistory(pointHistoryRequest);
    }

    /**
     * Fetches the total point balance under the token and returns the typed response unchanged.
     */
    public static GetTotalPointBalanceResponse getTotalPointBalance(String aToken) {

        GetTotalPointBalanceRequest pointBalanceRequest = new GetTotalPointBalanceRequest();

        return getFcsApi(aToken).performGetTotalPointBalance(pointBalanceRequest);
    }

    public static ChangeMsisdnResponse changeMsisdn(String aToken, String msisdn) {

        ChangeMsisdnRequest changeMsisdnRequest = new ChangeMsisdnRequest();
        // Whitespace is removed the same way as in the redemption calls, so numbers match in the
        // same form.
        changeMsisdnRequest.setMsisdn(msisdn.replaceAll("\\s+", ""));

        ChangeMsisdnResponse changeMsisdnResponse = getFcsApi(aToken).performChangeMsisdn(changeMsisdnRequest);

        return changeMsisdnResponse;
    }


    public static SetPaymentDoneResponse setPaymentDone(String aToken, int paymentid, String orderid, String status_code) {

        SetPaymentDoneRequest setPaymentDoneRequest = new SetPaymentDoneRequest();
        // The status code passed in is sent as the request's google_status_code, and the reply's
        // JSON is printed to standard output.
        setPaymentDoneRequest.setPaymentid(paymentid);
        setPaymentDoneRequest.setOrder_id(orderid);
        setPaymentDoneRequest.setGoogle_status_code(status_code);

        SetPaymentDoneResponse setPaymentDoneResponse = getFcsApi(aToken).performSetPaymentDone(setPaymentDoneRequest);

        System.out.println(setPaymentDoneResponse.getJSON());

        return setPaymentDoneResponse;
    }

    public static GetPaymentIdResponse getPaymentId(String aToken, String appid) {

        GetPaymentIdRequest request = new GetPaymentIdRequest();

        // The appid argument is sent as the request's pid field.
        request.setPid(appid);

        GetPaymentIdResponse response = getFcsApi(aToken).performGetPaymentId(request);
        Log.d("payment", "payment response: " + response.getJSON());

        return response;

    }

    /**
     * Fetches the list of point packages to buy and logs its JSON.
     */
    public static GetBuyPointsListResponse getBuyPointsList(String aToken) {

        GetBuyPointsListRequest listRequest = new GetBuyPointsListRequest();

        GetBuyPointsListResponse listResponse = getFcsApi(aToken).performGetBuyPointsList(listRequest);

        Log.d("payment", "buy list response " + listResponse.getJSON());
        return listResponse;
    }

    /**
     * Fetches all gift details under the token and returns the typed response unchanged.
     */
    public static GetAllGiftDetailsResponse getAllGiftDetails(String aToken) {

        GetAllGiftDetailsRequest giftRequest = new GetAllGiftDetailsRequest();

        GetAllGiftDetailsResponse giftResponse = getFcsApi(aToken).performGetAllGiftDetails(giftRequest);

        return giftResponse;
    }

    public static GetCheckPointBalanceDeductResponse getCheckPointBalanceDeductResponse(String aToken, int aGiftId, String aUid) {

        GetCheckPointBalanceDeductRequest pointBalanceDeductRequest = new GetCheckPointBalanceDeductRequest();

        // The gift id and uid are sent together in one request.
        pointBalanceDeductRequest.setGiftid(aGiftId);
        pointBalanceDeductRequest.setUid(aUid);


        GetCheckPointBalanceDeductResponse pointBalanceDeductResponse = getFcsApi(aToken).performGetCheckPointDeductBalance(pointBalanceDeductRequest);

        return pointBalanceDeductResponse;
    }

    /**
     * Sends the last sync update to the server
     *
     * @param token      current token
     * @param nickName   nick name
     * @param iaId       install id
     * @param apkVersion apk version
     * @param osVersion  os version
     * @param detail     sync request detail
     * @param syncFlag   sync flag
     * @return server response
     */
    public static LastSyncUpdateResponse lastSyncUpdate(String token, String nickName,
                                                        int iaId, String apkVersion, String osVersion,
                                                        SyncRequestDetail detail, int syncFlag) {
        // The sync flag is not placed on the request; it goes to performLastSyncUpdate as a
        // separate argument.
        LastSyncUpdateRequest req = new LastSyncUpdateRequest();
        FcsApi api = getFcsApi(token);

        req.setApkVer(apkVersion);
        req.setOsVer(osVersion);
        req.setNickname(nickName);
        req.setRequestDetail(detail);
        req.setIaid(iaId);

        return api.performLastSyncUpdate(req, syncFlag);
    }


    public static AdsSwitchingResponse getAdsSwitchingResponse(String aToken) {

        AdsSwitchingRequest adsSwitchingRequest = new AdsSwitchingRequest();

        AdsSwitchingResponse adsSwitchingResponse = getFcsApi(aToken).performAdsSwitching(adsSwitchingRequest);

        return adsSwitchingResponse;

    }
    /**
     * Like likeShout, this uses FcsChatApi on the chat server URL, so it neither reads nor
     * replaces fapi.
     */
    public static AdvertResponse getAdverterListResponse(String aToken) {

        AdvertRequest advertrequest = new AdvertRequest();
        FcsChatApi fcsApi = new FcsChatApi();
        fcsApi.setUrl(FcsEnvironment.getAppEnvironment().getChatServerUrl());
        fcsApi.setaToken(aToken);
        return fcsApi.performAdvertListResponse(advertrequest);

    }
    /**
     * Sends the QR code under the token and returns the intro list response unchanged.
     */
    public static IntroResponse getLoveguruInfoResponse(String aToken, String aQRCcode) {

        IntroRequest loveGuruRequest = new IntroRequest();

        loveGuruRequest.setQrC(aQRCcode);

        FcsApi api = getFcsApi(aToken);

        return api.performIntroList(loveGuruRequest);

    }
    /**
     * Sends the QR code under the token and returns the topic list response unchanged.
     */
    public static TopicResponse getLoveguruTopicResponse(String aToken, String aQRCcode) {

        TopicRequest loveGuruRequest = new TopicRequest();

        loveGuruRequest.setQrC(aQRCcode);
        loveGuruRequest.getJSON();

        FcsApi api = getFcsApi(aToken);

        return api.performTopicList(loveGuruRequest);

    }

    /**
     * Deletes the current account
     *
     * @param aToken current token
     * @return delete response
     */
    public static JSONObject deleteAccount(String aToken) {
        DeleteRequest delRequest = new DeleteRequest();
        DeleteResponse deleteRsp = getFcsApi(aToken).performDelete(delRequest);

        // Stays null when the reply's JSON does not parse.
        JSONObject json = null;

        try {
            json = new JSONObject(deleteRsp.getJSON());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Get i_a_id by sending device id to server
     *
     * @param aToken  token
     * @param aImeiId device id
     * @return the i_a_id
     */

    public static InstallAppResponse getIaId(String aToken, String aImeiId) {
        // The device id is the only field set, and the install response is returned unchanged for
        // the caller to read the id from.
        InstallAppRequest installAppRequest = new InstallAppRequest();
        installAppRequest.setDeviceId(aImeiId);
        return getFcsApi(aToken).performInstallApp(installAppRequest);
    }

    //******************** Report Abuse *****************************

    public static ReportAbuseResponse getReportAbuseResponse(String aToken, String reporter_qrc, String accused_qrc, int csid, String aComplaint, String aDatecreated) {

        // All fields, including the date string, are copied as given, with no conversion to
        // milliseconds as signUp does for the birth date.
        ReportAbuseRequest request = new ReportAbuseRequest();

        request.setreporter_qrc(reporter_qrc);
        request.setaccused_qrc(accused_qrc);
        request.setcsid(csid);
        request.setcomplaint(aComplaint);
        request.setdatecreated(aDatecreated);

        FcsApi api = getFcsApi(aToken);

        return api.performReportAbuse(request);

    }
}
