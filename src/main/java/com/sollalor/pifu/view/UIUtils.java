/*
 * Writes a bitmap into the pictures collection as a PNG named by the current time in milliseconds,
 * and returns SAVED or FAILED. saveImageToGallery inserts a MediaStore row with a relative path
 * and streams the image into it. saveBitmap writes a file into the public pictures folder and then
 * asks the media scanner to index it. Neither method checks the API level, so the caller picks the
 * route.
 */
package com.sollalor.pifu.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UIUtils {
    /** returned when the image was saved */
    public static final int SAVED = 2;
    public static final int FAILED = -1;

    /**
     * Saves the image to the gallery through MediaStore (API 29 and up).
     */
    public static int saveImageToGallery(Bitmap bitmap, Context context) {
        ContentValues values = new ContentValues();
        // Millisecond names keep two saves apart unless both happen in the same millisecond.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri means no row was made, so nothing has been written and FAILED is returned.
        if (uri == null) {
            return FAILED;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // try-with-resources closes the stream on every path. A null stream or a false from
            // compress both give FAILED, and an IOException also gives FAILED.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? SAVED : FAILED;
        } catch (IOException e) {
            return FAILED;
        }
    }

    /**
     * Saves the image to the public pictures folder and tells the gallery (before API 29).
     */
    public static int saveBitmap(Bitmap bitmap, Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, System.currentTimeMillis() + ".png");
        // The folder is created only when absent. If that fails, FAILED is returned before any
        // file is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return FAILED;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returning from inside the try still closes the stream first.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return FAILED;
            }
        } catch (IOException e) {
            return FAILED;
        }
        // The broadcast is sent only after the stream has closed, so the scanner indexes the
        // finished file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return SAVED;
    }
}
