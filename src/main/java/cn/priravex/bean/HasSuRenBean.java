package cn.priravex.bean;

/**
 * A day that has sleep data; data_type 1 marks a reading from the SuRen professional sleep device.
 */
public class HasSuRenBean {
    private String date;
    private int data_type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }
}
