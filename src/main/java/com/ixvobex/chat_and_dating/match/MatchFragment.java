/*
 * Shows up to three matched users, one at a time, from a JSON object passed in the SELECTED_FREN
 * argument along with the shared interest name. onCreateView parses the argument, keeps it only if
 * its friendlist has at least three entries, resets the static counter and calls updateView to
 * show entry 0. Next advances through updateView up to entry 2; the button then reads Skip, and
 * one more tap replaces this page with the search tab host. Start chatting opens a
 * ConversationFragment for the entry at the current counter.
 */
package com.ixvobex.chat_and_dating.match;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.conversation.ConversationFragment;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.extras.CircleTransform;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.tabhost_search_chat_shout.TabHostFragmentSearchChatShout;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchFragment extends FcsFragment {

    private static String TAG = "com.ixvobex.chat_and_dating.match.MatchFragment";

    private String name;
    private String interestName;
    private CharSequence mTitle;
    TextView textViewName;
    TextView textViewInterest;
    ImageView imageView;
    /**
     * Stays null unless the argument held at least three friends; the Start chatting handler
     * checks for that before reading.
     */
    JSONObject mAllFrendJsonObject = null;
    /**
     * Holds the friendid values of friendlist entries 0 to 2 and is indexed by the same counter;
     * only updateAllFrenListAndFirst3FrenIdToShow fills it.
     */
    List<String> friendId = new ArrayList<>();
    /**
     * Static, so every instance shares the value. onCreateView sets it back to -1 before the
     * first updateView, which increments before reading, so each opening of the page shows index 0.
     */
    public static int matchFragmentCounter = -1;
    Button buttonStartChatting;
    Button buttonNext;
    Fragment toLaunchFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // First, inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_match_page, container, false);
        textViewName = (TextView) view.findViewById(R.id.textView_match_name_age);
        textViewInterest = (TextView) view.findViewById(R.id.textView_match_interest);

        buttonStartChatting = (Button) view.findViewById(R.id.button_start_chatting);
        buttonStartChatting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to open when fewer than three matches were stored.
                if (mAllFrendJsonObject == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    // The counter is the index of the entry on screen, so the chat opens with the
                    // match currently shown.
                    jsonObject = getFriendList(mAllFrendJsonObject).getJSONObject(matchFragmentCounter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Bundle args = new Bundle();
                // The entry is passed as JSON text under the same SELECTED_FREN key this page
                // reads, now holding a single friend rather than the whole list.
                args.putString("SELECTED_FREN", jsonObject.toString());

                Fragment toLaunchFragment = new ConversationFragment();
                toLaunchFragment.setArguments(args);
                ViewUtils.launchFragmentKeepingInBackStack(ownerActivity,toLaunchFragment);
            }
        });

        buttonNext = (Button)view.findViewById(R.id.button_next_fren);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "click" + matchFragmentCounter);
                // A counter of 0 or 1 moves to entry 1 or 2, and from 2 the page is left. When no
                // list was stored, updateView still raises the counter without drawing anything,
                // so the search page opens on the third tap.
                if(matchFragmentCounter >=0 && matchFragmentCounter <2) {
                    updateView(mAllFrendJsonObject);
                }else if(matchFragmentCounter >=2) {
                    //skip this page or close this page
                    Log.d(TAG, "click in skip " + matchFragmentCounter);
                    openSearchPage();
                }
            }
        });

        imageView = (RoundedImageView)view.findViewById(R.id.imageViewMatchPic);
        // The fragment must be created with arguments; without SELECTED_FREN nothing is loaded and
        // the views keep their layout defaults.
        if (getArguments().keySet().contains("SELECTED_FREN")) {
            // Load from bundle
            String jsonStringToShow = getArguments().getString("SELECTED_FREN");
            interestName = getArguments().getString(FcsKeys.JSON_FAST_QUESTION_INTEREST_NAME);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonStringToShow);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            updateAllFrenListAndFirst3FrenIdToShow(jsonObject);
            matchFragmentCounter = -1;
            updateView(mAllFrendJsonObject);

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time this page comes to the front, including on return from a conversation, so
        // the action bar stays hidden here.
        ownerActivity.getSupportActionBar().hide();
    }

    /**
     * Returns the friendlist array, or null when the object is null or has no such array;
     * getJSONArray throws in the second case, and that exception is only logged.
     */
    private JSONArray getFriendList(JSONObject all) {
        if(all == null){
            Log.d(TAG, "There is no Friend in Friend List");
            return null;
        }
        JSONArray jarray = null;
        try {
            jarray = all.getJSONArray("friendlist");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jarray;
    }

    /**
     * Replaces whatever is in content_frame with the tab host opened on page 0. The transaction is
     * not added to the back stack, so Back does not return to this match page.
     */
    protected void openSearchPage() {

        Fragment searchFragment = new TabHostFragmentSearchChatShout();
        Bundle args = new Bundle();
        args.putInt("pageNo", 0);
        searchFragment.setArguments(args);

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, searchFragment)
                .commit();
    }

    /**
     * Advances the shared counter first, then draws the entry at that index, but only while it is
     * at most 2 and the object carries a friendlist.
     */
    public void updateView(JSONObject jsonObject){
        matchFragmentCounter++;
        Log.d(TAG, "updateView matchFragmentCounter" + matchFragmentCounter);
        JSONArray matchfriendList = null;
        // No friend list is stored when too few matches were found
        if (jsonObject != null) {
            try {
                matchfriendList = jsonObject.getJSONArray("friendlist");
                Log.d(TAG, "updateView matchfriendList " + matchfriendList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if(matchFragmentCounter <=2 && matchfriendList != null) {
            // If any JSON read below throws, the remaining values keep these defaults: an empty
            // name line and the picture token text "null".
            String namePlusAge = "";
            String pictureToken = "null";
            try {
                String frenid = friendId.get(matchFragmentCounter);
                String fname = matchfriendList.getJSONObject(matchFragmentCounter).getString("nn");
                String age = matchfriendList.getJSONObject(matchFragmentCounter).getString("age");


                // An empty nickname falls back to a name TaskUtils derives from the friend id at
                // the same index.
                if (TaskUtils.isEmpty(fname)) {
                    fname = TaskUtils.getNameFromEmail(frenid);
                }
                // For example, nn "Sam" with age "25" shows "Sam, 25", and with an empty age just
                // "Sam".
                if (TaskUtils.isEmpty(age)) {
                    namePlusAge = fname;
                } else {
                    namePlusAge = fname + ", " + age;
                }
                name = fname;

                pictureToken = matchfriendList.getJSONObject(matchFragmentCounter).getString("iToken");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            textViewName.setText(namePlusAge);
            String textInterest = "Wow! Both of you love "+ interestName+"! Let's start chatting! ";
            textViewInterest.setText(textInterest);
            Log.d(TAG, "FRIEND_PICTURE_KEY " + ServerRequestHandler.getPictureLink(pictureToken));
            // Picasso loads the picture asynchronously, showing the loading drawable until it
            // arrives, and applies CircleTransform before setting it.
            Picasso.get()
                    .load(ServerRequestHandler.getPictureLink(pictureToken))
                    .placeholder(R.drawable.loading)
                    .transform(new CircleTransform())
                    .into(imageView);
            // At the last entry the button reads Skip, which matches the click handler leaving the
            // page once the counter reaches 2.
            if(matchFragmentCounter == 2){
                buttonNext.setText(R.string.button_skip);
            }else {
                buttonNext.setText(R.string.button_next_fren_match);
            }
        }
    }

    /**
     * Keeps the object and the friendid values of entries 0 to 2, so any later entries are never
     * shown. With fewer than three entries, a no-match toast appears and mAllFrendJsonObject stays
     * null. That makes Start chatting do nothing and leaves updateView with nothing to draw.
     */
    public void updateAllFrenListAndFirst3FrenIdToShow(JSONObject jsonObject){
        try {
            // Only the first three ids are kept.
            if(jsonObject.getJSONArray("friendlist").length() >= 3){
                mAllFrendJsonObject = jsonObject;
                JSONArray friendList = jsonObject.getJSONArray("friendlist");
                friendId.add(friendList.getJSONObject(0).getString("friendid"));
                friendId.add(friendList.getJSONObject(1).getString("friendid"));
                friendId.add(friendList.getJSONObject(2).getString("friendid"));
                Log.d(TAG, " friendIds: " + friendId.get(0) + ", " + friendId.get(1) + ", " + friendId.get(2));
            }else{
                Toast.makeText(getActivity(), R.string.message_no_match_found, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so unlike the purchase list page this page reports no name to activityCallbacks.
     */
    @Override
    public void setFragmentName() {
    }
}
