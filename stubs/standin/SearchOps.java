/*
 * Stand-in server, search area (part of StandInServer): the question of the day (fastquestion);
 * Findfriends with a question-of-the-day answer as filter ("FQ<n>,0,0,0": the answer's filter)
 * stores the caller's answer and returns the other users who gave the same one; createchatsession
 * (the shake-to-message path of the new-users list) creates a chat session or finds the 1:1 one.
 */
package standin;

import static com.cylerex.json.FcsCommand.*;
import static com.cylerex.json2.FcsCommand.Create_Chat_Session_OPT_CODE;

import com.cylerex.json.FastQuestionResponse;
import com.cylerex.json.FindFriendsFilter;
import com.cylerex.json.FindFriendsRequest;
import com.cylerex.json2.CreateChatSessionRequest;
import com.cylerex.json2.CreateChatSessionResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SearchOps {

	/** A chat session: its members' qrC codes, the caller first. */
	static class Session {
		int csid;
		String subject;
		int type;
		List<String> members = new ArrayList<>();
	}

	static void register(StandInServer s) {
		s.question.setResult(msg_ok);
		s.question.setInterestname("Football");
		s.question.setQuestion("Do you like football?");
		s.question.setAnswerslist(new JSONArray().put(answer("Yes", 1)).put(answer("No", 2)).put(answer("Other", 3)));
		s.question.setFQ_URL("http://127.0.0.1:" + s.getPort() + "/?token=fastquestion"); // the picture stored under that token, if any
		s.ops.put(FAST_QUEST_OPT_CODE, c -> s.question.getJSON());

		StandInServer.Op find = s.ops.get(FIND_FRIENDS_OPT_CODE);
		s.ops.put(FIND_FRIENDS_OPT_CODE, c -> {
			FindFriendsRequest q = new FindFriendsRequest();
			q.setJSON(c.json);
			String answer = q.getFilter() == null ? "" : ((FindFriendsFilter) q.getFilter()).getGender();
			if (!answer.startsWith("FQ"))
				return find.run(c);
			s.answers.put(c.me.qrC, answer);
			JSONArray list = new JSONArray();
			for (StandInServer.User u : s.users.values())
				if (u != c.me && answer.equals(s.answers.get(u.qrC)))
					list.put(StandInServer.entry(u));
			return StandInServer.found(list);
		});

		s.ops.put(Create_Chat_Session_OPT_CODE, c -> {
			CreateChatSessionRequest q = new CreateChatSessionRequest();
			q.setJSON(c.json);
			List<String> members = new ArrayList<>();
			members.add(c.me.qrC);
			for (String uid : q.getUids().split(","))
				if (!s.users.containsKey(uid.trim()))
					return StandInServer.result(msg_no_record_found);
				else if (!members.contains(uid.trim()))
					members.add(uid.trim());
			Session session = null;
			for (Session old : s.sessions)
				if (members.size() == 2 && old.members.size() == 2 && old.members.containsAll(members))
					session = old;
			if (session == null) {
				session = new Session();
				session.csid = s.sessions.size() + 1;
				session.subject = q.getSubject();
				session.type = q.getType();
				session.members = members;
				s.sessions.add(session);
			}
			CreateChatSessionResponse r = new CreateChatSessionResponse();
			r.setResult(msg_ok);
			r.setCsid(session.csid);
			return r.getJSON();
		});
	}

	private static JSONObject answer(String text, int n) {
		return new JSONObject().put("answer", text).put("filter", "FQ" + n + ",0,0,0");
	}
}
