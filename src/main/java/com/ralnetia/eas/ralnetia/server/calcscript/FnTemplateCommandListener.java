/*
 * Handles a command that asks for function templates. It reads the server name, application name
 * and template type from the event's raw parameters and opens a session only when a server name is
 * given. It then fetches the template categories through FnTemplateLogic and stores an XML
 * document of that list, with one status entry, in request scope under "theResult". It returns
 * false when any exception is caught and true otherwise.
 */
package com.ralnetia.eas.ralnetia.server.calcscript;

import com.ralnetia.eas.ralnetia.server.EssSession;
import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.FnTemplateList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class FnTemplateCommandListener extends AppManCommandListener {
    public FnTemplateCommandListener() {
        // Default constructor
    }

    public boolean getList(CommandEvent event) {
        ServiceContext context = event.getServiceContext();
        String serverName = (String)event.getRawParameter("servername");
        String appName = (String)event.getRawParameter("appname");
        // This is parsed before the try block, so a missing or non-numeric Type leaves this method
        // as an exception rather than as a false return.
        int type = Integer.parseInt((String)event.getRawParameter("Type"));
        ArrayList statusList = new ArrayList();

        try {
            // This stays null when serverName is empty. The primitives then leave the user-defined
            // function and macro categories empty and skip version filtering.
            EssSession ralnetia = null;

            // Logon only if Server is specified
            if (!serverName.equals("")) {
                ralnetia = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                 serverName, storeService, context);
            }

            FnTemplateLogic logic = new FnTemplateLogic();
            List list = logic.getList(ralnetia, appName, type);
            // The condition reduces to the list being non-null and non-empty; any other result is
            // reported with error code 1001.
            if (list != null && (list == null || list.size() != 0)) {
                statusList.add(new CommandStatus("getList", "Info", 0));
            } else {
                statusList.add(new CommandStatus("Not able to get the function template list", "Error", 1001));
            }

            FnTemplateList xml = new FnTemplateList();
            String xmlString = xml.exportXml(list, statusList).toString();
            // Callers read the XML from request scope under this key, not from the boolean return
            // value.
            storeService.set(context, DefaultScopeType.REQUEST_SCOPE, "theResult", xmlString);
        } catch (MessageException me) {
            System.err.println("Caught message exception: " + me.toString());
            return false;
        } catch (Exception e) {
             System.err.println("Unable to get list of function templates " + e.getMessage());
             return false;
        }

        return true;
    }
}
