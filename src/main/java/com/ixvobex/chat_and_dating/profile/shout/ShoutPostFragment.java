/*
 * Builds the shared shout screen: a text field, an image slot with a delete button, and an action
 * bar title from the subclass. Subclasses supply getBundleData, getTitle, setFragmentName and the
 * save action; onCreateView calls getBundleData first and then lets saved instance state override
 * those values. An image is chosen through a camera or gallery context menu after a permission
 * check, compressed in onActivityResult, rejected over 1 MB, then shown; imageFilePath holds the
 * new local file while shoutImages holds the existing image. onSaveInstanceState and
 * setSaveInstanceData carry these fields across recreation.
 */
package com.ixvobex.chat_and_dating.profile.shout;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.dialogbox.FcsAlertDialog;
import com.ixvobex.chat_and_dating.proportionalimageviewer.FcsImageLoader;
import com.ixvobex.chat_and_dating.utils.ImageCompresser;
import com.ixvobex.chat_and_dating.utils.TaskUtils;
import com.ixvobex.chat_and_dating.utils.ViewUtils;

import java.io.File;

/**
 * Edit and add shout will have similar contents. So, just put reusable code in this base class
 */
public abstract class ShoutPostFragment extends FcsFragment {

    protected EditText etShoutText;
    private ImageView ivShoutImage;
    protected ImageButton imageDeleteButton;
    /**
     * True once a picked image was compressed and shown; the delete button clears it.
     */
    protected boolean isImageSelected;
    protected long shoutId;
    protected String shoutText;
    /**
     * Existing image location from arguments, loaded through imageLoader after the first layout;
     * null after delete.
     */
    protected String shoutImages;
    /**
     * File the camera was asked to write to; onActivityResult compresses it for a camera result.
     */
    private File capturedImagePath;
    /**
     * Path of the compressed new image, or null when none was picked, it was too large, or it was
     * deleted.
     */
    protected String imageFilePath;
    private FcsImageLoader imageLoader;

    protected final int CONTEXT_MENU_CAMERA = 1;
    protected final int CONTEXT_MENU_GALLERY = 2;

    private String TAG = ShoutPostFragment.class.getName();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        log("on create view");
		// Arguments are read before saved state, so setSaveInstanceData below overwrites them
		// after recreation.
		getBundleData();
        imageLoader = new FcsImageLoader();
        View view = inflater.inflate(R.layout.fragment_post_shout, null);

        if (savedInstanceState != null) {
            setSaveInstanceData(savedInstanceState);
        }
        etShoutText = (EditText) view.findViewById(R.id.etShoutText);
        // Text is set only when non-empty, so an empty value leaves the field as inflated.
        if (TaskUtils.isNotEmpty(shoutText))
            etShoutText.setText(shoutText);

        ivShoutImage = (ImageView) view.findViewById(R.id.ivShoutImage);
        // Subclasses may override this to disable picking; it must run after ivShoutImage is
        // found.
        registerClickListenerToShoutImageView();
        setImageToShoutImageView();

