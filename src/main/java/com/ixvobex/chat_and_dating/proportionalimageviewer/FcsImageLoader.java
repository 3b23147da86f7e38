package com.ixvobex.chat_and_dating.proportionalimageviewer;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Loads a picture into an ImageView with Picasso. The path is either a server picture link or a
 * local file path (an own picture not yet uploaded).
 */
public class FcsImageLoader {

    public void displayImage(Activity activity, String path, ImageView imageView) {
        load(path).into(imageView);
    }

    /**
     * The progress bar shows while the picture loads.
     */
    public void displayImage(Activity activity, String path, ImageView imageView, final ProgressBar progressBar) {
        progressBar.setVisibility(isEmpty(path) ? View.GONE : View.VISIBLE);
        load(path).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An empty path loads nothing and clears the view.
     */
    public static RequestCreator load(String path) {
        if (isEmpty(path)) {
            return Picasso.get().load((String) null);
        }
        if (path.startsWith("/")) {
            return Picasso.get().load(new File(path));
        }
        return Picasso.get().load(path);
    }

    private static boolean isEmpty(String path) {
        return path == null || path.trim().isEmpty();
    }
}
