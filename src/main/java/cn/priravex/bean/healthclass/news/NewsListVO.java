/*
 * Serializable holder for one page of news items. page_no and total_pages describe the paging, and
 * dataArr lists the entries, each a DataArrBean that may also carry ad data.
 */
package cn.priravex.bean.healthclass.news;

import cn.priravex.bean.healthclass.AdVo;

import java.io.Serializable;
import java.util.List;

public class NewsListVO implements Serializable {

    public int page_no;
    public int total_pages;
    public List<DataArrBean> dataArr;
    /**
     * The items implement Serializable too, because serializing the outer object walks into the
     * dataArr elements and fails on any element that is not serializable.
     */
    public static class DataArrBean implements Serializable {

        public int id;
        public String title;
        public String author;
        public int comment_num;
        public long release_time;
        public String title_tag;
        public String introduction;
        public int show_style;
        public String source;
        public int source_type;
        public String logo;
        public List<String> content_imgs;
        public List<String> content_videos;
        public String infoDetailUrl;
        public String duration;
        public int total_play_num;
        public int praise_num;
        public AdVo.Data adData;
        public String jumpUrl;
    }
}
