/*
 * Holds a date and meal selection and keeps paired values in step. Setting the meal type derives
 * the meal position through the nested enum table, and setting the position derives the type.
 * Setting the date position reads that index from uploadDates to fill mSelectData, so uploadDates
 * must be filled before setDatePosition is called, or the selected date falls back to today. The
 * three lists are created empty on first read, so their getters return null only after a setter
 * stored null.
 */
package cn.priravex.diet.bean.addfood;

import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DateMealBean
{
    private List dates;
    private List meals;
    private List uploadDates;
    private int datePosition;
    private int mealPosition;
    private String mSelectData;
    private String food_id;
    private long unit_id;
    private double amount;
    private long record_id;
    private int mealType;

    public void setMealType(int mealType) {
        this.mealType = mealType;
        // A type missing from the enum table maps to position 0; for example type 4 maps to
        // position 1, and type 9 maps to 0.
        mealPosition = TypeAndPositon.getPosition(mealType);
    }

    public int getDatePosition() {
        return datePosition;
    }

    public void setDatePosition(int datePosition) {
        // An out-of-range index, an entry that is not a String, or any exception from
        // CommonTimeUtil.getTime2 falls back to CommonTimeUtil.getTodayDate(); datePosition is
        // still stored either way.
        try {
            mSelectData = CommonTimeUtil.getTime2((String) getUploadDates().get(datePosition), "yyyy-MM-dd");
        } catch (Exception e) {
            mSelectData = CommonTimeUtil.getTodayDate();
        }
        this.datePosition = datePosition;
    }

    public int getMealPosition() {
        return mealPosition;
    }

    public int getMealType() {
        return mealType;
    }

    public void setMealPosition(int mealPosition) {
        this.mealPosition = mealPosition;
        // Indexing values() works because the declaration order of the constants matches their
        // position values; for example position 3 gives POSITON3 and type 5. A position outside 0
        // to 5 throws after mealPosition has already been assigned, leaving mealType unchanged.
        mealType = TypeAndPositon.values()[mealPosition].type;
    }

    public enum TypeAndPositon
    {

        /**
         * Each constant pairs a list position with a meal type, so positions 0 to 5 map to types
         * 1, 4, 2, 5, 3 and 6.
         */
        POSITON0(0,1),POSITON1(1,4),POSITON2(2,2),POSITON3(3,5),POSITON4(4,3),POSITON5(5,6);
        private int position;
        private int type;
        TypeAndPositon(int positon, int type)
        {
            this.position = positon;
            this.type = type;
        }

        public static int getPosition(int type)
        {
            for(TypeAndPositon t :TypeAndPositon.values())
            {
                if(t.getType()==type)
                {
                    return t.getPosition();
                }
            }
            // Returning 0 for an unknown type gives the same result as type 1, whose position is
            // also 0.
            return 0;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Reading through this getter creates the list on first use; toString reads the field
     * directly, so it prints null for lists never requested.
     */
    public List getDates()
    {
        if(dates==null)
        {
            dates = new ArrayList();
        }
        return dates;
    }

    public void setDates(List dates)
    {
        this.dates = dates;
    }

    public List getMeals()
    {
        if(meals==null)
        {
            meals = new ArrayList();
        }
        return meals;
    }

    public void setMeals(List meals)
    {
        this.meals = meals;
    }

    public List getUploadDates()
    {
        if(uploadDates==null)
        {
            uploadDates = new ArrayList();
        }
        return uploadDates;
    }

    public void setUploadDates(List uploadDates)
    {
        this.uploadDates = uploadDates;
    }


    public String getmSelectData() {
        return mSelectData;
    }

    public void setmSelectData(String mSelectData) {
        this.mSelectData = mSelectData;
    }

    public String getFood_id()
    {
        return food_id;
    }

    public void setFood_id(String food_id)
    {
        this.food_id = food_id;
    }

    public long getUnit_id()
    {
        return unit_id;
    }

    public void setUnit_id(long unit_id)
    {
        this.unit_id = unit_id;
    }

    public double getAmount()
    {
        return amount;
    }

    public void setAmount(double amount)
    {
        this.amount = amount;
    }

    public long getRecord_id()
    {
        return record_id;
    }

    public void setRecord_id(long record_id)
    {
        this.record_id = record_id;
    }

    /**
     * mealType is not printed, though mealPosition is.
     */
    @Override
    public String toString()
    {
        return "DateMealBean{" +
                "dates=" + dates +
                ", meals=" + meals +
                ", uploadDates=" + uploadDates +
                ", datePosition=" + datePosition +
                ", mealPosition=" + mealPosition +
                ", mSelectData='" + mSelectData + '\'' +
                ", food_id='" + food_id + '\'' +
                ", unit_id=" + unit_id +
                ", amount=" + amount +
                ", record_id=" + record_id +
                '}';
    }
}
