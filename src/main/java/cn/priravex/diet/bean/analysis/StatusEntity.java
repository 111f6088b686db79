package cn.priravex.diet.bean.analysis;

import java.io.Serializable;

/** Result of a feedback or opinion post: status 1 means done. */
public class StatusEntity implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
