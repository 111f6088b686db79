package cn.priravex.bean;

/**
 * One sport of the punch-card sport picker: its type code, name and whether it is checked.
 */
public class SportPunchCardBean {
    private int type;
    private String name;
    private boolean checked;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
