/*
 * Lets the user reorder the top-level nodes of the tree shown in the selected tab of a
 * CTreeTabbedPane. jbInit builds the list and buttons, finds the tree by the selected tab's title,
 * and fills the list with one ListObject per child of the root, each holding the tree node itself.
 * The up and down buttons move the selected entry within the DefaultListModel, and a selection
 * listener enables them only where a move is possible. Nothing touches the tree until handleOk,
 * which re-inserts each node at its list position and then signals a structure change from the
 * root.
 */
package com.ralnetia.eas.ui.ctree;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.OkButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * ArrangeViewDialog is the interface to the dialog that allows the user to
 * re-arrange the order of the top-level nodes of the tree in the selected view
 */
public class ArrangeViewDialog extends JDialog implements ModalDialog 
{
    /** help key */                         private static final String HELP_KEY = "ArrangeViewDialog_Help";
    /** list action performs movement */    private AbstractAction performMove = new AbstractAction() 
    {
        // One action serves both buttons; the event source is compared by identity to choose the
        // direction.
        public void actionPerformed(ActionEvent object) 
        {
            if(object.getSource() == upBtn) 
            {
                moveItemUp();
            }
            else if(object.getSource() == downBtn) 
            {
                moveItemDown();
            }
        }
    };
    /** list change action */               private ListSelectionListener performSelectionChanges = new ListSelectionListener() 
    {
        public void valueChanged(ListSelectionEvent event) 
        {
            // For a list of 3 items, index 0 enables only down, index 2 enables only up, and -1
            // (no selection) disables both.
            int index = list.getSelectedIndex();
            
            upBtn.setEnabled(index > 0);
            downBtn.setEnabled(index != -1 && index < list.getModel().getSize() - 1);
        }
    };
    
