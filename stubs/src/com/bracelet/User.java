// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package com.bracelet;

import java.util.Date;

/** User the wristband is bound or logged in with. */
public class User {
    private int id;
    private int height;
    private int weight;
    private Date birthday;
    private boolean wearLeft;

    public void setId(int id) { this.id = id; }
    public int getId() { return id; }
    public void setHeight(int height) { this.height = height; }
    public int getHeight() { return height; }
    public void setWeight(int weight) { this.weight = weight; }
    public int getWeight() { return weight; }
    public void setBirthday(Date birthday) { this.birthday = birthday; }
    public Date getBirthday() { return birthday; }
    public void setWearLeft(boolean wearLeft) { this.wearLeft = wearLeft; }
    public boolean isWearLeft() { return wearLeft; }
}
