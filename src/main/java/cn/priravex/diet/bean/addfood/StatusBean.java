package cn.priravex.diet.bean.addfood;

import java.io.Serializable;

/** Result of a save or delete: status 1 means done. */
public class StatusBean implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
