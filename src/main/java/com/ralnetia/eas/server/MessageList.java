/*
 * Typed wrapper over a raw LinkedList of Message objects. Each method delegates directly, and get
 * and remove cast results back to Message. Index-based methods throw IndexOutOfBoundsException
 * when the index is out of range.
 */
package com.ralnetia.eas.server;

import java.util.LinkedList;

/**
 * This class is JavaBean-compatible. It holds an ordered list of messages.
 */
public class MessageList {
	private LinkedList messageList = null;

	public MessageList() {
		messageList = new LinkedList();
	}

	public boolean add(Message msg) {
		return messageList.add(msg);
	}

	public void add(int index, Message msg) {
		messageList.add(index, msg);
	}

	public boolean addAll(MessageList theSet) {
		return messageList.addAll(theSet.getList());
	}

	public void clear() {
		messageList.clear();
	}

	/**
	 * Message does not override equals, so contains, indexOf and remove(Message) match by
	 * identity.
	 */
	public boolean contains(Message msg) {
		return messageList.contains(msg);
	}

	public Message get(int index) {
		return (Message) (messageList.get(index));
	}

	public int indexOf(Message msg) {
		return messageList.indexOf(msg);
	}

	public Message remove(int index) {
		return (Message) messageList.remove(index);
	}

	public boolean remove(Message msg) {
		return messageList.remove(msg);
	}

	public int size() {
		return messageList.size();
	}

	/**
	 * Returns the live internal list, not a copy: changes made through it affect this MessageList,
	 * and addAll relies on it.
	 */
	public LinkedList getList() {
		return messageList;
	}
}
