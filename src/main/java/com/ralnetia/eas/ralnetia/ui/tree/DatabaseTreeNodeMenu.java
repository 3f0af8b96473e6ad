/*
 * Holds one shared set of database menu components for every DatabaseTreeNode: action items with
 * numbered separators, and a popup menu with Set and Clear submenus. The static block wires each
 * component to an AbstractAction. That action finds the database through the component's owner
 * node and passes it to DatabaseRequestHelper. Because the components are shared, each request for
 * a menu reassigns their owner to the requesting node. Whichever node asked last is the one an
 * action works on, so a menu must be requested before its items are used.
 */
package com.ralnetia.eas.ralnetia.ui.tree;

import com.ralnetia.eas.client.intf.CMenu;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ResourceManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ctree.CTreeNode;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;

public class DatabaseTreeNodeMenu
{
    /**
     * Plain keys name the popup items, and the keys ending in 2 name the action items; both serve
     * as resource keys when the menus are localized.
     */
    private static final String EDIT_KEY = "DatabaseTreeNodeEdit"; //  NOI18N
    private static final String EDIT2_KEY = "DatabaseTreeNodeEdit2"; //  NOI18N
    private static final String COPY_KEY = "DatabaseTreeNodeCopy"; //  NOI18N
    private static final String RENAME_KEY = "DatabaseTreeNodeRename"; //  NOI18N
    private static final String START_KEY = "DatabaseTreeNodeStart"; //  NOI18N
    private static final String START2_KEY = "DatabaseTreeNodeStart2"; //  NOI18N
    private static final String STOP_KEY = "DatabaseTreeNodeStop"; //  NOI18N
    private static final String STOP2_KEY = "DatabaseTreeNodeStop2"; //  NOI18N
    private static final String DELETE_KEY = "DatabaseTreeNodeDelete"; //  NOI18N
    private static final String DELETE2_KEY = "DatabaseTreeNodeDelete2"; //  NOI18N
    private static final String SETCALC_KEY = "DatabaseTreeNodeSetDefaultCalc"; //  NOI18N
    private static final String SETCALC2_KEY = "DatabaseTreeNodeSetDefaultCalc2"; //  NOI18N
    private static final String SETNOTE_KEY = "DatabaseTreeNodeSetDatabaseNote"; //  NOI18N
    private static final String SETNOTE2_KEY = "DatabaseTreeNodeSetDatabaseNote2"; //  NOI18N
    private static final String CLEAR_KEY = "DatabaseTreeNodeClearDatabase"; //  NOI18N
    private static final String CLEAR2_KEY = "DatabaseTreeNodeClearDatabase2"; //  NOI18N
    private static final String CLEARUPPER_KEY = "DatabaseTreeNodeClearDatabaseUpperLevelBlocks"; //  NOI18N
    private static final String CLEARUPPER2_KEY = "DatabaseTreeNodeClearDatabaseUpperLevelBlocks2"; //  NOI18N
    private static final String CLEARNON_KEY = "DatabaseTreeNodeClearDatabaseNonInputBlocks"; //  NOI18N
    private static final String CLEARNON2_KEY = "DatabaseTreeNodeClearDatabaseNonInputBlocks2"; //  NOI18N
    private static final String EXECUTE_KEY = "DatabaseTreeNodeExecute"; //  NOI18N
    private static final String EXECUTE2_KEY = "DatabaseTreeNodeExecute2"; //  NOI18N
    private static final String LOADDATA_KEY = "DatabaseTreeNodeLoadData"; //  NOI18N
    private static final String LOADDATA2_KEY = "DatabaseTreeNodeLoadData2"; //  NOI18N
    private static final String EXPORT_KEY = "DatabaseTreeNodeExport"; //  NOI18N

    private static final String SETMENU_KEY = "Set"; //  NOI18N
    private static final String CLEARMENU_KEY = "Clear"; //  NOI18N

    /**
     * Each action item starts with its key and an integer; the separators in actionObjects carry
     * integers from the same sequence.
     */
    private static CMenuItem startActionItem = new CMenuItem(START2_KEY, null,
                1, null); //  NOI18N

    private static CMenuItem stopActionItem = new CMenuItem(STOP2_KEY, null,
                2, null); //  NOI18N

    private static CMenuItem setDefaultCalcActionItem = new CMenuItem(SETCALC2_KEY, null,
                4, null); //  NOI18N

    private static CMenuItem setNoteActionItem = new CMenuItem(SETNOTE2_KEY, null,
                5, null); //  NOI18N

