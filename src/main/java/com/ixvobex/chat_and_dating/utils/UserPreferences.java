/*
 * Reads and writes app state as key-value pairs in two private SharedPreferences files, userInfo
 * and autoboot, through static getter and setter pairs that each name one fixed key. Most values,
 * including token, status, profile JSON and search data, live in userInfo, which both
 * clearUserInfo and clearUserPreferences wipe. The registration id, iaid, free counters and boot
 * flags live in autoboot and survive those clears. Key getters return a fixed default when a key
 * is absent, so an unset value looks like a saved default except where a contains check is
 * offered. Writes use either commit, which finishes before returning, or apply, which updates
 * memory at once and writes to disk later. The nested LoggedInUserInfo shares the userInfo file
 * and turns the stored profile JSON into a response object or a User.
 */
package com.ixvobex.chat_and_dating.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.UserStatus;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.cylerex.json.GetFriendUserProfileResponse;
import com.cylerex.json.GetUserProfileResponse;

import java.util.Map;

public class UserPreferences {
    final static String TAG = "UserPreferences";

    /**
     * Stores under key aToken with commit, so the value is on disk before the method returns.
     */
    public static void saveToken(Context context, String aToken) {
        Log.d(TAG, "Token saved");
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("aToken", aToken);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        // Returns an empty string when nothing was saved, so use isTokenSet to tell a missing
        // token from one saved as empty.
        return sharedPref.getString("aToken", "");
    }

    public static Boolean isTokenSet(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        // Checks presence only, so a token saved as an empty string still counts as set.
        return sharedPref.contains("aToken");
    }

    public static void saveUserStatus(Context context, UserStatus status) {
        Log.d(TAG, "saveUserStatus userstatus= " + status);
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Saves the enum ordinal rather than its name. getUserStatus maps it back with a fixed
        // switch, so the round trip holds only while INCOMPLETE and COMPLETE keep ordinals 0 and
        // 1.
        editor.putInt("userStatus", status.ordinal());
        editor.commit();
    }

    public static UserStatus getUserStatus(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        // An absent key gives 0, which maps to INCOMPLETE.
        int code = sharedPref.getInt("userStatus", 0);
        return getUserStatus(code);
    }

    /**
     * Every code other than 1 yields INCOMPLETE, so any further status read back from storage is
     * treated as INCOMPLETE; for example, a stored 2 gives INCOMPLETE.
     */
    private static UserStatus getUserStatus(int code) {
        switch (code) {
            case 0:
                return UserStatus.INCOMPLETE;
            case 1:
                return UserStatus.COMPLETE;
            default:
                return UserStatus.INCOMPLETE;
        }
    }

    /**
     * Repeats the same read and mapping as getUserStatus, so this is true only when the stored
     * code is exactly 1.
     */
    public static Boolean isUserStatusComplete(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        int code = sharedPref.getInt("userStatus", 0);
        UserStatus status = getUserStatus(code);

        return UserStatus.COMPLETE == status;
    }

