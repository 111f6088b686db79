package cn.priravex.utils;

import android.text.TextUtils;
import android.view.View;

/**
 * Image addresses sized for the view that shows them: images on the OSS image host get the
 * host's resize parameter, so only the needed width is downloaded. Local paths and other hosts
 * are returned unchanged.
 */
public class CommonImageUtil {
    private static final String OSS_HOST = "aliyuncs.com";
    private static final String RESIZE = "x-oss-process=image/resize,w_";

    public static String handleImagePath(View view, String path, int width) {
        return handleImagePath(view, path, width, true);
    }

    /**
     * @param keepRatio true: limit the width only; false: fill the view's height too (cropped)
     */
    public static String handleImagePath(View view, String path, int width, boolean keepRatio) {
        if (TextUtils.isEmpty(path) || !path.startsWith("http") || !path.contains(OSS_HOST)
                || path.contains("x-oss-process") || width <= 0) {
            return path;
        }
        StringBuilder url = new StringBuilder(path).append(path.contains("?") ? "&" : "?").append(RESIZE).append(width);
        if (!keepRatio && view != null && view.getHeight() > 0) {
            url.append(",h_").append(view.getHeight()).append(",m_fill");
        }
        return url.toString();
    }
}
