/*
 * Handles report-script commands on a server: listing, reading, saving, verifying, copying,
 * deleting, renaming, locking, unlocking and running scripts. Each public method reads string
 * parameters from the CommandEvent, gets an EssSession for the named server from SessionManager,
 * clears that session's errors, makes a fresh ReportScriptLogic and calls it. It then stores a
 * reply under "theResult" in request scope through the inherited storeService. Errors are cleared
 * before the logic call so that any errors read afterwards come from this command alone. A method
 * returns true once the reply is stored and false when an exception ends it early, in which case
 * nothing is stored.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.server.fireforget.FireAndForgetCommandListener;
import com.ralnetia.eas.server.fireforget.WorkScheduler;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * storeService is not declared here, so every method relies on the field this class inherits; no
 * state is kept between calls, since each method builds its own session lookup and logic object.
 */
public class ReportScriptCommandListener extends AppManCommandListener
{

/**
 * Builds a name-list XML reply from the scripts found for the server, application and database,
 * paired with a status list drawn from the session's errors or a single Info status.
 */
public boolean getList(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    EssSession session = null;
    try {
	// The session is found by its class name and the "servername" parameter; a failed lookup
	// throws, so the method returns false without storing a reply.
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);

	ReportScriptLogic repscr = new ReportScriptLogic();

	PrimitivesHelper.clearErrors(session);

	List repscrlist = repscr.getList(session, appName, dbName);
	ArrayList errorlist = null;
	// For example, zero scripts with two session errors exports an empty list with those two
	// errors, while three scripts exports the names with one Info status of code 0 and ignores any
	// errors.
	if (repscrlist.size() == 0){
	    errorlist = (ArrayList)PrimitivesHelper.getErrors(session);
	    // An empty list with no errors gets the same Info status as a successful listing, so the
	    // client cannot tell "no scripts" from "nothing went wrong".
	    if (errorlist.size() == 0){
		errorlist = new ArrayList();
		errorlist.add(new CommandStatus("", "Info", 0));
	    }
	}else{
	    errorlist = new ArrayList();
	    errorlist.add(new CommandStatus("", "Info", 0));
	}

	RalnetiaNameList list = new RalnetiaNameList();
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", 
			 list.exportXml(repscrlist, errorlist));

    }catch (MessageException messageException) {
	System.err.println("Caught message exception: " + messageException.toString());
	return false;
    }catch (Exception exception) {
	System.err.println("Unable to get list of rept scripts "+exception.getMessage());
	exception.printStackTrace();
	return false;
    }
    return true;
}

/**
 * Stores the script text itself as the reply on success, not XML; only a failed read produces an
 * XML error string.
 */
public boolean get(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String objectName = (String)commandevent.getRawParameter("objectname");
    String lockParam = (String)commandevent.getRawParameter("lock");
    boolean lock = false;
    // Only the exact text "true" turns locking on; "TRUE", "yes" or any other value reads the
    // script without locking it.
    if (lockParam.equals("true"))
	lock = true;

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);
	ReportScriptLogic repscr = new ReportScriptLogic();

	PrimitivesHelper.clearErrors(session);
	// A null return from the logic marks a failed read; any non-null string, even an empty one,
	// counts as success.
	String contents = repscr.get(session, appName, dbName, objectName, lock);

	if (contents != null) {
	    // For example, an empty script "" becomes "  ", while any non-empty text is stored
	    // unchanged.
	    if ((contents != null && contents.length() == 0) || contents == null)
		contents = "  ";
	    // We need to return a string that contains some chars 
	    // Otherwise the client doesn't know if there was an error or
	    // if the file was empty
	    storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", contents);  
	}
	else {
	    // When the error list is null or holds entries, the reply is an XML string with a single
	    // space as its text plus those errors.
	    ArrayList errors = (ArrayList) PrimitivesHelper.getErrors(session);
	    if (errors == null || errors.size() != 0) {
		RalnetiaString errorString = new RalnetiaString();
		storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", 
				 errorString.exportXml(" ", errors));
	    }
	    else
		storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", 
		    				 contents);
	}

    }catch (MessageException messageException) {
	System.out.println("Caught message exception: " + messageException.toString());
	return false;
    }catch (Exception exception) {
	System.err.println("Unable to get report script "+exception.getMessage());
	return false;
    }
    return true;
}

