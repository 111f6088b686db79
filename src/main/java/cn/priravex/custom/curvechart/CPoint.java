/*
 * Holds one curve-chart point. It has public x, y, dx and dy fields that drawing code can read and
 * write directly, getters and setters for x and y, and a string data with a float value.
 */
package cn.priravex.custom.curvechart;

/**
 * 曲线图上的一个点：标签、数值、绘制坐标和曲线控制偏移
 */
public class CPoint {
    public float x;
    public float y;
    /** 三次贝塞尔曲线的控制偏移 */
    public float dx;
    public float dy;
    private String data;
    private float value;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
