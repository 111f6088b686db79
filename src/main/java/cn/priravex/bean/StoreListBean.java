/*
 * Holds a page of stores plus a total count that is kept separate from the list size.
 */
package cn.priravex.bean;

import java.util.List;

public class StoreListBean {
    private List<DataBean> data;
    private int total;
    public List<DataBean> getData() { return data; }
    public int getTotal() { return total; }
    /**
     * One store in the list. It shares many field names with StoreDetailBean, but has phone and
     * site_logo in place of the admin contact fields and facilities.
     */
    public static class DataBean {
        private String address;
        private int area;
        private long id;
        private List<String> image_url;
        private String introduction;
        /**
         * As in the detail object, the coordinates are strings and must be parsed before use.
         */
        private String latitude;
        private String longitude;
        private String phone;
        private String site_logo;
        private int site_status;
        private String title;
        public String getAddress() { return address; }
        public int getArea() { return area; }
        public long getId() { return id; }
        public List<String> getImage_url() { return image_url; }
        public String getIntroduction() { return introduction; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
        public String getPhone() { return phone; }
        public String getSite_logo() { return site_logo; }
        public int getSite_status() { return site_status; }
        public String getTitle() { return title; }
    }
}
