/*
 * Static helpers that talk to the server about one report script. Each request copies server,
 * application and database names from an AssociatedObject into a Properties object, sends a named
 * command through EssCommandManager and parses the XML reply into RalnetiaMessage lists. In most
 * methods only the first message's status is checked, where 0 means success and anything else
 * sends the list to DisplayMessages. Failures are printed or shown in a dialog rather than thrown,
 * so callers see null or false instead.
 */
package com.ralnetia.eas.ralnetia.ui.reportscript;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultReportScript;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ReportScriptRequestHelper;
import com.ralnetia.eas.ralnetia.ui.Settings;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/*
 *   Helper methods for fetching, verifying, saving and executing report scripts.
*/ 

public class ReportEditorRequestHelper {

	/**
	 * Default, private constructor, to prevent instantiation
	 */
	private ReportEditorRequestHelper() {
		super();
	}

	/**
	 * Returns the script text on success, or the raw reply when it lacks the XML marker. It
	 * returns null when the source is not an AssociatedObject, when the status is non-zero, or on
	 * any exception. As a side effect it sets the frame's lock state to match the lock property it
	 * requests.
	 */
	public static String requestReportObject(Object source, ReportEditorFrame frame) {
		RalnetiaString ralnetiaString = null;
		List list = null;
		int status = 0;
		String reportFile = null;
		String reportScript = null;

        ResourceBundle resourceBundle = null;
        try {
            // If the bundle cannot be loaded, the error is only printed and resourceBundle stays
            // null.
            resourceBundle = ResourceBundle.getBundle("com.ralnetia.eas.ralnetia.ui.windows.resources.ReportEditorFrame", Locale.getDefault());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

		if (source instanceof AssociatedObject) {
			try {

				AssociatedObject associatedObject = (AssociatedObject) source;

				
				Properties props = new Properties();
	            props.setProperty("servername", associatedObject.getServerName());
	            props.setProperty("appname", associatedObject.getAppName());
	            props.setProperty("dbname", associatedObject.getDbName());
	            props.setProperty("objectname", associatedObject.getName());
                // Open method: 0 always locks, 1 never locks, 2 asks the user
				
                switch (Settings.getInstance().getOpenMethod()) {
				   case 0:
					  frame.setLocked(true);
					  props.setProperty("lock", "true");
					  break;
					  
					  case 2:
                        int answer = JOptionPane.showConfirmDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), resourceBundle.getString("LockObjectQuestion") + " " + associatedObject.getName(),
                                    resourceBundle.getString("LockObjectTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                        // Only YES locks; NO and closing the dialog both open the script without a
                        // lock.
                        if (answer == JOptionPane.YES_OPTION) {
						   frame.setLocked(true);
						   props.setProperty("lock", "true");
                        } else {
						   frame.setLocked(false);
					       props.setProperty("lock", "false");
                        }
						break;

					case 1:
					    frame.setLocked(false);
						props.setProperty("lock", "false");
						break;
                }
                
 				reportFile = EssCommandManager.sendCommandGetString("ReportScriptGet", props);
				
				// A reply without this marker is not parsed and goes straight back to the caller
				// as the result.
				if (reportFile.indexOf("RalnetiaXmlDocument") != -1) {
                   ralnetiaString = new RalnetiaString();
                   ralnetiaString.importXml(reportFile);
				   list = ralnetiaString.getMsgList();
					if (list != null && list.size() != 0) {
					   // Only the first message's status decides between success and error.
					   status = ((RalnetiaMessage)list.get(0)).getStatus();
					   if (status != 0) {
					       if (status == 1053010) { // Lock could not be obtained
                              JOptionPane.showMessageDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), 
                                  ((RalnetiaMessage)list.get(0)).getMessage()+ "\n" +
                                    "Opening the report script without a lock.",
                                  ConsoleManager.getConsoleInstance().getDefaultCaption(),
                                  JOptionPane.WARNING_MESSAGE);
                              // Retries exactly once with the lock turned off, keeping the frame's
                              // state in line with the request.
                              props.setProperty("lock", "false");
                              frame.setLocked(false);
				              reportFile = EssCommandManager.sendCommandGetString("ReportScriptGet", props);
				            
				              if (reportFile.indexOf("RalnetiaXmlDocument") != -1) {
                                 ralnetiaString = new RalnetiaString();
                                 ralnetiaString.importXml(reportFile);
				                 list = ralnetiaString.getMsgList();
                              } else {
                                 // The retried reply is returned as is when it is not XML, just as
                                 // on the first attempt.
                                 return reportFile;
                              }
					       } 
						   // Label for the message display, e.g. server "s1", app "Sample", db
						   // "Basic" gives "s1:Sample:Basic"; an empty db name leaves "s1:Sample".
						   String displayedServer = new StringBuffer().append(associatedObject.getServerName()).append(":").append(associatedObject.getAppName()).toString();
                           if (!associatedObject.getDbName().equals(""))
                              displayedServer = new StringBuffer().append(displayedServer).append(":").append(associatedObject.getDbName()).toString();
                               
                           DisplayMessages.displayMessages(list, displayedServer, "ReportScriptGet", false);
					   } else{
                           // Reached only when the first status is 0 on the first attempt.
                           reportScript = ralnetiaString.getString();
					   }
				    }
                } else {
                   return reportFile;
                }

			} catch (IOException e) {
				System.out.println("ioexception");
			} catch (Exception p) {
				System.err.println(new StringBuffer().append("Unable to import XML ").append(p.getMessage()).toString());
				p.printStackTrace();
			}
		}
		return reportScript;
	}

	/**
	 * Sends the editor's current text as ScriptString and returns the parsed message list without
	 * checking or showing statuses. The result is null when the source is not an AssociatedObject
	 * or the request or parse fails, so callers must handle null.
	 */
	public static List requestVerify(Object source, TextEditorFrame frame) {
		RalnetiaMessageList messageList = null;
		List list = null;
		int status = 0;

		if (source instanceof AssociatedObject) {
			try {

				AssociatedObject associatedObject = (AssociatedObject) source;

				
				Properties props = new Properties();
	            props.setProperty("servername", associatedObject.getServerName());
	            props.setProperty("appname", associatedObject.getAppName());
	            props.setProperty("dbname", associatedObject.getDbName());
	            props.setProperty("ScriptString", frame.getText());

				String returnValue = EssCommandManager.sendCommandGetString("ReportScriptVerify", props);
				
				messageList = new RalnetiaMessageList();
				messageList.importXml(returnValue);
				list = messageList.getList();

			} catch (IOException e) {
				System.out.println("ioexception");
			} catch (Exception p) {
				System.err.println(new StringBuffer().append("Unable to import XML ").append(p.getMessage()).toString());
				p.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Uploads reportStr as the script contents and returns true only when checkErrors finds every
	 * returned message at status 0. Any exception leaves the result false.
	 */
	public static boolean requestUpdate(Object source, String reportStr) {
		RalnetiaMessageList em = null;
		List list = null;
		String sourceName = "";
		String name = "";
		String command = "";
		boolean result = false;

		if (source instanceof AssociatedObject) {
			try {
				AssociatedObject associatedObject = (AssociatedObject) source;

				
				Properties props = new Properties();
	            props.setProperty("servername", associatedObject.getServerName());
	            props.setProperty("appname", associatedObject.getAppName());
	            props.setProperty("dbname", associatedObject.getDbName());
	            props.setProperty("objectname", associatedObject.getName());
	            props.setProperty("reportcontents", reportStr);

				String returnValue = EssCommandManager.sendCommandGetString("ReportScriptUpdate", props);

				em = new RalnetiaMessageList();
				em.importXml(returnValue);
				list = em.getList();

				result = !checkErrors(list, source);

			} catch (IOException e) {
				System.out.println("ioexception");
			} catch (Exception p) {
				System.err.println(new StringBuffer().append("Unable to import XML ").append(p.getMessage()).toString());
				p.printStackTrace();
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * A database, when given, takes precedence over the application. A null application yields an
	 * empty array even if a database is passed.
	 */
	public static DefaultReportScript[] getReportScripts(Application applicationObject, Database database) {

		if (applicationObject == null) {
			return new DefaultReportScript[0];
		} else if (database == null) {
			return applicationObject.getReportScripts();
		} else {
			return database.getReportScripts();
		}
	}

	/**
	 * Returns true as soon as any message has a non-zero status. The whole list is displayed
	 * either way, labelled "server:app:db:name " with a trailing space. The source must be an
	 * AssociatedObject and the list non-null, or the cast or the loop throws.
	 */
	public static boolean checkErrors(List list, Object source) {
		boolean error = false;
		RalnetiaMessage firstMessage = null;

		for (int i = 0; i < list.size(); i++) {
			if (((RalnetiaMessage)list.get(i)).getStatus() != 0) {
				error = true;
				break;
			}
		}

		AssociatedObject associatedObject = (AssociatedObject) source;
	      DisplayMessages.displayMessages(list, new StringBuffer().append(associatedObject.getServerName()).append(":").append(associatedObject.getAppName()).append(":").append(associatedObject.getDbName())
	          .append(":").append(associatedObject.getName()).append(" ").toString(), "ReportScriptSave", false);

		return error;
	}

	/**
	 * Converts the save prompt into a JOptionPane constant for the caller. YES is returned only if
	 * frame.doSaveWindow succeeds, and a failed save becomes CANCEL so the caller can stop
	 * closing. NO passes through, and cancel, closing the dialog or any other answer all become
	 * CANCEL.
	 */
	public static int doSave(ReportEditorFrame frame) {
		int retValue = 0;
		String message = "Do you want to save the file?";

        int result = JOptionPane.showConfirmDialog(
                    ConsoleManager.getConsoleInstance().getFrameComponent(),
					message, ConsoleManager.getConsoleInstance().getDefaultCaption(),
            JOptionPane.YES_NO_CANCEL_OPTION);

		if (result == JOptionPane.YES_OPTION) {

			if (!frame.doSaveWindow()) {
				retValue = JOptionPane.CANCEL_OPTION;
			} else {
				retValue = JOptionPane.YES_OPTION;
			}

		} else if (result == JOptionPane.NO_OPTION) {
			retValue = JOptionPane.NO_OPTION;
		} else if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
			retValue = JOptionPane.CANCEL_OPTION;
		} else {
			retValue = JOptionPane.CANCEL_OPTION;
		}

		return retValue;
	}

	/**
	 * Runs report text against destDbName, sending empty dbname and objectname. It returns false
	 * on a null binary reply, a non-zero first status or any exception. Otherwise it returns true,
	 * including when the reply holds no messages.
	 */
	public static boolean requestExecuteString(String serverName, String appName, String destDbName, boolean fBackgroundProcess, String reportStr) {

		String returnValue = "";
		String reportText = "";

		Properties props = new Properties();
        props.setProperty("servername",  serverName);
        props.setProperty("appname",  appName);
        props.setProperty("dbname",  "");
        props.setProperty("objectname",  "");
        props.setProperty("destdbname",  destDbName);
        if (fBackgroundProcess) {
           props.setProperty("backgroundprocess",  "true");
        } else {
           props.setProperty("backgroundprocess",  "false");
        }

        props.setProperty("reportcontents",  reportStr);
		RalnetiaMessageList em = new RalnetiaMessageList();
		try {
			BinaryMessage messageSet = null;

			// In the foreground the reply carries the XML messages plus a report.txt file. Both
			// are read before deleteMessageFiles removes the files.
			if (!fBackgroundProcess) {
				// Output is sent as a byte array combined with Xml

				messageSet = EssCommandManager.sendCommand("ReportScriptExecute", props);
				if (messageSet == null) {
					StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                        "ReportScriptMessageExecutionStatusTitle", 
                                        "ReportScriptMessageExecutionFailureMessage", false);
					return false;
				}
				returnValue = messageSet.getXmlMessages();
				reportText = messageSet.getFileAsString("report.txt");
				messageSet.deleteMessageFiles();
				em.importXml(returnValue);
			} else {

				returnValue = EssCommandManager.sendCommandGetString("ReportScriptExecute", props);
				em.importXml(returnValue);
			}

			List list = em.getList();
			if (list != null && list.size() != 0) {
				RalnetiaMessage firstMessage = (RalnetiaMessage) list.get(0);
				String displayedName = new StringBuffer().append(serverName).append(":").append(appName).append(":").append(destDbName).toString();

				if (firstMessage.getStatus() != 0) {
					DisplayMessages.displayMessages(list, displayedName, "ReportScriptExecute", false);
					StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                        "ReportScriptMessageExecutionStatusTitle", 
                                        "ReportScriptMessageExecutionFailureMessage", false);
					return false;
				} else {

					// A background run whose first message has type "Background" reports that
					// message's text as the process ID. Any other success opens the report window
					// with reportText, which stays empty for background runs.
					if (fBackgroundProcess && firstMessage.getType().equals("Background")) {
						DisplayMessages.displayMessages(list, displayedName, "ReportScriptExecute", false);
						StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                        "ReportScriptMessageExecutionStatusTitle",
									new StringBuffer().append(RalnetiaUtilities.getMessagesResources().getString("ReportScriptMessageExecutionBackgroundMessage")).append("\n").append(RalnetiaUtilities
                                            .getMessagesResources().getString("ReportScriptBackgroundProcessID"))
									.append(firstMessage.getMessage()).toString(),
                                        true);
					} else {

								DisplayMessages.displayMessages(list, displayedName, "ReportScriptExecute", false);

								// The report window is titled with the bracketed label, e.g.
								// "[s1:Sample:Basic]".
								ReportScriptRequestHelper.requestDisplayReport(new StringBuffer().append("[").append(displayedName).append("]").toString(), reportText);

					}
				}
			}

		} catch (Exception e) {
			String messageTitle = "ReportScriptMessageExecutionFailureMessage";
			StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                        "ReportScriptMessageExecutionStatusTitle", 
                    new StringBuffer().append(messageTitle).append("\n").append(e.toString()).toString(), false);
			return false;
		}

		finally {

			returnValue = null;
			reportText = null;
			em = null;

		}
		return true;
	}
}
