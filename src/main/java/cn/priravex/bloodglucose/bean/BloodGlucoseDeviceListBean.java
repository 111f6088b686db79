/*
 * Holds the device groups as a list and flattens them with getData into one entry per device, each
 * wrapping the device and copying its group's functional_id. DataEntity then forwards the device
 * fields and rebuilds the function info from that id and the device's status.
 */
package cn.priravex.bloodglucose.bean;

import cn.priravex.plus.bean.MPMyDeviceListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * # The user's devices as /v1/device/my/list answers them: groups by measure (MPMyDeviceListBean),
 * a device's status 2 when it is that measure's data source.
 */
public class BloodGlucoseDeviceListBean extends ArrayList<MPMyDeviceListBean> {

    /** The devices of every group, each with its group's measure. */
    public List<DataEntity> getData() {
        List<DataEntity> data = new ArrayList<DataEntity>();
        for (MPMyDeviceListBean group : this) {
            // A group with a null device list adds nothing instead of failing.
            if (group.getDevice_list() != null) {
                for (MPMyDeviceListBean.DeviceListBean device : group.getDevice_list()) {
                    data.add(new DataEntity(device, group.getFunctional_id()));
                }
            }
        }
        return data;
    }

    public static class DataEntity {
        private final MPMyDeviceListBean.DeviceListBean device;
        private final int functional_id;

        DataEntity(MPMyDeviceListBean.DeviceListBean device, int functional_id) {
            this.device = device;
            this.functional_id = functional_id;
        }

        /**
         * Each getter asks the wrapped device object, so an entry reflects later changes to that
         * device.
         */
        public long getId() {
            return device.getId();
        }

        public String getDevice_name() {
            return device.getDevice_name();
        }

        public String getDevice_sn() {
            return device.getDevice_sn();
        }

        public String getDevice_no() {
            return device.getDevice_no();
        }

        public List<FunctionInfoEntity> getFunction_info() {
            // Builds a new one-item list on each call, pairing the group's functional_id with the
            // device's status: id 3 and status 2 give [(3, 2)]; the returned list cannot be
            // changed.
            return Collections.singletonList(new FunctionInfoEntity(functional_id, device.getStatus()));
        }

        public static class FunctionInfoEntity {
            private final int functional_id;
            private final int status;

            FunctionInfoEntity(int functional_id, int status) {
                this.functional_id = functional_id;
                this.status = status;
            }

            public int getFunctional_id() {
                return functional_id;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
