package com.ralnetia.eas.ralnetia.ui.controls;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryAdapter;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryEvent;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A ComboBox listing Ralnetia Server names.
 */
public class ServerComboBox extends JComboBox {

FactoryAdapter adapter = null;

/**
 * Creates a ComboBox listing the available Ralnetia Servers.
 */
public ServerComboBox() {
    // insert list of servers into list
    Server[] servers = UIFactory.getServers();
    // -1 means no connected server has been found yet.
    int selectIndex = -1;

    for (int i = 0; i < servers.length; i++)  {
        Server server     = servers[i];
        addItem(server);

        // Keeps the first connected server only; later connected servers do not replace it.
        if (selectIndex == -1) {
            // first connected server
            if (server.isConnected())
                selectIndex = i;
        }
    }
    // Falls back to index 0 when no server is connected; an empty list selects nothing.
    if (getItemCount() != 0)
        // Valid items exist, select item as per above preference
        setSelectedIndex(Math.max(selectIndex, 0));
}

/**
 * View notifies combo boxes of servers being added and removed
 */
public void addListener()
{
    // Notifications arrive only after addListener is called, and removeListener must be called
    // later to detach the adapter from UIFactory.
    adapter = new FactoryAdapter()
    {
        public void serverAdded(FactoryEvent e)
        {
            // append to list of items
            addItem(e.getSource());
        }

        public void serverRemoved(FactoryEvent e)
        {
            // get rid of this server's entry
            String serverName = e.getSource().toString();
            Object currSelection =  getSelectedItem();
            // Scans backwards and stops at the first case-insensitive name match, so only one
            // entry is removed.
            for (int i = getItemCount()-1; i >= 0; i--)
            {
                Object application   = getItemAt(i);

                if (serverName.equalsIgnoreCase(application.toString()))
                {
                    // it's ok to use model (vs. server list model)
                    // since server name is global
                    ((DefaultComboBoxModel)getModel()).removeElementAt(i);

                    // de-select when the removed server was the selected one
                    if (currSelection != null && currSelection.toString().equalsIgnoreCase(application.toString()))
                    {
                        setSelectedIndex(-1);
                    }

                    break; // found index, we're done
                }
            }
        }
    };
    UIFactory.addFactoryListener(adapter);
}


/**
 * remove server added/deleted listener
 */
public void removeListener()
{
    if (adapter != null)
    {
        UIFactory.removeFactoryListener(adapter);
        adapter = null;
    }
}

/**
 * Dispose this object.
 */
public void dispose() {
    // remove server added/deleted listener
    removeListener();
}

/**
 * Kills the  listener
 */
protected void finalize() throws Throwable
{
    super.finalize();

    // kill listener
    adapter = null;
}

/**
 * Selects a specified item. Can either be an object (e.g. from
 * a combo list) or a String (e.g. for a pre-built item).
 */
public void setSelectedServer(Object server)
{
  // A String is matched to an item by case-insensitive name; an unknown name leaves the selection
  // as it is.
  if (server instanceof String)
  {
    int index = getServerIndex(server.toString());
    if (index >= 0) {
      super.setSelectedIndex(index);  //index is verify and checked to be >=0
    }
  } else {
    super.setSelectedItem( server);
  }
}

/**
 * Returns the index for the specifed String server name
 */
public int getServerIndex(String serverName)
{
  // Scans from the end, so with duplicate names the last match is returned.
  for (int i = getItemCount() - 1; i >= 0; i--) {
    Object item = getItemAt(i);
    if (item.toString().equalsIgnoreCase(serverName))
    {
      return i;
    }
  }
  return -1;
}


/**
 * Returns the selected server object.
 */
public Server getServer() {
    // Throws ClassCastException if an edited non-Server value is selected.
    return (Server)getSelectedItem();
}

} // end class
