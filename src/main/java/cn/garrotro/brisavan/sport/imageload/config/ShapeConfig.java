package cn.garrotro.brisavan.sport.imageload.config;

/**
 * Description: 设置图片形状
 */

public class ShapeConfig {
}
