/*
 * Describes one training session on an instrument: the instrument's code, icon, name and type, the
 * site and training names, a count, a creation time, summary strings and a list of value/unit
 * pairs.
 */
package cn.priravex.bean;

import java.util.List;

public class SingleTrainningDataBean {
    private int count;
    private long createTime;
    private List<DatasBean> datas;
    /**
     * distance, energyExpenditure and time are strings, unlike the integer count and
     * instrumentType, so they must be parsed before any arithmetic.
     */
    private String distance;
    private String energyExpenditure;
    private String instrumentCode;
    private String instrumentIcon;
    private String instrumentName;
    private int instrumentType;
    private String siteName;
    private String time;
    private String trainingName;
    public int getCount() { return count; }
    public long getCreateTime() { return createTime; }
    public List<DatasBean> getDatas() { return datas; }
    public String getDistance() { return distance; }
    public String getEnergyExpenditure() { return energyExpenditure; }
    public String getInstrumentCode() { return instrumentCode; }
    public String getInstrumentIcon() { return instrumentIcon; }
    public String getInstrumentName() { return instrumentName; }
    public int getInstrumentType() { return instrumentType; }
    public String getSiteName() { return siteName; }
    public String getTime() { return time; }
    public String getTrainingName() { return trainingName; }
    /**
     * One measured item, with value and unit both held as strings; value needs parsing before it
     * can be compared or summed.
     */
    public static class DatasBean {
        private String unit;
        private String value;
        public String getUnit() { return unit; }
        public String getValue() { return value; }
    }
}
