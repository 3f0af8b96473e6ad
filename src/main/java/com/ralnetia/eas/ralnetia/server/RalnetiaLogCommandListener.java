/*
 * Handles the log commands a client sends to the server: fetching a log, deleting a log file or
 * its database records, querying and paging the log database, charting, and e-mailing a log. Most
 * handlers read string parameters from the CommandEvent, parse the numeric ones, look up the
 * EssSession for the named server through SessionManager, clear its errors, and hand the work to
 * RalnetiaLogLogic or RalnetiaLogChartLogic. The outcome goes back as a list of CommandStatus
 * entries, exported either as XML or as a binary message, and stored in request scope under
 * "theResult". A handler returns false only when an exception escapes its try block; a failed
 * operation still returns true, with its errors in the status list.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.LogChartingQuery;
import com.ralnetia.eas.ralnetia.defs.LogQuery;
import com.ralnetia.eas.ralnetia.net.RalnetiaBinaryMessage;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.server.fireforget.FireAndForgetCommandListener;
import com.ralnetia.eas.server.fireforget.WorkScheduler;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Command Listener for retrieving, searching, charting, deleting and e-mailing logs
 * 
 */
public class RalnetiaLogCommandListener extends AppManCommandListener 
{

	/**
	 * Get log.
	 * The event parameters are servername, appname, dateTime and maxFileSize
	 */
	public boolean getLog(CommandEvent theEvent)
	{
		String logFile = null;
		EssSession essSession = null;
		RalnetiaString xmlString;
		String serverName;
		String requestUser = null;
		long dateTime = 0;
		long fileSize = -1;
		ServiceContext serviceContext;
		try
		{

			serviceContext  = theEvent.getServiceContext();
			
			serverName = (String) theEvent.getRawParameter("servername");
			// A missing appname leaves requestUser null, and the logic then reads the server log
			// instead of an application log.
			if(theEvent.getRawParameter("appname") != null)
			{
					requestUser = (String) theEvent.getRawParameter("appname");//appName
			}
			// Both numbers are required: a missing or non-numeric dateTime or maxFileSize makes
			// Long.parseLong throw NumberFormatException, and the generic catch below turns that
			// into a false return.
			dateTime = Long.parseLong((String)theEvent.getRawParameter("dateTime"));
			fileSize = Long.parseLong((String)theEvent.getRawParameter("maxFileSize"));
			
			// The session is looked up by class name and server name through the store service for
			// this service context, and the same EssSession object carries the error list that is
			// read back on failure.
			essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName, storeService,serviceContext);
			ArrayList statusList = new ArrayList();
			// Errors are cleared before the logic runs, so the getErrors call below starts from
			// this request's errors rather than ones left on the shared session.
			PrimitivesHelper.clearErrors(essSession);


		
			RalnetiaLogLogic essLog = new RalnetiaLogLogic();
			logFile = essLog.getLog(essSession,requestUser,dateTime,fileSize);

			
			// A null log text is the failure signal, and the status list then becomes the
			// session's error list. Otherwise one Info status with code 0 is reported, carrying
			// the application name, which is null for a server log.
			if(logFile == null)
			{
				statusList = (ArrayList) PrimitivesHelper.getErrors(essSession);
			}
			else
			{
				statusList.add(new CommandStatus(requestUser,"Info",0));
			}
			
			xmlString = new RalnetiaString();
			
			// The log text and the statuses are exported together as one XML string. True is
			// returned even when the statuses are errors, so callers must inspect the statuses
			// rather than the return value.
			storeService.set( serviceContext,  DefaultScopeType.REQUEST_SCOPE, "theResult", xmlString.exportXml( logFile, statusList ) );
			return true;	
		}
		catch (MessageException e)
		{
			// Storing the result is the last step before returning true, so any exception thrown
			// earlier leaves theResult unset for this request.
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			return false;
		}
		catch (Exception e)
		{
			System.err.println("Unable to import XML: RalnetiaLogGetLog " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * Delete log.
	 * The event parameters are servername, appname, logFileDelete and logDbDelete
	 *  Delete log file and log database
	 * 	
	 * @param theEvent
	 * @return      	true if the result was stored, false otherwise
	 */
	public boolean deleteLog(CommandEvent theEvent)
	{
		ArrayList statusList;
		EssSession essSession = null;
		RalnetiaMessageList xmlMsgList;
		String serverName;
		ServiceContext serviceContext;
		String requestUser = null;
		try
		{
			statusList = new ArrayList();
			xmlMsgList = new RalnetiaMessageList();
			serviceContext  = theEvent.getServiceContext();
			
			serverName = (String) theEvent.getRawParameter("servername");
			if(theEvent.getRawParameter("appname") != null)
			{
					requestUser = (String) theEvent.getRawParameter("appname");//appName
			}
			
			essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName, storeService,serviceContext);
			PrimitivesHelper.clearErrors(essSession);
			
			String logFileDelete = (String) theEvent.getRawParameter("logFileDelete");
			// Each flag is true only for the exact, case-sensitive string "true"; a missing
			// parameter or any other value, such as "TRUE" or "yes", means false.
			boolean logFileDel = 	logFileDelete != null && logFileDelete.equals("true");
			
			String logDbDelete = (String) theEvent.getRawParameter("logDbDelete");
			boolean logDbDel = 	logDbDelete != null && logDbDelete.equals("true");
			
			RalnetiaLogLogic  backendLog = new RalnetiaLogLogic();
			
			// With both flags false the logic deletes nothing and returns true, so the request
			// still reports success. On failure the session's error list replaces the empty list;
			// on success one Info status with an empty message and code 0 is sent.
			if(backendLog.deleteLog(essSession,requestUser,logFileDel,logDbDel)==false)
			{
				statusList = (ArrayList) PrimitivesHelper.getErrors(essSession);
			}
			else
			{
				statusList.add(new CommandStatus("","Info",0));
			}

			// Only statuses are returned here, exported as an XML message list with no log
			// content.
			storeService.set(serviceContext,  DefaultScopeType.REQUEST_SCOPE, "theResult", xmlMsgList.exportXml( statusList ) );
			return true;
			
		}
		catch (MessageException e)
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			return false;
		}
		catch (Exception e)
		{
			System.err.println("Unable to import XML: RalnetiaLogDelete " + e.getMessage());
			e.printStackTrace();
			return false;
		}
		
		
	}
	
