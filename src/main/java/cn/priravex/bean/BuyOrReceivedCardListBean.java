/*
 * Holds one page of card or coupon records. The page counters sit beside a list of DataBean items.
 * Only the nested DataBean implements Parcelable, so single items can be written into an
 * android.os.Parcel and rebuilt from it. The outer page object cannot. Each item's writeToParcel
 * and its Parcel constructor must stay in lockstep, field for field.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The paging wrapper itself has no Parcelable support. Only its items can cross a Parcel.
 */
public class BuyOrReceivedCardListBean {

    /**
     * pageNo : 0
     * pageSize : 10
     * total : 3
     */

    private int pageNo;
    private int pageSize;
    /**
     * This is the overall record count reported with the page, separate from the size of data. In
     * the sample, total is 3 while pageSize is 10, so a single page can hold everything.
     */
    private int total;
    /**
     * Stays null until setData is called. Callers should check it before iterating.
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
     * One card or coupon record. Its sixteen fields are written to a Parcel in a fixed order and
     * read back in that same order.
     */
    public static class DataBean implements Parcelable {

        private long couponId;
        private String couponCode;
        private String userMobile;
        private int couponStatus;
        private String cardImg;
        /**
         * Times are stored as long values. They travel through writeLong and readLong unchanged.
         */
        private long expireTime;
        private long activateTime;
        private long cardId;
        private int siteCount;
        private int interestCount;
        private String sendWord;
        private String donorName;
        private String templateUrl;
        private String backgroudUrl;
        private String holderUrl;
        /**
         * An integer field written last and read last. New fields must be added at the same
         * position in both the write and read sequences.
         */
        private int confer;

        public long getCouponId() {
            return couponId;
        }

        public void setCouponId(long couponId) {
            this.couponId = couponId;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getUserMobile() {
            return userMobile;
        }

        public void setUserMobile(String userMobile) {
            this.userMobile = userMobile;
        }

        public int getCouponStatus() {
            return couponStatus;
        }

        public void setCouponStatus(int couponStatus) {
            this.couponStatus = couponStatus;
        }

        public String getCardImg() {
            return cardImg;
        }

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public long getActivateTime() {
            return activateTime;
        }

        public void setActivateTime(long activateTime) {
            this.activateTime = activateTime;
        }

        public long getCardId() {
            return cardId;
        }

        public void setCardId(long cardId) {
            this.cardId = cardId;
        }

        public int getSiteCount() {
            return siteCount;
        }

        public void setSiteCount(int siteCount) {
            this.siteCount = siteCount;
        }

        public int getInterestCount() {
            return interestCount;
        }

        public void setInterestCount(int interestCount) {
            this.interestCount = interestCount;
        }

        public String getSendWord() {
            return sendWord;
        }

        public void setSendWord(String sendWord) {
            this.sendWord = sendWord;
        }

        public String getDonorName() {
            return donorName;
        }

        public void setDonorName(String donorName) {
            this.donorName = donorName;
        }

        public String getTemplateUrl() {
            return templateUrl;
        }

        public void setTemplateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
        }

        public String getBackgroudUrl() {
            return backgroudUrl;
        }

        public void setBackgroudUrl(String backgroudUrl) {
            this.backgroudUrl = backgroudUrl;
        }

        public String getHolderUrl() {
            return holderUrl;
        }

        public void setHolderUrl(String holderUrl) {
            this.holderUrl = holderUrl;
        }

        public int getConfer() {
            return confer;
        }

        public void setConfer(int confer) {
            this.confer = confer;
        }

        /**
         * An explicit no-arg constructor is needed because declaring the protected Parcel
         * constructor removes the implicit default one.
         */
        public DataBean() {
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are among the written fields.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.couponId);
            // Parcel.writeString accepts null, so unset String fields round-trip as null.
            dest.writeString(this.couponCode);
            dest.writeString(this.userMobile);
            dest.writeInt(this.couponStatus);
            dest.writeString(this.cardImg);
            dest.writeLong(this.expireTime);
            dest.writeLong(this.activateTime);
            dest.writeLong(this.cardId);
            dest.writeInt(this.siteCount);
            dest.writeInt(this.interestCount);
            dest.writeString(this.sendWord);
            dest.writeString(this.donorName);
            dest.writeString(this.templateUrl);
            dest.writeString(this.backgroudUrl);
            dest.writeString(this.holderUrl);
            dest.writeInt(this.confer);
        }

        /**
         * Mirrors writeToParcel one read per field in the same order. It is protected so that
         * outside code goes through CREATOR.
         */
        protected DataBean(Parcel in) {
            this.couponId = in.readLong();
            this.couponCode = in.readString();
            this.userMobile = in.readString();
            this.couponStatus = in.readInt();
            this.cardImg = in.readString();
            this.expireTime = in.readLong();
            this.activateTime = in.readLong();
            this.cardId = in.readLong();
            this.siteCount = in.readInt();
            this.interestCount = in.readInt();
            this.sendWord = in.readString();
            this.donorName = in.readString();
            this.templateUrl = in.readString();
            this.backgroudUrl = in.readString();
            this.holderUrl = in.readString();
            this.confer = in.readInt();
        }

        /**
         * The Parcelable contract requires a public static field named exactly CREATOR. Android
         * looks it up by that name to rebuild instances.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null. The framework fills
                // it in afterwards.
                return new DataBean[size];
            }
        };
    }
}
