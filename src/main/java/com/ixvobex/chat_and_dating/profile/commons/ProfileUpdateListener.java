/*
 * Callback interface that reports through a flag whether a profile update is required.
 */
package com.ixvobex.chat_and_dating.profile.commons;

public interface ProfileUpdateListener {
	
	public void handleProfileUpdate(boolean isUpdateRequired);

}
