/*
 * Shows a question with an icon and a list of answers, built from the arguments that newInstance
 * packs, and reports the chosen answer to the host activity. The answers travel in the Bundle as a
 * JSON string. onCreate parses them into answerJsonArray, and onCreateView fills the list from
 * each object's "answer" field. A tap reads the same object's "answer" and "filter" fields. The
 * host must implement AnswerSelectedListener, which onAttach checks, and the dialog closes itself
 * after reporting.
 */
package com.ixvobex.chat_and_dating.dialogbox;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class QuestionOfTheDayDialog extends DialogFragment {
    AnswerSelectedListener selectedListener;
    private static final String TAG = QuestionOfTheDayDialog.class.getCanonicalName();
    public static String INTEREST_NAME = "interestName";
    public static String QUESTION_KEY = "question";
    public static String ANSWER_KEY = "answer";
    public static String IMAGE_URL_KEY = "icon";
    /**
     * Parsed in onCreate from the ANSWER_KEY argument. It stays null if that string is not valid
     * JSON.
     */
    JSONArray answerJsonArray = null;
    /**
     * Field names inside each answer object, separate from the Bundle keys above even though
     * ANSWER_KEY has the same value.
     */
    public static String JSON_ANSWER_KEY = "answer";
    public static String JSON_ANSWER_FQID = "filter";

    /**
     * answerJsonArray must be non-null, because its toString() is stored. Bundle has no JSONArray
     * type, so the array is packed as text and parsed back in onCreate.
     */
    public static QuestionOfTheDayDialog newInstance(String interestName, String questionGenerated, JSONArray answerJsonArray, String icon, double latitude, double longitude) {

        QuestionOfTheDayDialog dialog = new QuestionOfTheDayDialog();

        Log.d(TAG, "LATITIUD_KEY" + latitude);
        Log.d(TAG, "LONGITUDE_KEY" + longitude);
        Log.d(TAG, "question " + questionGenerated);
        Bundle args = new Bundle();
        args.putString(INTEREST_NAME, interestName);
        args.putString(QUESTION_KEY, questionGenerated);
        args.putString(ANSWER_KEY, answerJsonArray.toString());
        args.putString(IMAGE_URL_KEY, icon);
        args.putDouble(FcsKeys.LATITIUD_KEY, latitude);
        args.putDouble(FcsKeys.LONGITUDE_KEY, longitude);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with ClassCastException when the host does not implement
            // AnswerSelectedListener, instead of failing on the first tap.
            selectedListener = (AnswerSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = (View) inflater.inflate(R.layout.diaog_box_with_image, container, false);
        final String ques = getArguments().getString(QUESTION_KEY);
        ((TextView) root.findViewById(R.id.tvMessage)).setText(ques);
        ImageView imageView = (ImageView) root.findViewById(R.id.ivIconQuestion);
        Log.d(TAG, getArguments().getString(IMAGE_URL_KEY));
        Picasso.get().load(getArguments().getString(IMAGE_URL_KEY)).into(imageView);
        ListView listViewQuestion = (ListView) root.findViewById(R.id.listViewQuestion);
        ArrayAdapter<String> questionListViewadapter = new ArrayAdapter<String>(getActivity(), R.layout.question_of_the_day_row);
        Log.d(TAG, "answerJsonArray.length() " + answerJsonArray.length());
        // A JSONException for one entry, such as a missing "answer" field, skips only that entry.
        for (int i = 0; i < answerJsonArray.length(); i++) {
            try {
                if (!answerJsonArray.getJSONObject(i).getString(JSON_ANSWER_KEY).equals(null)) {
                    questionListViewadapter.add(answerJsonArray.getJSONObject(i).getString(JSON_ANSWER_KEY));
                    Log.d(TAG, answerJsonArray.getJSONObject(i).getString(JSON_ANSWER_KEY));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listViewQuestion.setAdapter(questionListViewadapter);
        listViewQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The list position is used directly as the index into answerJsonArray, so the
                    // rows must stay in the same order and count as the array's objects.
                    onAnswerSelected(position, answerJsonArray.getJSONObject(position).getString(JSON_ANSWER_KEY), answerJsonArray.getJSONObject(position).getString(JSON_ANSWER_FQID), ques);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
        return root;
    }

    /**
     * "No" and "Other" both report false with the interest name. Any other answer reports the
     * interest, the tapped object's filter, the stored coordinates and the question. The
     * comparison is case-sensitive, so "no" takes the last path.
     */
    private void onAnswerSelected(int position, String answer, String filterId, String question) {
        try {
            Log.d(TAG, answer);
            if (answer.equals("No")) {
                selectedListener.onAnswerSelected(false, getArguments().getString(INTEREST_NAME));
            } else if (answer.equals("Other")) {
                selectedListener.onAnswerSelected(false, getArguments().getString(INTEREST_NAME));
            } else {
                selectedListener.onAnswerSelected(getArguments().getString(INTEREST_NAME), filterId, getArguments().getDouble(FcsKeys.LATITIUD_KEY), getArguments().getDouble(FcsKeys.LONGITUDE_KEY), question);
            }
            // Dismissal comes after the callback, so the host gets the answer first. A
            // NullPointerException anywhere above is printed, and then the dialog stays open.
            getDialog().dismiss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // onCreate runs before onCreateView in the fragment lifecycle, so the array is ready
            // when the list is built.
            answerJsonArray = new JSONArray(getArguments().getString(ANSWER_KEY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // setStyle has to run before the dialog is created, which is why it is done in onCreate.
        // STYLE_NO_TITLE removes the title area, and 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * The host activity's callbacks.
     */
    public interface AnswerSelectedListener {
        public void onAnswerSelected(String intersetName, String filterId, Double latitude, Double longitude, String question);

        public void onAnswerSelected(boolean answerSelected, String intersetName);
    }
}
