/*
 * Shows the ad-removal subscription options as a plain list and starts a billing action when a row
 * is tapped. The tap handler uses the shared billing processor from FcsApplication: it first makes
 * sure the processor is initialized and supports subscription updates. It then compares the tapped
 * product with the current subscription reported by TaskUtils. With no subscription it subscribes,
 * with the same one it only shows a message, and with a different one it calls updateSubscription.
 * Along the way it writes MainPageActivity.can_show_ads, a static flag shared with the main page.
 */
package com.ixvobex.chat_and_dating.inAppPurchaseToHideAds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvobex.chat_and_dating.FcsApplication;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.inappbillingv3.InAppBillingConfig;
import com.ixvobex.chat_and_dating.utils.TaskUtils;

public class InAppPurchaseItemListFragment extends FcsFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // First, inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_share, null);
        ListView shareListView = (ListView) view.findViewById(R.id.shareListView);
        shareListView.setAdapter(new ArrayAdapter<String>(ownerActivity, android.R.layout.simple_list_item_1, android.R.id.text1, getResources().getStringArray(R.array.inapp_items)));

        // Set up what happens when user clicks on an item
        shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Initialization is tried once more on demand; if the processor still reports not
                // initialized straight after, the tap ends with a toast and the user has to tap
                // again.
                if(!FcsApplication.getBillingProcessor(ownerActivity).isInitialized()){
                    FcsApplication.getBillingProcessor(ownerActivity).initialize();
                    if(!FcsApplication.getBillingProcessor(ownerActivity).isInitialized()){
                        Toast.makeText(ownerActivity, "Billing not initialized. Please, try again.", Toast.LENGTH_SHORT).show();
                        return ;
                    }
                }
                // updateSubscription below needs this support, so the tap stops here with the same
                // toast text when it is missing.
                if(!FcsApplication.getBillingProcessor(ownerActivity).isSubscriptionUpdateSupported()){
                    Toast.makeText(ownerActivity, "Billing not initialized. Please, try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The row position indexes InAppBillingConfig.subcribedItems, so the inapp_items
                // string array must list the products in the same order and be no longer than that
                // array.
                String productName = InAppBillingConfig.subcribedItems[position];
                // A null result is handled as no active subscription; for example, tapping row 1
                // while holding dcd3_monthly_a2_tk.150 takes the last branch, from that id to
                // dcd4_monthly_b2_tk.200.
                String subcribedItem =TaskUtils.getSubcribtionItemList(FcsApplication.getBillingProcessor(ownerActivity));
                if(subcribedItem == null){
                    // No current subscription: ads stay enabled, and subscribe is asked to buy the
                    // tapped product.
                    MainPageActivity.can_show_ads = true;
                    FcsApplication.getBillingProcessor(ownerActivity).subscribe(ownerActivity, productName);
                }
                else if(productName.equals(subcribedItem)){
                    // The tapped product is already held, so ads are turned off and no billing
                    // call is made.
                    MainPageActivity.can_show_ads = false;
                    Toast.makeText(ownerActivity, "you are already subscribed to this.", Toast.LENGTH_SHORT).show();
                }else{
                    // A different product is held: ads are turned off, and the old id and the new
                    // id are both passed to updateSubscription.
                    MainPageActivity.can_show_ads = false;
                    FcsApplication.getBillingProcessor(ownerActivity).updateSubscription(ownerActivity,subcribedItem,productName);
                }
            }
        });

        // Set up the action bar
        setUpActionBar();

        return view;
    }

    /* Set up things from action bar. */
    private void setUpActionBar() {
        // The action bar is shown and titled here because other pages, such as the match page,
        // hide it in onResume.
        setHasOptionsMenu(true);
        ownerActivity.getSupportActionBar().show();
        ownerActivity.getSupportActionBar().setTitle(ownerActivity.getString(R.string.nav_remove_ads));
    }

    @Override
    public void setFragmentName() {
        // Reports this page's name to the host through activityCallbacks, which comes from
        // FcsFragment.
        activityCallbacks.onFragmentSelected("InAppPurchaseItemListFragment");
    }
}
