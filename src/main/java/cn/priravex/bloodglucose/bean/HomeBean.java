/*
 * Carries one home-screen record that mixes a glucose reading and meter binding state with topic,
 * post, info and column summary fields, and moves it between Android components as a Parcelable.
 * The fields are plain values set and read through getters and setters. writeToParcel and the
 * Parcel constructor form a pair: the constructor reads back each field in exactly the order and
 * type it was written. CREATOR is the entry point the framework uses to reach that constructor.
 * Any field added must be written and read at the same position in both.
 */
package cn.priravex.bloodglucose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeBean implements Parcelable{

    /**
     * The int flags such as is_bind and is_read are stored as raw ints, and nothing in this class
     * checks their range.
     */
    private int bind_count;       //血糖绑定数
    private float glucose_value;  //血糖值
    private int level;           //血糖标识
    private int part_of_day;     // 测量时段标识
    private long measure_time;   //测量时间
    private int is_bind;         //是否绑定血糖仪
    private long circle_id;      //话题ID
    private String circle_title; //话题标题
    private long article_id;      //帖子ID
    private String article_title; //帖子标题
    private String auther;         //作者名称
    private String circle_logo;    //话题图标
    private long article_time;     //发帖时间
    private long info_id;         //资讯ID
    private String info_title;    //资讯标题
    private String column_logo;  //专栏图标
    private long column_id;       //专栏ID
    private String column_name;  //专栏名称
    private int praise_num;       // 点赞数量
    private int comment_num;      //评论数量
    private int is_read;             //资讯是否已读
    /**
     * record_id is the last value written and read, so it sits at the end of the parcel layout.
     */
    private long record_id;              //血糖值记录ID
    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }


    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public float getGlucose_value() {
        return glucose_value;
    }

    public void setGlucose_value(float glucose_value) {
        this.glucose_value = glucose_value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPart_of_day() {
        return part_of_day;
    }

    public void setPart_of_day(int part_of_day) {
        this.part_of_day = part_of_day;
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

    public int getBind_count() {
        return bind_count;
    }

    public void setBind_count(int bind_count) {
        this.bind_count = bind_count;
    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor, the only special content this
        // flag reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bind_count);
        dest.writeFloat(this.glucose_value);
        dest.writeInt(this.level);
        dest.writeInt(this.part_of_day);
        dest.writeLong(this.measure_time);
        dest.writeInt(this.is_bind);
        dest.writeLong(this.circle_id);
        // writeString accepts null and readString gives null back, so unset titles and logos
        // survive the round trip.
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
        dest.writeInt(this.is_read);
        dest.writeLong(this.record_id);
    }

    /**
     * Leaves every numeric field at 0 and every string at null until the setters fill them.
     */
    public HomeBean() {
    }

    /**
     * Reads must stay in lockstep with writeToParcel. For example, info_title is read after
     * column_name because that is where it was written.
     */
    protected HomeBean(Parcel in) {
        this.bind_count = in.readInt();
        this.glucose_value = in.readFloat();
        this.level = in.readInt();
        this.part_of_day = in.readInt();
        this.measure_time = in.readLong();
        this.is_bind = in.readInt();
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
        this.is_read = in.readInt();
        this.record_id = in.readLong();
    }

    /**
     * The framework looks up this static field, which must be named CREATOR, to rebuild a HomeBean
     * from a Parcel. newArray allocates typed arrays with every slot null.
     */
    public static final Creator<HomeBean> CREATOR = new Creator<HomeBean>() {
        @Override
        public HomeBean createFromParcel(Parcel source) {
            return new HomeBean(source);
        }

        @Override
        public HomeBean[] newArray(int size) {
            return new HomeBean[size];
        }
    };
}
