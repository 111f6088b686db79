/*
 * Holds the fields of one stress state with plain accessors; nothing here checks status against
 * the values the class comment lists.
 */
package cn.priravex.pressure.bean;

import java.io.Serializable;

/** # The user's latest stress state; status 1 means a test is due, 2 means a result exists. */
public class PressStateBean implements Serializable {
    /**
     * Every field is an int or a String, so the bean can be stored whole with
     * SaveObjectUtil.setObject.
     */
    private int status;
    /**
     * score is an int, so an unset score reads as 0.
     */
    private int score;
    private String grade;
    private String illustrate;
    private String description;
    /**
     * The last test date is kept as the raw string given, not parsed.
     */
    private String last_test_date;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIllustrate() {
        return illustrate;
    }

    public void setIllustrate(String illustrate) {
        this.illustrate = illustrate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLast_test_date() {
        return last_test_date;
    }

    public void setLast_test_date(String last_test_date) {
        this.last_test_date = last_test_date;
    }
}
