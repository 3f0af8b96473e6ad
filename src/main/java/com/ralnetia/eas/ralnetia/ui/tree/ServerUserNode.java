package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.ralnetia.defs.ExtUserInfo;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.defs.UsrGrpProperties;
import com.ralnetia.eas.ralnetia.defs.event.UserAdapter;
import com.ralnetia.eas.ralnetia.defs.event.UserEvent;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryAdapter;
import com.ralnetia.eas.ralnetia.ui.factory.FactoryEvent;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeModel;
import com.ralnetia.eas.ui.ctree.CTreeRootNode;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.tree.TreeNode;

/**
 * This class extends <code>com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode</code>
 * and is the node type that represents a user.
 *
 * @see     com.ralnetia.eas.ralnetia.ui.tree.RalnetiaTreeNode
 */
public class ServerUserNode extends RalnetiaTreeNode
{
    /**
     * Keys ending in 2 label the toolbar and action items; the plain keys label the context menu
     * items.
     */
    private static final String COPY2_KEY = "ServerUserNodeCopy2";
    private static final String RENAME2_KEY = "ServerUserNodeRename2";
    private static final String DELETE2_KEY = "ServerUserNodeDelete2";
    private static final String EDIT2_KEY = "ServerUserNodeEdit2";
    private static final String PROPAGATE2_KEY = "ServerUserNodePropagate2";

    /**
     * The constant String value for the caption of the new node.
     */
    private static String captionKey = "UnknownKey";

    /**
     * Defines whether this user has gotten his/her own access or not
     */
    private boolean accessRetrieved = false;

    /**
     * This stores the user's access information to the servers
     */
    private short userAccess = (short)0;

    /**
     * The user's authentication type, fetched together with userAccess
     */
    private short authType = (short)0;

    /**
     * Whether the session user may rename or delete this user.
     */
    private boolean hasPrivileges = false;

    /**
     * Set when this node represents the session user.  If set, it renders
     * the user not deletable or renamable.
     */
    private boolean myself = false;

    /**
     * This flag is used to control whether or not the user can copy.  In order
     * to copy the session user must have supervisor privilege or
     * "add user" access.
     */
    private boolean canCopy = false;

    /**
     * This flag is used to control wether or not the user can edit.
     */
    private boolean canEdit = true;

    /**
     * This flag is used to control wether or not the user can propagate.
     */
    private boolean canPropagate = false;


    /**
     * The constructor strings are resource keys, replaced by their labels when the context menu is
     * localized.
     */
    private JMenuItem copy = new JMenuItem("ServerUserNodeCopy");
    private JMenuItem rename = new JMenuItem("ServerUserNodeRename");
    private JMenuItem delete = new JMenuItem("ServerUserNodeDelete");
    private JMenuItem propagate = new JMenuItem("ServerUserNodePropagate");
    private JMenuItem edit = new JMenuItem("ServerUserNodeEdit");

    /**
     * The session user
     */
    private User sessionUser = null;


    /**
     * The UserListener used to update the user name in the tree when the user
     * name is changed.
     */
    private UserAdapter userAdapter = new UserAdapter()
    {
        /**
         * Indicates that the user has been renamed.
         * @param event <code>UserEvent</code> that was fired.
         */
        public void userRenamed(UserEvent event)
        {
            User userTmp = event.getUser();
            // An event for a different User unregisters this listener from that user and is
            // otherwise ignored.
            if (userTmp != getUserObject())
            {
                userTmp.removeUserListener(this);
                return;
            }

            setCaption(userTmp.getName());
            // fire tree node changed
            TreeNode root = getRoot();
            if (root instanceof CTreeRootNode)
            {
                CTreeModel tmodel = ((CTreeRootNode) root).getModel();
                if (tmodel != null)
                {
                    // The model is notified so the tree redraws the new caption.
                    tmodel.nodeChanged(ServerUserNode.this);
                }
            }

            // On rename, replace the label associated with the menu item.
            localizeActionMenuItems();
        }
    };

