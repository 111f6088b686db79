package cn.priravex.bean;

import java.io.Serializable;

/**
 * An instrument in use at the venue: its icon and name.
 */
public class UsingDeviceBean implements Serializable {
    private String icon;
    private String text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
