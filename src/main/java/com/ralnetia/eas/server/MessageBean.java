/*
 * Exposes a MessageList to views. getSize and getMessage treat a missing list as empty. render
 * writes each message's text between the beforeHTML and afterHTML lines, then drops the list.
 */
package com.ralnetia.eas.server;

import java.io.PrintWriter;

/**
 * This class is JavaBean-compatible. It holds a list of messages and
 * renders them as HTML.
 */
public class MessageBean {
	private MessageList messageList = null;
	private String beforeHTML = null;
	private String afterHTML = null;

	public MessageBean() {
		messageList = null;
	}

	public void setErrorMsgList(MessageList messageList) {
		this.messageList = messageList;
	}

	public void clearErrorMsgList() {
		messageList = null;
	}

	public MessageList getMessageList() {
		return messageList;
	}

	/**
	 * Returns null when no list is set; otherwise the index must be between 0 and size minus one.
	 */
	public String getMessage(int index) {
		String message = null;

		if (messageList != null) {
			Message anEntry = messageList.get(index);
			message = anEntry.getMessage();
		}
		return message;
	}

	public int getSize() {
		int size = 0;
		if (messageList != null) {
			size = messageList.size();
		}
		return size;
	}

	public void setBeforeHTML(String beforeHTML) {
		this.beforeHTML = beforeHTML;
	}

	public void setAfterHTML(String afterHTML) {
		this.afterHTML = afterHTML;
	}

	public void render(PrintWriter out) {
		for (int i = 0; i < getSize(); i++) {
			// Each message produces three lines, so two messages print six lines.
			out.println(beforeHTML);
			String entry = messageList.get(i).getMessage();
			out.println(entry);
			out.println(afterHTML);
		}
		// Dropping the list makes render one-shot: a second call prints nothing until
		// setErrorMsgList is called again.
		clearErrorMsgList();
	}

}
