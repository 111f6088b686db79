package cn.priravex.pressure.bean;

/** # Answer submit result; status 1 means the test is finished. */
public class AnswerStatus {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
