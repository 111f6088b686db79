package cn.priravex.bean;

import java.util.List;

/**
 * One page of punch-card records: the total count and the records, each with its pictures and
 * coach comments.
 */
public class PunchCarRecordListBean {
    private int total;
    private List<RecordsBean> list;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<RecordsBean> getList() { return list; }
    public void setList(List<RecordsBean> list) { this.list = list; }

    public static class RecordsBean {
        private String clockItem;
        private String clockTime;
        private String clockDate;
        private String clockResult;
        private List<String> picList;
        private List<CommentListBean> commentList;

        public String getClockItem() { return clockItem; }
        public void setClockItem(String clockItem) { this.clockItem = clockItem; }
        public String getClockTime() { return clockTime; }
        public void setClockTime(String clockTime) { this.clockTime = clockTime; }
        public String getClockDate() { return clockDate; }
        public void setClockDate(String clockDate) { this.clockDate = clockDate; }
        public String getClockResult() { return clockResult; }
        public void setClockResult(String clockResult) { this.clockResult = clockResult; }
        public List<String> getPicList() { return picList; }
        public void setPicList(List<String> picList) { this.picList = picList; }
        public List<CommentListBean> getCommentList() { return commentList; }
        public void setCommentList(List<CommentListBean> commentList) { this.commentList = commentList; }

        public static class CommentListBean {
            private String creator;
            private String creatorHeadImg;
            private String createTime;
            private String commentData;

            public String getCreator() { return creator; }
            public void setCreator(String creator) { this.creator = creator; }
            public String getCreatorHeadImg() { return creatorHeadImg; }
            public void setCreatorHeadImg(String creatorHeadImg) { this.creatorHeadImg = creatorHeadImg; }
            public String getCreateTime() { return createTime; }
            public void setCreateTime(String createTime) { this.createTime = createTime; }
            public String getCommentData() { return commentData; }
            public void setCommentData(String commentData) { this.commentData = commentData; }
        }
    }
}
