/*
 * Builds and shows one-off FcsAlertDialog instances from optional strings. A title, message or
 * button is added only when TaskUtils.isNotEmpty accepts its text, so a null or empty label leaves
 * that part out. The Context overloads cast the context to Activity, and the text form then
 * forwards to the Activity overload. The Activity overloads reject a null activity before building
 * anything.
 */
package com.ixvobex.chat_and_dating.dialogbox;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.utils.TaskUtils;

public class FcsDialogHandler {

    public static void showDialog(Context context, @Nullable String title, @Nullable String msg, @Nullable final String positiveBtnText, @Nullable final DialogButtonListener positiveButtonListener, @Nullable final String negativeBtnText, @Nullable final DialogButtonListener negativeButtonListener) {
        // A context that is not an Activity makes the cast throw ClassCastException. A null
        // context passes the cast and is then rejected by the overload it forwards to.
        showDialog((Activity) context, title, msg, positiveBtnText, positiveButtonListener, negativeBtnText, negativeButtonListener);
    }

    /**
     * The context must be an Activity, as the cast requires. The layout goes in as the dialog's
     * view, which the alert layout that show() installs keeps.
     */
    public static void showDialog(Context context, @Nullable int layoutResID) {
        FcsAlertDialog dialog;
        dialog = new FcsAlertDialog((Activity) context);
        if (TaskUtils.isNotEmpty("" + layoutResID)) {
            dialog.setView(View.inflate(dialog.getContext(), layoutResID, null));
        }
        dialog.show();
    }

    public static void showDialog(Activity activity, @Nullable String title, @Nullable String msg, @Nullable final String positiveBtnText, @Nullable final DialogButtonListener positiveButtonListener, @Nullable final String negativeBtnText, @Nullable final DialogButtonListener negativeButtonListener) {

        if (activity == null) {
            throw new IllegalArgumentException();
        }

        FcsAlertDialog dialog;
        dialog = new FcsAlertDialog(activity);
        // Each part is checked on its own. For example, with title null, msg "Retry?",
        // positiveBtnText "OK" and negativeBtnText null, the dialog has no title, shows the
        // message and has just the OK button.
        if (TaskUtils.isNotEmpty(title)) {
            dialog.setTitle(title);
        }
        if (TaskUtils.isNotEmpty(msg)) {
            dialog.setMessage(msg);
        }
        if (TaskUtils.isNotEmpty(positiveBtnText)) {
            dialog.setPositiveButton(positiveBtnText, positiveButtonListener);
        }
        if (TaskUtils.isNotEmpty(negativeBtnText)) {
            dialog.setNegativeButton(negativeBtnText, negativeButtonListener);
        }
        dialog.show();
    }

    /**
     * Same steps as the previous overload, with the extra cancelable flag applied just before
     * show().
     */
    public static void showDialog(Activity activity, @Nullable String title, @Nullable String msg, @Nullable final String positiveBtnText, @Nullable final DialogButtonListener positiveButtonListener, @Nullable final String negativeBtnText, @Nullable final DialogButtonListener negativeButtonListener, boolean isCancelable) {

        if (activity == null) {
            throw new IllegalArgumentException();
        }

        FcsAlertDialog dialog;
        dialog = new FcsAlertDialog(activity);
        if (TaskUtils.isNotEmpty(title)) {
            dialog.setTitle(title);
        }
        if (TaskUtils.isNotEmpty(msg)) {
            dialog.setMessage(msg);
        }
        if (TaskUtils.isNotEmpty(positiveBtnText)) {
            dialog.setPositiveButton(positiveBtnText, positiveButtonListener);
        }
        if (TaskUtils.isNotEmpty(negativeBtnText)) {
            dialog.setNegativeButton(negativeBtnText, negativeButtonListener);
        }
        // With isCancelable false, back presses and outside taps no longer close the dialog, so
        // the user has to close it through a button.
        dialog.setCancelable(isCancelable);
        dialog.show();
    }

}
