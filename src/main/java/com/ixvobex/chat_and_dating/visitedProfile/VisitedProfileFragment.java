/*
 * Builds the viewed-profile list in a single pass. onCreateView titles the action bar, inflates a
 * ListView as the layout root and fills it from DBRequestHandler.getAllViewedUserProfile. An
 * anonymous ArrayAdapter binds each VisitedProfileItem, turning its stored image token into a
 * picture link for one FcsImageLoader that all rows share.
 */
package com.ixvobex.chat_and_dating.visitedProfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;

/**
 * Drawer row PROFILE_VIEWED: the users in the viewed-profile table, newest first, with photo, name
 * and time.
 */
public class VisitedProfileFragment extends FcsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getSupportActionBar returns null when the activity has no action bar, and this line
        // would then throw.
        ownerActivity.getSupportActionBar().setTitle(R.string.nav_profile_viewed);
        // The layout's root must be a ListView or the cast fails. attachToRoot is false because
        // the fragment manager attaches the returned view itself.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_visited_profile, container, false);
        final FcsImageLoader imageLoader = new FcsImageLoader();
        // The table is read only once, here, so visits recorded later show up only when the view
        // is created again.
        listView.setAdapter(new ArrayAdapter<VisitedProfileItem>(ownerActivity, R.layout.visited_profile_row,
                DBRequestHandler.getAllViewedUserProfile()) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View row, @NonNull ViewGroup parent) {
                // A row that has scrolled off is reused when one is passed in; a new row is
                // inflated only when none is.
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.visited_profile_row, parent, false);
                }
                VisitedProfileItem item = getItem(position);
                ((TextView) row.findViewById(R.id.tvVisitedProfileName)).setText(item.getNickName());
                ((TextView) row.findViewById(R.id.tvVisitedProfileTime)).setText(item.getTime());
                // The token goes through ServerRequestHandler.getPictureLink before loading,
                // because the item stores only the token, not a link.
                imageLoader.displayImage(ownerActivity, ServerRequestHandler.getPictureLink(item.getProfileImageToken()),
                        (ImageView) row.findViewById(R.id.ivVisitedProfilePhoto));
                return row;
            }
        });
        return listView;
    }
}
