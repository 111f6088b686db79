/*
 * Holds the four integer values shown on the diet home dashboard: intake, metabolism, gap and diet
 * status. Each is a plain field with a getter and setter.
 */
package cn.priravex.diet.bean.home;

import java.io.Serializable;

/**
 * Description ：饮食模块FragmentHome中仪表盘的基本数据
 */
public class MainPanelBean implements Serializable{

    private int intake;//摄入
    private int metabolism;//代谢
    /**
     * Stored as given; this class never computes it from intake or metabolism, so the caller must
     * keep the three consistent.
     */
    private int d_value;//缺口
    private int diet_status;//饮食状态

    public int getIntake() {
        return intake;
    }

    public void setIntake(int intake) {
        this.intake = intake;
    }

    public int getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(int metabolism) {
        this.metabolism = metabolism;
    }

    public int getD_value() {
        return d_value;
    }

    public void setD_value(int d_value) {
        this.d_value = d_value;
    }

    public int getDiet_status() {
        return diet_status;
    }

    public void setDiet_status(int diet_status) {
        this.diet_status = diet_status;
    }

    /**
     * Prints all four fields, in the order they are declared, for logging.
     */
    @Override
    public String toString() {
        return "MainPanelBean{" +
                "intake=" + intake +
                ", metabolism=" + metabolism +
                ", d_value=" + d_value +
                ", diet_status=" + diet_status +
                '}';
    }
}
