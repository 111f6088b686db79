/*
 * Keeps a fixed ring of 44100 short samples. addSingle and add write at a pointer that wraps back
 * to 0, so once the ring is full they overwrite the oldest samples. setByIndex, setSingleByIndex,
 * get and getSingleByIndex use absolute indexes reduced modulo the capacity and ignore that
 * pointer.
 */
package com.dalravik.decode;

/**
 * 算法的核心缓存
 */
public class CircleBuffer {
	//缓存的最大容量,单位为sample
	private final int MAX = 44100;

	//缓存
	private short[] buffer = new short[MAX];

	//目前需要写入的指针位置
	private int iadd;

	//将缓存索引加1,到最大值后返回到0
	private int addring(int i) {
		// With i = 44099 the next index is 0, so iadd stays within 0..44099.
		return i + 1 == MAX ? 0 : i + 1;
	}

	//缓存写入方法
	public void add(short[] tmp) {
		for (int i = 0; i < tmp.length; i++) {
			addSingle(tmp[i]);
		}
	}

	//缓存写入方法,循环写入
	public void addSingle(short tmp) {
		buffer[iadd] = tmp;
		iadd = addring(iadd);
	}

	//在给定起始位置写入数据
	public void setByIndex(int index, short[] tmp) {
		for (int i = 0; i < tmp.length; i++) {
			setSingleByIndex(index + i, tmp[i]);
		}
	}

	//在给定某一个位置写入数据
	public void setSingleByIndex(int index, short tmp) {
		index = index % MAX;
		buffer[index] = tmp;
	}

	//取出数据
	public short[] get(int start, int length) {
		short[] tmp = new short[length];
		for (int i = 0; i < length; i++) {
			tmp[i] = getSingleByIndex(start + i);
		}
		return tmp;
	}

	//取出某一个位置的数据
	public short getSingleByIndex(int index) {
		index = index % MAX;
		return buffer[index];
	}
}
