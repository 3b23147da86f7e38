/*
 * Stand-in server, shouts and nearby: the shout feed (shoutlist, shoutdetails), posting, editing and
 * deleting shouts (addshout, editshout, deleteshout), comments (getcomment, insertcomment), likes
 * and hugs (likeorhug, unlikeorunhug), and nearby posts (nearbylist, addnearby), all from the
 * server's stored state. A comment, like or hug queues a push for the owner of the shout or comment,
 * and a comment one for those who commented on the shout before.
 */
package standin;

import static com.cylerex.json.FcsCommand.*;

import com.cylerex.json.AddNearbyRequest;
import com.cylerex.json.AddNearbyResponse;
import com.cylerex.json.AddShoutRequest;
import com.cylerex.json.AddShoutResponse;
import com.cylerex.json.DeleteShoutRequest;
import com.cylerex.json.DeleteShoutResponse;
import com.cylerex.json.EditShoutRequest;
import com.cylerex.json.EditShoutResponse;
import com.cylerex.json.GetNearbyListRequest;
import com.cylerex.json.GetNearbyListResponse;
import com.cylerex.json.GetShoutDetailsRequest;
import com.cylerex.json.GetShoutDetailsResponse;
import com.cylerex.json.GetShoutListRequest;
import com.cylerex.json.GetShoutListResponse;
import com.cylerex.json2.GetCommentRequest;
import com.cylerex.json2.GetCommentResponse;
import com.cylerex.json2.InsertCommentRequest;
import com.cylerex.json2.InsertCommentResponse;
import com.cylerex.json2.LikeOrHugRequest;
import com.cylerex.json2.LikeOrHugResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ShoutOps {

	static class Shout {
		long id, created = System.currentTimeMillis();
		StandInServer.User owner;
		String text, image;
		Set<String> likes = new HashSet<>(), hugs = new HashSet<>(); // qrC of who liked / hugged
		List<Comment> comments = new ArrayList<>();
	}

	static class Comment {
		long rid, created = System.currentTimeMillis();
		StandInServer.User user;
		String text;
		Set<String> likes = new HashSet<>(), hugs = new HashSet<>();
	}

	static class Nearby {
		int nid;
		StandInServer.User user;
		String content;
		long start, end;
		double lat, lon;
	}

	/** How far (metres) a nearby post reaches. */
	static final double NEARBY_RANGE = 5000;
	private static final int PAGE = 20;

	static void register(StandInServer s) {
		s.ops.put(GET_SHOUT_LIST_OPT_CODE, c -> {
			GetShoutListRequest q = new GetShoutListRequest();
			q.setJSON(c.json);
			long last = q.getLastshoutoutid() == null || q.getLastshoutoutid().isEmpty() ? 0 : Long.parseLong(q.getLastshoutoutid());
			String sex = q.getGenderPref() == 1 ? "M" : q.getGenderPref() == 2 ? "F" : "";
			JSONArray list = new JSONArray();
			for (int i = s.shouts.size() - 1; i >= 0 && list.length() < PAGE; i--) {
				Shout sh = s.shouts.get(i);
				boolean inRange = q.getFetchType() == 1 ? sh.id < last : sh.id > last;
				if (inRange && (q.getFriendid() == null || q.getFriendid().isEmpty() || q.getFriendid().equals(sh.owner.qrC))
						&& (sex.isEmpty() || sex.equals(sh.owner.gender)))
					list.put(json(sh, c.me));
			}
			GetShoutListResponse r = new GetShoutListResponse();
			r.setResult(list.length() == 0 ? msg_no_record_found : msg_ok);
			r.setShoutlist(list);
			return r.getJSON();
		});
		s.ops.put(GET_SHOUT_DETAIL_OPT_CODE, c -> {
			GetShoutDetailsRequest q = new GetShoutDetailsRequest();
			q.setJSON(c.json);
			Shout sh = find(s, Long.parseLong(q.getShoutoutid()));
			GetShoutDetailsResponse r = new GetShoutDetailsResponse();
			r.setResult(sh == null ? msg_no_record_found : msg_ok);
			if (sh != null)
				r.setShout(json(sh, c.me));
			return r.getJSON();
		});
		s.ops.put(ADD_SHOUT_OPT_CODE, c -> {
			AddShoutRequest q = new AddShoutRequest();
			q.setJSON(c.json);
			AddShoutResponse r = new AddShoutResponse();
			r.setResult(c.files.isEmpty() ? msg_not_valid : msg_ok);
			if (!c.files.isEmpty()) {
				Shout sh = new Shout();
				sh.id = s.shouts.isEmpty() ? 1 : s.shouts.get(s.shouts.size() - 1).id + 1;
				sh.owner = c.me;
				sh.text = StandInServer.or(q.getShouttext(), "");
				sh.image = s.store(c.files.get(0));
				s.shouts.add(sh);
				r.setShoutedid(sh.id);
			}
			return r.getJSON();
		});
		s.ops.put(EDIT_SHOUT_OPT_CODE, c -> {
			EditShoutRequest q = new EditShoutRequest();
			q.setJSON(c.json);
			Shout sh = find(s, q.getShoutid());
			EditShoutResponse r = new EditShoutResponse();
			r.setResult(sh == null ? msg_no_record_found : sh.owner != c.me ? msg_not_valid : msg_ok);
			if (r.getResult() == msg_ok) {
				sh.text = StandInServer.or(q.getShoutText(), "");
				if (!c.files.isEmpty())
					sh.image = s.store(c.files.get(0));
			}
			return r.getJSON();
		});
		s.ops.put(DELETE_SHOUT_OPT_CODE, c -> {
			DeleteShoutRequest q = new DeleteShoutRequest();
			q.setJSON(c.json);
			Shout sh = find(s, Long.parseLong(q.getShoutedid()));
			DeleteShoutResponse r = new DeleteShoutResponse();
			r.setResult(sh == null ? msg_no_record_found : sh.owner != c.me ? msg_not_valid : msg_ok);
			if (r.getResult() == msg_ok)
				s.shouts.remove(sh);
			return r.getJSON();
		});
		s.ops.put(com.cylerex.json2.FcsCommand.GET_COMMENT_OPT_CODE, c -> {
			GetCommentRequest q = new GetCommentRequest();
			q.setJSON(c.json);
			Shout sh = find(s, q.getShoutid());
			GetCommentResponse r = new GetCommentResponse();
			r.setResult(sh == null ? msg_no_record_found : msg_ok);
			if (sh != null) {
				JSONArray list = new JSONArray();
				for (int i = sh.comments.size() - 1; i >= 0; i--) { // newest first
					Comment cm = sh.comments.get(i);
					list.put(new JSONObject().put("rid", String.valueOf(cm.rid)).put("resp_text", cm.text).put("resp_type", 1)
							.put("datecreated", cm.created).put("nickname", cm.user.nn).put("imagetoken", cm.user.pToken)
							.put("qrcode", cm.user.qrC).put("like_count", cm.likes.size()).put("hug_count", cm.hugs.size())
							.put("isLike", cm.likes.contains(c.me.qrC) ? 1 : 0).put("isHug", cm.hugs.contains(c.me.qrC) ? 1 : 0));
				}
				r.setCommentlists(list);
			}
			return r.getJSON();
		});
		s.ops.put(com.cylerex.json2.FcsCommand.INSERT_COMMENT_OPT_CODE, c -> {
			InsertCommentRequest q = new InsertCommentRequest();
			q.setJSON(c.json);
			Shout sh = find(s, q.getShoutid());
			InsertCommentResponse r = new InsertCommentResponse();
			r.setResult(sh == null ? msg_no_record_found : q.getResp_type() != 1 ? msg_not_valid : msg_ok);
			if (r.getResult() == msg_ok) {
				Comment cm = new Comment();
				cm.rid = sh.comments.size() + 1;
				cm.user = c.me;
				cm.text = q.getResp_text();
				Set<StandInServer.User> told = new HashSet<>();
				told.add(c.me);
				if (told.add(sh.owner))
					push(s, sh.owner, StandInServer.PUSH_SHOUT_COMMENT, sh, c.me);
				for (Comment before : sh.comments)
					if (told.add(before.user))
						push(s, before.user, StandInServer.PUSH_COMMENT_AFTER_YOURS, sh, c.me);
				sh.comments.add(cm);
				r.setRid(cm.rid);
			}
			return r.getJSON();
		});
		// likeorhug adds the caller's like (type 1) or hug (2) of the shout, or of its comment rid,
		// unlikeorunhug takes it back
		for (boolean on : new boolean[]{true, false})
			s.ops.put(on ? com.cylerex.json2.FcsCommand.Like_OR_Hug_OPT_CODE : com.cylerex.json2.FcsCommand.Unlike_OR_UnHug_OPT_Code, c -> {
				LikeOrHugRequest q = new LikeOrHugRequest(); // unlikeorunhug's body has the same keys
				q.setJSON(c.json);
				Shout sh = find(s, q.getShoutid());
				Comment cm = sh == null || q.getRid() < 1 || q.getRid() > sh.comments.size() ? null : sh.comments.get((int) q.getRid() - 1);
				LikeOrHugResponse r = new LikeOrHugResponse();
				r.setResult(sh == null || q.getRid() != 0 && cm == null ? msg_no_record_found : msg_ok);
				if (r.getResult() == msg_ok) {
					Set<String> who = cm != null ? (q.getType() == 2 ? cm.hugs : cm.likes) : q.getType() == 2 ? sh.hugs : sh.likes;
					StandInServer.User owner = cm != null ? cm.user : sh.owner;
					if (on) {
						if (who.add(c.me.qrC) && owner != c.me)
							push(s, owner, cm != null ? (q.getType() == 2 ? StandInServer.PUSH_COMMENT_HUG : StandInServer.PUSH_COMMENT_LIKE)
									: q.getType() == 2 ? StandInServer.PUSH_SHOUT_HUG : StandInServer.PUSH_SHOUT_LIKE, sh, c.me);
					} else
						who.remove(c.me.qrC);
				}
				return r.getJSON();
			});
		s.ops.put(GET_NEARBYLIST_OPT_CODE, c -> {
			GetNearbyListRequest q = new GetNearbyListRequest();
			q.setJSON(c.json);
			long now = System.currentTimeMillis();
			JSONArray list = new JSONArray();
			for (Nearby n : s.nearby) {
				double distance = distance(q.getGpsLat(), q.getGpsLon(), n.lat, n.lon);
				if (distance <= NEARBY_RANGE && n.start <= now && now <= n.end)
					list.put(new JSONObject().put("nid", n.nid).put("content", n.content).put("distance", distance)
							.put("start_time", n.start).put("end_time", n.end).put("friendid", n.user.qrC)
							.put("Nickname", n.user.nn).put("photosection", n.user.pToken));
			}
			GetNearbyListResponse r = new GetNearbyListResponse();
			r.setResult(list.length() == 0 ? msg_no_record_found : msg_ok);
			r.setNearbylist(list);
			return r.getJSON();
		});
		s.ops.put(ADD_NEARBY_OPT_CODE, c -> {
			AddNearbyRequest q = new AddNearbyRequest();
			q.setJSON(c.json);
			AddNearbyResponse r = new AddNearbyResponse();
			r.setResult(q.getContent() == null || q.getContent().isEmpty() || q.getEnd_time() <= q.getStart_time() ? msg_not_valid : msg_ok);
			if (r.getResult() == msg_ok) {
				Nearby n = new Nearby();
				n.nid = s.nearby.size() + 1;
				n.user = c.me;
				n.content = q.getContent();
				n.start = q.getStart_time();
				n.end = q.getEnd_time();
				n.lat = q.getLat();
				n.lon = q.getLon();
				s.nearby.add(n);
			}
			return r.getJSON();
		});
	}

	/** A push telling the user of the response of "from" to this shout. */
	private static void push(StandInServer s, StandInServer.User to, String type, Shout sh, StandInServer.User from) {
		s.push(to, type, new JSONObject().put("type", type).put("shoutid", String.valueOf(sh.id)).put("nn", from.nn));
	}

	private static Shout find(StandInServer s, long id) {
		for (Shout sh : s.shouts)
			if (sh.id == id)
				return sh;
		return null;
	}

	/** A shout as the app reads it; isLike/isHug are the caller's own. */
	private static JSONObject json(Shout sh, StandInServer.User me) {
		return new JSONObject().put("shoutid", sh.id).put("shouttext", sh.text).put("imagetoken", sh.image)
				.put("qrC", sh.owner.qrC).put("nn", sh.owner.nn).put("iToken", sh.owner.pToken)
				.put("datecreated", String.valueOf(sh.created)).put("like_count", sh.likes.size())
				.put("hug_count", sh.hugs.size()).put("comment_count", sh.comments.size())
				.put("isLike", sh.likes.contains(me.qrC) ? 1 : 0).put("isHug", sh.hugs.contains(me.qrC) ? 1 : 0)
				.put("approval_status", 1).put("gender_filter", "M".equals(sh.owner.gender) ? 1 : "F".equals(sh.owner.gender) ? 2 : 0)
				.put("shout_type", 0);
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
