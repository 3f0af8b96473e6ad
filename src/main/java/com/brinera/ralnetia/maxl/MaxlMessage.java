/*
 * One server message, held as level, number and text, returned by MaxlJni.messageFetch and only
 * read here.
 */
package com.brinera.ralnetia.maxl;

/** Message returned from the server
 */
public class MaxlMessage {
    private int msgLvl;
    private int msgNum;
    private String msgText;
    
    public String getText() {
        return msgText;
    }
    public int getLevel() {
        return msgLvl;
    }
    public int getNumber() {
        return msgNum;
    }
}
