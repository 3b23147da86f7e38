/*
 * Holds the constant identifiers the billing code reads: key and merchant strings, product ids,
 * and the subscription id list with its matching time strings. Entries in subcribedItems are
 * looked up by list position from the purchase page, so their order is part of the contract with
 * that page's string array.
 */
package com.ixvobex.chat_and_dating.inappbillingv3;

public class InAppBillingConfig {

    public static final String MARCHANTID = "YOUR_MERCHANT_ID";
    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    /**
     * Unlike MARCHANTID, this constant is null, so any caller that reads it gets null.
     */
    public static final String MERCHANT_ID = null;

    /**
     * Both test constants hold the same text, so purchase and subscription tests use one id.
     */
    public final static String TEST_PRODUCT_ID = "android.test.purchased";
    public final static String TEST_SUBSCRIPTION_ID = "android.test.purchased";

    public final static String PRODUCT_ID_100 = "com.cylerex.frenclubsocial.inappbilling.100";
    public final static String PRODUCT_ID_150 = "com.cylerex.frenclubsocial.inappbilling.150";
    public final static String PRODUCT_ID_200 = "com.cylerex.frenclubsocial.inappbilling.200";




    public final static String inapp1month = "borak.iap01_remove.ads.for.1wk_10080";
    public final static String inapp6month = "borak.iap01_remove.ads.for.1wk_10080";
    public final static String inapp12month = "borak.iap01_remove.ads.for.1wk_10080";


    /**
     * InAppPurchaseItemListFragment reads this by the tapped row index and compares the result
     * with the current subscription id. A row beyond the third entry would throw
     * ArrayIndexOutOfBoundsException.
     */
    public final static String[] subcribedItems = new String[]{"dcd3_monthly_a2_tk.150", "dcd4_monthly_b2_tk.200", "dcd1_monthly_a_tk.80"};
    /**
     * One entry per subcribedItems entry, matched by position, held as decimal strings rather than
     * numbers.
     */
    public final static String[] subcribedItemTimes = new String[]{"2628000000", "2628000000", "2628000000"};
    public final static String[] subcribedItemTimesForStagging = new String[]{"300000", "300000", "300000"};

    public final static String PRODUCT_ID_500 = "com.cylerex.frenclubsocial.inappbilling.500";
    public final static String PRODUCT_ID_800 = "com.cylerex.frenclubsocial.inappbilling.800";
    public final static String PRODUCT_ID_1500 = "com.cylerex.frenclubsocial.inappbilling.1500";
    public final static String PRODUCT_ID_3000 = "com.cylerex.frenclubsocial.inappbilling.3000";
}
