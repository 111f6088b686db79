package com.alvalin.protocal.exception;

/**
 * The watch is busy with another transfer.
 */
public class BusyException extends RuntimeException {

    public BusyException(String msg) {
        super(msg);
    }
}