        imageDeleteButton = (ImageButton) view.findViewById(R.id.ibShoutImageDelete);
        imageDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing all four image fields makes later saves see no image, new or existing.
                isImageSelected = false;
                capturedImagePath = null;
                imageFilePath = null;
                shoutImages = null;
                imageDeleteButton.setVisibility(View.INVISIBLE);
                // Restores the placeholder as a 70 by 70 pixel view centred in its parent, undoing
                // the match-parent size used for a real image.
                RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(70,70);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                ivShoutImage.setLayoutParams(lp);
                ivShoutImage.setImageResource(R.drawable.add_picture);
            }
        });

        TaskUtils.isEmpty(shoutImages);

        setUpActionBar();
        setFragmentName();
        return view;
    }

    /**
     * Keys match onSaveInstanceState; capturedImagePath is rebuilt only when it was saved, so a
     * camera result arriving after recreation still finds its file.
     */
    private void setSaveInstanceData(Bundle data) {
        log("Shout Add: setSaveInstanceData");
        shoutId = data.getLong("shoutId");
        shoutText = data.getString("shoutText");
        shoutImages = data.getString("shoutImages");
        isImageSelected = data.getBoolean("isImageSelected");
        imageFilePath = data.getString("imageFilePath");

        if (data.containsKey("capturedImagePath")) {
            capturedImagePath = new File(data.getString("capturedImagePath"));
        }
    }

    protected void registerClickListenerToShoutImageView() {
        ivShoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registers for the context menu on the first tap, then opens the menu built in
                // onCreateContextMenu.
                registerForContextMenu(view);
                ownerActivity.openContextMenu(view);
            }
        });
    }

    private void setImageToShoutImageView() {
        // The load waits for the first layout pass, and the listener removes itself, so it runs
        // once per created view.
        ivShoutImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!TaskUtils.isEmpty(shoutImages)) {
                    // The view is made match-parent before loading so the image fills the slot
                    // instead of the placeholder size.
                    setLayoutParamsToMatchParent();
                    imageLoader.displayImage(ownerActivity, shoutImages, ivShoutImage);
                }
                ivShoutImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public abstract String getTitle();

    public abstract void getBundleData();

    public String getShoutText() {
        // Reads the field afresh on each call and passes it through
        // TaskUtils.addSpaceBeforeNewLine, so callers always get the current edit.
        return TaskUtils.addSpaceBeforeNewLine(etShoutText.getText().toString());
    }

    private void setUpActionBar() {
        // Enables the subclasses' onCreateOptionsMenu and onOptionsItemSelected; the title comes
        // from the subclass.
        setHasOptionsMenu(true);
        ownerActivity.getSupportActionBar().setTitle(getTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Cancelled or failed picks leave the current state untouched.
        if (resultCode != Activity.RESULT_OK) return;
        // The old image is cleared before the request is checked, so a gallery result without data
        // leaves the slot empty.
        ivShoutImage.setImageResource(0);
        ivShoutImage.setImageDrawable(null);
        ivShoutImage.invalidate();
        switch(requestCode) {
            case TaskUtils.IMAGE_FROM_GALLERY:
                if (imageReturnedIntent == null || imageReturnedIntent.getData() == null) break;

                Uri imageUri = imageReturnedIntent.getData();
                Log.d(TAG, "image uri " + imageUri);
                try {
                    // On a compression error the method returns, and imageFilePath keeps its
                    // previous value.
                    imageFilePath = ImageCompresser.compressImage(ownerActivity, imageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (TaskUtils.isEmpty(imageFilePath)) {
                    Toast.makeText(ownerActivity, getString(R.string.toast_select_image), Toast.LENGTH_SHORT).show();
                    return;
                }

                long imageFileSize = new File(imageFilePath).length();
                Log.d(TAG, " image size " + imageFileSize + " format " + TaskUtils.humanReadableByteCount(imageFileSize, true));
                // For example, a 1,500,000-byte compressed file exceeds 1 MB in either unit and
                // triggers the alert, which also nulls imageFilePath so the file is not used on
                // save.
                if (TaskUtils.isMoreThanMB(imageFileSize, 1, false)) {
                    alertOnLargeImageSelection();
                    return;
                }

                // Only an accepted image reaches this point: the slot grows to match parent, shows
                // the file, and the delete button appears.
                setLayoutParamsToMatchParent();
                ViewUtils.setImageToImageView(ownerActivity, ivShoutImage, imageFilePath);
                isImageSelected = true;
                imageDeleteButton.setVisibility(View.VISIBLE);

                break;

            case TaskUtils.IMAGE_FROM_CAMERA:
                try {
                    // capturedImagePath is set when the camera was launched or restored from saved
                    // state; if it is null, the NullPointerException is caught here and the result
                    // is ignored.
                    imageFilePath = ImageCompresser.compressImage(ownerActivity, capturedImagePath.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (TaskUtils.isEmpty(imageFilePath)) {
                    Toast.makeText(ownerActivity, getString(R.string.toast_select_image), Toast.LENGTH_SHORT).show();
                    return;
                }

                long imageSize = new File(imageFilePath).length();
                Log.d(TAG, " image size " + imageSize + " format " + TaskUtils.humanReadableByteCount(imageSize, true));
                // Same 1 MB rule as the gallery branch.
                if (TaskUtils.isMoreThanMB(imageSize, 1, false)) {
                    alertOnLargeImageSelection();
                    return;
                }
                setLayoutParamsToMatchParent();
                ViewUtils.setImageToImageView(ownerActivity, ivShoutImage, imageFilePath);
                isImageSelected = true;
                imageDeleteButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setLayoutParamsToMatchParent() {
        RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ivShoutImage.setLayoutParams(lp);
    }

    private void alertOnLargeImageSelection() {
        FcsAlertDialog fcsAlertDialog = new FcsAlertDialog(ownerActivity, getString(R.string.toast_select_image_1mb));
        fcsAlertDialog.show();

        // With the path cleared after the alert no image is selected; the slot was already emptied
        // in onActivityResult.
        imageFilePath = null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(getString(R.string.select_image));
        // These are menu item ids, not the activity request codes the two take methods use.
        menu.add(0, CONTEXT_MENU_CAMERA, 0, getString(R.string.take_photo));
        menu.add(0, CONTEXT_MENU_GALLERY, 0, getString(R.string.chose_gallery_photo));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item ids 1 and 2 pick the source; any other item goes straight to the superclass.
        switch (item.getItemId()) {
            case CONTEXT_MENU_CAMERA:
                takeImageFromCamera();
                break;
            case CONTEXT_MENU_GALLERY:
                takeImageFromGallery();
                break;
        }

        return super.onContextItemSelected(item);
    }

    private void takeImageFromCamera() {
        // Code 4 is checked first; without it TaskUtils.checkAndApplyPermission is asked to
        // request it, and no camera starts on this tap.
        if (isPermissionAllowed(4)) {
            // Keeps the file the camera will write so onActivityResult can compress it.
            capturedImagePath = ViewUtils.takeImageFromCamera(ShoutPostFragment.this, TaskUtils.IMAGE_FROM_CAMERA);
        } else {
            TaskUtils.checkAndApplyPermission(ownerActivity, 4);
        }
    }

    private void takeImageFromGallery() {
        // Code 1 gates the gallery the same way.
        if (isPermissionAllowed(1)) {
            ViewUtils.takeImageFromGallery(ShoutPostFragment.this, getString(R.string.select_image), TaskUtils.IMAGE_FROM_GALLERY);
        } else {
            TaskUtils.checkAndApplyPermission(ownerActivity, 1);
        }
    }

    /**
     * Check if permission is allowed
     * @param permissionCode The permission code for READ_EXTERNAL_STORAGE, CAMERA
     * @return True if permission is allowed, otherwise false.
     */
    private boolean isPermissionAllowed(int permissionCode) {
        return TaskUtils.isPermissionAllowed(ownerActivity, permissionCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("shoutId", shoutId);
        // shoutText here is the value from arguments or earlier state, not the field's current
        // text.
        outState.putString("shoutText", shoutText );
        outState.putString("shoutImages", shoutImages);
        outState.putString("imageFilePath", imageFilePath );
        // Only a non-null path is written, matching the containsKey check in setSaveInstanceData.
        if (capturedImagePath != null) {
            outState.putString("capturedImagePath", capturedImagePath.getAbsolutePath());
        }
        outState.putBoolean("isImageSelected", isImageSelected);
        log("Shout Add: onSaveInstanceState");
    }

    public abstract void setFragmentName();
}
