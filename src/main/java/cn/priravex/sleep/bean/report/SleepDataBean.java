package cn.priravex.sleep.bean.report;

import android.text.Spannable;

/** One cell of the sleep report data grid: a title and its styled value. */
public class SleepDataBean {
    private String name;
    private Spannable spannable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Spannable getSpannable() {
        return spannable;
    }

    public void setSpannable(Spannable spannable) {
        this.spannable = spannable;
    }
}
