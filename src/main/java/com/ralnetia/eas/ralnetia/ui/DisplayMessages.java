/*
 * Formats status messages and writes them to the message panel of the console window, making the
 * panel visible before each write. Every method except print and println returns without output
 * when ConsoleManager has no console or message pane. displayMessages turns each status result
 * into a success line or an ERROR line, with a user, server and time header on the first entry
 * only. displayLevelMessages filters error entries by level and adds optional header and error
 * type lines. The shorter overloads delegate to the fuller ones.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.intf.MessagePanel;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.net.xml.RalnetiaMessage;

import java.util.Iterator;
import java.util.List;

public class DisplayMessages {

    /**
     * This method will display a message in the Message Panel in the console
     * window.
     */
    public static void displayMessages (Object messages[],
                                        String userName,
                                        String serverName,
                                        boolean suppressSuccessMsgs) {

        // Without a console or message pane there is nowhere to write, so the call does nothing.
        if (ConsoleManager.getConsoleInstance() == null ||
            ConsoleManager.getConsoleInstance().getMessagePane() == null) {
            return;
        }

        MessagePanel msgPanel = ConsoleManager.getConsoleInstance().getMessagePane();
        String time = (new java.util.Date()).toString();
        StringBuffer msg = new StringBuffer(1024);

        // One buffer is reused for every element and cleared at the top of the loop; an entry is
        // written only if something was appended to it.
        for (int i = 0; i < messages.length; i++) {
            msg.setLength(0);
            // Every element must be a RalnetiaMessage, or the cast throws ClassCastException.
            RalnetiaMessage ralnetiaMsg = (RalnetiaMessage)messages[i];
            // Status 0 marks success; any other status is reported as an error with its numeric
            // code.
            if (ralnetiaMsg.getStatus() == 0) {
                if (!suppressSuccessMsgs) {
                    // The header goes only with the first element; if that element is a suppressed
                    // success, its buffer stays empty and later entries appear with no header at
                    // all.
                    if (i == 0) {
                        msg.append(userName);
                        msg.append("\t");
                        msg.append(serverName);
                        msg.append("\t");
                        msg.append(time);
                        msg.append("\n");
                    }
                    // A null or empty text leaves only the suffix, so "Calc" shows as "Calc
                    // successful" and an empty text as " successful".
                    if (ralnetiaMsg.getMessage() != null && 
                       !ralnetiaMsg.getMessage().equals(""))
                        msg.append(ralnetiaMsg.getMessage());
                    msg.append(" successful");
                }
            } else {
                if (i == 0) {
                    msg.append(userName);
                    msg.append("\t");
                    msg.append(serverName);
                    msg.append("\t");
                    msg.append(time);
                    msg.append("\n");
                }
                // For status 7 and text "failed" the entry ends in "ERROR:7: failed"; a null text
                // is appended by StringBuffer as the word null.
                msg.append("ERROR:");
                msg.append(ralnetiaMsg.getStatus());
                msg.append(": ");
                msg.append(ralnetiaMsg.getMessage());
            }
            // Suppressed successes leave the buffer empty, so the panel is neither shown nor
            // written to for them.
            if (msg.length() > 0) {
                ConsoleManager.getConsoleInstance().showMessagePanel(true);
                msgPanel.addMessageText(msg.toString());
            }
        }
    }

    /**
     * Uses 0 as the minimum level, so only entries with a level of 0 or more are shown.
     */
    public static void displayLevelMessages(List messages,
                                            String messageHeader,
                                            String errorType) {
         displayLevelMessages(messages, messageHeader, errorType, 0);
    }

    /**
     * Writes one entry per message whose level is at least minLevel: an optional header line, an
     * optional error type line, the time, then " ERROR:" and the text. messageHeader and errorType
     * must not be null because their length is read; pass empty strings to leave those lines out.
     */
    public static void displayLevelMessages(List messages,
                                            String messageHeader,
                                            String errorType,
                                            int minLevel) {

        if (ConsoleManager.getConsoleInstance() == null ||
            ConsoleManager.getConsoleInstance().getMessagePane() == null) {
            return;
        }

        MessagePanel msgPanel = null;
        String time = null;
        StringBuffer msg = null;
        try {
            msgPanel = ConsoleManager.getConsoleInstance().getMessagePane();
            time = (new java.util.Date()).toString();
            msg = new StringBuffer(1024);

            Iterator i = messages.iterator ();
            while (i.hasNext ()) {
               msg.setLength(0);
               RalnetiaMessage errorMsg = ( (RalnetiaMessage) i.next ());
               // With minLevel 2, a level 1 entry leaves the buffer empty and is skipped below,
               // while level 2 or 3 is shown.
               if (errorMsg.getLevel() >= minLevel) {
                  if (messageHeader.length() > 0) {
                     msg.append(messageHeader);
                     msg.append("\n");
                  }
                  if (errorType.length() > 0) {
                     msg.append(errorType);
                     msg.append("\n");
                  }
                  msg.append(time);
                  msg.append("\n");
                  msg.append(" ERROR:");
                  msg.append(errorMsg.getMessage());
                  msg.append("\n");
               }
               if (msg.length() > 0) {
                  ConsoleManager.getConsoleInstance().showMessagePanel(true);
                  msgPanel.addMessageText(msg.toString());
               }
            }
        }
        finally {
           msg = null;
           messageHeader = null;
           errorType = null;
           time = null;
           msgPanel = null;
        }
    }

    /**
     * This method will display a message in the Message Panel in the console
     * window.
     */
    public static void displayMessages (List messages,
                                        String userName,
                                        String serverName,
                                        boolean suppressSuccessMsgs) {
        // A null list is ignored; otherwise the list becomes an array for the array overload, so
        // each element must be a RalnetiaMessage.
        if (messages != null) {
            displayMessages(messages.toArray(), userName, serverName, suppressSuccessMsgs);
        }
    }

    public static void println(String text) {
        print(text + "\n");
    }

    public static void print(String text) {
        MessagePanel mp = ConsoleManager.getConsoleInstance().getMessagePane();
        ConsoleManager.getConsoleInstance().showMessagePanel(true);
        mp.addMessageText(text);
    }
    
    /**
     * Add the supplied message to the message panel, preceded by a tab
     * separated line with the user name, server name and current time
     * @param msgTxt The message text to display
     * @param userName The name of the current user (optional)
     * @param serverName The name of the current server (optional)
     */
    public static void displayMessage(
                                        String msgTxt,
                                        String userName,
                                        String serverName ) {
        StringBuffer msg = null;

        if (ConsoleManager.getConsoleInstance() == null ||
                ConsoleManager.getConsoleInstance().getMessagePane() == null) {
                return;
        }
        MessagePanel msgPanel = ConsoleManager.getConsoleInstance()
                                 .getMessagePane();

        ConsoleManager.getConsoleInstance().showMessagePanel(true);

        // Missing names become empty strings, so the header keeps both tabs; with both null it is
        // two tabs followed by the time.
        if (userName == null) {
            userName = "";
        }
        if (serverName == null) {
            serverName = "";
        }
        String time = (new java.util.Date()).toString();
        // The header line ends in a newline and msgTxt follows it directly, so both go to the
        // panel as one entry.
        String msgText = userName + "\t" + serverName + "\t" + time + "\n";

        // Concat main message text to the first line
        msg = new StringBuffer(msgText + msgTxt);

        msgPanel.addMessageText(msg.toString());
    }
}
