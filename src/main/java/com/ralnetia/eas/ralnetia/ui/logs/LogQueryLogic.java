/*
 * Sends log queries and chart requests to a server as command properties through
 * EssCommandManager, and turns the XML or plain-text replies into object arrays for tables and
 * charts. The logId field is shared by all methods: each successful reply that carries a log id
 * other than -1 replaces it, and every later table or chart request sends it back. Table data
 * comes from getLogData and getNextLogData. The chart methods each build a LogChartingQuery with a
 * chart type number and pass it to the private getChartData. That method splits a plain token
 * string for types 0 and 3 and imports record XML for the other types. The public wrappers then
 * reshape the rows into parallel label and value rows.
 */
package com.ralnetia.eas.ralnetia.ui.logs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.LogChartingQuery;
import com.ralnetia.eas.ralnetia.defs.LogQuery;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaLogRecordList;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaString;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

public class LogQueryLogic {
	/**
	 * Log id from the most recent reply that carried one; -1 until then, and never set back to -1
	 * because only other values are stored.
	 */
	private int logId = -1;

	/**
	 * Sends the command with an empty property set. Returns null when there is no reply, when the
	 * first message's status is non-zero, or when an exception is caught. Whenever the message
	 * list is non-empty its messages are displayed, on success too.
	 */
	public Object[][] getNextLogData()
	{
		Object[][] dataSet = null;

		try {
			Properties cmdProps = new Properties();

			BinaryMessage msg = EssCommandManager.sendCommand("RalnetiaLogGetNextLogDbData", cmdProps);

			if (msg == null)
				return null;

			String xmlMessages = msg.getXmlMessages();
			RalnetiaMessageList msgList = new RalnetiaMessageList();

			msgList.importXml(xmlMessages);

			ArrayList ml = msgList.getList();

			// A missing or empty message list leaves dataSet null and shows nothing.
			if (ml != null && ml.size() != 0) {
				// Only the first message's status decides success; status 0 means the attached
				// esslog.xml file holds the records.
				if (((RalnetiaMessage)ml.get(0)).getStatus() == 0) {
					String xmlData = msg.getFileAsString("esslog.xml");
					RalnetiaLogRecordList logDbRecordList = new RalnetiaLogRecordList();

					logDbRecordList.importXml(xmlData);

					if (logDbRecordList.getLogId() != -1)
						logId = logDbRecordList.getLogId();

					dataSet = logDbRecordList.getLogRecordList();
				}

				DisplayMessages.displayMessages(ml, "", "RalnetiaLogGetNextLogDbData", false);
			}

			msg.deleteMessageFiles();
		} catch (Exception e) {
			System.err.println("Unable to get next log data set: " +  e.getMessage());
			e.printStackTrace();
		}

		return dataSet;

	}

	/**
	 * Returns null for an invalid query without contacting the server. It writes the current logId
	 * into the caller's query, so the query object is changed, then sends each field as a string
	 * property; appname is left out when the query has none.
	 */
	public Object[][] getLogData(LogQuery query)
	{
		Object[][] dataSet = null;

		if (!query.isValid())
			return null;

		query.setLogId(logId);
		try {

			Properties cmdProps = new Properties();

			cmdProps.setProperty("servername", query.getServerName());

			if (query.getAppName() != null)
				cmdProps.setProperty("appname", query.getAppName());

			cmdProps.setProperty("startTime", String.valueOf(query.getStartTime()));
			cmdProps.setProperty("endTime", String.valueOf(query.getEndTime()));
			cmdProps.setProperty("searchString", query.getSearchString());
			cmdProps.setProperty("searchType", String.valueOf(query.getSearchType()));
			cmdProps.setProperty("messageType", String.valueOf(query.getMessageType()));
			cmdProps.setProperty("maxFileSize", String.valueOf(query.getMaxDataSize()));
			cmdProps.setProperty("logId", String.valueOf(query.getLogId()));

			BinaryMessage msg = EssCommandManager.sendCommand("RalnetiaLogGetLogDbData", cmdProps);

			if (msg == null)
				return null;

			String xmlMessages = msg.getXmlMessages();
			RalnetiaMessageList msgList = new RalnetiaMessageList();

			msgList.importXml(xmlMessages);

			ArrayList ml = msgList.getList();

			if (ml != null && ml.size() != 0) {
				if (((RalnetiaMessage)ml.get(0)).getStatus() == 0) {
					String xmlData = msg.getFileAsString("esslog.xml");
					RalnetiaLogRecordList logDbRecordList = new RalnetiaLogRecordList();

					logDbRecordList.importXml(xmlData);

					if (logDbRecordList.getLogId() != -1)
						logId = logDbRecordList.getLogId();

					dataSet = logDbRecordList.getLogRecordList();
				}

				DisplayMessages.displayMessages(ml, "", "RalnetiaLogGetLogDbData", false);
			}

			msg.deleteMessageFiles();
		} catch (IOException ioe) {
			System.out.println("ioexception");
		} catch (Exception e) {
			System.err.println("Unable to import XML " + e.getMessage());
			e.printStackTrace();
		}

		return dataSet;
	}

