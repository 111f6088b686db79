/*
 * Holds one page of chat search results: user and group totals, their page counts, the page number
 * and size, and two result lists.
 */
package cn.priravex.bean;

import java.util.ArrayList;

public class SearchChatResultEntity {
    public int userTotal;
    public int groupTotal;

    public int userTotalPage;
    public int groupTotalPage;

    public int pageNo;
    public int pageSize;

    public ArrayList<UserAndGroupChatEntity> userList;
    public ArrayList<UserAndGroupChatEntity> groupList;

}
