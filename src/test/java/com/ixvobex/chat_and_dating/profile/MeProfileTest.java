/*
 * These tests cover the signed-in user's own profile page, opened from the drawer. It shows the
 * name, age, about text and interests stored on the server. It shows received gifts of one kind as
 * a single row with a count. It also takes a new photo picked from the gallery through cropping
 * and upload, then shows it. Test data is put on the server directly before the page opens. The
 * photo test moves gallery and crop results back into the activity by hand, then waits on the
 * server and on the image view.
 */
package com.ixvobex.chat_and_dating.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvobex.chat_and_dating.Host;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.MainPageActivity;
import com.ixvobex.chat_and_dating.TestSupport;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import com.soundcloud.android.crop.CropImageActivity;

import standin.Paid;

public class MeProfileTest extends ProfileTestBase {

    @Test
    public void theOwnProfileShowsTheStoredNameAgeAndInterests() throws Exception {
        String token = signedIn();
        User ann = new User("Ann", "ann@example.com", "F", 1, "likes hiking",
                new JSONArray().put(new JSONObject().put("interestnameid", 2)));
        ServerRequestHandler.updateUserProfile(ann, token);
        MainPageActivity main = mainPage();

        // Passing the ME item's ordinal opens the profile page directly, without tapping the
        // drawer.
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.ME.ordinal());
        ShadowLooper.idleMainLooper();

        assertTrue(Host.visibleTexts(main).contains("Ann,"));
        // The age comes from the base class's birth date of 31 years and a month ago.
        assertTrue(Host.visibleTexts(main).contains("31"));
        // The about text is shown wrapped in two single quotes on each side.
        assertTrue(Host.visibleTexts(main).contains("''likes hiking''"));
        assertTrue(Host.visibleTexts(main).contains("#Comedy"));
    }

    @Test
    public void theOwnProfileShowsTheGiftsReceivedWithTheirCount() throws Exception {
        String bob = signedUp("bob@example.com", "Bob", "M");
        String ann = signedIn();
        // The other user needs points before the two gift calls below can deduct any.
        Paid.points(server, bob, 100);
        String annQr = ServerRequestHandler.getUserProfileResponse(ann).getQrcode();
        // Each call sends gift 3 to the signed-in user's QR code, so two gifts of the same kind
        // are received.
        ServerRequestHandler.getCheckPointBalanceDeductResponse(bob, 3, annQr);
        ServerRequestHandler.getCheckPointBalanceDeductResponse(bob, 3, annQr);
        MainPageActivity main = mainPage();

        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.ME.ordinal());
        ShadowLooper.idleMainLooper();
        ((RecyclerView) main.findViewById(R.id.recyclerViewProfileInterest)).scrollToPosition(9);
        ShadowLooper.idleMainLooper();

        assertTrue(Host.visibleTexts(main).contains("Gifts Received"));
        RecyclerView gifts = main.findViewById(R.id.recyclerViewProfileGift);
        // The two identical gifts are grouped into one row, not two.
        assertEquals(1, gifts.getAdapter().getItemCount());
        TextView count = gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewGiftReceivedCounter);
        assertTrue(count.isShown());
        // The row's counter holds the number of identical gifts, here 2.
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void aNewProfilePhotoIsCroppedSquareUploadedAndShown() throws Exception {
        String token = signedIn();
        MainPageActivity main = mainPage();
        // Storage permissions are granted first, since picking a picture from the gallery needs
        // them.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onDrawerItemClick(FcsKeys.DRAWER_ITEMS.ME.ordinal());
        ShadowLooper.idleMainLooper();
        // An 80 by 40 picture, not square, so that the crop is visible in the stored size.
        File picture = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        main.findViewById(R.id.imageViewProfilePic).performClick();
        // Tapping the picture opens a dialog of options, and choose picks the gallery entry.
        choose("Choose from Gallery");
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        // Hands the file back as the gallery's result, as if it had been picked.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Handling the gallery result starts the crop screen, whose intent is taken here.
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop screen is built from that intent and set up; its result code and intent are
        // then returned to the main page.
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // Waits until the upload has set a photo on the server profile.
        TestSupport.waitFor(() -> !ServerRequestHandler.getUserProfileResponse(token).getPhotosection().isEmpty());

        Bitmap stored = BitmapFactory.decodeStream(new URL(ServerRequestHandler.getPictureLink(
                ServerRequestHandler.getUserProfileResponse(token).getPhotosection())).openStream());
        // The 80 by 40 picture is stored as 40 by 40, a square the size of its shorter side.
        assertEquals(40, stored.getWidth());
        assertEquals(40, stored.getHeight());
        // Picasso hands a loaded picture over in batches after 200 ms of the (paused) clock.
        TestSupport.waitFor(() -> {
            // Each poll advances the paused clock by 200 ms, so Picasso's batch is delivered.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return ((ImageView) main.findViewById(R.id.imageViewProfilePic)).getDrawable() != null;
        });
    }

    /** Taps the item of the open context menu that shows this text. */
    private static void choose(String text) {
        // The open menu must be an android.app.AlertDialog; each item is matched by its text, and
        // every match is clicked.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (items.getAdapter().getItem(i).toString().equals(text))
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        ShadowLooper.idleMainLooper();
    }
}
