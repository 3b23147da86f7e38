/*
 * Holds one drawer row. It is either a page entry with two icon resources, a label, a count text
 * and a selected flag, or a profile header with name-and-age text, an email and picture
 * references. The header constructor chains to the page constructor with zero icons, a null label
 * and count, and false, then fills in the header fields.
 */
package com.ixvobex.chat_and_dating.drawer;

public class DrawerItem {
    private String itemName;
    private int iconResID;
    private int iconResID2;
    private String count;
    /**
     * Boxed, so the page constructor can store null and isSelected() then returns null.
     */
    private Boolean isSelected = false;
    private String personNameAge, email, proPic, background;

    public DrawerItem(String personNameAge, String email, String proPic, String background) {
        this(0, 0, null, null, false);
        this.personNameAge = personNameAge;
        this.email = email;
        this.proPic = proPic;
        this.background = background;
    }

    public DrawerItem(int iconResID, int iconResID2, String itemName, String count, Boolean isSelected) {
        this.itemName = itemName;
        this.iconResID = iconResID;
        this.iconResID2 = iconResID2;
        this.count = count;
        this.isSelected = isSelected;
    }

    public String getItemName() {
        return itemName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getIconResID() {
        return iconResID;
    }

    public int getIconResID2() {
        return iconResID2;
    }

    public Boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Writes the same field as setCount; there is no separate chat count.
     */
    public void setChatCount(String chatCount) {
        this.count = chatCount;
    }

    public String getPersonNameAge() {
        return personNameAge;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored string as given; the adapter turns it into a link.
     */
    public String getProPicResID() {
        return proPic;
    }

    public String geBackgroundResID() {
        return background;
    }

    public void setPersonNameAge(String personNameAge) {
        this.personNameAge = personNameAge;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProPic(String proPic) {
        this.proPic = proPic;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
