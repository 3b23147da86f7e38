/*
 * Callback interface whose single method receives the Fragment added as a popup.
 */
package com.ixvobex.chat_and_dating.profile.commons;

import androidx.fragment.app.Fragment;

public interface OnPopupAddListener {
	void popUpAdded(Fragment fragment);
}
