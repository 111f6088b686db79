/*
 * User profile that the workers copy on creation and on each update. The defaults below apply when
 * the manager is given no user: index 1, age 24, height 172, weight 60, male, the no-water
 * algorithm, and kg, g and inch units.
 */
package cn.galvilio.icdevicemanager.model.device;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * The user the scales measure: body data for the body-fat algorithms and the units to show.
 */
public class ICUserInfo implements Cloneable {

    public Integer userIndex = 1;
    public Integer age = 24;
    public Integer height = 172;
    public double weight = 60;
    public ICConstant.ICSexType sex = ICConstant.ICSexType.ICSexTypeMale;
    public ICConstant.ICBFAType bfaType = ICConstant.ICBFAType.ICBFATypeNoContainWater;
    public ICConstant.ICPeopleType peopleType = ICConstant.ICPeopleType.ICPeopleTypeNormal;
    public ICConstant.ICWeightUnit weightUnit = ICConstant.ICWeightUnit.ICWeightUnitKg;
    public ICConstant.ICKitchenScaleUnit kitchenUnit = ICConstant.ICKitchenScaleUnit.ICKitchenScaleUnitG;
    public ICConstant.ICRulerUnit rulerUnit = ICConstant.ICRulerUnit.ICRulerUnitInch;

    @Override
    public ICUserInfo clone() {
        try {
            // A shallow copy is enough: each field holds a primitive, an Integer or an enum
            // constant, and none of these can be changed in place.
            return (ICUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
