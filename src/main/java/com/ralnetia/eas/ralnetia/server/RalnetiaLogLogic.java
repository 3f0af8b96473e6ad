/*
 * Carries out the listener's log operations by delegating to RalnetiaLogPrimitives: reading a log,
 * deleting a log file and its database rows, querying log records and e-mailing them. Records in
 * the log database are grouped under an integer logId, and a negative logId in a LogQuery means
 * the id is not known yet. In that case updateLogDb finds the entry for the server and application
 * through getLogId and parses the log into the database, resuming from the stored id and end date
 * when an entry exists. buildQueryParameters turns a LogQuery into three parallel arrays of column
 * names, operators and values for the record queries.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.LogQuery;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaLogId;
import com.ralnetia.eas.net.xml.RalnetiaLogIdList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Backend logic for log file and database operations.
 * 
 */
public class RalnetiaLogLogic
{

	/**
	 * Per-instance primitives object used for parsing and querying; several methods call static
	 * RalnetiaLogPrimitives methods instead.
	 */
	RalnetiaLogPrimitives essLog;
	private final static String LOG_EXTENSION = ".log";
	private final static String LOG_MESSAGE = "\nLog of ";
	private final static String XML_EXTENSION = ".xml";
	private final static String TXT_EXTENSION = ".txt";

	public RalnetiaLogLogic()
	{
		essLog = new RalnetiaLogPrimitives();
	}

	/**
	 * Get log of the given application (or the server log if requestUser is null)
	 * from the given time on. The file size is not used.
	 */
	public String getLog(EssSession essSession, String requestUser, long dateTime,long fileSize)
	{


		return(essLog.getLog(essSession, requestUser, dateTime));
	}

	/*
	 * Description:
	 * 1. If the input logId is negative, the log is parsed into the log database to find the logId.
	 * 2. If a search type is given, the matching records are queried from the log database.
	 * 3. The result is sent as a zipped attachment using the e-mail criteria.
	 *  
	 */
	public ArrayList emailLog(EssSession essSession, LogQuery querySpecification,HashMap emailcriteria) 
	{
		ArrayList statusList = new ArrayList();
		String fname = null;
		String retString = null;
		int  logDbId = querySpecification.getLogId();
		
		String fileName = null;
		String appName4Email="";
		

		
	// Find LogId/File from the Server/App Log
	 if (logDbId < 0) 
	 {
		//Parse that Log File
		logDbId = updateLogDb(essSession, querySpecification);
		// When parsing fails, the error text is returned as an Error status and no e-mail is sent.
		if (logDbId < 0) 
		{
			fname = "RalnetiaLogLogic.getLogRecords: parse failed on EssLogPrimitives";
			// The Error status carries code 1, which emailLogFAF checks in order to throw.
			statusList.add(new CommandStatus(fname, "Error", 1));
			return statusList;
		}
	 }


	 String[][] stringRefs = null;

	 //need to get some records if specified in query parameters			
	 if(querySpecification.getSearchType() != 0)
	 {
		// Records are queried only when searchType is non-zero; otherwise retString stays null and
		// is passed on as the e-mail content.
		stringRefs = buildQueryParameters(logDbId, querySpecification);
		retString = essLog.queryLogDbRecords(stringRefs[0],stringRefs[1],stringRefs[2], true);
	 }

			EmailLogic e = new EmailLogic();
			
			// The file base name is the application name, or the server name when none is set; for
			// example, app "Sample" gives the attachment name "Sample.htm".
			if (querySpecification.getAppName() != null ) {
				appName4Email = "[" + querySpecification.getServerName() + ":" + querySpecification.getAppName() + "]";
				fileName = querySpecification.getAppName();
			}
			else {
				appName4Email = "[" + querySpecification.getServerName() + "]";
				fileName = querySpecification.getServerName();
			}
				
			// The list returned by the mail sender replaces statusList, so this method reports
			// whatever that call produces.
			statusList = e.sendStringAsZipFile((String)emailcriteria.get("emailTo"),
												(String)emailcriteria.get("emailCc"),
												(String)emailcriteria.get("emailBcc"),
												(String)emailcriteria.get("emailSubject"),
												(String)emailcriteria.get("emailDisplayName"),
												(String)emailcriteria.get("emailFrom"),
												(String)emailcriteria.get("emailHost"),
												(String)emailcriteria.get("emailBodyText"),
												"",
												fileName + ".htm",
												retString, 
												fileName);
	return statusList;
	}
	
