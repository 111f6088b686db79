/*
 * Stateless static helpers. The thumbnail code decodes in two passes, first the size only and then
 * the pixels at a power-of-two subsample, before a final exact scale.
 */
package cn.priravex.social;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.priravex.utils.CommonNetUtil;

/**
 * Helpers of the share code: installed share clients, screen size, thumbnails, network.
 */
public class SocialUtils {

    /** true when the app with this package name is installed. */
    public static boolean isClientAvailable(Context context, String packageName) {
        try {
            // A flags value of 0 asks for no extra package details; only whether the lookup throws
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The image file scaled down to fit within width x height (null when it can't be read). */
    public static Bitmap ratio(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // A missing or undecodable file leaves a non-positive size, so null is returned before any
        // pixels are decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while halving again still keeps both sides at or above the target.
        // For 4000x3000 and a 500x500 target the sample goes 1, 2, 4 and stops there, because
        // 3000/8 = 375 < 500.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // A non-positive target skips the loop, so the image is returned at full size.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Continuing the example, the 1000x750 decode gives a scale of min(500/1000, 500/750) =
        // 0.5, which yields 500x375. The scale is capped at 1, so images are never enlarged.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least 1 pixel when the scale is tiny.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    public static boolean chackNetStatus(Context context) {
        return CommonNetUtil.checkNetStatus(context);
    }
}