    private static CMenuItem clearDatabaseActionItem = new CMenuItem(CLEAR2_KEY, null,
                8, null); //  NOI18N

    private static CMenuItem clearUpperActionItem = new CMenuItem(CLEARUPPER2_KEY, null,
                9, null); //  NOI18N

    private static CMenuItem clearNonInputActionItem = new CMenuItem(CLEARNON2_KEY, null,
                10, null); //  NOI18N

    private static CMenuItem deleteActionItem = new CMenuItem(DELETE2_KEY, null,
                12, null); //  NOI18N

    private static CMenuItem editActionItem = new CMenuItem(EDIT2_KEY, null,
                14, null); //  NOI18N

    private static CMenuItem executeActionItem = new CMenuItem(EXECUTE2_KEY, null,
                16, null); //  NOI18N

    private static CMenuItem loadDataActionItem = new CMenuItem(LOADDATA2_KEY, null,
                17, null); //  NOI18N

    /**
     * Both submenus are empty until the static block adds their items.
     */
    private static CMenu setMenuContext = new CMenu(SETMENU_KEY); //  NOI18N
    private static CMenu clearMenuContext = new CMenu(CLEARMENU_KEY); //  NOI18N

    private static CMenuItem editContextItem = new CMenuItem(EDIT_KEY); //  NOI18N

    private static CMenuItem copyContextItem = new CMenuItem(COPY_KEY); //  NOI18N

    private static CMenuItem renameContextItem = new CMenuItem(RENAME_KEY); //  NOI18N

    private static CMenuItem startContextItem = new CMenuItem(START_KEY); //  NOI18N

    private static CMenuItem stopContextItem = new CMenuItem(STOP_KEY); //  NOI18N

    private static CMenuItem deleteContextItem = new CMenuItem(DELETE_KEY); //  NOI18N

    private static CMenuItem executeContextItem = new CMenuItem(EXECUTE_KEY); //  NOI18N

    private static CMenuItem loadDataContextItem = new CMenuItem(LOADDATA_KEY); //  NOI18N

    private static CMenuItem exportContextItem = new CMenuItem(EXPORT_KEY); //  NOI18N

    private static CMenuItem setDefaultCalcContextItem = new CMenuItem(SETCALC_KEY); //  NOI18N

    private static CMenuItem setDatabaseNoteContextItem = new CMenuItem(SETNOTE_KEY); //  NOI18N

    private static CMenuItem clearDatabaseContextItem = new CMenuItem(CLEAR_KEY); //  NOI18N

    private static CMenuItem clearUpperBlocksContextItem = new CMenuItem(CLEARUPPER_KEY); //  NOI18N

    private static CMenuItem clearNonInputBlocksContextItem = new CMenuItem(CLEARNON_KEY); //  NOI18N

    /**
     * A flat list that includes the submenu children, so that owner assignment and localization
     * reach the nested items as well as the top-level ones.
     */
    private static Component [] contextObjects =
    {
        startContextItem,
        stopContextItem,
        setMenuContext,
            setDefaultCalcContextItem,
            setDatabaseNoteContextItem,
        clearMenuContext,
            clearDatabaseContextItem,
            clearUpperBlocksContextItem,
            clearNonInputBlocksContextItem,
        executeContextItem,
        loadDataContextItem,
        exportContextItem,
        copyContextItem,
        renameContextItem,
        deleteContextItem,
        editContextItem
    };

    /**
     * The top-level popup layout returned to every caller; the submenu children are reached
     * through the two CMenu entries. The separators are created once and shared.
     */
    private static Component [] contextItems =
    {
        startContextItem,
        stopContextItem,
        setMenuContext,
        clearMenuContext,
        new JSeparator(),
        executeContextItem,
        loadDataContextItem,
        new JSeparator(),
        exportContextItem,
        new JSeparator(),
        copyContextItem,
        renameContextItem,
        deleteContextItem,
        new JSeparator(),
        editContextItem
    };

    /**
     * Pairs each action component with its key, which getActionMenuItems writes back as the text
     * on every request; separators carry an empty key that is never read.
     */
    private static Object [][] actionObjects =
    {
        {startActionItem, START2_KEY},
        {stopActionItem, STOP2_KEY},
        {new CSeparator(3, null), ""},
        {setDefaultCalcActionItem, SETCALC2_KEY},
        {setNoteActionItem, SETNOTE2_KEY},
        {new CSeparator(7, null), ""},
        {clearDatabaseActionItem, CLEAR2_KEY},
        {clearUpperActionItem, CLEARUPPER2_KEY},
        {clearNonInputActionItem, CLEARNON2_KEY},
        {new CSeparator(11, null), ""},
        {deleteActionItem, DELETE2_KEY},
        {new CSeparator(13, null), ""},
        {editActionItem, EDIT2_KEY},
        {new CSeparator(15, null), ""},
        {executeActionItem, EXECUTE2_KEY},
        {loadDataActionItem, LOADDATA2_KEY}
    };

