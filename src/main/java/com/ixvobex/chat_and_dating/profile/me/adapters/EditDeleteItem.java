/*
 * Holds one row's icon drawable resource id and label for a spinner.
 */
package com.ixvobex.chat_and_dating.profile.me.adapters;

public class EditDeleteItem {
    public int imgRes;
    public String name;

    public EditDeleteItem(int imgRes, String name) {
        this.imgRes = imgRes;
        this.name = name;
    }
}
