/*
 * Holds a medicinal name, a dosage kept as text and a list of DosingTimeItem entries, bound by
 * Gson under the listed keys. A missing key leaves the field null.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanContent {

    @SerializedName("medicinalName")
    private String medicinalName;
    @SerializedName("dosage")
    private String dosage;
    @SerializedName("dosingTime")
    private List<DosingTimeItem> dosingTime;

    public void setMedicinalName(String medicinalName) {
        this.medicinalName = medicinalName;
    }

    public String getMedicinalName() {
        return medicinalName;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosingTime(List<DosingTimeItem> dosingTime) {
        this.dosingTime = dosingTime;
    }

    public List<DosingTimeItem> getDosingTime() {
        return dosingTime;
    }

    /**
     * Quotes each value. dosingTime prints through DosingTimeItem.toString, or as 'null' when
     * unset.
     */
    @Override
    public String toString() {
        return
                "PlanContent{" +
                        "medicinalName = '" + medicinalName + '\'' +
                        ",dosage = '" + dosage + '\'' +
                        ",dosingTime = '" + dosingTime + '\'' +
                        "}";
    }
}
