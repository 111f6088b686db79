/*
 * Plain holder for one measuring unit: a name, calories, gram weight and an int id, read and
 * written through unchecked getters and setters; the id is an int here, while AddFoodUploadBean
 * carries unit_id as a long.
 */
package cn.priravex.diet.bean.addfood;

public class UnitBean
{
    private String unit_name;
    private double unit_calory;
    private double unit_g;
    private int unit_id;


    public String getUnit_name()
    {
        return unit_name;
    }

    public void setUnit_name(String unit_name)
    {
        this.unit_name = unit_name;
    }

    public double getUnit_calory()
    {
        return unit_calory;
    }

    public void setUnit_calory(double unit_calory)
    {
        this.unit_calory = unit_calory;
    }

    public double getUnit_g()
    {
        return unit_g;
    }

    public void setUnit_g(double unit_g)
    {
        this.unit_g = unit_g;
    }

    public int getUnit_id()
    {
        return unit_id;
    }

    public void setUnit_id(int unit_id)
    {
        this.unit_id = unit_id;
    }
}
