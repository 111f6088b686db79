/*
 * Unread summary: the count unread_num and a list of entries, each with a message type and a
 * title. All values are read-only.
 */
package cn.priravex.bean;

import java.util.List;

public class HomeUnreadBean {
    private List<ListBean> list;
    private int unread_num;
    public List<ListBean> getList() { return list; }
    public int getUnread_num() { return unread_num; }
    public static class ListBean {
        private int msg_type;
        private String title;
        public int getMsg_type() { return msg_type; }
        public String getTitle() { return title; }
    }
}
