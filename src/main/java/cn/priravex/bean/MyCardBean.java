package cn.priravex.bean;

import java.util.List;

public class MyCardBean {
    private String card_sn;
    private String end_data;
    private long id;
    private String image_url;
    private List<InterestsBean> interests;
    public String getCard_sn() { return card_sn; }
    public String getEnd_data() { return end_data; }
    public long getId() { return id; }
    public String getImage_url() { return image_url; }
    public List<InterestsBean> getInterests() { return interests; }
    public static class InterestsBean {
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
    }
}
