/*
 * These Robolectric tests cover the points screen. Before each test a local server is started and
 * a user is signed up on it. That user's token is stored in preferences, so the launched app acts
 * as that user. Each test opens the screen from the main page's menu and clicks list rows. It then
 * checks what the app showed (toasts, dialogs, visible texts) and also what the server holds,
 * queried directly with the same token. PaidBilling can be put in a buy fragment's place so that a
 * purchase gets reported back to the app.
 */
package com.ixvobex.chat_and_dating.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.inappbillingv3.InAppBillingConfig;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.UserPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Paid;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PointsTest {

    /**
     * Started in signIn and stopped in stopServer, so each test gets its own server and starts
     * with no points.
     */
    private StandInServer server;
    /**
     * The signed-up user's token, used by the app through preferences and by the test to query the
     * server directly.
     */
    private String token;
    /**
     * Set only by openPoints, so clickRow must not be called before openPoints.
     */
    private Activity main;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.startServer();
        Host.application();
        token = TestSupport.signedUp("bob@example.com", "Bob");
        // With the token saved, the main page launched later treats the user as signed in.
        UserPreferences.saveToken(RuntimeEnvironment.getApplication(), token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The points screen, opened from the main page's menu; its services run. */
    private void openPoints() {
        main = Host.launch();
        TestSupport.pickMenuItem(main, R.id.action_points);
        Host.runServices();
    }

    private void clickRow(int position) {
        ListView list = main.findViewById(R.id.listViewPoint);
        // performItemClick needs a row view, so one is built from the adapter with no view to
        // reuse, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Draining the main looper lets the click's effects, such as a fragment change, happen
        // before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** 100 points paid for, set on the server by test code (the stand-in pays no purchase). */
    private void paidPoints() {
        // Credits the account on the server directly, without a purchase going through the app.
        Paid.points(server, token, 100);
    }

    private int serverBalance() {
        // Reads the balance from the server, not from the screen, so the assertions check what was
        // actually stored.
        return ServerRequestHandler.getTotalPointBalance(token).getTotal_points();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void thePointsScreenShowsTheStoredBalance() {
        // Set before the screen opens, so the screen's first load already sees 100; the expected
        // text has two spaces after the colon and must match exactly.
        paidPoints();
        openPoints();
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("Total points:  100 p"));
    }

    @Test
    public void withBillingUnpaidBuyingAddsNoPointsAndAdsStayOn() {
        openPoints();
        clickRow(1);
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("100 points"));
        // Row 0 of the list opened by row 1 starts the purchase, here with the fragment's own
        // billing processor.
        clickRow(0);
        // Drains once more so that the toast posted by the click exists before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("Billing not initialized. Please, try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverBalance());
        // can_show_ads is a static flag; it is still true, so the failed purchase did not turn ads
        // off.
        assertTrue(MainPageActivity.can_show_ads);
    }

    @Test
    public void aPurchaseThatBillingReportsIsRefusedByTheServerAndStaysUnconsumed() {
        openPoints();
        clickRow(1);
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("100 points"));
        // The fragment shown in content_frame must be a BuyPointsFragment at this point, or the
        // cast fails.
        BuyPointsFragment buy = (BuyPointsFragment) ((MainPageActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
        PaidBilling billing = new PaidBilling(main, buy);
        // Replaced before row 0 is clicked, so the purchase goes through PaidBilling.
        buy.billingProcessor = billing;
        clickRow(0);
        // "Updating points.." shows until the server has answered
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertNotEquals("Successfully purchased point.", ShadowToast.getTextOfLatestToast());
        // The refused purchase is left unconsumed.
        assertFalse(billing.consumed);
        // The product is still recorded as the last purchased item, even though no points were
        // added.
        assertEquals(InAppBillingConfig.PRODUCT_ID_100, UserPreferences.getLasPurchasedItem(main));
        assertEquals(0, serverBalance());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneStoresTheNumberAndShowsTheHistory() {
        // The 100 paid points are what the history at the end reports as redeemed.
        paidPoints();
        openPoints();
        // Row 3 opens the phone number entry with the send-code button.
        clickRow(3);
        ((EditText) main.findViewById(R.id.editTextMobileNumber)).setText("60123456789");
        main.findViewById(R.id.btnSendCode).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.btnVerify) != null);
        // The server keeps the last code it sent for each number in sms, so the test can read it.
        String code = server.sms.get("60123456789");

        ((EditText) main.findViewById(R.id.editTextVerificationCode)).setText(code.equals("111111") ? "222222" : "111111");
        main.findViewById(R.id.btnVerify).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogMessage().startsWith("Incorrect Code!"));
        ShadowDialog.getLatestDialog().dismiss();
        // After the refused code, the profile's stored number is still empty.
        assertEquals("", ServerRequestHandler.getUserProfileResponse(token).getMsisdn());

        ((EditText) main.findViewById(R.id.editTextVerificationCode)).setText(code);
        main.findViewById(R.id.btnVerify).performClick();
        TestSupport.waitFor(() -> dialogMessage().startsWith("Congratulations!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("60123456789", ServerRequestHandler.getUserProfileResponse(token).getMsisdn());
        assertTrue(Host.visibleTexts(main).contains("60123456789"));
        assertTrue(Host.visibleTexts(main).stream().anyMatch(t -> t.startsWith("100 points has been redeemed successfully on ")));
    }

    /** Test-only billing: the store charges and reports every purchase. */
    static class PaidBilling extends BillingProcessor {
        /**
         * The same handler that was passed to super, kept so purchase can call it directly.
         */
        private final IBillingHandler handler;
        /**
         * Set only by consumePurchase; the refused-purchase test expects it to stay false.
         */
        boolean consumed;

        PaidBilling(Context context, IBillingHandler handler) {
            super(context, "YOUR_LICENSE_KEY", handler);
            this.handler = handler;
        }

        @Override
        public boolean purchase(Activity activity, String productId) {
            // Builds the purchase JSON that PurchaseInfo parses, with the requested product id and
            // the current time.
            String data = new JSONObject().put("orderId", "GPA.2222").put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", "token").toString();
            // The handler is called synchronously, so the fragment's onProductPurchased has
            // already run before purchase returns true.
            handler.onProductPurchased(productId, new TransactionDetails(new PurchaseInfo(data, "signature")));
            return true;
        }

        @Override
        public boolean isValidTransactionDetails(TransactionDetails details) {
            // Every transaction counts as valid, so the app goes on to ask the server instead of
            // stopping at its own check.
            return true;
        }

        @Override
        public boolean consumePurchase(String productId) {
            // Only records the call; nothing else is consumed.
            consumed = true;
            return true;
        }
    }
}
