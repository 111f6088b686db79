package cn.priravex.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide image loading helpers.
 */
public class GlideUtils {

    /**
     * Loads url into the view with rounded corners of the given radius (px).
     */
    public static void inputCornerImg(String url, ImageView imageView, int radius) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, radius))))
                .into(imageView);
    }
}
