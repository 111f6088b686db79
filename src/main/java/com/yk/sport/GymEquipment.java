/*
 * Plain mutable record of one equipment sub-device, stored and reloaded as JSON by the gym info
 * store and looked up by its location device id.
 */
package com.yk.sport;

/**
 * A sub-device (sensor) of a gym equipment, with the equipment's coefficients and weight list.
 */
public class GymEquipment {

    /**
     * Gson stores each field under its own name, so renaming a field leaves earlier stored values
     * unread. GymEquipmentDaoOpe.queryForDeviceId selects rows by this id.
     */
    private String location_device_id;
    private String equitmentType;
    private String equipmentName;
    private String equipment_id;
    private String sub_device_id;
    /**
     * Both coefficients are stored as given; this class applies no formula with them.
     */
    private double circle_coefficient;
    private double formula_coefficient;
    /**
     * Held as one string exactly as set; nothing here parses it into separate weights.
     */
    private String weigth;

    public String getLocation_device_id() {
        return location_device_id;
    }

    public void setLocation_device_id(String location_device_id) {
        this.location_device_id = location_device_id;
    }

    public String getEquitmentType() {
        return equitmentType;
    }

    public void setEquitmentType(String equitmentType) {
        this.equitmentType = equitmentType;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }

    public String getEquipment_id() {
        return equipment_id;
    }

    public void setEquipment_id(String equipment_id) {
        this.equipment_id = equipment_id;
    }

    public String getSub_device_id() {
        return sub_device_id;
    }

    public void setSub_device_id(String sub_device_id) {
        this.sub_device_id = sub_device_id;
    }

    public double getCircle_coefficient() {
        return circle_coefficient;
    }

    public void setCircle_coefficient(double circle_coefficient) {
        this.circle_coefficient = circle_coefficient;
    }

    public double getFormula_coefficient() {
        return formula_coefficient;
    }

    public void setFormula_coefficient(double formula_coefficient) {
        this.formula_coefficient = formula_coefficient;
    }

    public String getWeigth() {
        return weigth;
    }

    public void setWeigth(String weigth) {
        this.weigth = weigth;
    }
}
