/*
 * A page of chat records. Gson's @SerializedName pins each field to a JSON key, so the Java field
 * names can be renamed safely. Changing an annotation value changes which key is read.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatListInfo {

	/**
	 * total : 3
	 * pageNo : 1 totalPage : 1 pageSize : 10
	 */

	@SerializedName("total")
	private int total;
	/**
	 * Each element's content comes from RecordListItem. This list is null when the key is absent.
	 */
	@SerializedName("recordList")
	private List<RecordListItem> recordList;
	@SerializedName("pageNo")
	private int pageNo;
	@SerializedName("totalPage")
	private int totalPage;
	/**
	 * The sample shows pageNo 1 with pageSize 10 and total 3, giving totalPage 1.
	 */
	@SerializedName("pageSize")
	private int pageSize;

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setRecordList(List<RecordListItem> recordList) {
		this.recordList = recordList;
	}

	public List<RecordListItem> getRecordList() {
		return recordList;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	@Override
	public String toString() {
		// recordList is printed through its own toString, so the output for each element depends
		// on RecordListItem.
		return "ChatListInfo{" +
				"total = '" + total + '\'' +
				",recordList = '" + recordList + '\'' +
				",pageNo = '" + pageNo + '\'' +
				",totalPage = '" + totalPage + '\'' +
				",pageSize = '" + pageSize + '\'' +
				"}";
	}
}
