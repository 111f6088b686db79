/*
 * Groups one date with an optional comment and a list of sport entries, each entry able to carry
 * its own comment. The nested comment class defines equality and hashing by recordDate alone, so
 * sets or maps of comments hold one comment per record date. Entries extend TimeEntity and store
 * durations, timestamps and calories as loose strings or boxed numbers, left unparsed and
 * unchecked. Unlike DateMealBean, getSportList returns the stored field as is, so it is null until
 * a list is set.
 */
package cn.priravex.diet.bean.analysis;

import java.util.List;
import java.util.Objects;

public class SportEntity {

    private SportCommentEntity sportComment;
    private String date;
    private List<SportListEntity> sportList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public SportCommentEntity getSportComment() {
        return sportComment;
    }

    public void setSportComment(SportCommentEntity sportComment) {
        this.sportComment = sportComment;
    }

    public List<SportListEntity> getSportList() {
        return sportList;
    }

    public void setSportList(List<SportListEntity> sportList) {
        this.sportList = sportList;
    }

    @Override
    public String toString() {
        return "SportEntity{" +
                "date='" + date + '\'' +
                ", sportComment=" + sportComment +
                ", sportList=" + sportList +
                '}';
    }

    /**
     * A comment with its author's name, post, head picture and profile id, a creation time and the
     * record date it belongs to.
     */
    public static class SportCommentEntity {

        private String hmName;
        private String hmPost;
        private String hmHeadPic;
        private String hmProfileId;
        private String comment;
        /**
         * Boxed Long, so it stays null when no time was set rather than defaulting to 0.
         */
        private Long createTime;
        private String recordDate;

        public String getRecordDate() {
            return recordDate;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public String getHmName() {
            return hmName;
        }

        public void setHmName(String hmName) {
            this.hmName = hmName;
        }

        public String getHmPost() {
            return hmPost;
        }

        public void setHmPost(String hmPost) {
            this.hmPost = hmPost;
        }

        public String getHmHeadPic() {
            return hmHeadPic;
        }

        public void setHmHeadPic(String hmHeadPic) {
            this.hmHeadPic = hmHeadPic;
        }

        public String getHmProfileId() {
            return hmProfileId;
        }

        public void setHmProfileId(String hmProfileId) {
            this.hmProfileId = hmProfileId;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        /**
         * Only recordDate is compared, so two comments with different text or authors but the same
         * record date are equal, and two with null record dates are equal too; instanceof also
         * lets subclass instances match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SportCommentEntity)) return false;
            SportCommentEntity that = (SportCommentEntity) o;
            return Objects.equals(getRecordDate(), that.getRecordDate());
        }

        /**
         * Hashes only recordDate, which keeps hashCode consistent with equals.
         */
        @Override
        public int hashCode() {
            return Objects.hash(getRecordDate());
        }

        /**
         * recordDate, the only field equals uses, is not printed.
         */
        @Override
        public String toString() {
            return "SportCommentEntity{" +
                    "hmName='" + hmName + '\'' +
                    ", hmPost='" + hmPost + '\'' +
                    ", hmHeadPic='" + hmHeadPic + '\'' +
                    ", hmProfileId='" + hmProfileId + '\'' +
                    ", comment='" + comment + '\'' +
                    ", createTime=" + createTime +
                    '}';
        }
    }

    /**
     * One sport record with a name, type, date, timestamp, duration, feedback and calorie value;
     * the fields inherited from TimeEntity sit alongside these.
     */
    public static class SportListEntity extends TimeEntity{

        private SportCommentEntity sportComment;
        private String name;
        private String sportLengthMinute;//运动时长，单位分钟

        public String getSportLengthMinute() {
            return sportLengthMinute;
        }

        public void setSportLengthMinute(String sportLengthMinute) {
            this.sportLengthMinute = sportLengthMinute;
        }

        /**
         * date, duration and calorie are kept as strings, so no format or unit is enforced when
         * they are set.
         */
        private String date;
        /**
         * type and timeStamp are boxed, so callers unboxing them must handle null when they were
         * never set.
         */
        private Integer type;
        private String duration;
        private Long timeStamp;
        private String courseFeedback;
        private String calorie;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public Long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(Long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getCourseFeedback() {
            return courseFeedback;
        }

        public void setCourseFeedback(String courseFeedback) {
            this.courseFeedback = courseFeedback;
        }

        public String getCalorie() {
            return calorie;
        }

        public void setCalorie(String calorie) {
            this.calorie = calorie;
        }

        public SportCommentEntity getSportComment() {
            return sportComment;
        }

        public void setSportComment(SportCommentEntity sportComment) {
            this.sportComment = sportComment;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * sportLengthMinute and the fields inherited from TimeEntity are not printed.
         */
        @Override
        public String toString() {
            return "SportListEntity{" +
                    "sportComment=" + sportComment +
                    ", name='" + name + '\'' +
                    ", type=" + type +
                    ", duration='" + duration + '\'' +
                    ", timeStamp=" + timeStamp +
                    ", courseFeedback='" + courseFeedback + '\'' +
                    ", calorie=" + calorie +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
