/*
 * Serves outline-browsing commands: each public method takes a CommandEvent, reads its request
 * parameters, asks a new ViewLogic for data about one database of an application on a named
 * server, and leaves an XML result for the framework. Two patterns coexist. The older handlers get
 * the server session from SessionManager, clear its error list, call ViewLogic, build a list of
 * CommandStatus messages, export XML through a RalnetiaOutline, RalnetiaNameList,
 * RalnetiaOutlineMemberProperties or OutlineMemberList writer, and store it in request scope under
 * theResult. They return false only when they catch an exception. The newer handlers give the
 * event to a ViewCommandBox, run its pre- and post-processing around the ViewLogic call, and
 * persist the XML objects they collect, always returning true.
 */
package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.defs.OutlineMemberProperties;
import com.ralnetia.eas.ralnetia.defs.OutlineProperties;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultAttributeSpecs;
import com.ralnetia.eas.ralnetia.defs.outline.DefaultSettings;
import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAlias;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.MemberPath;
import com.ralnetia.eas.ralnetia.defs.outline.MemberRequest;
import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.ralnetia.server.PrimitivesHelper;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaOutline;
import com.ralnetia.eas.net.xml.RalnetiaOutlineMemberProperties;
import com.ralnetia.eas.net.xml.OutlineMemberList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each handler is a separate entry point and builds its own ViewLogic, so the handlers need no
 * call order among themselves. The only field they use is storeService, which is not declared here
 * and so comes from AppManCommandListener. Within an older handler the order matters: clearErrors
 * must come before the ViewLogic call, and getErrors must come after it, on the same session.
 */
