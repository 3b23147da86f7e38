package com.ixvobex.chat_and_dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.utils.GCMRegistration;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.StandInServer;

/** The host's part, as a phone does it: starts the app and each activity the app starts. */
public class Host {

    /** The phone's device id, then the application (FcsApplication.onCreate runs). */
    public static Application application() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
        LoggedInUser.getInstance().setResult(null); // a new process: no profile cached by an earlier test
        try { // nor screens of an earlier test that still listen to the app's local broadcasts
            Field localBroadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            localBroadcasts.setAccessible(true);
            localBroadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return RuntimeEnvironment.getApplication();
    }

    /** Creates the application, starts LauncherActivity and follows the activities it starts. */
    public static Activity launch() {
        application();
        Robolectric.setupContentProvider(PicassoProvider.class);
        return follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    /** Starts each activity started so far, and the ones those start; returns the last one shown. */
    public static Activity follow(Activity shown) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            if (next.getComponent() == null) {
                continue; // a system screen (a permission request, a chooser), not one of the app's
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return shown;
    }

    /** Runs each of the app's services started so far (onCreate, onStartCommand), as the phone does; no store app is installed. */
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent next = app.getNextStartedService(); next != null; next = app.getNextStartedService()) {
            if (next.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, next).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The phone's push service: each push the server queued for this device's push token goes to
     * the app's listener, the service that receives com.google.android.c2dm.intent.RECEIVE.
     */
    public static void deliverPushes(StandInServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String pushToken = InstanceID.getInstance(app).getToken(GCMRegistration.SENDER_ID, "GCM");
        for (JSONObject data : server.takePushes(pushToken)) {
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
            ServiceInfo listener = app.getPackageManager().resolveService(push, 0).serviceInfo;
            push.setClassName(app, listener.name).putExtra("from", GCMRegistration.SENDER_ID);
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                push.putExtra(key, data.getString(key));
            }
            Robolectric.buildService(Class.forName(listener.name).asSubclass(Service.class), push).create().startCommand(0, 1);
        }
    }

    /**
     * The user taps the notification: its intent starts the activity, or goes as a new intent to
     * the one shown when that is the same and the intent asks for a single top.
     */
    public static Activity tap(Notification notification, ActivityController<? extends Activity> shown) throws Exception {
        notification.contentIntent.send();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (shown != null && next.getComponent().getClassName().equals(shown.get().getClass().getName())
                && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            shown.newIntent(next);
            ShadowLooper.idleMainLooper();
            return shown.get();
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return follow(Robolectric.buildActivity(type, next).setup().get());
    }

    public static boolean activityStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** The texts (or hints of empty fields) of the views the screen shows. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static View viewWithText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