    /**
     * The factory listener listens to refresh events of users.  When this
     * user is refreshed, its access is marked as stale so that it is
     * retrieved again from the server.
     */
    private FactoryAdapter adapter = new FactoryAdapter()
    {
        public void userRefreshed(FactoryEvent event)
        {
            // The event source is compared by its string form, ignoring case, against this node's
            // user name.
            String  userName = String.valueOf(event.getSource());

            // This cast assumes userObject is a User, which holds whenever init registered the
            // adapter.
            if (userName.equalsIgnoreCase(((User) userObject).getName()))
            {
                // Marking access stale makes the next menu request fetch access from the server
                // again.
                accessRetrieved = false;
            }

        }
    };

    /**
     * The number in each action item is its position; the separators take positions 4 and 6.
     */
    private CMenuItem copyActionItem = new CMenuItem(COPY2_KEY, null,
                                                1, this);
    private AbstractAction copyAction = new CopyUserAction(this, "copyUser");

    private CMenuItem renameActionItem = new CMenuItem(RENAME2_KEY, null,
                                                     2, this);
    private AbstractAction renameAction = new RenameUserAction(this, "renameUser");

    private CMenuItem deleteActionItem = new CMenuItem(DELETE2_KEY, null,
                                                     3, this);
    private AbstractAction deleteAction = new DeleteUserAction(this, "deleteUser");

    private CMenuItem editActionItem = new CMenuItem(EDIT2_KEY, null,
                                                     7,
                                                     this);
    private AbstractAction editAction = new EditUserAction(this, "editUser");

    private CMenuItem propagateActionItem = new CMenuItem(PROPAGATE2_KEY, null,
                                                     5,
                                                     this);
    private AbstractAction propagateAction = new PropagatePasswordAction(this,
                                                                     "propagatePassword");


    /**
     * Default constructor.  Creates new TreeNode object with a null user
     * object and no children.
     */
    public ServerUserNode()
    {
        // With a null user object init registers no listeners.
        super(null, captionKey, false, ImageManager.USER_16);
        init();
    }

    /**
     * Constructor that constructs the node object using the given userobject
     * and displays the text representation of the object.
     * @param userObject The user object as it is to be displayed in the tree.
     */
    public ServerUserNode(Object userObject)
    {
        // userObject must be non-null, since toString is called on it.
        super(userObject, userObject.toString(), false, ImageManager.USER_16);
        init();
    }

    /**
     * Constructor that constructs the node object using the given userobject
     * and displays the given caption.
     * @param userObject The user object of the node.
     * @param caption The text displayed in the tree.
     */
    public ServerUserNode(Object userObject, String caption)
    {
        super(userObject, caption, false, ImageManager.USER_16);
        init();
    }

    private void init()
    {
        // Listeners are registered only for User objects; nodeRemoved and finalize remove them
        // under the same check.
        if (userObject != null && userObject instanceof User)
        {
            ((User) userObject).addUserListener(userAdapter);
            UIFactory.addFactoryListener(adapter);
        }
    }


    /**
     * Helper method
     *
     * Determine the privileges of the current session user and determine if
     * he has add access.
     */
    private void determinePrivilege()
    {
        // Copy and edit rights must be worked out first, because canPropagate reads canCopy.
        determineCopyEditPrivilege();
        determineCanPropgatePassword();
    }

