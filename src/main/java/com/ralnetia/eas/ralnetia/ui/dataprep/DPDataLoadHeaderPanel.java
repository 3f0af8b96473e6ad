/*
 * Builds the header-definition panel: an editable tree whose root Header node holds a text field
 * for the header string and a Dimension node filled with the base dimensions of the associated
 * outline. The constructor runs initialize, which builds the tree and a button panel with help,
 * adds the mouse listener, localizes the node labels and then calls loadData. loadData copies the
 * header string from the rules object's global info into the text field. Double-clicking a member
 * node appends its label to that text. handleOutlineButton rebuilds the dimension subtree after a
 * database is associated, and handleOkButton writes the text back.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.RulesObjectGlobalInfo;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

// This panel is used in DPDataLoadSettingsDialog ..

public class DPDataLoadHeaderPanel extends JPanel
{
    /**
     * Supplies both the outline used to fill the dimension subtree and the rules object whose
     * global info stores the header string.
     */
    protected DPAssociatedObject associatedObject = null;
    PTree                        headerInfoTree = null;

    private ResourceBundle       resources = null;

    /**
     * Edited in place inside the tree through headerNameTFNode; loadData fills it, the
     * double-click handler appends to it and saveData reads it back.
     */
    PTreeTextField               headerNameTF = new PTreeTextField(10);
    private PTreeLabel           dimensionLabel = new PTreeLabel("");
    private PTreeTextFieldNode   headerNameTFNode = new PTreeTextFieldNode( headerNameTF, true, "HeaderName");
    /**
     * Root of the tree, created with no component of its own; initialize adds the text field node
     * and the dimension node as its two children.
     */
    private PTreeLabelNode       headerLabelNode = new PTreeLabelNode( null, true, "Header");
    private PTreeLabelNode       dimensionLabelNode = new PTreeLabelNode( dimensionLabel, true, "Dimension");

    /**
     * Resource key handed to the help button so it can look up its help reference in this panel's
     * bundle.
     */
    private static final String HELPREFERENCE_KEY = "HelpReference";

    private DPButtonPanel dpButtonPanel = null;
    private boolean isWizardPanel = false;

    /**
     *  Constructor
     */
    public DPDataLoadHeaderPanel(DPAssociatedObject associatedObject, boolean isWizardPanel)
    {
        this.isWizardPanel    = isWizardPanel;
        this.associatedObject = associatedObject;
        initialize();
    }

    /**
     * Order matters here: the bundle is loaded before the help button reads it, the dimension
     * nodes are added before loadData expands rows, and localization runs after the nodes exist.
     */
    private boolean initialize()
    {
        setLayout(new BorderLayout());
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
        infoPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),
                                                             "Header Information"));

        resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
        headerLabelNode.add( headerNameTFNode);
        headerLabelNode.add( dimensionLabelNode);
        headerInfoTree   = new PTree();
        // With the second argument true, the model decides whether a node is a leaf from its
        // allowsChildren flag rather than its child count, so the Dimension node still shows as a
        // folder when it has no children.
        DefaultTreeModel dataModel = new DefaultTreeModel(headerLabelNode, true);
        dataModel.setRoot(headerLabelNode);
        headerInfoTree.setModel( dataModel );
        headerInfoTree.setShowsRootHandles(true);
        headerInfoTree.setEditable(true);

        DPOutlineTree.addBaseDimensionsTree(associatedObject, dimensionLabelNode, true);

        // Children were added to the nodes directly rather than through the model, so no change
        // events fired; updateUI forces the tree to repaint with the new nodes.
        headerInfoTree.updateUI();
        JScrollPane panel = new JScrollPane();
        panel.getViewport().setBackground(Color.white);
        panel.setOpaque(true);
        panel.setPreferredSize(new Dimension(200, 200));
        panel.getViewport().add(headerInfoTree, null);
        infoPanel.add(panel);
        this.add(infoPanel, BorderLayout.CENTER);

        //This will create a button panel with the
        //Help button enabled
        dpButtonPanel = new DPButtonPanel(true, isWizardPanel);
        this.add(dpButtonPanel, BorderLayout.SOUTH);

        //install the property name to use to get
        //the help id
        dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);

        installListeners();
        localizePanel();
        loadData();
        return true;
    }

    private boolean installListeners()
    {
        headerInfoTree.addMouseListener(new MouseAdapter()
                     {
                         public void mousePressed(MouseEvent e)
                         {
                             int row = headerInfoTree.getRowForLocation(e.getX(), e.getY());
                             TreePath path = headerInfoTree.getPathForLocation(e.getX(), e.getY());

                             // getRowForLocation returns -1 when the press is not on a row, so
                             // clicks on empty space are ignored.
                             if (row != -1)
                             {
                                 if (e.getClickCount() == 2)
                                 {
                                     // Get the node last selected in the tree and append
                                     // its name to the header text.
                                     Object  homeAreaNode = headerInfoTree.getLastSelectedPathComponent();
                                     // Only outline member nodes are appended; the Header,
                                     // HeaderName and Dimension nodes are skipped. The code relies
                                     // on a member node's user object being a JLabel.
                                     if (homeAreaNode != null && homeAreaNode instanceof DPOutlineMemberNode)
                                     {
                                        DPOutlineMemberNode selectedNode = (DPOutlineMemberNode)homeAreaNode;
                                        JLabel nodeObject = (JLabel)selectedNode.getUserObject();
                                        // replaceSelection inserts at the caret or over the
                                        // selected text. Example: with an empty field,
                                        // double-clicking Year gives "Year"; with the caret at the
                                        // end, then double-clicking Market adds " , Market" to
                                        // give "Year , Market".
                                        if ( (headerNameTF.getText() == null) ||
                                             (headerNameTF.getText()).length()==0)
                                            headerNameTF.replaceSelection(nodeObject.getText());
                                        else{
                                             StringBuffer moreText = new StringBuffer( " , ");
                                             moreText.append(nodeObject.getText());
                                             headerNameTF.replaceSelection(moreText.toString());
                                        }
                                        headerInfoTree.updateUI();
                                    }
                              }
                            }
                        }
                });
      return true;
    }

    /**
     * Replaces the labels of the three fixed nodes with strings from the bundle. On any exception
     * it prints the trace, clears resources and returns false, leaving the tree as it was.
     */
    public boolean localizePanel()
    {
        try
        {
            LocalizeUtils.localizeTreeNodes(resources,
                                            new Object[] {headerNameTFNode,
                                            headerLabelNode,
                                            dimensionLabelNode  });
            headerInfoTree.updateUI();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            resources = null;
            return false;
        }
    }

    /**
     * Does nothing while no database is associated. Existing children are removed first so that a
     * second association does not list the dimensions twice.
     */
    public void handleOutlineButton()
    {
        if (associatedObject.getAssociatedDatabase() != null)
        {
            if (dimensionLabelNode.getChildCount() != 0)
            {
                dimensionLabelNode.removeAllChildren();
            }
            DPOutlineTree.addBaseDimensionsTree(associatedObject, dimensionLabelNode, true);
            headerInfoTree.updateUI();
        }
    }

    /**
     * Called by the dialog's handleOk before it disposes.
     */
    public void  handleOkButton()
    {
        saveData();
    }

    /**
     * getRowCount is re-read on each pass, so rows revealed by an expansion are visited too. Only
     * rows whose path has at most two elements are expanded. Example: the root (count 1) opens to
     * show HeaderName and Dimension (count 2); expanding Dimension reveals the dimensions (count
     * 3), which stay collapsed.
     */
    private boolean loadData()
    {
        RulesObjectGlobalInfo globalInfoObject = associatedObject.getRulesObject().getGlobalInfoObject();
        headerNameTF.setText(globalInfoObject.getHeaderString());
        for (int i=0; i< headerInfoTree.getRowCount(); i++)
        {
            TreePath aPath = headerInfoTree.getPathForRow(i);
            if ( (aPath.getPathCount() <= 2))
            {
                headerInfoTree.expandRow(i);
            }
        }
        return true;
    }

    /**
     * Stores the field text exactly as typed, including an empty string.
     */
    private boolean saveData()
    {
        associatedObject. getRulesObject().getGlobalInfoObject().setHeaderString((headerNameTF.getText()));
        return true;
    }
}
