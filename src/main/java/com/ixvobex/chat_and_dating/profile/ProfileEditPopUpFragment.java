/*
 * A pop-up that lists four profile sections; clicking any of them opens the same profile edit
 * fragment. The stored update listener is passed on to that fragment. The edit fragment is
 * launched through ViewUtils with ownerActivity. When the view is created, the panel grows from
 * its top-left corner, its background fades in and a saturation property on this fragment runs
 * from 0 to 1. runExitAnimation reverses these steps and then calls the runnable it was given.
 */
package com.ixvobex.chat_and_dating.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvobex.chat_and_dating.R;
import com.ixvobex.chat_and_dating.common.FcsFragment;
import com.ixvobex.chat_and_dating.profile.commons.ProfileUpdateListener;
import com.ixvobex.chat_and_dating.profile.me.MeProfileEditFragment;
import com.ixvobex.chat_and_dating.utils.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Pop-up listing profile sections; choosing any of them opens the profile editing page
 */
public class ProfileEditPopUpFragment extends FcsFragment implements View.OnClickListener {

    /**
     * Set through setProfileUpdateListener and read when a section is clicked; it is null if never
     * set.
     */
    private ProfileUpdateListener profileUpdateListener;

    /**
     * The enter and exit animations, including their alpha and saturation animators, all run for
     * 200 ms.
     */
    public static final long ANIM_DURATION = 200;
    private LinearLayout popUpView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.profile_edit_popup_fragment, container, false);
        // Must be assigned before runEnterAnimation, which animates this view.
        popUpView = (LinearLayout) viewRoot.findViewById(R.id.popUpView);

        initiateViews(viewRoot);

        // Runs each time the view is created, so a recreated pop-up animates in again.
        runEnterAnimation();
        return viewRoot;
    }

    private void initiateViews(View viewRoot){
        RelativeLayout relativeLayoutName = (RelativeLayout)viewRoot
                .findViewById(R.id.relativeLayoutName);
        relativeLayoutName.setOnClickListener(this);

        RelativeLayout relativeLayoutInterests = (RelativeLayout) viewRoot
                .findViewById(R.id.relativeLayoutInterests);
        relativeLayoutInterests.setOnClickListener(this);

        RelativeLayout relativeLayoutAboutMe = (RelativeLayout)viewRoot
                .findViewById(R.id.relativeLayoutAboutMe);
        relativeLayoutAboutMe.setOnClickListener(this);

        RelativeLayout relativeLayoutInterestedIn= (RelativeLayout)viewRoot
                .findViewById(R.id.relativeLayoutInterestedIn);
        relativeLayoutInterestedIn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // All four section rows share this handler and the clicked view is not checked, so every
        // section opens the same page.
        openProfileEditingPage();
    }

    protected void openProfileEditingPage() {
        MeProfileEditFragment editFragment = new MeProfileEditFragment();
        // The listener is read at click time, so setting it after a click affects only later
        // clicks.
        editFragment.setProfileUpdateListener(profileUpdateListener);

        ViewUtils.launchFragmentKeepingInBackStackAndPopLauncherFragment(ownerActivity,
                editFragment);
    }

    public void setProfileUpdateListener(ProfileUpdateListener profileUpdateListener) {
        log("profile update listener "+profileUpdateListener);
        this.profileUpdateListener = profileUpdateListener;
    }

    private void runEnterAnimation() {
        // Set starting values properties for the "enter" animation
        ViewHelper.setPivotX(popUpView, 0);
        ViewHelper.setPivotY(popUpView, 0);

        // Animates to natural size and position; what the user sees depends on the scale and
        // offset the view holds when this runs.
        ViewPropertyAnimator.animate(popUpView)
                .setDuration(ANIM_DURATION)
                .scaleX(1)
                .scaleY(1)
                .translationX(0)
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator());
        // Fades the panel's background drawable from transparent (0) to opaque (255) through its
        // setAlpha.
        ObjectAnimator animAlpha = ObjectAnimator.ofInt(popUpView.getBackground(),
                "alpha", 0, 255);
        animAlpha.setDuration(ANIM_DURATION);
        animAlpha.start();


        // Drives a saturation property on this fragment from 0 to 1 through its setter, in
        // parallel with the scale and alpha animations.
        ObjectAnimator animSaturation = ObjectAnimator.ofFloat(this, "saturation", 0f, 1f);
        animSaturation.setDuration(ANIM_DURATION);
        animSaturation.start();
    }

    /**
     * endAction runs only from onAnimationEnd, not on cancel, and must not be null. The pop-up
     * shrinks back towards the top-left pivot that the enter animation grew it from.
     */
    public void runExitAnimation(final Runnable endAction) {
        // Shrinks the panel to zero scale toward the top-left pivot set by the enter animation.
        ViewPropertyAnimator.animate(popUpView)
                .setDuration(ANIM_DURATION)
                .scaleX(0)
                .scaleY(0)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        endAction.run();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });

        // Gives only an end value, so the alpha runs from the background's current alpha down to
        // 0.
        ObjectAnimator animAlpha = ObjectAnimator.ofInt(popUpView.getBackground(), "alpha", 0);
        animAlpha.setDuration(ANIM_DURATION);
        animAlpha.start();


        // Runs the saturation property back from 1 to 0, alongside the shrink.
        ObjectAnimator animSaturation = ObjectAnimator.ofFloat(this, "saturation", 1f, 0f);
        animSaturation.setDuration(ANIM_DURATION);
        animSaturation.start();
    }

}
