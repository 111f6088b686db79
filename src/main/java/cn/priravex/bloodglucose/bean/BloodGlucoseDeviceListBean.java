package cn.priravex.bloodglucose.bean;

public class BloodGlucoseDeviceListBean {

    public static class DataEntity {

        public static class FunctionInfoEntity {
        }
    }
}
