package com.ralnetia.maxl;

/**
 * A message reported by an Ralnetia session, with its level, number and text.
 */
public class Message {

    public static final int NET_MSG_NONE = 0;
    public static final int NET_MSG_DEBUG = 1;
    public static final int NET_MSG_INFO = 2;
    public static final int NET_MSG_WARNING = 3;
    public static final int NET_MSG_ERROR = 4;
    public static final int NET_MSG_SILENT = 5;
    public static final int NET_MSG_INTERNAL = 6;
    public static final int NET_MSG_SERIOUS = 7;
    public static final int NET_MSG_FATAL = 8;

    static final int MAXL_MSGLVL_BAD_PASSWORD = 104;
    static final int MAXL_MSGLVL_ACCOUNT_LOCKEDOUT = 106;
    static final int MAXL_MSGLVL_ACCOUNT_EXPIRED = 107;

    // MaxL API message levels
    static final int MAXL_MSGLVL_SUCCESS = 0;
    /**
     * INFO shares value 0 with SUCCESS, so level alone can't tell them apart.
     */
    static final int MAXL_MSGLVL_INFO = 0;
    static final int MAXL_MSGLVL_WARNING = 1;
    static final int MAXL_MSGLVL_ERROR = 2;
    static final int MAXL_MSGLVL_SESSION = 5;
    static final int MAXL_MSGLVL_FATAL = 6;

    int msgLvl = 0;
    int msgNum = 0;
    String msgText = "";

    public Message() {}

    /**
     * 
     * @param lvl
     * @param num
     * @param text
     */
    public Message(int lvl, int num, String text) {
        msgLvl = lvl;
        msgNum = num;
        msgText = text;
    }

    /**
     * Gets the text describing this message.
     * 
     * @return the text that describes the message
     */
    public String getText() {
        return msgText;
    }

    /**
     * 
     * @return
     */
    public int getLevel() {
        return msgLvl;
    }

    /**
     * Gets the number of this Message object.
     * 
     * @return the message number
     */
    public int getNumber() {
        return msgNum;
    }
}
