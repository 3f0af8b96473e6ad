/*
 * Hosts tree views in tabs, each tab being a JScrollPane that wraps one component, usually a
 * CTree. Tab 0 is treated as the default view and later tabs as custom views. Nodes dragged in
 * with a CTreeDataFlavor are cloned either into the custom view whose tab header is under the drop
 * point or into a newly created custom view. A popup on the selected tab offers remove, remove
 * all, rename and arrange. Custom views are written to and read back from ConsoleManager storage
 * as XML produced by CustomTreeList.
 */
package com.ralnetia.eas.ui.ctree;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.ctree.xml.CustomTreeList;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.tree.TreeModel;

/**
 * Acts as its own drop target listener and mouse listener, so the drag callbacks and the popup
 * handling below all run against the pane's own tabs.
 */
public class CTreeTabbedPane extends JTabbedPane implements DropTargetListener, MouseListener
{
    /**
     * Message keys resolved in the package's CTreePackage resource bundle when errors or
     * confirmations are shown.
     */
    private static final String MSG_ERROR_SAVEVIEWS         = "SaveViewsError";
    private static final String MSG_ERROR_RESTOREVIEWS      = "RestoreViewsError";
    private static final String MSG_TITLE_REMOVEVIEW        = "CustomViewConfirmRemoveTitle";
    private static final String MSG_MSG_REMOVEVIEW          = "CustomViewConfirmRemoveMessage";
    private static final String MSG_TITLE_REMOVEALLVIEWS    = "CustomViewConfirmRemoveAllTitle";
    private static final String MSG_MSG_REMOVEALLVIEWS      = "CustomViewConfirmRemoveAllMessage";

    /**
     * Storage key under which the exported custom view XML is stored and retrieved through the
     * console instance.
     */
    private static final String CUSTOM_VIEWS_KEY            = "CustomViews.xml";

    private boolean singleCustomView = false;
    private boolean customViewsSupported = true;

    private Component defaultView = null;
    /**
     * Suffix for generated captions; it only grows, so removing a view does not free its number
     * for reuse.
     */
    private int counter = 0;
    /**
     * Tab most recently selected by hovering during a drag, or -1; it lets dragOver skip selecting
     * that tab again on every event.
     */
    private int savedDragIndex = -1;

