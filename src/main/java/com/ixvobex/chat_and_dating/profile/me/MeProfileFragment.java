/*
 * Shows the logged-in user's own profile and lets them replace the profile or cover picture.
 * Profile data comes from a cached response in UserPreferences when available; otherwise a
 * background service is started, and refreshFragmentView re-reads the cache when an intent reports
 * the load. A photo change starts in onClick, which records the image type and opens a
 * camera/gallery context menu. onActivityResult then routes on that type: profile pictures make a
 * square-crop round trip before compression, preview and upload, while cover pictures are
 * compressed and confirmed in a dialog first. Uploads run in async tasks that are cancelled on
 * pause and stop, and a successful upload triggers a fresh server load.
 */
package com.ixvobex.chat_and_dating.profile.me;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.CustomAsyncTask;
import com.ixvobex.chat_and_dating.common.LoggedInUser;
import com.ixvobex.chat_and_dating.profile.ProfileFragment;
import com.ixvobex.chat_and_dating.profile.commons.Interest;
import com.ixvobex.chat_and_dating.services.UserInfoRetrieverService;
import com.ixvobex.chat_and_dating.utils.FcsAnalyticsTracker;
import com.ixvobex.chat_and_dating.utils.FileUtils;
import com.ixvobex.chat_and_dating.utils.ImageCompresser;
import com.ixvobex.chat_and_dating.utils.ServerRequestHandler;
import com.ixvobex.chat_and_dating.utils.ServerWarningResponseHandler;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.UserPreferences;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.cylerex.json.FcsCommand;
import com.cylerex.json.GetUserProfileResponse;
import com.cylerex.json.UploadProfilePictureResponse;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MeProfileFragment extends ProfileFragment implements
        View.OnClickListener {

    /**
     * Camera output file set by takeImageFromCamera, saved and restored across recreation. A
     * non-empty value tells getTakenImagePath and cropTakenImage that the result came from the
     * camera, so it is cleared before a gallery pick and after a crop starts.
     */
    private File capturedImagePath;

    /**
     * Image-type tag stored in mImageType to route results; it is not used as an activity request
     * code.
     */
    private final int PICK_IMAGE_PRO = 20;

    private final int PICK_IMAGE_COVER = 40;

    /**
     * Read in onActivityResult, so it must be set before the picker is launched.
     */
    private int mImageType;// defines the type of image, profile or cover photo

    /**
     * Context menu item ids, matched in onContextItemSelected.
     */
    private final int CONTEXT_MENU_CAMERA = 1;

    private final int CONTEXT_MENU_GALLERY = 2;

    private String mHeaderTitle;

    private String profileImagePath, coverImagePath;

    UploadProfilePhotoTask profilePhotoTask;

    UploadCoverPhotoTask uploadCoverTask;

    /**
     * Holds the onResume timestamp until onPause replaces it with the elapsed time.
     */
    private long analytic_start_time = 0;

    /**
     * Static, so the list is shared by every instance; editProfile passes it to the edit screen.
     */
    public static ArrayList<Interest> interestList = new ArrayList<Interest>();

    public MeProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Plain factory; no arguments are set.
     */
    public static MeProfileFragment newInstance() {
        return new MeProfileFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the path saved by onSaveInstanceState; if the key is absent the field keeps its
        // current value.
        if (savedInstanceState != null) {

            log("onActivityCreated" + savedInstanceState.toString());
            if (!savedInstanceState.containsKey("capturedImagePath"))
                return;
            String path = savedInstanceState.getString("capturedImagePath");
            capturedImagePath = new File(path);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The title comes from mHeaderTitle, which selectPhoto sets just before opening the menu.
        menu.setHeaderTitle(getHeaderTitle());
        menu.add(0, CONTEXT_MENU_CAMERA, 0,
                getString(R.string.take_photo));// groupId, itemId, order, title
        menu.add(0, CONTEXT_MENU_GALLERY, 0,
                getString(R.string.chose_gallery_photo));// groupId, itemId, order, title

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case CONTEXT_MENU_CAMERA:
                takeImageFromCamera();
                break;
            case CONTEXT_MENU_GALLERY:
                takeImageFromGallery();
                break;
        }

        // The returned value always comes from the superclass, whichever item was handled here.
        return super.onContextItemSelected(item);

    }

    private void takeImageFromCamera() {

        // Code 4 is the camera permission code used with TaskUtils. When it is missing, permission
        // is requested and nothing is launched, so the user has to choose the option again after
        // granting.
        if (isPermissionAllowed(4)) {
            capturedImagePath = ViewUtils.takeImageFromCamera(this, TaskUtils.IMAGE_FROM_CAMERA);
        } else {
            TaskUtils.checkAndApplyPermission(this, 4);
        }
    }


    private void takeImageFromGallery() {
        requestPermissions(
                new String[]{""},
                9);

        if (isPermissionAllowed(1)) {
            // Cleared so later steps treat the result as a gallery URI rather than the camera
            // file.
            capturedImagePath = null;
            ViewUtils.takeImageFromGallery(this, getString(R.string.select_image),
                    TaskUtils.IMAGE_FROM_GALLERY);
        } else
            TaskUtils.checkAndApplyPermission(this, 1);
    }

    private boolean isPermissionAllowed(int permission) {
        // Checked against the hosting activity, not the fragment.
        return TaskUtils.isPermissionAllowed(ownerActivity, permission);
    }

    protected void selectPhoto(View v, String headerTitle) {
        setHeaderTitle(headerTitle);
        // Registering the view lets the activity open its context menu, which calls
        // onCreateContextMenu with the title set just above.
        registerForContextMenu(v);
        ownerActivity.openContextMenu(v);
    }

    public void setHeaderTitle(String title) {
        mHeaderTitle = title;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs the result; no picker is relaunched from here.
        Log.d("MeProfile", "onRequestPermissionsResult requestCode= " + requestCode);

        if (requestCode == 1 || requestCode == 4) {
            for (int index = 0; index < permissions.length; index++) {
                String perm = permissions[index];
                int result = grantResults[index];
            }
        }
    }

    public String getHeaderTitle() {
        return mHeaderTitle;
    }

    public void setImageType(int imageType) {
        mImageType = imageType;
    }

    public int getImageType() {
        return mImageType;
    }


    @Override
    public PROFILE_TYPE getProfileType() {
        return PROFILE_TYPE.ME;
    }

    @Override
    public FcsCommand getUserProfile() {

        // The cache is used unless the inherited isProfileUpdated flag is set. In that case the
        // service is started and the view is filled later, through refreshFragmentView. The method
        // returns null on both paths.
        GetUserProfileResponse response = UserPreferences.LoggedInUserInfo.getUserProfile(ownerActivity);

        if (response != null && !isProfileUpdated)
            updateMePage(response);
        else {
            loadUserProfileFromServer();
        }
        return null;
    }

    @Override
    public void updateUserProfile() {
        // Repeats the same cache-or-server decision as getUserProfile.
        getUserProfile();
    }

    @Override
    public void loadUserProfileFromServer() {
        // Does not wait for a result; the fragment sees new data only through refreshFragmentView.
        ownerActivity.startService(new Intent(ownerActivity, UserInfoRetrieverService.class));
    }

    @Override
    public void setEditOption() {
    }

    @Override
    public String getEmailFromBundle() {
        log("user QR in me " + LoggedInUser.getInstance().getUserQRCode());
        // Returns the user's QR code from the session singleton.
        return LoggedInUser.getInstance().getUserQRCode();
    }

    private void updateMePage(GetUserProfileResponse response) {

        // A null response leaves the page unchanged.
        if (response == null)
            return;

        // Notified before the fields are read, so the tabs refresh even if filling the header
        // fails below.
        profileTabViewPagerAdapter.notifyDataSetChanged();

        try {

            String name = response.getNickname();
            // getAge is concatenated with an empty string to turn it into text.
            String age = response.getAge() + "";
            final String gender = response.getGender();
            String finalProfilePic = response.getPhotosection();
            String finalCoverPic = response.getPhotosection1();

            String cc = response.getCc();
            String country_name = TaskUtils.getCountryNameByCode(cc);

            log("profile pic token: " + finalProfilePic);
            log("cover pic token: " + finalCoverPic);
            log("nickname response.getNickname(): " + response.getNickname());

            tvName.setText(name + ",");
            tvAge.setText(age);
            tvCountryCode.setText(country_name);

            setProfilePhoto(finalProfilePic);

            // An empty link falls back to the default background drawable instead of loading.
            String pictureLink = ServerRequestHandler.getPictureLink(finalCoverPic);
            if (TaskUtils.isNotEmpty(pictureLink))
                imageLoader.displayImage(ownerActivity, pictureLink, ivCoverPhoto);
            else
                ivCoverPhoto.setImageDrawable(ownerActivity.getResources().getDrawable(R.drawable.photo_background));

            // "M" selects the boy icon; any other value, including "F", selects the girl icon. A
            // null gender throws, and the catch below leaves the remaining views untouched.
            ivGenderPic.setImageResource(gender.equals("M") ? R.drawable.sex_boy : (gender.equals("F") ? R.drawable.sex_girl : R.drawable.sex_girl));

            // State 0 hides the badge, 1 shows gold and 2 shows silver; any other value leaves the
            // badge as it was.
            int vipFlag = response.getState();
            if (vipFlag == 0) {
                ivVipTag.setVisibility(View.GONE);
            } else if (vipFlag == 1) {
                ivVipTag.setImageResource(R.drawable.gold_vip);
                ivVipTag.setVisibility(View.VISIBLE);
            } else if (vipFlag == 2) {
                ivVipTag.setImageResource(R.drawable.silver_vip);
                ivVipTag.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    private void setProfilePhoto(final String finalProfilePic) {

        // Loading is deferred to the next global layout pass. The listener removes itself on its
        // first call, so each setProfilePhoto call loads the image once.
        ViewTreeObserver vto = ivProfilePhoto.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                ivProfilePhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                String pictureLink = ServerRequestHandler.getPictureLink(finalProfilePic);
                if (TaskUtils.isNotEmpty(pictureLink))
                    imageLoader.displayImage(ownerActivity, pictureLink, ivProfilePhoto);
                else
                    ivProfilePhoto.setImageDrawable(ownerActivity.getResources().getDrawable(R.drawable.photo));

            }
        });


    }

    @Override
    protected String getTitle() {
        return getString(R.string.me_page_title);
    }

    @Override
    public void setUpActionBar() {
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        ownerActivity.getSupportActionBar().setTitle(getTitle());
    }

    @Override
    public void setFragmentCallBacks() {
        // Tells the host activity that the "me_profile" screen is the one showing.
        activityCallbacks.onFragmentSelected("me_profile");
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates with the activity's inflater rather than the one passed in.
        ownerActivity.getMenuInflater().inflate(R.menu.me_page_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item is handled; every item is still passed to super.
        if (item.getItemId() == R.id.action_me_edit) {
            editProfile();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        // The cover button and profile image share this handler. The type is stored before the
        // menu opens because onActivityResult routes on it.
        if (view.getId() == R.id.imageButtonCovorPhoto) {
            setImageType(PICK_IMAGE_COVER);
            selectPhoto(view, getString(R.string.select_cover_photo));
            return;
        }

        if (view.getId() == R.id.imageViewProfilePic) {
            setImageType(PICK_IMAGE_PRO);
            log("onActivityResult set Image Type= " + getImageType());
            selectPhoto(view, getString(R.string.select_profile_photo));
            return;
        }


    }

    private void editProfile() {

        // The edit screen gets the static interest list under "key" and the inherited update
        // listener. It goes on the back stack, so pressing back returns here.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key", interestList);
        MeProfileEditFragment fragment = new MeProfileEditFragment();

        fragment.setProfileUpdateListener(profileUpdateListener);

        fragment.setArguments(bundle);
        ViewUtils.launchFragmentKeepingInBackStack(ownerActivity, fragment);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed picks and crops are dropped silently.
        if (resultCode != Activity.RESULT_OK) { // if result is not ok
            return;
        }

        // A profile pick produces two results here: first the picker's, then the crop's with
        // Crop.REQUEST_CROP.
        if (getImageType() == PICK_IMAGE_PRO)
            handleProfilePicture(requestCode, data);
        else if (getImageType() == PICK_IMAGE_COVER)
            handleCoverPicture(requestCode, data);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        log("onSavedInstanceState capturedImagePath=" + capturedImagePath);

        // Saved only when non-empty; onActivityCreated reads it back.
        if (!TaskUtils.isEmpty(capturedImagePath))
            outState.putString("capturedImagePath", capturedImagePath.toString());
    }

    private void handleCoverPicture(int requestCode, Intent data) {
        // Any exception while resolving or compressing the image ends the flow without a message.
        try {
            String imagePath = getTakenImagePath(requestCode, data);

            coverImagePath = ImageCompresser.compressImage(
                    ownerActivity, imagePath);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // An empty compressed path means nothing usable was picked, so a toast asks the user to
        // select an image.
        if (TaskUtils.isEmpty(coverImagePath)) {
            Toast.makeText(ownerActivity, getString(R.string.toast_select_image),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(ownerActivity);
        builder.setCancelable(true);
        LayoutInflater inflater = ownerActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_dialog_imageview_layout, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog_imgView);
        ViewUtils.setImageToImageView(ownerActivity, imageView, coverImagePath);

        // On OK the cover view is updated locally before the upload, so the new image shows at
        // once; Cancel only closes the dialog.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ViewUtils.setImageToImageView(ownerActivity, ivCoverPhoto, coverImagePath);
                uploadCoverPhotoToServer(coverImagePath);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setTitle(R.string.select_cover_photo);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void handleProfilePicture(int requestCode, Intent data) {

        log("onActivityResult PICK_IMAGE_PRO");
        // Any request code other than the crop code is treated as a picker result and sent to
        // cropping. Example: a camera result crops capturedImagePath; the crop then returns with
        // REQUEST_CROP and is compressed, shown rounded and uploaded.
        if (requestCode == Crop.REQUEST_CROP) {

            try {
                String croppedImagePath = getCroppedImagePath(data);
                profileImagePath = ImageCompresser.compressImage(ownerActivity,
                        croppedImagePath);

                log("onActivityResult profileImagePath" + profileImagePath);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (TaskUtils.isEmpty(profileImagePath)) {
                Toast.makeText(ownerActivity, getString(R.string.toast_select_image),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            ViewUtils.setRoundedImageToImageView(ownerActivity, ivProfilePhoto, profileImagePath);
            uploadProfilePhotoToServer(profileImagePath);

        } else {

            cropTakenImage(data);
            // Crop.start has already built its source URI, so clearing the path here does not
            // affect the running crop.
            capturedImagePath = null;
        }
    }

    private void cropTakenImage(Intent data) {

        // An empty path means a gallery pick, so the source is the URI in the result intent.
        if (TaskUtils.isEmpty(capturedImagePath)) {

            Uri source = data.getData();
            beginCrop(source);
        } else {
            beginCrop(Uri.fromFile(capturedImagePath));
        }
    }

    private String getCroppedImagePath(Intent data) {
        // Stays null when the crop result intent is null.
        String croppedImagePath = null;

        if (data != null) {
            Uri croppedImage = Crop.getOutput(data);
            croppedImagePath = FileUtils.getPath(ownerActivity, croppedImage);

        }
        return croppedImagePath;
    }

    private void beginCrop(Uri source) {
        // A fixed name in the cache directory, so each crop overwrites the previous one. asSquare
        // forces a 1:1 crop, and the result is delivered to this fragment's onActivityResult.
        Uri destination = Uri.fromFile(new File(
                ownerActivity.getCacheDir(), "cropped"));

        //set the origin, ratio
        Crop.of(source, destination)
                .asSquare()
                .start(ownerActivity, this);
    }

    private String getTakenImagePath(int requestCode, Intent data) {

        log("onActivityResult requestCode=" + requestCode + " data=" + data);
        String imagePath = null;

        // A gallery result without data yields null. A camera result uses capturedImagePath; if
        // that is null, the exception is caught in handleCoverPicture.
        if (requestCode == TaskUtils.IMAGE_FROM_GALLERY) {
            // if we are here, we are hearing back from the image gallery.
            if (data != null && data.getData() != null) {
                // the address of the image on the SD Card.
                Uri targetUri = data.getData();

                imagePath = FileUtils.getPath(ownerActivity, targetUri);
            }
        } else if (requestCode == TaskUtils.IMAGE_FROM_CAMERA) {
            imagePath = capturedImagePath.toString();
        }

        return imagePath;
    }

    private void uploadCoverPhotoToServer(String coverImagePath) {

        log("imageFilePath :" + coverImagePath);
        // A new task is made for each upload; the field keeps it so cancelRunningTask can stop it.
        uploadCoverTask = new UploadCoverPhotoTask(ownerActivity, coverImagePath);
        uploadCoverTask.execute();
    }

    private void uploadProfilePhotoToServer(String imageFilePath) {

        log("imageFilePath :" + imageFilePath);
        profilePhotoTask = new UploadProfilePhotoTask(ownerActivity, imageFilePath);
        profilePhotoTask.execute();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Start of the visible period timed in onPause.
        analytic_start_time = TaskUtils.getCurrentSystemTime();
    }

    @Override
    public void onPause() {
        // Uploads still running when the page goes to the background are cancelled.
        cancelRunningTask();

        // Converts the start time into a duration, which is reported only when positive.
        analytic_start_time = TaskUtils.getCurrentSystemTime() - analytic_start_time;
        if (analytic_start_time > 0)
            FcsAnalyticsTracker.reportTimingAnalytics("USER PROFILE FRAGMENT", "User Profile Page flow", analytic_start_time);

        super.onPause();
    }

    @Override
    public void onStop() {
        cancelRunningTask();

        super.onStop();
    }

    private void cancelRunningTask() {
        // Null tasks are skipped; cancel(true) asks for the running work to be interrupted.
        if (uploadCoverTask != null)
            uploadCoverTask.cancel(true);

        if (profilePhotoTask != null)
            profilePhotoTask.cancel(true);

    }

    /**
     * Uploads the cover image with the stored token. The server's JSON "result" field is compared
     * as the string "1" for success.
     */
    class UploadCoverPhotoTask extends CustomAsyncTask<String, Void, JSONObject> {

        Context mContext;
        String filePath;

        public UploadCoverPhotoTask(Context eventContext, String filepath) {
            super(eventContext);
            mContext = eventContext;
            filePath = filepath;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String token = UserPreferences.getToken(mContext);
            return ServerRequestHandler.uploadProfileBackground(token, filePath);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            try {
                log("onPostExecute cover photo upload = JSON " + json);
                // A null json throws and is caught below. Any other result is parsed as an int and
                // passed to the warning handler.
                if (json.getString("result").equals("1")) {
                    loadUserProfileFromServer();
                    Toast.makeText(mContext, ownerActivity.getString(R.string.toast_post_submit), Toast.LENGTH_LONG).show();
                } else {
                    ServerWarningResponseHandler.handleResult(mContext, json.getInt("result"));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uploads the profile picture; success is a result equal to FcsCommand.msg_ok.
     */
    class UploadProfilePhotoTask extends CustomAsyncTask<String, Void, UploadProfilePictureResponse> {

        Context mContext;
        String filePath;

        public UploadProfilePhotoTask(Context eventContext, String filepath) {
            super(eventContext);
            mContext = eventContext;
            filePath = filepath;
        }

        @Override
        protected UploadProfilePictureResponse doInBackground(String... params) {
            String token = UserPreferences.getToken(mContext);
            return ServerRequestHandler.uploadProfilePicure(token, filePath);
        }

        @Override
        protected void onPostExecute(UploadProfilePictureResponse response) {
            super.onPostExecute(response);

            try {
                log("onPostExecute Profile photo upload =" + response.getResult());
                // On success a toast is shown and the profile reloaded; a null response is caught
                // below.
                if (response.getResult() == FcsCommand.msg_ok) {
                    Toast.makeText(mContext, ownerActivity.getString(R.string.toast_post_submit), Toast.LENGTH_LONG).show();
                    loadUserProfileFromServer();
                } else {
                    ServerWarningResponseHandler.handleResult(mContext, response.getResult());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refreshFragmentView(Intent response) {

        // Only intents carrying the "profileLoaded" extra cause the cached profile to be re-read.
        if (isProfileLoaded(response)) {
            log("refresh fragment view for my profile");
            updateMePage(UserPreferences.LoggedInUserInfo.getUserProfile(ownerActivity));
        }
    }

    /**
     * Checks only that the extra is present; its value is ignored.
     */
    private boolean isProfileLoaded(Intent data) {

        if (data == null)
            return false;
        else if (data.hasExtra("profileLoaded"))
            return true;
        return false;
    }

    @Override
    public Bundle getBundleData() {
        // This screen supplies no bundle data.
        return null;
    }

    @Override
    public boolean isProfileAlreadySaved() {
        // Always reports the profile as not yet saved.
        return false;
    }


}
