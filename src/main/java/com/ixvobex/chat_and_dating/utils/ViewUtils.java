/*
 * Static helpers that screens call to switch pages, show dialogs, load images and start the camera
 * or gallery. Page switches go through the hosting activity's support FragmentManager, so any
 * Context passed in must be a FragmentActivity. Every public dialog helper ends in the private
 * showDialog builder, which wires the FcsAlertDialog buttons to an optional callback. Image
 * helpers hand off to FcsImageLoader or Picasso with a circle crop. The camera helper returns the
 * file it asked the camera to write, which the caller reads once the result arrives.
 */
package com.ixvobex.chat_and_dating.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ixvobex.chat_and_dating.LauncherActivity;
import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.dialogbox.DialogButtonListener;
import com.ixvobex.chat_and_dating.dialogbox.FcsAlertDialog;
import com.ixvobex.chat_and_dating.extras.CircleTransform;
import com.ixvobex.chat_and_dating.extras.FcsKeys;
import com.ixvobex.chat_and_dating.inAppPurchaseToHideAds.InAppPurchaseItemListFragment;
import com.ixvobex.chat_and_dating.interfaces.DialogCallback;
import com.ixvobex.chat_and_dating.profile.friends.FriendsProfileFragment;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.signup.SignupSecondActivity;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Screen helpers: pages are fragments shown in the main page's R.id.content_frame; dialogs are
 * FcsAlertDialogs whose buttons report to a DialogCallback.
 */
public class ViewUtils {

