/*
 * Reads the form only when Search is tapped and joins the values into one comma-separated string.
 * It hands that string to the listener given through setFilterListener, then pops this page off
 * the back stack.
 */
package com.ixvobex.chat_and_dating.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.ixvobex.chat_and_dating.R;

/**
 * Search criteria: gender (1 male, 2 female, 3 any), age range and distance. Search hands
 * "gender,ageFrom,ageTo,distance" to the filter listener and closes the page.
 */
public class SearchCriteriaFragment extends Fragment {

    /**
     * Must be set before Search is tapped. onClick calls it without a null check, so a null
     * listener throws.
     */
    private SearchFragment.SearchFilter filterListener;

    public void setFilterListener(SearchFragment.SearchFilter filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_search_criteria, container, false);
        v.findViewById(R.id.btnCriteriaSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int checked = ((RadioGroup) v.findViewById(R.id.rgCriteriaGender)).getCheckedRadioButtonId();
                // If no radio button is checked, the group returns -1, which falls through to 3.
                // For example, nothing checked gives 3 and Female gives 2.
                int gender = checked == R.id.rbCriteriaMale ? 1 : checked == R.id.rbCriteriaFemale ? 2 : 3;
                // Example: Female checked, both age fields empty and distance "50" gives
                // "2,18,40,50". The fields are not checked to be numbers, so any text goes into
                // the string as typed.
                filterListener.filterSearchResult(gender + ","
                        + text(v, R.id.etCriteriaAgeFrom, "18") + ","
                        + text(v, R.id.etCriteriaAgeTo, "40") + ","
                        + text(v, R.id.etCriteriaDistance, "7500"));
                // Popping comes after the listener call, so the listener runs while this fragment
                // is still shown.
                getParentFragmentManager().popBackStack();
            }
        });
        return v;
    }

    /** An empty field keeps its default, the layout's text. */
    private static String text(View v, int id, String byDefault) {
        // The text is trimmed first, so a field holding only spaces also falls back to the
        // default.
        String text = ((EditText) v.findViewById(id)).getText().toString().trim();
        return text.isEmpty() ? byDefault : text;
    }
}
