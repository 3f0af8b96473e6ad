/*
 * Polls the server on a Swing timer for the result of an earlier command, identified by a work ID.
 * Each tick sends a request for a text file named after that ID and parses any content as a
 * message list. It shows the messages, adding an error dialog when the first message's status is
 * nonzero. The timer stops on a result, on an exception, or when the retries run out.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.Timer;

/**
 * Polls the server for the result file of a command until a result arrives
 * or the retries run out.
 */
public class ServerEmailTimer implements ActionListener {
	private String processId;
	private String source;
	private String command;

	private Timer timer;
	private int retries;

	/**
	 * The first argument after the command is the wait before the first tick and the last is the
	 * delay between later ticks.
	 */
	public ServerEmailTimer(String id, String src, String cmd, int init, int del) {
		processId = id;
		command = cmd;
		source = src;		
		timer = new Timer(del, this);
		timer.setInitialDelay(init);
		retries = 10;
	}

	public void start() {
		timer.start();
	}

	public void actionPerformed(ActionEvent ae) {
		// The count is lowered before the check, so from 10 the first nine ticks send requests and
		// the tenth only stops the timer.
		retries--;
		if (retries == 0) {
			cleanup();
		} else {
			String results = new String();
			Properties cmdParameters = new Properties();

			cmdParameters.setProperty("workID", processId);
			try {
				BinaryMessage bm = EssCommandManager.sendCommand("FAFGetFileResult", cmdParameters);
				if (bm == null) {
					// A missing reply does not stop polling; the next tick retries.
					return;	
				}
				
				bm.getXmlMessages();				
				String fileName = processId.trim() + ".txt";
				results = bm.getFileAsString(fileName);
				
				// The message files are deleted once the text has been read, before it is parsed.
				bm.deleteMessageFiles();
	
				if (results == null || results.equalsIgnoreCase("")) {
					// no result yet; try again on the next tick
				} else {
					RalnetiaMessageList list = new RalnetiaMessageList();
					RalnetiaMessageList check = new RalnetiaMessageList();
					check.importXml(results);
					ArrayList messages = check.getList();
					ArrayList emailMessages = list.getList();
					// A non-empty result that parses to no messages does not stop the timer, so
					// polling continues.
					if ( (messages != null) && (messages.size() != 0) ) {
						RalnetiaMessage emailMessage = (RalnetiaMessage)messages.get(0);
						// Status 0 means success; in both branches every message is displayed
						// first.
						if (emailMessage.getStatus() == 0) {
							DisplayMessages.displayMessages(messages, source, command, false);
						} else {
							DisplayMessages.displayMessages(messages, source, command, false);
							StandardMessages.showErrorMessage(this.command, emailMessage.getMessage());
						}
						cleanup();
					}
				}
			} catch (Exception e) {
				StandardMessages.showErrorMessage("EmailProperties", e.toString());
				cleanup();		
			}
		}
	}
	
	
	/**
	 * Stops the timer and drops its references; after this, start() would fail because timer is
	 * null.
	 */
	private void cleanup() {
		timer.stop();
		timer = null;
		processId = null;
		command = null;
		source = null;
	}
	

}
