package cn.priravex.sleep.bean.home;

/** A night's record sent to the server to check that it does not overlap a saved one. */
public class NeedJudgeBean {
    private String date_time;
    private String start_at;
    private String end_at;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }
}
