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
 * Each handler reads its parameters from the command event and gets the session for the named
 * server. It writes its reply under "theResult" in request scope and returns false only when an
 * exception escapes, in which case no reply is stored.
 */
public class ReportScriptCommandListener extends AppManCommandListener
{

public boolean getList(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = (String)commandevent.getRawParameter("servername");
    String s1 = (String)commandevent.getRawParameter("appname");
    String s2 = (String)commandevent.getRawParameter("dbname");
    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s, storeService, servicecontext);

	ReportScriptLogic repscr = new ReportScriptLogic();

	// Errors are cleared first so the errors read below come only from this call.
	PrimitivesHelper.clearErrors(session);

	List repscrlist = repscr.getList(session, s1, s2);
	ArrayList errorlist = null;
	// An empty list may be a genuine empty result or a failure. The session errors decide which,
	// and with no errors a single Info status with code 0 is sent, so the client always gets at
	// least one status entry.
	if (repscrlist.size() == 0){
	    errorlist = (ArrayList)PrimitivesHelper.getErrors(session);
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
	// A MessageException is logged without a stack trace. Other exceptions also print the trace.
	System.err.println("Caught message exception: " + messageException.toString());
	return false;
    }catch (Exception exception) {
	System.err.println("Unable to get list of rept scripts "+exception.getMessage());
	exception.printStackTrace();
	return false;
    }
    return true;
}

public boolean get(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = (String)commandevent.getRawParameter("servername");
    String s1 = (String)commandevent.getRawParameter("appname");
    String s2 = (String)commandevent.getRawParameter("dbname");
    String s3 = (String)commandevent.getRawParameter("objectname");
    String s4 = (String)commandevent.getRawParameter("lock");
    boolean flag = false;
    // The "lock" parameter must be present: this call sits outside the try, so a missing value
    // throws out of the handler instead of returning false.
    if (s4.equals("true"))
	flag = true;

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s, storeService, servicecontext);
	ReportScriptLogic repscr = new ReportScriptLogic();

	PrimitivesHelper.clearErrors(session);
	String contents = repscr.get(session, s1, s2, s3, flag);

	if (contents != null) {
	    // The empty-string check is the only one that can apply here, since contents is already
	    // known to be non-null.
	    if ((contents != null && contents.length() == 0) || contents == null)
		contents = "  ";
	    // We need to return a string that contains some chars 
	    // Otherwise the client doesn't know if there was an error or
	    // if the file was empty
	    storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", contents);  
	}
	else {
	    // A null contents with an empty error list is stored as-is, so the client gets a null
	    // result. A null error list goes through the error branch.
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

public boolean update(CommandEvent commandevent)
{
    FileWriter filewriter;
    String s = "";
    int i = 0;
    int j = 0;
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s1 = (String)commandevent.getRawParameter("servername");
    String s2 = (String)commandevent.getRawParameter("appname");
    String s3 = (String)commandevent.getRawParameter("dbname");
    String s4 = (String)commandevent.getRawParameter("objectname");
    String s5 = (String)commandevent.getRawParameter("reportcontents");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList arraylist = new ArrayList();

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, storeService, servicecontext);

	PrimitivesHelper.clearErrors(session);
	ReportScriptLogic repscr = new ReportScriptLogic();

	// update takes the lock itself before writing. It does not release the lock afterwards.
	int permstatus = repscr.lock(session, s2, s3, s4);
	if (permstatus != 0) {
	    /*  Lock failed so read errors */
	    arraylist = (ArrayList) PrimitivesHelper.getErrors(session);

	    /* Lock failed because it's already locked - still save */
	    if (arraylist.size() == 0 && permstatus == 1053014)
		j = 1;
	    for (int z = 0; z < arraylist.size(); z++){
		if (((CommandStatus) arraylist.get(z)).getStatus() == 1053014){
		    j = 1;
		    break;
		}
	    }
	}else{
	    j = 1;
	}

	// The script text reaches the server through a temporary file. The file must be written and
	// closed before put reads it, and it is deleted only after put returns.
	if (j == 1) {
	    s = ObjectHelper.generateTmpFileName();
	    filewriter = new FileWriter(s);
	    filewriter.write(s5);
	    filewriter.close();
	    if (!repscr.put(session, s2, s3, s4, s, false)) {
		// When put fails, the reply holds the session errors. On success it holds a single "NO
		// ERRORS" status.
		arraylist = (ArrayList)PrimitivesHelper.getErrors(session);
	    }else{
		CommandStatus commandstatus = new CommandStatus("NO ERRORS", "Info", 0);
		arraylist = new ArrayList();
		arraylist.add(commandstatus);
	    }

	    // This runs on both put outcomes, but an exception thrown by the writer or by put skips it
	    // and leaves the temporary file behind.
	    ObjectHelper.deleteFile(s);
	}

	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(arraylist));

    }catch (Exception exception) {
	exception.printStackTrace();
	return false;
    }
    return true;
}

