/*
 * Mutable holder for one ring, filled through setters: name and address identify it, while the
 * version strings, serial, running flag and extra info hold what a device-info read produced.
 * clear resets only the read fields, so the same object can be refilled while its identity stays.
 */
package io.mega.megablelib.model;

/**
 * The connected ring: name and address from the scan, versions and state from its info read.
 */
public class MegaBleDevice {

    private String name;
    private String mac;
    private String otherInfo;
    private String hwVer;
    private String fwVer;
    private String blVer;
    private String sn;
    /**
     * Stays false until setRunning is called, so a device that was never read reports not running.
     */
    private boolean isRunning;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getHwVer() {
        return hwVer;
    }

    public void setHwVer(String hwVer) {
        this.hwVer = hwVer;
    }

    public String getFwVer() {
        return fwVer;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public String getBlVer() {
        return blVer;
    }

    public void setBlVer(String blVer) {
        this.blVer = blVer;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean running) {
        isRunning = running;
    }

    /** Forgets what the info read gave; name and address stay. */
    public void clear() {
        otherInfo = null;
        hwVer = null;
        fwVer = null;
        blVer = null;
        sn = null;
        // Set to false rather than left as it was, so a cleared device reads the same as a fresh
        // one.
        isRunning = false;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes, which tells an unread field from an empty
        // string.
        return "MegaBleDevice{name='" + name + "', mac='" + mac + "', hwVer='" + hwVer + "', fwVer='" + fwVer
                + "', blVer='" + blVer + "', sn='" + sn + "', isRunning=" + isRunning + ", otherInfo='" + otherInfo + "'}";
    }
}
