/*
 * Holds one bedtime-state option for a list: its label, an int icon value and a selection flag.
 * The boolean field is named isSelect, so its accessors are isSelect() and setSelect().
 */
package cn.priravex.sleep.bean.sleepstate;

public class BedTimeBean {
    private String tvName;

    private int ivIcon;

    private boolean isSelect;

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public int getIvIcon() {
        return ivIcon;
    }

    public void setIvIcon(int ivIcon) {
        this.ivIcon = ivIcon;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