	/**
	 * Chart type 0 yields a single row of tokens, which is returned on its own; a null app asks
	 * for the whole server.
	 */
	public Object[] getChartData_ErrorTypeCounts(Server server, Application app)
	{
		LogChartingQuery qy = new LogChartingQuery();

		qy.setLogId(logId);
		qy.setServerName(server.getName());
		if (app != null)
			qy.setAppName(app.getName());
		// chart type: error type counts
		qy.setChartType(0);

		Object[][] dataSet = getChartData (qy);

		if (dataSet == null)
			return null;

		return dataSet[0];
	}

	/**
	 * Returns two parallel rows: row 0 holds column 1 of each record and row 1 the seconds text
	 * cut from column 7. Because app.getName() is called, app must not be null here.
	 */
	public Object[][] getChartData_SpreadSheetQueryTimes(Server server, Application app)
	{
		LogChartingQuery qy = new LogChartingQuery();

		qy.setLogId(logId);
		qy.setServerName(server.getName());
		qy.setAppName(app.getName());
		// chart type: query response times
		qy.setChartType(1);

		Object[][] dataSet = getChartData (qy);

		Object[][] chartData;

		if (dataSet == null)
			return null;

		int j=1;

		chartData = new Object[2][dataSet.length];

		for (int i=0; i<dataSet.length;i++) {

			chartData[0][i] = dataSet[i][j];
			String ax = dataSet[i][7].toString();
			// Takes the text between "Time : [" and the next "] seconds"; for "Time : [12.5]
			// seconds" that gives "12.5". The server sends only the entries of this chart's kind,
			// each with the marker.
			ax = ax.substring(ax.indexOf("Time : [")+8,ax.indexOf("] seconds",ax.indexOf("Time : [")+8));
			chartData[1][i] = ax;
		}

		return chartData;
	}

	/**
	 * Same reshaping as the spreadsheet query times, but for chart type 2.
	 */
	public Object[][] getChartData_CalcTimes(Server server, Application app)
	{
		LogChartingQuery qy = new LogChartingQuery();

		qy.setLogId(logId);
		qy.setServerName(server.getName());
		qy.setAppName(app.getName());
		// chart type: calc response times
		qy.setChartType(2);

		Object[][] dataSet = getChartData (qy);

		Object[][] chartData;

		if (dataSet == null)
			return null;

		int j=1;

		chartData = new Object[2][dataSet.length];

		for (int i=0; i<dataSet.length;i++) {

			chartData[0][i] = dataSet[i][j];
			String ax = dataSet[i][7].toString();
			ax = ax.substring(ax.indexOf("Time : [")+8,ax.indexOf("] seconds",ax.indexOf("Time : [")+8));
			chartData[1][i] = ax;
		}

		return chartData;
	}

	/**
	 * Counts logins per lower-cased user name for the whole server; when an app is given it
	 * returns null without sending anything.
	 */
	public Object[][] getChartData_UserLogons(Server server, Application app)
	{
		String [] users;
		int [] counts;

		LogChartingQuery qy = new LogChartingQuery();

		qy.setLogId(logId);
		qy.setServerName(server.getName());

		if (app != null)
			return null;
		
		// chart type: user connects
		qy.setChartType(4);

		Object[][] dataSet = getChartData (qy);

		if (dataSet == null)
			return null;

		// Both arrays are sized to the record count, the most distinct names possible; unused
		// slots stay null and 0.
		users = new String[dataSet.length];
		counts = new int[dataSet.length];

		for (int i=0; i<dataSet.length; i++)
		{

			// get the user names from the log entries
			String ax = dataSet[i][7].toString();
			// Everything after "Logging in user " is taken as the name; the server sends only the
			// login entries, each with the marker.
			ax = ax.substring(ax.indexOf("Logging in user ")+16,ax.length());
			ax = ax.toLowerCase();

			// Slots fill in order, so the first null slot means the name has not been seen yet.
			// For example, "Logging in user Bob", "Logging in user bob" and "Logging in user ann"
			// give users [bob, ann, null] and counts [2, 1, 0].
			for (int j=0; j<users.length; j++)
			{
				if (users[j] == null)
				{
					users[j] = ax;
					counts[j] = 1;
					break;
				} else {
					if (users[j].compareTo(ax) == 0) {
						counts[j] = counts[j] + 1;
						break;
					}
				}
			}
		}

		// The index of the first null slot is the number of distinct names; if no slot is null,
		// every record had a different name.
		int endCount=users.length;

		for (int i=0; i<users.length; i++) {
			if (users[i] == null) {
				endCount = i;
				break;
			}
		}

		Object[][] retObj = new Object[2][endCount];

		for (int i=0; i<endCount; i++)
		{
			retObj[0][i] = users[i];
			// Counts are returned as strings, like the other chart values.
			retObj[1][i] = Integer.toString(counts[i]);
		}

		return retObj;
	}

