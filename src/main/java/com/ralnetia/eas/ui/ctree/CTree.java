/*
 * Extends JTree into the console's navigation tree, where CTreeNode objects supply their own
 * menus, double-click handling, drag data, drop handling and rendering. Mouse presses select the
 * row under the cursor, and popup triggers build a context menu from the node's own items, plugin
 * items found by reflection and custom-view entries that go through the enclosing CTreeTabbedPane.
 * Selection changes and ancestor add/remove events merge and unmerge the selected node's action
 * items in the console's action menu. The plugin registry is built once, later on the event
 * thread, and until then popups carry no plugin items.
 */
package com.ralnetia.eas.ui.ctree;

import com.ralnetia.eas.client.intf.CMenuDynamicHandler;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.client.intf.Console;
import com.ralnetia.eas.client.manager.ComponentManager;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.client.plugins.Information;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Console tree.  It serves mostly
 * to display and manage the nodes of the tree.
 *
 */
public class CTree extends JTree
    implements PopupMenuListener, MouseListener, AncestorListener,
               ActionListener, TreeSelectionListener, DropTargetListener,
               DragSourceListener, DragGestureListener
{
    /**
     * Create this tree with default properties.
     */
    public CTree() {
        super();
        // Any exception from jbInit is only printed, so a failure leaves the tree partly
        // configured rather than stopping construction.
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Default initialization to be done by the constructor.
     */
    private void jbInit() throws Exception
    {
        setBackground(Color.white);
        setLayout(borderLayout1);
        setCellRenderer(new CTreeCellRenderer());
        addMouseListener(this);
        addTreeSelectionListener(this);
        // setModel is overridden below, so this CTreeModel is also given a reference back to this
        // tree.
        setModel(new CTreeModel());

        CTreeAdapter ctreeadapter = new CTreeAdapter(this);

        DefaultTreeSelectionModel defaulttreeselectionmodel = new DefaultTreeSelectionModel();
        // At most one path is selected; the popup, the action-menu merge and the drag code all
        // read only the last selected component.
        defaulttreeselectionmodel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionModel(defaulttreeselectionmodel);
        setShowsRootHandles(true);
        // Action mask 3 is DnDConstants.ACTION_COPY_OR_MOVE; this tree is both the drop target and
        // its own drop listener, and the target starts active.
        setDropTarget(new DropTarget(this, 3, this, true));
        // Copy or move drag gestures on this tree are reported to dragGestureRecognized, using
        // this tree's own DragSource.
        dragSource.createDefaultDragGestureRecognizer(this, 3, this);
        addAncestorListener(this);

        // Defer figuring out which tree nodes the installed plugins
        // register for, so that we don't hold up initialization.
        SwingUtilities.invokeLater(new GetRegisteredComponentRunnable());
    }

    /**
     * This implementation is the same as on the super class with one
     * difference. Those CTreeNodes that are leaf nodes without children,
     * having had all of their children removed, will force this method
     * to return false to avoid showing an expand handle leading to an
     * empty folder.
     */
    public boolean hasBeenExpanded(TreePath path)
    {

        boolean result = super.hasBeenExpanded(path);

        Object comp = path.getLastPathComponent();

        if (comp instanceof CTreeNode) {
            CTreeNode node = (CTreeNode)comp;

            // Example: a folder node that was expanded and then lost its last child, so isLeaf
            // holds and getAllChildrenRemoved is true, returns false here even though JTree
            // recorded it as expanded; every other path keeps JTree's answer.
            if (node.isLeaf() &&
                node.getChildCount() < 1 &&
                node.getAllChildrenRemoved() &&
                result)
                return false;
        }

        return result;
    }

    /**
     * Retrieve a list of Menu Items to be shown in the popup menu.
     * @param info Information about the plugin we want to retreive
     *   menu items from.
     * @return Array of menu items to be shown in the popup menu.
     */
    private Component[] getPlugInItems(
        Information info,
        CTreeNode node)
    {
        ArrayList al = new ArrayList();

        // Only the listed reflective failures are caught, and each yields an empty result for this
        // plugin instead of stopping the popup.
        try {
            Class plugInClass =
                ComponentManager.getClassForComponent(info, "ConsoleTreeHandler");
            Object o = plugInClass.newInstance();
            Method m = plugInClass.getMethod(
                "getContextMenuItemsFor", new Class[] {
                    CTreeNode.class}
                );
            // The receiver is null, so getContextMenuItemsFor must be a static method taking the
            // node.
            Object o2 = m.invoke(null, new Object[] {node});
            if (o2 != null) {
                try {
                    // Array.getLength accepts any array type and throws IllegalArgumentException
                    // for a non-array result, which then adds nothing; only non-null Component
                    // entries are kept.
                    int size = Array.getLength(o2);
                    for(int i=0; i < size; i++) {
                        Object objectTreeItem = Array.get(o2, i);
                        if (objectTreeItem != null &&
                            objectTreeItem instanceof Component) {
                            al.add(objectTreeItem);
                        }
                    }
                } catch (IllegalArgumentException e) {

                } catch (ArrayIndexOutOfBoundsException e) {

                }
            }
        } catch(ClassNotFoundException ex) {
        } catch(IllegalAccessException a) {
        } catch(InstantiationException b) {
        } catch(NoSuchMethodException c) {
        } catch(InvocationTargetException d) {
        }
        return (Component[])
            ArrayUtilities.getArraySubset(Component.class, al.toArray());
    }

    /**
     * Retrieve the list of PlugIn items for the specified CTreeNode.
     *
     * @param ctreenode Node we want PlugIn menu items for.
     */
    private Component[] getPlugInItems(CTreeNode ctreenode)
    {
        ArrayList al = new ArrayList();

        // registeredPlugins stays null until the deferred runnable has run, so a popup opened
        // before then gets no plugin items.
        if(registeredPlugins != null) {
            // The lookup uses the node's exact runtime class name, so a subclass of a registered
            // class matches only if it is listed itself.
            Object o = registeredPlugins.get(ctreenode.getClass().getName());
            if (o != null) {
                ArrayList informationList = (ArrayList)o;
                // Items from every plugin registered for this class are concatenated in
                // registration order.
                for (int i = 0; i < informationList.size(); i++) {
                    Component[] plugInItems =
                        getPlugInItems(
                            (Information)informationList.get(i),
                            ctreenode);
                    for (int j = 0; j < plugInItems.length; j++) {
                        al.add(plugInItems[j]);
                    }
                }
            }
        }
        return (Component[])ArrayUtilities.getArraySubset(Component.class, al.toArray());
    }

    /**
     * Check if the mouse event causes the popup menu to appear.
     */
    private boolean checkPopup(MouseEvent mouseevent)
    {
        TreePath path = getPathForLocation(mouseevent.getX(), mouseevent.getY());
        TreePath selectionPath = this.getSelectionPath();
        // A press or release outside any row returns false without touching the selection or
        // showing a menu.
        if (path == null)
            return false;

        // Selecting the clicked row on press, before the popup-trigger check, makes the menu act
        // on the row under the cursor instead of the previous selection.
        if (mouseevent.getID() == MouseEvent.MOUSE_PRESSED) {
            if (!path.equals(selectionPath))
                this.setSelectionPath(path);
        }

        // isPopupTrigger is true on press on some platforms and on release on others, which is why
        // both mousePressed and mouseReleased come through here.
        if (mouseevent.isPopupTrigger()) {
            Object lastPathComponent = getLastSelectedPathComponent();
            if (lastPathComponent != null) {
                JPopupMenu jpopupmenu = new JPopupMenu();
                Component[] menuItems = new Component[0];

                if (lastPathComponent instanceof CTreeNode) {
                    CTreeNode ctreenode = (CTreeNode)lastPathComponent;

                    menuItems = ctreenode.getContextMenuItems();
                    if (menuItems != null) {
                        for (int i = 0; i < menuItems.length; i++) {
                            jpopupmenu.add(menuItems[i]);
                        }
                    }

                    menuItems = getPlugInItems(ctreenode);
                    if (menuItems.length != 0) {
                        // A separator goes in only when something precedes it, so the menu never
                        // starts with one; e.g. a node with no items of its own but two plugin
                        // items gets just those two.
                        if (jpopupmenu.getComponentCount() != 0)
                            jpopupmenu.add(new CSeparator());

                        for (int i = 0; i < menuItems.length; i++) {
                            jpopupmenu.add(menuItems[i]);
                        }
                    }

                    // Custom-view entries appear only for nodes that enable them, and only when
                    // getAddToItems or getRemoveFromItems produced at least one entry.
                    if (ctreenode.getCustomViewEnabled()) {
                        Component[] addToItems = getAddToItems();
                        Component[] removeFromItems = getRemoveFromItems();

                        if (addToItems.length > 0 || removeFromItems.length > 0) {
                            if (jpopupmenu.getComponentCount() != 0)
                                jpopupmenu.add(new CSeparator());
                            for (int i = 0; i < addToItems.length; i++)
                                jpopupmenu.add(addToItems[i]);
                            for (int i = 0; i < removeFromItems.length; i++)
                                jpopupmenu.add(removeFromItems[i]);
                        }
                    }
                }

                // An empty menu is not shown, but the method still returns true because the event
                // was a popup trigger.
                if (jpopupmenu.getComponentCount() != 0) {
                    // The listener lets popupMenuWillBecomeInvisible repaint the tree once the
                    // menu closes, and updateComponentTreeUI applies the current look and feel to
                    // the freshly built items.
                    jpopupmenu.addPopupMenuListener(this);
                    SwingUtilities.updateComponentTreeUI(jpopupmenu);
                    jpopupmenu.show(this, mouseevent.getX(), mouseevent.getY());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * This is implemented to be able to catch the close of the
     * popup menu, so we can repaint the tree.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupmenuevent)
    {
        repaint();
    }

    public void popupMenuCanceled(PopupMenuEvent popupmenuevent)
    {
    }

    // Mouse Event listeners
    public void mouseClicked(MouseEvent mouseevent)
    {
        // A double-click is handled only when the event is not a popup trigger, and it goes to the
        // selection made by the preceding press.
        if (!checkPopup(mouseevent))
            if (mouseevent.getClickCount() == 2) {
                Object lastPathComponent = getLastSelectedPathComponent();
                if (lastPathComponent != null && (lastPathComponent instanceof CTreeNode))
                    ((CTreeNode)lastPathComponent).handleDoubleClick();
            }
    }


    public void mousePressed(MouseEvent mouseevent)
    {
        checkPopup(mouseevent);
    }

    public void mouseReleased(MouseEvent mouseevent)
    {
        checkPopup(mouseevent);
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    // Action Listeners
    public void actionPerformed(ActionEvent actionevent)
    {
        Object source = actionevent.getSource();
        // Only sources implementing CMenuDynamicHandler are dispatched; their getActionHandler
        // string names a public method on the selected node's class.
        if (source instanceof CMenuDynamicHandler) {
            Object objectTreeNode = this.getLastSelectedPathComponent();

            if(objectTreeNode instanceof CTreeNode) {
                Class argTypes[] = new Class[1];
                argTypes[0] = actionevent.getClass();
                Object args[] = new Object[1];
                args[0] = actionevent;
                try {
                    Class classCTreeNode = objectTreeNode.getClass();
                    // getMethod matches parameter types exactly, so the node's method must declare
                    // the event's runtime class, e.g. ActionEvent for a plain menu item, as its
                    // single parameter.
                    Method m = classCTreeNode.getMethod(
                        ((CMenuDynamicHandler)source).getActionHandler(), argTypes);

                    // A missing handler, an access failure or an exception thrown inside the
                    // handler (wrapped in InvocationTargetException) is swallowed with no
                    // feedback.
                    m.invoke(objectTreeNode, args);
                } catch(IllegalAccessException illegalaccessexception) {

                } catch(NoSuchMethodException nosuchmethodexception) {

                } catch(InvocationTargetException invocationtargetexception) {

                }
            }
        }
    }

    /**
     * Tell the tree if it should be in a 'custom view' mode or not.
     */
    public void setCustomView(boolean custom) {
        customView = custom;
        // The root is hidden while in custom view mode and shown otherwise.
        rootVisible = !customView;
    }

    /**
     * Determine if a custom view is to be applied.
     */
    public boolean getCustomView() { return customView; }

    /**
     * Returns a custom view to be inserted into a tab; this
     * implementation provides none.
     */
    public Component getCustomViewFor(String viewName) { return null; }

    /**
     * Returns the custom view names specified by the owning
     * tabbed pane if one exists.
     */
    public String[] getCustomViewNames() {
        // Without an enclosing tabbed pane the result is an empty array.
        CTreeTabbedPane expected = getExpectedTabbedContainer();
        if (expected != null)
            return expected.getCustomViews();
        else
            return new String[0];
    }

    /**
     * Return the owning tabbed pane.
     */
    public CTreeTabbedPane getExpectedTabbedContainer() {
        // Walks up the component hierarchy and returns the nearest CTreeTabbedPane ancestor, or
        // null when the tree is not inside one, e.g. before it has been added to a container.
        Component parent = getParent();

        while (parent != null) {
            if (parent instanceof CTreeTabbedPane)
                return (CTreeTabbedPane)parent;
            parent = parent.getParent();
        }

        return null;
    }

    private Component createAddToItemFor(String name) {
        JMenuItem item = new JMenuItem(name);

        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // The item's text at click time is passed as the view name, together with the node
                // selected at that moment.
                Object source = ae.getSource();
                if (source instanceof JMenuItem) {
                    String src = ((JMenuItem)source).getText();
                    CTreeTabbedPane container = getExpectedTabbedContainer();
                    if (container != null) {
                        Object tree = getLastSelectedPathComponent();
                        if (tree instanceof CTreeNode)
                            container.addToCustomView((CTreeNode)tree, src);
                    }
                }
            }
        });

        return item;
    }

    private Component createAddToNewItem() {
        // The label is a resource key; getAddToItems passes this item through
        // LocalizeUtils.localizeMenu with the package bundle.
        JMenuItem item = new JMenuItem("CTreeNewCustomView");

        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                CTreeTabbedPane container = getExpectedTabbedContainer();
                if (container != null) {
                    // Create a new tree that is set up for 'no root'
                    // context.
                    CTree tree = new CTree();
                    // Once setModel runs below, this model replaces the one the new CTree's
                    // constructor installed.
                    CTreeModel model = new CTreeModel();
                    CTreeNode rootNode = new CTreeCustomViewRootNode(null,"");
                    model.setRoot(rootNode);
                    tree.setRootVisible(false);

                    Object source = getLastSelectedPathComponent();
                    // What the selected node's clone returns becomes the single child of the
                    // hidden root, and the selected node itself stays in this tree.
                    if (source instanceof CTreeNode)
                        rootNode.add((CTreeNode)((CTreeNode)source).clone());

                    // The new tree is handed to createCustomView, and the String it returns
                    // becomes the root caption; the model is attached afterwards, and setModel
                    // then links it to the new tree.
                    rootNode.setCaption(container.createCustomView(tree, true));
                    tree.setModel(model);
                }
            }
        });

        return item;
    }

    private Component createRemoveFromItem() {
        JMenuItem item = new JMenuItem("Remove from custom view");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Object source = getLastSelectedPathComponent();
                if (source instanceof CTreeNode) {
                    CTreeNode targetNode = (CTreeNode)source;
                    TreeNode rt = targetNode.getRoot();
                    // Removal goes through the model of the node's root, found only when that root
                    // is a CTreeRootNode; otherwise the click does nothing.
                    if (rt instanceof CTreeRootNode) {
                        CTreeModel model = ((CTreeRootNode)rt).getModel();
                        // Remove the node from the tree, passing in
                        // the node as the target of the modification.
                        model.removeNodeFromParent(
                                targetNode);
                    }
                }
            }
        });

        return item;
    }

    private Component[] getAddToItems() {
        // The bundle name is built from the package of the runtime class, e.g.
        // com.ralnetia.eas.ui.ctree.resources.CTreePackage for CTree itself; getBundle throws
        // MissingResourceException if it cannot be found, before any container check runs.
        ResourceBundle resourcebundle = ResourceBundle.getBundle((new StringBuffer()).append(getClass().getPackage().getName()).append(".resources.CTreePackage").toString(), Locale.getDefault());
        boolean hasAdded = false;
        String views[] = null;
        CTreeTabbedPane container = getExpectedTabbedContainer();
        if (container != null) {
            if (!container.getCustomViewsSupported())
                return new Component[0];
            views = container.getCustomViews();
            // The new-view entry is offered when no views exist yet or the container allows
            // several; e.g. views {"A"} with a single-view container gives only "A", while no
            // views gives only the new-view entry.
            if (views.length == 0 || !container.getSingleCustomView())
                hasAdded = true;
            JMenu item = new JMenu("CTreeAddTo");
            for (int i = 0; i < views.length; i++)
                item.add(createAddToItemFor(views[i]));
            if (hasAdded) {
                Component newItem = createAddToNewItem();
                LocalizeUtils.localizeMenu(resourcebundle, new Component[] {
                    newItem
                });
                item.add(newItem);
            }
            LocalizeUtils.localizeMenu(resourcebundle, new Component[] {
                item
            });
            // The result is at most one submenu, holding one entry per existing view plus the
            // optional new-view entry.
            return (new Component[] {
                item
            });
        } else {
            return (new Component[0]);
        }
    }

    private Component[] getRemoveFromItems() {
        // Offered only while this tree is in custom view mode; customView starts true, so this
        // applies unless setCustomView(false) has been called.
        if (getCustomView()) {
            return (new Component[] {
                createRemoveFromItem()
            });
        }
        return (new Component[0]);
    }

    /**
     * Drop target callbacks; drops are handed to the node under the cursor.
     */
    public void dragEnter(DropTargetDragEvent droptargetdragevent) {
        // Entry is rejected outright; dragOver then decides again on each move and can let a
        // CTreeNode under the cursor accept.
        droptargetdragevent.rejectDrag();
    }

    public void dragOver(DropTargetDragEvent droptargetdragevent)
    {
        Point point = droptargetdragevent.getLocation();
        // Outside any row, or over a row that is not a CTreeNode, the drag is rejected.
        TreePath treepath = getPathForLocation(point.x, point.y);
        if (treepath != null) {
            Object node = treepath.getLastPathComponent();
            if (node instanceof CTreeNode) {
                ((CTreeNode)node).dragOver(droptargetdragevent);
                return;
            }
        }
        droptargetdragevent.rejectDrag();
    }

    public void dropActionChanged(DropTargetDragEvent droptargetdragevent) {
    }

    public void dragExit(DropTargetEvent droptargetevent) {
    }

    public void drop(DropTargetDropEvent droptargetdropevent)
    {
        Point point = droptargetdropevent.getLocation();
        TreePath treepath = getPathForLocation(point.x, point.y);
        if (treepath != null) {
            Object node = treepath.getLastPathComponent();
            if (node instanceof CTreeNode) {
                ((CTreeNode)node).drop(droptargetdropevent);
                return;
            }
        }
        // With no node to take the drop, it is rejected and reported as complete but unsuccessful.
        droptargetdropevent.rejectDrop();
        droptargetdropevent.dropComplete(false);
    }

    public void dragEnter(DragSourceDragEvent dragsourcedragevent) {

    }

    public void dragOver(DragSourceDragEvent dragsourcedragevent) {

    }

    public void dropActionChanged(DragSourceDragEvent dragsourcedragevent) {

    }

    public void dragExit(DragSourceEvent dragsourceevent) {

    }

    public void dragDropEnd(DragSourceDropEvent dragsourcedropevent) {

    }

    public void dragGestureRecognized(DragGestureEvent draggesturevent)
    {
        // The dragged node is the current selection, not the row under the gesture point; single
        // selection mode means there is at most one.
        Object selected = getLastSelectedPathComponent();
        if (selected != null && (selected instanceof CTreeNode)) {
            CTreeNode ctreenode = (CTreeNode)selected;
            // Only nodes reporting getDraggable start a drag; the node itself is passed as the
            // Transferable with the copy-drop cursor, and this tree receives the DragSource
            // callbacks.
            if (ctreenode.getDraggable())
                dragSource.startDrag(
                    draggesturevent,
                    DragSource.DefaultCopyDrop,
                    ctreenode,
                    this);
        }
    }

    /**
     * Utility method to add a set of menu items to the main console
     * action menu.
     */
    private void addToActionMenu(
        Console console,
        TreePath treepath)
    {
        // A null console or path, e.g. no previous lead on the first selection, means there is
        // nothing to merge.
        if (console == null || treepath == null)
            return;
        Object treeObject = treepath.getLastPathComponent();
        if (treeObject != null && (treeObject instanceof CTreeNode)) {
            CTreeNode ctreenode = (CTreeNode)treeObject;
            Component amenuitem[] = ctreenode.getActionMenuItems();
            // Owners and positions are set before merging, so the console receives items already
            // bound to this node.
            updateOwner(ctreenode, amenuitem);
            console.mergeActionMenu(amenuitem);
        }
    }

    /**
     * Utility method to set the owner of all CMenus contained within
     * the component array.
     */
    private void updateOwner(CTreeNode tree, Component items[])  {
        if (items == null)
            return;
        for (int i = 0; i < items.length; i++) {
            Component item = items[i];
            if (item instanceof CMenuDynamicHandler)
                ((CMenuDynamicHandler)item).setOwner(tree);
            if (item instanceof CMenuItem) {
                CMenuItem ctmp = (CMenuItem)item;
                int pos = ctmp.getPosition();
                // Positions under 1000 get 1000 added once, e.g. 5 becomes 1005 while 1200 stays;
                // the check is on the current value, so items merged again are not shifted twice.
                if (pos < 1000)
                    ctmp.setPosition(pos + 1000);
            } else
            if (item instanceof CSeparator) {
                CSeparator ctmp = (CSeparator)item;
                int pos = ctmp.getPosition();
                if (pos < 1000)
                    ctmp.setPosition(pos + 1000);
            }
        }
    }

    /**
     * Remove already merged items from the action menu.
     */
    private void removeFromActionMenu(Console console, TreePath path) {
        if (console == null || path == null)
            return;

        // The console is given the node object itself, so unmerging is keyed by node rather than
        // by path.
        console.unmergeActionMenu(path.getLastPathComponent());
    }

    public void valueChanged(TreeSelectionEvent treeselectionevent) {
        Console console = ConsoleManager.getConsoleInstance();

        // The previous lead's items are unmerged before the new lead's are merged, so the old
        // node's items come out before the new node's go in.
        removeFromActionMenu(console,  treeselectionevent.getOldLeadSelectionPath());
        addToActionMenu(console, treeselectionevent.getNewLeadSelectionPath());
    }

    // Public Event Listeners
    public void ancestorAdded(AncestorEvent ancestorevent)
    {
        Console console = ConsoleManager.getConsoleInstance();
        // When the tree joins a displayed hierarchy the current selection's items are merged
        // again, and ancestorRemoved takes them out, so the action menu follows the tree that is
        // on screen.
        addToActionMenu(console, getSelectionPath());
    }

    public void ancestorMoved(AncestorEvent ancestorevent) {
    }

    public void ancestorRemoved(AncestorEvent ancestorevent)
    {
        Console console = ConsoleManager.getConsoleInstance();
        removeFromActionMenu(console, getSelectionPath());
    }

    public void setModel(TreeModel treemodel) {
        // Only a CTreeModel is told about this tree; any other model is installed without a
        // back-reference.
        super.setModel(treemodel);
        if (treemodel instanceof CTreeModel)
            ((CTreeModel)treemodel).setTree(this);
    }

    /**
     * Remove all nodes from the tree for the specified object.
     */
    public void removeNodesFor(Object userObject) {
        TreeModel treemodel = getModel();
        // For any model other than a CTreeModel the call does nothing.
        if (treemodel instanceof CTreeModel)
            ((CTreeModel)treemodel).removeNodesFor(userObject);
    }

    /**
     * Remove all child nodes from the tree for the specified object.
     */
    public void removeChildNodesFor(Object userObject) {
        TreeModel treemodel = getModel();
        // For any model other than a CTreeModel the call does nothing.
        if (treemodel instanceof CTreeModel)
            ((CTreeModel)treemodel).removeChildNodesFor(userObject);
    }

    /**
     * Add the plugin information to the list kept in the hashtable
     * under the given tree node class name.
     */
    private void addRegisteredPlugin(
        Hashtable hashtable, Information info,
        String itemName) {

        Object o = null;
        ArrayList informationList = null;
        // One list per node class name is created on first use; contains uses Information.equals,
        // so a plugin listing the same name twice is stored once.
        if ((o = hashtable.get(itemName)) == null) {
            informationList = new ArrayList();
            hashtable.put(itemName, informationList);
        } else {
            informationList = (ArrayList)o;
        }

        // By this point, we have a valid ArrayList.
        if (!informationList.contains(info))
            informationList.add(info);
    }

    /**
     * Retrieve the list of registered Plugin Nodes
     */
    private synchronized void retrieveRegisteredPlugins() {
        // Built only once: after the table is assigned, later calls return at once, so plugins
        // installed afterwards are not picked up by this tree.
        if (registeredPlugins == null) {
            // The table is filled locally and assigned only at the end, so getPlugInItems works
            // from either null or the finished table.
            Hashtable newRegisteredPlugins = new Hashtable();

            Information amanagerinformation[] = ComponentManager.getInstalledComponents();
            for(int i = 0; amanagerinformation != null && i < amanagerinformation.length; i++) {
                // Failures are caught per component, so one failing plugin only loses its own
                // entries.
                try {
                    Class classComponent = ComponentManager.getClassForComponent(amanagerinformation[i], "ConsoleTreeHandler");
                    Object o = classComponent.newInstance();
                    Method m = classComponent.getMethod("getTreeNodeList", null);
                    // getTreeNodeList is invoked with a null receiver and no arguments, so it must
                    // be static; each String in the returned array is a node class name this
                    // plugin supplies menu items for, and other entries are skipped.
                    Object o2 = m.invoke(null, null);
                    if (o2 != null) {
                        try {
                            int size = Array.getLength(o2);
                            for(int j=0; j < size; j++) {
                                Object objectTreeItem = Array.get(o2, j);
                                if (objectTreeItem != null &&
                                    objectTreeItem instanceof String) {
                                    addRegisteredPlugin(newRegisteredPlugins, amanagerinformation[i], (String)objectTreeItem);
                                }
                            }
                        } catch (IllegalArgumentException e) {

                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                    }
                } catch(ClassNotFoundException exception) {
                } catch(IllegalAccessException a) {
                } catch(InstantiationException b) {
                } catch(NoSuchMethodException c) {
                } catch(InvocationTargetException d) {
                }
            }
            registeredPlugins = newRegisteredPlugins;
        }
    }

    /**
     * Override updateUI to update the tree cell renderer as well.
     */
    public void updateUI() {
        // JTree's constructor calls updateUI before jbInit sets a renderer, hence the null check;
        // the renderer is refreshed first so the new look and feel reaches both.
        TreeCellRenderer treecellrenderer = getCellRenderer();

        if (treecellrenderer != null &&
            (treecellrenderer instanceof JComponent))
            ((JComponent)treecellrenderer).updateUI();
        super.updateUI();
    }


    /**
     * Inner class that gets run later on the event dispatch thread to
     * retrieve all registered PlugIn components.
     */
    private class GetRegisteredComponentRunnable implements Runnable {
        public void run() {
            retrieveRegisteredPlugins();
        }
    }

    // Internal state.
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Starts true even though jbInit leaves the root visible; it controls the remove-from-view
     * entry and the context captions in CTreeCellRenderer.
     */
    private boolean customView = true;

    /**
     * Each tree has its own DragSource, used both for the gesture recognizer and to start drags.
     */
    private DragSource dragSource =  new DragSource();
    /**
     * Maps node class names to ArrayLists of Information; null until retrieveRegisteredPlugins has
     * run.
     */
    private Hashtable registeredPlugins = null;

    // Classes we reference
}
