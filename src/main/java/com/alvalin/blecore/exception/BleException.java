/*
 * A plain error value with a type code and a text description, both changeable through setters
 * that return this so calls can be chained.
 */
package com.alvalin.blecore.exception;

import com.alvalin.blecore.common.BleExceptionType;

public class BleException {
	private BleExceptionType mCode;
	private String mDescription;

	public BleException(BleExceptionType code, String description) {
		mCode = code;
		mDescription = description;
	}

	public BleExceptionType getCode() {
		return mCode;
	}

	public BleException setCode(BleExceptionType code) {
		mCode = code;
		return this;
	}

	public String getDescription() {
		return mDescription;
	}

	public BleException setDescription(String description) {
		mDescription = description;
		return this;
	}

	@Override
	public String toString() {
		return "BleException{" + "mCode=" + mCode + ", mDescription='" + mDescription + '\'' + '}';
	}
}
