package com.ixvobex.chat_and_dating.dialogbox;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixvobex.chat_and_dating.R;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuestionOfTheDayDialogTest {

    public static class Host extends FragmentActivity implements QuestionOfTheDayDialog.AnswerSelectedListener {
        String filter;

        @Override
        public void onAnswerSelected(String intersetName, String filterId, Double latitude, Double longitude, String question) {
            filter = filterId;
        }

        @Override
        public void onAnswerSelected(boolean answerSelected, String intersetName) {
        }
    }

    @Test
    public void showsTheQuestionAndReportsThePickedAnswer() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        JSONArray answers = new JSONArray("[{\"answer\":\"Pizza\",\"filter\":\"7\"},{\"answer\":\"Sushi\",\"filter\":\"8\"}]");
        QuestionOfTheDayDialog.newInstance("food", "q", answers, "http://127.0.0.1/icon", 1, 2)
                .show(host.getSupportFragmentManager(), "q");
        ShadowLooper.idleMainLooper();

        QuestionOfTheDayDialog dialog = (QuestionOfTheDayDialog) host.getSupportFragmentManager().findFragmentByTag("q");
        assertEquals("q", ((TextView) dialog.getView().findViewById(R.id.tvMessage)).getText().toString());
        ListView list = dialog.getView().findViewById(R.id.listViewQuestion);
        list.performItemClick(null, 0, 0);
        assertEquals("7", host.filter);
    }
}
