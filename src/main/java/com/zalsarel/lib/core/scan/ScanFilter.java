package com.zalsarel.lib.core.scan;

import java.util.List;

/**
 * Which scales a scan reports: by MAC address and by advertised name; an empty or null list
 * does not filter.
 */
public class ScanFilter {

    private List<String> targetDevices;
    private List<String> targetName;

    public List<String> getTargetDevices() {
        return targetDevices;
    }

    public void setTargetDevices(List<String> targetDevices) {
        this.targetDevices = targetDevices;
    }

    public List<String> getTargetName() {
        return targetName;
    }

    public void setTargetName(List<String> targetName) {
        this.targetName = targetName;
    }
}