public boolean verifyFile(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = "";
    int i = 0;
    String s1 = (String)commandevent.getRawParameter("servername");
    String s2 = (String)commandevent.getRawParameter("appname");
    String s3 = (String)commandevent.getRawParameter("dbname");
    String s4 = (String)commandevent.getRawParameter("objectname");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList arraylist = null;
    CommandStatus commandstatus = null;

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);

	ReportScriptLogic repscr = new ReportScriptLogic();
	i = repscr.verifyFile(session, s2,s3,s4);
	if (i != 0){
	    // The verify calls collect errors with getErrorsAny, unlike the other handlers, which use
	    // getErrors.
	    arraylist = (ArrayList) PrimitivesHelper.getErrorsAny(session);
	}else{
            // Success is reported as one Info status with an empty message and code 0.
            commandstatus = new CommandStatus(s, "Info", i);
            arraylist = new ArrayList();
            arraylist.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(arraylist));

    }catch (Exception exception) {
	exception.printStackTrace();
	return false;
    }
    return true;
}

public boolean verify(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = "";
    int i = 0;
    String s1 = (String)commandevent.getRawParameter("servername");
    String s2 = (String)commandevent.getRawParameter("appname");
    String s3 = (String)commandevent.getRawParameter("dbname");
    String s4 = (String)commandevent.getRawParameter("ScriptString");

    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList arraylist = null;
    CommandStatus commandstatus = null;

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);

	ReportScriptLogic repscr = new ReportScriptLogic();
	i = repscr.verify(session, s2,s3,s4);
	if (i != 0){
	    // A non-zero verify result returns the collected session errors instead of a status.
	    arraylist = (ArrayList) PrimitivesHelper.getErrorsAny(session);
	}else{
            commandstatus = new CommandStatus(s, "Info", i);
            arraylist = new ArrayList();
            arraylist.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(arraylist));

    }catch (Exception exception) {
	exception.printStackTrace();
	return false;
    }
    return true;
}



public boolean copy(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = "";
    boolean flag = false;
    String s1 = (String)commandevent.getRawParameter("destservername");
    String s2 = (String)commandevent.getRawParameter("destappname");
    String s3 = (String)commandevent.getRawParameter("destdbname");
    String s4 = (String)commandevent.getRawParameter("destobjectname");
    String s5 = (String)commandevent.getRawParameter("srcservername");
    String s6 = (String)commandevent.getRawParameter("srcappname");
    String s7 = (String)commandevent.getRawParameter("srcdbname");
    String s8 = (String)commandevent.getRawParameter("srcobjectname");

    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList arraylist = new ArrayList();

    EssSession sessionDest = null;
    EssSession sessionSrc = null;
    try {
	sessionSrc = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s5, storeService, servicecontext);
	sessionDest = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, storeService, servicecontext);
	PrimitivesHelper.clearErrors(sessionSrc);
	ReportScriptLogic repscr = new ReportScriptLogic();

	// Errors are cleared and read only on the source session, so errors recorded on the
	// destination session are not reported.
	if (!repscr.copy(sessionDest, s2,s3,s4, sessionSrc, s6,s7,s8)){
	    arraylist = (ArrayList) PrimitivesHelper.getErrors(sessionSrc);
        }else{
            CommandStatus commandstatus = new CommandStatus(s, "Info", 0);
	    arraylist = new ArrayList();
            arraylist.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(arraylist));

    }catch (Exception exception) {
	exception.toString();
	exception.printStackTrace();
	return false;
    }
    return true;
}

