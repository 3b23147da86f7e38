package com.cylerex.json;

/**
 * Same format as GetFriendUserProfileResponse, under the getuserprofilebyQR operation code.
 */
public class GetUserProfileByQRCodeResponse extends GetFriendUserProfileResponse {

	@Override
	public String getOptCode() {
		return GET_USER_PROFILE_BY_QR_CODE_OPT_CODE;
	}

}
