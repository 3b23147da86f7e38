/*
 * Plain holder with no logic. GiftFragment fills it from one entry of the server's gift list and
 * stores it as a local row. The id's setter is named setId while its getter is getGiftId.
 */
package com.ixvobex.chat_and_dating.common;

/**
 * One gift of the local gift catalogue (gift list table), with its category.
 */
public class GiftItem {

    /**
     * The server's gift id. GiftFragment checks it to skip gifts already stored and passes it to
     * the chat list when a gift is picked.
     */
    private int giftId;
    private int categoryId;
    private String categoryName;
    private String description;
    /**
     * Total purchases as the server reports them. It is not counted locally.
     */
    private int purchaseCount;
    /**
     * Price in points, read from the price-point key.
     */
    private int pointsToGet;
    /**
     * Kept as the raw picture token, not as a link.
     */
    private String imageToken;
    /**
     * Kept as the server's string and not parsed.
     */
    private String entryDate;

    public int getGiftId() {
        return giftId;
    }

    public void setId(int giftId) {
        this.giftId = giftId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }

    public void setPurchaseCount(int purchaseCount) {
        this.purchaseCount = purchaseCount;
    }

    public int getPointsToGet() {
        return pointsToGet;
    }

    public void setPointsToGet(int pointsToGet) {
        this.pointsToGet = pointsToGet;
    }

    public String getImageToken() {
        return imageToken;
    }

    public void setImageToken(String imageToken) {
        this.imageToken = imageToken;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }
}
