package com.ralnetia.maxl;

/** To support a per-connection MaxL session, we need to be able to reference via
 * references in JAVA and direct references via native methods, as well as keeping
 * track of message/error context.
 */
class SsnInfo {
	/**
	 * Fields are only read here; their values are set from outside the Java code shown.
	 */
	private int msgnum = 0;
	private int sid = -1;
	private int pSsnInit = 0;
	private int status = 0;

	private Message message = null;
	private int elapsedTime = 0;
	private int verb = 0;
	/**
	 * Column count of the last executed statement; ResultSet reads it to decide whether metadata
	 * exists.
	 */
	private int arity = 0;

	private int hInst = 0;
	private int hCtx = 0;

	public Message getMessage() {
	   return message;
	}
	public int getElapsedTime() {
	   return elapsedTime;
	}
	public int getVerb() {
	   return verb;
	}
	public int getArity() {
	   return arity;
	}
	public int getNativeInstance() {
	   return hInst;
	}
	public int getNativeContext() {
	   return hCtx;
	}
	public int getMessageNumber() {
	  return msgnum;
	}
	public int getStatus() {
	   return status;
	}
}
