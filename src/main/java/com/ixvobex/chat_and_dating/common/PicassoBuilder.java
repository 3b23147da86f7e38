package com.ixvobex.chat_and_dating.common;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoBuilder {

    private static Picasso picassoBuilder;

    private PicassoBuilder() {
    }

    public static Picasso getInstance(Context context) {
        if (picassoBuilder == null) {
            createPicassoBuilder(context);
        }
        return picassoBuilder;
    }

    private static void createPicassoBuilder(Context context) {
    }
}
