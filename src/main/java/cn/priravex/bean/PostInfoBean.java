package cn.priravex.bean;

public class PostInfoBean {
    private String birth;
    private int height;
    private String real_name;
    private int sex;
    private int status;
    private int weight;
    public String getBirth() { return birth; }
    public int getHeight() { return height; }
    public String getReal_name() { return real_name; }
    public int getSex() { return sex; }
    public int getStatus() { return status; }
    public int getWeight() { return weight; }
}