    /**
     * Helper method
     *
     * Determine the privileges of the current session user and determine if
     * he has add access.
     */
    private void determineCopyEditPrivilege()
    {

        if (userObject != null && userObject instanceof User)
        {
            // The session user comes from the server of this node's user.
            sessionUser = ((User) userObject).getServer().getSessionUser();

            if (sessionUser != null)
            {
                // The names are compared ignoring case; a match disables rename and delete for
                // this node.
                if (sessionUser.getName().equalsIgnoreCase(
                                       ((User) userObject).getName()))
                {
                    myself = true;
                }

                UsrGrpProperties sessionProperties = sessionUser.getProperties();
                if (sessionProperties != null)
                {
                    if (sessionProperties.isSupervisor() == true)
                    {
                        // A supervisor may always copy; the access lookup is skipped, so
                        // accessRetrieved stays as it was.
                        canCopy = true;
                        return;
                    }

                    // User access is fetched at most once until accessRetrieved is cleared again.
                    if (accessRetrieved == false)
                    {
                        ExtUserInfo userInfo = UIFactory.getUserAccess(userObject);
                        userAccess = userInfo.getAccess();
                        authType = userInfo.getAuthType();
                       accessRetrieved = true;
                    }

                    // The maximum access is compared to -1, which means all bits are set; & ~0
                    // leaves the value unchanged.
                    short gAccess = sessionProperties.getMaxAccess();

                    // Check maxaccess to see if this user can add a user
                    if ((gAccess & ~0) == -1)
                    {
                        canCopy = true;
                        return;
                    }

                    // A target whose access is all bits set cannot be edited by a session user
                    // whose own access is less than that.
                    if (((userAccess & ~0) == -1) &&
                        ((gAccess & ~0) != -1))
                    {
                        canEdit = false;
                    }

                    if (canEdit == true)
                    {
                        // Copy also needs bit 0x1000 in the session user's maximum access.
                        if ((gAccess & 0x1000) == 0x1000)
                        {
                            canCopy = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Helper method
     *
     * Determine if password can be propagated
     */
    private void determineCanPropgatePassword()
    {
        if (userObject != null && userObject instanceof User)
        {
            if ((User) userObject != null)
            {
                // Access is fetched here only if copy and edit checking has not fetched it
                // already; either way the auth type is kept with it.
                if (accessRetrieved == false)
                {
                    ExtUserInfo userInfo = UIFactory.getUserAccess(userObject);

                    userAccess = userInfo.getAccess();
                    authType = userInfo.getAuthType();
                    accessRetrieved = true;
                }

                // Propagation needs auth type 0 and the copy right.
                canPropagate = ((authType == 0) &&
                             (canCopy == true)) ? true : false;
            }
        }
    }


    /* -------------------- Public methods -------------------- */


    /**
     * Sets if the session user has privileges to do certain actions like
     * delete user, refresh user list, ... etc.
     * @param hasPriv <code>true</code> if he has privilege, <code>false</code>
     *        otherwise.
     */
    public void setHasPrivileges(boolean hasPriv)
    {
        hasPrivileges = hasPriv;
    }


    /**
     * Returns the privileges of the session user.
     *
     * @return A boolean indicates if the session user has privileges or not.
     */
    public boolean getHasPrivileges()
    {
        return hasPrivileges;
    }


    /**
     * Returns the context menu items for this node.  The items are built on
     * the first call; afterwards the privileges of the session user are only
     * determined again when the access is no longer retrieved.
     * @return The array of context menu items for this node.
     */
    public Component[] getContextMenuItems()
    {
        // Later calls refresh only copy, edit and propagate; rename and delete keep the state they
        // were given when the menu was built.
        if ( (contextMenuItems.length != 0) && (accessRetrieved == false) )
        {
            determinePrivilege();

            copy.setEnabled(canCopy);
            edit.setEnabled(canEdit);
            propagate.setEnabled(canPropagate);

            return contextMenuItems;
        }
        else if (contextMenuItems.length == 0)
        {
            // Listeners are added only while the menu is being built, so each action is attached
            // once.
            edit.addActionListener(editAction);
            copy.addActionListener(copyAction);
            rename.addActionListener(renameAction);
            delete.addActionListener(deleteAction);
            propagate.addActionListener(propagateAction);

            contextMenuItems = new Component[]
            {
                copy,
                rename,
                delete,
                new JSeparator(),
                propagate,
                new JSeparator(),
                edit
            };

            determinePrivilege();

            copy.setEnabled(canCopy);
            edit.setEnabled(canEdit);
            propagate.setEnabled(canPropagate);
            // Rename and delete are disabled for the session user's own node and for sessions
            // without privileges.
            rename.setEnabled(!myself && hasPrivileges);
            delete.setEnabled(!myself && hasPrivileges);

            LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                       contextMenuItems);
        }

        // Mark the access as stale so the privileges are determined again
        // the next time the menu is shown
        //
        if (contextMenuItems.length != 0)
        {
            // Access is always marked stale here, so every later call determines privileges again;
            // the branch that follows never runs.
            accessRetrieved = false;

            if (accessRetrieved != false)
            {
                copy.setEnabled(canCopy);
                edit.setEnabled(canEdit);
            }
        }
        else
        {
            copy.setEnabled(canCopy);
            edit.setEnabled(canEdit);
        }

        return contextMenuItems;
    }

    /**
     * Localize all the menu items
     */
    public void localizeActionMenuItems()
    {
        // The texts are reset to their keys so that localizeMenu can look them up again, for
        // example after a rename.
        copyActionItem.setText(COPY2_KEY);
        renameActionItem.setText(RENAME2_KEY);
        deleteActionItem.setText(DELETE2_KEY);
        editActionItem.setText(EDIT2_KEY);
        propagateActionItem.setText(PROPAGATE2_KEY);

        LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(),
                                   actionMenuItems);

        // There are seven flags, one for each action menu item including the two separators, in
        // the same order as those items.
        personalizeMenuItems(actionMenuItems, new boolean [] {true, true, false,
                                                              false, true,
                                                              false, false});
    }


    /**
     * Returns the <code>MenuItem</code>s to be associated with this type of
     * node.
     * @return The array of <code>MenuItem</code> objects to be displayed
     *         for this node type.
     */
    public Component [] getActionMenuItems()
    {
        // Same reason as with context menu items.  See above!
        //
        if ((actionMenuItems.length != 0) && (accessRetrieved == false))
        {
            determinePrivilege();

            copyActionItem.setEnabled(canCopy);
            editActionItem.setEnabled(canEdit);
            propagateActionItem.setEnabled(canPropagate);

            return actionMenuItems;
        }
        else if (actionMenuItems.length == 0)
        {
            editActionItem.addActionListener(editAction);
            copyActionItem.addActionListener(copyAction);
            renameActionItem.addActionListener(renameAction);
            deleteActionItem.addActionListener(deleteAction);
            propagateActionItem.addActionListener(propagateAction);

            actionMenuItems =  new Component[]
            {
                copyActionItem,
                renameActionItem,
                deleteActionItem,
                new CSeparator(4, this),
                propagateActionItem,
                new CSeparator(6, this),
                editActionItem
            };

            determinePrivilege();

            copyActionItem.setEnabled(canCopy);
            editActionItem.setEnabled(canEdit);
            propagateActionItem.setEnabled(canPropagate);
            renameActionItem.setEnabled(!myself && hasPrivileges);
            deleteActionItem.setEnabled(!myself && hasPrivileges);

            localizeActionMenuItems();
        }

        return actionMenuItems;
    }

    /**
     * Method that handles the double click of this treenode.
     */
    public void handleDoubleClick()
    {
        // Privileges are refreshed before the check so a double click follows the current access.
        if (accessRetrieved == false)
        {
            determinePrivilege();
        }

        if (canEdit == true)
        {
            UsrGrpRequestHelper.requestUserProperties(getUserObject(),
                                                      false);
        }
    }

    /**
     * Removes the listeners of this node from the user and the factory
     * before the node is collected.
     */
    protected void finalize() throws Throwable
    {
        // This repeats the cleanup in nodeRemoved in case the node is collected without being
        // removed.
        if ((userObject != null) && (userObject instanceof User))
        {
            ((User)userObject).removeUserListener(userAdapter);
            UIFactory.removeFactoryListener(adapter);
        }

        super.finalize();
    }


    /**
     * Convenient method to remove action listeners for this object
     */
    public void nodeRemoved()
    {
        // The listeners are removed under the same User check that init used to add them.
        if ((userObject != null) && (userObject instanceof User))
        {
            ((User)userObject).removeUserListener(userAdapter);
            UIFactory.removeFactoryListener(adapter);
        }

        super.nodeRemoved();
    }
}
