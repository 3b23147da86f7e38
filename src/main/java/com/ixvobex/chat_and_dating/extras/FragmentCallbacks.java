/*
 * Declares three callbacks: one reporting a selected fragment by name, and two profile-update
 * notices, with and without a response object.
 */
package com.ixvobex.chat_and_dating.extras;

import com.cylerex.json.GetUserProfileResponse;

/**
 * Callbacks For Activity - Fragment Interaction
 *
 */
public interface FragmentCallbacks {
	void onFragmentSelected(String fragmentName);

	void onProfileUpdated(GetUserProfileResponse getUserProfileResponse);
    void onProfileUpdated();
}
