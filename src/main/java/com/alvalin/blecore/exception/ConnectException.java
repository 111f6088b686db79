package com.alvalin.blecore.exception;

public class ConnectException {
}
