/*
 * Shows a four-row points menu whose first row holds the user's stored point total and whose other
 * rows open the buy, earn and member-points pages. onCreate starts a point-history service, and
 * starts the total-point service only when no positive total is stored; onPause stops both. The
 * rows are built once in onCreateView, and the total row is rewritten from UserPreferences on
 * every onResume and refreshFragmentView call. Row 3 opens the redemption history when a mobile
 * number is recorded, and the member-points check page otherwise.
 */
package com.ixvobex.chat_and_dating.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.point.adapters.PointsAdapter;
import com.ixvobex.chat_and_dating.services.PointHistoryRetrieverService;
import com.ixvobex.chat_and_dating.services.TotalPointRetrieverService;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PointFragment extends FcsFragment {

    /**
     * Created in initializeView; updateListView dereferences adapter, so onCreateView must have
     * run before onResume or refreshFragmentView.
     */
    PointsAdapter adapter;
    ListView listView;
    /**
     * Backing list given to the adapter; it is changed in place rather than replaced, and the
     * adapter is then notified.
     */
    List<String> listItem = new ArrayList<>();
    private Intent pointHistoryRetriever;
    private Intent totalPointRetriever;

    public PointFragment() {
    }

    public static PointFragment newInstance() {
        return new PointFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pointHistoryRetriever = new Intent(ownerActivity, PointHistoryRetrieverService.class);
        ownerActivity.startService(pointHistoryRetriever);

        totalPointRetriever = new Intent(ownerActivity, TotalPointRetrieverService.class);
        // A stored total of 0 or less triggers a fetch; a positive cached total is shown without
        // starting this service.
        if (UserPreferences.getTotalPoint(ownerActivity) < 1) {
            ownerActivity.startService(totalPointRetriever);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_point, container, false);
        initializeView(rootView);
        setUpActionBar();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateListView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // totalPointRetriever may never have been started when a total was already cached, but
        // stopService is still called on it.
        ownerActivity.stopService(pointHistoryRetriever);
        ownerActivity.stopService(totalPointRetriever);
    }

    private void updateListView() {
        int totalPoints = UserPreferences.getTotalPoint(ownerActivity);
        // With no positive total, row 0 keeps its current text, which starts as "0 p"; for
        // example, a total of 25 turns row 0 into " 25 p".
        if (totalPoints > 0) {
            // The first row shows the current point total
            listItem.remove(0);
            String totalPointText = " " + totalPoints + " p";
            listItem.add(0, totalPointText);
        }
        adapter.notifyDataSetChanged();
    }

    private void initializeView(View view) {
        List<String> list = getListItems();
        // The field outlives the view, so clearing before addAll stops a recreated view from
        // appending a second set of four rows.
        listItem.clear();
        listItem.addAll(list);

        adapter = new PointsAdapter(ownerActivity, R.layout.point_history_list_row, listItem);
        listView = (ListView) view.findViewById(R.id.listViewPoint);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions follow the order in getListItems: 0 is the total and has no action, 1
                // is buy, 2 is earn and 3 is member points.
                if (position == 1) {
                    openBuyPointsPage();
                } else if (position == 2) {
                    openEarnFreePointsPage();
                } else if (position == 3) {
                    if (UserPreferences.isMsidnSet(ownerActivity)) {
                        openHistoryPage();
                    } else {
                        openCheckPointPage();
                    }
                }
            }
        });
    }

    private List<String> getListItems() {
        ArrayList<String> list = new ArrayList<String>();
        // Placeholder total that updateListView replaces once a positive total is stored.
        String title = "0 p";
        list.add(title);
        title = getString(R.string.buy_points);
        list.add(title);
        title = getString(R.string.earn_points);
        list.add(title);
        title = getString(R.string.member_points);
        list.add(title);

        return list;
    }

    private void openBuyPointsPage() {
        BuyPointsFragment fragment = new BuyPointsFragment();
        // Swaps into content_frame, tagged with the class name, and is added to the back stack so
        // Back returns to this menu.
        ownerActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    private void openEarnFreePointsPage() {
        EarnFreePointFragment fragment = new EarnFreePointFragment();
        ownerActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    private void openCheckPointPage() {
        CylerexMemberPointsFragment fragment = new CylerexMemberPointsFragment();
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
    }

    private void openHistoryPage() {
        RedemptionHistoryFragment fragment = new RedemptionHistoryFragment();
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);
    }

    private void setUpActionBar() {
        setHasOptionsMenu(true);
        ownerActivity.getSupportActionBar().show();
        ownerActivity.getSupportActionBar().setTitle(getString(R.string.alert_get_point));
    }

    @Override
    public void refreshFragmentView(Intent intent) {
        super.refreshFragmentView(intent);
        updateListView();
    }
}
