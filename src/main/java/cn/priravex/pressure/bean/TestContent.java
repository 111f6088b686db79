/*
 * Serializable tree describing one assessment. The top level holds a name, a numeric id and a list
 * of questions, and each question holds a list of answer options carrying a score and a question
 * code string. The nested classes are static, so questions and options can be built and serialized
 * without an enclosing instance. All three levels implement Serializable because writing the outer
 * object also writes every list element.
 */
package cn.priravex.pressure.bean;

import java.io.Serializable;
import java.util.List;

public class TestContent implements Serializable {

    /**
     * The question list is null until set, and getQustion returns that same list object, so
     * changes made through it alter this bean.
     */
    private List<QBean> qustion;
    private String assessment_name;
    private int assessment_id;

    public String getAssessment_name() {
        return assessment_name;
    }

    public void setAssessment_name(String assessment_name) {
        this.assessment_name = assessment_name;
    }

    public int getAssessment_id() {
        return assessment_id;
    }

    public void setAssessment_id(int assessment_id) {
        this.assessment_id = assessment_id;
    }

    public List<QBean> getQustion() {
        return qustion;
    }

    public void setQustion(List<QBean> qustion) {
        this.qustion = qustion;
    }

    public static class QBean implements Serializable{
        private String questionCode;
        private int question_type;
        private String question_name;
        private String description;
        /**
         * option, like qustion, may be null; nothing here checks that an option list is non-empty.
         */
        private List<OptionBeanXXXXX> option;

        public String getQuestionCode() {
            return questionCode;
        }

        public void setQuestionCode(String questionCode) {
            this.questionCode = questionCode;
        }

        public int getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(int question_type) {
            this.question_type = question_type;
        }

        public String getQuestion_name() {
            return question_name;
        }

        public void setQuestion_name(String question_name) {
            this.question_name = question_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<OptionBeanXXXXX> getOption() {
            return option;
        }

        public void setOption(List<OptionBeanXXXXX> option) {
            this.option = option;
        }


        /**
         * Each option holds an int score, which defaults to 0 when unset, and a to_question_code
         * String. This class never resolves that code against any QBean's questionCode.
         */
        public static class OptionBeanXXXXX implements Serializable{
            private String option_code;
            private String option_name;
            private String to_question_code;
            private int score;

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getOption_name() {
                return option_name;
            }

            public void setOption_name(String option_name) {
                this.option_name = option_name;
            }

            public String getTo_question_code() {
                return to_question_code;
            }

            public void setTo_question_code(String to_question_code) {
                this.to_question_code = to_question_code;
            }

            public String getOption_code() {
                return option_code;
            }

            public void setOption_code(String option_code) {
                this.option_code = option_code;
            }
        }
    }
}
