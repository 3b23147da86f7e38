/*
 * Wraps the Facebook share dialog in one shared instance that posts a link to the app's store page
 * with a fixed title and a fixed or caller-given description. The constructor initialises the SDK,
 * builds the callback manager and the dialog, registers shareCallback with the dialog, and checks
 * once whether link content can be shown. Both share methods do nothing when it cannot. Share
 * outcomes are only logged.
 */
package com.ixvobex.chat_and_dating.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class FacebookShare {

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private final Activity mActivity;
    /**
     * Built on the first getInstance call and then kept, so the dialog stays tied to that first
     * activity.
     */
    private static FacebookShare facebookShare;
    private boolean canPresentShareDialog;
    private String TAG = getClass().getName();

    private FacebookShare(Activity activity){
       mActivity=activity;
       FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
	    callbackManager = CallbackManager.Factory.create();
	    shareDialog = new ShareDialog(mActivity);
	    shareDialog.registerCallback(callbackManager, shareCallback);
	    canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
    }

    /**
     * Later calls ignore their activity argument and return the instance built for the first one.
     */
    public static FacebookShare getInstance(Activity activity)
    {
        if (facebookShare == null)
            facebookShare =new FacebookShare(activity);
        return facebookShare;
    }
    /**
     * Field initialisers run before the constructor body, so this callback already exists when
     * registerCallback is called.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d(TAG, String.format("Error: %s", error.toString()));
            String title = "Error";
            String alertMessage = error.getMessage();
            showResult(title, alertMessage);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d(TAG, "Success! sharing post");
            // A success without a post id is logged above and goes no further.
            if (result.getPostId() != null) {
                String title = "Success";
                String alertMessage = "Successfully Posted over FB";
                showResult(title, alertMessage);
            }
        }
        // Only logs the message; the title is unused.
        private void showResult(String title, String alertMessage) {
            Log.d(TAG," FACEBOOK RESPONSE RESUTL "+alertMessage);
        }
    };

    private void showAlertDialog(String title,String message){
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("ok",null)
                .show();
    }

    public void shareGooglePlayStoreDownloadLink()
    {
        ShareLinkContent content=new ShareLinkContent.Builder()
                .setContentTitle("Cylerex Social ")
                .setContentDescription("GET it now >>> ")
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.ixvobex.chat_and_dating"))
                .build();
        // Set once in the constructor; when it is false, the content is built and dropped.
        if (canPresentShareDialog)
            shareDialog.show(content);
    }

     public void share(String message)
     {
         ShareLinkContent content=new ShareLinkContent.Builder()
                 .setContentTitle("Cylerex Social ")
                 .setContentDescription(message)
                 .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.ixvobex.chat_and_dating"))
                 .build();
         if (canPresentShareDialog)
             shareDialog.show(content);
     }

}
