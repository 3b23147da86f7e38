/*
 * Callback telling its implementer which dialog button, yes or no, was pressed.
 */
package com.ixvobex.chat_and_dating.interfaces;

public interface DialogCallback {
    public void OnPressedYesButton();
    public void OnPressedNoButton();
}
