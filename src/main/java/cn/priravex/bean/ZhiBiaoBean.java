package cn.priravex.bean;

/**
 * One row of the indicator list: type 0 = group title, 1 = indicator; value is its text.
 */
public class ZhiBiaoBean {
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
