/*
 * Static helpers shared across the chat app: date and relative-time text, string and input checks,
 * screen sizes and storage paths, runtime permission requests, building outgoing chat messages,
 * placing ads into slots, reading subscription state from the billing library, and gates that
 * decide whether the logged-in user may send a message, post or comment. The send helpers only
 * insert a Message into the local database through DBRequestHandler and make no network call
 * themselves. Shared state lives in the "userInfo" shared preferences, in UserPreferences and in
 * the static MainPageActivity.can_show_ads flag, which subscribeItem sets and the ad helpers and
 * canSendShoutComment read. Ad display depends on the JSON that adRelatedInformationMethod stores
 * and that showAdmobInterstitialAd and showAdmobBannerAd read back. Subscription state comes from
 * getSubcribtionItemList, which subscribedItemPlan, isUserSubscribed and subscribeItem build on,
 * and which needs an initialized BillingProcessor.
 */
package com.ixvobex.chat_and_dating.utils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ixvobex.chat_and_dating.FcsApplication;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.content.ChatSession;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.chat.conversation.SendMessageElementsModelClass;
import com.ixvobex.chat_and_dating.common.FcsTestingDevices;
import com.ixvobex.chat_and_dating.common.GetAdverterListTask;
import com.ixvobex.chat_and_dating.common.LastSyncUpdateAsyncTask;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.common.ResponseListener;
import com.ixvobex.chat_and_dating.environment.FcsEnvironment;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.inappbillingv3.InAppBillingConfig;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.services.CreateChatSessionService;
import com.ixvobex.chat_and_dating.services.TotalPointRetrieverService;
import com.cylerex.json.FriendDetailsResponse;
import com.cylerex.json.GetFriendUserProfileResponse;
import com.cylerex.json.GetShoutDetailsResponse;
import com.cylerex.json.GetUserProfileResponse;
import com.cylerex.json2.GetChatSessionDetailResponse;
import com.cylerex.model.PurchaseAttemptDetail;
import com.cylerex.model.PurchaseResultDetail;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every piece of state here, such as gpsAlertShown and the time zone
 * fields, is shared by the whole process.
 */
public class TaskUtils {
    static final String TAG = "TaskUtils";
    public static String PROFILE_PIC;
    /**
     * Patterns handed to SimpleDateFormat together with Locale.US. These fields are public and not
     * final, so a reassignment anywhere changes every later use in the process.
     */
    public static String DATE_FORMAT_SIMPLE = "yyyy-MM-dd";
    public static String DATE_FORMAT_24_HOUR = "yyyy-MM-dd HH:mm:ss";
    /**
     * The "a" marker prints AM or PM, which getDateInFormat then lowercases to am or pm.
     */
    public static String DATE_FORMAT_12_HOUR = "yyyy-MM-dd hh:mm:ss a";
    /**
     * A single H prints the hour of day from 0 to 23 without padding, for example 9 rather than
     * 09.
     */
    public static String DATE_FORMAT_HOUR = "H";

    /**
     * Two distinct codes, so a result handler can tell a camera capture apart from a gallery pick.
     */
    public static final int IMAGE_FROM_CAMERA = 2;
    public static final int IMAGE_FROM_GALLERY = 1;

    /**
     * Intent action strings. A broadcast reaches a receiver only when both sides use exactly the
     * same text.
     */
    public static final String CREATE_CHATSESSION_SERVICE
            = "com.ixvobex.chat_and_dating.CREATE_CHATSESSION_SERVICE_TO_CONVERSATION";

    public static final String CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI
            = "com.ixvobex.chat_and_dating.CONVERSATION_SERVICE_TO_FRAGMENT_UPDATE_UI";

    public static final String UNBLOCK_USER_BROADCAST = "com.ixvobex.chat_and_dating.UNBLOCK_USER_BROADCAST";

    /**
     * Sent through LocalBroadcastManager by adRelatedInformationMethod once fresh ad configuration
     * has been saved.
     */
    public static final String ADSBOARDCAST_RECEIVER = "com.ixvobex.chat_and_dating.ADSBOARDCAST_RECEIVER";

    public static final int START_CHAT = 30;


    /**
     * Used to read server date-time text in getTimeDifferenceFromNow and to build the calendar in
     * getCurrentSystemTimeInUtc.
     */
    public static TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    /**
     * Read once when the class loads, so a later change of the device default zone is not
     * reflected in this field.
     */
    public static TimeZone LOCAL_TIME_ZONE = TimeZone.getDefault();

