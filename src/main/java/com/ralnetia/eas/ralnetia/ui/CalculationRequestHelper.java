/*
 * Static entry points that react to a user action on a calc script. Most check that the argument
 * is a DefaultCalcScript, then open an editor or dialog, confirm a deletion, or send a lock or
 * unlock command to the server. The copy methods instead take source and destination applications
 * and databases and send a copy command. Commands are built as Properties attributes and sent
 * through EssCommandManager. The XML reply is parsed into a RalnetiaMessageList, whose messages
 * DisplayMessages shows under a colon-joined server:app:db:object label. Failures while sending or
 * parsing are only printed to the console, so callers get neither a return value nor an exception.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.dlgs.CalcCopyDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.CalcExecuteDialog;
import com.ralnetia.eas.ralnetia.ui.dlgs.CalcRenameDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Utility Class that does the Calculation 
 * tasks that needs to be done by each request.  These 
 * methods will popup dialogs, send queries to the server, 
 * etc.
 */
public class CalculationRequestHelper {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private CalculationRequestHelper(){
		super();
	}
	
	/**
	 * Arguments of any other type are ignored, here and in the other single-object methods below.
	 */
	public static void requestEdit(Object obj){	
		if (obj instanceof DefaultCalcScript){
			CalcEditorFrame.installNewFrame(obj);
		}
	}	
	
	public static void requestExecute(Object obj){
		if (obj instanceof DefaultCalcScript){
			CalcExecuteDialog.showDialog((DefaultCalcScript)obj);
		}
	}

