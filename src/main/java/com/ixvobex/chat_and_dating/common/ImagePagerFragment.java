/*
 * newInstance packs the picture paths, the starting index and the thumbnail's screen position and
 * size into the arguments. onCreateView sets up a ViewPager over those paths at that index. Just
 * before the first draw, it moves and shrinks the whole view onto the thumbnail, then animates it
 * back to its own place and size over 300 ms.
 */
package com.ixvobex.chat_and_dating.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvobex.chat_and_dating.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer for pictures, opened over the current page. It grows out of the tapped
 * thumbnail (its screen position and size) and swipes between the given pictures; a tap closes it.
 */
public class ImagePagerFragment extends Fragment {

    /**
     * startPos holds the thumbnail's x and y on screen, as getLocationOnScreen gives them, and
     * width and height are its size in pixels. The paths are copied into an ArrayList because that
     * is the type the Bundle stores.
     */
    public static ImagePagerFragment newInstance(List<String> paths, int position, int[] startPos, int width, int height) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("paths", new ArrayList<>(paths));
        args.putInt("position", position);
        args.putIntArray("startPos", startPos);
        args.putInt("width", width);
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_image_pager, container, false);
        final Bundle args = getArguments();
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.imagePager);
        viewPager.setAdapter(new PhotoPagerAdapter(getActivity(), args.getStringArrayList("paths")));
        viewPager.setCurrentItem(args.getInt("position"));
        // By pre-draw time the view has been laid out, so its size and screen position are real.
        // The listener removes itself first so the animation is set up only once.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] viewPos = new int[2];
                view.getLocationOnScreen(viewPos);
                int[] startPos = args.getIntArray("startPos");
                // With the pivot at the top-left corner, scaling keeps that corner at the
                // translated point, which is the thumbnail's corner.
                view.setPivotX(0);
                view.setPivotY(0);
                view.setTranslationX(startPos[0] - viewPos[0]);
                view.setTranslationY(startPos[1] - viewPos[1]);
                // Scale is thumbnail size over view size. A 270-pixel-wide thumbnail over a
                // 1080-pixel view gives 0.25. Math.max keeps a zero-sized view from dividing by
                // zero.
                view.setScaleX((float) args.getInt("width") / Math.max(view.getWidth(), 1));
                view.setScaleY((float) args.getInt("height") / Math.max(view.getHeight(), 1));
                view.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(300);
                // Returning true lets this frame draw, already at the thumbnail's place and size.
                return true;
            }
        });
        return view;
    }
}
