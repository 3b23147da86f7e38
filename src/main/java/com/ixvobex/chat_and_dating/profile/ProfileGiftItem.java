/*
 * Pairs a gift with how many times it was received. An entry holds either a GiftItem with an id
 * and an image token, or a catalog Gift; the gift adapter shows the catalog picture whenever the
 * GiftItem is unset. Objects are filled through the two-argument constructor or through the
 * setters.
 */
package com.ixvobex.chat_and_dating.profile;

import com.ixvobex.chat_and_dating.common.GiftItem;
import com.ixvobex.chat_and_dating.gift.item.Gift;

import java.util.ArrayList;
import java.util.List;

public class ProfileGiftItem {
    GiftItem gift;
    Gift catalogGift;
    int count;

    public ProfileGiftItem(Gift catalogGift, int count) {
        this.catalogGift = catalogGift;
        this.count = count;
    }

    public ProfileGiftItem() {
    }

    public void setGift(GiftItem gift) {
        this.gift = gift;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public GiftItem getGift() {
        return gift;
    }

    /**
     * Builds one entry per gift from Gift.getGiftItems(), each with a count of 0 and no GiftItem,
     * so the adapter draws the catalog picture and hides the counter.
     */
    public static List<ProfileGiftItem> getGiftItemWithCount() {
        List<ProfileGiftItem> giftItems = new ArrayList<>();
        for (Gift catalogGift :
                Gift.getGiftItems()) {
            giftItems.add(new ProfileGiftItem(catalogGift, 0));
        }
        return giftItems;
    }
}
