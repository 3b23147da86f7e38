/*
 * These tests cover the gift shop and the received-gifts row. The shop is opened from the menu and
 * counts as loaded once a price shows. sendToBob taps a gift by its price text, then taps the only
 * chat in the list that opens. Sending is done by services the app starts, so waitRunningServices
 * runs them on every poll. The results are then read from the server: the recipient's received
 * gifts, the sender's balance and the chat's messages.
 */
package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.chat.content.Message;
import com.ixvobex.chat_and_dating.gift.item.Gift;
import com.ixvobex.chat_and_dating.utils.ChatRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.Paid;

public class GiftTest extends ProfileTestBase {

    /** The gift shop, opened from the main page's menu. */
    private static MainPageActivity shop() {
        MainPageActivity main = mainPage();
        TestSupport.pickMenuItem(main, R.id.action_gifts);
        // "50p" showing is taken as a sign that the catalog has come from the server.
        TestSupport.waitFor(() -> Host.visibleTexts(main).contains("50p"));
        return main;
    }

    /** Waits, running the services the app starts meanwhile, as the phone does. */
    private static void waitRunningServices(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Services the app starts while waiting only run here; without this call, their work
            // would never happen and the wait would time out.
            Host.runServices();
            return condition.getAsBoolean();
        });
    }

    /** In the shop, Ann taps the gift with this price, then her chat with Bob in the list that opens. */
    private static void sendToBob(MainPageActivity main, String price) {
        RecyclerView gifts = main.findViewById(R.id.recyclerViewNewGift);
        // Every cell whose price text matches is clicked.
        for (int i = 0; i < gifts.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder cell = gifts.findViewHolderForAdapterPosition(i);
            if (((TextView) cell.itemView.findViewById(R.id.textViewGift1)).getText().toString().equals(price))
                cell.itemView.performClick();
        }
        ShadowLooper.idleMainLooper();
        RecyclerView chats = main.findViewById(R.id.recyclerViewChatList);
        // Exactly one chat is expected, because each test creates a single session beforehand.
        waitRunningServices(() -> chats.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static JSONArray giftsReceived(String token) {
        return ServerRequestHandler.getUserProfileResponse(token).getGiftreceivedlist();
    }

    @Test
    public void theShopShowsTheServersGiftsWithTheirPrices() throws Exception {
        signedIn();
        MainPageActivity main = shop();

        assertTrue(Host.visibleTexts(main).contains("10p"));
        assertTrue(Host.visibleTexts(main).contains("20p"));
    }

    @Test
    public void aCatalogGiftInTheReceivedGiftsRowShowsItsPictureAndCount() {
        Activity main = Host.launch();
        // Built directly, without a server, holding one catalog gift with a count of 2.
        ProfileGiftRecyclerAdapter adapter = new ProfileGiftRecyclerAdapter(main,
                Collections.singletonList(new ProfileGiftItem(new Gift(R.drawable.sample_10, "10"), 2)));
        // A bare FrameLayout is enough as the parent, and view type 0 is the only one used here.
        ProfileGiftRecyclerAdapter.ViewHolder cell = adapter.createViewHolder(new FrameLayout(main), 0);

        // Binding is what sets both the picture and the counter text checked below.
        adapter.bindViewHolder(cell, 0);

        assertNotNull(cell.imageView.getDrawable());
        assertEquals("2", cell.textView.getText().toString());
    }

    @Test
    public void aGiftPaidWithPointsReachesBobAsAMessageAndInHisReceivedGiftsAndLowersAnnsPoints() throws Exception {
        String bob = signedUp("bob@example.com", "Bob", "M");
        String ann = signedIn();
        // The chat session is created on the server first, so the chat list has its one entry;
        // csid is kept for reading the messages later.
        int csid = ChatRequestHandler.createChatSession(ann, "Bob", ServerRequestHandler.getUserProfileResponse(bob).getQrcode(), 3).getCsid();
        Paid.points(server, ann, 100);
        MainPageActivity main = shop();

        sendToBob(main, "50p");
        waitRunningServices(() -> giftsReceived(bob).length() == 1);

        // This is the first gift of its kind to that user, so its counter is 1.
        assertEquals(1, giftsReceived(bob).getJSONObject(0).getInt("gift_counter"));
        assertEquals(50, ServerRequestHandler.getTotalPointBalance(ann).getTotal_points());
        // The message can arrive after the deduction, so this waits for it separately.
        waitRunningServices(() -> ChatRequestHandler.getMessage(bob, csid, 0).getJSONArray("chatslist").length() == 1);
        // The message's content_type is stored as the ordinal of the GIFT value.
        assertEquals(Message.MESSAGE_CONTENT_TYPE.GIFT.ordinal(),
                ChatRequestHandler.getMessage(bob, csid, 0).getJSONArray("chatslist").getJSONObject(0).getInt("content_type"));
    }

    @Test
    public void withTooFewPointsTheGiftIsRefused() throws Exception {
        String bob = signedUp("bob@example.com", "Bob", "M");
        String ann = signedIn();
        // This session is created with no points added, so the balance is 0, below the 50 the gift
        // costs.
        ChatRequestHandler.createChatSession(ann, "Bob", ServerRequestHandler.getUserProfileResponse(bob).getQrcode(), 3);
        MainPageActivity main = shop();

        sendToBob(main, "50p");
        // Waits for any toast, then checks that it is the refusal.
        waitRunningServices(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("You don't have enough points for this gift.", ShadowToast.getTextOfLatestToast());
        // No gift is recorded for the recipient, so the refusal came before anything reached the
        // server's received list.
        assertEquals(0, giftsReceived(bob).length());
    }
}
