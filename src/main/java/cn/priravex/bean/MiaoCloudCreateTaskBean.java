/*
 * Pairs an integer m_value with an h5_code string, stored without validation and exposed through
 * plain getters and setters.
 */
package cn.priravex.bean;

public class MiaoCloudCreateTaskBean {

    private int m_value;
    private String h5_code;

    public int getM_value() {
        return m_value;
    }

    public void setM_value(int m_value) {
        this.m_value = m_value;
    }

    public String getH5_code() {
        return h5_code;
    }

    public void setH5_code(String h5_code) {
        this.h5_code = h5_code;
    }
}