public class OutlineViewCommandListener
    extends AppManCommandListener
{
    /**
     * Reads outline properties for appname/dbname on servername and stores them as RalnetiaOutline
     * XML, together with the session messages.
     */
    public boolean getProperties(CommandEvent ec)
    {

        Object theRes = null;
        // These parameter reads and casts run before the try block, so a parameter that is not a
        // String throws ClassCastException out of the method instead of returning false.
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        try
        {
            // The session is obtained from SessionManager by its class name and the server name,
            // together with storeService and this request's service context. Every older handler
            // uses this same call, so changing the class-name string here changes only this
            // handler.
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            // The session's error list is cleared first so that the list read back after the logic
            // call holds only what this call reported on that session.
            PrimitivesHelper.clearErrors(theSession);
            OutlineProperties property = logic.getProperties(theSession, appname, dbname);
            // Unlike the list handlers, this one returns any recorded error even if a property
            // object came back. A single Info status with code 0 is sent only when there are no
            // errors. The cast needs getErrors to return an ArrayList; any other list type raises
            // ClassCastException, which the catch below turns into false.
            ArrayList messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
            if (messages.size() == 0)
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaOutline outline = new RalnetiaOutline();
            // property is set exactly as ViewLogic returned it, even when null, and the message
            // list set below goes out with it in the same XML.
            outline.setProperties(property);
            outline.setServerName(servername);
            outline.setApplicationName(appname);
            outline.setDatabaseName(dbname);
            outline.setMsgList(messages);
            theRes = outline.exportXml();
            // The result is stored in request scope under the key theResult. Every older handler
            // in this class uses this key, so callers read every result from the same place.
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);

            return true;

        }
        catch (Exception e)
        {
            // Any exception is logged to standard error with its stack trace, and the method
            // returns false without storing a result. This covers a failed session lookup, a
            // failed cast, a logic error and an XML export error.
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns dimension names as RalnetiaNameList XML. A non-empty list always goes out with a
     * single Info status (code 0), and any session errors are dropped. A null or empty list goes
     * out with the session errors, or with that Info status when there are none. For example,
     * three dimensions give the messages [Info, 0]; zero dimensions with one logged error give
     * [that error].
     */
    public boolean getDimensions0(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List nameList = logic.getDimensions(theSession, appname, dbname);
            ArrayList messages;
            // A null list and an empty list are handled alike. Both fall back to whatever the
            // session recorded during this call.
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            // nameList may still be null here, and it is passed to the exporter unchanged.
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;

        }
        catch (Exception e)
        {
            // The same GetProperties label is printed by every older handler, so the stack trace
            // is what shows which handler failed.
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Same flow and message rule as getDimensions0. The difference is that the AliasTable
     * parameter is read and passed as a fourth argument to the ViewLogic.getDimensions overload.
     */
    public boolean getDimensionsAlias(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String aliastablename = (String) ec.getRawParameter("AliasTable");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            // The alias table name goes to ViewLogic as read; this handler does not check whether
            // it is present.
            List nameList = logic.getDimensions(theSession, appname, dbname, aliastablename);
            ArrayList messages;
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;
        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns dimension properties as RalnetiaOutlineMemberProperties XML, with the same message
     * rule as getDimensions0.
     */
    public boolean getDimensionsWithProperties(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            // The result is a list of entries that are expected to be OutlineMemberProperties, not
            // plain names, so the export below uses RalnetiaOutlineMemberProperties instead of
            // RalnetiaNameList.
            List memProps = logic.getDimensionsWithProperties(theSession, appname, dbname);
            ArrayList messages;
            if (memProps == null || memProps.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaOutlineMemberProperties xmlList = new RalnetiaOutlineMemberProperties();
            // The null check in the loop condition lets a null result skip the loop. Entries that
            // are not OutlineMemberProperties, including null entries, are skipped, so the XML
            // holds only the typed entries, while the message rule above still counted every
            // entry.
            for (int i = 0; memProps != null && i < memProps.size(); i++)
            {
                if (memProps.get(i) instanceof OutlineMemberProperties)
                {
                    xmlList.addProperties((OutlineMemberProperties) memProps.get(i));
                }
            }
            // Messages are attached after all properties are added and just before export, so the
            // XML carries both the properties and the status list.
            xmlList.setMsgList(messages);
            theRes = xmlList.exportXml();
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;
        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists the names of the children of MemberName within DimensionName, using the getDimensions0
     * message rule. These keys are capitalized (DimensionName, MemberName), while the command-box
     * getChildren below reads dimensionname and parentname, so a client must use the key spelling
     * that matches the handler it calls.
     */
    public boolean getChildren0(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String dname = (String) ec.getRawParameter("DimensionName");
        String mname = (String) ec.getRawParameter("MemberName");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List nameList = logic.getChildren(theSession, appname, dbname, dname, mname);
            ArrayList messages;
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;

        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like getChildren0, but the AliasTable parameter is also read and passed as the last argument
     * to ViewLogic.getChildren. The message rule and the RalnetiaNameList export are unchanged.
     */
    public boolean getChildrenAlias(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String dname = (String) ec.getRawParameter("DimensionName");
        String mname = (String) ec.getRawParameter("MemberName");
        String aliastablename = (String) ec.getRawParameter("AliasTable");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List nameList = logic.getChildren(theSession, appname, dbname, dname, mname, aliastablename);
            ArrayList messages;
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;

        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns a page of the children of MemberName in DimensionName, with their properties.
     * StartWith gives the starting position and ReturnAtMost the maximum count; both go to
     * ViewLogic unchanged, and the result is filtered and exported as in
     * getDimensionsWithProperties.
     */
    public boolean getChildrenWithProperties(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String dname = (String) ec.getRawParameter("DimensionName");
        String mname = (String) ec.getRawParameter("MemberName");
        String sstart = (String) ec.getRawParameter("StartWith");
        // Both numbers are parsed before the try block, so a missing or non-numeric StartWith or
        // ReturnAtMost throws NumberFormatException out of this method instead of returning false.
        // For example, StartWith "20" and ReturnAtMost "10" give start 20L and most 10. A
        // ReturnAtMost beyond the int range also fails here, even though start accepts long
        // values.
        long start = (new Long(sstart)).longValue();
        String smost = (String) ec.getRawParameter("ReturnAtMost");
        int most = (new Integer(smost)).intValue();
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List memProps = logic.getChildrenWithProperties(theSession, appname, dbname, dname, mname, start, most);
            ArrayList messages;
            // An empty page, such as a StartWith past the last child, is handled like a failed
            // lookup: it carries the session errors, or the Info status if none were logged.
            if (memProps == null || memProps.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaOutlineMemberProperties xmlList = new RalnetiaOutlineMemberProperties();
            for (int i = 0; memProps != null && i < memProps.size(); i++)
            {
                if (memProps.get(i) instanceof OutlineMemberProperties)
                {
                    xmlList.addProperties((OutlineMemberProperties) memProps.get(i));
                }
            }
            xmlList.setMsgList(messages);
            theRes = xmlList.exportXml();
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;
        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Fetches the properties of one member, identified only by MemberName; no dimension name is
     * read or sent. The result is exported through the same RalnetiaOutlineMemberProperties writer
     * as the list handlers.
     */
    public boolean getMemberProperties(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String mname = (String) ec.getRawParameter("MemberName");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            OutlineMemberProperties memProp = logic.getMemberProperties(theSession, appname, dbname, mname);
            ArrayList messages;
            // A single object comes back rather than a list, so only null counts as failure. A
            // non-null result always gets the Info status, even if the session logged warnings.
            if (memProp == null)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaOutlineMemberProperties xmlList = new RalnetiaOutlineMemberProperties();
            // memProp is passed to addProperties even when it is null. The message list set on the
            // next line is what carries the reason for a failed lookup.
            xmlList.addProperties(memProp);
            xmlList.setMsgList(messages);
            theRes = xmlList.exportXml();
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;

        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists generation names for DimensionName as RalnetiaNameList XML, using the same message
     * rule as getDimensions0.
     */
    public boolean getGenerations0(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String dname = (String) ec.getRawParameter("DimensionName");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List nameList = logic.getGenerations(theSession, appname, dbname, dname);
            ArrayList messages;
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;

        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists level names for DimensionName as RalnetiaNameList XML, using the same message rule as
     * getDimensions0.
     */
    public boolean getLevels0(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String dname = (String) ec.getRawParameter("DimensionName");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List nameList = logic.getLevels(theSession, appname, dbname, dname);
            ArrayList messages;
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;
        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists DTS member names for the whole database. No dimension parameter is read, and the
     * message rule is that of getDimensions0.
     */
    public boolean getDTSMembers0(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List nameList = logic.getDTSMembers(theSession, appname, dbname);
            ArrayList messages;
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;

        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Passes the CellReference string unchanged to ViewLogic.getCellCount and exports the returned
     * list with RalnetiaNameList. The result therefore travels as list entries, and a null or
     * empty list gets the failure side of the message rule.
     */
    public boolean getCellCount(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String crs = (String) ec.getRawParameter("CellReference");

        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List nameList = logic.getCellCount(theSession, appname, dbname, crs);
            ArrayList messages;
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;
        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists the latest DTS names for DimensionName as RalnetiaNameList XML, using the same message
     * rule as getDimensions0.
     */
    public boolean getLatestDTSNames(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String dbname = (String) ec.getRawParameter("dbname");
        String appname = (String) ec.getRawParameter("appname");
        String servername = (String) ec.getRawParameter("servername");
        String dname = (String) ec.getRawParameter("DimensionName");
        try
        {
            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            List nameList = logic.getLatestDTSNames(theSession, appname, dbname, dname);
            ArrayList messages;
            if (nameList == null || nameList.size() == 0)
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("", "Info", 0);
                    messages.add(status);
                }
            }
            else
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            RalnetiaNameList xmlList = new RalnetiaNameList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;
        }
        catch (Exception e)
        {
            System.err.println("Unable to export XML:OutlineViewGetProperties " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lists outline members under MemberName as OutlineMemberList XML. The UseAliases flag and
     * AliasTableName are passed through to ViewLogic. Note the key AliasTableName here, where the
     * Alias handlers above use AliasTable.
     */
    public boolean getOutlineMemberList(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String servername = (String) ec.getRawParameter("servername");
        String appname = (String) ec.getRawParameter("appname");
        String dbname = (String) ec.getRawParameter("dbname");
        String MemberName = (String) ec.getRawParameter("MemberName");
        String AliasTableName = (String) ec.getRawParameter("AliasTableName");
        String useAliasesStr = (String) ec.getRawParameter("UseAliases");
        boolean useAliases = false;
        // Only the exact upper-case string TRUE turns aliases on; "true" or any other value leaves
        // them off. This test runs before the try block, so a request without UseAliases throws
        // NullPointerException out of the method instead of returning false.
        if (useAliasesStr.equals("TRUE"))
        {
            useAliases = true;
        }
        try
        {
            ArrayList messages = null;
            List nameList = null;

            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            nameList = logic.getOutlineMemberList(theSession, appname, dbname, MemberName, useAliases, AliasTableName);
            // The condition comes down to a non-null, non-empty list. In the other branch the
            // session errors are used as they are, with no Info fallback, so an empty result with
            // no logged error exports an empty message list.
            if (nameList != null && (nameList == null || nameList.size() != 0))
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            else
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
            }
            OutlineMemberList xmlList = new OutlineMemberList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;
        }
        catch (Exception e)
        {
            // This catch prints only the exception message, with no stack trace, before returning
            // false.
            System.err.println("Unable to get list of function templates " + e.getMessage());
            return false;
        }

    }

    /**
     * Command-box handler. The ViewLogic call and its surrounding preLogicProcessing and
     * postLogicProcessing run only when isOkToGo allows, and in that order. persist runs in every
     * case, and the method always returns true, so its return value never signals failure.
     */
    public boolean findMember(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            String MemberName = ocb.getParameter("membername");
            String AliasTableName = ocb.getParameter("aliasTable");
            // Both flags are compared with "true" ignoring case, so True or TRUE also turn them
            // on, unlike the exact TRUE test for UseAliases. Any other text turns them off.
            boolean matchCase = ocb.getParameter("matchCase").compareToIgnoreCase("true") == 0;
            boolean matchWord = ocb.getParameter("matchWord").compareToIgnoreCase("true") == 0;
            // The cast always succeeds because ocb is built as a ViewCommandBox at the top of the
            // method. The box itself is passed to ViewLogic as the command context, before the
            // search arguments.
            MemberPath[] path = ((ViewCommandBox) ocb).getViewLogic().findMember(ocb, MemberName, AliasTableName, matchCase, matchWord);
            ocb.postLogicProcessing();
            // A null result adds nothing to the XML object, and persist still runs below. Each
            // path element found is added as a separate entry.
            if (path != null)
            {
                ocb.getXmlObject().addAll(path);
            }
        }
        ocb.persist();
        return true;
    }

    /**
     * Searches under MemberName for SearchString and exports the matches as OutlineMemberList XML.
     * UseAliases follows the same exact-TRUE rule as getOutlineMemberList, and the same
     * NullPointerException applies when it is missing.
     */
    public boolean getFindMemberList(CommandEvent ec)
    {
        Object theRes = null;
        ServiceContext serviceContext = ec.getServiceContext();
        String servername = (String) ec.getRawParameter("servername");
        String appname = (String) ec.getRawParameter("appname");
        String dbname = (String) ec.getRawParameter("dbname");
        String MemberName = (String) ec.getRawParameter("MemberName");
        String SearchString = (String) ec.getRawParameter("SearchString");
        String AliasTableName = (String) ec.getRawParameter("AliasTableName");
        String useAliasesStr = (String) ec.getRawParameter("UseAliases");
        boolean useAliases = false;
        if (useAliasesStr.equals("TRUE"))
        {
            useAliases = true;
        }
        try
        {
            ArrayList messages = null;
            List nameList = null;

            EssSession theSession = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession", servername, storeService, serviceContext);
            ViewLogic logic = new ViewLogic();
            PrimitivesHelper.clearErrors(theSession);
            nameList = logic.getFindMemberList(theSession, appname, dbname, MemberName, SearchString, useAliases, AliasTableName);

            // A non-null, non-empty result gets the single Info status. Otherwise the session
            // errors are used, and when there are none the search is reported as an Error status
            // with code 101 and the text "members are not found", not as Info.
            if (nameList != null && (nameList == null || nameList.size() != 0))
            {
                messages = new ArrayList();
                CommandStatus status = new CommandStatus("", "Info", 0);
                messages.add(status);
            }
            else
            {
                messages = (ArrayList) PrimitivesHelper.getErrors(theSession);
                if (messages.size() == 0)
                {
                    messages = new ArrayList();
                    CommandStatus status = new CommandStatus("members are not found", "Error", 101);
                    messages.add(status);
                }
            }
            OutlineMemberList xmlList = new OutlineMemberList();
            theRes = xmlList.exportXml(nameList, messages);
            storeService.set(serviceContext, DefaultScopeType.REQUEST_SCOPE, "theResult", theRes);
            return true;
        }
        catch (Exception e)
        {
            // As in getOutlineMemberList, only the exception message is printed before returning
            // false.
            System.err.println("Unable to get list of function templates " + e.getMessage());
            return false;
        }

    }

    /**
     * Fetches the outline's DefaultSettings through the command box. The ViewLogic call takes only
     * the box, so no server, application or database parameters are read here.
     */
    public boolean getSettings(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            DefaultSettings setting = ((ViewCommandBox) ocb).getViewLogic().getSettings(ocb);
            ocb.postLogicProcessing();
            if (setting != null)
            {
                // A single settings object is added with add, not addAll.
                ocb.getXmlObject().add(setting);
            }
        }
        ocb.persist();
        return true;
    }

    /**
     * Fetches the DefaultAttributeSpecs through the command box, in the same order as getSettings.
     * A null result leaves the XML object unchanged before persist.
     */
    public boolean getAttributeSpecs(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            DefaultAttributeSpecs attrs = ((ViewCommandBox) ocb).getViewLogic().getAttributeSpecs(ocb);
            ocb.postLogicProcessing();
            if (attrs != null)
            {
                ocb.getXmlObject().add(attrs);
            }
        }
        ocb.persist();
        return true;
    }

    /**
     * Command-box counterpart of getDimensions0. It returns Member objects rather than a name
     * list, and it builds no CommandStatus list of its own.
     */
    public boolean getDimensions(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            Member[] dims = ((ViewCommandBox) ocb).getViewLogic().getDimensions(ocb);
            ocb.postLogicProcessing();
            if (dims != null)
            {
                // Each Member in the array becomes its own entry in the XML object.
                ocb.getXmlObject().addAll(dims);
            }
        }
        ocb.persist();
        return true;
    }

    /**
     * Returns the children of parentname in dimensionname as Member objects. Both keys are lower
     * case, unlike the DimensionName and MemberName keys read by getChildren0.
     */
    public boolean getChildren(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            String dimname = ocb.getParameter("dimensionname");
            String parentname = ocb.getParameter("parentname");
            Member[] children = ((ViewCommandBox) ocb).getViewLogic().getChildren(ocb, dimname, parentname);
            ocb.postLogicProcessing();
            if (children != null)
            {
                ocb.getXmlObject().addAll(children);
            }
        }
        ocb.persist();
        return true;
    }

    /**
     * Fetches the Formula of the member named by membername. A single object is added with add
     * when it is non-null.
     */
    public boolean getMemberFormula(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            String membername = ocb.getParameter("membername");
            Formula formula = ((ViewCommandBox) ocb).getViewLogic().getMemberFormula(ocb, membername);
            ocb.postLogicProcessing();
            if (formula != null)
            {
                ocb.getXmlObject().add(formula);
            }
        }
        ocb.persist();
        return true;
    }

    public boolean getMemberFormulaBlock(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            // getParameterAsObject converts the blockmemberrequest parameter into a MemberRequest,
            // and the cast fixes that type. The conversion runs only when the box allows the
            // command, and persist runs either way.
            MemberRequest memberrequest = (MemberRequest) ocb.getParameterAsObject("blockmemberrequest", MemberRequest.class);
            ocb.postLogicProcessing();
        }
        ocb.persist();
        return true;
    }

    /**
     * Fetches the aliases of the member named by membername. Each MemberAlias returned becomes a
     * separate entry in the XML object.
     */
    public boolean getMemberAliases(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            String membername = ocb.getParameter("membername");
            MemberAlias[] aliases = ((ViewCommandBox) ocb).getViewLogic().getMemberAliases(ocb, membername);
            ocb.postLogicProcessing();
            if (aliases != null)
            {
                ocb.getXmlObject().addAll(aliases);
            }
        }
        ocb.persist();
        return true;
    }

    public boolean getMemberAliasesBlock(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            // Converts blockmemberrequest into a MemberRequest in the same way as
            // getMemberFormulaBlock, between the pre and post steps.
            MemberRequest memberrequest = (MemberRequest) ocb.getParameterAsObject("blockmemberrequest", MemberRequest.class);
            ocb.postLogicProcessing();
        }
        ocb.persist();
        return true;

    }

    /**
     * Fetches the attributes of the member named by membername as MemberAttribute objects. Each
     * one is added as a separate entry when the array is non-null.
     */
    public boolean getMemberAttributes(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            String membername = ocb.getParameter("membername");
            MemberAttribute[] attrs = ((ViewCommandBox) ocb).getViewLogic().getMemberAttributes(ocb, membername);
            ocb.postLogicProcessing();
            if (attrs != null)
            {
                ocb.getXmlObject().addAll(attrs);
            }
        }
        ocb.persist();
        return true;
    }

    public boolean getMemberAttributesBlock(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            // The same MemberRequest conversion as in the other block handlers, limited to the
            // case where isOkToGo is true.
            MemberRequest memberrequest = (MemberRequest) ocb.getParameterAsObject("blockmemberrequest", MemberRequest.class);
            ocb.postLogicProcessing();
        }
        ocb.persist();
        return true;

    }

    /**
     * Fetches the UDA strings of the member named by membername. The ViewLogic method is spelled
     * getMemberUDAS, and each string is added as its own entry.
     */
    public boolean getMemberUDAs(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            String membername = ocb.getParameter("membername");
            String[] udas = ((ViewCommandBox) ocb).getViewLogic().getMemberUDAS(ocb, membername);
            ocb.postLogicProcessing();
            if (udas != null)
            {
                ocb.getXmlObject().addAll(udas);
            }
        }
        ocb.persist();
        return true;
    }

    public boolean getMemberUDASBlock(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            // The same blockmemberrequest conversion as in the other block handlers; persist below
            // runs whether or not the box allowed the command.
            MemberRequest memberrequest = (MemberRequest) ocb.getParameterAsObject("blockmemberrequest", MemberRequest.class);
            ocb.postLogicProcessing();
        }
        ocb.persist();
        return true;

    }

    /**
     * Fetches dimension UDA strings through ViewLogic.getDimensionUDAS. The dimension is named by
     * the membername parameter, not by a dimension key.
     */
    public boolean getDimensionUDAs(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            String membername = ocb.getParameter("membername");
            String[] dims = ((ViewCommandBox) ocb).getViewLogic().getDimensionUDAS(ocb, membername);
            ocb.postLogicProcessing();
            if (dims != null)
            {
                ocb.getXmlObject().addAll(dims);
            }
        }
        ocb.persist();
        return true;
    }

    /**
     * Command-box counterpart of getGenerations0. It reads no dimension parameter here, and the
     * untyped Object array from ViewLogic is added entry by entry.
     */
    public boolean getGenerations(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            Object[] dims = ((ViewCommandBox) ocb).getViewLogic().getGenerations(ocb);
            ocb.postLogicProcessing();
            if (dims != null)
            {
                ocb.getXmlObject().addAll(dims);
            }
        }
        ocb.persist();
        return true;

    }

    /**
     * Command-box counterpart of getLevels0. As in getGenerations, the Object array is added as it
     * is when non-null.
     */
    public boolean getLevels(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            Object[] levels = ((ViewCommandBox) ocb).getViewLogic().getLevels(ocb);
            ocb.postLogicProcessing();
            if (levels != null)
            {
                ocb.getXmlObject().addAll(levels);
            }
        }
        ocb.persist();
        return true;

    }

    /**
     * Command-box counterpart of getDTSMembers0. The DTS entries come back as an Object array,
     * each added separately, and persist runs whether or not isOkToGo allowed the call.
     */
    public boolean getDTSMembers(CommandEvent ec)
    {
        CommandBox ocb = new ViewCommandBox(ec, storeService, true);
        if (ocb.isOkToGo())
        {
            ocb.preLogicProcessing();
            Object[] dts = ((ViewCommandBox) ocb).getViewLogic().getDTSMembers(ocb);
            ocb.postLogicProcessing();
            if (dts != null)
            {
                ocb.getXmlObject().addAll(dts);
            }
        }
        ocb.persist();
        return true;
    }
}
