package com.ixvobex.chat_and_dating.point;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;

/**
 * Changes the verified number: the server sends a code to the new number (changemsisdn), which
 * VerificationPageFragment then takes as for the first number.
 */
public class ChangeMobileNumberFragment extends CylerexMemberPointsFragment {

	@Override
	protected int getTitle() {
		return R.string.change_mobile_number;
	}

	@Override
	protected int sendNumber(String token, String msisdn) {
		return ServerRequestHandler.changeMsisdn(token, msisdn).getResult();
	}
}
