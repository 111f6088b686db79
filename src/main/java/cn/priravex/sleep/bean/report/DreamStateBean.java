/*
 * A mutable choice item whose select flag the caller toggles; nothing here keeps just one choice
 * selected at a time.
 */
package cn.priravex.sleep.bean.report;

/** One dream-state choice shown on the sleep report. */
public class DreamStateBean {
    private int icon;
    private String name;
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