/**
 * Saves new script text by locking the object, writing the text to a temporary file, uploading
 * that file with put, and deleting the file; the reply is an XML message list.
 */
public boolean update(CommandEvent commandevent)
{
    FileWriter filewriter;
    String tmpFileName = "";
    int i = 0;
    int j = 0;
    ServiceContext servicecontext = commandevent.getServiceContext();
    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String objectName = (String)commandevent.getRawParameter("objectname");
    String reportContents = (String)commandevent.getRawParameter("reportcontents");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);

	PrimitivesHelper.clearErrors(session);
	ReportScriptLogic repscr = new ReportScriptLogic();

	// A lock status of 0 means the lock succeeded; any other value sends control into the error
	// scan below.
	int permstatus = repscr.lock(session, appName, dbName, objectName);
	if (permstatus != 0) {
	    /*  Lock failed so read errors */
	    statusList = (ArrayList) PrimitivesHelper.getErrors(session);

	    /* Lock failed because it's already locked - still save */
	    if (statusList.size() == 0 && permstatus == 1053014)
		j = 1;
	    // Saving proceeds if any collected error carries status 1053014, the case the comment
	    // above names; other lock failures leave j at 0, so nothing is written and the lock errors
	    // become the reply.
	    for (int z = 0; z < statusList.size(); z++){
		if (((CommandStatus) statusList.get(z)).getStatus() == 1053014){
		    j = 1;
		    break;
		}
	    }
	}else{
	    // A successful lock always allows the save.
	    j = 1;
	}

	if (j == 1) {
	    // put takes a file name rather than text, so the contents are written out first; the
	    // writer is closed before put so the whole text is on disk when it is read.
	    tmpFileName = ObjectHelper.generateTmpFileName();
	    filewriter = new FileWriter(tmpFileName);
	    filewriter.write(reportContents);
	    filewriter.close();
	    // The last argument to put is false; a failed put replaces the status list with the
	    // session's errors.
	    if (!repscr.put(session, appName, dbName, objectName, tmpFileName, false)) {
		statusList = (ArrayList)PrimitivesHelper.getErrors(session);
	    }else{
		CommandStatus commandstatus = new CommandStatus("NO ERRORS", "Info", 0);
		statusList = new ArrayList();
		statusList.add(commandstatus);
	    }

	    // The temporary file is removed after put has returned, whether it succeeded or failed.
	    ObjectHelper.deleteFile(tmpFileName);
	}

	// The exported list holds either the lock errors, the put errors, or one "NO ERRORS" Info
	// status with code 0.
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(statusList));

    }catch (Exception exception) {
	exception.printStackTrace();
	return false;
    }
    return true;
}

/**
 * Checks a stored script, named by "objectname", and replies with the session's errors when the
 * check returns non-zero, or with one Info status otherwise.
 */
public boolean verifyFile(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String message = "";
    int i = 0;
    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String objectName = (String)commandevent.getRawParameter("objectname");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList statusList = null;
    CommandStatus commandstatus = null;

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);

	ReportScriptLogic repscr = new ReportScriptLogic();
	i = repscr.verifyFile(session, appName,dbName,objectName);
	if (i != 0){
	    // Errors here come from getErrorsAny rather than the getErrors call most other methods
	    // use.
	    statusList = (ArrayList) PrimitivesHelper.getErrorsAny(session);
	}else{
            // i is 0 on this branch, so the Info status always carries code 0 and an empty
            // message.
            commandstatus = new CommandStatus(message, "Info", i);
            statusList = new ArrayList();
            statusList.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(statusList));

    }catch (Exception exception) {
	exception.printStackTrace();
	return false;
    }
    return true;
}

