/*
 * Plain pair of a drug type's unique sn and its type name, with getters and setters and no other
 * logic.
 */
package cn.priravex.bloodglucose.bean;

/**
 * 描述：药物类型
 * <p>
 */
public class DrugTypeBean {

    /**
     * 药物唯一sn
     */
    private String type_sn;
    /**
     * 药物类型名称
     */
    private String type_name;

    public String getType_sn() {
        return type_sn;
    }

    public void setType_sn(String type_sn) {
        this.type_sn = type_sn;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
