/*
 * Pairs a sequence label with a time, both kept as raw strings from JSON without parsing or
 * validation.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class DosingTimeItem {
	
	@SerializedName("seqNo")
	private String seqNo;
	@SerializedName("time")
	private String time;

	public void setSeqNo(String seqNo){this.seqNo = seqNo;}
	public String getSeqNo()
	{return this.seqNo;}

	public void setTime(String time){this.time = time;}
	public String getTime()
	{return this.time;}

	/**
	 * Both values are quoted, so a null prints as 'null'.
	 */
	@Override
	public String toString() {
		return "DosingTimeItem{" +
				"seqNo = '" + seqNo + '\'' +
				",time = '" + time + '\'' +
				"}";
		}
}
