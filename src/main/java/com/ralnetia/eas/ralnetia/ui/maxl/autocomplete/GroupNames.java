/*
 * Matches and lists group names defined on the selected server. isToken takes the single token at
 * i, stores it as groupname when server.getGroup finds it, and returns 1. addOptions quotes the
 * name of each group from server.getGroups. getNotifyObjects tries getObjects first and consults
 * the superclass only if that returns false.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

public class GroupNames extends MaxlCommand
{

    public GroupNames()
    {
    }

    public int isToken(Vector vector, int i, Properties properties)
    {
        // A position past the end, or no selected server, gives 0; the server check happens inside
        // the lookup condition, after the WaitCursor is created.
        if(i < vector.size())
        {
            Server server = getSelectedServer();
            WaitCursor waitcursor = new WaitCursor();
            String groupName = removeQuoteString(vector.get(i).toString());
            if(server != null && server.getGroup(groupName) != null)
            {
                properties.setProperty("groupname", groupName);
                waitcursor.reset();
                return 1;
            } else
            {
                waitcursor.reset();
                return 0;
            }
        } else
        {
            return 0;
        }
    }

    public void addOptions(Vector vector, Properties properties)
    {
        Server server = getSelectedServer();
        // With no selected server, no candidates are added and no WaitCursor is created.
        if(server == null)
        {
            return;
        } else
        {
            WaitCursor waitcursor = new WaitCursor();
            Group agroup[] = server.getGroups();
            for(int i = 0; i < agroup.length; i++)
                vector.add(new MaxlCommand("'" + agroup[i].getName() + "'", isListEmpty(), isOptional()));

            waitcursor.reset();
            return;
        }
    }

    public boolean getNotifyObjects(Vector vector, int i, Properties properties, Vector objects, Server server)
    {
        return getObjects(properties, objects, server, true, false, false) || super.getNotifyObjects(vector, i, properties, objects, server);
    }
}
