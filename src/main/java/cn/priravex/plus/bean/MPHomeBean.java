/*
 * Holds what one home-screen card shows: an int icon, a name, a type key, up to two value and unit
 * pairs, a measure time, a bind count, expand and collapse flags, and a list of nested button
 * entries. Nothing here computes values; callers fill the fields through setters. The static
 * getTypeCode turns a numeric measure type into one of the TYPE_ keys, and the nested
 * MPHomeButtonBean can be copied through a shallow clone.
 */
package cn.priravex.plus.bean;

import java.util.ArrayList;

public class MPHomeBean {

    /**
     * Type keys returned by getTypeCode; comparing type against these constants keeps matches
     * consistent with that mapping.
     */
    public static final String TYPE_HEART = "heart";
    public static final String TYPE_BP = "bp";
    public static final String TYPE_BG = "bg";
    public static final String TYPE_SLEEP = "sleep";
    public static final String TYPE_WEIGHT = "weight";
    public static final String TYPE_FAT = "fat";
    public static final String TYPE_TEMPERATURE = "temperature";
    public static final String TYPE_SPORT = "sport";

    private int icon;          //图标
    private String name;       //名字
    private String type;       //类型
    private boolean bottomOpen = false;   //展开收起按钮
    private String data1;      //数据值1
    private String data1Company; //数据单位1
    private String data2;       //数据值2
    private String data2Company; //数据单位2

    /**
     * Kept as a raw long; this class does no unit or time-zone conversion.
     */
    private long measure_time;

    private int bind_count;

    private boolean bottomNeedClose = false;   //首页底部是否需要展开收起
    private boolean bottomNeedClose2 = false;   //首页--我的 底部是否需要展开收起
    /**
     * Starts as an empty list, so getArrayButton returns non-null until setArrayButton replaces
     * it, which may install null.
     */
    private ArrayList<MPHomeButtonBean> arrayButton = new ArrayList<>();  //button数据

    public int getBind_count() {
        return bind_count;
    }

    public void setBind_count(int bind_count) {
        this.bind_count = bind_count;
    }

    public boolean isBottomNeedClose() {
        return bottomNeedClose;
    }

    public void setBottomNeedClose(boolean bottomNeedClose) {
        this.bottomNeedClose = bottomNeedClose;
    }

    public boolean isBottomNeedClose2() {
        return bottomNeedClose2;
    }

    public void setBottomNeedClose2(boolean bottomNeedClose2) {
        this.bottomNeedClose2 = bottomNeedClose2;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isBottomOpen() {
        return bottomOpen;
    }

    public void setBottomOpen(boolean bottomOpen) {
        this.bottomOpen = bottomOpen;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData1Company() {
        return data1Company;
    }

    public void setData1Company(String data1Company) {
        this.data1Company = data1Company;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData2Company() {
        return data2Company;
    }

    public void setData2Company(String data2Company) {
        this.data2Company = data2Company;
    }

    /**
     * Returns the live list, not a copy, so items a caller adds or removes change this bean.
     */
    public ArrayList<MPHomeButtonBean> getArrayButton() {
        return arrayButton;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

    /**
     * Stores the given reference; later changes to that list show through this bean.
     */
    public void setArrayButton(ArrayList<MPHomeButtonBean> arrayButton) {
        this.arrayButton = arrayButton;
    }

    /**
     * Implementing Cloneable is what lets clone call Object.clone without an exception.
     */
    public static class MPHomeButtonBean implements Cloneable {

        private int icon;
        private int type;
        private String name;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public Object clone() {
            // super.clone makes a shallow copy: icon and type are copied, and the copy shares the
            // same name String, which cannot change because String is immutable. Since this class
            // implements Cloneable the catch is not reached in practice, so obj is not null;
            // callers still have to cast the Object result.
            Object obj = null;
            try {
                obj = super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }

        @Override
        public String toString() {
            return "MPHomeButtonBean{" +
                    "icon=" + icon +
                    ", type=" + type +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Maps a numeric measure type to a type key, for example 3 gives "bp" and 8 gives "heart".
     * There is no case for 6, so 6, 0, negatives and any other unlisted value all fall to the
     * default and return "sport", the same as 1.
     */
    public static String getTypeCode(int measureTypes) {
        switch (measureTypes) {
            case 1:
                return TYPE_SPORT;
            case 2:
                return TYPE_SLEEP;
            case 3:
                return TYPE_BP;
            case 4:
                return TYPE_BG;
            case 5:
                return TYPE_TEMPERATURE;
            case 7:
                return TYPE_WEIGHT;
            case 8:
                return TYPE_HEART;
            case 9:
                return TYPE_FAT;
            default:
                return TYPE_SPORT;
        }
    }


    /**
     * Lists every field; arrayButton is rendered by the list's own toString, which calls
     * MPHomeButtonBean.toString for each entry.
     */
    @Override
    public String toString() {
        return "MPHomeBean{" +
                "icon=" + icon +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", bottomOpen=" + bottomOpen +
                ", bind_count=" + bind_count +
                ", bottomNeedClose=" + bottomNeedClose +
                ", bottomNeedClose2=" + bottomNeedClose2 +
                ", data1='" + data1 + '\'' +
                ", data1Company='" + data1Company + '\'' +
                ", data2='" + data2 + '\'' +
                ", data2Company='" + data2Company + '\'' +
                ", measure_time=" + measure_time +
                ", arrayButton=" + arrayButton +
                '}';
    }
}
