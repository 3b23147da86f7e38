/*
 * Wraps the AppCompat AlertDialog so every instance uses the app's DialogStyle theme and takes
 * plain strings for message, title and buttons. Each button wraps its optional listener, so a null
 * listener is allowed. Failures while showing are printed instead of thrown.
 */
package com.ixvobex.chat_and_dating.dialogbox;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixvobex.chat_and_dating.R;

public class FcsAlertDialog extends AlertDialog {


    public FcsAlertDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    public FcsAlertDialog(Context context, String msg) {
        super(context, R.style.DialogStyle);
        super.setMessage(msg);
    }

    public void setText(String text) {
        super.setMessage(text);
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * A null listener gives the button no action of its own, but AlertDialog still closes after
     * the tap. Calling this again replaces the earlier positive button.
     */
    public void setPositiveButton(String text, @Nullable final DialogButtonListener positiveButtonListener) {
        this.setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveButtonListener == null)
                    return;
                positiveButtonListener.onDialogButtonClick();
            }
        });
    }

    public void setNegativeButton(String text, @Nullable final DialogButtonListener negativeButtonListener) {
        this.setButton(BUTTON_NEGATIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeButtonListener == null)
                    return;
                negativeButtonListener.onDialogButtonClick();
            }
        });
    }

    /**
     * Any exception from super.show() is printed and dropped, so callers cannot tell whether the
     * dialog appeared.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
