/*
 * Holds a list of training summaries, each with a creation time, site names, and total energy and
 * time strings.
 */
package cn.priravex.bean;

import java.util.List;

public class TrainningListData {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private long createTime;
        /**
         * A list, so one summary can carry several site names.
         */
        private List<String> siteNames;
        private String totalEnergy;
        private String totalTime;
        public long getCreateTime() { return createTime; }
        public List<String> getSiteNames() { return siteNames; }
        public String getTotalEnergy() { return totalEnergy; }
        public String getTotalTime() { return totalTime; }
    }
}