    /**
     * FileProvider resolves the URI only if this matches a provider the app declares, with a path
     * covering files/images; otherwise getUriForFile fails.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.ixvobex.chat_and_dating.fileprovider";

    /**
     * The cast is unchecked, so passing an application or service context throws
     * ClassCastException.
     */
    private static FragmentManager getFragmentManager(Context context) {
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    /**
     * Replaces the current page; Back returns to it.
     */
    public static void launchFragmentKeepingInBackStack(Context context, Fragment fragment) {
        // The tag is the fragment's class name, so findFragmentByTag with that name finds it.
        // commit only schedules the change, which runs on the main thread after the caller
        // returns.
        getFragmentManager(context).beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    /** Opens a friend's profile (FriendsProfileFragment reads the friend id under "email"). */
    public static void openFriendProfilePage(String friendUid, Context context, boolean showChatIcon) {
        // For example, openFriendProfilePage(uid, ctx, false) produces the arguments {email=uid,
        // SHOW_CHAT_ICON=false}, and the profile replaces the current page with a back-stack
        // entry.
        Bundle args = new Bundle();
        args.putString("email", friendUid);
        args.putBoolean(FcsKeys.SHOW_CHAT_ICON, showChatIcon);
        FriendsProfileFragment fragment = new FriendsProfileFragment();
        fragment.setArguments(args);
        launchFragmentKeepingInBackStack(context, fragment);
    }

    /**
     * Closes the page (or pop-up) that launches, then opens the new page in its place, so Back
     * skips the launcher.
     */
    public static void launchFragmentKeepingInBackStackAndPopLauncherFragment(AppCompatActivity activity, Fragment fragment) {
        // popBackStack is queued like commit, and queued operations run in order, so the pop
        // happens before the replace. On an empty back stack the pop does nothing and the replace
        // still runs.
        activity.getSupportFragmentManager().popBackStack();
        launchFragmentKeepingInBackStack(activity, fragment);
    }

    /**
     * Shows the fragment over the current page, which stays below it; Back closes it.
     */
    public static void launchPopUpFragment(Context context, Fragment fragment) {
        // add, unlike replace, keeps the lower page's view in the same container, so it stays
        // drawn beneath the pop-up.
        getFragmentManager(context).beginTransaction()
                .add(R.id.content_frame, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens a drawer destination as the new top page: the pages opened before it are dropped.
     */
    public static void openNavigationDrawerItems(AppCompatActivity activity, FcsFragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // POP_BACK_STACK_INCLUSIVE with a null name pops every entry, so Back has no earlier page
        // to return to.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // There is no addToBackStack here, so the drawer page becomes the new base rather than an
        // entry Back can undo.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getClass().getName())
                .commit();
    }

    /**
     * Opens the purchase item list as an ordinary back-stacked page through
     * launchFragmentKeepingInBackStack.
     */
    public static void showSubscriptionToChatAlertDialog(Activity activity) {
        launchFragmentKeepingInBackStack(activity, new InAppPurchaseItemListFragment());
    }

    /**
     * Finishing the launcher after the start means Back from the second sign-up step leaves the
     * app instead of showing the launcher again.
     */
    public static void startSecondSignUpSecondActivity(LauncherActivity activity) {
        activity.startActivity(new Intent(activity, SignupSecondActivity.class));
        activity.finish();
    }

    /**
     * The dialog is cancelable, with a single OK button and a null callback, so nothing is told
     * about the tap.
     */
    public static void alertUser(Context context, String message) {
        show_alert_with_ok_button(context, message, context.getString(R.string.ok), true, null);
    }

    public static void show_alert_with_ok_button(Context context, String message, String okText,
                                                 boolean cancelable, DialogCallback callback) {
        // The null title keeps FcsAlertDialog's own heading, and the null negative text leaves
        // only one button.
        showDialog(context, null, message, okText, null, cancelable, callback);
    }

    public static void show_alert_with_yes_no_button(Context context, String message, String yesText,
                                                     String noText, boolean cancelable, DialogCallback callback) {
        // The yes button reports OnPressedYesButton and the no button reports OnPressedNoButton.
        showDialog(context, null, message, yesText, noText, cancelable, callback);
    }

    /**
     * A null negativeText leaves the dialog with one button.
     */
    public static void show_alert(AppCompatActivity activity, String title, String message, String positiveText,
                                  String negativeText, boolean cancelable, DialogCallback callback) {
        // This is the only public helper that passes a title through.
        showDialog(activity, title, message, positiveText, negativeText, cancelable, callback);
    }

    /**
     * The dialog is built and shown at once and the caller gets no handle to it. Each listener
     * checks callback for null, so a null callback is allowed.
     */
    private static void showDialog(Context context, String title, String message, String positiveText,
                                   String negativeText, boolean cancelable, final DialogCallback callback) {
        FcsAlertDialog dialog = new FcsAlertDialog(context, message);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setPositiveButton(positiveText, new DialogButtonListener() {
            @Override
            public void onDialogButtonClick() {
                if (callback != null) {
                    callback.OnPressedYesButton();
                }
            }
        });
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, new DialogButtonListener() {
                @Override
                public void onDialogButtonClick() {
                    if (callback != null) {
                        callback.OnPressedNoButton();
                    }
                }
            });
        }
        // The callback is attached only to the buttons, so nothing in this method reports a
        // cancel.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static AlertDialog showLoadingAlertDialog(Activity activity) {
        // The dialog is not cancelable, so the caller must keep the returned dialog and close it
        // with hideLoadingAlertDialog.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.loading)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    public static void hideLoadingAlertDialog(AlertDialog dialog) {
        // The isShowing check makes a second hide call do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a local image file (or picture link).
     */
    public static void setImageToImageView(AppCompatActivity activity, ImageView imageView, String imagePath) {
        // A new loader is created on every call.
        new FcsImageLoader().displayImage(activity, imagePath, imageView);
    }

    public static void setRoundedImageToImageView(AppCompatActivity activity, ImageView imageView, String imagePath) {
        // This uses the static FcsImageLoader.load chain instead of displayImage, so it can add
        // the circle crop.
        FcsImageLoader.load(imagePath).transform(new CircleTransform()).into(imageView);
    }

    public static void loadProfilePicUsingPicasso(Context context, String url, ImageView imageView) {
        // Shows R.drawable.photo until the picture loads, then crops it to a circle.
        Picasso.get().load(url).placeholder(R.drawable.photo).transform(new CircleTransform()).into(imageView);
    }

    /**
     * Starts the camera writing into a new file of the app's images folder and returns that file;
     * the result comes back to the fragment's onActivityResult with the request code.
     */
    public static File takeImageFromCamera(FcsFragment fragment, int requestCode) {
        File dir = new File(fragment.requireContext().getFilesDir(), "images");
        // The result of mkdirs is ignored because it returns false when the folder already exists,
        // which is the usual case after the first photo.
        dir.mkdirs();
        // The name comes from the current time in milliseconds, for example CAM_<millis>.jpg.
        File file = new File(dir, "CAM_" + System.currentTimeMillis() + ".jpg");
        // The camera app is given a content URI rather than a path, because another app cannot
        // write into this app's private files directly.
        Uri uri = FileProvider.getUriForFile(fragment.requireContext(), FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The flags give the camera temporary read and write access to this one URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
        // The returned file is still empty at this point; the camera fills it before
        // onActivityResult, so callers keep it and read it there.
        return file;
    }

    public static void takeImageFromGallery(FcsFragment fragment, String title, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }
}
