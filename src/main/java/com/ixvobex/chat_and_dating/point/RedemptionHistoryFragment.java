/*
 * Shows the stored mobile number, a button that opens the change-number page, and a list of
 * earned-point history read from DBRequestHandler. The adapter is created empty in onCreateView
 * and refilled on every onResume and refreshFragmentView call. The list therefore reloads from the
 * database each time the page comes back to the foreground or is refreshed.
 */
package com.ixvobex.chat_and_dating.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.Point;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RedemptionHistoryFragment extends FcsFragment {

    ArrayList<Point> pointsHistories;
    PointHistoryAdapter pointHistoryAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_redemption_history, container, false);
        TextView textViewMsisdn = (TextView) rootView.findViewById(R.id.textViewMobileNumber);
        Button btnChangeNumber = (Button) rootView.findViewById(R.id.btnChangeMobileNumber);
        btnChangeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeMobileNumberPage();
            }
        });

        log(UserPreferences.getMsisdn(ownerActivity));
        setUpActionBar();
        textViewMsisdn.setText(UserPreferences.getMsisdn(ownerActivity));

        // Constructed with only a layout id, so it holds no items until updatePointHistoryAdapter
        // runs from onResume.
        pointHistoryAdapter = new PointHistoryAdapter(ownerActivity, R.layout.point_history_list_row);
        ListView listView = (ListView) rootView.findViewById(R.id.listViewRedemptionHistory);
        listView.setAdapter(pointHistoryAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePointHistoryAdapter();
    }

    private void updatePointHistoryAdapter() {
        List<Point> pointsHistories = DBRequestHandler.getPointsEarnHistory();
        // Clearing before addAll replaces the rows instead of appending, so repeated resumes or
        // refreshes do not duplicate history entries.
        pointHistoryAdapter.clear();
        pointHistoryAdapter.addAll(pointsHistories);
    }

    private void openChangeMobileNumberPage() {
        ChangeMobileNumberFragment fragment = new ChangeMobileNumberFragment();
        // Pushed through ViewUtils with the back stack kept, so Back returns to this history page.
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
    }

    private void setUpActionBar() {
        setHasOptionsMenu(true);
        ownerActivity.getSupportActionBar().show();
        setActionBarTitle();
    }

    private void setActionBarTitle() {
        ownerActivity.getSupportActionBar().setTitle("Redemption History");
    }

    @Override
    public void refreshFragmentView(Intent intent) {
        super.refreshFragmentView(intent);
        updatePointHistoryAdapter();
    }
}
