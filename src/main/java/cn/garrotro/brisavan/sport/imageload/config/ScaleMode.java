package cn.garrotro.brisavan.sport.imageload.config;

/**
 * 设置图片缩放模式
 *
 */

public interface ScaleMode {

    /**
     * CENTER_INSIDE模式等比例缩放图片，
     * 宽或高等于或小于 ImageView 的宽或高。
     */
    public static final int CENTER_INSIDE = 8;

    /**
     * CENTER_CROP模式等比例缩放图片，直到图片的长和宽都大于或等于ImageView 的宽和高。
     * 然后截取 ImageView 大小的图片部分
     */
    public static final int CENTER_CROP = 1;

    /**
     * FIT_XY模式不按比例缩放图片，严格把图片塞满 ImageView
     */
    public static final int FIT_XY = 2;

    /**
     * CENTER模式居中显示，按原图大小居中显示，不进行缩放
     */
    public static final int CENTER = 3;

    /**
     * FIT_CENTER模式保持图片的长宽比，按比例缩放图片，直到图片的宽和高都塞
     * 入ImageView 中,而且居中显示
     */
    public static final int FIT_CENTER = 5;

    /**
     * FIT_START模式保持图片的长宽比，按比例缩放图片，直到图片的宽和高都塞
     * 入ImageView 中,而且显示在左上角
     */
    public static final int FIT_START = 6;

    /**
     * FIT_END模式保持图片的长宽比，按比例缩放图片，直到图片的宽和高都塞
     * 入ImageView 中,而且显示在右下角
     */
    public static final int FIT_END = 7;

    /**
     * FOCUS_CROP模式保持图片的长宽比，按比例缩放图片，直到能够完全覆盖ImageView,则自动裁剪，
     * 裁剪完拉伸图片使其填满ImageView
     */
    public static final int FOCUS_CROP = 4;

    /**
     * FACE_CROP模式保持图片的长宽比，按比例缩放图片，如果能够完全覆盖ImageView,
     * 则自动裁剪，以人脸中心居中。
     */
    public static final int FACE_CROP = 9;
}
