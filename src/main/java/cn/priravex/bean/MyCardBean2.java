/*
 * Holds one page of card entries plus its paging counters, and moves them between Android
 * components through Parcel. writeToParcel writes the four counters and then the list, and the
 * Parcel constructor reads them back in the same order. CREATOR is the entry point the platform
 * calls to rebuild an instance. Each list element is a nested DataBean that parcels its own
 * twenty-two fields in a fixed order, so the outer list write hands off to DataBean.writeToParcel
 * and the outer list read hands off to DataBean.CREATOR.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * <服务卡bean>
 */

public class MyCardBean2 implements Parcelable {

    /**
     * The paging counters are plain ints with no checks, and none is derived from another here.
     * For example, total 45 with pageSize 10 gives totalPages 5 only if the sender sets it so.
     */
    private int pageNo;
    private int pageSize;
    private int total;
    private int totalPages;
    /**
     * Null until setData or unparcelling. After the Parcel constructor it is never null, because
     * that constructor allocates an ArrayList first.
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

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Returns the stored reference itself, so changes made through it show in this bean and in the
     * next writeToParcel.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given reference as-is. A null list is written by writeList as null and comes back
     * from the Parcel constructor as an empty list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format. The Parcel constructor must read pageNo, pageSize,
     * total, totalPages and then the list in this order, or every value after the first mismatch
     * is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNo);
        dest.writeInt(this.pageSize);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPages);
        // writeList writes each element through writeValue, which for a DataBean records its class
        // name and calls DataBean.writeToParcel.
        dest.writeList(this.data);
    }

    public MyCardBean2() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, and is reached through
     * CREATOR.createFromParcel.
     */
    protected MyCardBean2(Parcel in) {
        this.pageNo = in.readInt();
        this.pageSize = in.readInt();
        this.total = in.readInt();
        this.totalPages = in.readInt();
        // A fresh list is needed because readList adds into an existing list rather than creating
        // one.
        this.data = new ArrayList<MyCardBean2.DataBean>();
        // The DataBean class loader lets readList find DataBean.CREATOR for each element named in
        // the parcel. With a loader that cannot see this class, unparcelling fails.
        in.readList(this.data, MyCardBean2.DataBean.class.getClassLoader());
    }

    /**
     * The platform looks up this static field by name to create single instances and typed arrays.
     */
    public static final Parcelable.Creator<MyCardBean2> CREATOR = new Parcelable.Creator<MyCardBean2>() {
        @Override
        public MyCardBean2 createFromParcel(Parcel source) {
            return new MyCardBean2(source);
        }

        @Override
        public MyCardBean2[] newArray(int size) {
            return new MyCardBean2[size];
        }
    };

    /**
     * One card entry in the page. It has its own CREATOR, so it can also be parcelled on its own.
     */
    public static class DataBean implements Parcelable {

        private String backgroundUrl;
        private int lastNum;
        private int siteCount;
        private int supportSiteType;
        private String cardName;
        /**
         * activeEndTime, cardId, userCardId and endTime are longs and use writeLong and readLong.
         * Changing any of them to int in only one parcel method shifts every later field.
         */
        private long activeEndTime;
        private int cardType;
        private int interestsCount;
        private String templateUrl;
        private int perpetualCard;
        private int sourceType;
        private int conferable;
        private long cardId;
        private String cardSn;
        private String imageUrl;
        private long userCardId;
        private String holderUrl;
        private long endTime;
        private int status;
        private String doneeName;
        private String donerName;
        private String sendWord;

        public String getDoneeName() {
            return doneeName;
        }

        public void setDoneeName(String doneeName) {
            this.doneeName = doneeName;
        }

        public String getDonerName() {
            return donerName;
        }

        public void setDonerName(String donerName) {
            this.donerName = donerName;
        }

        public String getSendWord() {
            return sendWord;
        }

        public void setSendWord(String sendWord) {
            this.sendWord = sendWord;
        }

        public String getBackgroundUrl() {
            return backgroundUrl;
        }

        public void setBackgroundUrl(String backgroundUrl) {
            this.backgroundUrl = backgroundUrl;
        }

