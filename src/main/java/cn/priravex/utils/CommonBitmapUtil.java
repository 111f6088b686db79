package cn.priravex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads photos from files, scaled down so the longer side stays within MAX_SIDE pixels.
 */
public class CommonBitmapUtil {
    private static final int MAX_SIDE = 1280;

    /** null when the file is missing or not an image. */
    public static Bitmap getBitmapByPath(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
