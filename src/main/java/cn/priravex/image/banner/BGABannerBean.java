/*
 * Describes one banner image: a path string and a type code that BGABASEBanner uses to choose how
 * to load it, plus a scale flag and scale type. The type defaults to remote HTTP.
 */
package cn.priravex.image.banner;

import android.widget.ImageView;

public class BGABannerBean {
    /**
     * 远程路径类型
     */
    public static final int IMG_PATH_TYPE_HTTP = 0;

    /**
     * 本地资源类型
     */
    public static final int IMG_PATH_TYPE_RES = 1;

    /**
     * 手机sd卡的文件路径类型
     */
    public static final int IMG_PATH_TYPE_FILE = 2;

    /**
     * asset 资源路径类型
     */
    public static final int IMG_PATH_TYPE_ASSET = 3;

    private int imgPathType = IMG_PATH_TYPE_HTTP;
    /**
     * For IMG_PATH_TYPE_RES this must hold a numeric resource id, because the banner parses it
     * with Integer.parseInt.
     */
    private String imgPath;
    private boolean isSupportScale = false;
    /**
     * Null until set.
     */
    private ImageView.ScaleType scaleType = null;
    public int getImgPathType() {
        return imgPathType;
    }

    public void setImgPathType(int imgPathType) {
        this.imgPathType = imgPathType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }



    public boolean isSupportScale() {
        return isSupportScale;
    }

    public void setIsSupportScale(boolean isSupportScale) {
        this.isSupportScale = isSupportScale;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

}
