package cn.galvilio.icdevicemanager.model.data;

/**
 * A weighing stored in the scale and read back later (with its balance reading when the scale
 * has one). time is in seconds.
 */
public class ICWeightHistoryData {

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
    public int hr;
    public long time;
    public double imp;
    public int electrode;
    public ICWeightCenterData centerData;
}
