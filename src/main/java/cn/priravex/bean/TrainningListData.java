package cn.priravex.bean;

import java.util.List;

public class TrainningListData {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private String createTime;
        private String siteNames;
        private String totalEnergy;
        private String totalTime;
        public String getCreateTime() { return createTime; }
        public String getSiteNames() { return siteNames; }
        public String getTotalEnergy() { return totalEnergy; }
        public String getTotalTime() { return totalTime; }
    }
}
