/*
 * Shows one full-screen tutorial image as a page of the tutorial pager. newInstance stores the
 * drawable id and page position in fields rather than in arguments. onSaveInstanceState and
 * onCreate carry the image id across recreation under KEY_CONTENT. onCreateView wraps the image in
 * a RelativeLayout that fills its parent.
 */
package com.ixvobex.chat_and_dating.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ixvobex.chat_and_dating.signup.LoginActivity;

public final class TutorialFragment extends Fragment {
    private static final String KEY_CONTENT = "TestFragment:Content";

    /**
     * Both values live only in fields; when the fragment is recreated, only mContent is brought
     * back from saved state.
     */
    public static TutorialFragment newInstance(int imageResourceId, int position) {
        TutorialFragment fragment = new TutorialFragment();
        fragment.mContent = imageResourceId;
        fragment.mPosition = position;
        return fragment;
    }

    /**
     * -1 marks a value not yet set by newInstance or by saved state.
     */
    private int mPosition = -1;
    private int mContent = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved id overrides the one given to newInstance, so the rebuilt fragment shows the
        // same image.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getInt(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(mContent);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // FIT_XY stretches the image to the view's exact size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        final RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        layout.setGravity(Gravity.FILL);

        layout.addView(imageView);

        switch (mPosition) {
            case 0:

                break;
            case 1:

                break;
            case 2:

                break;
            default:
                break;
        }


        return layout;
    }


    private void openLoginPage() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate when the fragment is recreated.
        outState.putInt(KEY_CONTENT, mContent);

    }
}
