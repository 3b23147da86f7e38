/*
 * Test-only: points paid for, written straight into the stand-in server's state. The stand-in
 * refuses every payment (nothing here can confirm a store order), so a test that needs points sets
 * them here as a confirmed purchase would leave them: the balance and an entry of the history.
 */
package standin;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Paid {

    /** Credits the user of this token with the points, dated now. */
    public static void points(StandInServer server, String token, int points) {
        synchronized (server) {
            String qrC = server.tokens.get(token);
            List<JSONObject> history = server.pointHistory.computeIfAbsent(qrC, k -> new ArrayList<>());
            history.add(new JSONObject().put("phid", history.size() + 1).put("point", points)
                    .put("datecreated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            server.points.merge(qrC, points, Integer::sum);
        }
    }
}
