/*
 * Holds the temperature as a string, so callers parse it before doing any numeric work.
 */
package cn.priravex.plus.bean.connectdevice.moduleBean;

/** # A temperature reading from a device. */
public class TemperatureBean {
    private String temperature;

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
