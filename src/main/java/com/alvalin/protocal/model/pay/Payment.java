/*
 * Wraps a binary payment code and appends it to a MessagePack list.
 */
package com.alvalin.protocal.model.pay;

import java.util.List;

import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

public class Payment {
	public final static int  TYPE_WECHAT_PAY = 1;
	private byte[] paymentCode;
	
	/**
	 * A null argument is ignored, and any earlier code is kept.
	 */
	public void setPaymentCode(byte[] paymentCode) {
		if(paymentCode==null){
			return;
		}
		this.paymentCode =paymentCode;
	}

	/**
	 * Adds nothing when no code is set, so the list is then one element shorter.
	 */
	public void addToMsgpack(List<Value> list) {
		if(paymentCode==null){
			return;
		}
		list.add(ValueFactory.newBinary(paymentCode));
	}
	
	@Override
	public String toString() {
		if(paymentCode == null) {
			return "[]";
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		// Bytes are printed as signed decimals with no separator between them.
		for(int i=0;i<paymentCode.length;i++) {
			builder.append(paymentCode[i]);
		}
		builder.append("]");
		return builder.toString();
	}
	
}
