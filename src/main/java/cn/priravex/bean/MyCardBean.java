/*
 * Card owned by the user: serial number, end value, id, image and the list of interests it
 * includes. The card itself has only getters. Each interest is a Parcelable InterestsBean with its
 * own name, images, description, type, status, remaining and used counts, product code and service
 * phone. Being Parcelable, a single interest can be handed to another screen without the rest of
 * the card.
 */
package cn.priravex.bean;

import java.util.List;

public class MyCardBean {
    private String card_sn;
    private long end_data;
    private long id;
    private String image_url;
    private List<InterestsBean> interests;
    public String getCard_sn() { return card_sn; }
    public long getEnd_data() { return end_data; }
    public long getId() { return id; }
    public String getImage_url() { return image_url; }
    public List<InterestsBean> getInterests() { return interests; }
    /**
     * bigIcon, chargeOffType, iconUrl and interestsRemainNum have no setter, so an InterestsBean
     * built locally through the no-argument constructor keeps them null or 0. They get values only
     * from parsing or from a parcel.
     */
    public static class InterestsBean implements android.os.Parcelable {
        private String bigIcon;
        private int chargeOffType;
        private String description;
        private String iconUrl;
        private int id;
        private String imageUrl;
        private int interestStatus;
        private int interestsRemainNum;
        private int interestsType;
        private String name;
        private String productCode;
        private String serviceTel;
        private int useCount;
        public String getBigIcon() { return bigIcon; }
        public int getChargeOffType() { return chargeOffType; }
        public String getDescription() { return description; }
        public String getIconUrl() { return iconUrl; }
        public int getId() { return id; }
        public String getImageUrl() { return imageUrl; }
        public int getInterestStatus() { return interestStatus; }
        public int getInterestsRemainNum() { return interestsRemainNum; }
        public int getInterestsType() { return interestsType; }
        public String getName() { return name; }
        public String getProductCode() { return productCode; }
        public String getServiceTel() { return serviceTel; }
        public int getUseCount() { return useCount; }
        public void setDescription(String description) { this.description = description; }
        public void setId(int id) { this.id = id; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setInterestStatus(int interestStatus) { this.interestStatus = interestStatus; }
        public void setInterestsType(int interestsType) { this.interestsType = interestsType; }
        public void setName(String name) { this.name = name; }
        public void setProductCode(String productCode) { this.productCode = productCode; }
        public void setServiceTel(String serviceTel) { this.serviceTel = serviceTel; }
        public void setUseCount(int useCount) { this.useCount = useCount; }
        public InterestsBean() {
        }
        /**
         * The read sequence must mirror writeToParcel field for field: strings with readString,
         * ints with readInt, in the same 13-step order. Moving or dropping one read shifts every
         * later field onto the wrong data.
         */
        protected InterestsBean(android.os.Parcel in) {
            bigIcon = in.readString();
            chargeOffType = in.readInt();
            description = in.readString();
            iconUrl = in.readString();
            id = in.readInt();
            imageUrl = in.readString();
            interestStatus = in.readInt();
            interestsRemainNum = in.readInt();
            interestsType = in.readInt();
            name = in.readString();
            productCode = in.readString();
            serviceTel = in.readString();
            useCount = in.readInt();
        }
        /**
         * Writes in the exact order the Parcel constructor reads. A field added to the class must
         * be added at the same spot on both sides.
         */
        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(bigIcon);
            dest.writeInt(chargeOffType);
            dest.writeString(description);
            dest.writeString(iconUrl);
            dest.writeInt(id);
            dest.writeString(imageUrl);
            dest.writeInt(interestStatus);
            dest.writeInt(interestsRemainNum);
            dest.writeInt(interestsType);
            dest.writeString(name);
            dest.writeString(productCode);
            dest.writeString(serviceTel);
            dest.writeInt(useCount);
        }
        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * Creator here resolves to Parcelable.Creator because the class implements Parcelable, so
         * no import is needed. Android calls it to rebuild single interests and arrays from a
         * parcel.
         */
        public static final Creator<InterestsBean> CREATOR = new Creator<InterestsBean>() {
            @Override public InterestsBean createFromParcel(android.os.Parcel in) { return new InterestsBean(in); }
            @Override public InterestsBean[] newArray(int size) { return new InterestsBean[size]; }
        };
    }
}
