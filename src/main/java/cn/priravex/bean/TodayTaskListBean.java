/*
 * Describes one entry of today's task list: media links and sizes, progress flags, score and
 * participation count, plus a nested condition object. There are no @SerializedName annotations,
 * so a reflective mapper such as Gson would match JSON keys to the field names exactly as written,
 * including mValue. The class only stores values, and every accessor reads or writes its field
 * directly with no checks.
 */
package cn.priravex.bean;

public class TodayTaskListBean {

    private String audioSize;
    private String audioUrl;
    private String bannerUrl;
    /**
     * canRefresh, hasCompleted and hasStart default to false, so a missing value reads the same as
     * an explicit false.
     */
    private boolean canRefresh;
    /**
     * Stays null unless set or supplied, so getCondition() must be null-checked before reading
     * actionCode or conditionType.
     */
    private ConditionBean condition;
    private int detailId;
    private String factor;
    private boolean hasCompleted;
    private boolean hasStart;
    private String imageUrl;
    /**
     * The accessors are getMValue and setMValue, so JavaBeans introspection names the property
     * MValue, while field-based mapping sees mValue; keep both spellings in mind when renaming.
     */
    private int mValue;
    private String modelName;
    private int participationNumber;
    private int score;
    /**
     * startTime is a String returned unparsed, in whatever format it was stored.
     */
    private String startTime;
    private String taskDetailUrl;

    public String getTaskDetailUrl() {
        return taskDetailUrl;
    }

    public void setTaskDetailUrl(String taskDetailUrl) {
        this.taskDetailUrl = taskDetailUrl;
    }

    private int taskId;
    private String taskTitle;
    /**
     * Media sizes are kept as Strings, not numbers, and are returned exactly as stored without
     * parsing.
     */
    private String videoSize;
    private String videoUrl;

    public String getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(String audioSize) {
        this.audioSize = audioSize;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public boolean isHasCompleted() {
        return hasCompleted;
    }

    public void setHasCompleted(boolean hasCompleted) {
        this.hasCompleted = hasCompleted;
    }

    public boolean isHasStart() {
        return hasStart;
    }

    public void setHasStart(boolean hasStart) {
        this.hasStart = hasStart;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMValue() {
        return mValue;
    }

    public void setMValue(int mValue) {
        this.mValue = mValue;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getParticipationNumber() {
        return participationNumber;
    }

    public void setParticipationNumber(int participationNumber) {
        this.participationNumber = participationNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Declared static, so it can be created on its own without an enclosing TodayTaskListBean
     * instance; it holds two Strings with plain accessors.
     */
    public static class ConditionBean {

        private String actionCode;
        private String conditionType;

        public String getConditionType() {
            return conditionType;
        }

        public void setConditionType(String conditionType) {
            this.conditionType = conditionType;
        }

        public String getActionCode() {
            return actionCode;
        }

        public void setActionCode(String actionCode) {
            this.actionCode = actionCode;
        }
    }
}
