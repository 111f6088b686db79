/*
 * Plain data holder for a plan with a title, a subtitle and its PlanBean entries. Each entry gives
 * a weekday, a part of day, a remind value and a start time, read and set only through getters and
 * setters.
 */
package cn.priravex.bloodglucose.bean;

import java.io.Serializable;
import java.util.List;

/** # A monitoring plan: a titled week table of measuring times (part_of_day per weekday). */
public class BloodSugarPlanBean {
    private String title;
    private String subTitle;
    private List<PlanBean> plan;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public List<PlanBean> getPlan() {
        return plan;
    }

    public void setPlan(List<PlanBean> plan) {
        this.plan = plan;
    }

    /**
     * Only the entries implement Serializable, so a PlanBean can go into an Intent or Bundle, but
     * the plan holding them cannot.
     */
    public static class PlanBean implements Serializable {
        private int week;
        private int part_of_day;
        private int remind;
        /**
         * Kept as text and not parsed here.
         */
        private String start_time;

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getPart_of_day() {
            return part_of_day;
        }

        public void setPart_of_day(int part_of_day) {
            this.part_of_day = part_of_day;
        }

        public int getRemind() {
            return remind;
        }

        public void setRemind(int remind) {
            this.remind = remind;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
