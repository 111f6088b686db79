/*
 * Describes progress on one check-in item of a health plan: its class, type, icon, description and
 * counts, plus a list of time windows, each an ItemTimeLimitBean with an order number, a status
 * and start and end times. Values are only stored and returned; nothing here checks or computes
 * them.
 */
package cn.priravex.bean;

import java.util.List;

public class HealthPlanProgressBean {



    /**
     * The remaining fields are declared further down, after the accessors.
     */
    private String clockClass;
    private String clockType;
    /**
     * dayClocknum and clocknum are separate counters; neither is derived from the other or from
     * itemTimeLimit.
     */
    private int dayClocknum;
    public int getDayClocknum() {
        return dayClocknum;
    }

    public void setDayClocknum(int dayClocknum) {
        this.dayClocknum = dayClocknum;
    }

    public int getClocknum() {
        return clocknum;
    }

    public void setClocknum(int clocknum) {
        this.clocknum = clocknum;
    }

    public String getClockDesc() {
        return clockDesc;
    }

    public void setClockDesc(String clockDesc) {
        this.clockDesc = clockDesc;
    }

    public List<ItemTimeLimitBean> getItemTimeLimit() {
        return itemTimeLimit;
    }

    public void setItemTimeLimit(List<ItemTimeLimitBean> itemTimeLimit) {
        this.itemTimeLimit = itemTimeLimit;
    }

    public String getClockClass() {
        return clockClass;
    }

    public void setClockClass(String clockClass) {
        this.clockClass = clockClass;
    }

    public String getClockItemIcon() {
        return clockItemIcon;
    }

    public void setClockItemIcon(String clockItemIcon) {
        this.clockItemIcon = clockItemIcon;
    }

    public String getClockType() {
        return clockType;
    }

    public void setClockType(String clockType) {
        this.clockType = clockType;
    }

    public String getClockItem() {
        return clockItem;
    }

    public void setClockItem(String clockItem) {
        this.clockItem = clockItem;
    }

    private String clockItemIcon;
    private String clockItem;
    private int clocknum;
    private String clockDesc;
    /**
     * Null until set; an absent list is not replaced with an empty one.
     */
    private List<ItemTimeLimitBean> itemTimeLimit;

    public static class ItemTimeLimitBean {

        /**
         * orderNo is stored, not enforced: the list keeps whatever order it was built in, and
         * nothing here sorts by this value.
         */
        private int orderNo;
        private int clockStatus;
        /**
         * Start and end times are plain strings; nothing here parses or compares them, so an end
         * before a start is stored as is.
         */
        private String startTime;
        private String endTime;

        public int getClockStatus() {
            return clockStatus;
        }

        public void setClockStatus(int clockStatus) {
            this.clockStatus = clockStatus;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
