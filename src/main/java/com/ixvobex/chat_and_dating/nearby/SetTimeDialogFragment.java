/*
 * Shows a dialog with two hour pickers and an OK button, without a title. The start picker
 * defaults to the current hour taken from TaskUtils.getCurrentSystemTime and the end picker to two
 * hours later, and OK only dismisses the dialog.
 */
package com.ixvobex.chat_and_dating.nearby;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

import java.util.Calendar;

public class SetTimeDialogFragment extends DialogFragment {
    NumberPicker pickerFrom, pickerTo;
    Button buttonOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_time_dialog, container, false);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        pickerFrom = view.findViewById(R.id.numberPickerFrom);
        pickerTo = view.findViewById(R.id.numberPickerTo);
        buttonOk = view.findViewById(R.id.buttonOk);

        // The start allows hours 0 to 24 and the end 1 to 24, so an end of zero cannot be chosen.
        pickerFrom.setMinValue(0);
        pickerFrom.setMaxValue(24);
        pickerTo.setMinValue(1);
        pickerTo.setMaxValue(24);

        pickerFrom.setValue(getCurrentHour());
        // At 14:00 the pickers start at 14 and 16.
        pickerTo.setValue(pickerFrom.getValue() + 2);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private int getCurrentHour() {
        long timeStamp = TaskUtils.getCurrentSystemTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        // HOUR_OF_DAY gives 0 to 23 in the device's default time zone.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
