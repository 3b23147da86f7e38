/*
 * Stand-in for the app's two servers, the app server and the chat server (environment/Connection):
 * one HTTP server on the JDK's com.sun.net.httpserver, state in memory. Every POST names its
 * operation in the optcode header; GET ?token=<media token> serves stored pictures. Start it
 * alone with main [port]; the app reaches it through the system property fcs.server. Pushes for a
 * user (chat messages, shout responses, profile views) queue for the push token the user's app sent
 * with gcmupdate, until the phone's push service takes them (takePushes).
 */
package standin;

import static com.cylerex.json.FcsCommand.*;

import com.cylerex.json.FindFriendsFilter;
import com.cylerex.json.FindFriendsRequest;
import com.cylerex.json.FindNewUsersRequest;
import com.cylerex.json.FastQuestionResponse;
import com.cylerex.json.FeedbackRequest;
import com.cylerex.json.FeedbackResponse;
import com.cylerex.json.GCMUpdateRequest;
import com.cylerex.json.GCMUpdateResponse;
import com.cylerex.json.GetFriendUserProfileRequest;
import com.cylerex.json.GetFriendUserProfileResponse;
import com.cylerex.json.GetUserProfileResponse;
import com.cylerex.json.InstallAppRequest;
import com.cylerex.json.InstallAppResponse;
import com.cylerex.json.LastSyncUpdateRequest;
import com.cylerex.json.LastSyncUpdateResponse;
import com.cylerex.json.RegUserRequest;
import com.cylerex.json.RegUserResponse;
import com.cylerex.json.ResetUserPasswordRequest;
import com.cylerex.json.ResetUserPasswordResponse;
import com.cylerex.json.SignInRequest;
import com.cylerex.json.SignInResponse;
import com.cylerex.json.SignOffResponse;
import com.cylerex.json.UpdUserProfileRequest;
import com.cylerex.json.UpdUserProfileResponse;
import com.cylerex.json.UploadProfileBackgroundResponse;
import com.cylerex.json.UploadProfilePictureResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInServer {

	/** One POST: the caller (null only on the opt codes in open), its token, the JSON body and the uploaded files. */
	static class Call {
		User me;
		String token, json;
		List<Media> files;
	}

	interface Op {
		String run(Call c);
	}

	static class User {
		String qrC = UUID.randomUUID().toString(), email, pwd, nn = "", gender = "", aboutme = "", interestid = "",
				pToken = "", bToken = "", msisdn = "", cc = "";
		int pref, state, reportcount;
		long birthdate, created = System.currentTimeMillis();

		int age() {
			return birthdate == 0 ? 0 : Period.between(Instant.ofEpochMilli(birthdate).atZone(ZoneId.systemDefault()).toLocalDate(), LocalDate.now()).getYears();
		}

		int status() {
			return nn.isEmpty() || gender.isEmpty() || birthdate == 0 ? 0 : 1;
		}
	}

	static class Media {
		final byte[] data;
		final String type;

		Media(byte[] data, String type) {
			this.data = data;
			this.type = type;
		}
	}

	private static final byte[] BREAK = "\r\nJSONBREAK\r\n".getBytes(StandardCharsets.UTF_8);
	private static final String[][] TAGS = {{"\\png\r\nA\r\n", "image/png"}, {"\\jpg\r\nB\r\n", "image/jpeg"}, {"\\mp4\r\nC\r\n", "video/mp4"}};
	private static final int PAGE = 20;

	private final HttpServer http;
	final Map<String, Op> ops = new HashMap<>();
	final Set<String> open = new HashSet<>();
	final Map<String, User> users = new LinkedHashMap<>(); // by qrC, in order of registration
	final Map<String, String> tokens = new HashMap<>(); // session token -> qrC
	final Map<String, Media> media = new HashMap<>();
	final Map<String, Integer> installs = new HashMap<>(); // deviceid -> iaid
	public final List<String> records = new ArrayList<>(); // feedback, resets, sync updates
	final Map<Integer, ChatOps.Session> sessions = new LinkedHashMap<>(); // chat sessions by csid
	final List<ChatOps.Msg> messages = new ArrayList<>(); // chat messages in order sent; mid = position + 1
	final Map<String, Set<String>> blocked = new HashMap<>(); // qrC -> the qrCs that user blocked
	final List<String[]> reports = new ArrayList<>(); // {reporter qrC, accused qrC, complaint}
	final FastQuestionResponse question = new FastQuestionResponse(); // the question of the day (SearchOps)
	final Map<String, String> answers = new HashMap<>(); // qrC -> filter of the answer given to the question of the day
	final List<ShoutOps.Shout> shouts = new ArrayList<>(); // in order of posting
	final List<ShoutOps.Nearby> nearby = new ArrayList<>();
	final Map<String, Integer> points = new HashMap<>(); // qrC -> point balance
	final List<JSONObject> giftCategories = new ArrayList<>(); // gift shop categories
	final Map<Integer, JSONObject> gifts = new LinkedHashMap<>(); // gid -> gift of the shop
	final Map<String, Map<Integer, Integer>> giftsReceived = new HashMap<>(); // qrC -> gid -> count
	final List<JSONObject> adSlots = new ArrayList<>(); // the ads handed out (advert): {type, slot_id, status, ads_id}
	final List<String[]> payments = new ArrayList<>(); // by paymentid - 1: {payer qrC, product id}; none is ever paid (PointOps)
	final Map<String, List<JSONObject>> pointHistory = new HashMap<>(); // qrC -> credited points {phid, point, datecreated}
	final Map<String, String[]> codes = new HashMap<>(); // qrC -> {mobile number, verification code sent to it}
	public final Map<String, String> sms = new HashMap<>(); // outbox: mobile number -> last code texted to it
	final Map<String, String> pushTokens = new HashMap<>(); // qrC -> push token of the phone the user is signed in on
	final Map<String, List<JSONObject>> pushes = new HashMap<>(); // push token -> data of the pushes queued for it

	/** Push message types, as the app reads them. */
	static final String PUSH_CHAT = "1", PUSH_SHOUT_LIKE = "4", PUSH_SHOUT_HUG = "5", PUSH_COMMENT_AFTER_YOURS = "6",
			PUSH_SHOUT_COMMENT = "7", PUSH_COMMENT_LIKE = "8", PUSH_COMMENT_HUG = "9", PUSH_VIEWED_PROFILE = "17";

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
		account();
		profile();
		search();
		ChatOps.register(this);
		SearchOps.register(this);
		ShoutOps.register(this);
		ProfileOps.register(this);
		PointOps.register(this);
	}

	public static StandInServer start(int port) {
		try {
			StandInServer server = new StandInServer(port);
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + " (point the app at it with -Dfcs.server=http://<host>:" + server.getPort() + ")");
	}

	private void account() {
		open.addAll(Arrays.asList(INSTALL_APP, REG_USER_OPT_CODE, SIGN_IN_OPT_CODE, RESETUSERPASS_OPT_CODE, LAST_SYNC_UPDATE_OPT_CODE));
		ops.put(INSTALL_APP, c -> {
			InstallAppRequest q = new InstallAppRequest();
			q.setJSON(c.json);
			installs.putIfAbsent(q.getDeviceId(), installs.size() + 1);
			InstallAppResponse r = new InstallAppResponse();
			r.setResult(msg_ok);
			r.setIaid(installs.get(q.getDeviceId()));
			return r.getJSON();
		});
		ops.put(REG_USER_OPT_CODE, c -> {
			RegUserRequest q = new RegUserRequest();
			q.setJSON(c.json);
			RegUserResponse r = new RegUserResponse();
			if (q.getUserid() == null || !q.getUserid().contains("@") || q.getPwd() == null) {
				r.setResult(msg_invalid_user_email);
			} else if (byEmail(q.getUserid()) != null) {
				r.setResult(msg_dup_user_email);
			} else {
				User u = new User();
				u.email = q.getUserid();
				u.pwd = q.getPwd();
				u.nn = or(q.getNn(), "");
				u.gender = or(q.getGender(), "");
				u.pref = q.getInterestin();
				u.birthdate = q.getBirthdate();
				u.cc = or(q.getCountry(), "");
				users.put(u.qrC, u);
				r.setResult(msg_ok);
				r.setToken(newToken(u));
				r.setQrC(u.qrC);
				r.setUserstatus(u.status());
			}
			return r.getJSON();
		});
		ops.put(SIGN_IN_OPT_CODE, c -> {
			SignInRequest q = new SignInRequest();
			q.setJSON(c.json);
			User u = byEmail(q.getUserid());
			SignInResponse r = new SignInResponse();
			r.setResult(u == null ? msg_no_record_found : u.pwd.equals(q.getPwd()) ? msg_ok : msg_auth_fail);
			if (r.getResult() == msg_ok) {
				r.setToken(newToken(u));
				r.setQrC(u.qrC);
				r.setUserstatus(u.status());
			}
			return r.getJSON();
		});
		ops.put(GCM_Update_OPT_CODE, c -> {
			GCMUpdateRequest q = new GCMUpdateRequest();
			q.setJSON(c.json);
			GCMUpdateResponse r = new GCMUpdateResponse();
			r.setResult(q.getGmcid() == null || q.getGmcid().isEmpty() ? msg_not_valid : msg_ok);
			if (r.getResult() == msg_ok) {
				pushTokens.values().remove(q.getGmcid()); // the phone's earlier user no longer hears on it
				pushTokens.put(c.me.qrC, q.getGmcid());
			}
			return r.getJSON();
		});
		ops.put(SIGN_OFF_OPT_CODE, c -> {
			tokens.remove(c.token);
			pushTokens.remove(c.me.qrC);
			SignOffResponse r = new SignOffResponse();
			r.setResult(msg_ok);
			return r.getJSON();
		});
		ops.put(RESETUSERPASS_OPT_CODE, c -> {
			ResetUserPasswordRequest q = new ResetUserPasswordRequest();
			q.setJSON(c.json);
			ResetUserPasswordResponse r = new ResetUserPasswordResponse();
			r.setResult(byEmail(q.getUserid()) == null ? msg_no_record_found : msg_ok);
			if (r.getResult() == msg_ok)
				records.add(q.getString());
			return r.getJSON();
		});
		ops.put(FEEDBACK_OPT_CODE, c -> {
			FeedbackRequest q = new FeedbackRequest();
			q.setJSON(c.json);
			records.add(c.me.qrC + " " + q.getString());
			FeedbackResponse r = new FeedbackResponse();
			r.setResult(msg_ok);
			return r.getJSON();
		});
		ops.put(LAST_SYNC_UPDATE_OPT_CODE, c -> {
			LastSyncUpdateRequest q = new LastSyncUpdateRequest();
			q.setJSON(c.json);
			records.add((c.me == null ? "" : c.me.qrC + " ") + q.getString());
			LastSyncUpdateResponse r = new LastSyncUpdateResponse();
			r.setResult(msg_ok);
			return r.getJSON();
		});
	}

	private void profile() {
		ops.put(GET_USER_PROFILE_OPT_CODE, c -> {
			User u = c.me;
			GetUserProfileResponse r = new GetUserProfileResponse();
			r.setResult(msg_ok);
			r.setNickname(u.nn);
			r.setGender(u.gender);
			r.setInterestin(u.pref);
			r.setAge(u.age());
			r.setAboutme(u.aboutme);
			r.setPhotosection(u.pToken);
			r.setPhotosection1(u.bToken);
			r.setEmail(u.email);
			r.setQrcode(u.qrC);
			r.setMsisdn(u.msisdn);
			r.setUserstatus(u.status());
			r.setInterestlist(u.interestid);
			r.setCc(u.cc);
			r.setState(u.state);
			r.setGiftreceivedlist(ProfileOps.giftsReceived(this, u));
			return r.getJSON();
		});
		ops.put(GET_FRIEND_USER_PROFILE_OPT_CODE, c -> {
			GetFriendUserProfileRequest q = new GetFriendUserProfileRequest();
			q.setJSON(c.json);
			User u = users.containsKey(q.getFriendid()) ? users.get(q.getFriendid()) : byEmail(q.getFriendid());
			GetFriendUserProfileResponse r = new GetFriendUserProfileResponse();
			r.setResult(u == null ? msg_no_record_found : msg_ok);
			if (u != null) {
				r.setNickname(u.nn);
				r.setGender(u.gender);
				r.setInterestin(u.pref);
				r.setAge(u.age());
				r.setAboutme(u.aboutme);
				r.setPhotosection(u.pToken);
				r.setPhotosection1(u.bToken);
				r.setEmail(u.email);
				r.setCountry(u.cc);
				r.setQrcode(u.qrC);
				r.setReportCount(u.reportcount);
				r.setMsisdn(u.msisdn);
				r.setInterestlist(u.interestid);
				r.setState(u.state);
				if (u != c.me)
					push(u, PUSH_VIEWED_PROFILE, new JSONObject().put("uids", c.me.qrC).put("nn", c.me.nn).put("iToken", c.me.pToken));
			}
			return r.getJSON();
		});
		ops.put(UDT_PROFILE_OPT_CODE, c -> {
			UpdUserProfileRequest q = new UpdUserProfileRequest();
			q.setJSON(c.json);
			User u = c.me;
			u.nn = or(q.getNickname(), u.nn);
			if (q.getGender() != null) {
				u.gender = q.getGender();
				u.pref = q.getInterestin();
			}
			u.aboutme = or(q.getAboutme(), u.aboutme);
			u.interestid = or(q.getInterestList(), u.interestid);
			if (q.getBirthdate() != 0)
				u.birthdate = q.getBirthdate();
			UpdUserProfileResponse r = new UpdUserProfileResponse();
			r.setResult(msg_ok);
			return r.getJSON();
		});
		ops.put(UPLOAD_Profile_Picture_OPT_CODE, c -> {
			UploadProfilePictureResponse r = new UploadProfilePictureResponse();
			r.setResult(c.files.isEmpty() ? msg_not_valid : msg_ok);
			if (!c.files.isEmpty())
				c.me.pToken = store(c.files.get(0));
			return r.getJSON();
		});
		ops.put(UPLOAD_BACKGROUND_IMAGE_OPT_CODE, c -> {
			UploadProfileBackgroundResponse r = new UploadProfileBackgroundResponse();
			r.setResult(c.files.isEmpty() ? msg_not_valid : msg_ok);
			if (!c.files.isEmpty())
				c.me.bToken = store(c.files.get(0));
			return r.getJSON();
		});
	}

	private void search() {
		ops.put(FIND_FRIENDS_OPT_CODE, c -> {
			FindFriendsRequest q = new FindFriendsRequest();
			q.setJSON(c.json);
			FindFriendsFilter f = (FindFriendsFilter) q.getFilter();
			String g = f == null ? "" : f.getGender(), sex = g.equals("1") ? "M" : g.equals("2") ? "F" : g;
			int skip = q.getRecord_index();
			JSONArray list = new JSONArray();
			for (User u : users.values()) {
				if (u == c.me || (sex.equals("M") || sex.equals("F")) && !sex.equals(u.gender)
						|| f != null && f.getAgeMax() > 0 && (u.age() < f.getAgeMin() || u.age() > f.getAgeMax()))
					continue;
				if (skip-- <= 0 && list.length() < PAGE)
					list.put(entry(u));
			}
			return found(list);
		});
		ops.put(FIND_NEW_USERS_OPT_CODE, c -> {
			FindNewUsersRequest q = new FindNewUsersRequest();
			q.setJSON(c.json);
			JSONArray list = new JSONArray();
			for (User u : users.values())
				if (u != c.me && u.created > q.getLastrequest())
					list.put(entry(u).put("Create_Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(u.created))));
			return found(list);
		});
	}

	/** A search entry; the app reads qrC or friendid, and age and dist as strings. */
	static JSONObject entry(User u) {
		return new JSONObject().put("qrC", u.qrC).put("friendid", u.qrC).put("nn", u.nn).put("sex", u.gender)
				.put("age", String.valueOf(u.age())).put("iToken", u.pToken).put("dist", "0").put("aboutme", u.aboutme)
				.put("report_count", u.reportcount);
	}

	static String found(JSONArray list) {
		return list.length() == 0 ? result(msg_no_record_found) : new JSONObject().put("result", msg_ok).put("friendlist", list).toString();
	}

	static String result(int code) {
		return new JSONObject().put("result", code).toString();
	}

	static String or(String value, String otherwise) {
		return value == null ? otherwise : value;
	}

	User byEmail(String email) {
		for (User u : users.values())
			if (u.email.equalsIgnoreCase(email))
				return u;
		return null;
	}

	String newToken(User u) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, u.qrC);
		return token;
	}

	/** Queues a push of this type for the user's phone, if it sent its push token. */
	void push(User to, String type, JSONObject content) {
		String pushToken = pushTokens.get(to.qrC);
		if (pushToken != null)
			pushes.computeIfAbsent(pushToken, k -> new ArrayList<>())
					.add(new JSONObject().put("message", new JSONObject().put("type", type).put("content", content.toString()).toString()));
	}

	/** The push service's part: the data of the pushes queued for this push token, taken off the queue. */
	public synchronized List<JSONObject> takePushes(String pushToken) {
		List<JSONObject> taken = pushes.remove(pushToken);
		return taken == null ? new ArrayList<>() : taken;
	}

	String store(Media m) {
		String token = UUID.randomUUID().toString();
		media.put(token, m);
		return token;
	}

	synchronized String call(String optcode, String token, byte[] body) {
		Op op = ops.get(optcode);
		if (op == null)
			return result(msg_not_valid);
		Call c = new Call();
		c.token = token;
		c.me = users.get(tokens.get(token));
		if (c.me == null && !open.contains(optcode))
			return result(msg_auth_fail);
		int cut = indexOf(body, BREAK, 0);
		String json = new String(body, 0, cut < 0 ? body.length : cut, StandardCharsets.UTF_8).trim();
		c.json = json.isEmpty() ? "{}" : json;
		c.files = cut < 0 ? new ArrayList<>() : files(body, cut + BREAK.length);
		return op.run(c);
	}

	/** After JSONBREAK: each file's bytes, ended by its type tag. */
	private static List<Media> files(byte[] b, int from) {
		List<Media> files = new ArrayList<>();
		while (true) {
			int end = -1;
			String[] tag = null;
			for (String[] t : TAGS) {
				int i = indexOf(b, t[0].getBytes(StandardCharsets.UTF_8), from);
				if (i >= 0 && (end < 0 || i < end)) {
					end = i;
					tag = t;
				}
			}
			if (end < 0)
				return files;
			files.add(new Media(Arrays.copyOfRange(b, from, end), tag[1]));
			from = end + tag[0].length();
		}
	}

	private static int indexOf(byte[] b, byte[] part, int from) {
		outer:
		for (int i = from; i <= b.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (b[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			if ("GET".equals(ex.getRequestMethod())) {
				String query = ex.getRequestURI().getRawQuery();
				Media m = null;
				for (String p : query == null ? new String[0] : query.split("&"))
					if (p.startsWith("token="))
						synchronized (this) {
							m = media.get(p.substring(6));
						}
				status = m == null ? 404 : 200;
				type = m == null ? type : m.type;
				out = m == null ? new byte[0] : m.data;
			} else {
				out = call(ex.getRequestHeaders().getFirst("optcode"), ex.getRequestHeaders().getFirst("accesstoken"), readAll(ex.getRequestBody())).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			out = result(msg_internal_error).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Connection", "close"); // each call on its own connection: no idle sockets pile up in the per-call clients
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		for (int n; (n = in.read(chunk)) > 0; )
			buf.write(chunk, 0, n);
		return buf.toByteArray();
	}
}
