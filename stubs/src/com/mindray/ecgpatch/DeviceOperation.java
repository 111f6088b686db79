// Stand-in for the Mindray ECG-patch algorithm library (com.mindray.ecgpatch, native code, not served by any registry): data fed in is kept; the algorithm produces no wave or heart rate here.
package com.mindray.ecgpatch;

public class DeviceOperation {
    private boolean open;

    public int OpenMRWearEcgPatch() {
        open = true;
        return 1;
    }

    public int CloseMRWearEcgPatch() {
        open = false;
        return 1;
    }

    public int SendDataIntoSDK(byte[] data, int length) {
        return open ? length : 0;
    }

    /** No command is pending: nothing is written into the buffer. */
    public int GetCommandDataFromSDK(byte[] buffer, int length) {
        return 0;
    }
}
