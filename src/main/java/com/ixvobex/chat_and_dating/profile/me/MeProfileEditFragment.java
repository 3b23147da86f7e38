/*
 * Builds the edit form from the stored profile, then loads the full interest list in the
 * background. Three collections stay in step: items feeds the adapter, interestDetails keeps each
 * raw server object at the same index, and selectedIds holds the chosen ids. The ids are seeded
 * before the list arrives, so rows load already marked. A tap flips both the id and the row. Save
 * turns the form and the selected raw objects into a User and sends it, and on success notifies
 * the listener and pops this page.
 */
package com.ixvobex.chat_and_dating.profile.me;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetUserProfileResponse;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.profile.adapters.InterestSelectionAdapter;
import com.ixvobex.chat_and_dating.profile.commons.Interest;
import com.ixvobex.chat_and_dating.profile.commons.Interests;
import com.ixvobex.chat_and_dating.profile.commons.ProfileUpdateListener;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Edits the own profile: name, about me, interested in and interests. The interests on offer come
 * from the server (getallinterestdetail); the ones already chosen come under "key", else from the
 * stored profile's interest ids. Save sends everything through updprofile.
 */
public class MeProfileEditFragment extends FcsFragment {

    private ProfileUpdateListener profileUpdateListener;
    private EditText etName, etAboutMe;
    private RadioGroup rgInterestIn;
    private InterestSelectionAdapter adapter;
    /**
     * Row models for the adapter, one per entry of interestDetails at the same index.
     */
    private final List<Interests.InterestItem> items = new ArrayList<>();
    /**
     * Raw interest objects from the server, kept so the chosen ones can be sent back unchanged on
     * save.
     */
    private final List<JSONObject> interestDetails = new ArrayList<>();
    /**
     * May hold ids that the loaded list lacks; those are not in the list sent on save.
     */
    private final Set<Integer> selectedIds = new HashSet<>();
    private GetUserProfileResponse profile;

    public MeProfileEditFragment() {
    }

    public void setProfileUpdateListener(ProfileUpdateListener profileUpdateListener) {
        this.profileUpdateListener = profileUpdateListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_profile_edit, container, false);
        ownerActivity.getSupportActionBar().setTitle(R.string.edit_profile);

        etName = (EditText) view.findViewById(R.id.etMeEditName);
        etAboutMe = (EditText) view.findViewById(R.id.etMeEditAboutMe);
        rgInterestIn = (RadioGroup) view.findViewById(R.id.rgMeEditInterestIn);
        profile = UserPreferences.LoggedInUserInfo.getUserProfile(ownerActivity);
        // Interests passed by the caller take precedence, and the stored comma list is used only
        // when none were passed. An empty list passed in still wins, so nothing starts chosen.
        ArrayList<Interest> chosen = getArguments() != null ? getArguments().<Interest>getParcelableArrayList("key") : null;
        if (chosen != null) {
            for (Interest interest : chosen) {
                selectedIds.add(interest.getInterestId());
            }
        } else if (profile != null && !TaskUtils.isEmpty(profile.getInterestlist())) {
            for (String id : profile.getInterestlist().split(",")) {
                // Each piece is trimmed, so "3, 7" gives ids 3 and 7; a piece that is not a number
                // throws NumberFormatException.
                selectedIds.add(Integer.valueOf(id.trim()));
            }
        }
        if (profile != null) {
            etName.setText(profile.getNickname());
            etAboutMe.setText(profile.getAboutme());
            int interestIn = profile.getInterestin();
            // 1 checks male, 2 checks female, and any other value checks both; buildUser maps
            // these back, with 3 for both.
            rgInterestIn.check(interestIn == 1 ? R.id.rbMeEditMale : interestIn == 2 ? R.id.rbMeEditFemale : R.id.rbMeEditBoth);
        }

