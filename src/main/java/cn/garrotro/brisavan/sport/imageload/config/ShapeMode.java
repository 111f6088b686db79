package cn.garrotro.brisavan.sport.imageload.config;

/**
 * 设置图片形状模式
 *
 */

public interface ShapeMode {

    /**
     * 普通矩形
     */
    public static final int RECT = 0;

    /**
     * 圆角矩形
     */
    public static final int RECT_ROUND = 1;

    /**
     * 椭圆
     */
    public static final int OVAL = 2;
}
