/*
 * Holds one message: either literal text or a key resolved through ResBundleMgr's bundle, plus a
 * type, error number and level, server and user names, generation time and root exception. Each
 * constructor sets a subset of these fields. Unset fields keep their defaults: type ERROR, number
 * and level 0, everything else null.
 */
package com.ralnetia.eas.server;

import java.util.Date;

/**
 * This class is JavaBean-compatible. It includes properties for storing
 * information related to each message.
 */
public class Message {
	/**
	 * Type codes 0 to 4 are package-private. Nothing checks that setType or a constructor receives
	 * one of them.
	 */
	final static int ERROR = 0;
	final static int WARNING = 1;
	final static int INFO = 2;
	final static int EXCEPTION = 3;
	final static int FATAL_ERROR = 4;

	private String message = null;
	private String key = null;

	private String serverName = null;
	private String userName = null;

	private Date generatedTime = null; // time of generation
	/**
	 * A message built without a type, for example with Message(key, time), counts as ERROR (0).
	 */
	private int type = ERROR; // message type: INFO, WARNING, ERROR
	private int number = 0;
	private int level = 0;
	private Exception rootException = null;

	public Message() {
	}

	public Message(String key, Date generatedTime) {
		this.key = key;
		this.generatedTime = generatedTime;
	}

	public Message(String key, int type, Date generatedTime) {
		this.key = key;
		this.type = type;
		this.generatedTime = generatedTime;
	}

	public Message(String key, int type, Exception rootException,
			Date generatedTime) {
		this.key = key;
		this.type = type;
		this.generatedTime = generatedTime;
		this.rootException = rootException;
	}

	public Message(String key, String message, Date generatedTime) {
		this.key = key;
		this.message = message;
		this.generatedTime = generatedTime;
	}

	public Message(String key, String message, int type, Exception rootException,
			Date generatedTime) {
		this.key = key;
		this.type = type;
		this.generatedTime = generatedTime;

		this.message = message;
		this.rootException = rootException;
	}

	public void setKey(String key) { this.key = key; }

	public String getKey() { return key; }

	public void setMessage(String message) { this.message = message; }

	/**
	 * Literal text takes precedence over the key. The bundle lookup runs on every call when
	 * message is null, so only key-based messages depend on ResBundleMgr.
	 */
	public String getMessage() { 
		 
		String retString;
		
		if (message != null){
			retString = message;
		}
		else {
			retString = ResBundleMgr.getResourceBundle().getString(key);
		}
		
		return retString;   }

	/**
	 * Type and root exception are always set together, so passing null clears any earlier root
	 * exception; MessageException.raiseException relies on this.
	 */
	public void setType(int type, Exception rootException) {
		this.type = type;
		this.rootException = rootException;
	}

	public int getType() { return type; }

	public void setGeneratedTime(Date generatedTime) {
		this.generatedTime = generatedTime;
	}

	public Date getGeneratedTime() { return generatedTime; }

	/**
	 * Number and level are independent plain ints with no range check.
	 */
	public void setErrorNumber(int number) { this.number = number; }

	public int getErrorNumber() { return number; }

	public void setErrorLevel(int level) { this.level = level; }

	public int getErrorLevel() { return level;}

	public void setRootException(Exception rootException) {
		this.rootException = rootException;
	}

	public Exception getRootException() { return rootException; }

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getServerName() {  return serverName; }
	
	public void setUserName(String name) {
		this.userName = name;
	}

	public String getUserName() {  return userName; }
	
}