	public static void requestCreate(Object obj){
		if (obj instanceof DefaultCalcScript){
			JOptionPane.showMessageDialog(null, "This feature is not implemented.", "OLAP Console", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	public static void requestProperties(Object obj){
		if (obj instanceof DefaultCalcScript){
			JOptionPane.showMessageDialog(null, "This feature is not implemented.", "OLAP Console", JOptionPane.INFORMATION_MESSAGE);
		}
	}	
	
	public static void requestCopy(Object obj){
		if (obj instanceof DefaultCalcScript){
			CalcCopyDialog.showDialog((DefaultCalcScript)obj);
		}
	}
	public static void requestRename(Object obj){
		if (obj instanceof DefaultCalcScript){
			CalcRenameDialog.showDialog((DefaultCalcScript)obj);
		}
	}	
	
	/**
	 * Removal from the local collection happens only after the confirmation dialog returns true. A
	 * script with a database owner is removed from that database; otherwise it is removed from its
	 * owning application.
	 */
	public static void requestDelete(Object obj){
		if (obj instanceof DefaultCalcScript){
			DefaultCalcScript calcScript = (DefaultCalcScript)obj;
			Application app = calcScript.getOwnerAsApplication();
			Database db = calcScript.getOwnerAsDatabase();
			if (NamedObjectRequestHelper.requestShowDeleteDialog(calcScript)){
				//remove object from the collection of Calc Scripts
				if (db != null){
					db.removeCalcScript(calcScript);
				}
				else{
					app.removeCalcScript(calcScript);
				}
			}
		}		
	}	
	
	/**
	 * Resolves the owning application through the database when there is one, otherwise directly
	 * from the script. It then takes the server from the application. Without both a server and an
	 * application, no command is sent.
	 */
	public static void requestLock(Object obj){
		if (obj instanceof DefaultCalcScript){
			DefaultNamedObject calcScript = (DefaultCalcScript)obj;
			String strServerName = "";
			Server server = null;
			String applName = "";
			String dbName = "";
			String objectDisplayName = "";
			String objectName = "";
			Application app = calcScript.getOwnerAsApplication();
			Database db = calcScript.getOwnerAsDatabase();
			if (db == null){
				app = calcScript.getOwnerAsApplication();
			}
			else{
				app = db.getApplication();
			}
			if (app != null){
				server = app.getServer();
			}
			if ( (server == null) || (app == null)){
			}
			else{
				try{
					Properties attributes = new Properties();
					// The attributes and the display label are built together. For server "s1",
					// app "Sample", db "Basic" and script "calc1", the label is
					// "s1:Sample:Basic:calc1". An application-level script gets "s1:Sample:calc1".
					attributes.setProperty("servername", server.getName());
					objectDisplayName = objectDisplayName + server.getName();
					applName = app.getName();
					attributes.setProperty("appname", applName);
					objectDisplayName  = objectDisplayName + ":" + applName;
					if (db != null){
						dbName = db.getName();
						attributes.setProperty("dbname", dbName);
						objectDisplayName  = objectDisplayName + ":" + dbName;
					}
					else{
						// The dbname key is always present, and is empty for application-level
						// scripts.
						attributes.setProperty("dbname", "");
					}
					objectName = calcScript.getName();
					attributes.setProperty("objectname",objectName);
					objectDisplayName  = objectDisplayName + ":" + objectName;
			
					RalnetiaMessageList msgList;
					// Blocks until the server answers. The reply string is XML, which is imported
					// into a message list.
					String msg = EssCommandManager.sendCommandGetString("CalcScriptLock", attributes);
					msgList = new RalnetiaMessageList();
					msgList.importXml(msg);
					ArrayList messages = msgList.getList();
					// Messages are shown only when the reply contains at least one.
					if ( (messages != null) && (messages.size() != 0)){	
						//Need to report messages.		
						DisplayMessages.displayMessages(messages, objectDisplayName, "CalcScriptLock", false);
					}
				}
				catch (IOException e){
					// IO failures during the send are printed to standard output. Anything else,
					// including XML import errors, goes to standard error.
					System.out.println("ioexception" + e.toString());
				}	
				catch(Exception ex){
					System.err.println("Unable to import XML " + ex.getMessage());
				}	
				
			}		
		}		
	}	

	/**
	 * Same steps as requestLock, but sends the CalcScriptUnlock command and labels the messages
	 * with that name.
	 */
	public static void requestUnlock(Object obj){
		if (obj instanceof DefaultCalcScript){
			DefaultNamedObject calcScript = (DefaultCalcScript)obj;
			String strServerName = "";
			Server server = null;
			String applName = "";
			String dbName = "";
			String objectDisplayName = "";
			String objectName = "";
			Application app = calcScript.getOwnerAsApplication();
			Database db = calcScript.getOwnerAsDatabase();
			if (db == null){
				app = calcScript.getOwnerAsApplication();
			}
			else{
				app = db.getApplication();
			}
			if (app != null){
				server = app.getServer();
			}
			if ( (server == null) || (app == null)){
			}
			else{
				try{
					Properties attributes = new Properties();
					attributes.setProperty("servername", server.getName());
					objectDisplayName = objectDisplayName + server.getName();
					applName = app.getName();
					attributes.setProperty("appname", applName);
					objectDisplayName  = objectDisplayName + ":" + applName;
					if (db != null){
						dbName = db.getName();
						attributes.setProperty("dbname", dbName);
						objectDisplayName  = objectDisplayName + ":" + dbName;
					}
					else{
						attributes.setProperty("dbname", "");
					}
					objectName = calcScript.getName();
					attributes.setProperty("objectname",objectName);
					objectDisplayName  = objectDisplayName + ":" + objectName;
			
					RalnetiaMessageList msgList;
					String msg = EssCommandManager.sendCommandGetString("CalcScriptUnlock", attributes);
					msgList = new RalnetiaMessageList();
					msgList.importXml(msg);
					ArrayList messages = msgList.getList();
					if ( (messages != null) && (messages.size() != 0)){	
						//Need to report messages.		
						DisplayMessages.displayMessages(messages, objectDisplayName, "CalcScriptUnlock", false);
					}
				}
				catch (IOException e){
					System.out.println("ioexception" + e.toString());
				}	
				catch(Exception ex){
					System.err.println("Unable to import XML " + ex.getMessage());
				}	
				
			}		
		}		
	}	
	
	/**
	 * Does nothing unless both applications are given. The script list comes from the source
	 * database when one is given, otherwise from the source application. Each script is copied one
	 * at a time, under its own name, to the destination.
	 */
	public static void requestAllCalcScriptCopy(Application srcApp,
											 Database srcDb,
											 Application destApp,
											 Database destDb){
		if ( (srcApp != null) && (destApp != null)){
			Object oName = null;
			DefaultCalcScript[] calcScripts = null;
			if (srcDb != null){
				calcScripts = srcDb.getCalcScripts();
			}
			else{
				calcScripts = srcApp.getCalcScripts();
			}
			for (int i = 0; i < calcScripts.length; i++){
				requestCalcScriptCopy(srcApp, srcDb, calcScripts[i].getName(),
							destApp, destDb, calcScripts[i].getName());
			}				
		}	
	}

	/**
	 * Returns without sending anything if either application, the source name or the destination
	 * name is null, or if the source application has no server. obj and destObj are used only
	 * through string concatenation, so any object whose toString gives the name works.
	 */
	public static void requestCalcScriptCopy(Application srcApp,
											 Database srcDb,
											 Object obj,
											 Application destApp,
											 Database destDb,
											 Object destObj){
		try{										 	
			if ( (srcApp == null) ||
				 (destApp == null) ||
				  (obj == null) ||
				  (destObj == null)){
				return;
			}
			Server srcServer = srcApp.getServer();
			String srcServerName = "";
			String applName = "";
			String dbName = "";
			String calcScriptname = "";
			String objectDisplayName = "";
			if (srcServer != null){			
				Properties attributes = new Properties();
			    srcServerName = srcServer.getName();
			    attributes.setProperty("srcservername", srcServerName);
			    objectDisplayName = objectDisplayName + srcServerName;
			    applName = srcApp.getName();
			    attributes.setProperty("srcappname", applName);
			    objectDisplayName  = objectDisplayName + ":" + applName;
			    if (srcDb != null){
			    	dbName = srcDb.getName();
			    	attributes.setProperty("srcdbname", dbName);
			    	objectDisplayName  = objectDisplayName + ":" + dbName;
			    	}
			    else{
			    	attributes.setProperty("srcdbname", "");
			    	}
			    calcScriptname = obj + "";
			    attributes.setProperty("srcobjectname",calcScriptname);
			    objectDisplayName  = objectDisplayName + ":" + calcScriptname;
				
			    // The destination server comes from destApp and supplies destservername. Its name
			    // is reused in the label below.
			    Server destServer = destApp.getServer();				
			    //get the destination server name	
			    attributes.setProperty("destservername", destServer.getName());
			    //Get the destination application name
			    attributes.setProperty("destappname", destApp.getName());
			    //Get the destination database if applicable
			    if (destDb != null){
		    		attributes.setProperty("destdbname", destDb.getName());				
			    	}
		  	  	else{
		    		// An empty destdbname is sent when no destination database is given, matching
		    		// the "(all dbs)" label below.
		    		attributes.setProperty("destdbname", "");
		    		}
				//Get the destination object name	
			    attributes.setProperty("destobjectname", destObj + "");
			    
			    	RalnetiaMessageList msgList;
					String msg = EssCommandManager.sendCommandGetString("CalcScriptCopy", attributes);
					msgList = new RalnetiaMessageList();
					msgList.importXml(msg);
					ArrayList messages = msgList.getList();
					if (messages != null){		
						// The first message's status decides success. Only 0 makes UIFactory
						// create a matching calc script locally under the destination application
						// or database. The messages are displayed in either case.
						if ( ((RalnetiaMessage)messages.get(0)).getStatus() == 0){
							UIFactory.createCalcScript(destApp, destDb, destObj + "");
						}
						// The label grows to source->destination, for example
						// "s1:Sample:Basic:calc1->s2:Demo:Basic:calc1". When destDb is null, "(all
						// dbs)" takes the place of the database.
						objectDisplayName = objectDisplayName + "->" + destServer.getName() +
										":" + destApp.getName();
			   	    	if (destDb == null){
			   		  		objectDisplayName = objectDisplayName + ":" + "(all dbs)";
			   	    	}						
			   	    	else{
			   		  		objectDisplayName = objectDisplayName + ":" + destDb.getName();
			   	    	}
					objectDisplayName = objectDisplayName  + ":" + destObj + "";
					//Need to report messages.		
		    		DisplayMessages.displayMessages(messages, objectDisplayName, "CalcScriptCopy", false);
			    }
			    	
			}
		}
		catch (IOException e){
			// The IO path prints no detail. Other exceptions print their message and a stack
			// trace.
			System.out.println("ioexception");
		}	
		catch(Exception ex){
			System.err.println("Unable to import XML " + ex.getMessage());
			ex.printStackTrace();
		}	
	}	
		
}
