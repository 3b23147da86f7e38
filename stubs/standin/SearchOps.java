/*
 * Stand-in server, search area (part of StandInServer): the question of the day (fastquestion), with
 * a plain placeholder picture stored under the media token "fastquestion";
 * Findfriends with a question-of-the-day answer as filter ("FQ<n>,0,0,0": the answer's filter)
 * stores the caller's answer and returns the other users who gave the same one.
 */
package standin;

import static com.cylerex.json.FcsCommand.*;

import com.cylerex.json.FastQuestionResponse;
import com.cylerex.json.FindFriendsFilter;
import com.cylerex.json.FindFriendsRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchOps {

	static void register(StandInServer s) {
		s.question.setResult(msg_ok);
		s.question.setInterestname("Football");
		s.question.setQuestion("Do you like football?");
		s.question.setAnswerslist(new JSONArray().put(answer("Yes", 1)).put(answer("No", 2)).put(answer("Other", 3)));
		s.media.put("fastquestion", new StandInServer.Media(ProfileOps.picture(0xFFCCCCCC), "image/png"));
		s.question.setFQ_URL("http://127.0.0.1:" + s.getPort() + "/?token=fastquestion"); // the picture stored under that token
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

	}

	private static JSONObject answer(String text, int n) {
		return new JSONObject().put("answer", text).put("filter", "FQ" + n + ",0,0,0");
	}
}
