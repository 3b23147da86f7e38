// Stand-in for android-crop's crop screen: writes the centre square of the source image to the
// output Uri as JPEG and returns RESULT_OK with that Uri (RESULT_CANCELED if it can't).
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = Crop.getOutput(getIntent());
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
                image = BitmapFactory.decodeStream(in);
            }
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
