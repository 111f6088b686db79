// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): scans with the platform adapter; no wristband answers a connection here.
package com.htsmart.wristband.performer;

import java.util.ArrayList;
import java.util.List;

/** Commands to a connected wristband; none is connected here. */
public class IDevicePerformer {
    private final List<SimplePerformerListener> listeners = new ArrayList<>();

    public void addPerformerListener(SimplePerformerListener listener) { listeners.add(listener); }

    public void removePerformerListener(SimplePerformerListener listener) { listeners.remove(listener); }

    public boolean syncData() { return false; }

    public boolean openHealthyRealTimeData(int type) { return false; }

    public boolean closeHealthyRealTimeData(int type) { return false; }
}
