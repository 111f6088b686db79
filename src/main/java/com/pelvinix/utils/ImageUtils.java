/*
 * Turns files into Base64 text without line breaks. bitmapToString first reads only the image's
 * size and picks a power-of-two subsample that brings the longer side to 1280 px or less. It then
 * decodes at that size and recompresses as JPEG at quality 80. encodeBase64File encodes the raw
 * bytes unchanged.
 */
package com.pelvinix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/** Base64 text of photos and recordings for the standard task SDK's pages. */
public class ImageUtils {

    /** The image file, scaled to at most 1280 px and JPEG-compressed, as Base64. */
    public static String bitmapToString(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a 4000×3000 photo: 4000 > 1280 and 2000 > 1280, but 1000 ≤ 1280, so sample is 4 and
        // the bitmap is about 1000×750. An unreadable file leaves the sizes at -1, so the loop
        // never runs.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new Exception("cannot decode " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The file's bytes as Base64. */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        // The buffer is sized from the file length up front; the loop below keeps reading until it
        // is full, because one read may return fewer bytes.
        byte[] buffer = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                // Reaching end of stream before the buffer fills stops the loop.
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
