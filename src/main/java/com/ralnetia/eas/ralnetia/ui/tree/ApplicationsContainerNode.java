/*
 * Tree node that groups a server's applications and keeps its children in step with the server in
 * two ways. It listens for application add and remove events, and on each expansion it reconciles
 * its children against the server's current application list. Both menus are built on first
 * request and cached in the inherited arrays; their commands pass the node's user object to
 * ApplicationRequestHelper, UIFactory or DatabaseStatusFrame. The listener registered in the
 * constructor is removed again in nodeRemoved.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.event.ServerAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ServerEvent;
import com.ralnetia.eas.ralnetia.ui.ApplicationRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.windows.DatabaseStatusFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class ApplicationsContainerNode extends RalnetiaTreeNode
{
  private static String captionKey = "ApplicationsContainer";
  /**
   * Reacts to server events by adding or removing a single child for the application carried in
   * the event, rather than rebuilding the whole child list.
   */
  private ServerAdapter serverAdapter = new ServerAdapter()
  {
    public void serverApplicationAdded(ServerEvent se)
    {
      addApplicationNode(se.getAuxilliary());
    }
    public void serverApplicationRemoved(ServerEvent se)
    {
      removeNodeAndNotify(se.getAuxilliary());
    }
  };
  /**
   * Creates a node with no user object and no server listener, passing false where the other
   * constructor passes true; both refresh commands do nothing here because the user object is not
   * a Server.
   */
  public ApplicationsContainerNode()
  {
    super(null, false, captionKey, ImageManager.APPLICATIONS_16);
  }

  public ApplicationsContainerNode( Object uo )
  {
    // Field initializers run before this constructor body, so serverAdapter is already non-null; a
    // user object that is not a Server gets no listener and therefore no live updates.
    super( uo, true, captionKey, ImageManager.APPLICATIONS_16 );
    if ( uo instanceof Server )
      ((Server)uo).addServerListener( serverAdapter );
  }

  protected void addApplicationNode( Object uo )
  {
    // Events whose payload is not an Application are ignored; accepted ones go through
    // addSortedChild rather than being appended at the end.
    if ( uo instanceof Application )
      addSortedChild( new ApplicationTreeNode( (Application)uo ) );
  }

  public void willExpand()
  {
    Object uo = getUserObject();
    // Runs on every expansion, so the children are checked against the server's current
    // applications each time the node opens; a user object that is not a Server leaves the
    // children untouched.
    if ( uo != null && uo instanceof Server )
      updateChildrenToMatch(((Server)uo).getApplications(), ApplicationTreeNode.class);
  }

  public Component[] getActionMenuItems()
  {
    if (actionMenuItems.length == 0)
    {
      // Built with this node as owner; like the context refresh item, its listener re-checks the
      // user object on each click, so a null or non-Server object causes no refresh.
      final CMenuItem item1 = new CMenuItem("ApplicationsContainerNodeRefresh2", null, 1, this);

      item1.addActionListener(new ActionListener()
          {
            public void actionPerformed( ActionEvent ae )
            {
              Object uo = ApplicationsContainerNode.this.getUserObject();
              if ( uo != null && uo instanceof Server )
                UIFactory.refreshApplications( (Server)uo );
            }
          });

      this.actionMenuItems = new Component[1];
      this.actionMenuItems[0] = (Component) item1;
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), actionMenuItems);
      this.personalizeMenuItems( actionMenuItems, new boolean[]{false} );
    }
    return actionMenuItems;
  }

  public Component[] getContextMenuItems()
  {
    if ( contextMenuItems.length == 0 )
    {
      JMenuItem item1 = new JMenuItem( "ApplicationsContainerNodeProperties" );
      JMenuItem item2 = new JMenuItem( "ApplicationsContainerNodeCreate" );
      JMenuItem item3 = new JMenuItem( "ApplicationsContainerNodeStart" );
      JMenuItem item4 = new JMenuItem( "ApplicationsContainerNodeStop" );
      JMenuItem item5 = new JMenuItem( "ApplicationsContainerNodeDelete" );
      JMenuItem item6 = new JMenuItem( "ApplicationsContainerNodeRefresh" );

      item1.addActionListener( new ActionListener(){
        public void actionPerformed( ActionEvent ae )
        {
          DatabaseStatusFrame.showFrame( getUserObject() );
        }
      });

      item2.addActionListener( new ActionListener(){
        public void actionPerformed( ActionEvent ae )
        {
          ApplicationRequestHelper.requestShowCreateApplicationDialog( getUserObject() );
        }
      });

      item3.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent ae )
        {
          ApplicationRequestHelper.requestStartAllApps( getUserObject() );
        }
      });

      item4.addActionListener( new ActionListener(){
        public void actionPerformed( ActionEvent ae )
        {
          ApplicationRequestHelper.requestStopAllApps( getUserObject() );
        }
      });

      item5.addActionListener( new ActionListener(){
        public void actionPerformed( ActionEvent ae )
        {
          ApplicationRequestHelper.requestShowDeleteAllAppsDialog( getUserObject() );
        }
      });

      item6.addActionListener( new ActionListener(){
        public void actionPerformed( ActionEvent ae )
        {
          Object uo = getUserObject();
          if ( uo != null && uo instanceof Server )
            UIFactory.refreshApplications( (Server)uo );
        }
      });

      // Display order is start, stop, separator, delete, create, separator, refresh, properties;
      // the separators are created per node, and the context menu is localized but not
      // personalized.
      contextMenuItems = new Component[8];
      contextMenuItems[0] = (Component)item3;
      contextMenuItems[1] = (Component)item4;
      contextMenuItems[2] = new JSeparator();
      contextMenuItems[3] = (Component)item5;
      contextMenuItems[4] = (Component)item2;
      contextMenuItems[5] = new JSeparator();
      contextMenuItems[6] = (Component)item6;
      contextMenuItems[7] = (Component)item1;
      LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextMenuItems);
    }
    return contextMenuItems;
  }

  public boolean areChildrenCollated()
  {
    return true;
  }

  /**
   * Undoes the listener registration from the constructor before the inherited removal runs, so
   * server events no longer add or remove children on a node that has left the tree.
   */
  public void nodeRemoved()
  {
    if ( userObject != null && userObject instanceof Server )
      ((Server)userObject).removeServerListener( serverAdapter );
    super.nodeRemoved();
  }
}
