package com.ixvobex.chat_and_dating.proportionalimageviewer;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Sets up, once per process, the Picasso instance (with its memory and disk cache) that every
 * image load of the app goes through.
 */
public class FcsCacheManager {

    private static FcsCacheManager instance;
    private boolean initialized;

    private FcsCacheManager() {
    }

    public static synchronized FcsCacheManager getInstance() {
        if (instance == null) {
            instance = new FcsCacheManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext()).build());
        } catch (IllegalStateException e) {
            // Picasso.get() already built the instance from its own provider
        }
    }
}
