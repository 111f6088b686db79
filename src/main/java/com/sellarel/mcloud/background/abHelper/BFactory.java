package com.sellarel.mcloud.background.abHelper;

/**
 * Measure types of the measuring service and how they nest: a device type (e.g. upper-arm
 * blood pressure 0x0c) belongs to its measure (blood pressure 1).
 */
public class BFactory {

    private static final int[][] CHILDREN = {
            {1, 0x0c, 0x0d},        // blood pressure: upper arm, bus protocol
            {2, 0x15, 0x16, 0xc8},  // blood oxygen: second generation, bus protocol, ring
            {6, 0xce},              // ECG: ECG2
    };

    /**
     * True when child is parent itself or one of parent's device types.
     */
    public static boolean isChild(int parent, int child) {
        if (parent == child) {
            return true;
        }
        for (int[] group : CHILDREN) {
            if (group[0] == parent) {
                for (int i = 1; i < group.length; i++) {
                    if (group[i] == child) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
