package cn.galvilio.icdevicemanager.model.data;

/**
 * Segment values of an eight-electrode scale: body-fat percent and muscle of each limb and the
 * whole body.
 */
public class ICWeightExtData implements Cloneable {

    public double left_arm;
    public double right_arm;
    public double left_leg;
    public double right_leg;
    public double all_body;
    public double left_arm_muscle;
    public double right_arm_muscle;
    public double left_leg_muscle;
    public double right_leg_muscle;
    public double all_body_muscle;

    @Override
    public ICWeightExtData clone() {
        try {
            return (ICWeightExtData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