public boolean delete(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = "";
    boolean flag = false;
    String s1 = (String)commandevent.getRawParameter("servername");
    String s2 = (String)commandevent.getRawParameter("appname");
    String s3 = (String)commandevent.getRawParameter("dbname");
    String s4 = (String)commandevent.getRawParameter("objectname");

    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList arraylist = new ArrayList();

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);
	ReportScriptLogic repscr = new ReportScriptLogic();

	// A failed delete returns the session's errors, and success returns a single Info status.
	if (!repscr.delete(session, s2,s3,s4)){
	    arraylist = (ArrayList) PrimitivesHelper.getErrors(session);
        }else{
            CommandStatus commandstatus = new CommandStatus(s, "Info", 0);
	    arraylist = new ArrayList();
            arraylist.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(arraylist));

    }catch (Exception exception) {
	exception.toString();
	exception.printStackTrace();
	return false;
    }
    return true;
}

public boolean rename(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = "";
    boolean flag = false;
    String s1 = (String)commandevent.getRawParameter("servername");
    String s2 = (String)commandevent.getRawParameter("appname");
    String s3 = (String)commandevent.getRawParameter("dbname");
    String s4 = (String)commandevent.getRawParameter("newobjectname");
    String s5 = (String)commandevent.getRawParameter("oldobjectname");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList arraylist = new ArrayList();

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);
	ReportScriptLogic repscr = new ReportScriptLogic();

	// The new name comes before the old name in the call to rename.
	if (!repscr.rename(session, s2,s3,s4,s5)){
	    arraylist = (ArrayList) PrimitivesHelper.getErrors(session);
        }else{
            CommandStatus commandstatus = new CommandStatus(s, "Info", 0);
	    arraylist = new ArrayList();
            arraylist.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(arraylist));

    }catch (Exception exception) {
	exception.toString();
	exception.printStackTrace();
	return false;
    }
    return true;
}

public boolean lock(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = "";
    boolean flag = false;

    String s1 = (String)commandevent.getRawParameter("servername");
    String s2 = (String)commandevent.getRawParameter("appname");
    String s3 = (String)commandevent.getRawParameter("dbname");
    String s4 = (String)commandevent.getRawParameter("objectname");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList arraylist = new ArrayList();

    EssSession session;

    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, 
							storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);

	ReportScriptLogic repscr = new ReportScriptLogic();

	// Any non-zero lock result counts as failure here. update, by contrast, tolerates status
	// 1053014.
	if (repscr.lock(session, s2,s3,s4) != 0){
	    arraylist = (ArrayList) PrimitivesHelper.getErrors(session);
        }else{
            CommandStatus commandstatus = new CommandStatus(s, "Info", 0);
	    arraylist = new ArrayList();
            arraylist.add(commandstatus);
        }

	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(arraylist));
	// flag becomes true only after the result is stored, so a stored result always pairs with a
	// true return.
	flag = true;
    }catch (Exception exception) {
	flag = false;
	exception.printStackTrace();
    }
    return flag;
}

public boolean unlock(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    String s = "";
    boolean flag = false;

    String s1 = (String)commandevent.getRawParameter("servername");
    String s2 = (String)commandevent.getRawParameter("appname");
    String s3 = (String)commandevent.getRawParameter("dbname");
    String s4 = (String)commandevent.getRawParameter("objectname");
    RalnetiaMessageList list = new RalnetiaMessageList();
    ArrayList arraylist = new ArrayList();

    EssSession session = null;
    try {
	session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, storeService, servicecontext);
	PrimitivesHelper.clearErrors(session);

	ReportScriptLogic repscr = new ReportScriptLogic();

	// A false unlock result returns the session's errors. Success returns one Info status with
	// code 0.
	if (!repscr.unlock(session, s2,s3,s4)){
	    arraylist = (ArrayList) PrimitivesHelper.getErrors(session);
        }else{
            CommandStatus commandstatus = new CommandStatus(s, "Info", 0);
	    arraylist = new ArrayList();
            arraylist.add(commandstatus);
        }
	storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", list.exportXml(arraylist));
	flag = true;
    }catch (Exception exception) {
	flag = false;
	exception.printStackTrace();
    }
    return flag;
}

