/*
 * Plain data holder for a gift category: an integer id, a name and a description, each read and
 * written through a getter and setter pair with no checks, so unset fields stay 0 or null.
 */
package com.ixvobex.chat_and_dating.gift.item;

/**
 * One category of the local gift catalogue.
 */
public class GiftCategory {

    private int categoryId;
    private String categoryName;
    private String categoryDesc;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }
}
