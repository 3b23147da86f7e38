/*
 * Lets the user write a nearby post and pick its start and end time on two time pickers. The add
 * menu item reads the text, turns both picked times into epoch milliseconds and takes the current
 * GPS location from the parent fragment class. It then starts a background task that sends
 * everything to the server. The nearbyTask field guards against a second send: while it is set
 * further taps are refused, and the task clears it when it finishes. On success the screen closes
 * itself by going back.
 */
package com.ixvobex.chat_and_dating.nearby;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsGpsFragment;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.cylerex.json.AddNearbyResponse;
import com.cylerex.json.FcsCommand;

import java.util.Calendar;
import java.util.Date;

public class NearbyAddFragment extends FcsGpsFragment {

    private static final String TAG = "NearbyAddFragment";

    /**
     * Non-null only while a send is running, and cleared in AddNearbyTask.onPostExecute whatever
     * the outcome.
     */
    AddNearbyTask nearbyTask;
    EditText postEt;
    TimePicker pickerFrom;
    TimePicker pickerTo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setupActionBar();
        View view = inflater.inflate(R.layout.fragment_nearby_add, container, false);

        initializeView(view);
        activityCallbacks.onFragmentSelected("NEARBY_ADD_FRAGMENT");
        return view;
    }

    private void initializeView(View view) {
        postEt = view.findViewById(R.id.nearbyPostEt);
        pickerFrom = view.findViewById(R.id.timePickerFrom);
        pickerTo = view.findViewById(R.id.timePickerTo);
        // Starts from TaskUtils.getCurrentSystemTime, so both default picker values are based on
        // that clock.
        Calendar calendar = getCurrentTime();
        calendar.add(Calendar.MINUTE, 5);
        pickerFrom.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        // The default window starts five minutes from now, and the end picker defaults to two
        // hours after that (the Calendar carries past the hour and past midnight).
        pickerFrom.setCurrentMinute(calendar.get(Calendar.MINUTE));
        calendar.add(Calendar.HOUR_OF_DAY, 2);
        pickerTo.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        pickerTo.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    private Calendar getCurrentTime() {
        long timeStamp = TaskUtils.getCurrentSystemTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return calendar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "click");
        if (item.getItemId() == R.id.action_item_add) {
            String post = postEt.getText().toString();
            // An empty post and a tap while a send is still running both end in the same toast, so
            // a double tap cannot send two posts.
            if (post.length() > 0 && nearbyTask == null) {
                addNearbyPost(post);
            } else Toast.makeText(ownerActivity, R.string.toast_no_post, Toast.LENGTH_SHORT).show();
        }
        if (item.getItemId() == android.R.id.home) {
            ownerActivity.onBackPressed();
        }
        // The superclass result is returned for every item, including the add and home items
        // handled above.
        return super.onOptionsItemSelected(item);
    }

    private void addNearbyPost(String post) {
        // The start time always lands on today's date, with seconds and milliseconds taken from
        // the current moment.
        long startTimeLong = getPickerTimeInMillis(pickerFrom.getCurrentHour(), pickerFrom.getCurrentMinute(), null);
        long endTimeLong = getPickerTimeInToMillis(pickerTo, pickerFrom);
        // getGpsLocation is used without a null check, so a location must be available when the
        // add item is tapped.
        Location location = getGpsLocation();
        Log.d(TAG, "params: " + post + ", " + location.getLatitude() + ", " + location.getLongitude() + ", "
                + startTimeLong + ", " + endTimeLong);
        nearbyTask = new AddNearbyTask(ownerActivity, post, location.getLatitude(), location.getLongitude(), startTimeLong, endTimeLong);
        nearbyTask.execute();
    }

    private long getPickerTimeInToMillis(TimePicker pickerTo, TimePicker pickerFrom) {

        // The end moves to the next day only when the start is at or after noon and the end is
        // before noon. From 22:30 to 00:30 gives tomorrow 00:30, while from 10:00 to 09:00 stays
        // on today's date.
        boolean isPickerToInNextDay = pickerFrom.getCurrentHour() >= 12 & pickerTo.getCurrentHour() < 12 ? true : false;
        if (isPickerToInNextDay) {
            Calendar calendar = Calendar.getInstance();
            // Calendar is lenient by default, so adding one to the 31st rolls over into the first
            // of the next month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, pickerTo.getCurrentHour());
            calendar.set(Calendar.MINUTE, pickerTo.getCurrentMinute());
            Log.d(TAG, "getPickerTimeInToMillis hour " + pickerTo.getCurrentHour() + " cal.getTimeInMillis() " +
                    calendar.getTimeInMillis() + " cal hour " + calendar.getTime());
            Log.d(TAG, " cal.date " + (new Date(calendar.getTimeInMillis()).toString()));
            // Passing the prepared calendar keeps its next-day date, because getPickerTimeInMillis
            // only overwrites the hour and minute.
            return getPickerTimeInMillis(pickerTo.getCurrentHour(), pickerTo.getCurrentMinute(), calendar);
        } else {
            return getPickerTimeInMillis(pickerTo.getCurrentHour(), pickerTo.getCurrentMinute(), null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.item_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupActionBar() {
        setHasOptionsMenu(true);
        // Needs the owner activity to have a support action bar, and the title is the same string
        // used on the nearby list.
        ownerActivity.getSupportActionBar().show();
        ownerActivity.getSupportActionBar().setTitle(getString(R.string.nearby_page_title));
    }

    @Override
    protected void onGpsConnected() {

    }

    @Override
    protected void onGpsConnectionFailed() {

    }

    /**
     * Sends the post in the background. Result 1 shows a toast and leaves the screen (if still on
     * it), any other result shows an error toast, and a null result shows nothing.
     */
    class AddNearbyTask extends CustomAsyncTask<String, Void, AddNearbyResponse> {

        Context mContext;
        double mLatitude, mLongitude;
        String text;
        long startTimeLong, endTimeLong;

        public AddNearbyTask(Context mContext, String post, double mLatitude, double mLongitude,
                             long startTimeLong, long endTimeLong) {
            super(mContext);
            this.mContext = mContext;
            this.text = post;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            this.startTimeLong = startTimeLong;
            this.endTimeLong = endTimeLong;
        }

        @Override
        protected AddNearbyResponse doInBackground(String... strings) {
            // Runs off the main thread, and the user token is read from preferences at send time
            // rather than when the task is built.
            return ServerRequestHandler.addNearby(UserPreferences.getToken(mContext), text, startTimeLong, endTimeLong, mLatitude, mLongitude);
        }

        @Override
        protected void onPostExecute(AddNearbyResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.d(TAG, "result.getResult " + result.getResult());
                if (result.getResult() == FcsCommand.msg_ok) {
                    Log.d(TAG, "result.getJSON() " + result.getJSON());
                    Toast.makeText(mContext, mContext.getString(R.string.nearby_post_success), Toast.LENGTH_SHORT).show();
                    // A user who went back before the answer has left the screen already.
                    if (isAdded()) {
                        ownerActivity.onBackPressed();
                    }
                } else Toast.makeText(mContext, mContext.getString(R.string.error_adding), Toast.LENGTH_SHORT).show();
            }
            // Cleared even for a null result, so the user can try again.
            nearbyTask = null;
        }
    }

    /**
     * With a null calendar the current date and time are the base. Only the hour and minute are
     * replaced, so the base's seconds and milliseconds remain in the result.
     */
    private long getPickerTimeInMillis(int hour, int minute, @Nullable Calendar calendar) {
        if (calendar == null) calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        Log.d(TAG, " hour " + hour + " cal.getTimeInMillis() " +
                calendar.getTimeInMillis() + " cal hour " + calendar.getTime());
        Log.d(TAG, " cal.date " + (new Date(calendar.getTimeInMillis()).toString()));
        return calendar.getTimeInMillis();

    }
}
