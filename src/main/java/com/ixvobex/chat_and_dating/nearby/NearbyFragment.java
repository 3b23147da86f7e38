/*
 * Shows nearby posts fetched from the server for the current GPS location. From it the user can
 * start a conversation with a poster or open the screen for adding a post. A fetch starts when the
 * view is created, and again whenever the parent class reports that GPS connected or failed, each
 * time with whatever getGpsLocation returns. The background task parses the JSON array into
 * nearbyList, the same list object the adapter reads, then refreshes the empty-state view and the
 * adapter.
 */
package com.ixvobex.chat_and_dating.nearby;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.conversation.ConversationFragment;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsGpsFragment;
import com.ixvobex.chat_and_dating.nearby.data.Nearby;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetNearbyListResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends FcsGpsFragment {
    private static final String TAG = "NearbyFragment";

    GetNearbyListTask getNearbyListTask;
    View noItemView;

    ListView listView;
    private NearbyAdapter nearbyAdapter;
    /**
     * Shared with NearbyAdapter by reference. It must be changed in place, since assigning a new
     * list would leave the adapter showing the old one.
     */
    List<Nearby> nearbyList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setupActionBar();
        // The task starts before the view exists. Its result handler touches noItemView and the
        // adapter, which initializeView sets up later in this same main-thread call, before any
        // result can be delivered.
        getNearByListFromServer();
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);

        initializeView(view);
        activityCallbacks.onFragmentSelected("NEARBY_FRAGMENT");
        return view;
    }

    private void getNearByListFromServer() {
        Location location = getGpsLocation();
        Log.d(TAG, "lat, lon: " + location.getLatitude() + ", "
                + location.getLongitude());
        getNearbyListTask = new GetNearbyListTask(ownerActivity, location.getLatitude(), location.getLongitude());
        getNearbyListTask.execute();
    }

    private void openChattingPage(int pos) {
        // The post text and its time range are joined on two lines, e.g. "Coffee?\n9.30AM -
        // 11.30AM". They are passed as fragment arguments along with the poster's nickname, email
        // and photo token.
        String post = nearbyList.get(pos).getNearbyText() + "\n" + nearbyList.get(pos).getNearbyTime();
        Bundle bundle = new Bundle();
        bundle.putString("NEARBY_MESSAGE_POST", post);
        bundle.putString("nn", nearbyList.get(pos).getUser().getNickName());
        bundle.putString("friendid", nearbyList.get(pos).getUser().getEmail());
        bundle.putString("iToken", nearbyList.get(pos).getUser().getPhotoToken());
        Fragment fragment = new ConversationFragment();
        fragment.setArguments(bundle);
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
    }

    private void initializeView(View view) {
        listView = view.findViewById(R.id.nearbyListView);
        noItemView = view.findViewById(R.id.noItemView);
        nearbyAdapter = new NearbyAdapter(nearbyList, ownerActivity);
        // Called before any data arrives, so the empty-state view shows until a non-empty list is
        // loaded.
        showNoItemView();

        listView.setAdapter(nearbyAdapter);
        // Own posts don't open a conversation
        listView.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            if (!nearbyList.get(position).getUser().getEmail().equals(UserPreferences.getQrCode(ownerActivity)))
                openChattingPage(position);
        });

        final FloatingActionButton addNearbyButton = (FloatingActionButton) view.findViewById(R.id.addNearbyButton);

        addNearbyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new NearbyAddFragment();
                ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
            }
        });
    }

    private void setupActionBar() {
        ownerActivity.getSupportActionBar().show();
        ownerActivity.getSupportActionBar().setTitle(getString(R.string.nearby_page_title));
    }

    @Override
    protected void onGpsConnected() {
        // Both GPS callbacks refetch, so the list is reloaded whether or not a fix was obtained.
        getNearByListFromServer();
    }

    @Override
    protected void onGpsConnectionFailed() {
        getNearByListFromServer();
    }

    public void showNoItemView() {
        // Uses INVISIBLE rather than GONE, so the hidden view still takes up its layout space.
        if (nearbyList.size() == 0)
            noItemView.setVisibility(View.VISIBLE);
        else noItemView.setVisibility(View.INVISIBLE);
    }

    class GetNearbyListTask extends CustomAsyncTask<String, Void, GetNearbyListResponse> {

        Context mContext;
        double mLatitude, mLongitude;

        public GetNearbyListTask(Context mContext, double mLatitude, double mLongitude) {
            super(mContext);
            this.mContext = mContext;
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
            Log.d(TAG, "lat, lon: " + mLatitude + ", " + mLongitude);
        }

        @Override
        protected GetNearbyListResponse doInBackground(String... strings) {
            // The token is read in the background at request time, while latitude and longitude
            // are the values captured when the task was created.
            return ServerRequestHandler.getNearbyList(UserPreferences.getToken(mContext), mLatitude, mLongitude);
        }

        @Override
        protected void onPostExecute(GetNearbyListResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.d(TAG, "result.getResult " + result.getResult());
                if (result.getResult() == FcsCommand.msg_ok) {
                    Log.d(TAG, "result.getNearbyList() " + result.getNearbylist());
                    updateNearbyList(result.getNearbylist());
                } else if (result.getResult() == FcsCommand.msg_no_record_found) {
                    Toast.makeText(ownerActivity, R.string.toast_no_post, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void updateNearbyList(JSONArray array) {
        if (array == null) {
            return;
        }

        try {
            // The list is cleared before parsing. If an entry is malformed the loop stops there
            // and keeps only the entries before it, and the view is still refreshed below.
            nearbyList.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Nearby nearby = new Nearby();
                nearby.setNearbyId(object.getInt("nid"));
                nearby.setNearbyText(object.getString("content"));
                nearby.setDistance(object.getDouble("distance"));
                nearby.setStartTime(object.getLong("start_time"));
                nearby.setEndTime(object.getLong("end_time"));
                nearby.setNearbyTime(getTime(object.getLong("start_time"), object.getLong("end_time")));
                User user = new User();
                user.setEmail(object.getString("friendid"));
                user.setNickName(object.getString("Nickname"));
                user.setPhotoToken(object.getString("photosection"));
                nearby.setUser(user);
                nearbyList.add(nearby);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        showNoItemView();
        nearbyAdapter.notifyDataSetChanged();
    }

    private String getTime(long startTime, long endTime) {

        // A start of 09.30AM loses its leading zero and becomes 9.30AM. replaceFirst removes only
        // that first zero, and 10.05PM is left as it is because it does not start with zero.
        String startDate = TaskUtils.getDateInFormat(startTime, "hh.mma", TaskUtils.LOCAL_TIME_ZONE);

        if (startDate.startsWith("0")) {
            startDate = startDate.replaceFirst("0", "");
        }
        String endDate = TaskUtils.getDateInFormat(endTime, "hh.mma", TaskUtils.LOCAL_TIME_ZONE);

        if (endDate.charAt(0) == '0') {
            endDate = endDate.replaceFirst("0", "");
        }
        // Gives, for example, "9.30AM - 11.30AM".
        return startDate + " - " + endDate;
    }
}
