/*
 * A single shared holder of the signed-in user's profile. getInstance creates it on first use and
 * init stores the application context. setResult replaces the cached profile. Reads fall back to
 * the profile stored in preferences only after init has run; before that, they see only what
 * setResult set.
 */
package com.ixvobex.chat_and_dating.common;

import android.content.Context;

import com.cylerex.json.GetUserProfileResponse;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

public class LoggedInUser {

    private static LoggedInUser instance;
    private Context context;
    private GetUserProfileResponse userProfile;

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized LoggedInUser getInstance() {
        if (instance == null) {
            instance = new LoggedInUser();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept because the singleton lives as long as the process.
        this.context = context.getApplicationContext();
    }

    public void setResult(GetUserProfileResponse userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * The cached profile, else the stored one; null when neither exists.
     */
    public GetUserProfileResponse getUserProfile(Context context) {
        if (userProfile == null) {
            // A profile loaded from preferences stays cached. Later changes to the stored copy are
            // not seen until setResult replaces it.
            userProfile = UserPreferences.LoggedInUserInfo.getUserProfile(context);
        }
        return userProfile;
    }

    /**
     * "" while no profile is known.
     */
    public String getUserQRCode() {
        // context is set only by init. Without it, just the cached profile is used.
        GetUserProfileResponse profile = context != null ? getUserProfile(context) : userProfile;
        return profile != null ? profile.getQrcode() : "";
    }

    public String getProfilePictureLink() {
        GetUserProfileResponse profile = context != null ? getUserProfile(context) : userProfile;
        // Returns null when no profile is known, whereas getUserQRCode returns "".
        return profile != null ? ServerRequestHandler.getPictureLink(profile.getPhotosection()) : null;
    }
}