/**
 * Checks script text passed in the "ScriptString" parameter rather than a stored script, with the
 * same reply shape as verifyFile.
 */
public boolean verify(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String message = "";
    int i = 0;
    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String scriptString = (String)commandevent.getRawParameter("ScriptString");

    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList statusList = null;
    CommandStatus commandstatus = null;

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);

	ReportScriptLogic repscr = new ReportScriptLogic();
	i = repscr.verify(session, appName,dbName,scriptString);
	if (i != 0){
	    statusList = (ArrayList) PrimitivesHelper.getErrorsAny(session);
	}else{
            commandstatus = new CommandStatus(message, "Info", i);
            statusList = new ArrayList();
            statusList.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(statusList));

    }catch (Exception exception) {
	exception.printStackTrace();
	return false;
    }
    return true;
}



/**
 * Copies a script between two objects that may live on different servers, each with its own
 * session lookup.
 */
public boolean copy(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String message = "";
    boolean flag = false;
    String destServerName = (String)commandevent.getRawParameter("destservername");
    String destAppName = (String)commandevent.getRawParameter("destappname");
    String destDbName = (String)commandevent.getRawParameter("destdbname");
    String destObjectName = (String)commandevent.getRawParameter("destobjectname");
    String srcServerName = (String)commandevent.getRawParameter("srcservername");
    String srcAppName = (String)commandevent.getRawParameter("srcappname");
    String srcDbName = (String)commandevent.getRawParameter("srcdbname");
    String srcObjectName = (String)commandevent.getRawParameter("srcobjectname");

    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();

    EssSession sessionDest = null;
    EssSession sessionSrc = null;
    try {
	sessionSrc = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", srcServerName, storeService, servicecontext);
	sessionDest = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", destServerName, storeService, servicecontext);
	// Only the source session's errors are cleared, and on failure only the source session's
	// errors are read, so errors left on the destination session do not reach the reply.
	PrimitivesHelper.clearErrors(sessionSrc);
	ReportScriptLogic repscr = new ReportScriptLogic();

	// The logic takes the destination session and names first and the source second, the reverse
	// of the order the parameters are read in.
	if (!repscr.copy(sessionDest, destAppName,destDbName,destObjectName, sessionSrc, srcAppName,srcDbName,srcObjectName)){
	    statusList = (ArrayList) PrimitivesHelper.getErrors(sessionSrc);
        }else{
            CommandStatus commandstatus = new CommandStatus(message, "Info", 0);
	    statusList = new ArrayList();
            statusList.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(statusList));

    }catch (Exception exception) {
	exception.toString();
	exception.printStackTrace();
	return false;
    }
    return true;
}

/**
 * Deletes the named script and replies with the session's errors on failure or one Info status of
 * code 0 on success.
 */
public boolean delete(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String message = "";
    boolean flag = false;
    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String objectName = (String)commandevent.getRawParameter("objectname");

    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);
	ReportScriptLogic repscr = new ReportScriptLogic();

	if (!repscr.delete(session, appName,dbName,objectName)){
	    statusList = (ArrayList) PrimitivesHelper.getErrors(session);
        }else{
            CommandStatus commandstatus = new CommandStatus(message, "Info", 0);
	    statusList = new ArrayList();
            statusList.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(statusList));

    }catch (Exception exception) {
	exception.toString();
	exception.printStackTrace();
	return false;
    }
    return true;
}

/**
 * Renames a script; the new name is passed to the logic before the old name.
 */