    public CTreeTabbedPane()
    {
        super();
        // Registers an active drop target that accepts copy or move, with this pane receiving
        // every drag and drop callback.
        setDropTarget(new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, this, true));
        addMouseListener(this);
    }

    public boolean getSingleCustomView()
    {
        return singleCustomView;
    }

    public void setSingleCustomView(boolean single)
    {
        singleCustomView = single;
    }

    public boolean getCustomViewsSupported()
    {
        return customViewsSupported;
    }

    public void setCustomViewsSupported(boolean supported)
    {
        customViewsSupported = supported;
    }

    private String createCustomCaption()
    {
        // The prefix comes from the CTreeCustomViewPrefix key of the package's CTreePackage bundle
        // for the default locale.
        ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources.CTreePackage", Locale.getDefault());
        String prefix = "MyView";

        if (resources != null)
            prefix = resources.getString("CTreeCustomViewPrefix");

        String
            caption = null;

        // Bumps the counter until no tab has the candidate title; with prefix MyView, counter 0
        // and an existing tab MyView1, it tries MyView1, then returns MyView2 and leaves counter
        // at 2.
        do
        {
            counter += 1;
            caption = prefix + counter;
        }
        while (getView(caption) != null);

        return caption;
    }

    /**
     * Resolves a tab index to its title so drops that land on a tab header reuse the caption-based
     * lookup.
     */
    private boolean addToCustomView(CTreeNode node, int index)
    {
        return addToCustomView(node, getTitleAt(index));
    }

    /**
     * Appends a clone of the node as the last child of the named view's root. It returns false
     * when no tab has that caption, or when the view is not a custom CTree, its model is not a
     * CTreeModel, or its root is not a CTreeNode.
     */
    public boolean addToCustomView(CTreeNode node, String caption)
    {
        Component
            component = getView(caption);

        if ((component == null) || (!(component instanceof CTree)))
            return false;

        else if (!((CTree)component).getCustomView())
            return false;

        TreeModel
            temp = ((CTree)component).getModel();

        if (!(temp instanceof CTreeModel))
            return false;

        CTreeModel
            model = (CTreeModel)temp;

        Object
            root = model.getRoot();

        if (!(root instanceof CTreeNode))
            return false;

        CTreeNode
            parent = (CTreeNode)root;

        // A clone is added rather than the node itself, so the dragged node object is not
        // reparented into this view.
        CTreeNode
            child = (CTreeNode)node.clone();

        parent.add(child);
        int[]
            indices = new int[1];
        // The position is read back after the add so the model can tell its listeners exactly
        // which child index was inserted; -1 ends the call with false.
        indices[0] = model.getIndexOfChild(parent, child);

        if (indices[0] == -1)
            return false;

        // notify listeners that something has changed
        model.nodesWereInserted(parent, indices);
        return true;
    }

    /**
     * Builds a tree whose hidden root is a CTreeCustomViewRootNode carrying the caption,
     * optionally seeded with a clone of the node, and marks it as custom so later drops may add to
     * it.
     */
    private CTree createCustomTree(CTreeNode node, String caption)
    {
        CTree tree = new CTree();

        CTreeModel model = new CTreeModel();

        CTreeNode root = new CTreeCustomViewRootNode(null, caption);

        model.setRoot(root);
        // The root only holds the caption, so it is hidden and the added nodes show as the top
        // level of the view.
        tree.setRootVisible(false);

        if (node != null)
            root.add((CTreeNode)node.clone());

        tree.setModel(model);
        tree.setCustomView(true);
        return tree;
    }

    /**
     * Takes the caption as given, with no duplicate check, unlike the overloads below, which
     * generate a caption that is free.
     */
    public CTree createCustomView(String caption, boolean setAsActive)
    {
        JScrollPane pane = new JScrollPane();
        CTree tree = createCustomTree(null, caption);
        add(pane, caption);
        pane.getViewport().add(tree, null);

        if (setAsActive)
            setSelectedComponent(pane);

        return tree;
    }

    /**
     * Wraps any component under a generated caption; only a CTree is flagged as custom, so
     * addToCustomView refuses other components.
     */
    public String createCustomView(Component view, boolean setAsActive)
    {
        JScrollPane pane = new JScrollPane();
        String caption = createCustomCaption();
        add(pane, caption);
        pane.getViewport().add(view, null);

        if (view instanceof CTree)
            ((CTree)view).setCustomView(true);

        if (setAsActive)
            setSelectedComponent(pane);

        return caption;
    }

    /**
     * Used by drop when the pointer is not over any tab header: it creates a generated caption and
     * a new tree holding a clone of the node.
     */
    public String createCustomView(CTreeNode node, boolean setAsActive)
    {
        JScrollPane pane = new JScrollPane();
        String caption = createCustomCaption();
        CTree tree = createCustomTree(node, caption);
        add(pane, caption);
        pane.getViewport().add(tree, null);

        if (setAsActive)
            setSelectedComponent(pane);

        return caption;
    }

    /**
     * Skips tab 0 as the default view; tabs [Default, MyView1, MyView2] give {MyView1, MyView2}.
     * With no tabs at all the size is -1 and the allocation throws NegativeArraySizeException.
     */
    public String[] getCustomViews()
    {
        String[] views = new String[getTabCount() - 1];

        for (int i = 0; i < views.length; i++)
            views[i] = getTitleAt(i + 1);

        return views;
    }

    /**
     * Other methods treat index 0 as the default view, so this is expected to add the first tab;
     * the tree is marked non-custom so drops cannot add to it.
     */
    public void createDefaultView(Component view, String caption)
    {
        JScrollPane pane = new JScrollPane();
        add(pane, caption);
        pane.getViewport().add(view, null);

        if (view instanceof CTree)
            ((CTree)view).setCustomView(false);
    }

    /**
     * indexOfTab finds the first tab with that title; an unknown caption leaves the pane
     * unchanged.
     */
    public void removeCustomView(String caption)
    {
        int
            index = this.indexOfTab(caption);

        if (index != -1)
            remove(getComponentAt(index));
    }

    /**
     * Matches by identity of the viewport's child, scanning from the last tab backward, and
     * removes only the first match found.
     */
    public void removeCustomView(Component view)
    {
        int
            last = getTabCount() - 1;

        for (int i = last; i >= 0; i--)
        {
            Component
                component = this.getComponentAt(i);

            if (!(component instanceof JScrollPane))
                continue;

            else if (((JScrollPane)component).getViewport().getComponent(0) == view)
            {
                remove(component);
                return;
            }
        }
    }

    /**
     * Returns the viewport's first child for the titled tab, or null when no tab matches or the
     * tab is not a JScrollPane; the viewport must hold a child, or getComponent(0) throws.
     */
    public Component getView(String caption)
    {
        int
            index = this.indexOfTab(caption);

        if (index != -1)
        {
            Component
                pane = getComponentAt(index);

            if (pane instanceof JScrollPane)
                return ((JScrollPane)pane).getViewport().getComponent(0);
        }

        return null;
    }

    /**
     * Hit-tests tab header rectangles, not the content area, so a point over a tree's body yields
     * -1.
     */
    private int getComponentIndexForPoint(Point point)
    {
        Component[] components = this.getComponents();
        if (components != null)
        {
            for (int i = 0; i < components.length; i++)
            {
                Rectangle bounds = getBoundsAt(i);
                if ((bounds != null) && (bounds.contains(point)))
                    return i;
            }
            return -1;
        }
        else
            return -1;
    }

    /**
     * Both the action and the flavor must match: a source offering only ACTION_LINK fails, as does
     * one offering copy with no CTreeDataFlavor among its flavors.
     */
    private boolean isGoodDropEvent(int actions, DataFlavor[] flavors)
    {
        if ((actions & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) == 0)
            return false;

        else
        {
            for (int i = 0; i < flavors.length; i++)
            {
                if (flavors[i] instanceof CTreeDataFlavor)
                    return true;
            }

            return false;
        }
    }

    public void dragEnter(DropTargetDragEvent dtde)
    {
        if (!isGoodDropEvent(dtde.getSourceActions(), dtde.getCurrentDataFlavors()))
            dtde.rejectDrag();

        else
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    /**
     * Hovering over a tab header selects that tab so the user sees the target view; the default
     * tab is refused and every other point is accepted.
     */
    public void dragOver(DropTargetDragEvent dtde)
    {
        if (!isGoodDropEvent(dtde.getSourceActions(), dtde.getCurrentDataFlavors()))
        {
            dtde.rejectDrag();
            return;
        }

        Point location = dtde.getLocation();
        Component[] components = this.getComponents();
        if (components != null)
        {
            for(int i = 0; i < components.length ; i++)
            {
                Rectangle bounds = getBoundsAt(i);
                if ((bounds != null) && (bounds.contains(location)))
                {
                    if(i != savedDragIndex)
                    {
                        // After setSelectedIndex the bounds are checked again, and the tab now
                        // under the pointer is remembered, so the next event over it does not
                        // trigger another selection.
                        savedDragIndex = -1;

                        if (getSelectedIndex() != i)
                        {
                            setSelectedIndex(i);
                            Component[] tabs = this.getComponents();

                            for (int j = 0; j < tabs.length; j++)
                            {
                                if (getBoundsAt(j).contains(location))
                                {
                                    savedDragIndex = j;
                                }
                            }
                        }
                    }

                    // Tab 0 holds the default view, which addToCustomView would refuse, so the
                    // drag is rejected while hovering over it.
                    if (i == 0)
                    {
                        dtde.rejectDrag();
                        return;
                    }

                    // found it, can stop
                    break;
                }
            }
        }

        // Reached for custom tab headers and for points outside every header; a drop at such a
        // point creates a new view.
        dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
    }

    public void dropActionChanged(DropTargetDragEvent dtde)
    {
    }

    public void dragExit(DropTargetEvent dte)
    {
    }

    public void drop(DropTargetDropEvent dtde)
    {
        DataFlavor[]
            flavors = dtde.getTransferable().getTransferDataFlavors();

        Object data = null;

        // Unsuitable drops are rejected and reported as failed before any data is read.
        if (!isGoodDropEvent(dtde.getSourceActions(), dtde.getCurrentDataFlavors()))
        {
            dtde.rejectDrop();
            dtde.dropComplete(false);
            return;
        }
        else
        {
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            // -1 means the drop was not on a header, so a new, unselected custom view is created;
            // otherwise the node is added to the tab at that index.
            int target = getComponentIndexForPoint(dtde.getLocation());
            DataFlavor flavor = null;

            for (int i = 0; i < flavors.length; i++)
            {
                if (flavors[i] instanceof CTreeDataFlavor)
                {
                    flavor = (CTreeDataFlavor)flavors[i];
                    break;
                }
            }

            if (flavor != null)
            {
                try
                {
                    // Transfer errors are only printed, and the drop is still reported as complete
                    // below.
                    data = dtde.getTransferable().getTransferData(flavor);

                    if (data instanceof CTreeNode)
                    {
                        CTreeNode node = (CTreeNode)data;

                        if (target == -1)
                            this.createCustomView(node, false);
                        else
                            this.addToCustomView(node, target);
                    }
                }
                catch (UnsupportedFlavorException ufe)
                {
                    ufe.printStackTrace(System.err);
                }
                catch (IOException ioe)
                {
                    ioe.printStackTrace(System.err);
                }
            }
        }

        // Reports success after every accepted drop, whether or not a node was actually added.
        dtde.dropComplete(true);
    }

    /**
     * Serializes all views through CustomTreeList and stores the XML; a false result from
     * storeData shows the SaveViewsError message, and exceptions from export or storage are
     * swallowed.
     */
    public void saveCustomViews()
    {
        CustomTreeList ctl = new CustomTreeList(this);

        try
        {
            boolean result = ConsoleManager.getConsoleInstance().storeData(CUSTOM_VIEWS_KEY, ctl.exportAsXML());

            if (!result)
            {
                // display a message
                ResourceBundle standard = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources.CTreePackage", Locale.getDefault());
                StandardMessages.showComplexMessage(standard, null, new String[] {MSG_ERROR_SAVEVIEWS}, new boolean[] {true, false}, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * When retrieveData fills the buffer and returns true, the XML is handed to CustomTreeList for
     * import into this pane; a false result or an import exception leaves the pane as it is.
     */
    public void restoreCustomViews()
    {
        StringBuffer xml = new StringBuffer();
        boolean result;
        result = ConsoleManager.getConsoleInstance().retrieveData(CUSTOM_VIEWS_KEY, xml);

        if (!result)
        {
            xml = null;
        }

        else
        {
            CustomTreeList ctl = new CustomTreeList(this);

            try
            {
                ctl.importAsXml(xml.toString());
            }
            catch (Exception e)
            {
            }
        }
    }

    private boolean checkPopup(MouseEvent event)
    {
        if (event.isPopupTrigger())
        {
            // The menu acts on the currently selected tab, not on the tab under the mouse.
            int
                index = this.getSelectedIndex();

            if (index == -1)
                return false;

            String
                title = this.getTitleAt(index);

            JMenuItem remove = null;
            JMenuItem removeAll = null;
            JMenuItem rename = null;
            JMenuItem arrange = null;

            // Items carry resource keys as text until localizeMenu is applied to them below.
            remove = new JMenuItem("CTreeTabbedPaneRemove");
            removeAll = new JMenuItem("CTreeTabbedPaneRemoveAll");
            rename = new JMenuItem("CTreeTabbedPaneRename");
            arrange = new JMenuItem("CTreeTabbedPaneArrangeNodes");

            remove.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    int index = getSelectedIndex();

                    // Index 0 is skipped so the default view is never removed or renamed from the
                    // menu.
                    if (index > 0)
                        confirmRemoveTabAt(index);
                }
            });

            removeAll.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    confirmRemoveAllTabs();
                }
            });

            rename.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    int index = getSelectedIndex();

                    if (index > 0)
                        renameTabAt(index);
                }
            });

            arrange.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    ArrangeViewDialog.showDialog(CTreeTabbedPane.this);
                }
            });

            String[]
                views = getCustomViews();

            JPopupMenu
                pMenu = new JPopupMenu();

            JMenuItem
                items[] = new JMenuItem[4];

            items[0] = remove;
            items[1] = removeAll;
            items[2] = rename;
            items[3] = arrange;

            // Remove, rename and arrange are offered only for custom tabs.
            if (index != 0)
            {
                pMenu.add(items[0]);
                pMenu.add(items[2]);
                pMenu.add(items[3]);

                Component
                    custom = getView(title);

                if (custom instanceof CTree)
                {
                    TreeModel
                        model = ((CTree)custom).getModel();

                    // Arranging needs more than one top-level node; a view with a single node gets
                    // a disabled item.
                    items[3].setEnabled(model.getChildCount(model.getRoot()) > 1);
                }
            }

            // The separator appears only when per-tab items and the remove-all item are both
            // present.
            if ((index != 0) && (views.length != 0))
                pMenu.add(new JSeparator());

            if (views.length != 0)
                pMenu.add(items[1]);

            ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources.CTreePackage", Locale.getDefault());
            LocalizeUtils.localizeMenu(resources, items);

            // Selecting tab 0 with no custom views yields an empty menu, so nothing is shown and
            // false is returned.
            if (pMenu.getComponentCount() != 0)
            {
                if (index != 0)
                {
                    // The quoted title is appended after localization so it is not looked up as a
                    // key.
                    items[0].setText(items[0].getText() + " \"" + title + "\"");
                    items[2].setText(items[2].getText() + " \"" + title + "\"");
                    items[3].setText(items[3].getText() + " \"" + title + "\"");
                }

                pMenu.show(this, event.getX(), event.getY());
                return true;
            }
        }

        return false;
    }

    /**
     * The same check runs on click, press and release because isPopupTrigger may be true on any of
     * them depending on the platform.
     */
    public void mouseClicked(MouseEvent e)
    {
        checkPopup(e);
    }

    public void mousePressed(MouseEvent e)
    {
        checkPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        checkPopup(e);
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    private void renameTabAt(int index)
    {
        RenameViewDialog.showDialog(this, index);
    }

    /**
     * Unwraps the tab's scroll pane; returns null when the tab is not a scroll pane or does not
     * wrap a CTree.
     */
    private CTree getTreeAt(int index)
    {
        CTree
            tree = null;

        Component
            component = getComponentAt(index);

        if (component instanceof JScrollPane)
        {
            component = ((JScrollPane)component).getViewport().getComponent(0);

            if (component instanceof CTree)
                tree = (CTree)component;
        }

        return tree;
    }

    /**
     * For each CTreeNode with a non-null user object, every tab's tree, the default view included,
     * removes its nodes for that object.
     */
    public void removeNodesFromAllViews(final Object[] nodes)
    {
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] instanceof CTreeNode)
            {
                Object
                    data = ((CTreeNode)nodes[i]).getUserObject();

                if (data != null)
                {
                    // Component count is used as the tab count, since each tab contributes one
                    // scroll pane.
                    int
                        numTabs = getComponentCount();

                    for (int j = 0; j < numTabs; j++)
                    {
                        CTree
                            tree = getTreeAt(j);

                        if (tree != null)
                            tree.removeNodesFor(data);
                    }
                }
            }
        }
    }

    /**
     * Same sweep as above, but each tree removes only the children of nodes for the user object.
     */
    public void removeChildNodesFromAllViews(final Object treeNode)
    {
        if (treeNode instanceof CTreeNode)
        {
            Object
                data = ((CTreeNode)treeNode).getUserObject();

            if (data != null)
            {
                int
                    numTabs = getComponentCount();

                for (int i = 0; i < numTabs; i++)
                {
                    CTree
                        tree = getTreeAt(i);

                    if (tree != null)
                        tree.removeChildNodesFor(data);
                }
            }
        }
    }


    /**
     * Keeps the custom root's caption equal to the tab title after a rename; tabs without a CTree
     * or custom root only change their title.
     */
    public void setTitleAt(int index, String title)
    {
        super.setTitleAt(index, title);
        CTree
            tree = getTreeAt(index);

        if (tree != null)
        {
            TreeModel
                model = tree.getModel();
            Object
                root = model.getRoot();
            if (root instanceof CTreeCustomViewRootNode)
                ((CTreeCustomViewRootNode)root).setCaption(title);
        }
    }

    /**
     * Only Yes in the confirm dialog removes the tab.
     */
    private void confirmRemoveTabAt(int index)
    {
        // The selected tab's title is passed as the argument for the confirmation message.
        ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources.CTreePackage", Locale.getDefault());
        int
            result = StandardMessages.showConfirmDelete(resources, MSG_TITLE_REMOVEVIEW, MSG_MSG_REMOVEVIEW, new String[] {this.getTitleAt(index)},
                                                         JOptionPane.YES_NO_OPTION);

        if (result != JOptionPane.YES_OPTION)
            return;

        this.removeTabAt(index);
    }

    /**
     * Lists the custom tab titles from the last index down, one per line, then removes tabs from
     * the end so lower indices stay valid; with three tabs it removes 2, then 1, and keeps 0.
     */
    private void confirmRemoveAllTabs()
    {
        int
            count = getTabCount();

        StringBuffer
            message = new StringBuffer();

        for (int i = count - 1; i > 0; --i)
        {
            message.append(getTitleAt(i));
            message.append("\n");
        }

        ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources.CTreePackage", Locale.getDefault());

        int
            result = StandardMessages.showConfirmDelete(resources, MSG_TITLE_REMOVEALLVIEWS, MSG_MSG_REMOVEALLVIEWS, new String[] {message.toString()},
                                                         JOptionPane.YES_NO_OPTION);

        if (result != JOptionPane.YES_OPTION)
            return;

        for (int i = count - 1; i > 0; --i)
            removeTabAt(i);
    }
}