	/**
	 * Gets logDb data and returns it as an esslog.xml file attached to a binary message.
	 * 
	 * Parameter :   int logId, long startTime, long endTime, String searchString,
	 *                            int searchType, int messageType
	 * @return		true if successful and false if unsuccessful.
	 */
	 public boolean getLogDbData(CommandEvent theEvent) 
	 {
		ArrayList statusList;
		EssSession essSession = null;
		BinaryMessage exportMessage;
		LogQuery querySpecification = new LogQuery();
		ServiceContext serviceContext;
		ByteArrayOutputStream messageBytes;
		File[] exportFiles = null;
		String retString = null;
		try 
		{
			serviceContext  = theEvent.getServiceContext();
			
			querySpecification.setServerName((String) theEvent.getRawParameter("servername"));
			
			if(theEvent.getRawParameter("appname") != null)
			{
					querySpecification.setAppName((String) theEvent.getRawParameter("appname"));//appName
			}
			
			// All six numeric fields (startTime, endTime, searchType, messageType, maxFileSize and
			// logId) must be present and parseable, or parsing throws and the method returns
			// false. A negative logId makes the logic parse the log into the database first to
			// find the id.
			querySpecification.setStartTime(
				Long.parseLong((String)theEvent.getRawParameter("startTime")));

			querySpecification.setEndTime(
				Long.parseLong((String)theEvent.getRawParameter("endTime")));

			querySpecification.setSearchString((String) theEvent.getRawParameter("searchString"));

			querySpecification.setSearchType(
				Integer.parseInt((String)theEvent.getRawParameter("searchType")));

			querySpecification.setMessageType(
				Integer.parseInt((String)theEvent.getRawParameter("messageType")));

			querySpecification.setMaxDataSize(
				Long.parseLong((String)theEvent.getRawParameter("maxFileSize")));

			querySpecification.setLogId(
				Integer.parseInt((String)theEvent.getRawParameter("logId")));
				
			
			essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",querySpecification.getServerName(),storeService,serviceContext);
			PrimitivesHelper.clearErrors(essSession);
			
			
			RalnetiaLogLogic backEndLogicCall = new RalnetiaLogLogic();
			//Call backend Logic
			
			retString = backEndLogicCall.getLogRecords(storeService,serviceContext,essSession, querySpecification);
			
			// Errors are read whether or not records came back, so a non-empty result can still be
			// rejected below.
			statusList = (ArrayList) PrimitivesHelper.getErrors(essSession);
			
			// An attachment is built only when the text is non-null and non-empty and the session
			// recorded no errors. In that case the status list is replaced by one Info entry with
			// code 0; otherwise exportFiles stays null and the message carries just the error
			// statuses, which may be an empty list.
			if (retString != null && retString.length() != 0 	&& statusList.size() == 0) 
			{
				statusList = new ArrayList();
				statusList.add(
					new CommandStatus("RalnetiaLogGetLogDbData", "Info", 0));
					exportFiles = new File[1];
					// The record text is written to a file named esslog.xml, which becomes the
					// message's single attached file.
					exportFiles[0] = FileUtilities.stringToFile(retString, "esslog.xml");
				} 
			
			exportMessage = new RalnetiaBinaryMessage();
			
			// The status list and the optional file are packed into one binary message, and the
			// stored result is this ByteArrayOutputStream itself.
			messageBytes = exportMessage.exportMessage(statusList,exportFiles);
			
			storeService.set(serviceContext,DefaultScopeType.REQUEST_SCOPE,"theResult",messageBytes);
			// deleteMessageFiles is called only after the bytes have been built and stored in
			// request scope.
			exportMessage.deleteMessageFiles();
			return true;
		} 
		catch (MessageException e) 
		{
			e.printStackTrace();
			System.out.println("Caught message exception: " + e.toString());
			return false;
		} 
		catch (Exception e) 
		{
			System.err.println(
				"Unable to export message: RalnetiaLogGetLogDbData " + e.getMessage()
			);
			e.printStackTrace();
			return false;
		}
	}