public boolean rename(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String message = "";
    boolean flag = false;
    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String newObjectName = (String)commandevent.getRawParameter("newobjectname");
    String oldObjectName = (String)commandevent.getRawParameter("oldobjectname");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);
	ReportScriptLogic repscr = new ReportScriptLogic();

	// A false return means the rename failed, and the reply is built from the session's errors.
	if (!repscr.rename(session, appName,dbName,newObjectName,oldObjectName)){
	    statusList = (ArrayList) PrimitivesHelper.getErrors(session);
        }else{
            CommandStatus commandstatus = new CommandStatus(message, "Info", 0);
	    statusList = new ArrayList();
            statusList.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(statusList));

    }catch (Exception exception) {
	exception.toString();
	exception.printStackTrace();
	return false;
    }
    return true;
}

/**
 * Locks a script on its own and reports through the ok flag instead of returning straight from the
 * try block.
 */
public boolean lock(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String message = "";
    boolean ok = false;

    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String objectName = (String)commandevent.getRawParameter("objectname");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();

    EssSession session;

    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, 
							storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);

	ReportScriptLogic repscr = new ReportScriptLogic();

	// Any non-zero lock status counts as failure here, unlike update, which still saves when the
	// status matches the already-locked code.
	if (repscr.lock(session, appName,dbName,objectName) != 0){
	    statusList = (ArrayList) PrimitivesHelper.getErrors(session);
        }else{
            CommandStatus commandstatus = new CommandStatus(message, "Info", 0);
	    statusList = new ArrayList();
            statusList.add(commandstatus);
        }

	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(statusList));
	// ok becomes true only after the result is stored, so a stored result always pairs with a
	// true return.
	ok = true;
    }catch (Exception exception) {
	ok = false;
	exception.printStackTrace();
    }
    return ok;
}

/**
 * Releases a script lock, with the same reply shape and ok-flag handling as lock.
 */
public boolean unlock(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String message = "";
    boolean ok = false;

    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String objectName = (String)commandevent.getRawParameter("objectname");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList statusList = new ArrayList();

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);

	ReportScriptLogic repscr = new ReportScriptLogic();

	// unlock reports success as a boolean, unlike lock, which returns an int status.
	if (!repscr.unlock(session, appName,dbName,objectName)){
	    statusList = (ArrayList) PrimitivesHelper.getErrors(session);
        }else{
            CommandStatus commandstatus = new CommandStatus(message, "Info", 0);
	    statusList = new ArrayList();
            statusList.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(statusList));
	// ok is set only after the reply is stored, so a true return always means a stored reply.
	ok = true;
    }catch (Exception exception) {
	ok = false;
	exception.printStackTrace();
    }
    return ok;
}

/**
 * Runs a report script either in the foreground, replying with a byte stream of bundled files, or
 * as a scheduled background job, replying with the job id.
 */
