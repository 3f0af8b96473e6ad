/*
 * Fetches the status of one database by sending DatabaseGetStatus with the server, application and
 * database names, then parsing the XML reply.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaStatusList;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Utility Class that requests the database status
 * from the server and reports any messages
 * it returns.
 */
public class DatabaseStatusRequestHelper {
	private DatabaseStatusRequestHelper(){
		super();
	}
	
	/**
	 * Returns a new list copied from the reply's database status list, but only when the first
	 * message has status 0. A nonzero status shows the messages under "server:app:db" and returns
	 * null. An empty or missing message list, a missing status list and any printed exception also
	 * return null.
	 */
	public static ArrayList requestGetStatus(String serverName, String appName, String dbName){
		try{
				Properties attributes = new Properties();
				attributes.setProperty("servername", serverName);
				attributes.setProperty("appname", appName);
				attributes.setProperty("dbname",dbName);
				RalnetiaStatusList statList;
				String msg = EssCommandManager.sendCommandGetString("DatabaseGetStatus", attributes);
				statList = new RalnetiaStatusList();
				statList.importXml(msg);
				ArrayList messages = (ArrayList)statList.getMsgList();
				if ( (messages != null) && (messages.size() != 0)){			
					if ( ((RalnetiaMessage)messages.get(0)).getStatus() == 0){
						if  (statList.getDbStatusList() == null){
							return null;
						}
						return new ArrayList(statList.getDbStatusList());
					}
					else{
						DisplayMessages.displayMessages(messages, serverName + ":" + appName + ":" + dbName, "DatabaseGetStatus", false);
					}
				}
				else
				{
					return null;
				}
		}	
		catch (Exception ex)
		{
			System.err.println("Unable to import XML " + ex.getMessage());
			ex.printStackTrace();
		}
		return null;
	}	
	
}
