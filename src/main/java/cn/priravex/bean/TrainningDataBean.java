/*
 * Carries training data in four parts: an hrFlag integer, a list of per-instrument training
 * entries, one report, and summary totals. Each list entry holds its own value/unit pairs in the
 * innermost DatasBean. Every member is read-only here, with no setters.
 */
package cn.priravex.bean;

import java.util.List;

public class TrainningDataBean {
    private int hrFlag;
    private List<TrainDataListBean> trainDataList;
    private TrainReportBean trainReport;
    private TrainSumData trainSumData;
    public int getHrFlag() { return hrFlag; }
    public List<TrainDataListBean> getTrainDataList() { return trainDataList; }
    public TrainReportBean getTrainReport() { return trainReport; }
    public TrainSumData getTrainSumData() { return trainSumData; }
    /**
     * One training entry on an instrument, with an id, icon, name, training name and its own
     * measurements.
     */
    public static class TrainDataListBean {
        private List<DatasBean> datas;
        private long id;
        private String instrumentIcon;
        private String instrumentName;
        /**
         * self is an int, not a boolean, so it is compared against a number rather than tested as
         * true or false.
         */
        private int self;
        private String trainingName;
        public List<DatasBean> getDatas() { return datas; }
        public long getId() { return id; }
        public String getInstrumentIcon() { return instrumentIcon; }
        public String getInstrumentName() { return instrumentName; }
        public int getSelf() { return self; }
        public String getTrainingName() { return trainingName; }
        /**
         * value and unit stay strings, so value must be parsed before any arithmetic.
         */
        public static class DatasBean {
            private String unit;
            private String value;
            public String getUnit() { return unit; }
            public String getValue() { return value; }
        }
    }
    /**
     * A report with a professional's comment, name and head image plus a status code. Its
     * createDate is a string, while TrainSumData.createTime is a long, so the two dates arrive in
     * different forms.
     */
    public static class TrainReportBean {
        private long adminId;
        private String createDate;
        private long id;
        private String professionalComment;
        private String professionalHeadImg;
        private String professionalName;
        private int status;
        public long getAdminId() { return adminId; }
        public String getCreateDate() { return createDate; }
        public long getId() { return id; }
        public String getProfessionalComment() { return professionalComment; }
        public String getProfessionalHeadImg() { return professionalHeadImg; }
        public String getProfessionalName() { return professionalName; }
        public int getStatus() { return status; }
    }
    /**
     * Summary totals are strings, so summing totalTime or totalEnergy across entries needs parsing
     * first.
     */
    public static class TrainSumData {
        private long createTime;
        private String totalEnergy;
        private String totalTime;
        public long getCreateTime() { return createTime; }
        public String getTotalEnergy() { return totalEnergy; }
        public String getTotalTime() { return totalTime; }
    }
}
