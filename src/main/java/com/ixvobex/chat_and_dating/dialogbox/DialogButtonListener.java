/*
 * Callback that a dialog button runs when the user taps it.
 */
package com.ixvobex.chat_and_dating.dialogbox;

public interface DialogButtonListener {

    public void onDialogButtonClick();

}
