/*
 * Exception that carries a MessageList. The static raiseException factories build and return it,
 * without throwing it, from literal text, a single Message, or a list of Messages. getMessage
 * reports the first message's text. None of the constructors passes a detail message, so the
 * fallback to super.getMessage() yields null when the list is missing or empty.
 */
package com.ralnetia.eas.server;

import java.util.List;

/**
 * Exception carrying a list of messages.
 */
public class MessageException extends Exception {
  private MessageList messageList = null;

  public MessageException() {
  }

  public MessageException(MessageList messageList) {
    this.setMessageList(messageList);
  }

  public void setMessageList(MessageList messageList) {
    this.messageList = messageList;
  }

  public MessageList getMessageList() {
    return messageList;
  }

  /**
   * The text of the first message carried, so callers that report getMessage() show it.
   */
  public String getMessage() {
    if (messageList == null || messageList.size() == 0)
      return super.getMessage();
    // This delegates to Message.getMessage, so a message with only a key is resolved through the
    // resource bundle.
    return messageList.get(0).getMessage();
  }

  /**
   * Each text-based overload fills in defaults (error number 0, server null) and ends in the
   * four-argument version.
   */
  public static MessageException raiseException(int level, String msg){
    return raiseException(level, msg, 0);      	
  }
  
  public static MessageException raiseException(int level, String msg, String svr){
    return raiseException(level, msg, 0, svr);
  }
  
  public static MessageException raiseException(int level, String msg, int errnum){
    return raiseException(level, msg, errnum, (String)null);
  }  
  
  /**
   * Builds one Message with literal text, so no bundle lookup happens; generatedTime stays null.
   * For example, raiseException(1, "Disk full") yields type 1, number 0 and server null.
   */
  public static MessageException raiseException(int level, String msg, int errnum, String svr){
  	Message nmsg = new Message();
  	nmsg.setType(level, null);
  	nmsg.setMessage(msg);
  	nmsg.setErrorNumber(errnum);
  	nmsg.setServerName(svr);
    
    MessageList msgList = new MessageList();
    msgList.add(nmsg);
    
    MessageException mex = new MessageException(msgList);
  	return mex;
  }
  
  public static MessageException raiseException(Message msg){
    MessageList msgList = new MessageList();
    msgList.add(msg);
    
    MessageException mex = new MessageException(msgList);
    return mex;
  }
  
  /**
   * The level argument is ignored; the message keeps its own type and root exception.
   */
  public static MessageException raiseException(int level, Message msg){
    return raiseException(msg);
  }
  
  /**
   * Overwrites each caller's Message type and clears its root exception. Any element that is not a
   * Message throws ClassCastException, and an empty list produces an exception whose getMessage is
   * null.
   */
  public static MessageException raiseException(int level, List msgs){
    MessageList msgList = new MessageList();
    int len = msgs.size();
    for(int i = 0; i < len; i++){
      Message msg = (Message)msgs.get(i);
      msg.setType(level, null);
      msgList.add(msg);
    }
      
    MessageException mex = new MessageException(msgList);
    return mex;
  }
}
