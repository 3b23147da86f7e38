/*
 * Plain holder pairing an int image reference with a price kept as text; getGiftItems is a static
 * factory that returns a new, empty, mutable list on each call.
 */
package com.ixvobex.chat_and_dating.gift.item;

import java.util.ArrayList;
import java.util.List;

public class Gift {
    private int imageSource;
    private String giftPrice;

    public Gift(int imageSource, String giftPrice) {
        this.imageSource = imageSource;
        this.giftPrice = giftPrice;
    }

    public int getImageSource() {
        return imageSource;
    }

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    /**
     * Each call builds a fresh ArrayList, so a caller that adds gifts to it does not affect what
     * other callers get.
     */
    public static List<Gift> getGiftItems() {
        return new ArrayList<>();
    }
}
