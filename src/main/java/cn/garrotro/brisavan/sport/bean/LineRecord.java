/*
 * Mutable marker for one line within a sport record. sportRecordId ties it to that record, and it
 * holds a flag for whether it is a pause line along with the pause and continue times.
 */
package cn.garrotro.brisavan.sport.bean;

public class LineRecord {

    /**
     * Fixed public key string held at class level, independent of any instance's state.
     */
    public static final String BUCKET_KEY = "bucket_line_record";

    private long sportRecordId;   //运动记录的唯一标示
    /**
     * 是否断点
     */
    private boolean isPauseLine;
    /**
     * 断点开始时间
     */
    private long mPauseTime;
    /**
     * 断点结束时间
     */
    private long mContinueTime;

    public long getSportRecordId() {
        return sportRecordId;
    }

    public void setSportRecordId(long sportRecordId) {
        this.sportRecordId = sportRecordId;
    }

    public boolean isPauseLine() {
        return isPauseLine;
    }

    /**
     * The setter drops the is prefix (setPauseLine) while the getter keeps it (isPauseLine), so a
     * search by field name finds only one of them.
     */
    public void setPauseLine(boolean pauseLine) {
        isPauseLine = pauseLine;
    }

    /**
     * The accessors keep the m prefix of the fields, giving getmPauseTime and setmPauseTime, and
     * likewise for the continue time.
     */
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
        return "PathRecord{" +
                "isPauseLine=" + isPauseLine +
                ", mPauseTime=" + mPauseTime +
                ", mContinueTime=" + mContinueTime +
                '}';
    }
}
