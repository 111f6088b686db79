/*
 * Wraps a list of AssessmentListBean entries, each holding an int id, a name and a question URL as
 * plain fields.
 */
package cn.priravex.pressure.bean;

import java.util.List;

/** # Questionnaires of one type; each names the URL of its question script. */
public class TestListBean {
    /**
     * Null until set; the getter returns this same list, not a copy, so changes made through it
     * show here.
     */
    private List<AssessmentListBean> assessment_list;

    public List<AssessmentListBean> getAssessment_list() {
        return assessment_list;
    }

    public void setAssessment_list(List<AssessmentListBean> assessment_list) {
        this.assessment_list = assessment_list;
    }

    /**
     * Static nested, so entries can be created without an enclosing TestListBean.
     */
    public static class AssessmentListBean {
        private int assessment_id;
        private String assessment_name;
        /**
         * The URL is stored as given; nothing here fetches or checks it.
         */
        private String assessment_question_url;

        public int getAssessment_id() {
            return assessment_id;
        }

        public void setAssessment_id(int assessment_id) {
            this.assessment_id = assessment_id;
        }

        public String getAssessment_name() {
            return assessment_name;
        }

        public void setAssessment_name(String assessment_name) {
            this.assessment_name = assessment_name;
        }

        public String getAssessment_question_url() {
            return assessment_question_url;
        }

        public void setAssessment_question_url(String assessment_question_url) {
            this.assessment_question_url = assessment_question_url;
        }
    }
}
