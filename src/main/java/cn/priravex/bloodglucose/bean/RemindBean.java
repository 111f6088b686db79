/*
 * Holds two int status flags for the reminder bar, one for glucose measurement and one for
 * medication, with plain getters and setters and no checks on their values.
 */
package cn.priravex.bloodglucose.bean;

/**
 * 推送信息条 Bean
 */
public class RemindBean {
    private int sugar_status;  //当前用户是否测量血糖
    private int drug_status;   //当前用户是否已经服药

    public int getDrug_status() {
        return drug_status;
    }

    public void setDrug_status(int drug_status) {
        this.drug_status = drug_status;
    }

    public int getSugar_status() {
        return sugar_status;
    }

    public void setSugar_status(int sugar_status) {
        this.sugar_status = sugar_status;
    }

}
