/*
 * A DatePickerDialog whose title stays fixed. The title passed to setPermanentTitle is stored, and
 * it is set again after the parent handles each date change.
 */
package com.ixvobex.chat_and_dating.dialogbox;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class MyDatePickerDialog extends DatePickerDialog {

    private CharSequence title;

    public MyDatePickerDialog(Context context,
                              int theme, OnDateSetListener listener, int year, int monthOfYear,
                              int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
    }

    public void setPermanentTitle(CharSequence title) {
        this.title = title;
        setTitle(title);
    }

    /**
     * super runs first, so the stored title overwrites any title it sets. Until setPermanentTitle
     * is called, the stored value is null.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        setTitle(title);
    }
}
