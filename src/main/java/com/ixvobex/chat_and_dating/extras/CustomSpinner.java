/*
 * Spinner that also calls its OnItemSelectedListener when setSelection targets the position that
 * is already selected, a case in which the base Spinner reports nothing.
 */
package com.ixvobex.chat_and_dating.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Re-selecting the current position still notifies the listener
    @Override
    public void setSelection(int position) {
        boolean sameSelected=false;
        // The position is compared before super.setSelection, because afterwards the current
        // selection would match the argument.
        if (position == getSelectedItemPosition())
        {
            sameSelected=true;
        }
        super.setSelection(position);
        Log.d("extended","clicked on same");
        // The listener is called here only for a repeated position, since the base class itself
        // reports a change of position. The null check skips the call when no listener is set.
        if(sameSelected && getOnItemSelectedListener() != null)
            getOnItemSelectedListener().onItemSelected(this,getSelectedView(),position,getSelectedItemId());
    }
}
