/*
 * Receives the results of Facebook SDK app calls and only logs whether the call with the given id
 * succeeded or failed. The action and extras are ignored.
 */
package com.ixvobex.chat_and_dating.common;

import android.os.Bundle;
import android.util.Log;

public class FacebookBroadcastReceiver extends com.facebook.FacebookBroadcastReceiver {
    private final String TAG="FacebookReceiver";

    @Override
    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras)
    {

        Log.d(TAG,String.format("Photo uploaded by call " + appCallId + " succeeded."));
    }

    @Override
    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
        Log.d(TAG,String.format("Photo uploaded by call " + appCallId + " failed."));
    }
}