	/**
		 * Get next records from logDb table in relational database. 
		 * 
		 * @return		true if successful and false if unsuccessful.
		 */
		 public boolean getNextLogDbData(CommandEvent theEvent) 
		 {
			ArrayList statusList;
			ByteArrayOutputStream messageBytes;
			BinaryMessage exportMessage;
			ServiceContext serviceContext;
			String retString = null;
			File[] retfile = null;
			try 
			{
				// No request parameters and no session are read here. The store service and
				// service context are the only inputs, so which records come back depends on the
				// state the logic keeps through those two objects.
				serviceContext  = theEvent.getServiceContext();
				
				statusList = new ArrayList();
				
				RalnetiaLogLogic backEndLogicCall = new RalnetiaLogLogic();
				retString = backEndLogicCall.getNextLogRecords(storeService,serviceContext);
			  
				// A null or empty result is reported as an Error status with code 1 and no
				// attachment; unlike getLogDbData, the session's error list is not consulted.
				if (retString != null 	&& retString.length() != 0  ) 
				{
					statusList.add(
						new CommandStatus("RalnetiaLogGetLogDbData", "Info", 0));
					retfile = new File[1];
					retfile[0] = FileUtilities.stringToFile(retString, "esslog.xml");
				} 
				else
				{
					statusList.add(
							new CommandStatus("RalnetiaLogGetLogDbData", "Error", 1));
				}
				
				exportMessage = new RalnetiaBinaryMessage();
				
				messageBytes = exportMessage.exportMessage(statusList,retfile);
				
				storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", messageBytes);
				exportMessage.deleteMessageFiles();
				return true;
			} 
			catch (Exception e) 
			{
				System.err.println(
					"Unable to import XML: RalnetiaLogGetLogDbData " + e.getMessage()
				);
				e.printStackTrace();
				return false;
			}
		}
		
