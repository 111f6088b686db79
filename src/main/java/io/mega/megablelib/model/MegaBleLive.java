package io.mega.megablelib.model;

/**
 * One live packet: blood oxygen (%), heart rate (bpm) and the device's status byte.
 */
public class MegaBleLive {

    private final int spo;
    private final int hr;
    private final int status;

    public MegaBleLive(int spo, int hr, int status) {
        this.spo = spo;
        this.hr = hr;
        this.status = status;
    }

    public int getSpo() {
        return spo;
    }

    public int getHr() {
        return hr;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "MegaBleLive{spo=" + spo + ", hr=" + hr + ", status=" + status + "}";
    }
}
