/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.alvalin.protocal.exception;

public class NoDataException extends RuntimeException {
	
	public NoDataException(String msg) {
		super(msg);
	}
}