		/**
		 * Gets chart data from the log database
		 * Parameter :   int logId, int chartType
		 * @return		true if successful and false if unsuccessful.
		 */
		 public boolean getLogChartData(CommandEvent theEvent) 
		 {
			ArrayList statusList = null;
			EssSession essSession = null;
			RalnetiaString xmlString;
			ServiceContext serviceContext;
			LogChartingQuery chartQuerySpecs = new LogChartingQuery();
			String tempChartData = null;

			try 
			{
				serviceContext  = theEvent.getServiceContext();
				
				chartQuerySpecs.setServerName((String) theEvent.getRawParameter("servername"));
				
				if(theEvent.getRawParameter("appname") != null)
				{
					chartQuerySpecs.setAppName((String) theEvent.getRawParameter("appname"));//appName
				}
				
				
				// The chart type is read from the logChartType parameter, and both it and logId
				// must parse as integers, or the method returns false.
				chartQuerySpecs.setChartType(
				Integer.parseInt((String) theEvent.getRawParameter("logChartType")));
				
				chartQuerySpecs.setLogId(
				Integer.parseInt((String) theEvent.getRawParameter("logId")));
				
				essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",chartQuerySpecs.getServerName(),storeService,serviceContext);
				PrimitivesHelper.clearErrors(essSession);
				
				
				//Logic Call
				RalnetiaLogChartLogic chartLogic = new RalnetiaLogChartLogic();
				
				tempChartData = chartLogic.getChartData(essSession,chartQuerySpecs);
				
				
				// Non-empty chart data gives one Info status with code 0, while null or empty data
				// gives the session's error list. In either case the chart text, possibly null, is
				// exported together with the statuses.
				if(tempChartData != null && tempChartData.length()!=0)
				{
					statusList = new ArrayList();
					statusList.add(
						new CommandStatus("", "Info", 0));
				} 
				else
				{
					statusList = (ArrayList) PrimitivesHelper.getErrors(essSession);
				}
			
				//Put message
				
				xmlString = new RalnetiaString();
			
				storeService.set( serviceContext,  DefaultScopeType.REQUEST_SCOPE, "theResult", xmlString.exportXml( tempChartData, statusList ) );
				
				return true;
			} 
			catch (MessageException e) 
			{
				e.printStackTrace();
				System.out.println("Caught message exception: " + e.toString());
				return false;
			} 
			catch (Exception e) 
			{
				System.err.println(
					"Unable to import XML: RalnetiaLogGetLogChartData " + e.getMessage()
				);
				e.printStackTrace();
			   return false;
			}
		 		
		}

