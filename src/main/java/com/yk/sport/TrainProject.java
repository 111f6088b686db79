/*
 * Plain mutable record of one training action, stored and reloaded as JSON by the gym info store
 * and selected by the base station id in locationid.
 */
package com.yk.sport;

/**
 * A training action of one gym equipment (stored from the gym info).
 */
public class TrainProject {

    /**
     * Gson keys each stored field by its name, so renaming a field leaves earlier stored values
     * unread. TrainProjectOpe.queryForId matches this value with TextUtils.equals, so a null id
     * matches only rows whose id is null.
     */
    private String locationid;
    private String equitmentType;
    private String equipmentName;
    private String actionId;
    private String projectName;
    private int countUnit;
    /**
     * Stored as a plain string; nothing here loads or checks it.
     */
    private String projectIcon;
    /**
     * Stored as given; this class applies neither coefficient.
     */
    private double formula_coefficient;
    /**
     * The formula is kept as text and never evaluated in this class.
     */
    private String kcal_formula;
    private double circle_coefficient;

    public String getLocationid() {
        return locationid;
    }

    public void setLocationid(String locationid) {
        this.locationid = locationid;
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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getCountUnit() {
        return countUnit;
    }

    public void setCountUnit(int countUnit) {
        this.countUnit = countUnit;
    }

    public String getProjectIcon() {
        return projectIcon;
    }

    public void setProjectIcon(String projectIcon) {
        this.projectIcon = projectIcon;
    }

    public double getFormula_coefficient() {
        return formula_coefficient;
    }

    public void setFormula_coefficient(double formula_coefficient) {
        this.formula_coefficient = formula_coefficient;
    }

    public String getKcal_formula() {
        return kcal_formula;
    }

    public void setKcal_formula(String kcal_formula) {
        this.kcal_formula = kcal_formula;
    }

    public double getCircle_coefficient() {
        return circle_coefficient;
    }

    public void setCircle_coefficient(double circle_coefficient) {
        this.circle_coefficient = circle_coefficient;
    }
}
