package cn.galvilio.icdevicemanager.notify.ble.model.publish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scan filter (service UUIDs) or, for a characteristic discovery, the service and its
 * characteristics to look for.
 */
public class ICBlePScanModel extends ICBlePBaseModel {

    private final List<String> services = new ArrayList<>();
    private final Map<String, List<String>> characteristics = new HashMap<>();

    public List<String> services() {
        return services;
    }

    public Map<String, List<String>> characteristics() {
        return characteristics;
    }
}
