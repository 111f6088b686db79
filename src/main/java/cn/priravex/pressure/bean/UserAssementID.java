/*
 * Carries the single string id that Api.userAssessmentId returns inside its HttpResult; unlike the
 * other beans it is not Serializable.
 */
package cn.priravex.pressure.bean;

public class UserAssementID {

    /**
     * usr_assessment_id : eeb259d80ed7b588
     */

    private String usr_assessment_id;

    public String getUsr_assessment_id() {
        return usr_assessment_id;
    }

    public void setUsr_assessment_id(String usr_assessment_id) {
        this.usr_assessment_id = usr_assessment_id;
    }
}
