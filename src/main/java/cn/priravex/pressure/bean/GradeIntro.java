/*
 * Holds three text fields of one stress grade, set and read through plain accessors with no checks
 * or defaults.
 */
package cn.priravex.pressure.bean;

/** # Description of one stress grade. */
public class GradeIntro {
    /**
     * All three fields stay null until set.
     */
    private String grade;
    private String illustrate;
    private String description;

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
}