	//For back ground
	public void emailLogFAF(String appName, EssSession essSession, LogQuery querySpecification,HashMap emailcriteria) throws Exception 
	{	
		ArrayList statusList = null;
		CommandStatus statusCode = null;
		// emailLog runs outside the try block, so its exceptions reach the caller; only the file
		// write below is guarded.
		statusList = emailLog(essSession, querySpecification, emailcriteria);
		try
		{
			if (statusList.size() != 0)
			{
			
				RalnetiaMessageList xmlMsgList = new RalnetiaMessageList();
				// The first status is saved before the file write, so a write failure, which is
				// swallowed, does not prevent the throw below.
				statusCode = (CommandStatus)statusList.get(0);
				// The status XML is written to a file named appName plus ".txt"; an empty appName
				// gives just ".txt".
				FileUtilities.stringToFile( xmlMsgList.exportXml( statusList ).toString(), appName+TXT_EXTENSION );
			}
		}
		catch (IOException e ) 
		{
			
		}
		
		catch (Exception e ) 
		{
			
		}
		
		// Only the first status is checked. Code 1 becomes an exception carrying its message so
		// the background caller sees a failure, and any other code returns normally.
		if (statusCode != null && statusCode.getStatus() == 1)
			throw new Exception( statusCode.getMessage());

	}

	public String getLogRecords(StoreService storeService,ServiceContext serviceContext,EssSession essSession, LogQuery querySpecification) 
	{
		String retString;
		int  logDbId = querySpecification.getLogId();

		// Unlike emailLog, failures here come back as text in the returned string, not as
		// statuses.
		if (logDbId<0)  //Find LogId/File from the Server/App Log
		{ 
			logDbId = updateLogDb(essSession, querySpecification);
			if (logDbId<0) 
			{
				return "RalnetiaLogLogic.getLogRecords: parse failed on EssLogPrimitives";
			}
		}
		
		//need to get some records
		String[][] stringRefs = null;
		// A searchType of 0 runs no query and returns a fixed message string instead of records.
		if(querySpecification.getSearchType() != 0){
			stringRefs = buildQueryParameters(logDbId, querySpecification);
			retString = essLog.queryLogDbRecords(storeService,serviceContext,stringRefs[0],stringRefs[1],stringRefs[2]);
		}
		else{
			retString = "RalnetiaLogLogic.getLogRecords: Context Search not yet implemented or other error -JF";
		}

		return retString;

	}


	/**
		 * Get next records from logDb table in relational database. 
		 * 
		 * @return		the next log records as returned by RalnetiaLogPrimitives.getNextLogDetail
		 */
	public String getNextLogRecords(StoreService storeService,ServiceContext serviceContext) 
	{
		String logData;
		
		logData =  RalnetiaLogPrimitives.getNextLogDetail(storeService, serviceContext);

		return logData;

	}

	/**
		 * Gets the size of a given log file
		 * 
		 * @return		always -1, the size is not determined
		 */
	public long getLogSize(EssSession session, String appName) 
	{
		return -1;
	}

	public boolean deleteLog(EssSession session, String requestUser, boolean logFileDelete, boolean logDbDelete) 
	{
		boolean retval = true;	//User could choose not to delete either
		// File deletion runs first; when the database flag is also set, the database step's result
		// replaces the file step's.
		if (logFileDelete) 
		{
			retval = RalnetiaLogPrimitives.deleteLog(session, requestUser );
		}
		if(logDbDelete)
		{
			// The entry is looked up by the session's server name and the request's application
			// name.
			RalnetiaLogId logIdImplVar = getLogId(session.getServerName(), requestUser);
			if (logIdImplVar == null) 
			{
				// No logId entry means there are no database records to delete, which counts as
				// success.
				retval = true;
			} 
			else 
			{
				int logId = logIdImplVar.getlogId();
				retval = RalnetiaLogPrimitives.deleteLogDbRecords(logId);
			}
		}
		return retval;
	}

