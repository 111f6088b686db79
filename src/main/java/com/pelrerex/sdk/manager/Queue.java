/*
 * Circular byte buffer of fixed capacity that keeps one slot free to tell full from empty, so it
 * holds size − 1 bytes. write drops bytes once full, read returns 0xFFFF when empty, and
 * tryMatchEnd, on a full buffer, compares the oldest bytes with a marker and discards one byte on
 * a mismatch so repeated calls slide through a stream.
 */
package com.pelrerex.sdk.manager;

public class Queue {
	
	public byte[] data;
	public int front;
	public int rear;
	
	private byte[] endValues;
	private int size;
	public Queue(int size){
		this.size = size;
		data = new byte[size];
		endValues = "$_@-".getBytes();
	}
	public int size(){
		return data != null ? data.length : 0;
	}
	
	public void clear(){
		this.front = 0;
		this.rear = 0;
		int size = size();
		for(int i = 0; i < size; i++){
			data[i] = 0;
		}
	}
	
	public boolean full(){
		// With size 8, front 0 and rear 7, seven bytes are stored and the buffer counts as full.
		return (rear + 1) % size() == front;
	}

	public boolean empty(){
		return rear == front;
	}
	
	public byte get(int index) {
		return data[(front + index) % size()];
	}
	
	public int read() {
		// 0xFFFF lies outside 0–255, so callers can tell an empty read from any stored byte.
		int value = 0x0000ffff; 
		if(!empty()){
			byte b = data[front];
			front = (front + 1) % size();
			value = b & 0x000000ff; 
		}
		return value;
	}

	public void write(byte value){
		if(!full()){
			data[rear] = value;
			rear = (rear + 1) % size();
		}
	}
	
	public boolean tryMatchEnd(){
		if(full()){
			for(int i = 0; i < endValues.length; i++){
				// A marker as long as the capacity minus one or longer can never match, because
				// the index guard rejects it first.
				if(i >= size() - 1 || get(i) != endValues[i]){
					read();
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
