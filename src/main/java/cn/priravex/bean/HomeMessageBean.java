/*
 * Wrapper for a list of home-screen messages. Each message carries content, title, image, a read
 * flag, a sub-type and an Extras object with extra fields such as clock-in text, images, stars and
 * an order id.
 */
package cn.priravex.bean;

import java.util.List;

public class HomeMessageBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    /**
     * Serializable so a single message can be passed in an Intent or Bundle on its own. The outer
     * wrapper is not Serializable.
     */
    public static class DataBean implements java.io.Serializable {
        private String content;
        private long create_at;
        private Extras extras;
        private int id;
        private String imageUrl;
        private int read;
        private int sub_type;
        private String title;
        public String getContent() { return content; }
        public long getCreate_at() { return create_at; }
        public Extras getExtras() { return extras; }
        public int getId() { return id; }
        public String getImageUrl() { return imageUrl; }
        public int getRead() { return read; }
        public int getSub_type() { return sub_type; }
        public String getTitle() { return title; }
        /**
         * content and read are the only values that can change after parsing, so marking a message
         * read can update it in place.
         */
        public void setContent(String content) { this.content = content; }
        public void setRead(int read) { this.read = read; }
        /**
         * Must stay Serializable: serializing a DataBean also writes its extras field, and a
         * non-serializable Extras would make that write throw NotSerializableException.
         */
        public static class Extras implements java.io.Serializable {
            private String clock_content;
            private List<String> clock_img;
            private String hm_logo;
            private String hm_name;
            private String hm_title;
            private String item_name;
            private long order_id;
            private int stars;
            public String getClock_content() { return clock_content; }
            public List<String> getClock_img() { return clock_img; }
            public String getHm_logo() { return hm_logo; }
            public String getHm_name() { return hm_name; }
            public String getHm_title() { return hm_title; }
            public String getItem_name() { return item_name; }
            public long getOrder_id() { return order_id; }
            public int getStars() { return stars; }
        }
    }
}
