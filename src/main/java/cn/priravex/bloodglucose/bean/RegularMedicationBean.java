/*
 * Holds one regular-medication entry (drug id, type, spec, dose, name, unit and save time) and
 * orders entries newest first. Serializable lets an entry be passed whole, and compareTo lets a
 * list of entries be sorted by save_time.
 */
package cn.priravex.bloodglucose.bean;

import java.io.Serializable;

public class RegularMedicationBean implements Comparable<RegularMedicationBean>, Serializable {
    private String drug_spec;

    public String getDrug_spec() {
        return drug_spec;
    }

    public void setDrug_spec(String drug_spec) {
        this.drug_spec = drug_spec;
    }

    private long drug_id;
    private int type;

    public long getDrug_id() {
        return drug_id;
    }

    public void setDrug_id(long drug_id) {
        this.drug_id = drug_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String drug_dose;
    private String medical_name;
    private String medical_unit;
    private long save_time;

    public String getDrug_dose() {
        return drug_dose;
    }

    public void setDrug_dose(String drug_dose) {
        this.drug_dose = drug_dose;
    }

    public String getMedical_name() {
        return medical_name;
    }

    public void setMedical_name(String medical_name) {
        this.medical_name = medical_name;
    }

    public String getMedical_unit() {
        return medical_unit;
    }

    public void setMedical_unit(String medical_unit) {
        this.medical_unit = medical_unit;
    }

    public long getSave_time() {
        return save_time;
    }

    public void setSave_time(long save_time) {
        this.save_time = save_time;
    }

    // 按保存时间倒序
    @Override
    public int compareTo(RegularMedicationBean another) {
        // The arguments are swapped so a larger save_time sorts first: this=100 and another=200
        // gives Long.compare(200, 100)=1, placing this one after. Long.compare avoids the overflow
        // that a subtraction cast to int could hit, and equal times return 0.
        return Long.compare(another.getSave_time(), save_time);
    }

}
