/*
 * Pairs a sequence number with a time. Both are kept as strings, and Gson maps them from the JSON
 * keys named in the annotations.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class PlanResultItem {

    @SerializedName("seqNo")
    private String seqNo;
    @SerializedName("time")
    private String time;

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getTime() {
        return time;
    }

    /**
     * Used for readable output. A field that was never set prints as the text null.
     */
    @Override
    public String toString() {
        return "PlanResultItem{" +
                "seqNo = '" + seqNo + '\'' +
                ",time = '" + time + '\'' +
                "}";
    }
}
