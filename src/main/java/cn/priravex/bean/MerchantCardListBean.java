/*
 * One page of merchant cards: a total count and a list of cards. Each card has a business name,
 * card name, current price, id, image, maximum member count and site-support type. All fields are
 * read-only and can only be filled by reflection-based parsing.
 */
package cn.priravex.bean;

import java.util.List;

public class MerchantCardListBean {
    private List<DataBean> data;
    private int total;
    public List<DataBean> getData() { return data; }
    public int getTotal() { return total; }
    public static class DataBean {
        private String busName;
        private String cardName;
        private int currentPrice;
        private long id;
        private String imageUrl;
        private int maxMember;
        private int supportSiteType;
        public String getBusName() { return busName; }
        public String getCardName() { return cardName; }
        public int getCurrentPrice() { return currentPrice; }
        public long getId() { return id; }
        public String getImageUrl() { return imageUrl; }
        public int getMaxMember() { return maxMember; }
        public int getSupportSiteType() { return supportSiteType; }
    }
}
