package com.ixvobex.chat_and_dating.shout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.EditText;
import android.widget.TimePicker;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.nearby.NearbyAddFragment;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.GetNearbyListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NearbyTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
        Host.application();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String signedUp(String email, String name, String gender) throws Exception {
        User user = new User();
        user.setEmail(email);
        user.setNickName(name);
        user.setGender(gender);
        user.setIntestIn(gender.equals("F") ? 1 : 2);
        user.setBirthDate("1995-05-06");
        user.setUserCountryCode("MY");
        return ServerRequestHandler.signUp(user, "secret", 0, "device-1").getString("token");
    }

    @Test
    public void aNearbyPostReachesUsersWithinRangeOnly() throws Exception {
        String ann = signedUp("ann@example.com", "Ann", "F");
        String bob = signedUp("bob@example.com", "Bob", "M");
        Context app = RuntimeEnvironment.getApplication();
        UserPreferences.saveToken(app, ann);
        UserPreferences.saveCurrentLocation(app, 3.1390, 101.6869);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainPageActivity main = (MainPageActivity) Host.launch();

        ViewUtils.launchFragmentKeepingInBackStack(main, new NearbyAddFragment());
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.nearbyPostEt)).setText("Lunch at the corner?");
        Calendar now = Calendar.getInstance();
        TimePicker from = main.findViewById(R.id.timePickerFrom);
        TimePicker to = main.findViewById(R.id.timePickerTo);
        from.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        from.setCurrentMinute(now.get(Calendar.MINUTE));
        to.setCurrentHour((now.get(Calendar.HOUR_OF_DAY) + 1) % 24);
        shadowOf(main).clickMenuItem(R.id.action_item_add);
        TestSupport.waitFor(() -> "Your post was added.".equals(ShadowToast.getTextOfLatestToast()));

        GetNearbyListResponse near = ServerRequestHandler.getNearbyList(bob, 3.1400, 101.6900);
        assertEquals(1, near.getResult());
        assertEquals("Lunch at the corner?", near.getNearbylist().getJSONObject(0).getString("content"));
        assertEquals(6, ServerRequestHandler.getNearbyList(bob, 3.5, 101.6869).getResult());
    }
}
