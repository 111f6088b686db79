package cn.galvilio.icdevicemanager.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide settings of the scale SDK: the application context (set by
 * ICDeviceManager.initMgrWithConfig), the GATT services that mark a supported scale in scans,
 * and whether missing impedances are filled in.
 */
public class ICConfigManager {

    private static final ICConfigManager INSTANCE = new ICConfigManager();

    /** Service of the connectable scales (characteristics FFB1..FFB3). */
    private static final List<String> SERVICES = Arrays.asList("0000FFB0-0000-1000-8000-00805F9B34FB");

    private Context context;

    public boolean is_fill_adc = false;

    public static ICConfigManager shared() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public List<String> getServices() {
        return new ArrayList<>(SERVICES);
    }
}
