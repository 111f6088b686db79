/*
 * Holds one entry made of an id, two time strings, a text content and two integer type codes, and
 * passes it between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor handle the six fields in the same order. CREATOR is the entry point Android uses to
 * reach that constructor.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderFamilyBean;

public class ElderFamilyImpl implements ElderFamilyBean, Parcelable {
    /**
     * start_time and start_at are both plain strings; nothing in this class parses or checks their
     * format.
     */
    private String start_time;
    /**
     * repeat_type and remind_type are bare int codes that this class does not interpret; when
     * unset they read as 0.
     */
    private int repeat_type;
    private int remind_type;
    private int id;
    private String start_at;
    private String content;

    @Override
    public String getStart_time() {
        return start_time;
    }

    @Override
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    @Override
    public int getRepeat_type() {
        return repeat_type;
    }

    @Override
    public void setRepeat_type(int repeat_type) {
        this.repeat_type = repeat_type;
    }

    @Override
    public int getRemind_type() {
        return remind_type;
    }

    @Override
    public void setRemind_type(int remind_type) {
        this.remind_type = remind_type;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getStart_at() {
        return start_at;
    }

    @Override
    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is string, int, int, int, string, string. The Parcel constructor must follow
        // the same sequence, because reading one field as the wrong type shifts every read after
        // it.
        dest.writeString(this.start_time);
        dest.writeInt(this.repeat_type);
        dest.writeInt(this.remind_type);
        dest.writeInt(this.id);
        dest.writeString(this.start_at);
        dest.writeString(this.content);
    }

    public ElderFamilyImpl() {
    }

    protected ElderFamilyImpl(Parcel in) {
        // readString gives back null for a string that was written as null, so a null start_time,
        // start_at or content survives the round trip.
        this.start_time = in.readString();
        this.repeat_type = in.readInt();
        this.remind_type = in.readInt();
        this.id = in.readInt();
        this.start_at = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ElderFamilyImpl> CREATOR = new Parcelable.Creator<ElderFamilyImpl>() {
        @Override
        public ElderFamilyImpl createFromParcel(Parcel source) {
            return new ElderFamilyImpl(source);
        }

        @Override
        public ElderFamilyImpl[] newArray(int size) {
            return new ElderFamilyImpl[size];
        }
    };
}