    /**
     * Flags matched by index to actionObjects and passed, with the returned array, to
     * node.personalizeMenuItems.
     */
    private static boolean [] personalize =
    {
        false,  //startActionItem
        false,  //stopActionItem
        false,  //separator
        true,   //setDefaultCalcActionItem
        true,   //setNoteActionItem
        true,   //separator
        false,  //clearDatabaseActionItem
        true,   //clearUpperActionItem
        true,   //clearNonInputActionItem
        true,   //separator
        false,  //deleteActionItem
        false,  //separator
        false,  //editActionItem
        false,  //separator
        false,  //executeActionItem
        true,   //loadDataActionItem
        false
    };

    /**
     * Gives the owner node's user object, which is the Database for a DatabaseTreeNode. It gives
     * null when the source is not a CMenuItem or its owner is not a CTreeNode, and that null goes
     * straight to the helper.
     */
    private static Object getProperEventSource(ActionEvent e)
    {
        if(e.getSource() instanceof CMenuItem)
        {
            Object object = ((CMenuItem)e.getSource()).getOwner();
            if(object instanceof CTreeNode)
                return(((CTreeNode)object).getUserObject());
        }
        return (null);
    }

    // edit action listener
    private static AbstractAction editAction = new AbstractAction("edit")
    {
        public void actionPerformed(ActionEvent evt)
        {
            // The false and 0 arguments go to requestDatabaseProperties unchanged.
            DatabaseRequestHelper.requestDatabaseProperties(getProperEventSource(evt), false, 0);
        }
    };