    /** tab control that stores the trees */ private CTreeTabbedPane source = null;
    /** tree */                              private CTree tree = null;
    /** resource */                          private ResourceBundle resources = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources.CTreePackage", Locale.getDefault());
    /** OK button */                         private OkButton okBtn = new OkButton();
    /** Cancel button */                     private CancelButton cancelBtn = new CancelButton();
    /** Help button */                       private HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "ArrangeCustomViewNodesDialogBox");
    /** button panel */                      private ButtonPanel buttons = new ButtonPanel(okBtn, cancelBtn, helpBtn);
    /** list */                              private JList list = new JList();
    /** moves list items up */               JButton upBtn = new JButton("MoveUp");      
    /** moves list items down */             JButton downBtn = new JButton("MoveDown");

    /**
     * Creates a modal dialog owned by the console frame and centres it over that frame; because
     * the dialog is modal, show blocks until handleOk or handleCancel hides it.
     */
    public static void showDialog(CTreeTabbedPane source) 
    {
        JFrame parent = ConsoleManager.getConsoleInstance().getFrameComponent();
        ArrangeViewDialog dialog = new ArrangeViewDialog(parent, true, source);   
        DialogUtils.centerInOwner(dialog);
        dialog.show();  
    }
    
    /**
     * Constructor for the ArrangeViewDialog object
     *
     * @param parent  the owner
     * @param modal   whether the dialog is modal
     * @param source  the source CTreeTabbedPane containing trees
     */
    public ArrangeViewDialog(Frame parent, boolean modal, CTreeTabbedPane source) 
    {
        // Exceptions from jbInit are printed and swallowed, so a dialog is still returned even if
        // building the interface failed part way.
        super(parent, "ArrangeViewDialogTitle", modal);
        this.source = source;
        try 
        {
            jbInit();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * bypass constructor
     */
    private ArrangeViewDialog() 
    {
    }
    
    /**
     * initializes the interface
     *
     * @exception Exception if the initialization fails
     */    
    public void jbInit() throws Exception 
    {
        Container cpane = getContentPane();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        setResizable(false);
        cpane.setLayout(new BoxLayout(cpane, BoxLayout.Y_AXIS));
        // This fixed size is replaced when pack at the end sizes the dialog to its preferred
        // layout.
        setSize(250, 383 + 2);
        
        JScrollPane listPane = new JScrollPane();
        listPane.setViewportView(list);
        listPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        listPane.setPreferredSize(new Dimension(140, 200 + 100));
        listPane.setMinimumSize(new Dimension(140, 200));
        
        JPanel listWrapper = new JPanel();
        JPanel buttonWrapper = new JPanel();
        
        // The grid gives the two buttons equal cells with empty panels between them, and the tall
        // top and bottom insets push them toward the middle of the list's height.
        buttonWrapper.setBorder(new EmptyBorder(80, 14, 80, 14));
        buttonWrapper.setLayout(new GridLayout(6, 1));
        buttonWrapper.add(new JPanel());
        buttonWrapper.add(upBtn);
        buttonWrapper.add(new JPanel());
        buttonWrapper.add(downBtn);
        buttonWrapper.add(new JPanel());
        
        listWrapper.setLayout(new BoxLayout(listWrapper, BoxLayout.X_AXIS));
        listWrapper.add(listPane);
        listWrapper.add(buttonWrapper);
        
        JComponent components[] = {
            listWrapper, 
            buttons
        };
    
        //setup focus controls
        JComponent focus[][] = {
            {
                list,
                upBtn,
                downBtn
            }, 
            buttons.getFocusControls()
        };
        
        LocalizeUtils.localizeWindow(resources, this, new Component[] {upBtn, downBtn});
        
        // Both buttons start disabled; the selection listener turns them on once an entry is
        // selected.
        upBtn.setEnabled(false);
        downBtn.setEnabled(false);
        // The listener is registered before the first entry is selected further down, so that
        // initial selection already sets the button states.
        list.addListSelectionListener(performSelectionChanges);

        //grab the tree from the selected tab
        int selectedIndex = source.getSelectedIndex();
        if (selectedIndex != -1) 
        {
            String title = source.getTitleAt(selectedIndex);
            // The view is looked up by tab title; a view that is not a CTree leaves tree null and
            // the list empty.
            Component component = source.getView(title);
            if (component != null && component instanceof CTree) 
            {
                tree = (CTree) component;
                populateList();
            }
        }
        
        if(list.getModel().getSize() != 0) 
        {
            list.setSelectedIndex(0);            
        }
        
        // Focus moves through the groups in order: the list, up and down, then the button panel's
        // focus controls.
        DialogUtils.setFocusOrder(focus);
        DialogUtils.addComponentsToContainer(cpane, components);
        upBtn.addActionListener(performMove);
        downBtn.addActionListener(performMove);
        helpBtn.setDefaultURL(resources, HELP_KEY);
        pack();
    }
    
    /**
     * populates the list with the items contained within the tree
     */
    private void populateList() 
    {
        // Only the root's direct children are listed. The children array is used only for its
        // length, and null children are skipped, so the list can be shorter than the child count.
        // The list model is replaced only when a root exists.
        TreeModel model = tree.getModel();
        DefaultListModel dlmodel = new DefaultListModel();
        
        if(model!= null) 
        {
            Object root = model.getRoot();
            if(root != null) 
            {
                int childCount = model.getChildCount(root);
                Object[] children = new Object[childCount];
                for (int i = 0; i < children.length; i++) 
                {
                    Object child = model.getChild(root, i);
                    if (child != null) 
                    {
                        dlmodel.addElement(new ListObject(child.toString(), child));
                    }
                }
                list.setModel(dlmodel);
            }
        }
    }
    
    /**
     * moves the selected item down within the list
     */
    public void moveItemDown() 
    {
        // Works only on a DefaultListModel. Example with A, B, C and B selected: B is removed,
        // giving A, C; it is re-added at index 2, giving A, C, B; and index 2 is selected, which
        // fires the listener to disable down.
        int selection = list.getSelectedIndex();
        ListModel unk = list.getModel();

        if(unk instanceof DefaultListModel) 
        {
            DefaultListModel model = (DefaultListModel) unk;
            if(selection + 1 < unk.getSize()) 
            {
                Object copyObject = model.get(selection);
                // ListObject keeps Object's identity equals, so removeElement takes out exactly
                // the selected entry even when two captions are the same.
                model.removeElement(copyObject);
                model.add(selection + 1, copyObject);
                list.setSelectedIndex(selection + 1);
            }
        }
    }
    
    /**
     * moves the selected item up within the list
     */
    public void moveItemUp() 
    {
        int selection = list.getSelectedIndex();
        
        // Index 0 cannot move up and -1 means no selection, so both are left alone.
        if(selection > 0) 
        {
            ListModel unk = list.getModel();
            if(unk instanceof DefaultListModel) 
            {    
                DefaultListModel model = (DefaultListModel) unk;
                Object copyObject = model.get(selection);
                model.removeElement(copyObject);
                model.add(selection - 1, copyObject);
                list.setSelectedIndex(selection - 1);
            }
        }
    }
    
    /**
     * applies the list order to the tree and hides the dialog
     */
    public void handleOk() 
    {
        //update the tree with the changes
        if(tree != null) 
        {
            TreeModel model = tree.getModel();
            
            if(model instanceof CTreeModel) 
            {
                // The reorder reaches the tree only here, on OK; a tree whose model is not a
                // CTreeModel is left unchanged, but the dialog still closes.
                DefaultTreeModel treeModel = (CTreeModel) model;
                DefaultListModel listModel = (DefaultListModel) list.getModel();

                //perform changes -- update the treemodel 
                Object[] modelData = listModel.toArray();
                // Each node is inserted under its own current parent at its list index; with
                // standard DefaultMutableTreeNode behaviour, insert first detaches the node, so
                // this moves it. Going upward from index 0 fixes one position per step: children
                // A, B, C with list order B, C, A give B, A, C after i=0, B, C, A after i=1, and
                // no change at i=2.
                for(int i = 0; i < modelData.length; i++) 
                {
                    ListObject listObject = (ListObject) modelData[i];
                    Object reference = listObject.getReference();
                    if(reference instanceof DefaultMutableTreeNode) 
                    {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) reference;
                        treeModel.insertNodeInto(node, (DefaultMutableTreeNode) node.getParent(), i);                        
                    }
                }
                
                //update the tree structure based on the new treemodel
                treeModel.nodeStructureChanged((CTreeNode) treeModel.getRoot());
            }
        }
        
        //hide dialog
        setVisible(false);
    }
    
    /**
     * hides the dialog without applying changes
     */
    public void handleCancel() 
    {
        // Hides without touching the tree, since moves so far only changed the list model.
        setVisible(false);
    }
    
    /**
     * a list item
     */
    private class ListObject 
    {
        /**
         * Caption is the text shown in the list, and reference is the tree child it stands for,
         * which handleOk re-inserts.
         */
        private String caption = "";
        private Object reference = null;
        
        private ListObject(String caption, Object reference) 
        {
            this.caption = caption;
            this.reference = reference;
        }
        
        private Object getReference() 
        {
            return reference;
        }
        
        private String getCaption() 
        {
            return caption;
        }
        
        /**
         * JList's default renderer shows toString, so the caption is what the user sees.
         */
        public String toString() 
        {
            return caption;
        }
        
    }
}