    /**
     * Looks up this app's own package and returns its versionCode. NameNotFoundException is
     * rethrown as a RuntimeException, so callers have no checked exception to handle.
     */
    public static int  getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Formats epoch milliseconds with Locale.US. A null zone leaves the formatter on the device
     * default zone. Example: with DATE_FORMAT_12_HOUR the marker comes back as "pm" rather than
     * "PM".
     */
    public static String getDateInFormat(long time,String formatStr,@Nullable TimeZone timeZone){

        String date = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr,Locale.US);
            if (timeZone != null) {
                sdf.setTimeZone(timeZone);
            }
            date = sdf.format(new Date(time));
            // The whole result is lowercased, which only affects letters such as the AM/PM marker
            // or month names from patterns that print them.
            return date.toLowerCase();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Reached only when formatting throws, for example on an invalid pattern letter; the
        // caller then gets an empty string.
        return date;
    }

    /**
     * Parses with Locale.US, and a null zone keeps the device default zone. A ParseException makes
     * the result 0, so a caller cannot tell a failed parse from the epoch itself.
     */
    public static long getTimeInMillisFromDateTime(String time, String formatStr,@Nullable TimeZone timeZone){

        long timeInMilliseconds = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr,Locale.US);
            if (timeZone != null) {
                sdf.setTimeZone(timeZone);
            }
            Date mDate = sdf.parse(time);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMilliseconds;
    }

    /**
     * Server times arrive as 24-hour text in UTC. Empty text, or the text "null", returns the
     * fixed English string "invalid time" without a resource lookup. Text that fails to parse
     * becomes 0 milliseconds, which lies more than 365 days back, so the result is the year-ago
     * string.
     */
    public static String getTimeDifferenceFromNow(Context context,String time){
        if(isEmpty(time)){
            return "invalid time";
        }
        long timeInMilliseconds = getTimeInMillisFromDateTime(time,DATE_FORMAT_24_HOUR,UTC_TIME_ZONE);
        return  getTimeDifferenceFromNowInFormat(context,timeInMilliseconds);
    }
    
    public static String getTimeDifferenceFromNow(Context context,long timeInMilliseconds){
        return getTimeDifferenceFromNowInFormat(context,timeInMilliseconds);
    }

    /**
     * Counts whole minutes, hours and days by integer division of the gap between now and the
     * given time. Examples: 45 seconds gives the just-now string; 59 minutes gives "59" plus the
     * minutes string; 90 minutes gives diffHours 1 and the singular hour string; 30 hours gives
     * diffInDays 1 and the singular day string; 45 days gives 1 month.
     */
    private static String getTimeDifferenceFromNowInFormat(Context context, long timeInMilliseconds){
        long diffInMiliSeconds = getCurrentSystemTime() - timeInMilliseconds;
        long diffSeconds = diffInMiliSeconds / 1000;
        long diffMinutes = diffSeconds / 60;

        // A time in the future makes the difference negative, so it also lands here and reads as
        // just now.
        if (diffMinutes < 1) {
                return context.getResources().getString(R.string.just_now);
        }

        if (diffMinutes < 60) {
            return diffMinutes +  context.getResources().getString(R.string.mins_ago);
        }

        long diffHours = diffMinutes / 60;

        // Exactly one whole hour takes the singular string; 2 to 23 hours take the plural one.
        if (diffHours < 2) {
            return diffHours + context.getResources().getString(R.string.hour_ago);
        }

        if (diffHours < 24) {
            return diffHours + context.getResources().getString(R.string.hours_ago);
        }

        // Days are whole 24-hour blocks, so 47 hours still count as 1 day.
        long diffInDays = diffHours / 24;

        if (diffInDays < 2) {
            return diffInDays + context.getResources().getString(R.string.day_ago);
        } else if (diffInDays < 30) {
            return diffInDays + context.getResources().getString(R.string.days_ago);
        } else if (diffInDays < 365) {
            // Months are 30-day blocks: 59 days gives 1 and 364 days gives 12.
            long diffInMonths = diffInDays / 30;
            return diffInMonths + context.getResources().getString(R.string.months_ago);
        } else if (diffInDays >= 365) {
            return context.getResources().getString(R.string.year_ago);
        }

        return context.getResources().getString(R.string.just_now);
    }

    public static int dpToPx(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public static boolean isValidEmail(String email) {
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    /**
     * Reads the stored text from the "userInfo" file; null when no latitude has been saved under
     * that key.
     */
    public static String getLatitude(Context context){
        SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return pref.getString(FcsKeys.LATITIUD_KEY, null);
    }

    public static String getLongitude(Context context){
        SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return pref.getString(FcsKeys.LONGITUDE_KEY, null);
    }


    /**
     * Stores the enum ordinal, so inserting or reordering DRAWER_ITEMS constants changes which
     * item an already stored number points to.
     */
    public static void saveNavigationDrawerSelectedItem(Context context, FcsKeys.DRAWER_ITEMS item){
        SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("pagename", item.ordinal());
        editor.apply();
    }

    /**
     * Returns ordinal 4 when nothing has been saved yet.
     */
    public static int getNavigationDrawerSelectedItem(Context context){
        SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return pref.getInt("pagename", 4);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Picks an image size from the screen in pixels. Examples: 1440x2560 gives 300, 1080x1920
     * gives 230 because the width is not above 1100, and 480x800 gives the default 155. Both width
     * and height must exceed a tier's limits.
     */
    public static int getImageWidthHeight(Context context) {

        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        int imageWidth = 155;
        if(width > 1100 && height > 1700){
            imageWidth = 300;
        }else if(width > 700 && height > 1000){
            imageWidth = 230;
        }
        return imageWidth;
    }
    /**
     * Treats null, the empty string and the text "null" in any letter case as empty. Whitespace
     * such as " " is not empty.
     */
    public static boolean isEmpty(String str){
        if(str == null){
            return true;
        } if(str.equalsIgnoreCase("")){
            return true;
        } if(str.isEmpty()){
            return true;
        } if(str.equalsIgnoreCase("null")){
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(String str){
        return !isEmpty(str);
    }

    /**
     * Compares against the logged-in user's QR code through isEqual, so it is false whenever
     * either value is empty.
     */
    public static boolean isLoggedInUserEmail(String str){
        return isEqual(str,LoggedInUser.getInstance().getUserQRCode());
    }

    /**
     * Both values must be non-empty under isEmpty and match exactly, case included; two nulls, or
     * two "null" strings, are therefore unequal.
     */
    public static boolean isEqual(String str1,String str2){
        if(isEmpty(str1))
            return false;
        if(isEmpty(str2))
            return false;
        if(!str1.equals(str2))
            return false;

        return true;
    }

    public static long getCurrentSystemTime(){
        return System.currentTimeMillis();
    }

    /**
     * Epoch milliseconds do not depend on the calendar's zone, so this returns the same instant as
     * getCurrentSystemTime, apart from the time between the two calls.
     */
    public static long getCurrentSystemTimeInUtc(){
        GregorianCalendar utcCalendar = new GregorianCalendar(UTC_TIME_ZONE);
        return utcCalendar.getTimeInMillis();
    }


    /**
     * Builds a random UUID .jpg name inside a Camera folder under getAppDirBase. Only the folders
     * are created; the file itself is not created here.
     */
    public static File getNewImageFileForCamera()
    {
        File file = new File(getAppDirBase() + File.separator + "Camera");
        file.mkdirs();
        return new File(file, UUID.randomUUID().toString() + ".jpg");
    }
    public static void showCurrentDeviceResolutionType(Context context){
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Returns the hidden ".DemoChatSpace" folder at the root of external storage, creating it on
     * the first call when it is missing. The path is returned even if creation fails.
     */
    public static String getAppDirBase() {

        final File root = Environment.getExternalStorageDirectory();
        String rootPath = "";
        rootPath = root + File.separator + ".DemoChatSpace";
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) //noinspection ResultOfMethodCallIgnored
            rootFile.mkdirs();
        return rootPath;
    }

    /**
     * A null response or a result code of 0 counts as invalid; any other code is accepted.
     */
    public static boolean isValidShoutDetailsResponse(GetShoutDetailsResponse shoutDetailsResponse){
        if(shoutDetailsResponse == null){
            return false;
        }else if(shoutDetailsResponse.getResult() == 0){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Scales by powers of 1000 when si is true and by powers of 1024 otherwise. Examples: 1536
     * bytes with si false gives exp 1, prefix "Ki" and "1.5 KiB"; 1500 with si true gives "1.5
     * kB"; anything below the unit prints as plain bytes such as "999 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the largest power of the unit that does not exceed bytes, found with logarithms
        // and truncated to an int.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal separator can be a comma on some
        // devices.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Returns the text before the first "@" when it is non-empty, for example "user@host" gives
     * "user". An address starting with "@", or text without "@", returns "...". A null argument
     * throws.
     */
    public static String getNameFromEmail(String email){
        if(email.contains("@")){
            String emailArray[] = email.split("@");
            if(isNotEmpty(emailArray[0])){
                Log.d(TAG, "username:" + emailArray[0]);
                return emailArray[0];
            }
        }
        return "...";
    }

    /**
     *
     * @param path folder name to where the captured images are saved
     * @return Absolute path of the newly captured image
     */
    public static String getFileName(String path) {
        // The folder is the hidden ".DemoChatSpace" directory plus the given subfolder; the extra
        // "/" only doubles a separator, which File collapses.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), ".DemoChatSpace"
                + File.separator + "/" + path);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // The name is the current time in milliseconds, so two calls within the same millisecond
        // for the same folder return the same path.
        return mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }


    /**
     * Sends an app-wide broadcast through the Context rather than LocalBroadcastManager; a
     * receiver reading the boolean extra must use the same key text exactly.
     */
    public static void sendMessageUpdatedBroadcast(Context context){
        Intent intent = new Intent(FcsKeys.DATA_CHANGED);
        intent.putExtra("chat session message udpated", true);
        context.sendBroadcast(intent);
    }

    public static Boolean isEmpty(JSONObject object){
        return false;
    }

    /**
     * Preferences are cleared first and the local database second.
     */
    public static void clearUserInfo(Context context) {
        UserPreferences.clearUserInfo(context);
        DBRequestHandler.clearDatabase();
    }


    /**
     * Process-wide flag that keeps the GPS alert from being shown more than once.
     */
    private static boolean gpsAlertShown = false;
    public static void showGpsTurnOnAlert(final Context context)
    {
        if(gpsAlertShown){
            return;
        }
        // Both buttons do nothing, so the dialog only informs the user.
        ViewUtils.show_alert_with_ok_button(context, context.getResources().getString(R.string.dialog_turnon_gps),
                context.getString(R.string.ok), true, new DialogCallback() {
                    @Override
                    public void OnPressedNoButton() {
                    }
                    @Override
                    public void OnPressedYesButton() {
                    }
                });
        // Set right after the alert is requested, so later calls return early; nothing in this
        // file resets it, so it lasts until the process ends.
        gpsAlertShown = true;
    }

    /**
     * Accepts only text that parses as a Java long and has more than six characters, e.g. "1234567"
     * passes and "123456" fails. A leading sign counts toward the length, and values outside the
     * long range are rejected.
     */
    public static boolean isValidMsisdn(String number){

        boolean isMobileNumber = false;
        if(isEmpty(number)){
            return false;
        }

        try
        {
            long i = Long.parseLong(number);
            if (number.length()>6)
            {
                isMobileNumber = true;
            }
            else
            {
                isMobileNumber = false;
            }
        }
        catch (NumberFormatException nfe)
        {
            isMobileNumber = false;
        }

        return isMobileNumber;
    }

    /**
     * A null file is empty, and so is a file whose path text is empty or reads "null" under
     * isEmpty.
     */
    public static boolean isEmpty( File file){
        if(file == null){
            return true;
        }else if(isEmpty(file.toString())){
            return true;
        }
        return false;
    }

    /**
     * Sends a start command to TotalPointRetrieverService; a repeated call delivers another start
     * command to the same running service.
     */
    public static void startPointRetrieverService(Context context){
        Intent intent = new Intent(context, TotalPointRetrieverService.class);
        context.startService(intent);

    }

    /**
     * Asks FileUtils for the MIME type and checks whether the part before the first "/" is
     * "image", so "image/png" passes and "video/mp4" fails. Only the name and type lookup are
     * used; the file is not opened here.
     */
    public static boolean isAnImage(String fileName){
        File iamgeFile = new File(fileName);
        String mimeType = FileUtils.getMimeType(iamgeFile);
        String mimeTypeArray[] = mimeType.split("/");
        if(isEmpty(mimeTypeArray[0]))
            return false;

        if(mimeTypeArray[0].equals("image")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Any status containing "storage", such as a path like /storage/emulated/0/x.jpg, counts as
     * local; null does not.
     */
    public static boolean isFromLocalStorage(String status) {
        if(status == null)
            return false;

        if(status.contains("storage")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Records the current time through UserPreferences as when the question was last shown.
     */
    public static void setIsFastQuestionShowed(Context context){
        long currentTime = getCurrentSystemTime();
        UserPreferences.setQuestionShowedForDate(context, currentTime);
    }

    public static void setUserJustLoginFlag(Context context, boolean flag){
        UserPreferences.setUserJustLoginFlag(context, flag);
    }

    public static boolean isUserLoginJustNow(Context context){
       return UserPreferences.isUserJustLoginFlag(context);
    }

    /**
     * Clears saved search results by storing an empty string and returns what
     * UserPreferences.saveSearchResult reports.
     */
    public static boolean clearPreviousSavedSearchResults(Context context){
        return UserPreferences.saveSearchResult(context, "");
    }

    /**
     * Collects the names of device accounts that look like email addresses. A HashSet removes
     * duplicates, so the order of the returned list is not defined.
     */
    public static List<String> getUserEmails(Context context){
        List<String> names = new ArrayList<String>();
        Set<String> emailSet = new HashSet<String>();

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (emailPattern.matcher(account.name).matches()) {
                emailSet.add(account.name);
            }
        }
        names.addAll(emailSet);

        return names;
    }

    /**
     * Maps the screen's densityDpi to a constant name. Densities that have no case here, such as
     * 420 dpi, return null.
     */
    public static String getDeviceDPI(Context context){

        String recomandedDPI = null;

        final int density = context.getResources().getDisplayMetrics().densityDpi;

        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                recomandedDPI = "DENSITY_LOW";
                break;

            case DisplayMetrics.DENSITY_MEDIUM:
                recomandedDPI = "DENSITY_MEDIUM";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                recomandedDPI = "DENSITY_HIGH";

                break;

            case DisplayMetrics.DENSITY_XHIGH:
                recomandedDPI = "DENSITY_XHIGH";

                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                recomandedDPI = "DENSITY_XXHIGH";

                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                recomandedDPI = "DENSITY_XXXHIGH";

                break;

        }

        return recomandedDPI;
    }

    /**
     * Walks down the ContextWrapper chain until it finds an Activity. An application context, or
     * any chain that ends in a context that is not a wrapper, gives null.
     */
    @Nullable
    public static Activity getActivity(@Nullable Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }


    /**
     * Returns the MD5 digest as lowercase hex, 32 characters for any input. On the failure path
     * the empty string is returned.
     */
    public static String toMD5(String str) {
        String md5 = "";

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so text outside ASCII hashes according
            // to that charset.
            messageDigest.update(str.getBytes());
            byte messageDigestMD5[] = messageDigest.digest();
            StringBuffer hexString =new StringBuffer();

            for (int i = 0; i < messageDigestMD5.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigestMD5[i]);
                // Each byte becomes two hex digits; a leading zero is added for values below 16,
                // so 0x0A prints as "0a" rather than "a".
                if(h.length()==1){
                    hexString.append('0');
                }
                hexString.append(h);
                // Rebuilt on every pass, so after the loop it holds all 32 characters.
                md5 = hexString.toString();
            }
        }
        catch(NoSuchAlgorithmException exp) {
            exp.printStackTrace();
        }

        return md5;

    }

    /**
     * The content type arrives as decimal text and is compared with the enum ordinal, so COMMENT
     * at ordinal 0 would match "0". A null argument throws; the four helpers below follow the same
     * rule.
     */
    public static boolean isaComment(String content_type) {
        if(content_type.equals(""+ FcsKeys.SHOUT_NOTIFICATION_CONTENT_TYPE.COMMENT.ordinal())){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isaLike(String content_type) {
        if(content_type.equals(""+ FcsKeys.SHOUT_NOTIFICATION_CONTENT_TYPE.LIKE.ordinal())){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isaHug(String content_type) {
        if(content_type.equals(""+ FcsKeys.SHOUT_NOTIFICATION_CONTENT_TYPE.HUG.ordinal())){
            return true;
        }else{
            return false;
        }
    }


    public static boolean isaCommentLike(String content_type) {
        if(content_type.equals(""+ FcsKeys.SHOUT_NOTIFICATION_CONTENT_TYPE.LIKE_COMMENT.ordinal())){
            return true;
        }else{
            return false;
        }
    }

    public static boolean isaCommentHug(String content_type) {
        if(content_type.equals(""+ FcsKeys.SHOUT_NOTIFICATION_CONTENT_TYPE.HUG_COMMENT.ordinal())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Maps the three supported language names to their keys; any other name falls back to "eng".
     */
    public static String getKeyFromLanguage(String language) {

        String key = "eng";

        if(language.equals("English"))
            key = "eng";

        else if(language.equals("Bahasa Melayu"))
            key = "mal";
        else if(language.equals("Indonesia"))
            key = "ido";

        return key;
    }

    /**
     * Inverse of getKeyFromLanguage; an unknown key falls back to "English".
     */
    public static String getLanguageFromKey(String key) {

        String result = "English";

        if(key.equals("eng"))
            result = "English";

        else if(key.equals("mal"))
            result =  "Bahasa Melayu";
        else if(key.equals("ido"))
            result = "Indonesia";

        return result;
    }

    /**
     * Builds a country-only Locale and returns its name in the device's current language, so the
     * same code can give different text on different devices.
     */
    public static String getCountryNameByCode(String  countryCode) {
        Locale locale = new Locale("", countryCode );
        return locale.getDisplayCountry();
    }

    /**
     * Display names for every ISO country code in the device's language, sorted alphabetically.
     */
    public static ArrayList<String> getAllCountries() {

        ArrayList<String> countries = new ArrayList<>();
        for (String countryCode : Locale.getISOCountries()) {
            Locale locale = new Locale("", countryCode);
            countries.add(locale.getDisplayCountry());
        }

        Collections.sort(countries);
        return countries;
    }

    /**
     * Inverts the display names built the same way as getAllCountries, so the name must match
     * exactly in the device's current language. Unknown names return null, and if two codes share
     * a display name the later one wins.
     */
    public static String getCountryCode(String countryName){
        String[] isoCountries = Locale.getISOCountries();
        Map<String, String> countries = new HashMap<>();
        for (String country : isoCountries) {
            Locale locale = new Locale("", country	);
            countries.put(locale.getDisplayCountry(), country);
        }
        return countries.get(countryName);
    }

    /**
     * Decides whether this app is in front. Newer versions look at usage statistics, older ones at
     * the running task list, and in both paths missing data counts as foreground.
     */
    public static boolean isAppForground(Context mContext) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // We get usage stats for the last 1000 seconds
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            // Sort the stats by the last time used
            if (stats != null && stats.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    // Keys are last-used times, so two packages with the same time overwrite each
                    // other and only one survives.
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    // The most recently used package decides; if it belongs to another app the
                    // method returns false. Empty or null stats, which the call returns when the
                    // app lacks usage access, fall through to true.
                    String topPackageName =  mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                    if (!topPackageName.equals(mContext.getPackageName())) {
                        return false;
                    }
                }
            }
        } else {

            // Only the top task is asked for; an empty list also results in true.
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
// The first in the list of RunningTasks is always the foreground task.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

            if (!taskInfo.isEmpty()) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (!componentInfo.getPackageName().equals(mContext.getPackageName())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds an outgoing normal chat message owned by the current user and stores it locally. The
     * current time serves as both message id and timestamp, so two messages created in the same
     * millisecond share an id.
     */
    public static void sendMessage(Context context, int csId, String chatText){
        long msgTime = TaskUtils.getCurrentSystemTime();
        Log.d(TAG,"Conversation sendMessage message CsId="+csId+", chatText="+chatText);
        Message msg = new Message();
        msg.setMsgId(msgTime);
        msg.setUid(UserPreferences.getQrCode(context));
        msg.setCsId(csId);
        msg.setContentType(Message.MESSAGE_CONTENT_TYPE.NORMAL);
        msg.setStatus(5);// current message was sent by this user
        msg.setSendStatus(5);
        msg.setMessage(chatText);
        msg.setTime(msgTime);

        // Only the local database insert happens here; this method sends nothing itself.
        saveMessageToLocalDb(msg);
    }

    /**
     * Same construction as sendMessage except that the flag picks the male or female content type.
     */
    public static void sendMessageFromLoveGuru(Context context, int csId, String chatText,boolean isMessageFromMaleLoveGuru){
        long msgTime = TaskUtils.getCurrentSystemTime();
        Message msg = new Message();
        msg.setMsgId(msgTime);
        msg.setUid(UserPreferences.getQrCode(context));
        msg.setCsId(csId);

        msg.setStatus(5);// current message was sent by this user
        msg.setSendStatus(5);
        msg.setMessage(chatText);
        msg.setTime(msgTime);
        if(isMessageFromMaleLoveGuru){
            msg.setContentType(Message.MESSAGE_CONTENT_TYPE.MALE_LOVE_GURU);
        }else{
            msg.setContentType(Message.MESSAGE_CONTENT_TYPE.FEMALE_LOVE_GURU);
        }
        saveMessageToLocalDb(msg);
    }

    /**
     * Same construction as sendMessage, with the content type for a correct guess in the drawing
     * game.
     */
    public static void sendDrawGameCorrectMessage(Context context, int csId, String chatText){
        long msgTime = TaskUtils.getCurrentSystemTime();
        Message msg = new Message();
        msg.setMsgId(msgTime);
        msg.setUid(UserPreferences.getQrCode(context));
        msg.setCsId(csId);
        msg.setContentType(Message.MESSAGE_CONTENT_TYPE.DRAW_GAME_CORRECT_GUESS);
        msg.setStatus(5);// current message was sent by this user
        msg.setSendStatus(5);
        msg.setMessage(chatText);
        msg.setTime(msgTime);

        saveMessageToLocalDb(msg);
    }

    /**
     * Like sendMessage but also stores the drawing keyword and language and takes the content type
     * from the caller. Any exception, including from the database insert, is caught and logged, so
     * the caller cannot tell that nothing was stored.
     */
    public static void sendMediaContent(Context context,int csId, String chatText,String keyword,String language,Message.MESSAGE_CONTENT_TYPE type) {
        try {
            long msgTime = TaskUtils.getCurrentSystemTime();
            Message msg = new Message();
            msg.setMsgId(msgTime);
            msg.setUid(UserPreferences.getQrCode(context));
            msg.setCsId(csId);
            msg.setContentType(type);
            msg.setDrawKeyword(keyword);
            msg.setDrawLanguage(language);
            msg.setStatus(5);// current message was sent by this user
            msg.setSendStatus(5);
            msg.setMessage(chatText);
            msg.setTime(msgTime);

            saveMessageToLocalDb(msg);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stores a gift-type message the same way; failures are caught and logged like in
     * sendMediaContent.
     */
    public static void sendGift(Context context,int csId, String chatText) {
        try {
            long msgTime = TaskUtils.getCurrentSystemTime();
            Message msg = new Message();
            msg.setMsgId(msgTime);
            msg.setUid(UserPreferences.getQrCode(context));
            msg.setCsId(csId);
            msg.setContentType(Message.MESSAGE_CONTENT_TYPE.GIFT);
            msg.setStatus(5);// current message was sent by this user
            msg.setSendStatus(5);
            msg.setMessage(chatText);
            msg.setTime(msgTime);

            saveMessageToLocalDb(msg);

            Log.d(TAG,"Conversation page: sendGift saveMessageToLocalDb");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

   /**
    * Single point where all the send helpers write to the local database.
    */
   private static void saveMessageToLocalDb(Message message){
       DBRequestHandler.insertMessage(message);
   }


    /**
     * Reads a user from JSON with keys iToken, nn and sex plus friendid or qrC for the id. All
     * setters run after every read, so if any read throws, the User comes back with none of these
     * setters called.
     */
    public static User getUserFromJson(String userJson) {
        User user = new User();
        String gender = "";
        String nickName = "";
        String email = "";
        String age = "";
        String photoToken = "";

        try {
            JSONObject userInfoJson = new JSONObject(userJson);
            photoToken = userInfoJson.getString("iToken");
            nickName = userInfoJson.getString("nn");
            // friendid takes precedence over qrC; when neither exists the email stays empty.
            if(userInfoJson.has("friendid")) {
                email = userInfoJson.getString("friendid");
            }else if(userInfoJson.has("qrC")) {
                email = userInfoJson.getString("qrC");
            }

            if(userInfoJson.has("age")){
                age = userInfoJson.getString("age");
            }else{
                age = userInfoJson.getString("age");
            }
            // A missing nickname falls back to the part of the id before "@", for example
            // "user@host" gives "user".
            if(isEmpty(nickName) && !isEmpty(email)){
                nickName = getNameFromEmail(email);
            }
            gender = userInfoJson.getString("sex");

            user.setNickName(nickName);
            user.setEmail(email);
            user.setAge(age);
            user.setGender(gender);
            user.setPhotoToken(photoToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (NullPointerException nExp){
            nExp.printStackTrace();
        }

        return user;
    }


    /**
     * Copies profile fields from a friend details response. A null response throws
     * NullPointerException, which is caught, so an empty User is returned.
     */
    public static User getUserFromFriendDetailResponse(FriendDetailsResponse friendDetailsResponse) {
        User user = new User();


        try {
            user.setPhotoToken(friendDetailsResponse.getPicture());
            user.setNickName(friendDetailsResponse.getNickname());
            user.setEmail(friendDetailsResponse.getEmail());
            // Age is turned into text, for example 25 becomes "25".
            user.setAge(""+friendDetailsResponse.getAge());
            user.setGender(friendDetailsResponse.getGender());

        }catch (NullPointerException nExp){
            nExp.printStackTrace();
        }

        return user;
    }

    /**
     * Same as getUserFromFriendDetailResponse, with the photo token taken from the photo section
     * field.
     */
    public static User getUserFromFriendUserProfileResponse(GetFriendUserProfileResponse userProfileResponse) {
        User user = new User();


        try {
            user.setPhotoToken(userProfileResponse.getPhotosection());
            user.setNickName(userProfileResponse.getNickname());
            user.setEmail(userProfileResponse.getEmail());
            user.setAge(""+userProfileResponse.getAge());
            user.setGender(userProfileResponse.getGender());

        }catch (NullPointerException nExp){
            nExp.printStackTrace();
        }

        return user;
    }

    /**
     * Registers every id from FcsTestingDevices plus one fixed id as test devices before building
     * the request.
     */
    public static AdRequest getAdRequestBuilder() {

        AdRequest.Builder adRequestBuilder =  new AdRequest.Builder();

        for (String str : FcsTestingDevices.getDevices()){
            adRequestBuilder.addTestDevice(str);
        }


         return adRequestBuilder
                 .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                 .build();
    }


    /**
     * Scans "statuslist" for the entry whose userid equals this user's QR code, after trimming
     * both, and returns its status. Example: entries for "A" with status 2 and for this user with
     * status 3 give 3. Null entries are skipped; no list or no match gives -1.
     */
    public static int getMessageStatus(Context context, JSONObject msgJson)throws JSONException {
        if(msgJson.has("statuslist")){
            JSONArray statusArray = msgJson.getJSONArray("statuslist");
            for (int i = 0; i < statusArray.length(); i++) {
                if (statusArray.isNull(i)) {
                    continue;
                }
                JSONObject userStatusJson = statusArray.getJSONObject(i);
                String userID = userStatusJson.getString("userid");
                String myUid = UserPreferences.getQrCode(context);
                // An entry with an empty userid, or no stored QR code, ends the scan at once with
                // -1, even if a later entry would match.
                if(isEmpty(userID) || isEmpty(myUid)){
                    return -1;
                }if (isEqual(userID.trim(), myUid.trim())) {
                    return userStatusJson.getInt("status");
                }

            }
        }



        return -1;
    }

    /**
     * Negative codes map to NORMAL; any other code is used as an index into the enum constants, so
     * a value at or above the number of constants throws ArrayIndexOutOfBoundsException, which is
     * not a JSONException.
     */
    public static Message.MESSAGE_CONTENT_TYPE getMessageContentType(Context context, JSONObject msgJson)throws JSONException {

        int contentType = msgJson.getInt("content_type");
        if(contentType < 0){
            return Message.MESSAGE_CONTENT_TYPE.NORMAL;
        }else{
            return Message.MESSAGE_CONTENT_TYPE.values()[contentType];
        }

    }

    /**
     * Every listed key must be present or a JSONException is thrown; the status comes from
     * getMessageStatus and the content type from getMessageContentType.
     */
    public static Message getMessageFromJson(Context context,JSONObject msgJson)throws JSONException {
        Message message = new Message();

        int chatSessionId = msgJson.getInt("csid");
        long messageId = msgJson.getLong("mid");
        String chatText = msgJson.getString("message");
        String keyword = msgJson.getString("keyword");
        String language = msgJson.getString("language");
        String senderId = msgJson.getString("userid");
        int messageDeliveryStatus = getMessageStatus(context, msgJson);
        Log.d(TAG,"CSMsgRetrieverService messageStatus="+messageDeliveryStatus);
        Message.MESSAGE_CONTENT_TYPE contentType = getMessageContentType(context, msgJson);
        // The time is read as text and parsed, so both "12345" and the number 12345 work;
        // non-numeric text throws NumberFormatException.
        Long msgTime = Long.parseLong( msgJson.getString("datetime"));


        message.setCsId(chatSessionId);
        message.setMsgId(messageId);
        message.setMessage(chatText);
        message.setDrawKeyword(keyword);
        message.setDrawLanguage(language);
        message.setUid(senderId);
        message.setStatus(messageDeliveryStatus);
        message.setContentType(contentType);
        message.setTime(msgTime);

        return message;
    }


    /**
     * Copies the session fields, turning the creation date into text.
     */
    public static ChatSession getChatSessionFromResponse(GetChatSessionDetailResponse getChatSessionDetailResponse){
        ChatSession chatSession = new ChatSession();
        chatSession.setLastMsgId(getChatSessionDetailResponse.getLastmsgid());
        chatSession.setLastUnreadMsg(getChatSessionDetailResponse.getLastunreadmessage());
        chatSession.setId(getChatSessionDetailResponse.getCsid());
        chatSession.setTime(""+getChatSessionDetailResponse.getDatecreated());
        chatSession.setName(getChatSessionDetailResponse.getName());
        // Commas are removed from the friend id and token, so "abc," becomes "abc". A null value
        // from the response throws here.
        chatSession.setMemberId(getChatSessionDetailResponse.getFriendid().replaceAll(",", ""));
        chatSession.setCsToken(getChatSessionDetailResponse.getChatsessiontoken().replaceAll(",", ""));

        return chatSession;
    }

    /**
     * Returns the largest of three ids: the other user's last local message (or, when none exists,
     * the last id known from chat sessions), the id saved in preferences and the blocked user's
     * last id. Example: database 100, saved 80, blocked 120 gives 120, and 100 is saved.
     */
    public static long getLastMessageID(Context context, String receiverId) {

        long lastMessgeId = 0;

        Message msg = DBRequestHandler.getOtherUserLastMessage(receiverId);
        if (msg == null) {
            lastMessgeId = DBRequestHandler.getLastMessageIDFromChatSessions();
        } else {
            lastMessgeId = msg.getMsgId();
        }

        long lastMsgIdFromPreference = UserPreferences.getLastMsgId(context);

        // The saved value is updated only when the database value is at least as large, so the
        // stored id never goes down through this method.
        if (lastMsgIdFromPreference > lastMessgeId) {
            lastMessgeId = lastMsgIdFromPreference;
        } else {
            UserPreferences.setLastMsgId(context, lastMessgeId);
        }

        long blockedMessageID = UserPreferences.getBlockedUserLastMsgId(context);
        if (blockedMessageID > lastMessgeId) {
            lastMessgeId = blockedMessageID;
        }

        // A negative result is reported as 0.
        if (lastMessgeId > 0) {
            return lastMessgeId;
        } else {
            return 0;
        }
    }

    // permissionType: 1 = media, 2 = camera, 4 = camera and media
    public static void checkAndApplyPermission(final Fragment fragment, int permissionType) {
        // Runs only on Android 6.0 and later, where permissions are granted at runtime. Any type
        // other than 1, 2 or 4 does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (permissionType) {
                case 1:
                    // The request code equals the permission type, so the result callback can tell
                    // which set was asked for.
                    if (!isPermissionAllowed(fragment, permissionType)) {
                        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                    break;
                case 2:
                    if (!isPermissionAllowed(fragment, permissionType)) {
                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
                    }
                    break;
                case 4:
                    if (!isPermissionAllowed(fragment, permissionType)) {
                        fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                    }
                    break;

            }
        }
    }

    /**
     * Same as the Fragment variant, but the request goes through ActivityCompat so the result
     * arrives at the activity.
     */
    public static void checkAndApplyPermission(final Activity activity, int permissionType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (permissionType) {
                case 1:
                    if (!isPermissionAllowed(activity, permissionType)) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                    break;
                case 2:
                    if (!isPermissionAllowed(activity, permissionType)) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
                    }
                    break;
                case 4:
                    if (!isPermissionAllowed(activity, permissionType)) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 4);
                    }
                    break;
            }
        }
    }



    /**
     * Before Android 6.0 every type counts as allowed. On later versions an unknown type is not
     * allowed.
     */
    public static boolean isPermissionAllowed(Activity activity, int permissionType){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            switch (permissionType) {
                case 1:
                    if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        return false;
                    } else {
                        return true;
                    }
                case 2:
                    if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                        return false;
                    } else {
                        return true;
                    }
                // Type 4 requires all three permissions; any one missing gives false.
                case 4:
                    if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                        return false;
                    } else {
                        return true;
                    }
            }
            return false;
        }else{
            return true;
        }

    }


    /**
     * Uses the fragment's host activity, so the fragment must be attached when this runs.
     */
    public static boolean isPermissionAllowed(Fragment fragment, int permissionType){
       return isPermissionAllowed(fragment.getActivity(),permissionType);
    }

    /**
     * Turns a comma-separated id list into a JSON array, for example "3,7" gives two objects from
     * getIneterest. Any id that is not a number, including the single empty part from an empty
     * string, makes the whole call return null.
     */
    public static JSONArray loadInterest(Context context,String interest) {
        try {
            JSONArray jsonArray = new JSONArray();
            String[] interestArray = interest.split(",");
            for (int i = 0; i < interestArray.length; i++) {
                JSONObject jsonObj = getIneterest(context, Integer.valueOf(interestArray[i]));
                jsonArray.put(jsonObj);
            }
            return jsonArray;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Each string array entry has the form "id#name#interestid". Categories are searched in a
     * fixed order (movie, music, food, drama, book, sport, hobby), so an id present in two
     * categories resolves to the earlier one. An id found nowhere, or any failure while parsing,
     * gives an empty JSON object.
     */
    private static JSONObject getIneterest(Context context, int id) {
        JSONObject jsonObject = new JSONObject();

        try {
            String[] movieArray = context.getResources().getStringArray(R.array.movie);
            String[] musicArray = context.getResources().getStringArray(R.array.music);
            String[] foodArray = context.getResources().getStringArray(R.array.food);
            String[] tvDramaArray = context.getResources().getStringArray(R.array.tvDrama);
            String[] bookArray = context.getResources().getStringArray(R.array.book);
            String[] sportArray = context.getResources().getStringArray(R.array.sport);
            String[] hobbyArray = context.getResources().getStringArray(R.array.hobby);


            // Example: entry "12#Name#2" with id 12 gives interestname "Name", interestnameid
            // "12", interestid "2" and the movie label as interest.
            for (int i = 0; i < movieArray.length; i++) {
                String movie[] = movieArray[i].split("#");
                if(Integer.valueOf(movie[0]) == id){
                    jsonObject.put("interestname", movie[1]);
                    jsonObject.put("interestnameid", movie[0]);
                    jsonObject.put("interestid", movie[2]);
                    jsonObject.put("interest", context.getString(R.string.movie));
                    return jsonObject;
                }
            }

            for (int i = 0; i < musicArray.length; i++) {
                String music[] = musicArray[i].split("#");
                if(Integer.valueOf(music[0]) == id){
                    jsonObject.put("interestname", music[1]);
                    jsonObject.put("interestnameid", music[0]);
                    jsonObject.put("interestid", music[2]);
                    jsonObject.put("interest", context.getString(R.string.music));
                    return jsonObject;
                }
            }

            for (int i = 0; i < foodArray.length; i++) {
                String food[] = foodArray[i].split("#");
                if(Integer.valueOf(food[0]) == id){
                    jsonObject.put("interestname", food[1]);
                    jsonObject.put("interestnameid", food[0]);
                    jsonObject.put("interestid", food[2]);
                    jsonObject.put("interest", context.getString(R.string.food));
                    return jsonObject;
                }
            }

            for (int i = 0; i < tvDramaArray.length; i++) {
                String tvDrama[] = tvDramaArray[i].split("#");
                if(Integer.valueOf(tvDrama[0]) == id){
                    jsonObject.put("interestname", tvDrama[1]);
                    jsonObject.put("interestnameid", tvDrama[0]);
                    jsonObject.put("interestid", tvDrama[2]);
                    jsonObject.put("interest", context.getString(R.string.drama));
                    return jsonObject;
                }
            }

            for (int i = 0; i < bookArray.length; i++) {
                String book[] = bookArray[i].split("#");
                if(Integer.valueOf(book[0]) == id){
                    jsonObject.put("interestname", book[1]);
                    jsonObject.put("interestnameid", book[0]);
                    jsonObject.put("interestid", book[2]);
                    jsonObject.put("interest", context.getString(R.string.books));
                    return jsonObject;
                }
            }

            for (int i = 0; i < sportArray.length; i++) {
                String sport[] = sportArray[i].split("#");
                if(Integer.valueOf(sport[0]) == id){
                    jsonObject.put("interestname", sport[1]);
                    jsonObject.put("interestnameid", sport[0]);
                    jsonObject.put("interestid", sport[2]);
                    jsonObject.put("interest", context.getString(R.string.sport));
                    return jsonObject;
                }
            }

            for (int i = 0; i < hobbyArray.length; i++) {
                String hobby[] = hobbyArray[i].split("#");
                if(Integer.valueOf(hobby[0]) == id){
                    jsonObject.put("interestname", hobby[1]);
                    jsonObject.put("interestnameid", hobby[0]);
                    jsonObject.put("interestid", hobby[2]);
                    jsonObject.put("interest", context.getString(R.string.hobbie));
                    return jsonObject;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Kept in the same "userInfo" preferences file as the location and drawer values.
     */
    public static void set_first_load(Context context,boolean firstTimeLoad){
        SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("firstTimeLoad",firstTimeLoad);
        editor.apply();
    }

    /**
     * Returns true until a value has been stored.
     */
    public static boolean get_first_load(Context context){
        SharedPreferences pref = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        return pref.getBoolean("firstTimeLoad",true);
    }

    /**
     * Removes only leading whitespace, so "  hi  " becomes "hi  ". Text that is all whitespace
     * gives "" and null stays null.
     */
    public static String customTrim(String string){

        if(string == null){
            return null;
        }
        for(int i = 0;i<string.length();i++){
            if(!Character.isWhitespace(string.charAt(i))){
                return string.substring(i);
            }
        }

        return "";
    }


    /**
     * The shown counter is incremented before the configuration is read, so it also counts calls
     * that show nothing. Each "adslist" entry with type 2, the given slot and status 1 loads its
     * own interstitial. The loading dialog is hidden in onAdLoaded just before the ad is shown, or
     * in onAdFailedToLoad when no ad comes.
     */
    public static void showAdmobInterstitialAd(final Activity context, int slotID){

        try {
            // When ads are off the method returns before the shown counter changes.
            if(!MainPageActivity.can_show_ads){
                return;
            }

            MainPageActivity.industrial_ads_shown_count++;


            // Text that cannot be parsed gives null, so nothing is shown. Configuration without
            // "adslist", or an entry missing a key, throws JSONException, which the outer catch
            // logs.
            JSONObject jsonObject =  TaskUtils.convertStringToJsonObject(UserPreferences.getAdRelatedInfo(context));
            if(jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("adslist");
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    int adType = obj.getInt("type");
                    int adSlotID = obj.getInt("slot_id");
                    int adStatus = obj.getInt("status");
                    // Type 2 marks interstitial entries here, while showAdmobBannerAd looks for
                    // type 1; status 1 enables an entry.
                    if(adType == 2 && adSlotID == slotID  && adStatus == 1){
                        // The dialog appears before loading starts and stays up until one of the
                        // listener callbacks hides it.
                        final AlertDialog loading_dialog = ViewUtils.showLoadingAlertDialog(context);
                        final InterstitialAd interstitial = new InterstitialAd(context);
                        interstitial.setAdUnitId(obj.getString("ads_id"));

                        interstitial.loadAd(FcsApplication.getAdRequest());

                        interstitial.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                // The ad is shown only when it reports itself loaded; otherwise
                                // this callback leaves the dialog up.
                                if (interstitial.isLoaded()) {
                                    try {
                                        if (loading_dialog != null)
                                            ViewUtils.hideLoadingAlertDialog(loading_dialog);
                                    } catch (Exception e) {

                                    }
                                    interstitial.show();
                                }
                            }

                            public void onAdFailedToLoad(int errorCode) {
                                try {
                                    if (loading_dialog != null) {
                                        ViewUtils.hideLoadingAlertDialog(loading_dialog);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a banner for each enabled type 1 entry with the given slot to the container. When ads
     * are off the container is hidden instead.
     */
    public static void showAdmobBannerAd(final Context context, final ViewGroup view, int slotID){

        try {
            if(!MainPageActivity.can_show_ads){
                // The container stays hidden until a later call runs while ads are on and makes it
                // visible again.
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);

            JSONObject jsonObject =  TaskUtils.convertStringToJsonObject(UserPreferences.getAdRelatedInfo(context));
            if(jsonObject != null){
                JSONArray jsonArray = jsonObject.getJSONArray("adslist");
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    int adType = obj.getInt("type");
                    int adSlotID = obj.getInt("slot_id");
                    int adStatus = obj.getInt("status");

                    // Each matching entry appends its own AdView, so two enabled entries for one
                    // slot give two banners in the container.
                    if(adType == 1 && adSlotID == slotID  && adStatus == 1){
                        final AdView adView = new AdView(context);
                        adView.setAdSize(AdSize.BANNER);
                        adView.setAdUnitId(obj.getString("ads_id"));
                        view.addView(adView);
                        adView.loadAd(FcsApplication.getAdRequest());
                    }
                }

            }
        } catch (Exception e) {
            // This catch takes any exception, including a null configuration object, unlike the
            // interstitial method, which catches only JSONException.
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the text is not valid JSON, so callers must check for null.
     */
    public static JSONObject convertStringToJsonObject(String string){
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only for an active network that is fully connected; isInternetAvailable also accepts
     * one that is still connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * No stored profile counts as male. Gender "M" in either case is male and every other value is
     * female.
     */
    public static boolean is_logegdIn_user_male(Context context) {
        GetUserProfileResponse userProfileResponse = LoggedInUser.getInstance().getUserProfile(context);
        if(userProfileResponse == null){
            return true;
        }

        if(userProfileResponse.getGender().equalsIgnoreCase("M")){
            return true;
        }else{
            return false;
        }


    }
    /**
     * Returns 1 for male, 2 for any other gender and -1 when no profile is stored.
     */
    public static int get_logegdIn_user_gender(Context context) {
        GetUserProfileResponse userProfileResponse = LoggedInUser.getInstance().getUserProfile(context);
        if(userProfileResponse == null){
            return -1;
        }
        if(userProfileResponse.getGender().equalsIgnoreCase("M")){
            return 1;
        }else{
            return 2;
        }


    }

    /**
     * Any exception, such as a missing profile, gives an empty string.
     */
    public static String get_logedIn_user_qrc(Context context) {

        try {
            return LoggedInUser.getInstance().getUserProfile(context).getQrcode();
        }catch (Exception ex){

        }
        return "";
    }

    /**
     * If getUserProfile returns null, which is_logegdIn_user_male allows for, this throws
     * NullPointerException.
     */
    public static String get_logedIn_user_nick_name(Context context) {
        return LoggedInUser.getInstance().getUserProfile(context).getNickname();
    }

    /**
     * Fetches the ad list in the background. A non-null response is saved for the ad helpers and
     * announced with the ADSBOARDCAST_RECEIVER broadcast; a null response stores nothing and sends
     * nothing.
     */
    public static void adRelatedInformationMethod(final Context context){
        new GetAdverterListTask(context, new ResponseListener() {
            @Override
            public void response(JSONObject object) {
                if (object != null) {
                    UserPreferences.setAdRelatedInfo(context, object.toString());
                    Intent intent = new Intent(TaskUtils.ADSBOARDCAST_RECEIVER);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }).execute();
    }


    /**
     * Copies the list in order. A null element throws NullPointerException when it is unboxed.
     */
    public static int[] convertListToIntegerArray(List<Integer> list){
        int[] returnArray = new int[list.size()];

        for(int i = 0;i< returnArray.length;i++){
            returnArray[i] = list.get(i);
        }

        return returnArray;
    }

    /**
     * Prepares a plain-text mail with a fixed recipient and subject and opens it only in an app
     * whose package ends with ".gm" or whose activity name contains "gmail". Returns false without
     * opening anything when no such app exists.
     */
    public static boolean open_default_mail_app_to_send_suggestion_and_feedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { context.getString(R.string.cylerex_gmail_address) });
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.suggestion_feedback_mail_subject));
        intent.setType("text/plain");

        // Find the gmail app and return it to open the compose page.
        ResolveInfo infoToUse = null;
        boolean foundSuitableApp = false;
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for(ResolveInfo resolve : resolveInfos)
        {
            // The loop does not stop at the first match, so the last matching entry wins.
            if(resolve.activityInfo.packageName.endsWith(".gm") ||
                    resolve.activityInfo.name.toLowerCase().contains("gmail")){
                infoToUse = resolve;
                foundSuitableApp = true;
            }
        }
        if(foundSuitableApp){
            intent.setClassName(infoToUse.activityInfo.packageName, infoToUse.activityInfo.name);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Maps the device brand, ignoring case, to code 1, 2 or 3 for start_autostart_activity; other
     * brands give 0.
     */
    public static int get_brand_for_autostart() {
        if(android.os.Build.BRAND.equalsIgnoreCase("xiaomi")){
            return 1;
        }else if(android.os.Build.BRAND.equalsIgnoreCase("Letv")){
            return 2;
        }else if(android.os.Build.BRAND.equalsIgnoreCase("Honor")){
            return 3;
        }else{
            return 0;
        }
    }

    /**
     * Codes 1 to 3 point the intent at a brand's own auto-start settings screen; code 0 leaves it
     * without a target.
     */
    public static void start_autostart_activity(Context context, int brand){
        try {
            Intent intent = new Intent();
            if(brand == 1){
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            }else if(brand == 2){
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            }else if (brand == 3){
                intent.setComponent(new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // Falls back to the general settings screen when nothing handles the brand intent, and
            // also when any exception occurs.
            if (isCallableIntent(context,intent) == true)
                context.startActivity(intent);
            else{
                Intent intent_open_setting = new Intent(android.provider.Settings.ACTION_SETTINGS);
                context.startActivity(intent_open_setting);
            }


        } catch(Exception ex) {
            Intent intent_open_setting = new Intent(android.provider.Settings.ACTION_SETTINGS);
            context.startActivity(intent_open_setting);
        }
    }

    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY.
     */
    private static boolean  isCallableIntent(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    /**
     * Rejects empty ids and the literal ids "0" and "99999999".
     */
    public static boolean is_valid_uid(String uid){

        if(isNotEmpty(uid) && !uid.equalsIgnoreCase("0")  && !uid.equalsIgnoreCase("99999999"))    {
            return true;
        }

        return false;
    }

    /**
     * Counts every locally stored message not sent by this user, then checks tiers from the
     * highest down. The first tier that fits stores a new prompt count and returns true. A message
     * with a null uid throws.
     */
    public static boolean can_show_google_play_rate_prompt(Context context,int promote_count){

        String myQrc = UserPreferences.getQrCode(context);

        int  receive_message_count = 0;

        List<Message> messageList = DBRequestHandler.getAllMessageList();
        for(Message msg : messageList){
            if(!msg.getUid().equals(myQrc))
                receive_message_count++;
        }

        // Each tier needs a prompt count at or below its limit and enough received messages.
        // Example: count 2 with 12 received messages fails the tiers for 40, 20 and 15 but passes
        // the one for 10, so 3 is stored and true is returned.
        if(promote_count <=5 && receive_message_count >=40 ){
            UserPreferences.setgooglePlayRatePrompt(context,6);
            return true;
        }
        else if(promote_count <=4 && receive_message_count >=20 ){
            UserPreferences.setgooglePlayRatePrompt(context,5);
            return true;
        }
        else if(promote_count <=3 && receive_message_count >=15 ){
            UserPreferences.setgooglePlayRatePrompt(context,4);
            return true;
        }
        else if(promote_count <=2 && receive_message_count >=10 ){
            UserPreferences.setgooglePlayRatePrompt(context,3);
            return true;
        }
        else if(promote_count <=1 && receive_message_count >=5 ){
            UserPreferences.setgooglePlayRatePrompt(context,2);
            return true;
        }

            return false;
    }

    /**
     * Opens the store app through a market: link in a new document task that leaves no history
     * entry.
     */
    public static void show_google_play_app_page(Context context) {

        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_HISTORY |
                android.content.Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                android.content.Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            // If no app handles the market: link, the web page is opened instead, without the
            // extra flags.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }

    }

    /**
     * Refreshes owned purchases and checks every configured subscription id. An id counts as
     * active when it renews automatically, or when it is subscribed and its purchase time plus the
     * configured duration is still in the future. A later active id in the array overwrites an
     * earlier one, and the result is null when none is active.
     */
    public static String getSubcribtionItemList(BillingProcessor bp) {
        bp.loadOwnedPurchasesFromGoogle();
        String subscription_id = null;
        for (int i=0;i<InAppBillingConfig.subcribedItems.length;i++) {
            String subscriptionId = InAppBillingConfig.subcribedItems[i];
            try {
                // A missing transaction for an id throws here; the catches below skip that id and
                // move on to the next.
                if (bp.getSubscriptionTransactionDetails(subscriptionId).purchaseInfo.purchaseData.autoRenewing) {
                    subscription_id = subscriptionId;
                }else{
                    if (bp.isSubscribed(subscriptionId)) {
                        // Example: a purchase time of T plus a configured duration of D
                        // milliseconds stays active while the current time is below T + D.
                        long subscriptionTimeInMilliSec = bp.getSubscriptionTransactionDetails(subscriptionId).purchaseInfo.purchaseData.purchaseTime.getTime() + getSubscriptionAddedTime(i);
                        if (getCurrentSystemTime() <  subscriptionTimeInMilliSec) {
                            subscription_id = subscriptionId;
                        }
                    }
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return subscription_id;
    }

    /**
     * The duration tables hold millisecond counts as text, indexed in step with the subscription
     * id array; environment type 1 reads the staging table.
     */
    private static long getSubscriptionAddedTime(int index){
        if(FcsEnvironment.getAppEnvironment().getType() == 1) {
            return  Long.parseLong(InAppBillingConfig.subcribedItemTimesForStagging[index]);
        }else{
            return Long.parseLong(InAppBillingConfig.subcribedItemTimes[index]);
        }
    }

    /**
     * True only when the plan's purchase renews automatically; any exception, such as no purchase
     * for that plan, gives false.
     */
    public static boolean isSubscriptionPlanUpgradable(BillingProcessor bp,String plan_id){
        try {
            if (bp.getSubscriptionTransactionDetails(plan_id).purchaseInfo.purchaseData.autoRenewing) {
                return true;
            }
        }catch (Exception ex){

        }
        return false;
    }


     /**
      * Whole days between two times in either order, truncated: 47 hours gives 1.
      */
     public static long getTimeDeffInDays(long time1,long time2){
        long diff_in_mins = getTimeDeffInMins(time1,time2);
        return diff_in_mins/(24*60);
    }

    /**
     * Absolute difference in whole minutes, truncated: 90,000 milliseconds gives 1.
     */
    public static long getTimeDeffInMins(long time1,long time2){
        long diff_in_miliseconds = Math.abs(time1 - time2);
        return diff_in_miliseconds/(60*1000);
    }


    /**
     * Appends the decimal hash code of the ANDROID_ID to the id itself, for example "abc" becomes
     * "abc96354"; a negative hash adds a minus sign.
     */
    public static String getDeviceId(Context context) {

        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return android_id + Integer.toString(android_id.hashCode());
    }

    /**
     * Checks that billing is initialized, that the billing service exists and that subscription
     * updates are supported, showing a toast and stopping when any check fails. It then starts a
     * new purchase, refuses the plan already held, or moves from the held plan to the requested
     * one.
     */
    public static void subscribeItem(final Activity activity, String packageId) {

        BillingProcessor  bp = FcsApplication.getBillingProcessor(activity);
        // Initialization is tried once here; if the processor still reports itself uninitialized
        // the user sees the toast.
        if(!bp.isInitialized()){
            bp.initialize();
            if(!bp.isInitialized()) {
                Toast.makeText(activity, "Billing not initialized. Please, try again.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (!BillingProcessor.isIabServiceAvailable(activity)) {
            Toast.makeText(activity, "Billing not initialized. Please, try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!bp.isSubscriptionUpdateSupported()){
            Toast.makeText(activity, "Billing not initialized. Please, try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        // A null result means no active subscription was found, so a fresh purchase is started.
        String subscription_id_on_hand = getSubcribtionItemList(bp);
        if(subscription_id_on_hand == null){
            SendPurchaseAttemptLastSync(activity, packageId);
            // The ads flag is set before the purchase flow starts, not after it completes.
            MainPageActivity.can_show_ads = true;
            bp.subscribe(activity, packageId);
        }else{
            if(packageId.equals(subscription_id_on_hand)){
                MainPageActivity.can_show_ads = false;
                Toast.makeText(activity, "you are already subscribed to this.", Toast.LENGTH_SHORT).show();
                return;
            }else{
                SendPurchaseAttemptLastSync(activity, packageId);
                MainPageActivity.can_show_ads = false;
                // A plan that renews automatically is switched with updateSubscription; otherwise
                // a separate subscription to the new plan is started.
                if(isSubscriptionPlanUpgradable(FcsApplication.getBillingProcessor(activity), subscription_id_on_hand)){
                    bp.updateSubscription(activity,subscription_id_on_hand,packageId);
                }else{
                    FcsApplication.getBillingProcessor(activity).subscribe(activity, packageId);
                }
            }
        }

    }

    /**
     * Reports the attempt with the package id and a minute-level timestamp in the device's default
     * zone through LastSyncUpdateAsyncTask.
     */
    private static void SendPurchaseAttemptLastSync(Context context,String packageId) {

        PurchaseAttemptDetail purchaseAttemptDetail = new PurchaseAttemptDetail();
        purchaseAttemptDetail.setPackageId(packageId);
        SimpleDateFormat formatter_attemp =new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        String currentTime = formatter_attemp.format(new Date());
        purchaseAttemptDetail.setPurchaseDate(currentTime);
        new LastSyncUpdateAsyncTask(context, purchaseAttemptDetail).execute();
    }

    /**
     * Returns 1 for the first configured plan, 2 for the second, and 0 when billing cannot be
     * initialized, no plan is active, or the active id matches neither.
     */
    public static int  subscribedItemPlan(Activity context){
        BillingProcessor bp = FcsApplication.getBillingProcessor(context);
        if (!bp.isInitialized()) {
            bp.initialize();
            if(!bp.isInitialized()) {
                return 0;
            }
        }
        String packageID = getSubcribtionItemList(bp);
        int packageIndex = 0;
        if(packageID != null){
            if(packageID.equalsIgnoreCase(InAppBillingConfig.subcribedItems[0])){
                packageIndex = 1;
            }else if(packageID.equalsIgnoreCase(InAppBillingConfig.subcribedItems[1])){
                packageIndex = 2;
            }
        }
        return packageIndex;
    }


    /**
     * Compares the receiver's gender text with the logged-in user's, using "M" as the only male
     * value, so any non-"M" text counts as female. On a match the user sees an alert and true is
     * returned; empty receiver gender returns false without an alert.
     */
    public static boolean isSameSexChattingUser(Context context,String receiver_id_gender){
        if(isEmpty(receiver_id_gender))
        {
            return false;
        }

        if((is_logegdIn_user_male(context) && receiver_id_gender.equalsIgnoreCase("M")) || (!is_logegdIn_user_male(context) && !receiver_id_gender.equalsIgnoreCase("M"))  ){
            ViewUtils.alertUser(context,context.getString(R.string.same_sex_chat_error_prompt));
            return true;
        }

        return false;
    }

    /**
     * Checks same-gender chat first, then, for male users only, the free message quota. When the
     * quota is used up a yes/no dialog is shown whose yes button opens the subscription dialog,
     * and false is returned.
     */
    public static boolean canSendMessage(final Activity activity,String receiver_id_gender){

        if(isSameSexChattingUser(activity,receiver_id_gender))
            return false;

        if(is_logegdIn_user_male(activity) && !FreeMessageAndPostChecker.canSendFreeMessage(activity))
        {
            ViewUtils.show_alert_with_yes_no_button(activity, activity.getString(R.string.free_msg_end), activity.getString(R.string.yes), activity.getString(R.string.no), false, new DialogCallback() {
                @Override
                public void OnPressedNoButton() {
                }

                @Override
                public void OnPressedYesButton() {
                    ViewUtils.showSubscriptionToChatAlertDialog(activity);
                }
            });

            return false;
        }



        return true;
    }
    /**
     * Male users whose free post quota is used up get the same yes/no dialog and false; every
     * other case returns true.
     */
    public static boolean canSendShout(final Activity context){

        if(is_logegdIn_user_male(context) && !FreeMessageAndPostChecker.canSendFreeShout(context))
        {
            ViewUtils.show_alert_with_yes_no_button(context, context.getString(R.string.free_post_end), context.getString(R.string.yes), context.getString(R.string.no), false, new DialogCallback() {
                @Override
                public void OnPressedNoButton() {
                }

                @Override
                public void OnPressedYesButton() {
                    ViewUtils.showSubscriptionToChatAlertDialog(context);
                }
            });


            return false;
        }


        return true;
    }

    /**
     * Skipped for plan 2. Otherwise a remaining count below 1 is raised by exactly one, so 0
     * becomes 1 and -2 becomes -1, while 1 or more stays as it is.
     */
    public static void updateRemainingShoutNumber(Activity activity){
        int no_of_remaining_shout = UserPreferences.getFreeShoutNo(activity);
        int plan_id = TaskUtils.subscribedItemPlan(activity);

        if(plan_id != 2){
             if(no_of_remaining_shout < 1)
             UserPreferences.setFreeShoutNo(activity, no_of_remaining_shout + 1);
        }
    }


    /**
     * Only blocks when ads are still on, so a user whose subscription turned ads off comments
     * without a quota check.
     */
    public static boolean canSendShoutComment(final Activity context) {

        if (is_logegdIn_user_male(context) && MainPageActivity.can_show_ads  && !FreeMessageAndPostChecker.canSendFreeShoutComment(context)) {
            ViewUtils.show_alert_with_yes_no_button(context, context.getString(R.string.free_comment_end), context.getString(R.string.yes), context.getString(R.string.no), false, new DialogCallback() {
                @Override
                public void OnPressedNoButton() {
                }

                @Override
                public void OnPressedYesButton() {
                    ViewUtils.showSubscriptionToChatAlertDialog(context);
                }
            });
            return false;
        }
        return true;
    }


    /**
     * True for an active network that is connected or still connecting; a NullPointerException
     * anywhere in the lookup gives false.
     */
    public static boolean isInternetAvailable(Context context)
    {
        boolean flag = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            flag = activeNetwork != null
                    && activeNetwork.isConnectedOrConnecting();
        }
        catch(NullPointerException  ne) {
            flag = false;
        }

        return flag;
    }

    /**
     * Tries to initialize billing once, showing a toast and returning null if it stays
     * uninitialized; otherwise returns whatever listing details the processor has for the plan id.
     */
    public static SkuDetails getSubscriptionAmount(Activity context,String plan_id){
        if(!FcsApplication.getBillingProcessor(context).isInitialized()){
            FcsApplication.getBillingProcessor(context).initialize();
            if(!FcsApplication.getBillingProcessor(context).isInitialized()) {
                Toast.makeText(context, "Billing not initialized. Please, try again.", Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        SkuDetails skuDetails =  FcsApplication.getBillingProcessor(context).getSubscriptionListingDetails(plan_id);

        return skuDetails;
    }

    /**
     * Puts a space before every platform line separator, so "a\nb" becomes "a \nb" where the
     * separator is "\n".
     */
    public static String addSpaceBeforeNewLine(String str){
        return str.replace(System.getProperty("line.separator"), " "+System.getProperty("line.separator"));
    }

    /**
     * Text that is empty per isEmpty, or that already contains a real line separator, is returned
     * unchanged.
     */
    public static String removeBackslashFromString(String str){
        if(isEmpty(str)){
            return str;
        }else if(str.contains(System.getProperty("line.separator"))){
            return str;
        }
        // Collapses doubled backslashes, then turns a space followed by a backslash and n into a
        // real line break. Example: "hi \\n x", with two backslash characters, becomes "hi \n x"
        // as text after the first step and "hi" plus a line break plus " x" after the second. The
        // space before the escape mirrors the one addSpaceBeforeNewLine inserts.
        return str.replace("\\\\", "\\").replaceAll(" \\\\n",System.getProperty("line.separator")).replace("\\\\", "\\");
    }

    /**
     * The first configured plan maps to "21", the second to "22", and any other id to "1". A null
     * id throws.
     */
    public static String getSubsIdForLastSync(String subs_id){

        if(subs_id.equalsIgnoreCase(InAppBillingConfig.subcribedItems[0])){
            return "21";
        }else if(subs_id.equalsIgnoreCase(InAppBillingConfig.subcribedItems[1])){
            return "22";
        }

        return "1";
    }

    /**
     * Reloads owned purchases and fills a "current" result with the order id, token and purchase
     * time for the given plan. Any exception, such as no transaction for that plan, returns null.
     */
    public static PurchaseResultDetail getInitializeSubsDetailForLastSync(BillingProcessor billingProcessor, String subscriptionId) {
        try {
            billingProcessor.loadOwnedPurchasesFromGoogle();
            TransactionDetails details = billingProcessor.getSubscriptionTransactionDetails(subscriptionId);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
            PurchaseResultDetail purchaseResultDetail = new PurchaseResultDetail();
            purchaseResultDetail.setResult("current");
            purchaseResultDetail.setPackageId(subscriptionId);
            purchaseResultDetail.setgOrderId(details.purchaseInfo.purchaseData.orderId);
            purchaseResultDetail.setGoogleToken(details.purchaseInfo.purchaseData.purchaseToken);
            purchaseResultDetail.setPurchaseDate(formatter.format(details.purchaseInfo.purchaseData.purchaseTime));
            return purchaseResultDetail;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Deletes stored new-user entries created more than three whole days ago; four days after
     * creation is the first time an entry qualifies. An entry whose JSON or date cannot be read is
     * skipped and kept.
     */
    public static void updateNewRegUserSearchInLocalDB()
    {
        List<String> list_new_reg_user = DBRequestHandler.GetAllNewRegUser();
        for (String regUser : list_new_reg_user) {

            try {
                JSONObject jsonObject = new JSONObject(regUser);
                String create_date = jsonObject.getString("Create_Date");
                // Uses the device default locale and zone, and the text must include fractional
                // seconds such as ".0" to parse.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                Date date = format.parse(create_date);
                getTimeDeffInDays(getCurrentSystemTime(), date.getTime());
                if (getTimeDeffInDays(getCurrentSystemTime(), date.getTime()) > 3) {
                    DBRequestHandler.DeleteNewRegUser(jsonObject.getString("qrC"));
                }
            }catch (Exception ex){

            }


        }
    }

    public static String getLoggedInUserQrc(Context context) {

        try {
            return LoggedInUser.getInstance().getUserProfile(context).getQrcode();
        }catch (Exception ex){

        }
        return "";
    }

    public static boolean isUserSubscribed(Context context) {
        String sub_id = getSubcribtionItemList(FcsApplication.getBillingProcessor(context));
        if(sub_id == null) {
            return false;
        } else {
            return  true;
        }
    }

    /**
     * Runs on a new thread. For every stored new user, an existing chat session gets a local
     * message, while a user without one gets a CreateChatSessionService start carrying the
     * message. The user is then removed from the new-user list, and a DATA_CHANGED broadcast
     * follows the loop.
     */
    public static void sendMessageToAllNewUser(final Context context, final String message) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SendMessageElementsModelClass smemc = new SendMessageElementsModelClass();
                    smemc.setMessageType(FcsKeys.MESSAGE_TYPE.NORMAL_MESSAGE);
                    smemc.setChatText(message);
                    List<String> list_new_reg_user = DBRequestHandler.GetAllNewRegUser();
                    for (String regUser : list_new_reg_user) {
                        try {
                            JSONObject jsonObject = new JSONObject(regUser);
                            String chatSessionName = jsonObject.getString("nn");
                            String chatSessionPicture = jsonObject.getString("iToken");
                            String memberId = jsonObject.getString("qrC");
                            // A user who already has a chat row gets the message stored locally
                            // through sendMessage.
                            if (DBRequestHandler.isUserExistInChatTable(memberId)) {
                                ChatSession chatSession = DBRequestHandler.getChatSessionBy(memberId);
                                TaskUtils.sendMessage(context, chatSession.getId(), message);
                            } else {
                                Intent intent = new Intent(context, CreateChatSessionService.class);
                                intent.putExtra("subject", chatSessionName);
                                intent.putExtra("uids", memberId);
                                // Chat session type 3 is passed along with the same message
                                // elements object for every new user.
                                intent.putExtra("chatSessionType", 3);
                                intent.putExtra("messageElements", smemc);
                                intent.putExtra("imageToken", chatSessionPicture);
                                context.startService(intent);
                            }
                            // Removal runs only when everything above succeeded; an exception for
                            // a user skips the removal, so that user stays in the list.
                            DBRequestHandler.DeleteNewRegUser(memberId);
                        }catch (Exception ex){

                        }

                    }
                    // Sent once after all users are handled, including when the list was empty.
                    Intent intent = new Intent(FcsKeys.DATA_CHANGED);
                    context.sendBroadcast(intent);
                }
            }).start();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens a chooser to share a plain-text store link for this package as a new document.
     */
    public static void shareAppUrl(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, "DemoChatSpace");
        String shareMessage = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT,shareMessage);
       context.startActivity(Intent.createChooser(intent, context.getString(R.string.nav_share)));
    }


    /**
     * strDate must be epoch milliseconds as text; the result uses the default locale and zone, and
     * non-numeric text throws NumberFormatException.
     */
    public static String formatDate(String newFormat,String strDate) {
        return new SimpleDateFormat(newFormat).format(new Date(Long.parseLong(strDate)));
    }

    /**
     * A session needs a token, a name and a member id, each non-empty under isEmpty, so the text
     * "null" in any of them fails the check.
     */
    public static boolean chatSessionHasDetails(ChatSession chatSession){
        return (isNotEmpty(chatSession.getCsToken()) && isNotEmpty(chatSession.getName()) && isNotEmpty(chatSession.getMemberId()) );
    }

    /**
     * Compares against mb megabytes in the chosen unit, strictly greater. Example: mb 5 with si
     * false gives 5,242,880 bytes, so exactly that size returns false.
     */
    public static boolean isMoreThanMB(long bytes, int mb, boolean si) {
        int unit = si ? 1000 : 1024;
        return bytes > mb*unit*unit;
    }

    public static boolean isNull(String str) {
             return str == null;
    }
}