    // copy action listener
    private static AbstractAction copyAction = new AbstractAction("copy")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestCopyDatabase(getProperEventSource(evt));
        }
    };

    // rename action listener
    private static AbstractAction renameAction = new AbstractAction("rename")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestShowRenameDatabaseDialog(getProperEventSource(evt));
        }
    };

        // start action listener
    private static AbstractAction startAction = new AbstractAction("start")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestStartDatabase(getProperEventSource(evt));
        }
    };

    // stop action listener
    private static AbstractAction stopAction = new AbstractAction("stop")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestStopDatabase(getProperEventSource(evt));
        }
    };

    // delete action listener
    private static AbstractAction deleteAction = new AbstractAction("delete")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestShowDeleteDatabaseDialog(getProperEventSource(evt));
        }
    };

    // setDefaultCalc action listener
    private static AbstractAction setDefaultCalcAction = new AbstractAction("setDefaultCalc")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestSetDefaultCalc(getProperEventSource(evt));
        }
    };

    // setNote action listener
    private static AbstractAction setNoteAction = new AbstractAction("setNote")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestSetDatabaseNote(getProperEventSource(evt));
        }
    };

    // clear action listener
    private static AbstractAction clearAction = new AbstractAction("clear")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestClearDatabase(getProperEventSource(evt));
        }
    };

    // clearUpper action listener
    private static AbstractAction clearUpperAction = new AbstractAction("clearUpper")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestClearUpperBlocks(getProperEventSource(evt));
        }
    };

    // clearNonInput action listener
    private static AbstractAction clearNonInputAction = new AbstractAction("clearNonInput")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestClearNonInputBlocks(getProperEventSource(evt));
        }
    };

    // execute action listener
    private static AbstractAction executeAction = new AbstractAction("execute")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestExecute(getProperEventSource(evt));
        }
    };

    // loadData action listener
    private static AbstractAction loadDataAction = new AbstractAction("loadData")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestLoadData(getProperEventSource(evt));
        }
    };

    // export action listener
    private static AbstractAction exportAction = new AbstractAction("export")
    {
        public void actionPerformed(ActionEvent evt)
        {
            DatabaseRequestHelper.requestExport(getProperEventSource(evt));
        }
    };

    /**
     * static block. set up the actions
     */
    static
    {
        // add the actions to the menu items
        editActionItem.addActionListener(editAction);
        // Each action item gets the same AbstractAction as its popup counterpart, so both menus
        // send the same request for a given operation.
        startActionItem.addActionListener(startAction);
        stopActionItem.addActionListener(stopAction);
        deleteActionItem.addActionListener(deleteAction);
        setDefaultCalcActionItem.addActionListener(setDefaultCalcAction);
        setNoteActionItem.addActionListener(setNoteAction);
        clearDatabaseActionItem.addActionListener(clearAction);
        clearUpperActionItem.addActionListener(clearUpperAction);
        clearNonInputActionItem.addActionListener(clearNonInputAction);
        executeActionItem.addActionListener(executeAction);
        loadDataActionItem.addActionListener(loadDataAction);

        //  Build the "Set" and "Clear" context menu items
        setMenuContext.add(setDefaultCalcContextItem);
        // The Set and Clear children get their listeners below, like the top-level popup items.
        setMenuContext.add(setDatabaseNoteContextItem);

        clearMenuContext.add(clearDatabaseContextItem);
        clearMenuContext.add(clearUpperBlocksContextItem);
        clearMenuContext.add(clearNonInputBlocksContextItem);

        clearNonInputBlocksContextItem.addActionListener(clearNonInputAction);
        clearUpperBlocksContextItem.addActionListener(clearUpperAction);
        clearDatabaseContextItem.addActionListener(clearAction);
        setDatabaseNoteContextItem.addActionListener(setNoteAction);
        setDefaultCalcContextItem.addActionListener(setDefaultCalcAction);

        // add action listeners to context menu items
        editContextItem.addActionListener(editAction);
        // Copy, rename and export exist only in the popup menu and have no action item.
        copyContextItem.addActionListener(copyAction);
        renameContextItem.addActionListener(renameAction);
        startContextItem.addActionListener(startAction);
        stopContextItem.addActionListener(stopAction);
        deleteContextItem.addActionListener(deleteAction);
        executeContextItem.addActionListener(executeAction);
        loadDataContextItem.addActionListener(loadDataAction);
        exportContextItem.addActionListener(exportAction);

        // The popup menu is localized once when the class loads; contextItems shares these
        // objects, so it stays localized. The action items are localized again on every request
        // instead.
        LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), contextObjects);
    }

    /**
     * private constructor
     */
    private DatabaseTreeNodeMenu()
    {
    }

    /**
     * Get the action menu items.
     *
     * @return Component[]
     */
    static Component [] getActionMenuItems(DatabaseTreeNode node)
    {
        // A new array on each call, but it holds the same shared components, so earlier callers
        // see the new owner and text too.
        Component [] returnObjects = new Component[actionObjects.length];
        for (int i = 0; i < actionObjects.length; i++)
        {
            // Items get this node as owner and their text reset to the key, so the localizer is
            // handed the key rather than text from an earlier call. Separators get the owner only.
            if (actionObjects[i][0] instanceof CMenuItem)
            {
                ((CMenuItem)(actionObjects[i][0])).setOwner(node);
                ((CMenuItem)(actionObjects[i][0])).setText((String)(actionObjects[i][1]));
            }
            else if (actionObjects[i][0] instanceof CSeparator)
            {
                ((CSeparator)(actionObjects[i][0])).setOwner(node);
            }
            // Every entry is stored whatever its type, so the result keeps the same order and
            // length as actionObjects.
            returnObjects[i] = (Component)actionObjects[i][0];
        }
        // Localizing before personalizing means personalizeMenuItems sees the final texts, with
        // the flags matched by index.
        LocalizeUtils.localizeMenu(ResourceManager.getResourceBundle(), returnObjects);
        node.personalizeMenuItems(returnObjects, personalize);
        return returnObjects;
    }

    /**
     * Get the context menu items.
     *
     * @return Component[]
     */
    static Component [] getContextMenuItems(DatabaseTreeNode node)
    {
        // Only the owners change here; texts were set at class load. The same contextItems array
        // is returned to every caller.
        for (int i = 0; i < contextObjects.length; i++)
        {
            if (contextObjects[i] instanceof CMenuItem)
            {
                ((CMenuItem)contextObjects[i]).setOwner(node);
            }
        }
        return contextItems;
    }

    /**
     * Update the display for a particular menu.
     *
     * @param node
     */
    static void renameActionMenuItems(DatabaseTreeNode node)
    {
        // if the current menu setup is referred this node, update it
        if (startActionItem.getOwner() == node)
        {
            // startActionItem stands for the whole action set, since getActionMenuItems gives
            // every item the same owner in one pass. Example: if node A requested the menu last
            // and node B is renamed, the owner is A, not B, so nothing is rebuilt.
            getActionMenuItems(node);
        }
    }
}
