package com.brisavan.util.listener;

/**
 * Two entry points for the same jump: one takes an extras string, the other an int type.
 */
public interface MiaoJumpListener {
    /**
     * jump mjk
     */
    void jumpMjk(String extras);

    /**
     * jump mjk
     */
    void jumpMjkByType(int type);
}
