// Stand-in for android-crop (its start() takes no androidx Fragment): starts CropImageActivity, which
// crops the centre square of the source image into the output Uri.
package com.soundcloud.android.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class Crop {

    public static final int REQUEST_CROP = 4201;

    private final Uri source;
    private final Uri output;

    private Crop(Uri source, Uri output) {
        this.source = source;
        this.output = output;
    }

    public static Crop of(Uri source, Uri output) {
        return new Crop(source, output);
    }

    // The stand-in crops square only.
    public Crop asSquare() {
        return this;
    }

    public void start(Context context, Fragment fragment) {
        Intent intent = new Intent(context, CropImageActivity.class)
                .setData(source)
                .putExtra(MediaStore.EXTRA_OUTPUT, output);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
