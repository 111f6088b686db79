/*
 * Holds one reminder slot bound by Gson, a sequence number and a time, both kept as strings, so
 * any ordering or time arithmetic must parse them first; toString prints both in single quotes.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

/**  提醒时间数据bean
 */

public class ReminderTimeItem {

    @SerializedName("seqNo")
    private String seqNo;
    @SerializedName("time")
    private String time;

    public void setSeqNo(String seqNo){
        this.seqNo = seqNo;
    }

    public String getSeqNo(){
        return seqNo;
    }

    public void setTime(String time){
        this.time = time;
    }

    public String getTime(){
        return time;
    }

    @Override
 	public String toString(){
		return 
			"ReminderTimeItem{" + 
			"seqNo = '" + seqNo + '\'' + 
			",time = '" + time + '\'' + 
			"}";
		}
}
