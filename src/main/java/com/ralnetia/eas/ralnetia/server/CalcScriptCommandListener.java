/*
 * Serves client commands that list, read, create, change, copy, delete, rename, run, lock, unlock
 * and check calc scripts on a named server. Each public method takes one CommandEvent and reads
 * its string parameters. It obtains an EssSession from SessionManager for the server given in the
 * event, clears that session's error list, and hands the work to a fresh CalcScriptLogic. It then
 * writes one XML or string reply under the request-scope key "theResult" through the inherited
 * storeService. The boolean result only reports whether that reply was stored; a failed script
 * operation still returns true, and its errors travel inside the reply.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.server.AppManServlet;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.eas.server.fireforget.FireAndForgetCommandListener;
import com.ralnetia.eas.server.fireforget.WorkScheduler;
import com.ralnetia.eas.ui.UIUtilities;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Every handler keeps the same order of steps: session lookup, clearErrors, logic call, then
 * collecting errors with getErrors. Clearing first matters, because otherwise errors left over
 * from an earlier command on the same session would be reported with this one.
 */
public class CalcScriptCommandListener extends com.ralnetia.eas.server.AppManCommandListener {

    /**
     * Returns the calc script names for an application and database as XML, built from the name
     * list plus a status list. It yields false only when an exception escapes, and in that case
     * nothing is stored under "theResult".
     */
    public boolean getList(CommandEvent event) {
        com.ralnetia.eas.net.xml.RalnetiaNameList helper = null;
        boolean _isSuccess = true;
        Object xmlObject = null;
        ServiceContext svcContext = event.getServiceContext();
        // Parameters are read raw and cast to String, so a missing key becomes null and is passed
        // on to the logic layer unchanged.
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        try {
            // SessionManager looks the session up by class name and server name inside the
            // request's service context; the same lookup opens every handler below.
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            // Errors are cleared before the list call so that the getErrors check below sees only
            // what this call reported.
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            List nodes = calcLogic.getList(session, appName, dbName);
            ArrayList theList; 
            // An empty list is ambiguous, since it may mean no scripts or a failure, so the
            // session's errors decide which. For example, 0 names and 2 errors export those 2
            // errors, while 0 names and 0 errors export one Info status with an empty message.
            if (nodes.size() == 0) {
                ArrayList errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
                // No errors here means the database simply has no calc scripts, so an empty list
                // is still a normal Info reply.
                if (errList.size() == 0) {
                    theList = new ArrayList();
                    theList.add(new com.ralnetia.eas.net.xml.CommandStatus("", "Info", 0));
                }
                else
                    theList = errList;
            }
            else {
                theList = new ArrayList();
                // When names were found, the status list carries a single Info entry with the text
                // "getList" and code 0. The names themselves go in the separate nodes argument.
                theList.add(new com.ralnetia.eas.net.xml.CommandStatus("getList", "Info", 0));
            }
            helper = new com.ralnetia.eas.net.xml.RalnetiaNameList();
            // Names and statuses are exported together, so the client always receives both parts,
            // even when one of them is empty.
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(nodes, theList));
        }
        catch (com.ralnetia.eas.server.MessageException ome) {
            System.err.println("Caught message exception: " + ome.toString());
            _isSuccess = false;
        }
        catch (Exception re) {
            System.err.println("Unable to get list of calc scripts " + re.getMessage());
            _isSuccess = false;
        }

