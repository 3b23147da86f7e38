package com.ixvobex.chat_and_dating.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cylerex.json.FcsCommand;
import com.ixvobex.chat_and_dating.R;

public class ServerWarningResponseHandler {

    /**
     * Other results show nothing. Callers run on worker threads too, so the toast is posted to
     * the main thread.
     */
    public static void handleResult(final Context context, int result) {
        final int message;
        if (result == FcsCommand.msg_auth_fail) {
            message = R.string.msg_auth_fail;
        } else if (result == FcsCommand.msg_older_version) {
            message = R.string.msg_older_version;
        } else {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
