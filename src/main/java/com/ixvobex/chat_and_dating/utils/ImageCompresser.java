/*
 * Both compressImage overloads first read only the image size. They pick a power-of-two sample
 * size and decode the reduced bitmap. save then scales it exactly to MAX_SIDE and writes a JPEG at
 * quality 80 under files/images.
 */
package com.ixvobex.chat_and_dating.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Scales a picked or captured image down to at most MAX_SIDE pixels on its longer side and saves
 * it as a JPEG in the app's files, ready for upload. Returns the new file's path, or null when the
 * image cannot be read.
 */
public class ImageCompresser {

    private static final int MAX_SIDE = 1024;
    private static final int JPEG_QUALITY = 80;

    public static String compressImage(AppCompatActivity activity, String imagePath) {
        if (TaskUtils.isEmpty(imagePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels; it only fills outWidth and outHeight for
        // getSampleSize.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = getSampleSize(options);
        options.inJustDecodeBounds = false;
        return save(activity, BitmapFactory.decodeFile(imagePath, options));
    }

    public static String compressImage(AppCompatActivity activity, Uri imageUri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(imageUri)) {
                // The first decode consumes the stream, so the Uri is opened again for the real
                // decode.
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = getSampleSize(options);
            options.inJustDecodeBounds = false;
            try (InputStream in = activity.getContentResolver().openInputStream(imageUri)) {
                return save(activity, BitmapFactory.decodeStream(in, null, options));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int getSampleSize(BitmapFactory.Options options) {
        int sampleSize = 1;
        // Doubles only while the halved size stays at least MAX_SIDE. For example, a 4000 px side:
        // 4000/2=2000 gives 2, then 4000/4=1000 < 1024 stops, leaving about 2000 px for save to
        // shrink. The decoded image is therefore never smaller than MAX_SIDE when it started
        // larger.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static String save(AppCompatActivity activity, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Only shrinks: 2000×1500 gives scale 0.512 and becomes 1024×768, while smaller images
        // keep their size.
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(activity.getFilesDir(), "images");
        dir.mkdirs();
        // The name comes from the current time in milliseconds.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
