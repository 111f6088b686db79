package cn.garrotro.brisavan.sport.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Reads a photo file, scaled down by powers of two so that neither side exceeds 1280 px. */
public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    public static Bitmap getBitmapByPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