public boolean execute(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    ArrayList statusList = new ArrayList();
    boolean ok = false;
    ArrayList errorList = null;
    String message = "";

    String serverName = (String)commandevent.getRawParameter("servername");
    String appName = (String)commandevent.getRawParameter("appname");
    String dbName = (String)commandevent.getRawParameter("dbname");
    String objectName = (String)commandevent.getRawParameter("objectname");
    String backgroundProcess = (String)commandevent.getRawParameter("backgroundprocess");
    // The "destdbname" parameter is the database that inline script text runs against when no
    // "dbname" is given.
    String ss = (String)commandevent.getRawParameter("destdbname");
    String reportContents = (String)commandevent.getRawParameter("reportcontents");
    RalnetiaMessageList list = new RalnetiaMessageList();
    EssSession session = null;

    try {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, servicecontext);
        PrimitivesHelper.clearErrors(session);

        ReportScriptLogic reportscriptlogic = new ReportScriptLogic();
 
        // With no database name and no inline text, the script text is fetched by name through get
        // with an empty database and no lock; for example, dbname "" and reportcontents "" load
        // the stored text, which then runs against the "destdbname" database.
        if ((dbName == null || (dbName != null && dbName.equals(""))) &&
            (reportContents == null || (reportContents != null && reportContents.length() == 0)))
        {
                reportContents = reportscriptlogic.get(session, appName, "", objectName, false);
        }

        // The foreground path runs unless "backgroundprocess" is exactly "true"; a missing
        // parameter also runs in the foreground.
        if (backgroundProcess == null || !backgroundProcess.equals("true")) {
            File replyFiles[] = null;
            String report;
            // This reduces to "dbName is non-null and non-empty": a named database runs the stored
            // script file, and otherwise the inline text runs against the "destdbname" database.
            if (dbName != null && (dbName == null || !dbName.equals("")))
                report = reportscriptlogic.executeFile(session,appName, dbName,objectName);
            else
		report = reportscriptlogic.execute(session, appName, ss, reportContents);

            // A null report marks failure, and the reply then holds a single XML file of the
            // session's errors.
            if (report == null) {
                /* print errors to file */
                errorList = (ArrayList) PrimitivesHelper.getErrors(session);
                File errorFile = FileUtilities.messageToXmlFile(list.exportXml(errorList).toString());
                File errorFiles[] = { errorFile};
                replyFiles = errorFiles;
            }else{
                // On success the reply holds two files: an XML status file with one Info status of
                // code 0, followed by the report text saved as "report.txt".
                statusList.add(new CommandStatus(message, "Info", 0));
                File statusFile = FileUtilities.messageToXmlFile(list.exportXml(statusList).toString());
                File reportFile = FileUtilities.stringToFile(report, "report.txt");
                File statusAndReportFiles[] = { statusFile, reportFile};
                replyFiles = statusAndReportFiles;
            }

            /*  Bundle the status and report files into one stream for the client */
            ByteArrayOutputStream bytearrayoutputstream = FileUtilities.filesToByteStream(replyFiles);

            /* Delete temporary files */
            for(int i = 0; i < replyFiles.length; i++)
                replyFiles[i].delete();
            // The reply stored here is the byte stream itself, not an XML string as in the other
            // commands.
            storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", bytearrayoutputstream);
            ok = true;
        } else {
            /* Execute in background */
            EssSession sessionNew = FireAndForgetCommandListener.sessionCopy(session);
            // Each fireAndForget call passes the user name, a job description built from "Execute
            // report script " and an object id made from server, application, database and object
            // names, the logic object, the name of the method to run, and its arguments led by a
            // new empty String; it returns the job id.
            WorkScheduler workscheduler = AppManServlet.getWorkScheduler();
            String jobId = "";
            if (dbName != null && (dbName == null || !dbName.equals(""))) 
               jobId = workscheduler.fireAndForget(
                        SessionManager.getUserName(storeService, servicecontext),
                        (new StringBuffer()).append("Execute report script ").append(UIUtilities.createObjectIDFromList(new String[] {
                            serverName, appName, dbName, objectName
                        })).toString(), reportscriptlogic, "executeFileFAF",   
                        (new Object[] {
                            new String(), sessionNew, appName, dbName, objectName
                        }), true);
           else
                jobId = workscheduler.fireAndForget(
                        SessionManager.getUserName(storeService, servicecontext),
                        (new StringBuffer()).append("Execute report script ").append(UIUtilities.createObjectIDFromList(new String[] {
                            serverName, appName, dbName, objectName
                        })).toString(), reportscriptlogic, "executeFAF",
                        (new Object[] {
                            new String(), sessionNew, appName, ss, reportContents
                        }), true);
            // The background reply is one CommandStatus whose message is the job id, with type
            // "Background" and code 0; the report output is not part of this reply.
            ArrayList jobStatusList = new ArrayList();
            jobStatusList.add(new CommandStatus(jobId, "Background", 0));
            storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", 
                             list.exportXml(jobStatusList));
            ok = true;
        }
    }catch (MessageException messageException) {
        System.out.println("Caught message exception: " + messageException.toString());
        messageException.printStackTrace();
    	messageException.toString();
    }catch(Exception exception){
	exception.toString();
	exception.printStackTrace();
    }

    return ok;
}

}
