package com.alvalin.protocal.exception;

public class BusyException {
}
