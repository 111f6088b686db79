/*
 * Holds a birth string, height, real name, sex code, status and weight, and can be passed through
 * an Android Parcel. writeToParcel flattens the fields in a fixed order, and the protected
 * constructor reads them back in that same order. CREATOR is the hook the platform uses to rebuild
 * instances.
 */
package cn.priravex.bean;

public class PostInfoBean implements android.os.Parcelable {
    private String birth;
    private int height;
    private String real_name;
    private int sex;
    private int status;
    private double weight;
    public String getBirth() { return birth; }
    public int getHeight() { return height; }
    public String getReal_name() { return real_name; }
    public int getSex() { return sex; }
    public int getStatus() { return status; }
    public double getWeight() { return weight; }
    public void setBirth(String birth) { this.birth = birth; }
    public void setHeight(int height) { this.height = height; }
    public void setReal_name(String real_name) { this.real_name = real_name; }
    public void setSex(int sex) { this.sex = sex; }
    public void setWeight(double weight) { this.weight = weight; }
    public PostInfoBean() {
    }
    /**
     * Reads birth, height, real_name, sex, status and weight in exactly the order writeToParcel
     * writes them. If one side is reordered without the other, every later field is read from the
     * wrong slot.
     */
    protected PostInfoBean(android.os.Parcel in) {
        birth = in.readString();
        height = in.readInt();
        real_name = in.readString();
        sex = in.readInt();
        status = in.readInt();
        weight = in.readDouble();
    }
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(birth);
        dest.writeInt(height);
        dest.writeString(real_name);
        dest.writeInt(sex);
        dest.writeInt(status);
        dest.writeDouble(weight);
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are flattened into the Parcel.
        return 0;
    }
    /**
     * Parcelable needs this public static field named CREATOR. newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<PostInfoBean> CREATOR = new Creator<PostInfoBean>() {
        @Override public PostInfoBean createFromParcel(android.os.Parcel in) { return new PostInfoBean(in); }
        @Override public PostInfoBean[] newArray(int size) { return new PostInfoBean[size]; }
    };
}
