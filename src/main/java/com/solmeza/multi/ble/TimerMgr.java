/*
 * Keeps a TimerLinkedList and gives each new timer the list's size at creation as its id, so
 * successive calls return 0, 1, 2.
 */
package com.solmeza.multi.ble;

public class TimerMgr {
	private TimerLinkedList timerList = new TimerLinkedList();

	public int createTimer() {
		int id = timerList.size();

		timerList.insertFirst(id);

		return id;
	}

	public int startTimer(int id, int timeOutMs) {
		if (id < 0 || id > timerList.size()) {
			return 0;
		}

		return 0;
	}
}
