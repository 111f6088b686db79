/*
 * Carries one page of gift-card records: the page number, page size and overall total, plus the
 * records of that page as nested DataBean objects. Nothing here relates the counts to each other
 * or checks them; values are only stored and returned through accessors. Having no @SerializedName
 * annotations, the field names themselves are the keys if a name-based mapper such as Gson fills
 * it.
 */
package cn.priravex.bean;

import java.util.List;

public class GiftCardRecordListBean {

    private int pageNo;
    private int pageSize;
    /**
     * total is kept as received and is not derived from data.size(), so the two can differ when
     * data holds only one page.
     */
    private int total;
    /**
     * Null until set, so callers must check before iterating.
     */
    private List<DataBean> data;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances need no outer GiftCardRecordListBean and a mapper can
     * create them directly.
     */
    public static class DataBean {

        /**
         * Both timestamps are longs; a missing value stays 0, which callers cannot tell apart from
         * a real zero.
         */
        private long conferTime;
        private String doneeName;
        private String doneeMobile;
        private String imageUrl;
        private String templateUrl;
        private String backgroundUrl;
        private String holderUrl;
        private long acceptTime;
        /**
         * Status is a raw int; this class attaches no meaning to its values.
         */
        private int conferStatus;
        private String conferCode;
        /**
         * Held as a long, so identifiers above the int range fit.
         */
        private long userCardId;

        public long getConferTime() {
            return conferTime;
        }

        public void setConferTime(long conferTime) {
            this.conferTime = conferTime;
        }

        public String getDoneeName() {
            return doneeName;
        }

        public void setDoneeName(String doneeName) {
            this.doneeName = doneeName;
        }

        public String getDoneeMobile() {
            return doneeMobile;
        }

        public void setDoneeMobile(String doneeMobile) {
            this.doneeMobile = doneeMobile;
        }

        public int getConferStatus() {
            return conferStatus;
        }

        public void setConferStatus(int conferStatus) {
            this.conferStatus = conferStatus;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTemplateUrl() {
            return templateUrl;
        }

        public void setTemplateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public String getHolderUrl() {
            return holderUrl;
        }

        public void setHolderUrl(String holderUrl) {
            this.holderUrl = holderUrl;
        }

        public long getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(long acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getConferCode() {
            return conferCode;
        }

        public void setConferCode(String conferCode) {
            this.conferCode = conferCode;
        }

        public long getUserCardId() {
            return userCardId;
        }

        public void setUserCardId(long userCardId) {
            this.userCardId = userCardId;
        }
    }

}
