/*
 * Adapts the shouts list to a profile tab. The tab position and the profile owner's email come
 * from the fragment arguments. The page always counts as a profile page, and empty-header support
 * is switched on. Posting is allowed only on the logged-in user's own profile.
 */
package com.ixvobex.chat_and_dating.profile;

import android.content.Intent;

import com.ixvobex.chat_and_dating.shout.ShoutsFragment;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

public class ProfileShoutFragment extends ShoutsFragment {

    @Override
    protected int getPosition() {
        return getArguments().getInt("position");
    }

    @Override
    protected String getUserEmail() {
        return getArguments().getString("email");
    }

    @Override
    protected boolean canAddNewPost() {

        // inUserProfilePage is always true here, so posting depends only on the logged-in user's
        // qrc value equalling the email argument.
        return inUserProfilePage() && TaskUtils.get_logedIn_user_qrc(ownerActivity).equals(getUserEmail());
    }

    @Override
    public void refreshFragmentView(Intent intent) {
        super.refreshFragmentView(intent);
    }

    @Override
    public boolean getIsEmptyHeaderSupportNeeded() {
        return true;
    }

    @Override
    protected boolean inUserProfilePage() {
        return true;
    }
}
