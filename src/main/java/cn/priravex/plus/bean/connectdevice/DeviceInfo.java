/*
 * Holds a long id, a name and an icon string for one device model; all three are plain fields set
 * and read without checks.
 */
package cn.priravex.plus.bean.connectdevice;

/** # A device model of one measure in the catalogue. */
public class DeviceInfo {
    private long id;
    private String name;
    private String icon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
