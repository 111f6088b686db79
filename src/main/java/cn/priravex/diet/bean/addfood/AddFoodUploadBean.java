/*
 * Mutable holder for one food entry: a food id, unit id, amount, date string, meal type and record
 * id, each read and written through a getter and setter pair with no checks, so null strings, zero
 * ids and negative amounts pass through unchanged.
 */
package cn.priravex.diet.bean.addfood;

public class AddFoodUploadBean
{
    private String food_id;

    private long unit_id;

    private double amount;

    private String date;

    private int diet_type;

    /**
     * Unset long ids stay 0, the default for a primitive field, so nothing here tells an unset id
     * from an explicit 0.
     */
    private long record_id;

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

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public int getDiet_type()
    {
        return diet_type;
    }

    public void setDiet_type(int diet_type)
    {
        this.diet_type = diet_type;
    }

    public long getRecord_id()
    {
        return record_id;
    }

    public void setRecord_id(long record_id)
    {
        this.record_id = record_id;
    }
}
