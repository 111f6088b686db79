/*
 * Device identity rests on the MAC address alone, compared without regard to letter case, so
 * hashing upper-cases the address to stay consistent with equals.
 */
package cn.galvilio.icdevicemanager.model.device;

/**
 * A device handled by ICDeviceManager, identified by its MAC address.
 */
public class ICDevice {

    public String macAddr;

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ICDevice)) {
            return false;
        }
        String other = ((ICDevice) o).macAddr;
        // Two devices with null addresses are equal. For example, "aa:bb" equals "AA:BB", and both
        // hash the code of "AA:BB".
        return macAddr == null ? other == null : macAddr.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        return macAddr == null ? 0 : macAddr.toUpperCase().hashCode();
    }
}
