/*
 * Supplies the pages of a ViewPager tip walkthrough in one of two modes chosen by is_photo_tips.
 * Photo tips show seven pages from item_profile_love_guru. The other mode shows eight:
 * item_chat_tips_page as page 0, then the same seven tip pages shifted by one. instantiateItem
 * inflates each page, makes this adapter the click listener of its buttons and fills its image and
 * texts through set_items_to_the_view. onClick forwards presses to the hosting Context, cast to
 * OnProfileLoveGuruButtonClickedListener in the constructor, and passes along the mode.
 */
package com.ixvobex.chat_and_dating.profileloveguru;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvobex.chat_and_dating.R;

public class ProfileLoveGuruPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * Set by the constructor and fixed afterwards; it decides page count and layouts, and every
     * callback receives it.
     */
    private boolean is_photo_tips = true;
    //Declare the interface
    OnProfileLoveGuruButtonClickedListener mCallback;
    /**
     * Each method receives the adapter's mode flag, so one host can tell which walkthrough the
     * press came from.
     */
    public interface OnProfileLoveGuruButtonClickedListener {
        public void OnProfileLoveGuruCancelButtonClicked(boolean is_photo_tips);
        public void OnProfileLoveGuruNextButtonClicked(boolean is_photo_tips);
        public void OnProfileLoveGuruUploadProfilePictureButtonClicked(boolean is_photo_tips);
        public void OnProfileLoveGuruPreviousButtonClicked(boolean is_photo_tips);
    }

    public ProfileLoveGuruPagerAdapter(Context context, boolean is_photo_tips1) {
        mContext = context;
        is_photo_tips = is_photo_tips1;
        try {
            // A Context that does not implement the interface throws ClassCastException, which is
            // caught and printed.
            mCallback = (OnProfileLoveGuruButtonClickedListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        ViewGroup layout;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // In chat mode only page 0 uses the intro layout, and pages 1 to 7 reuse the tip layout.
        if (is_photo_tips) {
            layout = (ViewGroup) inflater.inflate(R.layout.item_profile_love_guru, collection, false);
            initialize_view(layout, position);

        } else {
            if (position == 0) {
                layout = (ViewGroup) inflater.inflate(R.layout.item_chat_tips_page, collection, false);
            }
            else {
                layout = (ViewGroup) inflater.inflate(R.layout.item_profile_love_guru, collection, false);
            }

            initialize_view_for_chat_tips(layout, position);
        }

        // The page is added to the container and returned as its own key; isViewFromObject
        // compares by identity and destroyItem removes that same view.
        collection.addView(layout);

        return layout;


    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Chat mode has one more page than photo mode because of the intro page: 1 + 7 tip pages =
        // 8.
        if (is_photo_tips) {
            return 7;
        } else {
            return 8;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Wires and arranges one photo-tip page; position runs from 0 to 6.
     */
    private void initialize_view(ViewGroup view, int position) {

        final ImageButton ib_cancel = (ImageButton) view.findViewById(R.id.ib_cancel);
        ib_cancel.setOnClickListener(this);
        final Button btn_not_now = (Button) view.findViewById(R.id.btn_not_now);
        btn_not_now.setOnClickListener(this);

        final Button btn_next = (Button) view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        final Button btn_upload_pp = (Button) view.findViewById(R.id.btn_upload_pp);
        btn_upload_pp.setOnClickListener(this);

        final ImageButton ib_next = (ImageButton) view.findViewById(R.id.ib_next);
        ib_next.setOnClickListener(this);

        final ImageButton ib_previous = (ImageButton) view.findViewById(R.id.ib_previous);
        ib_previous.setOnClickListener(this);

        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final ImageView iv_main_img = (ImageView) view.findViewById(R.id.iv_main_img);
        final TextView tv_description = (TextView) view.findViewById(R.id.tv_description);

        // The first page hides both the image and the previous button, and every later page shows
        // them.
        if (position == 0) {
            iv_main_img.setVisibility(View.GONE);
            ib_previous.setVisibility(View.GONE);
        } else {
            iv_main_img.setVisibility(View.VISIBLE);
            ib_previous.setVisibility(View.VISIBLE);
        }

        // Page 6 is the last of seven, so it swaps the next controls for upload and not-now;
        // ib_cancel stays GONE in both branches.
        if (position < 6) {
            btn_next.setVisibility(View.VISIBLE);
            btn_upload_pp.setVisibility(View.GONE);
            btn_not_now.setVisibility(View.GONE);

            ib_next.setVisibility(View.VISIBLE);
            ib_cancel.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.GONE);
            btn_upload_pp.setVisibility(View.VISIBLE);
            btn_not_now.setVisibility(View.VISIBLE);

            ib_next.setVisibility(View.GONE);
            ib_cancel.setVisibility(View.GONE);
        }

        // In photo mode the page position is the tip index itself.
        set_items_to_the_view(iv_main_img, tv_title, tv_description, position);

    }

    /**
     * Wires and arranges one chat-mode page; position_temp runs from 0 to 7.
     */
    private void initialize_view_for_chat_tips(ViewGroup view, int position_temp) {

        // The intro page is wired for next only, and it gets no texts or image from
        // set_items_to_the_view.
        if (position_temp == 0) {
            final Button btn_chat_tips_page_next = (Button) view.findViewById(R.id.btn_next);
            btn_chat_tips_page_next.setOnClickListener(this);
            final ImageButton ib_chat_tips_page_next = (ImageButton) view.findViewById(R.id.ib_next);
            ib_chat_tips_page_next.setOnClickListener(this);
        } else {
            final ImageButton ib_cancel = (ImageButton) view.findViewById(R.id.ib_cancel);
            ib_cancel.setOnClickListener(this);
            final Button btn_not_now = (Button) view.findViewById(R.id.btn_not_now);
            btn_not_now.setOnClickListener(this);

            final Button btn_next = (Button) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(this);
            final Button btn_upload_pp = (Button) view.findViewById(R.id.btn_upload_pp);
            btn_upload_pp.setOnClickListener(this);

            final ImageButton ib_next = (ImageButton) view.findViewById(R.id.ib_next);
            ib_next.setOnClickListener(this);

            final ImageButton ib_previous = (ImageButton) view.findViewById(R.id.ib_previous);
            ib_previous.setOnClickListener(this);

            final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            final ImageView iv_main_img = (ImageView) view.findViewById(R.id.iv_main_img);
            final TextView tv_description = (TextView) view.findViewById(R.id.tv_description);

            // Page 1 shows tip index 0, which has no image; ib_previous keeps the visibility set
            // in the layout there.
            if (position_temp == 1) {
                iv_main_img.setVisibility(View.GONE);
            } else {
                iv_main_img.setVisibility(View.VISIBLE);
                ib_previous.setVisibility(View.VISIBLE);
            }

            // Page 7 is the last of eight, so it shows upload and not-now instead of next, for
            // example page 7 maps to tip index 6.
            if (position_temp < 7) {
                btn_next.setVisibility(View.VISIBLE);
                btn_upload_pp.setVisibility(View.GONE);
                btn_not_now.setVisibility(View.GONE);

                ib_next.setVisibility(View.VISIBLE);
                ib_cancel.setVisibility(View.GONE);
            } else {
                btn_next.setVisibility(View.GONE);
                btn_upload_pp.setVisibility(View.VISIBLE);
                btn_not_now.setVisibility(View.VISIBLE);

                ib_next.setVisibility(View.GONE);
                ib_cancel.setVisibility(View.GONE);
            }

            // Page 0 is the chat tips intro page, so the tip items are shifted by one
            set_items_to_the_view(iv_main_img, tv_title, tv_description, position_temp-1);
        }



    }

    /**
     * Fills a tip page from a fixed table of string, drawable and color resources. Index 0 is a
     * text-only intro with a 16sp title and no image. Indexes 1 to 3 share title_2 with the
     * not-attractive color. Indexes 4 to 6 share title_3 with the attractive color. Any other
     * index only gets the 20sp title size.
     */
    private void set_items_to_the_view(ImageView iv_main_img, TextView tv_title, TextView tv_description, int position) {
        if (position == 0) {
            tv_description.setText(R.string.loveguru_pp_description_1);
            tv_title.setText(R.string.loveguru_pp_title_1);
            tv_title.setTextSize(16.0f);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.loveguru_pp_1st_title_color));
        } else {
            // The size is set before the index checks so that every non-intro index gets 20sp,
            // including ones that match no branch.
            tv_title.setTextSize(20.0f);
            if (position == 1) {
                iv_main_img.setImageResource(R.drawable.photo_1);
                tv_description.setText(R.string.loveguru_pp_description_2);
                tv_title.setText(R.string.loveguru_pp_title_2);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.loveguru_pp_not_attractive_color));
            } else if (position == 2) {
                iv_main_img.setImageResource(R.drawable.photo_2);
                tv_description.setText(R.string.loveguru_pp_description_3);
                tv_title.setText(R.string.loveguru_pp_title_2);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.loveguru_pp_not_attractive_color));
            } else if (position == 3) {
                iv_main_img.setImageResource(R.drawable.photo_3);
                tv_description.setText(R.string.loveguru_pp_description_4);
                tv_title.setText(R.string.loveguru_pp_title_2);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.loveguru_pp_not_attractive_color));
            } else if (position == 4) {
                iv_main_img.setImageResource(R.drawable.photo_4);
                tv_description.setText(R.string.loveguru_pp_description_5);
                tv_title.setText(R.string.loveguru_pp_title_3);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.loveguru_pp_attractive_color));
            } else if (position == 5) {
                iv_main_img.setImageResource(R.drawable.photo_5);
                tv_description.setText(R.string.loveguru_pp_description_6);
                tv_title.setText(R.string.loveguru_pp_title_3);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.loveguru_pp_attractive_color));
            } else if (position == 6) {
                iv_main_img.setImageResource(R.drawable.photo_6);
                tv_description.setText(R.string.loveguru_pp_description_7);
                tv_title.setText(R.string.loveguru_pp_title_3);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.loveguru_pp_attractive_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Presses are dropped when no listener was cast in the constructor.
        if (mCallback != null) {
            int id = v.getId();
            // Both the image cancel button and the not-now button report a cancel, and both next
            // buttons report next.
            if (id == R.id.ib_cancel || id == R.id.btn_not_now) {
                mCallback.OnProfileLoveGuruCancelButtonClicked(is_photo_tips);
            } else if (id == R.id.btn_next || id == R.id.ib_next) {
                mCallback.OnProfileLoveGuruNextButtonClicked(is_photo_tips);
            } else if (id == R.id.ib_previous) {
                mCallback.OnProfileLoveGuruPreviousButtonClicked(is_photo_tips);
            } else if (id == R.id.btn_upload_pp) {
                mCallback.OnProfileLoveGuruUploadProfilePictureButtonClicked(is_photo_tips);
            }
        }
    }
}
