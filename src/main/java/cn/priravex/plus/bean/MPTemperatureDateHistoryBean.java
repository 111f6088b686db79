package cn.priravex.plus.bean;

/** # The highest temperature of a measuring period and when it ended. */
public class MPTemperatureDateHistoryBean {
    private String end_time;
    private double max_value;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public double getMax_value() {
        return max_value;
    }

    public void setMax_value(double max_value) {
        this.max_value = max_value;
    }
}
