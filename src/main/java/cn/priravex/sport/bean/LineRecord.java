/*
 * Marks a break point in a recorded route: the sport record it belongs to, whether it is a pause
 * segment, and the pause and resume timestamps. Every member only stores or returns a value,
 * except toString.
 */
package cn.priravex.sport.bean;

/**
 * 路线记录，记录断点
 */
public class LineRecord {

    private long sportRecordId;
    public static final String BUCKET_KEY = "bucket_line_record";

    public long getSportRecordId() {
        return sportRecordId;
    }

    public void setSportRecordId(long sportRecordId) {
        this.sportRecordId = sportRecordId;
    }

    private boolean isPauseLine;
    /**
     * Per the field note, this holds the time value of a track point.
     */
    private long mPauseTime;//暂停时间，为点的时间戳
    private long mContinueTime;//继续时间

    public boolean isPauseLine() {
        return isPauseLine;
    }

    public void setPauseLine(boolean pauseLine) {
        isPauseLine = pauseLine;
    }

    public long getmPauseTime() {
        return mPauseTime;
    }

    public void setmPauseTime(long mPauseTime) {
        this.mPauseTime = mPauseTime;
    }

    public long getmContinueTime() {
        return mContinueTime;
    }

    public void setmContinueTime(long mContinueTime) {
        this.mContinueTime = mContinueTime;
    }

    @Override
    public String toString() {
        // Prints only the pause flag and the two times under the label PathRecord. sportRecordId
        // is not included in the output.
        return "PathRecord{" +
                "isPauseLine=" + isPauseLine +
                ", mPauseTime=" + mPauseTime +
                ", mContinueTime=" + mContinueTime +
                '}';
    }
}
