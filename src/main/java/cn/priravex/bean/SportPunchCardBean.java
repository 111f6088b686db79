package cn.priravex.bean;

import cn.priravex.widget.adapter.ChoiceRecycleAdapter;

/**
 * One sport of the punch-card sport picker: its type code, name and whether it is checked.
 */
public class SportPunchCardBean implements ChoiceRecycleAdapter.ChoiceItem {
    private int type;
    private String name;
    private boolean checked;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    @Override
    public boolean isChecked() { return checked; }
    @Override
    public void setChecked(boolean checked) { this.checked = checked; }
}
