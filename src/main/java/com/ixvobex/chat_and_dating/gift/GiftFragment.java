/*
 * onCreateView sets the title, builds the tabbed pager and starts LoadGiftsTask. The task fetches
 * the catalogue in the background and stores each category and gift whose id is not yet in the
 * local tables. When it returns, it tells the pager adapter its data changed. The fragment is also
 * the adapter's gift-select listener: picking a gift opens the chat list with that gift's id. Rows
 * already stored are skipped and never updated, so they keep their first stored values.
 */
package com.ixvobex.chat_and_dating.gift;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetAllGiftDetailsResponse;
import com.google.android.material.tabs.TabLayout;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.chat.ChatListFragment;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.common.GiftItem;
import com.ixvobex.chat_and_dating.common.OnGiftSelectListener;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.gift.adapters.GiftPagerAdapter;
import com.ixvobex.chat_and_dating.gift.item.GiftCategory;
import com.ixvobex.chat_and_dating.utils.DBRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The gift shop: tabs New, Popular and Category over GiftPagerAdapter. The catalogue comes from
 * the server (getallgiftdetails) into the local gift tables, which the tabs read.
 */
public class GiftFragment extends FcsFragment implements OnGiftSelectListener {

    private GiftPagerAdapter giftPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift, container, false);
        ownerActivity.getSupportActionBar().setTitle(R.string.gift_page_title);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.giftViewPager);
        // Passing this as the listener routes gift taps in the tabs back to onGiftSelect.
        giftPagerAdapter = new GiftPagerAdapter(ownerActivity, getChildFragmentManager(), this);
        viewPager.setAdapter(giftPagerAdapter);
        ((TabLayout) view.findViewById(R.id.giftTabs)).setupWithViewPager(viewPager);
        // The tabs start from whatever is already stored, and the adapter is notified once the
        // task returns.
        new LoadGiftsTask(ownerActivity).execute();
        return view;
    }

    /**
     * Keeping the shop in the back stack lets the user return to it from the chat list. Only the
     * gift id is passed on.
     */
    @Override
    public void onGiftSelect(GiftItem gift) {
        // The friend is chosen from the chat list, which hands the gift to that conversation.
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, ChatListFragment.newInstance(gift.getGiftId()));
    }

    /** Stores the categories and gifts the local tables do not have yet. */
    class LoadGiftsTask extends CustomAsyncTask<Void, Void, GetAllGiftDetailsResponse> {

        /**
         * Being an inner class lets the task reach giftPagerAdapter and isAdded of the fragment
         * that started it.
         */
        Context mContext;

        public LoadGiftsTask(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        protected GetAllGiftDetailsResponse doInBackground(Void... params) {
            GetAllGiftDetailsResponse response = ServerRequestHandler.getAllGiftDetails(UserPreferences.getToken(mContext));
            // On a non-ok result nothing is stored, but onPostExecute still notifies the adapter.
            if (response.getResult() != FcsCommand.msg_ok) {
                return response;
            }
            JSONArray categories = response.getCategorylist();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject json = categories.optJSONObject(i);
                // The lookup is by id only, so a stored category keeps its old name and
                // description even if the server's have changed. A missing id reads as 0.
                if (DBRequestHandler.isGiftCategoryExist(json.optInt(FcsKeys.GIFT_CATEGORY_ID))) {
                    continue;
                }
                GiftCategory category = new GiftCategory();
                category.setCategoryId(json.optInt(FcsKeys.GIFT_CATEGORY_ID));
                category.setCategoryName(json.optString(FcsKeys.GIFT_CATEGORY_NAME));
                category.setCategoryDesc(json.optString(FcsKeys.GIFT_CATEGORY_DESC));
                DBRequestHandler.insertGiftCategory(category);
            }
            JSONArray gifts = response.getGiftslist();
            for (int i = 0; i < gifts.length(); i++) {
                JSONObject json = gifts.optJSONObject(i);
                // Same rule as for categories: a gift whose id is already stored is left
                // untouched, price and counts included.
                if (DBRequestHandler.isGiftItemExist(json.optInt(FcsKeys.GIFT_ITEM_ID))) {
                    continue;
                }
                GiftItem gift = new GiftItem();
                gift.setId(json.optInt(FcsKeys.GIFT_ITEM_ID));
                // The gift's category is read with the same key as the category list's id, which
                // links each gift to its category row.
                gift.setCategoryId(json.optInt(FcsKeys.GIFT_CATEGORY_ID));
                gift.setDescription(json.optString(FcsKeys.GIFT_ITEM_DESC));
                gift.setPurchaseCount(json.optInt(FcsKeys.GIFT_ITEM_TOTAL_PURCHASE_COUNT));
                gift.setPointsToGet(json.optInt(FcsKeys.GIFT_ITEM_PRICE_POINT));
                gift.setImageToken(json.optString(FcsKeys.GIFT_ITEM_IMAGE_TOKEN));
                gift.setEntryDate(json.optString(FcsKeys.GIFT_ITEM_ENTRY_DATE));
                DBRequestHandler.insertGiftItem(gift);
            }
            // All the database inserts above run here, off the main thread, before the result is
            // handed back.
            return response;
        }

        @Override
        protected void onPostExecute(GetAllGiftDetailsResponse response) {
            super.onPostExecute(response);
            // The task can finish after the user has left the page, so the adapter is only touched
            // while the fragment is still attached.
            if (isAdded()) {
                giftPagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