	/**
	 * Passes on getChartData's two rows unchanged: row 0 holds "M/d" dates and row 1 holds counts.
	 */
	public Object[][] getChartData_ErrorsPerDay(Server server, Application app)
	{
		LogChartingQuery qy = new LogChartingQuery();

		qy.setLogId(logId);
		qy.setServerName(server.getName());
		if (app != null)
			qy.setAppName(app.getName());
		// chart type: errors per day
		qy.setChartType(3);

		return getChartData (qy);
	}

	/**
	 * Gets the reply as a single string. A non-zero first status shows the messages, with the
	 * server name followed by the app name as context, and returns null. With no messages, xmlData
	 * stays "" and is parsed as below.
	 */
	private Object[][] getChartData(LogChartingQuery qy)
	{
		Object[][] dataSet = null;

		ArrayList ml;
		String xmlData = "";

		try {

			Properties cmdProps = new Properties();
			cmdProps.setProperty("servername", qy.getServerName());

			if (qy.getAppName() != null)
				cmdProps.setProperty("appname", qy.getAppName());

			cmdProps.setProperty("logChartType", String.valueOf(qy.getChartType()));
			cmdProps.setProperty("logId", String.valueOf(qy.getLogId()));

			RalnetiaLogRecordList logDbRecordList = new RalnetiaLogRecordList();

			String xmlStr = EssCommandManager.sendCommandGetString("RalnetiaLogGetLogChartData", cmdProps);

			if (xmlStr == null) {

				return null;
			}

			RalnetiaString essStr = new RalnetiaString();

			essStr.importXml(xmlStr);

			ml = (ArrayList)essStr.getMsgList();

			if (ml != null && ml.size() != 0) {
				if (((RalnetiaMessage)ml.get(0)).getStatus() != 0)
				{
					String messAppName = qy.getServerName();
					if (qy.getAppName() != null)
						messAppName = messAppName + qy.getAppName();

					DisplayMessages.displayMessages(ml, messAppName, "RalnetiaLogGetLogChartData", false);

					return null;
				}

				xmlData = essStr.getString();
			}

			// Type 0 takes whitespace-separated tokens as one row; for example, "3 5 0" gives
			// {{"3", "5", "0"}}.
			if (qy.getChartType() == 0) {
				StringTokenizer st = new StringTokenizer(xmlData);
				int t=st.countTokens();

				dataSet = new Object[1][t];

				for (int i=0; i<t; i++) {
					dataSet[0][i] = st.nextToken();
				}

				return dataSet;
			} else if (qy.getChartType() == 3) {

				// Type 3 reads tokens in pairs of epoch milliseconds and count, and integer
				// division drops an odd trailing token. For example, "86400000 4" gives the date 2
				// Jan 1970 UTC as "1/2" when the default time zone is UTC, with count "4".
				StringTokenizer st = new StringTokenizer(xmlData);
				DateFormat dfm = new SimpleDateFormat("M/d");
				int t=st.countTokens()/2;

				dataSet = new Object[2][t];

				for (int i=0; i<t; i++) {
					String unixDate = st.nextToken();
					// A non-numeric date token throws; the catch below then returns the array
					// already allocated, with the remaining slots still null.
					Date millisDate = new Date(Long.parseLong(unixDate));

					dataSet[0][i] = dfm.format(millisDate);
					dataSet[1][i] = st.nextToken();
				}

				return dataSet;
			}

			// All other chart types get record XML, and a log id in it replaces logId, as with the
			// table queries.
			logDbRecordList.importXml(xmlData);

			if (logDbRecordList.getLogId() != -1)
				logId = logDbRecordList.getLogId();

			dataSet = logDbRecordList.getLogRecordList();
			// a log with no entries of the chart's kind charts empty
			if (dataSet == null)
				dataSet = new Object[0][];
		}
		catch (IOException ioe) {
			System.out.println("ioexception");
		}
		catch (Exception e) {
			System.err.println("Unable to import XML " + e.getMessage());
			e.printStackTrace();
		}

		return dataSet;
	}
}
