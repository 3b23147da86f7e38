/*
 * Stand-in server, points and settings part: point packages and their purchase (getpaymentid opens a
 * payment; setpaymentdone refuses every one, as nothing here can confirm a store order), balance and
 * history, the mobile number's verification code (getpoint, changemsisdn, getverifypoint), the block
 * list (blocklist, unblock; ChatOps blocks) and account deletion.
 * Codes meant for a phone are put in the server's sms outbox instead of being texted.
 */
package standin;

import static com.cylerex.json.FcsCommand.*;

import com.cylerex.json.ChangeMsisdnRequest;
import com.cylerex.json.DeleteResponse;
import com.cylerex.json.GetBlockUserListResponse;
import com.cylerex.json.GetBuyPointsListResponse;
import com.cylerex.json.GetPaymentIdRequest;
import com.cylerex.json.GetPaymentIdResponse;
import com.cylerex.json.GetPointHistoryResponse;
import com.cylerex.json.GetPointRedemptionRequest;
import com.cylerex.json.GetTotalPointBalanceResponse;
import com.cylerex.json.GetVerifiedPointRedemptionRequest;
import com.cylerex.json.GetVerifiedPointRedemptionResponse;
import com.cylerex.json.SetPaymentDoneResponse;
import com.cylerex.json.UnblockUserRequest;
import com.cylerex.json.UnblockUserResponse;
import com.ixvobex.chat_and_dating.inappbillingv3.InAppBillingConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class PointOps {

	/** The point packages on sale: the app's product ids, worth the points their id ends with, a dollar per 100. */
	private static final String[] PRODUCTS = {InAppBillingConfig.PRODUCT_ID_100, InAppBillingConfig.PRODUCT_ID_150,
			InAppBillingConfig.PRODUCT_ID_200, InAppBillingConfig.PRODUCT_ID_500, InAppBillingConfig.PRODUCT_ID_800,
			InAppBillingConfig.PRODUCT_ID_1500, InAppBillingConfig.PRODUCT_ID_3000};

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(StandInServer s) {
		s.ops.put(Get_Buy_Points_List_OPT_CODE, c -> {
			JSONArray list = new JSONArray();
			for (String id : PRODUCTS)
				list.put(new JSONObject().put("pointid", id).put("pointprice", value(id) / 100.0).put("pointvalue", value(id))
						.put("pointdescription", value(id) + " points"));
			GetBuyPointsListResponse r = new GetBuyPointsListResponse();
			r.setResult(msg_ok);
			r.setBuypointlist(list);
			return r.getJSON();
		});
		s.ops.put(Get_Payment_ID_OPT_CODE, c -> {
			GetPaymentIdRequest q = new GetPaymentIdRequest();
			q.setJSON(c.json);
			GetPaymentIdResponse r = new GetPaymentIdResponse();
			r.setResult(value(q.getPid()) > 0 ? msg_ok : msg_not_valid);
			if (r.getResult() == msg_ok) {
				s.payments.add(new String[]{c.me.qrC, q.getPid()});
				r.setPaymentid(s.payments.size());
			}
			return r.getJSON();
		});
		// Nothing here can confirm an order with the store: every payment is refused and stays unpaid.
		s.ops.put(Set_Payment_done_OPT_CODE, c -> {
			SetPaymentDoneResponse r = new SetPaymentDoneResponse();
			r.setResult(msg_not_valid);
			return r.getJSON();
		});
		s.ops.put(Get_Total_Point_Balance_OPT_CODE, c -> {
			int total = s.points.getOrDefault(c.me.qrC, 0);
			GetTotalPointBalanceResponse r = new GetTotalPointBalanceResponse();
			r.setResult(msg_ok);
			r.setTotal_points(total);
			return r.getJSON();
		});
		s.ops.put(GET_POINT_HISTORY_OPT_CODE, c -> {
			GetPointHistoryResponse r = new GetPointHistoryResponse();
			r.setResult(msg_ok);
			r.setHistorylist(new JSONArray(history(s, c.me)));
			return r.getJSON();
		});
		s.ops.put(GET_POINT_OPT_CODE, c -> {
			GetPointRedemptionRequest q = new GetPointRedemptionRequest();
			q.setJSON(c.json);
			return sendCode(s, c.me, q.getMsisdn());
		});
		// A new number is verified like the first one; only a user with a verified number can change it.
		s.ops.put(CHANGE_MSISDN_OPT_CODE, c -> {
			ChangeMsisdnRequest q = new ChangeMsisdnRequest();
			q.setJSON(c.json);
			return c.me.msisdn.isEmpty() ? StandInServer.result(msg_no_record_found) : sendCode(s, c.me, q.getMsisdn());
		});
		s.ops.put(GET_VERIFIED_POINT_OPT_CODE, c -> {
			GetVerifiedPointRedemptionRequest q = new GetVerifiedPointRedemptionRequest();
			q.setJSON(c.json);
			String[] sent = s.codes.get(c.me.qrC);
			GetVerifiedPointRedemptionResponse r = new GetVerifiedPointRedemptionResponse();
			r.setResult(sent != null && sent[0].equals(q.getMsisdn()) && sent[1].equals(q.getVerification_code()) ? msg_ok : msg_no_record_found);
			if (r.getResult() == msg_ok) {
				c.me.msisdn = sent[0];
				s.codes.remove(c.me.qrC);
			}
			return r.getJSON();
		});
		s.ops.put(BLOCK_USER_LIST_OPT_CODE, c -> {
			JSONArray list = new JSONArray();
			for (String qrC : s.blocked.getOrDefault(c.me.qrC, new HashSet<>())) {
				StandInServer.User u = s.users.get(qrC);
				list.put(new JSONObject().put("friendid", qrC).put("nn", u.nn).put("iToken", u.pToken));
			}
			GetBlockUserListResponse r = new GetBlockUserListResponse();
			r.setResult(msg_ok);
			r.setBlocklist(list);
			return r.getJSON();
		});
		s.ops.put(UNBLOCK_USER_OPT_CODE, c -> {
			UnblockUserRequest q = new UnblockUserRequest();
			q.setJSON(c.json);
			UnblockUserResponse r = new UnblockUserResponse();
			r.setResult(s.blocked.getOrDefault(c.me.qrC, new HashSet<>()).remove(q.getFriendid()) ? msg_ok : msg_no_record_found);
			return r.getJSON();
		});
		s.ops.put(DELETE_ACCOUNT_OPT_CODE, c -> {
			s.users.remove(c.me.qrC);
			s.tokens.values().removeIf(c.me.qrC::equals);
			s.blocked.remove(c.me.qrC);
			for (java.util.Set<String> blocked : s.blocked.values())
				blocked.remove(c.me.qrC);
			DeleteResponse r = new DeleteResponse();
			r.setResult(msg_ok);
			return r.getJSON();
		});
	}

	/** The points a package id is worth (the number it ends with), 0 for an id not on sale. */
	private static int value(String productId) {
		for (String id : PRODUCTS)
			if (id.equals(productId))
				return Integer.parseInt(id.substring(id.lastIndexOf('.') + 1));
		return 0;
	}

	private static List<JSONObject> history(StandInServer s, StandInServer.User u) {
		return s.pointHistory.computeIfAbsent(u.qrC, k -> new ArrayList<>());
	}

	/** A fresh six-digit code for the number, kept for the user and put in the outbox for that number. */
	private static String sendCode(StandInServer s, StandInServer.User u, String msisdn) {
		if (msisdn == null || !msisdn.matches("\\+?[0-9]{6,15}"))
			return StandInServer.result(msg_not_valid);
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		s.codes.put(u.qrC, new String[]{msisdn, code});
		s.sms.put(msisdn, code);
		return StandInServer.result(msg_ok);
	}
}
