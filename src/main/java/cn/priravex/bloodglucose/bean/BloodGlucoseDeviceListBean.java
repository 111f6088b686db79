package cn.priravex.bloodglucose.bean;

import java.util.List;

/** # The user's devices for one measure, with the on/off data-source status of each function. */
public class BloodGlucoseDeviceListBean {
    private int status;
    private List<DataEntity> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        private long id;
        private String device_name;
        private String device_sn;
        private String device_no;
        private List<FunctionInfoEntity> function_info;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getDevice_sn() {
            return device_sn;
        }

        public void setDevice_sn(String device_sn) {
            this.device_sn = device_sn;
        }

        public String getDevice_no() {
            return device_no;
        }

        public void setDevice_no(String device_no) {
            this.device_no = device_no;
        }

        public List<FunctionInfoEntity> getFunction_info() {
            return function_info;
        }

        public void setFunction_info(List<FunctionInfoEntity> function_info) {
            this.function_info = function_info;
        }

        public static class FunctionInfoEntity {
            private int functional_id;
            private int status;

            public int getFunctional_id() {
                return functional_id;
            }

            public void setFunctional_id(int functional_id) {
                this.functional_id = functional_id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
