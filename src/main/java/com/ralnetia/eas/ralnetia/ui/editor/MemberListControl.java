/*
 * A panel showing an outline member tree under a "Use aliases" checkbox and an alias table combo
 * box. setData takes a Representation, fills the combo from its alias tables, loads the tree with
 * the outline's dimensions and keeps the tree root. The two item listeners then pass the chosen
 * alias table name, or null when aliases are off, to the tree through useAliasTable. Both alias
 * controls start disabled, and loadAliases enables the checkbox only when at least one alias table
 * exists. getEditorFrame walks up the parent chain to the enclosing calc or report editor frame.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.editor.mtree2.MemberTree;
import com.ralnetia.eas.ralnetia.ui.editor.mtree2.MemberTreeNode;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ReportEditorFrame;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * implementation of JPanel that displays a list of outline members
 */

public class MemberListControl extends JPanel
{
    //
    // instance variables
    //

    private AssociatedObject associatedObj = null;
    private RalnetiaTextEditor textEditor = null;
    private String dbName = "";
    /**
     * Name of the alias table applied to the tree, set from the combo item's toString(); null once
     * the checkbox is cleared.
     */
    private String aliasTable = "";
    private List mbrInfoList = null;
    private ResourceBundle resources = null;

    //
    // components
    //

    private MemberTree outlineTree= new MemberTree();
    /**
     * Replaced only by a non-null argument to setData, and read by loadAliases.
     */
    private Representation representation = null;
    private JScrollPane outlinePane= new JScrollPane(outlineTree);
    private JLabel aliasTableLabel= new JLabel("Alias_Table");
    private JComboBox aliasesCB = new JComboBox();
    private JCheckBox useAliasesCB = new JCheckBox("Use_Aliases", false);

    //
    // data members
    //

    private MemberTreeNode root = null;

    //
    // default constructor
    //

