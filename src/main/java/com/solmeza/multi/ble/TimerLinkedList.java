/*
 * A singly linked stack of TimerHandler entries keyed by getId(): new entries go on the head, and
 * lookups and removals walk from the head comparing ids. The list itself is the only state,
 * reachable through first.
 */
package com.solmeza.multi.ble;

public class TimerLinkedList {

	private Node first = null;

	/**
	 * Only the current head is checked for the same id, so an id already deeper in the list can be
	 * inserted again.
	 */
	public void insertFirst(TimerHandler obj) {
		if (null != first) {
			if (first.obj.getId() == obj.getId()) {
				return;
			}
		}

		Node data = new Node(obj);

		data.next = first;
		first = data;
	}

	public void insertFirst(int id) {
		if (null != first) {
			if (first.obj.getId() == id) {
				return;
			}
		}

		Node data = new Node(new TimerHandler(id));

		data.next = first;
		first = data;
	}

	/**
	 * Pops the head in constant time and throws if the list is empty.
	 */
	public Object deleteFirst() throws Exception {
		if (first == null) {
			throw new Exception("empty!"); // error!
		}

		Node temp = first;
		first = first.next;

		return temp.obj;
	}

	/**
	 * Returns the first node whose id matches, or null if none does, but throws rather than
	 * returning null when the list is empty.
	 */
	public TimerHandler find(TimerHandler obj) throws Exception {
		if (first == null) {
			throw new Exception("LinkedList is empty!"); // error!
		}

		Node cur = first;
		while (null != cur) {
			if (cur.obj.getId() == obj.getId()) {
				return cur.obj;
			}
			cur = cur.next;
		}

		return null;
	}

	public TimerHandler find(int id) throws Exception {
		if (first == null) {
			throw new Exception("LinkedList is empty!"); // error!
		}

		Node cur = first;
		while (null != cur) {
			if (cur.obj.getId() == id) {
				return cur.obj;
			}
			cur = cur.next;
		}

		return null;
	}

	/**
	 * A matching head is dropped by advancing first. Otherwise pre trails cur so a match can be
	 * unlinked by pointing pre past it. An id that is not present leaves the list unchanged and
	 * raises no error.
	 */
	public void remove(TimerHandler obj) throws Exception {

		if (first == null) {
			throw new Exception("LinkedList is empty!");
		}

		Node cur = null;
		if (first.obj.getId() == obj.getId()) {
			first = first.next;
		} else {
			cur = first;
			Node pre = first;
			while (null != (cur = cur.next)) {
				if (cur.obj.getId() == obj.getId()) {
					pre.next = cur.next;
				}
				pre = cur;
			}
		}

	}

	public void remove(int id) throws Exception {

		if (first == null) {
			throw new Exception("LinkedList is empty!");
		}

		Node cur = null;
		if (first.obj.getId() == id) {
			first = first.next;
		} else {
			cur = first;
			Node pre = first;
			while (null != (cur = cur.next)) {
				if (cur.obj.getId() == id) {
					pre.next = cur.next;
				}
				pre = cur;
			}

		}

	}

	public boolean isEmpty() {
		return (first == null);
	}

	/**
	 * Counts nodes on each call by walking the whole list, so the cost grows with its length.
	 */
	public int size() {
		int i = 0;
		Node cur = first;
		while (null != cur) {
			i++;
			cur = cur.next;
		}
		return i;
	}

	/**
	 * An empty list prints "empty" and then still falls through to the trailing blank line.
	 */
	public void display() {
		if (first == null) {
			System.out.println("empty");
		}

		Node cur = first;
		while (null != cur) {
			System.out.print(cur.obj.toString() + " -> ");
			cur = cur.next;
		}
		System.out.println("\n");

	}

	private class Node {
		private TimerHandler obj;
		private Node next = null;

		public Node(TimerHandler obj) {
			this.obj = obj;
		}

		@Override
		public String toString() {
			return "Node [obj=" + obj + ", next=" + next + "]";
		}

	}
}