public boolean execute(CommandEvent commandevent)
{
    ServiceContext servicecontext = commandevent.getServiceContext();
    ArrayList arraylist = new ArrayList();
    boolean flag = false;
    ArrayList arraylist1 = null;
    String s = "";

    String s1 = (String)commandevent.getRawParameter("servername");
    String s2 = (String)commandevent.getRawParameter("appname");
    String s3 = (String)commandevent.getRawParameter("dbname");
    String s4 = (String)commandevent.getRawParameter("objectname");
    String s5 = (String)commandevent.getRawParameter("backgroundprocess");
    String ss = (String)commandevent.getRawParameter("destdbname");
    String s6 = (String)commandevent.getRawParameter("reportcontents");
    RalnetiaMessageList list = new RalnetiaMessageList();
    EssSession session = null;

    try {
        session = (EssSession)SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", s1, storeService, servicecontext);
        PrimitivesHelper.clearErrors(session);

        ReportScriptLogic reportscriptlogic = new ReportScriptLogic();
 
        // With no database name and no inline contents, the script text is fetched at application
        // level (empty database name) so it can be run inline below.
        if ((s3 == null || (s3 != null && s3.equals(""))) &&
            (s6 == null || (s6 != null && s6.length() == 0)))
        {
                s6 = reportscriptlogic.get(session, s2, "", s4, false);
        }

        if (s5 == null || !s5.equals("true")) {
            File afile[] = null;
            String s7;
            // This reduces to "s3 is non-null and non-empty": a named database runs the stored
            // script file, and otherwise the inline text runs against the "destdbname" database.
            if (s3 != null && (s3 == null || !s3.equals("")))
                s7 = reportscriptlogic.executeFile(session,s2, s3,s4);
            else
		s7 = reportscriptlogic.execute(session, s2, ss, s6);

            // A null result means failure. Only the error XML file is sent then, while success
            // sends the status XML file followed by the report text as "report.txt".
            if (s7 == null) {
                /* print errors to file */
                arraylist1 = (ArrayList) PrimitivesHelper.getErrors(session);
                File file1 = FileUtilities.messageToXmlFile(list.exportXml(arraylist1).toString());
                File afile1[] = { file1};
                afile = afile1;
            }else{
                arraylist.add(new CommandStatus(s, "Info", 0));
                File file2 = FileUtilities.messageToXmlFile(list.exportXml(arraylist).toString());
                File file3 = FileUtilities.stringToFile(s7, "report.txt");
                File afile2[] = { file2, file3};
                afile = afile2;
            }

            /*  Bundle the status and report files into one stream for the client */
            ByteArrayOutputStream bytearrayoutputstream = FileUtilities.filesToByteStream(afile);

            /* Delete temporary files */
            for(int i = 0; i < afile.length; i++)
                afile[i].delete();
            storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", bytearrayoutputstream);
            flag = true;
        } else {
            /* Execute in background */
            EssSession sessionNew = FireAndForgetCommandListener.sessionCopy(session);
            WorkScheduler workscheduler = AppManServlet.getWorkScheduler();
            String s8 = "";
            // The same database test as the foreground path picks executeFileFAF (stored file) or
            // executeFAF (inline text). The job description lists server, app, database and
            // object.
            if (s3 != null && (s3 == null || !s3.equals(""))) 
               s8 = workscheduler.fireAndForget(
                        SessionManager.getUserName(storeService, servicecontext),
                        (new StringBuffer()).append("Execute report script ").append(UIUtilities.createObjectIDFromList(new String[] {
                            s1, s2, s3, s4
                        })).toString(), reportscriptlogic, "executeFileFAF",   
                        (new Object[] {
                            new String(), sessionNew, s2, s3, s4
                        }), true);
           else
                s8 = workscheduler.fireAndForget(
                        SessionManager.getUserName(storeService, servicecontext),
                        (new StringBuffer()).append("Execute report script ").append(UIUtilities.createObjectIDFromList(new String[] {
                            s1, s2, s3, s4
                        })).toString(), reportscriptlogic, "executeFAF",
                        (new Object[] {
                            new String(), sessionNew, s2, ss, s6
                        }), true);
            ArrayList arraylist2 = new ArrayList();
            // Only the value returned by fireAndForget is sent back, with status "Background". The
            // report itself is not part of this reply.
            arraylist2.add(new CommandStatus(s8, "Background", 0));
            storeService.set(servicecontext, DefaultScopeType.REQUEST_SCOPE, "theResult", 
                             list.exportXml(arraylist2));
            flag = true;
        }
    }catch (MessageException messageException) {
        System.out.println("Caught message exception: " + messageException.toString());
        messageException.printStackTrace();
    	messageException.toString();
    }catch(Exception exception){
	exception.toString();
	exception.printStackTrace();
    }

    return flag;
}

}
