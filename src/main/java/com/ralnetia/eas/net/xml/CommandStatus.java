package com.ralnetia.eas.net.xml;

import java.net.URLEncoder;

public class CommandStatus {
    /**
     * Fields left unset keep these defaults: null strings, status 0, and -1 for level and message
     * number.
     */
    private String message = null, server = null, user = null;
    private String type = null;
    private int status = 0, level = -1, msgNumber = -1;

    /**
     * default public constructor
     */
    public CommandStatus() {}

    /**
     * Constructor CommandStatus (String message, String type, int status, int level, int msgNumber)
     */
    public CommandStatus(String msg, String msgType, int msgStatus, int msgLevel, int msgNum) {
       setValues(msg, msgType, msgStatus);
       level = msgLevel;
       msgNumber = msgNum;
    }

    /**
     * Constructor CommandStatus (String message, String type, int status, String server, String user)
     */
    public CommandStatus(String msg, String msgType, int msgStatus, String svr, String usr) {
       setValues(msg, msgType, msgStatus);
       server = svr;
       user = usr;
    }

    /**
     * Constructor CommandStatus (String message, int level, int msgNumber, String server, String user)
     */
    public CommandStatus(String msg, int msgLevel, int msgNum, String svr, String usr) {
       // This overload leaves status at 0 and, through setValues, sets type to an empty string
       // rather than null.
       setValues(msg, msgLevel, msgNum);
       server = svr;
       user = usr;
    }

    /**
     * Constructor CommandStatus (String message, String type, int status)
     */
    public CommandStatus(String msg, String msgType, int msgStatus) {
       setValues(msg, msgType, msgStatus);
    }

    /**
     * Constructor CommandStatus (String message, int level, int msgNumber)
     */
    public CommandStatus(String msg, int msgLevel, int msgNum) {
       setValues(msg, msgLevel, msgNum);
    }

    private void setValues(String msg, String msgType, int msgStatus) {
       setMessage(msg);
       type = msgType;
       status = msgStatus;
    }

    private void setValues(String msg, int msgLevel, int msgNum) {
       setMessage(msg);
       level = msgLevel;
       msgNumber = msgNum;
       // Type becomes empty, not null, so an exported "type" attribute always has a value on this
       // path.
       type = "";
    }

    /**
     * public get and set methods for all private variables of class
     */
    public String getServer() {
        return server;
    }

    public void setServer(String svr) {
        server = svr;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String usr) {
        user = usr;
    }

    /**
     * The message is stored URL-encoded, so getMessage returns the encoded form;
     * RalnetiaMessage.getMessage decodes it on the receiving side. A null message is kept as null.
     */
    public void setMessage(String msg) {
        if (msg != null) {
            msg = URLEncoder.encode(msg);
        }
        message = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setType(String msgType) {
        type = msgType;
    }

    public String getType() {
        return type;
    }

    public void setStatus(int msgStatus) {
        status = msgStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setLevel(int msgLevel) {
        level = msgLevel;
    }

    public int getLevel() {
        return level;
    }

    public void setMessageNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }

    public int getMessageNumber() {
        return msgNumber;
    }
}