    public MemberListControl( AssociatedObject associatedObj, RalnetiaTextEditor textEditor)
    {
        // load resources
        resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

        // store variables
        this.associatedObj = associatedObj;
        this.textEditor = textEditor;

        // initialize the tree
        outlineTree.setRalnetiaTextEditor( this.textEditor );

        // initialize components
        JPanel top = new JPanel();
top.setLayout( new GridBagLayout() );
// Both controls stay disabled until loadAliases finds an alias table, so the user cannot toggle
// them before data is loaded.
aliasesCB.setEnabled(false);
useAliasesCB.setEnabled(false);
// The three top controls stack in column 0, rows 0 to 2, and stretch across the panel's width.
top.add( useAliasesCB, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
, new Insets(0, 0, 0, 0), 0, 0) );
aliasTableLabel.setLabelFor(aliasesCB);
top.add( aliasTableLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
, new Insets(0, 0, 0, 0), 0, 0) );
top.add( aliasesCB, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL
, new Insets(0, 0, 0, 0), 0, 0) );

        // layout the dialog
        setLayout( new GridBagLayout() );
        // The top panel gets no vertical weight, so it keeps its height; the tree pane below has
        // weighty 1.0 and takes all extra space.
        add( top, new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0
                                        , GridBagConstraints.NORTHWEST
                                        , GridBagConstraints.HORIZONTAL
                                        , new Insets( 5, 5, 0, 5 )
                                        , 0, 0 ) );
        add( outlinePane
                 , new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
                                          , GridBagConstraints.NORTH
                                          , GridBagConstraints.BOTH
                                          , new Insets( 5, 5, 5, 5 )
                                          , 0, 0 ) );

        // initialize listeners
        initializeListeners();

        // dialog attributes
        setPreferredSize( new Dimension( 200, 250) );
        setMinimumSize( new Dimension( 200, 200 ));

        //localize frame
        aliasTableLabel.setLabelFor(aliasesCB);
        LocalizeUtils.localizeWindow( resources
                                    , this
                                    , new Component[] {aliasTableLabel
                                                        , useAliasesCB}
                                    );

        if( aliasesCB.getItemCount() != 0 ) {
            aliasesCB.setSelectedIndex(0);
        }

        if( outlineTree.getRowCount() != 0 ) {
            outlineTree.setSelectionRow(0);
        }
    }

    //
    // private helpers
    //
    private void initializeListeners()
    {

        // When checked, this listener enables the combo, picks entry 0 if nothing is selected and
        // reads that name; when cleared, it disables the combo and sets the name to null. The tree
        // is updated in both cases. Picking entry 0 here also fires the combo's own SELECTED
        // listener, so the tree receives that name twice.
        useAliasesCB.addItemListener( new ItemListener()
                {
                    public void itemStateChanged( ItemEvent ie )
                    {
                        // Without an associated object, toggles change nothing, not even the
                        // combo's enabled state.
                        if (associatedObj == null) {
                            return ;
                        }
                        if( useAliasesCB.isSelected() ) {
                            aliasesCB.setEnabled(true);
                            if( aliasesCB.getSelectedIndex() == -1 ) {
                                aliasesCB.setSelectedIndex(0);
                            }
                            aliasTable = aliasesCB.getSelectedItem().toString();
                        }
                        else {
                            aliasesCB.setEnabled(false);
                            aliasTable = null;
                        }
                        outlineTree.useAliasTable( aliasTable );
                    }
                });
// This runs before the combo listener is attached, so it notifies no listener.
aliasesCB.setSelectedIndex( -1 );

        aliasesCB.addItemListener( new ItemListener()
                {
                    public void itemStateChanged(ItemEvent ie)
                    {
                        if (associatedObj == null) {
                            return ;
                        }
                        // A change of item fires DESELECTED for the old item and SELECTED for the
                        // new one; acting only on SELECTED updates the tree once per change.
                        if( ie.getStateChange() == ItemEvent.SELECTED ) {
                            aliasTable = ie.getItem().toString();
                            outlineTree.useAliasTable( aliasTable );
                            // root stays null until setData finds a MemberTreeNode root, so row 0
                            // is selected only when an outline is loaded.
                            if( root != null) {
                                outlineTree.setSelectionRow(0);
                            }
                        }
                    }
                }
                               );
    }

    /**
     * Example: app "Sample", database "Basic", name "Calc1" gives "Sample:Basic:Calc1" when the
     * owner is the database, and "Sample:Calc1" otherwise; an empty name adds nothing.
     */
    private void setTitleString() {
        if( associatedObj != null) {
            String baseString = "";
            if (associatedObj.isOwnerAsDatabase()) {
                baseString = associatedObj.getAppName() + ":" +
                             associatedObj.getDbName();
            } else {
                baseString = associatedObj.getAppName();
            }
            if (!associatedObj.getName().equals("")) {
                baseString = baseString + ":" + associatedObj.getName();
            }

            if( getEditorFrame() != null) {
                getEditorFrame().setTitle( baseString );
            }
        }
    }

    /**
     * Returns the nearest ancestor that is a CalcEditorFrame or ReportEditorFrame, or null when
     * neither encloses the panel, for example before it is added to a frame. The cast relies on
     * both types being CInternalFrame.
     */
    public CInternalFrame getEditorFrame() {
        Component parent = getParent();
        while (parent != null) {
            if (parent instanceof CalcEditorFrame) {
                break;
            } else if (parent instanceof ReportEditorFrame) {
                break;
            }
            parent = parent.getParent();
        }
        if (parent != null) {
            return (CInternalFrame) parent;
        }
        return (CInternalFrame) null;
    }

    public AssociatedObject getAssociatedObj() {
        return associatedObj;
    }

    /**
     * Does nothing until setData has set root, as no outline is shown before.
     */
    public void renameRootNode(String appName, String dbName) {
        if( root == null ) {
            return;
        }
        // Example: "Sample" and "Basic" give the caption "Sample:Basic". updateUI repaints the
        // tree so the new caption shows, and the root is then selected.
        root.setCaption( appName + ":" + dbName );
        outlineTree.updateUI();
        outlineTree.setSelectionPath(new TreePath(root.getPath()));
    }

    public MemberTree getMemberTree() {
        return outlineTree;
    }

    /**
     * A null representation is ignored, so the outline and alias list already shown stay in place.
     */
    public void setData( Representation representation ) {
        if( representation != null ) {
            this.representation = representation;
            loadAliases();

            outlineTree.setData( this.representation , this.representation.getOutlineModel().getDimensions() );
            Object treeRoot = outlineTree.getModel().getRoot();
            if( treeRoot instanceof MemberTreeNode ) {
                root = (MemberTreeNode) treeRoot;
            }
            // The new outline starts on plain member names; the checkbox and combo are not changed
            // here.
            outlineTree.useAliasTable(null);
            if( outlineTree.getRowCount() != 0 ) {
                outlineTree.setSelectionRow(0);
            }
        }
    }

    private void loadAliases() {
        if( representation != null ) {
            AliasTable [] aliasTables = representation.getSettings().getAliasTables();
            aliasesCB.removeAllItems();
            // With no alias tables, the combo is left empty and the checkbox is disabled, but its
            // checked state is not reset.
            if( aliasTables == null ||
                    ( aliasTables != null && aliasTables.length == 0 ) ) {
                useAliasesCB.setEnabled( false );
                return;
            }

            // The AliasTable objects themselves are added; the listeners use their toString() as
            // the table name.
            for( int i = 0; i < aliasTables.length; i++ ) {
                aliasesCB.addItem( aliasTables[i] );
            }

            // No entry is preselected; entry 0 is chosen only when the user checks Use aliases.
            aliasesCB.setSelectedIndex(-1);
            useAliasesCB.setEnabled( true );
        }
    }
}