		 /*
		  * If the LogId is specified, then all entries for that log Id are emailed
		  * Else the specified appName and QueryParameters are used to query for log records
		  * and create the logId accordingly and then the corresponding records are emailed
		  */
		 public boolean emailLog(CommandEvent theEvent) 
		 {
			ArrayList statusList = null;
			EssSession essSession = null;
			RalnetiaMessageList messageList;
			String serverName,appName,displayName;
			ServiceContext serviceContext;
			LogQuery chartQuerySpecs = new LogQuery();
			// faf is true, so the e-mail is sent by a scheduled background task and the response
			// only carries that task's event ID.
			boolean faf = true;
			

			try 
			{
				serviceContext  = theEvent.getServiceContext();
				
				serverName = (String) theEvent.getRawParameter("servername");
				chartQuerySpecs.setServerName(serverName);
				
				// displayName labels the background task; for example, server "hostA" with app
				// "Sample" gives "[hostA:Sample]", and with no appname it gives "[hostA]".
				if(theEvent.getRawParameter("appname") != null)
				{
					appName = (String) theEvent.getRawParameter("appname");
					chartQuerySpecs.setAppName( appName) ;//appName
					displayName = "[" + serverName + ":" + appName + "]";
				}
				else
				{
					displayName = "[" + serverName + "]";
				}
				
				// As in getLogDbData, the six numeric fields must all parse or the method returns
				// false. A logId below zero makes the background work locate or parse the log
				// first.
				chartQuerySpecs.setStartTime(
				Long.parseLong((String) theEvent.getRawParameter("startTime")));
				chartQuerySpecs.setEndTime(
				Long.parseLong((String) theEvent.getRawParameter("endTime")));
				chartQuerySpecs.setSearchString((String) theEvent.getRawParameter("searchString"));
				chartQuerySpecs.setSearchType(
				Integer.parseInt((String)theEvent.getRawParameter("searchType")));
				chartQuerySpecs.setMessageType(
					Integer.parseInt((String)theEvent.getRawParameter("messageType")));
				chartQuerySpecs.setMaxDataSize(
					Long.parseLong((String)theEvent.getRawParameter("maxFileSize")));
				chartQuerySpecs.setLogId(
					Integer.parseInt((String)theEvent.getRawParameter("logId")));
			
				String emailTo = (String)theEvent.getRawParameter("emailTo");
				String emailCc = (String)theEvent.getRawParameter("emailCc");
				String emailBcc = (String)theEvent.getRawParameter("emailBcc");
				String subject = (String)theEvent.getRawParameter("emailSubject");
				String bodyText = (String)theEvent.getRawParameter("emailBodyText");
				// The sender address, sender name and SMTP host come from SessionManager for the
				// current service context, not from the request parameters.
				String emailName = SessionManager.getEmailAddress(storeService,serviceContext);
				String displayname = SessionManager.getEmailName(storeService,serviceContext);
				String serverHost = SessionManager.getEmailSMTPHost(storeService,serviceContext);
				// These map keys are exactly the names RalnetiaLogLogic.emailLog reads back, so
				// renaming a key on either side loses that value.
				HashMap emailCriteria = new HashMap();
				emailCriteria.put("emailTo", emailTo);
				emailCriteria.put("emailCc", emailCc);
				emailCriteria.put("emailBcc", emailBcc);
				emailCriteria.put("emailSubject", subject);
				emailCriteria.put("emailBodyText", bodyText);
				emailCriteria.put("emailFrom", emailName);
				emailCriteria.put("emailDisplayName", displayname);
				emailCriteria.put("emailHost", serverHost);
							
				essSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",serverName,storeService,serviceContext);
				PrimitivesHelper.clearErrors(essSession);
				
				RalnetiaLogLogic chartLogic = new RalnetiaLogLogic();
				// The background task is given the copy made by sessionCopy, not the request's own
				// session object.
				EssSession nonRequestSession = FireAndForgetCommandListener.sessionCopy(essSession);
				
				WorkScheduler work = AppManServlet.getWorkScheduler();
				String eventID = "";
				
				statusList =  new ArrayList();
				if (faf)
				{
					 // The argument array lines up in order with emailLogFAF's parameters: an
					 // empty application name, the copied session, the query and the criteria map.
					 // The final true is passed through to fireAndForget.
					 eventID = work.fireAndForget(SessionManager.getUserName(storeService,serviceContext),
					        									"E-mail Log " + displayName,
					        									chartLogic,
					        									"emailLogFAF",
					        									new Object[]{ new String(), nonRequestSession, chartQuerySpecs, emailCriteria}, true);
					 // The response reports only that the work was queued, as one Background
					 // status with the event ID and code 0; the e-mail's own outcome is not
					 // included.
					 statusList.add(new CommandStatus( eventID, "Background", 0));
				}
				else
					statusList = chartLogic.emailLog( essSession, chartQuerySpecs, emailCriteria);


				messageList = new RalnetiaMessageList();
				// Only statuses go back, exported as an XML message list.
				storeService.set( serviceContext,  DefaultScopeType.REQUEST_SCOPE, "theResult", messageList.exportXml( statusList ) );
				
				return true;
			} 
			catch (MessageException e) 
			{
				e.printStackTrace();
				System.out.println("Caught message exception: " + e.toString());
				return false;
			} 
			catch (Exception e) 
			{
				System.err.println(
					"Unable to import XML: RalnetiaLogGetLog " + e.getMessage()
				);
				e.printStackTrace();
				return false;
			}
		}
}