	private String[][] buildQueryParameters(int logId, LogQuery querySpecification) 
	{

		// Dates are formatted by SimpleDateFormat in the JVM's default time zone.
		String dateForm = "yyyy-MM-dd HH:mm:ss";

		// Each array has one slot for logId plus getCriteriaCount() more. That count must cover
		// every entry added below, with a date range counting as two, or an
		// ArrayIndexOutOfBoundsException results; slots left unfilled stay null.
		String[] criteria = new String[querySpecification.getCriteriaCount() + 1];
		String[] operator = new String[querySpecification.getCriteriaCount() + 1];
		String[] values = new String[querySpecification.getCriteriaCount() + 1];

		int currentField = 0;

		// Slot 0 always restricts to the log id; for example, logId 7 yields criterion "logId",
		// operator "=" and value "7".
		criteria[currentField] = "logId";
		operator[currentField] = "=";
		values[currentField] = new String();
		values[currentField] = String.valueOf(logId);

		//If there are some more criteria 
		if (querySpecification.getCriteriaCount() > 0) 
		{

			currentField++;
			//message type...
			if (querySpecification.getMessageType() != -1) 
			{
				criteria[currentField] = "msgType";
				operator[currentField] = "=";

				// Message types 1, 2 and 3 map to Error, Warning and Info, and -1 adds no
				// criterion.
				switch (querySpecification.getMessageType()) 
				{
					case 1:
						values[currentField] = "Error";
						break;
					case 2:
						values[currentField] = "Warning";
						break;
					case 3:
						values[currentField] = "Info";
						break;
				}

				currentField++;
			}

			//date criteria...
			if (querySpecification.getStartTime() != (long) -1) 
			{

				// A start time other than -1 adds two bounds, entryDate >= start and entryDate <=
				// end. The end time has no -1 check of its own.
				DateFormat df = new SimpleDateFormat(dateForm);

				criteria[currentField] = "entryDate";
				operator[currentField] = ">=";
				values[currentField] = df.format(new Date(querySpecification.getStartTime()));

				currentField++;

				criteria[currentField] = "entryDate";
				operator[currentField] = "<=";
				values[currentField] = df.format(new Date(querySpecification.getEndTime()));
				
				currentField++;
			}
			
			//search string criteria
			if ((querySpecification.getSearchType() != -1) && (querySpecification.getSearchString().length() != 0)) 
			{
				
				// This step needs getSearchString to be non-null whenever searchType is not -1; an
				// empty string adds nothing. Each match is a substring pattern, so "disk" becomes
				// "%disk%". Types 1 to 5 select msgText LIKE, msgText NOT LIKE, userName, dbName
				// and appName, and other types add nothing.
				switch (querySpecification.getSearchType()) 
				{
					//Message Text
					case 1:
						criteria[currentField] = "msgText";
						operator[currentField] = "LIKE";
						values[currentField] = "%" + querySpecification.getSearchString() + "%";
					  currentField++;
						break;
						
					case 2:
							criteria[currentField] = "msgText";
							operator[currentField] = "NOT LIKE";
							values[currentField] = "%" + querySpecification.getSearchString() + "%";
							currentField++;
						break;

						//User Name
					case 3:
						criteria[currentField] = "userName";
						operator[currentField] = "LIKE";
						values[currentField] = "%" + querySpecification.getSearchString() + "%";
						currentField++;
						break;

						//Database Name
					case 5:
						criteria[currentField] = "dbName";
						operator[currentField] = "LIKE";
						values[currentField] = "%" + querySpecification.getSearchString() + "%";
						currentField++;
						break;

						//Application Name
					case 4:
						criteria[currentField] = "appName";
						operator[currentField] = "LIKE";
						values[currentField] = "%" + querySpecification.getSearchString() + "%";
						currentField++;
						break;
				}
			}
		}
		// The three arrays are parallel: index i of each describes one condition.
		return new String[][] { criteria, operator, values };

	}

	int updateLogDb(EssSession session, LogQuery querySpecification) 
	{

		int logDbId = querySpecification.getLogId();
		RalnetiaLogId logIdEntry;
		long latestEntryDate = 0;

			logIdEntry = getLogId(querySpecification.getServerName(), querySpecification.getAppName());

			// With no entry the log is parsed from time 0 using the query's own logId. With an
			// entry, its stored logId is reused and parsing resumes from its recorded end date.
			// The id parseLog returns is the result, and callers treat a negative value as a
			// failed parse.
			if (logIdEntry == null) 
			{
				//No log parsed yet
				logDbId =
					essLog.parseLog(
						session,
						querySpecification.getAppName(),
						latestEntryDate,
						logDbId);
			} 
			else 
			{
				//log already parsed, continue from its last entry date
				latestEntryDate = logIdEntry.getEndDate();
				logDbId = logIdEntry.getlogId();
				logDbId =
					 essLog.parseLog(
						 session,
						 querySpecification.getAppName(),
						 latestEntryDate,
						 logDbId);
			}

		return logDbId;
	}

	public RalnetiaLogId getLogId(String serverName, String appName) 
	{
		RalnetiaLogId xmlLogId = null;
		RalnetiaLogIdList xmlLogIdList = new RalnetiaLogIdList();

		try 
		{
			String logId = null;
			String logIdXmlString = null;
			if (appName == null) 
			{
				// A null application name is sent as the literal string "null", so a server log is
				// looked up with appName = "null".
				appName = "null";
			}

			logIdXmlString =
				RalnetiaLogPrimitives.getServerLogId(
					new String[] { "machineName", "appName" },
					new String[] { "=", "=" },
					new String[] { serverName, appName });
			
			// Text before "<!DOCTYPE" is dropped before import. If the marker is missing, indexOf
			// gives -1 and substring throws, and the catch below only prints the error.
			logId =
				logIdXmlString.substring(
					logIdXmlString.indexOf("<!DOCTYPE"));
					
			xmlLogIdList.importXml(logId);
		}

		catch (Exception e)
		{
			System.out.println(
				"Error importing logId Xml doc: " + e.getMessage());
			e.printStackTrace();
		}
		
		// After a failed import the list may be null, and null is then returned. With several
		// entries the last one is returned; otherwise the first is.
		if (xmlLogIdList.getLogIdInfoList() != null) 
		{
			
			if (xmlLogIdList.getLogIdInfoList().size() > 1) 
			{
				xmlLogId =
					(RalnetiaLogId)xmlLogIdList.getLogIdInfoList().get(
						xmlLogIdList.getLogIdInfoList().size()-1);
			} 
			else
			{
				xmlLogId =
					(RalnetiaLogId)xmlLogIdList.getLogIdInfoList().get(0);
			}
		}
		return xmlLogId;
	
	}

}
