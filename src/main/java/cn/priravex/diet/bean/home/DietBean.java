/*
 * Serializable holder for one meal of the day: the meal type, its energy, the recommended intake
 * range and the list of recorded foods. The nested RecordsBean rows also carry a row type, so
 * title rows and food rows can share one flat list. Getters and setters do no checks or copying,
 * and setRecords stores the list it is given as the same reference, so a change made through
 * getRecords is seen by every holder of this bean.
 */
package cn.priravex.diet.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One meal of the day (type 1 breakfast, 2 lunch, 3 dinner, 4 to 6 the snacks): its energy, the
 * recommended range (kcal) and the foods recorded.
 */
public class DietBean implements Serializable {
    private int type;
    private double calory;
    /**
     * The lower and upper bounds of the range are two plain fields, and any order or range check
     * is left to the code that fills them.
     */
    private double recommend_intake_begin;
    private double recommend_intake_end;
    /**
     * No default list is created, so this is null until setRecords is called and readers need to
     * check it before iterating.
     */
    private ArrayList<RecordsBean> records;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getCalory() {
        return calory;
    }

    public void setCalory(double calory) {
        this.calory = calory;
    }

    public double getRecommend_intake_begin() {
        return recommend_intake_begin;
    }

    public void setRecommend_intake_begin(double recommend_intake_begin) {
        this.recommend_intake_begin = recommend_intake_begin;
    }

    public double getRecommend_intake_end() {
        return recommend_intake_end;
    }

    public void setRecommend_intake_end(double recommend_intake_end) {
        this.recommend_intake_end = recommend_intake_end;
    }

    public ArrayList<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<RecordsBean> records) {
        this.records = records;
    }

    /** One recorded food; type 0 marks a list title row, titleType the meal of that title. */
    public static class RecordsBean implements Serializable {
        private long record_id;
        private String food_id;
        private String food_name;
        private double amount;
        private String unit;
        private double calory;
        /**
         * Both fields default to 0 when not set, so under the class's rule a record built without
         * setType counts as a title row; food rows need their type set explicitly.
         */
        private int type;
        private int titleType;

        public long getRecord_id() {
            return record_id;
        }

        public void setRecord_id(long record_id) {
            this.record_id = record_id;
        }

        public String getFood_id() {
            return food_id;
        }

        public void setFood_id(String food_id) {
            this.food_id = food_id;
        }

        public String getFood_name() {
            return food_name;
        }

        public void setFood_name(String food_name) {
            this.food_name = food_name;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public double getCalory() {
            return calory;
        }

        public void setCalory(double calory) {
            this.calory = calory;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTitleType() {
            return titleType;
        }

        public void setTitleType(int titleType) {
            this.titleType = titleType;
        }
    }
}
