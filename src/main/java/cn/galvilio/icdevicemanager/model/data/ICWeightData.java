package cn.galvilio.icdevicemanager.model.data;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * One weighing: the weight in each unit with its precision (decimal places) and scale division,
 * the impedances (imp..imp5), heart rate, temperature and the body-composition values computed
 * from them. time is in seconds.
 */
public class ICWeightData implements Cloneable {

    public boolean isStabilized;
    public int weight_g;
    public double weight_kg;
    public double weight_lb;
    public int weight_st;
    public double weight_st_lb;
    public int precision_kg;
    public int precision_lb;
    public int precision_st_lb;
    public int kg_scale_division;
    public int lb_scale_division;
    public double temperature;
    public long time;
    public int electrode = 4;
    public int hr;
    public boolean isSupportHR;
    public double imp;
    public double imp2;
    public double imp3;
    public double imp4;
    public double imp5;
    public int data_calc_type;
    public ICConstant.ICBFAType bfa_type;
    public double bmi;
    public double bodyFatPercent;
    public double subcutaneousFatPercent;
    public double visceralFat;
    public double musclePercent;
    public int bmr;
    public double boneMass;
    public double moisturePercent;
    public int physicalAge;
    public double proteinPercent;
    public double smPercent;
    public ICWeightExtData extData = new ICWeightExtData();

    @Override
    public ICWeightData clone() {
        try {
            ICWeightData copy = (ICWeightData) super.clone();
            copy.extData = extData == null ? null : extData.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