        ListView listView = (ListView) view.findViewById(R.id.lvMeEditInterests);
        adapter = new InterestSelectionAdapter(ownerActivity, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Interests.InterestItem item = items.get(position);
                // Read from the raw object at the same position, since the row model carries only
                // a name and a flag.
                int interestId = interestDetails.get(position).optInt("interestnameid");
                // Set.remove returns false when the id was absent, so one call toggles it: a
                // present id is removed, an absent one is added.
                if (!selectedIds.remove(interestId)) {
                    selectedIds.add(interestId);
                }
                // InterestItem has no setter, so a new item with the flipped flag replaces the
                // row.
                items.set(position, new Interests.InterestItem(item.getName(), !item.isSelected()));
                adapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.btnMeEditSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TaskUtils.isEmpty(etName.getText().toString().trim())) {
                    etName.setError(getString(R.string.msg_enter_nickname));
                } else {
                    new UpdateProfileTask(ownerActivity, buildUser()).execute();
                }
            }
        });

        // Started after the adapter and selectedIds are ready, because its result reads both.
        new LoadInterestTask(ownerActivity).execute();
        return view;
    }

    private User buildUser() {
        JSONArray interestList = new JSONArray();
        for (JSONObject detail : interestDetails) {
            // Chosen objects keep the server's list order, filtered by the id set.
            if (selectedIds.contains(detail.optInt("interestnameid"))) {
                interestList.put(detail);
            }
        }
        int checked = rgInterestIn.getCheckedRadioButtonId();
        // Male gives 1, female gives 2, and anything else gives 3, including -1 when no button is
        // checked.
        int interestIn = checked == R.id.rbMeEditMale ? 1 : checked == R.id.rbMeEditFemale ? 2 : 3;
        // Email and gender are copied from the stored profile, or null when there is none. The
        // name is sent untrimmed, although only its trimmed form was checked for emptiness.
        return new User(etName.getText().toString(), profile != null ? profile.getEmail() : null,
                profile != null ? profile.getGender() : null, interestIn, etAboutMe.getText().toString(), interestList);
    }

    class LoadInterestTask extends CustomAsyncTask<Void, Void, JSONObject> {

        Context mContext;

        public LoadInterestTask(Context context) {
            super(context, context.getString(R.string.loading));
            mContext = context;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return ServerRequestHandler.getAllInterestDetail(UserPreferences.getToken(mContext), " ");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // Skipped when there is no reply or the fragment is detached, since the lists and
            // adapter then belong to a view that is gone.
            if (json == null || !isAdded()) {
                return;
            }
            if (json.optInt("result") != FcsCommand.msg_ok) {
                ServerWarningResponseHandler.handleResult(mContext, json.optInt("result"));
                return;
            }
            JSONArray list = json.optJSONArray("interestlist");
            // A missing interestlist is treated as an empty list.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject detail = list.optJSONObject(i);
                // Both lists grow together, which keeps the index pairing that the click handler
                // relies on.
                interestDetails.add(detail);
                // A row starts marked when its id is already in selectedIds.
                items.add(new Interests.InterestItem(detail.optString("interestname"),
                        selectedIds.contains(detail.optInt("interestnameid"))));
            }
            adapter.notifyDataSetChanged();
        }
    }

    class UpdateProfileTask extends CustomAsyncTask<Void, Void, JSONObject> {

        Context mContext;
        User user;

        public UpdateProfileTask(Context context, User user) {
            super(context, context.getString(R.string.please_wait));
            mContext = context;
            this.user = user;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            return ServerRequestHandler.updateUserProfile(user, UserPreferences.getToken(mContext));
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            if (json == null || !isAdded()) {
                return;
            }
            if (json.optInt("result") != FcsCommand.msg_ok) {
                ServerWarningResponseHandler.handleResult(mContext, json.optInt("result"));
                return;
            }
            // The listener is optional; when set, it hears of success before the page closes.
            if (profileUpdateListener != null) {
                profileUpdateListener.handleProfileUpdate(true);
            }
            // Pops the top back-stack entry and returns to the previous page.
            ownerActivity.getSupportFragmentManager().popBackStack();
        }
    }
}
