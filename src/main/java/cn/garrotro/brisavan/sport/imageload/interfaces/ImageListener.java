/*
 * Callback interface that receives either a Bitmap with its cache key, angle, format, width and
 * height, or the error that stopped it.
 */
package cn.garrotro.brisavan.sport.imageload.interfaces;

import android.graphics.Bitmap;

/**
 * 获取图片
 */
public interface ImageListener {
    void onSuccess(String cacheKey, int angle, int format, Bitmap map, int width, int height);
    void onFail(Throwable t);
}