        return _isSuccess;
    }

    /**
     * Fetches the text of one calc script, optionally locking it, and stores either the raw text
     * or an XML error list under "theResult". The "lock" parameter must be present, because it is
     * dereferenced before the try block, so a null there throws out of this method instead of
     * returning false.
     */
    public boolean get(CommandEvent event) {
        boolean _isSuccess = false;
        String result = null;
        com.ralnetia.eas.net.xml.RalnetiaString helper = null;
        Object xmlObject = null;
        ServiceContext svcContext = event.getServiceContext();
        String errVal = null;
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        String lockString = (String) event.getRawParameter("lock");
        boolean lock = false;
        // Only the exact strings "true" and "false" are recognised; any other value leaves lock at
        // its false default.
        if (lockString.equals("true"))
            lock = true;
        else if (lockString.equals("false"))
            lock = false;
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            // The logic layer returns null when it has no text to give, and the error list set up
            // by clearErrors above tells failure apart from nothing found.
            result = calcLogic.get(session, appName, dbName, calcName, lock);
            if (result == null) {
                ArrayList errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
                // With a null result and no errors, the null itself is stored as the reply and the
                // method still reports success.
                if (errList.size() == 0) {
                    _isSuccess = true;
                    storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result);
                }
                else {
                    // A single blank string stands in as the value part, so the XML carries the
                    // error list next to a non-null string.
                    errVal = " ";
                    helper = new com.ralnetia.eas.net.xml.RalnetiaString();
                    storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errVal, errList));
                    _isSuccess = true;
                }
            }
            else {
                // Here result is already non-null, so in effect only an empty script is changed.
                // For example, "" becomes two spaces, while "FIX..." is stored unchanged.
                if (result != null && result.length() == 0 || result == null)
                    result = "  ";
                storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", result);
                _isSuccess = true;
            }
        }
        catch (com.ralnetia.eas.server.MessageException ome) {
            System.out.println("Caught message exception: " + ome.toString());
            return false;
        }
        catch (Exception re) {
            System.err.println("Unable to get calc script " + re.getMessage());
            return false;
        }

        return _isSuccess;
    }

    /**
     * Creates a new calc script with the given name and content, then stores an XML message list
     * holding either the session's errors or one Info status.
     */
    public boolean create(CommandEvent event) {
        Object xmlObject = null;
        boolean _isSuccess = false;
        ServiceContext svcContext = event.getServiceContext();
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        String calcContent = (String) event.getRawParameter("calccontents");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            ArrayList errList ;
            // A false return from create means the reason is in the session's error list, which
            // was cleared above, so only this call's errors are reported.
            if(!calcLogic.create(session, appName, dbName, calcName, calcContent))
                errList= (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
            else {
                errList =  new ArrayList();
                // Success is marked by a single Info status with an empty message and code 0; the
                // copy, delete, rename, lock, unlock and run handlers below use the same marker.
                errList.add( new com.ralnetia.eas.net.xml.CommandStatus("","Info",0));
            }
            // Storing the reply and setting success happen for both outcomes, so true here means
            // "a reply was written", not "the script was created".
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (com.ralnetia.eas.server.MessageException ome) {
            System.out.println("Caught message exception: " + ome.toString());
            return false;
        }
        catch (Exception e) {
            System.out.println("Caught  exception: " + e.toString());
            return false;
        }

        return _isSuccess;
    }

    /**
     * Saves new content into an existing calc script. It needs the object lock first, writes the
     * content to a temporary file, and sends that file with put. It returns false only when an
     * exception escapes, after printing its stack trace.
     */
    public boolean update(CommandEvent event) {
        boolean hasLockAlready = false;
        boolean _isSuccess = false;
        ServiceContext svcContext = event.getServiceContext();
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        String content = (String) event.getRawParameter("calccontents");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        ArrayList errList = new ArrayList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            // The lock code decides whether the write may go ahead: 0 means the lock was just
            // taken, and the one code tested below is treated as already held. Any other nonzero
            // code leaves hasLockAlready false, so nothing is written and the lock errors are
            // exported.
            int lockErrCode = calcLogic.lock(session, appName, dbName, calcName);
            // Errors are read before the special code is checked, so that in the failure case
            // errList already holds the lock errors that the final export sends.
            if (lockErrCode != 0) {
                errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
                // the object is already locked by this session, so the update may proceed
                if (lockErrCode == 1053014) {
                    hasLockAlready = true;
                    errList.clear();
                    // The session errors are cleared as well as the local list. Otherwise a later
                    // getErrors after put would report the lock message again.
                    com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
                }
            }
            else
                hasLockAlready = true;
            if (hasLockAlready == true) {
                // put takes a file path rather than a string, so the content is written to a
                // temporary file that is removed again once put returns.
                String calcPath = ObjectHelper.generateTmpFileName();
                FileWriter theWriter = new FileWriter(calcPath);
                theWriter.write(content);
                theWriter.close();
                boolean lock = false;
                // put is called with lock set to false. When it fails, errList is replaced by the
                // session errors, which at this point hold only what put reported.
                if(!calcLogic.put(session,appName,dbName,calcName,calcPath,lock))
                    errList=(ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
                else {
                    // On a successful save the status text is "NO ERRORS", unlike the empty text
                    // the other handlers use.
                    com.ralnetia.eas.net.xml.CommandStatus cmdstatus = new com.ralnetia.eas.net.xml.CommandStatus("NO ERRORS", "Info", 0);
                    errList = new ArrayList();
                    errList.add(cmdstatus);
                }
                // Cleanup runs whether put succeeded or failed. It is skipped only if an exception
                // is thrown first.
                ObjectHelper.deleteFile(calcPath);
            }

            // The reply is exported even when the lock was refused, carrying the lock errors
            // collected above.
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (Exception e) {
            // All failures land here: the stack trace is printed and _isSuccess stays false.
            e.printStackTrace();
        }
        return _isSuccess;
    }

    /**
     * Copies a calc script from one server, application and database to another. It uses two
     * sessions, which may be separate connections when the server names differ.
     */
    public boolean copy(CommandEvent event) {
        Object xmlObject = null;
        boolean _isSuccess = false;
        ServiceContext svcContext = event.getServiceContext();
        String destserverName = (String) event.getRawParameter("destservername");
        String destappName = (String) event.getRawParameter("destappname");
        String destdbName = (String) event.getRawParameter("destdbname");
        String destobjectName = (String) event.getRawParameter("destobjectname");
        String srcserverName = (String) event.getRawParameter("srcservername");
        String srcappName = (String) event.getRawParameter("srcappname");
        String srcdbName = (String) event.getRawParameter("srcdbname");
        String srcobjectName = (String) event.getRawParameter("srcobjectname");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession srcSession;
            // The source and destination sessions are each looked up by their own server name in
            // the same service context.
            srcSession = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                       srcserverName, storeService, svcContext);

            EssSession destSession;
            destSession = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                        destserverName, storeService, svcContext);

            // Only the destination session is cleared and later read for errors, so the reply
            // holds only the errors recorded on that session.
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(destSession);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            ArrayList errList ;
            if (!calcLogic.copy(destSession, destappName, destdbName, destobjectName, srcSession, srcappName, srcdbName, srcobjectName)) {
                // A failed copy exports the destination session's errors. A successful one exports
                // the shared empty Info status.
                errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(destSession);
            }
            else {
                errList = new ArrayList();
                errList.add(new com.ralnetia.eas.net.xml.CommandStatus("", "Info", 0));
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (com.ralnetia.eas.server.MessageException ome) {
            System.out.println("Caught message exception: " + ome.toString());
            return false;
        }
        catch (Exception e) {
            System.out.println("Caught  exception: " + e.toString());
            return false;
        }
        return _isSuccess;
    }

    /**
     * Deletes one named calc script and stores the outcome as an XML message list: the session's
     * errors on failure, or the empty Info status on success.
     */
    public boolean delete(CommandEvent event) {
        Object xmlObject = null;
        boolean _isSuccess = false;
        ServiceContext svcContext = event.getServiceContext();
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            ArrayList errList;
            if(!calcLogic.delete(session,appName,dbName,calcName))
                errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
            else {
                errList = new ArrayList();
                errList.add(new com.ralnetia.eas.net.xml.CommandStatus("", "Info", 0));
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (com.ralnetia.eas.server.MessageException ome) {
            System.out.println("Caught message exception: " + ome.toString());
            return false;
        }
        catch (Exception e) {
            System.out.println("Caught an exception" + e.toString());
            return false;
        }

        return _isSuccess;
    }

    /**
     * Renames a calc script from oldobjectname to newobjectname within one application and
     * database, reporting the result the same way as delete.
     */
    public boolean rename(CommandEvent event) {
        Object xmlObject = null;
        boolean _isSuccess = false;
        ServiceContext svcContext = event.getServiceContext();
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String newCalc = (String) event.getRawParameter("newobjectname");
        String oldCalc = (String) event.getRawParameter("oldobjectname");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            ArrayList errList;
            // The logic call takes the new name before the old one, the reverse of the order in
            // which the parameters are read above.
            if(!calcLogic.rename(session, appName,dbName, newCalc,oldCalc))
                errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
            else {
                errList = new ArrayList();
                errList.add(new com.ralnetia.eas.net.xml.CommandStatus("", "Info", 0));
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (com.ralnetia.eas.server.MessageException ome) {
            System.out.println("Caught message exception: " + ome.toString());
            return false;
        }
        catch (Exception e) {
            System.out.println("Caught message exception: " + e.toString());
            return false;
        }

        return _isSuccess;
    }

    /**
     * Runs a calc script either now or as a background job. Which logic method runs depends on the
     * script name and on whether a database name was given. A background run replies with the job
     * id, and a direct run replies with the errors or the empty Info status.
     */
    public boolean execute(CommandEvent event) {
        Object xmlObject = null;
        boolean _isSuccess = false;
        ServiceContext svcContext = event.getServiceContext();
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        String backgroundPrcs = (String) event.getRawParameter("backgroundprocess");
        String defName = (String) event.getRawParameter("destdbname");
        String calcContent = "";
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            // userId is an empty string; it is only passed as the first argument to the background
            // methods.
            String userId = new String(); 
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            ArrayList errList;
            // without a database the script is read at application level and run as a string
            if ((dbName == null) || ((dbName != null) && dbName.equals("")))
                calcContent = calcLogic.get(session, appName, "", calcName, false);

            // Errors are cleared after the text fetch above, so a failure during that fetch does
            // not show in this reply; only errors from the run itself do.
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            // Only the exact string "true" selects background mode; a missing parameter or any
            // other value runs the script at once.
            if ((backgroundPrcs != null) && backgroundPrcs.equals("true")) {
                // The background job gets a copy of the session made by sessionCopy, not the
                // request's own session object.
                EssSession bSession = FireAndForgetCommandListener.sessionCopy(session);
                WorkScheduler scheduler = AppManServlet.getWorkScheduler();
                String id;
                // The three branches are chosen the same way in both modes. For example, with
                // calcName "(default)" the default script runs; with dbName "Sample" the named
                // script runs with defName; with dbName "" or null the text read earlier runs
                // against defName.
                if (calcName.equals("(default)"))
                    id = scheduler.fireAndForget(SessionManager.getUserName(storeService, svcContext),
                                                 "Execute Default Calc Script" + UIUtilities.createObjectIDFromList(new String[] { serverName, appName, dbName, calcName }),
                                                 calcLogic, "executeDefaultFAF", new Object[] { userId, bSession, appName, dbName }, true);
                else if ((dbName != null) && ((dbName == null) || !dbName.equals("")))
                    id = scheduler.fireAndForget(SessionManager.getUserName(storeService, svcContext),
                                                 "Execute Calc Script" + UIUtilities.createObjectIDFromList(new String[] { serverName, appName, dbName, calcName }),
                                                 calcLogic, "executeFAF", new Object[] { userId, bSession, appName, dbName, calcName, defName }, true);
                else
                    id = scheduler.fireAndForget(SessionManager.getUserName(storeService, svcContext),
                                                 "Execute Calc Script " + UIUtilities.createObjectIDFromList(new String[] { serverName, appName, defName, calcName }),
                                                 calcLogic, "executeStringFAF", new Object[] { userId, bSession, appName, defName, calcContent }, true);

                // In background mode the reply does not wait for the run; it holds one status
                // whose message is the scheduler's job id and whose type is "Background".
                errList = new ArrayList();
                errList.add(new com.ralnetia.eas.net.xml.CommandStatus(id, "Background", 0));
            }
            else { 
                // The same three-way choice as above, made here through direct calls whose boolean
                // result decides whether the session's errors are exported.
                boolean isExecutable = false;
                if (calcName.equals("(default)"))
                    isExecutable = calcLogic.executeDefault(session, appName, dbName);
                else if ((dbName != null) && ((dbName == null) || !dbName.equals("")))
                    isExecutable = calcLogic.execute(session, appName, dbName, calcName, defName);
                else
                    isExecutable = calcLogic.executeString(session, appName, defName, calcContent);
                if (!isExecutable)
                    errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
                else {
                    errList = new ArrayList();
                    errList.add(new com.ralnetia.eas.net.xml.CommandStatus("", "Info", 0));
                }
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (com.ralnetia.eas.server.MessageException ome) {
            System.out.println("Caught message exception: " + ome.toString());
            return false;
        }
        catch (Exception e) {
            System.out.println("Caught message exception: " + e.toString());
            return false;
        }

        return _isSuccess;
    }

    /**
     * Runs calc script text sent in the "calccontents" parameter against the named application and
     * database. It runs either now or through the work scheduler, and the reply format matches
     * execute.
     */
    public boolean executeString(CommandEvent event) {
        Object xmlObject = null;
        ServiceContext svcContext = event.getServiceContext();
        boolean _isSuccess = false;
        ArrayList errList;
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        String calcContent = (String) event.getRawParameter("calccontents");
        String backgroundPrcs = (String) event.getRawParameter("backgroundprocess");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            String userId = new String(); 
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            // Background mode hands the executeStringFAF method name and its arguments to the
            // scheduler together with a session copy, and replies at once with the job id.
            if ((backgroundPrcs != null) && backgroundPrcs.equals("true")) {
                EssSession bSession = FireAndForgetCommandListener.sessionCopy(session);
                // The job label joins "Execute External Calc Script" with an object id built from
                // server, application, database and script name.
                String id = AppManServlet.getWorkScheduler().fireAndForget(SessionManager.getUserName(storeService, svcContext),
                                                                           "Execute External Calc Script" + UIUtilities.createObjectIDFromList(new String[] { serverName, appName, dbName, calcName }),
                                                                           calcLogic, "executeStringFAF", new Object[] { userId, bSession, appName, dbName, calcContent }, true);

                errList = new ArrayList();
                errList.add(new com.ralnetia.eas.net.xml.CommandStatus(id, "Background", 0));
            }
            else {
                // A direct run reports failure through its boolean result, and the session errors
                // are then exported.
                if(!calcLogic.executeString(session, appName, dbName, calcContent))
                    errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
                else{
                    errList = new ArrayList();
                    errList.add( new com.ralnetia.eas.net.xml.CommandStatus("","Info",0));
                }
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (com.ralnetia.eas.server.MessageException ome) {
            System.out.println("Caught message exception: " + ome.toString());
            return false;
        }
        catch (Exception e) {
            System.out.println("Caught message exception: " + e.toString());
            return false;
        }

        return _isSuccess;
    }

    /**
     * Locks one calc script for this session. Any nonzero code from the logic layer is treated as
     * failure, and the session's errors are exported.
     */
    public boolean lock(CommandEvent event) {
        Object xmlObject = null;
        boolean _isSuccess = false;
        ServiceContext svcContext = event.getServiceContext();
        ArrayList errList;
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            // Unlike update, no lock code gets special handling here, so the code that update
            // accepts as "already locked" is reported to the client as an error.
            if (calcLogic.lock(session, appName, dbName, calcName) != 0)
                errList = (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
            else {
                errList = new ArrayList();
                errList.add( new com.ralnetia.eas.net.xml.CommandStatus("","Info",0));
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (Exception e) {
            System.out.println("caught exception " + e.toString());
            return false;
        }

        return _isSuccess;
    }

    /**
     * Releases the lock on one calc script, exporting the session's errors when the logic call
     * returns false.
     */
    public boolean unlock(CommandEvent event) {
        Object xmlObject = null;
        boolean _isSuccess = false;
        ServiceContext svcContext = event.getServiceContext();
        ArrayList errList;
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            if(!calcLogic.unlock(session,appName,dbName,calcName))
                errList=(ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
            else {
                errList = new ArrayList();
                errList.add(new com.ralnetia.eas.net.xml.CommandStatus("", "Info", 0));
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            _isSuccess = true;
        }
        catch (Exception e) {
            System.out.println("caught an exception" + e.toString());
            return false;
        }

        return _isSuccess;
    }

    /**
     * Checks the syntax of a stored calc script and stores the resulting messages. The return
     * value is true whenever a reply was stored, even if the script has errors.
     */
    public boolean verifyFile(CommandEvent event) {
        int errCode = 0;
        Object retObject = null;
        ServiceContext svcContext = event.getServiceContext();
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String calcName = (String) event.getRawParameter("objectname");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            ArrayList errList;
            // The errCode from the check is kept, and when it is nonzero the messages are gathered
            // with getErrorsAny rather than the getErrors call used by the other handlers.
            if ((errCode=calcLogic.verifyFile(session, appName, dbName, calcName)) != 0) 
                errList= (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrorsAny(session);
            else {
                errList = new ArrayList();
                // This branch only runs when errCode is 0, so the Info status always carries code
                // 0.
                errList.add( new com.ralnetia.eas.net.xml.CommandStatus("","Info",errCode));
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            // errCode is reset once the reply is stored, so a script with check errors still
            // returns true. For example, a code of 5 is exported as errors, yet the method returns
            // true. Only an exception leaves errCode at -1.
            errCode = 0;
        }
        catch (Exception re) {
            re.printStackTrace();
            errCode = -1;
        }
        return errCode == 0;
    }

    /**
     * Checks calc script text passed in the "ScriptString" parameter, not a stored script, and
     * stores the messages the same way as verifyFile.
     */
    public boolean verify(CommandEvent event) {
        int errCode = 0;
        Object retObject = null;
        ServiceContext svcContext = event.getServiceContext();
        String serverName = (String) event.getRawParameter("servername");
        String appName = (String) event.getRawParameter("appname");
        String dbName = (String) event.getRawParameter("dbname");
        String scriptString = (String) event.getRawParameter("ScriptString");
        com.ralnetia.eas.net.xml.RalnetiaMessageList helper = new com.ralnetia.eas.net.xml.RalnetiaMessageList();
        try {
            EssSession session = (EssSession) com.ralnetia.eas.server.SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                                               serverName, storeService, svcContext);
            com.ralnetia.eas.ralnetia.server.PrimitivesHelper.clearErrors(session);
            CalcScriptLogic calcLogic = new CalcScriptLogic();
            ArrayList errList;
            // A nonzero code collects errors with getErrors, unlike verifyFile, which uses
            // getErrorsAny for the same case.
            if ((errCode=calcLogic.verify(session,appName,dbName,scriptString)) != 0) 
                errList= (ArrayList) com.ralnetia.eas.ralnetia.server.PrimitivesHelper.getErrors(session);
            else {
                errList = new ArrayList();
                errList.add( new com.ralnetia.eas.net.xml.CommandStatus("","Info",errCode));
            }
            storeService.set(svcContext, DefaultScopeType.REQUEST_SCOPE, "theResult", helper.exportXml(errList));
            // As in verifyFile, the reset means the method returns false only when an exception
            // occurred before this point.
            errCode = 0;
        }
        catch (Exception re) {
            re.printStackTrace();
            errCode = -1;
        }

        return errCode == 0;
    }
}
