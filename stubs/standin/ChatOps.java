/*
 * Stand-in server, chat part: chat sessions between users, messages with a status per reader,
 * each handed to its reader once as unread, chat media, deleting sessions, the draw game's
 * keywords, blocking and reporting users, Love Guru's intro and topic built from the partner's
 * profile, friends' picture tokens and the ad slots (advert, seeded with banners in the shouts and
 * search slots and a full-screen ad in the friend profile's). All from the server's in-memory
 * state, from the calling user's side. A message queues a push for each reader.
 */
package standin;

import static com.cylerex.json.FcsCommand.*;

import com.cylerex.json.BlockUserRequest;
import com.cylerex.json.IntroRequest;
import com.cylerex.json.IntroResponse;
import com.cylerex.json.ReportAbuseRequest;
import com.cylerex.json.TopicRequest;
import com.cylerex.json.TopicResponse;
import com.cylerex.json.getImageRequest;
import com.cylerex.json.getImageResponse;
import com.cylerex.json2.AdvertResponse;
import com.cylerex.json2.CreateChatSessionRequest;
import com.cylerex.json2.CreateChatSessionResponse;
import com.cylerex.json2.DeleteChatSessionRequest;
import com.cylerex.json2.GetChatSessionDetailRequest;
import com.cylerex.json2.GetMessageRequest;
import com.cylerex.json2.MessageSubmitRequest;
import com.cylerex.json2.SelectKeywordRequest;
import com.cylerex.json2.UpdateLastMessageStatusRequest;
import com.cylerex.json2.UploadMediaRequest;
import com.cylerex.json2.UploadMediaResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class ChatOps {

	static class Session {
		int csid;
		List<String> members;
		Set<String> deletedBy = new HashSet<>();
		long created = System.currentTimeMillis();
	}

	static class Msg {
		long mid, datetime;
		int csid, contentType;
		String sender, text, keyword, language;
		Map<String, Integer> status = new HashMap<>(); // reader qrC -> status
		Set<String> handed = new HashSet<>(); // the readers whose getunreadmessage answered it
	}

	/** The draw game's words per language key (TaskUtils.getKeyFromLanguage). */
	private static final Map<String, List<String>> KEYWORDS = new HashMap<>();

	static {
		KEYWORDS.put("eng", Arrays.asList("apple", "house", "cat", "tree", "car", "sun", "fish", "flower"));
		KEYWORDS.put("mal", Arrays.asList("epal", "rumah", "kucing", "pokok", "kereta", "matahari", "ikan", "bunga"));
		KEYWORDS.put("ido", Arrays.asList("apel", "rumah", "kucing", "pohon", "mobil", "matahari", "ikan", "bunga"));
	}

	private static final String[] TOPICS = {"What do you like to do at the weekend?", "Where would you most like to travel?",
			"What music are you listening to these days?"};

	static void register(StandInServer s) {
		// banner ads (type 1), active (status 1), in the shouts (slot 1) and search (slot 3) slots;
		// a full-screen ad (type 2) on every third friend profile viewed (slot 4)
		for (int slot : new int[]{1, 3})
			s.adSlots.add(new JSONObject().put("type", 1).put("slot_id", slot).put("status", 1).put("ads_id", "standin-banner-" + slot));
		s.adSlots.add(new JSONObject().put("type", 2).put("slot_id", 4).put("status", 1).put("ads_id", "standin-interstitial-4"));
		s.ops.put(com.cylerex.json2.FcsCommand.GET_ADVERTS, c -> {
			AdvertResponse r = new AdvertResponse();
			r.setResult(msg_ok);
			r.setAdslist(new JSONArray(s.adSlots));
			return r.getJSON();
		});
		s.ops.put(com.cylerex.json2.FcsCommand.Create_Chat_Session_OPT_CODE, c -> {
			CreateChatSessionRequest q = new CreateChatSessionRequest();
			q.setJSON(c.json);
			CreateChatSessionResponse r = new CreateChatSessionResponse();
			List<String> members = new ArrayList<>();
			members.add(c.me.qrC);
			for (String uid : StandInServer.or(q.getUids(), "").split(","))
				if (!uid.trim().isEmpty() && !members.contains(uid.trim()))
					members.add(uid.trim());
			for (String uid : members)
				if (!s.users.containsKey(uid))
					return StandInServer.result(msg_no_record_found);
			if (members.size() < 2)
				return StandInServer.result(msg_not_valid);
			Session session = null;
			for (Session each : s.sessions.values())
				if (new HashSet<>(each.members).equals(new HashSet<>(members)))
					session = each;
			if (session == null) {
				session = new Session();
				session.csid = s.sessions.size() + 1;
				session.members = members;
				s.sessions.put(session.csid, session);
			}
			session.deletedBy.remove(c.me.qrC);
			r.setResult(msg_ok);
			r.setCsid(session.csid);
			return r.getJSON();
		});
		s.ops.put(com.cylerex.json2.FcsCommand.Get_Chat_Session_List_OPT_CODE, c -> {
			JSONArray list = new JSONArray();
			for (Session session : s.sessions.values())
				if (session.members.contains(c.me.qrC) && !session.deletedBy.contains(c.me.qrC))
					list.put(sessionOf(s, session, c.me.qrC));
			return new JSONObject().put("result", msg_ok).put("chatsessionlist", list).toString();
		});
		s.ops.put(com.cylerex.json2.FcsCommand.Get_Chatsession_Detail_OPT_CODE, c -> {
			GetChatSessionDetailRequest q = new GetChatSessionDetailRequest();
			q.setJSON(c.json);
			Session session = mine(s, c, q.getCsid());
			if (session == null)
				return StandInServer.result(msg_no_record_found);
			return sessionOf(s, session, c.me.qrC).put("result", msg_ok).put("csid", session.csid).toString();
		});
		s.ops.put(com.cylerex.json2.FcsCommand.Message_Submit_Request_OPT_CODE, c -> {
			MessageSubmitRequest q = new MessageSubmitRequest();
			q.setJSON(c.json);
			Session session = mine(s, c, q.getCsid());
			if (session == null)
				return StandInServer.result(msg_not_valid);
			Msg m = new Msg();
			m.mid = s.messages.size() + 1;
			m.datetime = System.currentTimeMillis();
			m.csid = session.csid;
			m.sender = c.me.qrC;
			m.text = StandInServer.or(q.getMessage(), "");
			m.contentType = q.getContent_type();
			m.keyword = StandInServer.or(q.getKeyword(), "");
			m.language = StandInServer.or(q.getLanguage(), "");
			for (String uid : session.members)
				if (!uid.equals(c.me.qrC))
					m.status.put(uid, 0);
			s.messages.add(m);
			for (String uid : m.status.keySet())
				s.push(s.users.get(uid), StandInServer.PUSH_CHAT, new JSONObject().put("nn", c.me.nn).put("uids", c.me.qrC)
						.put("csid", String.valueOf(m.csid)).put("mid", String.valueOf(m.mid)));
			session.deletedBy.clear();
			return new JSONObject().put("result", String.valueOf(msg_ok)).put("msgid", m.mid).put("datetime", m.datetime).toString();
		});
		s.ops.put(com.cylerex.json2.FcsCommand.GET_Unread_Message_OPT_CODE, c -> {
			// each message goes to each reader once, whatever lastmsgid says (the app raises it with its own sent ids)
			return messages(s, m -> m.status.containsKey(c.me.qrC) && m.handed.add(c.me.qrC));
		});
		s.ops.put(com.cylerex.json2.FcsCommand.Get_Message_Request_OPT_CODE, c -> {
			GetMessageRequest q = new GetMessageRequest();
			q.setJSON(c.json);
			Session session = mine(s, c, q.getCsid());
			return session == null ? StandInServer.result(msg_no_record_found) : messages(s, m -> m.csid == session.csid && m.mid >= q.getMid());
		});
		s.ops.put(com.cylerex.json2.FcsCommand.Update_Last_Message_Status_Request_Request_OPT_CODE, c -> {
			UpdateLastMessageStatusRequest q = new UpdateLastMessageStatusRequest();
			q.setJSON(c.json);
			if (mine(s, c, q.getCsid()) == null)
				return StandInServer.result(msg_no_record_found);
			for (Msg m : s.messages)
				if (m.csid == q.getCsid() && m.mid <= q.getMid() && m.status.containsKey(c.me.qrC))
					m.status.put(c.me.qrC, q.getStatus());
			return StandInServer.result(msg_ok);
		});
		s.ops.put(com.cylerex.json2.FcsCommand.Upload_Media_Request_OPT_CODE, c -> {
			UploadMediaRequest q = new UploadMediaRequest();
			q.setJSON(c.json);
			UploadMediaResponse r = new UploadMediaResponse();
			r.setResult(c.files.isEmpty() || mine(s, c, q.getCsid()) == null ? msg_not_valid : msg_ok);
			r.setMedia(r.getResult() == msg_ok ? s.store(c.files.get(0)) : "");
			return r.getJSON();
		});
		s.ops.put(com.cylerex.json2.FcsCommand.Delete_Chat_Session_OPT_CODE, c -> {
			DeleteChatSessionRequest q = new DeleteChatSessionRequest();
			q.setJSON(c.json);
			Session session = mine(s, c, q.getCsid());
			if (session == null)
				return StandInServer.result(msg_no_record_found);
			session.deletedBy.add(c.me.qrC);
			return StandInServer.result(msg_ok);
		});
		s.ops.put(com.cylerex.json2.FcsCommand.SELECT_KEYWORD_OPT_CODE, c -> {
			SelectKeywordRequest q = new SelectKeywordRequest();
			q.setJSON(c.json);
			List<String> words = KEYWORDS.get(q.getLanguage());
			if (words == null)
				return StandInServer.result(msg_no_record_found);
			JSONArray list = new JSONArray();
			for (String word : words)
				list.put(new JSONObject().put("word", word));
			return new JSONObject().put("result", msg_ok).put("keywordlist", list).toString();
		});
		s.ops.put(BLOCK_USER_OPT_CODE, c -> {
			BlockUserRequest q = new BlockUserRequest();
			q.setJSON(c.json);
			if (!s.users.containsKey(q.getFriendid()))
				return StandInServer.result(msg_no_record_found);
			s.blocked.computeIfAbsent(c.me.qrC, k -> new HashSet<>()).add(q.getFriendid());
			return StandInServer.result(msg_ok);
		});
		s.ops.put(REPORT_ABUSE_OPT_CODE, c -> {
			ReportAbuseRequest q = new ReportAbuseRequest();
			q.setJSON(c.json);
			StandInServer.User accused = s.users.get(q.getaccused_qrc());
			if (accused == null)
				return StandInServer.result(msg_no_record_found);
			for (String[] report : s.reports)
				if (report[0].equals(c.me.qrC) && report[1].equals(accused.qrC))
					return StandInServer.result(msg_insufficient_point);
			s.reports.add(new String[]{c.me.qrC, accused.qrC, StandInServer.or(q.getcomplaint(), "")});
			accused.reportcount++;
			return StandInServer.result(msg_ok);
		});
		s.ops.put(LOVEGURU_INTRO_OPT_CODE, c -> {
			IntroRequest q = new IntroRequest();
			q.setJSON(c.json);
			StandInServer.User partner = s.users.get(q.getQrC());
			IntroResponse r = new IntroResponse();
			r.setResult(partner == null ? msg_no_record_found : msg_ok);
			r.setMessage(partner == null ? "" : "Hi " + partner.nn + ", I'm %1%.");
			return r.getJSON();
		});
		s.ops.put(LOVEGURU_TOPIC_OPT_CODE, c -> {
			TopicRequest q = new TopicRequest();
			q.setJSON(c.json);
			StandInServer.User partner = s.users.get(q.getQrC());
			TopicResponse r = new TopicResponse();
			r.setResult(partner == null ? msg_no_record_found : msg_ok);
			if (partner != null && !partner.aboutme.isEmpty())
				r.setTopic("Your profile says \"" + partner.aboutme + "\". Tell me more?");
			else
				r.setTopic(TOPICS[s.messages.size() % TOPICS.length]);
			return r.getJSON();
		});
		s.ops.put(IMAGETOKEN_OPT_CODE, c -> {
			getImageRequest q = new getImageRequest();
			q.setJSON(c.json);
			StandInServer.User u = s.users.get(q.getQrC());
			getImageResponse r = new getImageResponse();
			r.setResult(u == null ? msg_no_record_found : msg_ok);
			r.setiToken(u == null ? "" : u.pToken);
			return r.getJSON();
		});
	}

	/** The session if the caller is one of its members, else null. */
	private static Session mine(StandInServer s, StandInServer.Call c, int csid) {
		Session session = s.sessions.get(csid);
		return session != null && session.members.contains(c.me.qrC) ? session : null;
	}

	/** A chat-session entry as the given member sees it: the partner's name, id and picture. */
	private static JSONObject sessionOf(StandInServer s, Session session, String me) {
		StandInServer.User partner = null;
		for (String uid : session.members)
			if (!uid.equals(me))
				partner = s.users.get(uid);
		Msg last = null;
		for (Msg m : s.messages)
			if (m.csid == session.csid)
				last = m;
		return new JSONObject().put("csid", String.valueOf(session.csid)).put("lastmsgid", last == null ? 0 : last.mid)
				.put("lastunreadmesssage", last == null ? "" : last.text).put("datecreated", String.valueOf(session.created))
				.put("name", partner.nn).put("friendid", partner.qrC).put("chatsessiontoken", partner.pToken);
	}

	private static String messages(StandInServer s, Predicate<Msg> which) {
		JSONArray list = new JSONArray();
		for (Msg m : s.messages) {
			if (!which.test(m))
				continue;
			JSONArray statuslist = new JSONArray();
			for (Map.Entry<String, Integer> e : m.status.entrySet())
				statuslist.put(new JSONObject().put("userid", e.getKey()).put("status", e.getValue()));
			list.put(new JSONObject().put("csid", m.csid).put("mid", m.mid).put("message", m.text).put("keyword", m.keyword)
					.put("language", m.language).put("userid", m.sender).put("content_type", m.contentType)
					.put("datetime", String.valueOf(m.datetime)).put("statuslist", statuslist));
		}
		return new JSONObject().put("result", msg_ok).put("chatslist", list).toString();
	}
}
