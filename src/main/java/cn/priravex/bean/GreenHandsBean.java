/*
 * Mutable holder for one guide page. Each of its four fields has a plain getter and setter with no
 * checks.
 */
package cn.priravex.bean;

/**
 * One page of the newcomer guide: background image, title and two lines of text.
 */
public class GreenHandsBean {
    /**
     * An int given back unchanged by getRes and setRes.
     */
    private int res;
    private String title;
    private String content1;
    private String content2;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }
}
