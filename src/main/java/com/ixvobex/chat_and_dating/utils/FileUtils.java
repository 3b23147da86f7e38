package com.ixvobex.chat_and_dating.utils;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class FileUtils {

    /**
     * A file Uri gives its own path. Any other Uri (a gallery pick) is copied into the cache
     * directory and the copy's path is returned; null when it cannot be read.
     */
    public static String getPath(AppCompatActivity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }

        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return copy.getAbsolutePath();
    }

    /**
     * Guessed from the file name's extension, e.g. "image/jpeg"; "" when unknown.
     */
    public static String getMimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "" : type;
    }
}
