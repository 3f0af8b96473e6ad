/*
 * Deletes the log of a server or of one application, either its file, its stored records or both,
 * by sending "RalnetiaLogDelete" and reporting the reply in a dialog. A Server item targets the
 * server log, while an Application item adds its own name and uses its owning server.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;

import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;

public class RalnetiaLogLogic {
    public static void deleteLog(Object item, boolean deleteFile, boolean deleteRecords)
    {
        // With neither part requested, no command is sent and no dialog appears.
        if (deleteFile == false && deleteRecords == false)
            return;

        Server server = null;
        Application app = null;

        if (item instanceof Server)
            server = (Server) item;
        else if (item instanceof Application)
        {
            app = (Application) item;
            server = app.getServer();
        }
		else
        {
            JOptionPane.showMessageDialog(
                null, "The selected item (" + item.toString() + ") is not an Ralnetia server or application.",
				"OLAP Console", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
		
        try
        {
            // Send the delete log request
            Properties props = new Properties();
            props.setProperty("servername", server.getName());
            if (app != null)
                props.setProperty("appname", app.getName());
            // Each delete flag is sent only when true, never as "false".
            if (deleteFile)
                props.setProperty("logFileDelete", "true");
            if (deleteRecords)
                props.setProperty("logDbDelete", "true");
            String msg = EssCommandManager.sendCommandGetString("RalnetiaLogDelete", props);

            // Parse the response
            RalnetiaMessageList reply_msgs = new RalnetiaMessageList();
            reply_msgs.importXml(msg);

            // Determine if error or success
            ArrayList alMsgs = reply_msgs.getList();
            // An empty reply ends the call silently, with no success dialog.
            if (alMsgs == null || alMsgs.size() == 0)
                // nothing to report
                return;
            RalnetiaMessage em = (RalnetiaMessage) alMsgs.get(0);
            if ((em.getStatus() == 0)) {
                // report that we successfully deleted the log.
                JOptionPane.showMessageDialog
                	(ConsoleManager.getConsoleInstance().getFrameComponent(), "The Ralnetia log items were deleted successfully.", 
                	"Delete Log", JOptionPane.INFORMATION_MESSAGE);
            }
            else {
                // The failure title joins server and application, for example "srv1:Sample".
                String innerTitle = server.getName();
                if (app != null)
                    innerTitle += ":" + app.getName();
                DisplayMessages.displayMessages(alMsgs, innerTitle, "RalnetiaLogDelete", false);
            }
        } catch (Exception e) {
            // Errors go only to standard error; the user sees no dialog.
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
        }
    }
}