        public int getLastNum() {
            return lastNum;
        }

        public void setLastNum(int lastNum) {
            this.lastNum = lastNum;
        }

        public int getSiteCount() {
            return siteCount;
        }

        public void setSiteCount(int siteCount) {
            this.siteCount = siteCount;
        }

        public int getSupportSiteType() {
            return supportSiteType;
        }

        public void setSupportSiteType(int supportSiteType) {
            this.supportSiteType = supportSiteType;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public long getActiveEndTime() {
            return activeEndTime;
        }

        public void setActiveEndTime(long activeEndTime) {
            this.activeEndTime = activeEndTime;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public int getInterestsCount() {
            return interestsCount;
        }

        public void setInterestsCount(int interestsCount) {
            this.interestsCount = interestsCount;
        }

        public String getTemplateUrl() {
            return templateUrl;
        }

        public void setTemplateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
        }

        public int getPerpetualCard() {
            return perpetualCard;
        }

        public void setPerpetualCard(int perpetualCard) {
            this.perpetualCard = perpetualCard;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getConferable() {
            return conferable;
        }

        public void setConferable(int conferable) {
            this.conferable = conferable;
        }

        public long getCardId() {
            return cardId;
        }

        public void setCardId(long cardId) {
            this.cardId = cardId;
        }

        public String getCardSn() {
            return cardSn;
        }

        public void setCardSn(String cardSn) {
            this.cardSn = cardSn;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public long getUserCardId() {
            return userCardId;
        }

        public void setUserCardId(long userCardId) {
            this.userCardId = userCardId;
        }

        public String getHolderUrl() {
            return holderUrl;
        }

        public void setHolderUrl(String holderUrl) {
            this.holderUrl = holderUrl;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order defines the layout that DataBean(Parcel) reads back. Strings, ints and
         * longs are interleaved, so a new field must go at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so a missing URL or name round-trips as null rather than
            // as an empty string.
            dest.writeString(this.backgroundUrl);
            dest.writeInt(this.lastNum);
            dest.writeInt(this.siteCount);
            dest.writeInt(this.supportSiteType);
            dest.writeString(this.cardName);
            dest.writeLong(this.activeEndTime);
            dest.writeInt(this.cardType);
            dest.writeInt(this.interestsCount);
            dest.writeString(this.templateUrl);
            dest.writeInt(this.perpetualCard);
            dest.writeInt(this.sourceType);
            dest.writeInt(this.conferable);
            dest.writeLong(this.cardId);
            dest.writeString(this.cardSn);
            dest.writeString(this.imageUrl);
            dest.writeLong(this.userCardId);
            dest.writeString(this.holderUrl);
            dest.writeLong(this.endTime);
            dest.writeInt(this.status);
            dest.writeString(this.doneeName);
            dest.writeString(this.donerName);
            dest.writeString(this.sendWord);
        }

        public DataBean() {
        }

        /**
         * Reads fields in the same sequence writeToParcel wrote them. If only one side is
         * reordered, cardName, for example, may silently get another value's bytes, or the read
         * may fail.
         */
        protected DataBean(Parcel in) {
            this.backgroundUrl = in.readString();
            this.lastNum = in.readInt();
            this.siteCount = in.readInt();
            this.supportSiteType = in.readInt();
            this.cardName = in.readString();
            this.activeEndTime = in.readLong();
            this.cardType = in.readInt();
            this.interestsCount = in.readInt();
            this.templateUrl = in.readString();
            this.perpetualCard = in.readInt();
            this.sourceType = in.readInt();
            this.conferable = in.readInt();
            this.cardId = in.readLong();
            this.cardSn = in.readString();
            this.imageUrl = in.readString();
            this.userCardId = in.readLong();
            this.holderUrl = in.readString();
            this.endTime = in.readLong();
            this.status = in.readInt();
            this.doneeName = in.readString();
            this.donerName = in.readString();
            this.sendWord = in.readString();
        }

        /**
         * Used by the list reader in MyCardBean2 for each element, and by the platform when a
         * DataBean is passed on its own.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
