/*
 * Carries one home-screen record: a pressure measurement with heart rate, level and time, status
 * flags, and fields for a linked circle article, a column item and a record. Besides its getters
 * and setters it implements Parcelable, so it can be passed between Android components.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. A Parcel stores no field names, so the two lists
 * must stay in step whenever a field is added, removed or moved.
 */
package cn.priravex.bloodpressure.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BpHomeBean implements Parcelable {
    private int high_press;
    private int low_press;
    private int heart_rate;
    /**
     * Stored as an int, although toString prints it inside quotes like a string.
     */
    private int level;
    private long measure_time;//毫秒数
    /**
     * 是否绑定 1、已绑定 0、未绑定
     */
    private int is_bind;
    /**
     * 是否未读 1、未读 0、已读
     */
    private int is_read;
    private long circle_id; //圈id
    private String circle_title; //圈标题
    private long article_id; //文章id
    private String article_title; //文章标题
    private String auther; //文章作者
    private String circle_logo;//圈logo
    private long article_time;  //文章编辑时间

    private long info_id;
    private String column_logo; //头像原图
    private long column_id; //专栏id
    private String column_name; //专栏名称
    private String info_title; //资讯标题
    private int praise_num;  //点赞数
    private int comment_num; //回复数
    private long record_id;
    /**
     * Goes through the Parcel first of all fields but is left out of toString.
     */
    private int bind_count;

    /**
     * Numeric fields start at 0 and strings at null until a setter or the Parcel constructor fills
     * them.
     */
    public BpHomeBean() {
    }

    public int getHigh_press() {
        return high_press;
    }

    public void setHigh_press(int high_press) {
        this.high_press = high_press;
    }

    public int getLow_press() {
        return low_press;
    }

    public void setLow_press(int low_press) {
        this.low_press = low_press;
    }

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public long getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(long circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_title() {
        return circle_title;
    }

    public void setCircle_title(String circle_title) {
        this.circle_title = circle_title;
    }

    public long getArticle_id() {
        return article_id;
    }

    public void setArticle_id(long article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public String getAuther() {
        return auther;
    }

    public void setAuther(String auther) {
        this.auther = auther;
    }

    public String getCircle_logo() {
        return circle_logo;
    }

    public void setCircle_logo(String circle_logo) {
        this.circle_logo = circle_logo;
    }

    public long getArticle_time() {
        return article_time;
    }

    public void setArticle_time(long article_time) {
        this.article_time = article_time;
    }

    public long getInfo_id() {
        return info_id;
    }

    public void setInfo_id(long info_id) {
        this.info_id = info_id;
    }

    public String getColumn_logo() {
        return column_logo;
    }

    public void setColumn_logo(String column_logo) {
        this.column_logo = column_logo;
    }

    public long getColumn_id() {
        return column_id;
    }

    public void setColumn_id(long column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getInfo_title() {
        return info_title;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public int getBind_count() {
        return bind_count;
    }

    public void setBind_count(int bind_count) {
        this.bind_count = bind_count;
    }

    /**
     * Builds a readable dump of every field except bind_count.
     */
    @Override
    public String toString() {
        return "BpHomeBean{" +
                "high_press=" + high_press +
                ", low_press=" + low_press +
                ", heart_rate=" + heart_rate +
                ", level='" + level + '\'' +
                ", measure_time=" + measure_time +
                ", is_bind=" + is_bind +
                ", is_read=" + is_read +
                ", circle_id=" + circle_id +
                ", circle_title='" + circle_title + '\'' +
                ", article_id=" + article_id +
                ", article_title='" + article_title + '\'' +
                ", auther='" + auther + '\'' +
                ", circle_logo='" + circle_logo + '\'' +
                ", article_time=" + article_time +
                ", info_id=" + info_id +
                ", column_logo='" + column_logo + '\'' +
                ", column_id=" + column_id +
                ", column_name='" + column_name + '\'' +
                ", info_title='" + info_title + '\'' +
                ", praise_num=" + praise_num +
                ", comment_num=" + comment_num +
                ", record_id=" + record_id +
                '}';
    }

    /**
     * Returns 0 because only plain numbers and strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: bind_count, the five measurement fields, the two flags, the circle and article
     * fields, the info and column fields, the counts, then record_id. The Parcel constructor must
     * read in exactly this order. Example: if a new int were written after heart_rate but not read
     * there, level would receive the new value and every later field would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bind_count);
        dest.writeInt(this.high_press);
        dest.writeInt(this.low_press);
        dest.writeInt(this.heart_rate);
        dest.writeInt(this.level);
        // Long fields use writeLong and must be read with readLong; reading one with readInt would
        // misalign every later field.
        dest.writeLong(this.measure_time);
        dest.writeInt(this.is_bind);
        dest.writeInt(this.is_read);
        dest.writeLong(this.circle_id);
        // writeString accepts null, and readString gives null back, so unset strings survive the
        // round trip.
        dest.writeString(this.circle_title);
        dest.writeLong(this.article_id);
        dest.writeString(this.article_title);
        dest.writeString(this.auther);
        dest.writeString(this.circle_logo);
        dest.writeLong(this.article_time);
        dest.writeLong(this.info_id);
        dest.writeString(this.column_logo);
        dest.writeLong(this.column_id);
        dest.writeString(this.column_name);
        dest.writeString(this.info_title);
        dest.writeInt(this.praise_num);
        dest.writeInt(this.comment_num);
        dest.writeLong(this.record_id);
    }

    /**
     * Rebuilds a bean by reading the fields in the order writeToParcel wrote them; CREATOR calls
     * it for each incoming Parcel.
     */
    protected BpHomeBean(Parcel in) {
        this.bind_count = in.readInt();
        this.high_press = in.readInt();
        this.low_press = in.readInt();
        this.heart_rate = in.readInt();
        this.level = in.readInt();
        this.measure_time = in.readLong();
        this.is_bind = in.readInt();
        this.is_read = in.readInt();
        this.circle_id = in.readLong();
        this.circle_title = in.readString();
        this.article_id = in.readLong();
        this.article_title = in.readString();
        this.auther = in.readString();
        this.circle_logo = in.readString();
        this.article_time = in.readLong();
        this.info_id = in.readLong();
        this.column_logo = in.readString();
        this.column_id = in.readLong();
        this.column_name = in.readString();
        this.info_title = in.readString();
        this.praise_num = in.readInt();
        this.comment_num = in.readInt();
        this.record_id = in.readLong();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a BpHomeBean
     * from a Parcel.
     */
    public static final Parcelable.Creator<BpHomeBean> CREATOR = new Parcelable.Creator<BpHomeBean>() {
        @Override
        public BpHomeBean createFromParcel(Parcel source) {
            return new BpHomeBean(source);
        }

        @Override
        public BpHomeBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new BpHomeBean[size];
        }
    };
}
