/*
 * Holds seven ints, a, b, c, mu1, mu2, sigma1 and sigma2, as plain fields with getters and setters
 * and no checks. writeRunningAlgoParams takes one instance as walkAlgo and one as runAlgo, plus a
 * reserve value. Every field is 0 until set, so passing a fresh instance means passing all zeros.
 */
package com.alvalin.protocal.model.sport;

public class RunningAlgoParam {
    private int a;

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    private int b;

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    private int c;

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    private int mu1;

    public int getMu1() {
        return mu1;
    }

    public void setMu1(int mu1) {
        this.mu1 = mu1;
    }

    private int mu2;

    public int getMu2() {
        return mu2;
    }

    public void setMu2(int mu2) {
        this.mu2 = mu2;
    }

    private int sigma1;

    public int getSigma1() {
        return sigma1;
    }

    public void setSigma1(int sigma1) {
        this.sigma1 = sigma1;
    }

    private int sigma2;

    public int getSigma2() {
        return sigma2;
    }

    public void setSigma2(int sigma2) {
        this.sigma2 = sigma2;
    }

}