    public static void saveCurrentLocation(Context context, double latitude, double longitude) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Coordinates are stored as strings built by concatenation, so 12.5 becomes the text 12.5,
        // which getCurrentLatLon parses back with Double.parseDouble.
        editor.putString(FcsKeys.LATITIUD_KEY, "" + latitude);
        editor.putString(FcsKeys.LONGITUDE_KEY, "" + longitude);
        editor.commit();
    }

    public static Double[] getCurrentLatLon(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        // When a key is absent its default 0 parses to 0.0, so an unsaved location reads as 0.0,
        // 0.0. Index 0 is latitude and index 1 is longitude, and a non-numeric stored string makes
        // parseDouble throw NumberFormatException.
        return new Double[]{Double.parseDouble(sharedPref.getString(FcsKeys.LATITIUD_KEY, "0")),
                Double.parseDouble(sharedPref.getString(FcsKeys.LONGITUDE_KEY, "0"))};
    }

    public static void saveEmail(Context context, String email) {
        Log.d(TAG, "saveEmail: " + email);
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // Writes the same email key as LoggedInUserInfo.setEmail. When the key is absent, this
        // class's getEmail returns null, while LoggedInUserInfo.getEmail returns an empty string.
        editor.putString("email", email);
        editor.commit();
    }

    public static void savePasscode(Context context, String passcode) {
        Log.d(TAG, "savePasscode");
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("passcode", passcode);
        editor.commit();
    }

    /**
     * Returns null when no passcode was saved; after removePasscode deletes the key, this returns
     * null again and isPasscodeSet turns false.
     */
    public static String getPasscode(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString("passcode", null);
    }

    public static void removePasscode(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove("passcode");
        editor.commit();
    }

    public static boolean isPasscodeSet(Context context) {
        return getSharedPreferences(context).contains("passcode");
    }

    public static String getEmail(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString("email", null);
    }

    public static void saveTotalPoint(Context context, int point) {
        Log.d(TAG, "save point " + point);
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt("points_total", point);
        editor.commit();
    }

    public static int getTotalPoint(Context context) {
        return getSharedPreferences(context).getInt("points_total", 0);
    }

    /**
     * Writes the four SEARCH_ keys with apply. They are read back only as part of the whole-file
     * map that getSearchCriteria returns.
     */
    public static void saveSearchCriteria(Context context, String alertsearchgender,
                                          String nearby,
                                          String agefrom,
                                          String ageto) {
        Log.d(TAG, "saveInfo, name " + alertsearchgender);
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("SEARCH_GENDER", alertsearchgender);
        editor.putString("SEARCH_DISTANCE", nearby);
        editor.putString("SEARCH_AGE_MIN", agefrom);
        editor.putString("SEARCH_AGE_Max", ageto);
        editor.apply();
    }


    public static String getGcmRegistrationId(Context context) {
        return getAutoBootSharedPreferences(context).getString("gcmRegistrationId", "");
    }

    /**
     * Saves the id in autoboot together with TaskUtils.getAppVersion under key appVersion, so both
     * survive the clear methods. getGcmRegistrationId returns the stored id without comparing that
     * version.
     */
    public static void saveGcmRegistrationId(Context context, String registrationId) {
        SharedPreferences prefs = getAutoBootSharedPreferences(context);
        int appVersion = TaskUtils.getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gcmRegistrationId", registrationId);
        editor.putInt("appVersion", appVersion);
        editor.apply();
    }

    /**
     * This flag lives in userInfo, unlike the id saved in autoboot, so clearing userInfo resets it
     * to false while the id stays.
     */
    public static void setIsGcmRegisteredToFcServer(Context context, Boolean isGcmRegistered) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("gcmRegistrationDone", isGcmRegistered);
        editor.apply();
    }

    public static boolean isGcmRegisteredToFcServer(Context context) {
        return getSharedPreferences(context).getBoolean("gcmRegistrationDone", false);
    }

    public static void setTempPref(Context context, Boolean isEnabled) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("temple_run", isEnabled);
        editor.apply();
    }

    public static boolean getTempPref(Context context) {
        return getSharedPreferences(context).getBoolean("temple_run", false);
    }

    /**
     * Stores whatever value is passed, true or false; isPushNotificationOn reads it with a default
     * of false.
     */
    public static void setPushNotification(Context context, Boolean pushNotification) {
        SharedPreferences settings = getSharedPreferences(context);
        Log.i(TAG, "push notification on.");
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("PUSH_NOTIFICATION_ENABLED", pushNotification);
        editor.commit();
    }

    /**
     * Defaults to true when never set, unlike the other boolean flags in this class, which default
     * to false.
     */
    public static Boolean isLoveGuruEnabled(Context context) {
        return getSharedPreferences(context).getBoolean("LOVEGURU_ENABLED", true);
    }

    public static void setLoveGuruEnable(Context context, Boolean isGuruEnabled) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("LOVEGURU_ENABLED", isGuruEnabled);
        editor.apply();
    }

    public static Boolean isPushNotificationOn(Context context) {
        SharedPreferences settings = getSharedPreferences(context);
        return settings.getBoolean("PUSH_NOTIFICATION_ENABLED", false);
    }

    /**
     * Returns getAll of the entire userInfo file, so the map holds every key there, including
     * token, email and profile JSON, not only the four saved by saveSearchCriteria. Each value
     * keeps the type it was stored with.
     */
    public static Map<String, ? extends Object> getSearchCriteria(Context context) {
        return getSharedPreferences(context).getAll();
    }

    /**
     * Reads key photosection, which no setter in this class writes; returns null when the key is
     * absent.
     */
    public static String getProfilePic(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString("photosection", null);
    }

    /**
     * Always returns a new response, even when nothing was saved, in which case setJSON receives
     * an empty string. LoggedInUserInfo.getUserProfile differs here: it returns null for an empty
     * stored profile.
     */
    public static GetFriendUserProfileResponse getFriendsProfile(Context context) {
        String json = getFriendsInfoJSON(context);
        GetFriendUserProfileResponse resp = new GetFriendUserProfileResponse();
        resp.setJSON(json);
        return resp;
    }

    public static String getUserInfoJSON(Context context) {
        return getSharedPreferences(context).getString("USER_INFO_JSON", null);
    }

    public static String getFriendsInfoJSON(Context context) {
        return getSharedPreferences(context).getString("FRIENDS_INFO_JSON", "");
    }

    public static void saveFriendsInfoJSON(Context context, String json) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("FRIENDS_INFO_JSON", json);
        editor.commit();
    }

    /**
     * Wipes all of userInfo with commit, then writes back the marker for R.string.app_version, so
     * isVersionUpdated still reports false for the running version afterwards. The autoboot file
     * is left untouched.
     */
    public static void clearUserInfo(Context context) {
        Log.d(TAG, "clearUserInfo ok");
        SharedPreferences sharedPref = getSharedPreferences(context);
        sharedPref.edit().clear().commit();
        setAppVersion(context, context.getResources().getString(R.string.app_version));
    }

    /**
     * Kept in autoboot so it survives clearUserInfo and clearUserPreferences; reads default to 0.
     */
    public static void setIaId(Context context, int iaiId) {
        SharedPreferences.Editor editor = getAutoBootSharedPreferences(context).edit();
        editor.putInt("iaid", iaiId);
        editor.apply();
    }

    public static int getIaId(Context context) {
        return getAutoBootSharedPreferences(context).getInt("iaid", 0);
    }


    /**
     * Clears userInfo like clearUserInfo but does not restore the version marker, so the next
     * isVersionUpdated call for the current version returns true.
     */
    public static void clearUserPreferences(Context context) {
        Log.d(TAG, "clearUserInfo ok");
        SharedPreferences sharedPref = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * True when the given version string is not present as a key. setAppVersion stores the version
     * itself as the key with the constant value AppVersion, so after setAppVersion with 2.1, this
     * returns false for 2.1 and true for 2.2.
     */
    public static boolean isVersionUpdated(Context context, String appVersion) {
        Log.d(TAG, "Fresh installation " + appVersion);
        SharedPreferences sharedPref = getSharedPreferences(context);
        return !sharedPref.contains(appVersion);
    }

    public static void setAppVersion(Context context, String appVersion) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(appVersion, "AppVersion");
        editor.commit();
    }


    /**
     * MODE_PRIVATE limits the file to this app. Every accessor in the class, including those in
     * LoggedInUserInfo, reaches storage through this method or getAutoBootSharedPreferences.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

    }

    private static SharedPreferences getAutoBootSharedPreferences(Context context) {
        return context.getSharedPreferences("autoboot", Context.MODE_PRIVATE);

    }

    public static void setActiveChatSessionId(Context context, int chatSessioId) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt("activeChatSession", chatSessioId);
        editor.commit();
    }

    public static int getActiveChatSessionId(Context context) {
        // Returns -1 when no active session id was saved.
        return getSharedPreferences(context).getInt("activeChatSession", -1);
    }

    public static void setMsisdn(Context context, String cellingNumber) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString("msisdn", cellingNumber);
        editor.commit();
    }

    /**
     * Groups accessors for the signed-in user. It calls the outer class's private
     * getSharedPreferences, so it writes the same userInfo file and is cleared along with it. Each
     * of its setters writes with commit.
     */
    public static class LoggedInUserInfo {

        public static void setEmail(Context context, String email) {
            getSharedPreferences(context).edit().putString("email", email).commit();
        }

        /**
         * Reads the same email key as the outer getEmail but defaults to an empty string instead
         * of null.
         */
        public static String getEmail(Context context) {
            return getSharedPreferences(context).getString("email", "");
        }

        public static void setCountryCode(Context context, String countryCode) {
            getSharedPreferences(context).edit().putString("countrycode", countryCode).commit();
        }

        public static String getCountryCode(Context context) {
            return getSharedPreferences(context).getString("countrycode", "");
        }


        /**
         * The userQrCode key is separate from the QR code inside the stored profile JSON, which
         * the outer getQrCode reads, so the two values can differ.
         */
        public static void setQRCode(Context context, String qrCode) {
            getSharedPreferences(context).edit().putString("userQrCode", qrCode).commit();
        }

        public static String getQRCode(Context context) {
            return getSharedPreferences(context).getString("userQrCode", "");
        }


        public static void setName(Context context, String name) {
            getSharedPreferences(context).edit().putString("nickname", name).commit();
        }

        public static String getName(Context context) {
            return getSharedPreferences(context).getString("nickname", "");
        }


        public static void setProfilePictureToken(Context context, String profilePicToken) {
            getSharedPreferences(context).edit().putString("profilePictureToken", profilePicToken).commit();
        }

        public static String getProfilePictureToken(Context context) {
            return getSharedPreferences(context).getString("profilePictureToken", "");
        }

        public static void setCoverPictureToken(Context context, String phsoToken) {
            getSharedPreferences(context).edit().putString("coverPictureToken", phsoToken).commit();

        }

        public static String getCoverPictureToken(Context context) {
            return getSharedPreferences(context).getString("coverPictureToken", "");
        }


        /**
         * Stores the response's JSON under USER_INFO_JSON, the key that getUserInfoJSON and
         * getUserProfile read.
         */
        public static void saveUserProfile(Context context,
                                           GetUserProfileResponse response) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString("USER_INFO_JSON", response.getJSON());
            editor.commit();
        }

        public static GetUserProfileResponse getUserProfile(Context context) {
            GetUserProfileResponse response;
            String json = getUserInfoJSON(context);
            Log.d(TAG, "profile response in sting: " + json);
            // An absent key makes getUserInfoJSON return null. Whenever TaskUtils.isEmpty judges
            // the stored string empty, this method returns null instead of a response.
            if (TaskUtils.isEmpty(json)) {
                return null;
            } else {
                response = new GetUserProfileResponse();
                response.setJSON(json);
                return response;
            }
        }

        /**
         * Returns null when no profile is stored; otherwise it builds a User with the no-argument
         * constructor and copies fields from the response.
         */
        public static User getUser(Context context) {
            GetUserProfileResponse response = getUserProfile(context);
            if (response == null) {
                return null;
            }
            User user = new User();
            // These three copies sit outside the try, so an exception from any of them reaches the
            // caller.
            user.setEmail(response.getEmail());
            user.setNickName(response.getNickname());
            user.setPhotoToken(response.getPhotosection());
            // Any exception in this block is printed and swallowed, and the partly filled User is
            // still returned with the fields after the failing call unset. For example, if
            // loadInterest throws, intestIn stays 0 and the image path stays null.
            try {
                user.setAboutMe(response.getAboutme());
                user.setGender(response.getGender());
                user.setInterestList(TaskUtils.loadInterest(context, response
                        .getInterestlist()));
                user.setIntestIn(response.getInterestin());
                // photosection feeds both photoToken, set above, and the image path.
                user.setmImagePath(response.getPhotosection());

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return user;
        }

        public static void setUserStatus(Context context, int i) {
            // Indexes UserStatus.values() directly, so an i outside the enum's range throws
            // ArrayIndexOutOfBoundsException. Otherwise the stored ordinal equals i.
            UserStatus userStatus = UserStatus.values()[i];
            saveUserStatus(context, userStatus);
        }


    }

    public static boolean isMsidnSet(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        // Checks presence only, so a number saved as an empty string still counts as set.
        return sharedPref.contains("msisdn");
    }

    public static String getMsisdn(Context context) {
        SharedPreferences sharedPref = getSharedPreferences(context);
        return sharedPref.getString("msisdn", "");
    }

    public static void saveLasPurchasedItem(Context context, String point) {
        getSharedPreferences(context).edit().putString("pointid", point).commit();
    }

    public static String getLasPurchasedItem(Context context) {
        return getSharedPreferences(context).getString("pointid", null);
    }

    public static void setQuestionShowedForDate(Context context, long dateTime) {
        getSharedPreferences(context).edit().putLong("questionShowedDate", dateTime).commit();
    }

    public static Long getQuestionShowedForDate(Context context) {
        // Returns a boxed Long, which is 0 when the date was never set.
        return getSharedPreferences(context).getLong("questionShowedDate", 0l);
    }

    public static void setUserJustLoginFlag(Context context, boolean justLoggedIn) {
        getSharedPreferences(context).edit().putBoolean("logged_in", justLoggedIn).commit();
    }

    public static boolean isUserJustLoginFlag(Context context) {
        return getSharedPreferences(context).getBoolean("logged_in", false);
    }

    public static boolean saveSearchResult(Context context, String searchResult) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        Log.d(TAG, "SearchFragment saveSearchResult=" + searchResult);
        // Returns commit's result, which is true when the write reached storage.
        return sharedPreferences.edit().putString("SearchResults", searchResult).commit();
    }

    public static String getSearchResult(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        Log.d(TAG, "SearchFragment getSearchResult=" + sharedPreferences.getString("SearchResults", ""));
        return sharedPreferences.getString("SearchResults", "");
    }

    public static void setOpenGamePage(Context context, boolean openGamePage) {
        getSharedPreferences(context).edit().putBoolean("OPEN_GAME_PAGE", openGamePage).commit();
    }

    public static Boolean getIsOpenGamePage(Context context) {
        return getSharedPreferences(context).getBoolean("OPEN_GAME_PAGE", false);
    }

    public static void set7DayTimerToDeleteOldChatSessions(Context context, long last7DayTimer) {
        getSharedPreferences(context).edit().putLong("CHAT_SESSION_7_DAY_MARKER", last7DayTimer).commit();
    }

    public static long get7DayTimerToDeleteOldChatSessions(Context context) {
        return getSharedPreferences(context).getLong("CHAT_SESSION_7_DAY_MARKER", 0l);
    }

    public static void setNewRegLastTime(Context context, long now) {
        getSharedPreferences(context).edit().putLong("NEW_REG_LAST_QUERY_TIME", now).apply();

    }

    public static long getNewRegLastTime(Context context) {
        return getSharedPreferences(context).getLong("NEW_REG_LAST_QUERY_TIME", 0l);
    }

    /**
     * Each of the four values goes through its own edit and apply, so they are four separate
     * transactions. apply updates the in-memory map at once, so the getters below see all four
     * after this returns, while the disk writes follow later.
     */
    public static void setDrawnImageKeywordPath(Context context, String keyword, String path, String language, String friendUid) {
        SharedPreferences preferences = getSharedPreferences(context);
        preferences.edit().putString("DRAWN_IMAGE_PATH", path).apply();
        preferences.edit().putString("DRAWN_LANGUAGE", language).apply();
        preferences.edit().putString("DRAWN_IMAGE_KEYWORD", keyword).apply();
        preferences.edit().putString("DRAWN_IMAGE_FRIENDUID", friendUid).apply();
    }

    public static String getDrawablePath(Context context) {
        return getSharedPreferences(context).getString("DRAWN_IMAGE_PATH", "");
    }

    /**
     * A method to get keyword for the last drawn image.
     *
     * @param context Application context
     * @return Keyword for which image was drawn,
     */
    public static String getDrawKeyword(Context context) {
        return getSharedPreferences(context).getString("DRAWN_IMAGE_KEYWORD", "");
    }

    public static String getDrawLanguageKey(Context context) {
        return getSharedPreferences(context).getString("DRAWN_LANGUAGE", "");
    }

    public static String getDrawFriendUid(Context context) {
        return getSharedPreferences(context).getString("DRAWN_IMAGE_FRIENDUID", "");
    }

    /**
     * Takes the QR code from the stored profile JSON, not from the userQrCode key, and returns an
     * empty string when no profile is stored.
     */
    public static String getQrCode(Context context) {
        GetUserProfileResponse profileResponse = LoggedInUserInfo.getUserProfile(context);
        if (profileResponse != null) {
            return profileResponse.getQrcode();
        }
        return "";
    }

    /**
     * Same pattern as getQrCode, taking the nickname from the stored profile rather than from the
     * nickname key that LoggedInUserInfo.setName writes.
     */
    public static String getLoggedInUserNickName(Context context) {
        GetUserProfileResponse profileResponse = LoggedInUserInfo.getUserProfile(context);
        if (profileResponse != null) {
            return profileResponse.getNickname();
        }
        return "";

    }

    /**
     * lastshoutid, lastmsgid and lastmsgiduserpref are three distinct keys, each defaulting to 0.
     */
    public static void setLastShoutId(Context context, long lastShoutId) {
        getSharedPreferences(context).edit().putLong("lastshoutid", lastShoutId).apply();
    }

    public static long getLastShoutId(Context context) {
        return getSharedPreferences(context).getLong("lastshoutid", 0l);
    }

    public static void setBlockedUserLastMsgId(Context context, long lastMsgId) {
        getSharedPreferences(context).edit().putLong("lastmsgid", lastMsgId).apply();
    }

    public static long getBlockedUserLastMsgId(Context context) {
        return getSharedPreferences(context).getLong("lastmsgid", 0l);
    }

    public static void setLastMsgId(Context context, long lastMsgId) {
        getSharedPreferences(context).edit().putLong("lastmsgiduserpref", lastMsgId).apply();
    }

    public static long getLastMsgId(Context context) {
        return getSharedPreferences(context).getLong("lastmsgiduserpref", 0l);
    }

    public static void setAdRelatedInfo(Context context, String adRelatedInfo) {
        getSharedPreferences(context).edit().putString("adrelatedinfo", adRelatedInfo).commit();
    }

    public static String getAdRelatedInfo(Context context) {
        return getSharedPreferences(context).getString("adrelatedinfo", "");
    }

    /**
     * Stores a string under a key separate from the long lastshoutid, and its getter defaults to
     * null.
     */
    public static void setLastShoutIdFromList(Context context, String singleShoutId) {
        getSharedPreferences(context).edit().putString("lastshoutidfromlist", singleShoutId).commit();
    }

    public static String getLastShoutIdFromList(Context context) {
        return getSharedPreferences(context).getString("lastshoutidfromlist", null);
    }

    public static void setNotificationCounter(Context context, long count) {
        getSharedPreferences(context).edit().putLong("notificationcounter", count).commit();
    }

    public static long getNotificationCounter(Context context) {
        return getSharedPreferences(context).getLong("notificationcounter", 0l);
    }

    /**
     * Only ever stores true, and no method here removes it; because it lives in autoboot, it also
     * survives the clear methods.
     */
    public static void setautobootpref(Context context) {
        getAutoBootSharedPreferences(context).edit().putBoolean("auto_boot", true).apply();
    }

    public static boolean getautobootpref(Context context) {
        return getAutoBootSharedPreferences(context).getBoolean("auto_boot", false);
    }

    public static void setgooglePlayRatePrompt(Context context, int i) {
        getAutoBootSharedPreferences(context).edit().putInt("google_play_rate", i).apply();

    }

    public static int getgooglePlayRatePrompt(Context context) {
        return getAutoBootSharedPreferences(context).getInt("google_play_rate", 0);
    }

    public static void setCurrentDateFromServer(Context context, String dateTime) {
        getAutoBootSharedPreferences(context).edit().putString("CurrentDateFromServer", dateTime).apply();
    }

    public static String getCurrentDateFromServer(Context context) {
        // Returns the fixed string 00-00-0000 when nothing has been saved.
        return getAutoBootSharedPreferences(context).getString("CurrentDateFromServer", "00-00-0000");
    }

    /**
     * The three free counters live in autoboot, so they keep their values across the clear
     * methods; each defaults to 0.
     */
    public static void setFreeMsgNo(Context context, int i) {
        getAutoBootSharedPreferences(context).edit().putInt("FREE_MESSAGE_NO", i).apply();
    }

    public static int getFreeMsgNo(Context context) {
        return getAutoBootSharedPreferences(context).getInt("FREE_MESSAGE_NO", 0);
    }

    public static void setFreeShoutNo(Context context, int i) {
        getAutoBootSharedPreferences(context).edit().putInt("FREE_SHOUT_NO", i).apply();
    }

    public static int getFreeShoutNo(Context context) {
        return getAutoBootSharedPreferences(context).getInt("FREE_SHOUT_NO", 0);
    }

    public static void setFreeShoutCommentNo(Context context, int i) {
        getAutoBootSharedPreferences(context).edit().putInt("FREE_SHOUT_COMMENT_NO", i).apply();
    }

    public static int getFreeShoutCommentNo(Context context) {
        return getAutoBootSharedPreferences(context).getInt("FREE_SHOUT_COMMENT_NO", 0);
    }

    /**
     * Unlike the counters above, both ad values live in userInfo and are wiped by the clear
     * methods; this int defaults to 0.
     */
    public static void setCanShowAd(Context context, int i) {
        getSharedPreferences(context).edit().putInt("adpurchaseorder", i).apply();
    }

    public static int getCanShowAd(Context context) {

        return getSharedPreferences(context).getInt("adpurchaseorder", 0);
    }

    /**
     * Stored under key adrevealtime, and reads default to 0.
     */
    public static void setAdHideTime(Context context, long now) {
        getSharedPreferences(context).edit().putLong("adrevealtime", now).apply();
    }

    public static long getAdHideTime(Context context) {
        return getSharedPreferences(context).getLong("adrevealtime", 0l);
    }
}
