/*
 * Holds one page of conversation records from a Gson-mapped response, with the page number, page
 * size, total count and total pages beside the record list.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImConversationInfo {
	
	@SerializedName("total")
	private int total;
	@SerializedName("recordList")
	private List<RecordListItem> recordList;
	@SerializedName("pageNo")
	private int pageNo;
	/**
	 * totalPage is stored as received, not computed from total and pageSize, so with total 25 and
	 * pageSize 10 it reads 3 only if the source sent 3.
	 */
	@SerializedName("totalPage")
	private int totalPage;
	@SerializedName("pageSize")
	private int pageSize;

	public void setTotal(int total){this.total = total;}
	public int getTotal()
	{return this.total;}

	public void setRecordList(List<RecordListItem> recordList){this.recordList = recordList;}
	public List<RecordListItem> getRecordList()
	{return this.recordList;}

	public void setPageNo(int pageNo){this.pageNo = pageNo;}
	public int getPageNo()
	{return this.pageNo;}

	public void setTotalPage(int totalPage){this.totalPage = totalPage;}
	public int getTotalPage()
	{return this.totalPage;}

	public void setPageSize(int pageSize){this.pageSize = pageSize;}
	public int getPageSize()
	{return this.pageSize;}

	/**
	 * recordList is printed through the list's own toString and wrapped in quotes like the
	 * numbers.
	 */
	@Override
	public String toString() {
		return "ImConversationInfo{" +
				"total = '" + total + '\'' +
				",recordList = '" + recordList + '\'' +
				",pageNo = '" + pageNo + '\'' +
				",totalPage = '" + totalPage + '\'' +
				",pageSize = '" + pageSize + '\'' +
				"}";
		}
}
