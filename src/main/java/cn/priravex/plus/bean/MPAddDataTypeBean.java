/*
 * Holds one choice as a name, an int resId and a type string; each field is set and read through
 * its own accessor, with no checks or defaults beyond Java's.
 */
package cn.priravex.plus.bean;

/** # One entry of the "add data" choices of a measure. */
public class MPAddDataTypeBean {
    private String name;
    private int resId;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
