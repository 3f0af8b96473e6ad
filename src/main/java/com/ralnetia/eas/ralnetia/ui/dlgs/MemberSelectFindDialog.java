/*
 * Runs a modal find-next search over a PTree of DimTreeNode members. The last search text and
 * options are kept in static fields, so the next dialog opens with them. handleOk first walks
 * forward in tree order from the current match using searchNode, expanding nodes as it goes. When
 * that finds nothing, it restarts through serachFromRoot over the root's children. Both searches
 * select the hit in the tree and store it in selNode, which the next Find Next continues from,
 * while firstNode records the first hit so that a wrap back to it is reported as no more matches.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.dlgs.MemberSelectDialog.DimTreeNode;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.ptree.PTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MemberSelectFindDialog extends StandardDialog
{
    /**
     * Static, so the options and text outlive each dialog instance and seed the controls below
     * when the next one is built.
     */
    static boolean  bMatchCase = false ;
    static boolean  bWholeWord = false ;
    static boolean  bWildCard = false ;
    static String   findText = "" ;
    JTextField      tfFind = new JTextField ( findText , 25 ) ;
    JCheckBox       chkMatchCase = new JCheckBox ( "Match_case" , bMatchCase ) ;
    JCheckBox       chkWord = new JCheckBox ( "Match_word" , bWholeWord ) ;
    JCheckBox       chkWild = new JCheckBox ( "Wild_card" , bWildCard ) ;
    PTree           tree ;
    /**
     * Current match, which is null until the first search, when handleOk takes it from the tree's
     * selection.
     */
    Object          selNode = null ;
    /**
     * First match found during this dialog's life; a restart from the root that lands on it again
     * counts as no more matches.
     */
    Object          firstNode = null ;

    public  MemberSelectFindDialog ( PTree t )
    {
        // Modal, with no owner frame.
        super ( (Frame)null , "Title" , true ) ;
        setResizable ( false ) ;
        tree = t ;
        getContentPane().setLayout(new BorderLayout(3, 3));
        getContentPane().add ( getFindPanel () , BorderLayout.NORTH ) ;
        getContentPane().add ( getOptionPanel () , BorderLayout.CENTER ) ;
        getContentPane().add ( buttons , BorderLayout.SOUTH ) ;
	    helpBtn.setDefaultURL(resources, "HelpReference");
    }

    JPanel getFindPanel ()
    {
        JLabel lblFind = new JLabel ( "find" , SwingConstants.LEFT ) ;
        VerticalPairPanel labelPanel = new VerticalPairPanel ( lblFind , tfFind );
        okBtn.setText ( "Find_Next" ) ;
        lblFind.setLabelFor(tfFind);
	    LocalizeUtils.localizeWindow(resources, this,
			new Component[]{okBtn, lblFind, chkMatchCase,chkWord,chkWild});

        return labelPanel ;
    }

    public void handleOk ()
    {
        // The options are stored in the statics before the empty check, so they are kept even when
        // the search is refused.
        findText = tfFind.getText().trim();
        bMatchCase = chkMatchCase.isSelected();
        bWholeWord = chkWord.isSelected();
        bWildCard = chkWild.isSelected();

        // Empty or all-blank text is rejected and focus is returned to the field.
        if ( findText.length() < 1 )
        {
            showErrorMessage ("emptystring");
            tfFind.requestFocus ();
            return ;
        }

        WaitCursor cur = new WaitCursor ( this ) ;

        try
        {
            if ( selNode == null )
                selNode = tree.getSelectedNode () ;

            // The root is never used as a start point; with no selection, or with the root
            // selected, the search begins at the root's children instead.
            if ( selNode != null && selNode != ((DefaultTreeModel)tree.getModel()).getRoot() )
            {
                Object beginNode = selNode ;

                if ( searchNode ((DimTreeNode) selNode , findText , bMatchCase , bWholeWord , bWildCard ) != null )
                {
                    if ( firstNode == null )
                        firstNode = selNode ;

                    return ;    // found
                }

                // Nothing after selNode matched, so the search starts again from the top; a hit
                // equal to where this press began, or to the first match, means the search has
                // wrapped, and the message below is shown.
                Object foundNode = serachFromRoot ( findText , bMatchCase , bWholeWord , bWildCard ) ;

                if ( foundNode != null && foundNode != beginNode && foundNode != firstNode )
                    return ;    // found
            }
            else
            {
                if ( serachFromRoot ( findText , bMatchCase , bWholeWord , bWildCard ) != null )
                {
                    // serachFromRoot has already set selNode to the hit, so this records that hit
                    // as the first match.
                    if ( firstNode == null )
                        firstNode = selNode ;

                    return ;    // found
                }
            }

            showErrorMessage ( "nomorematches" ) ;
        }
        finally
        {
            cur.reset () ;
            cur = null ;
        }
    }

    JPanel getOptionPanel ()
    {
        JPanel labelPanel = new JPanel(new GridLayout(3, 1) );

        labelPanel.add(chkMatchCase);
        labelPanel.add(chkWord);
        labelPanel.add(chkWild);

        // Whole word and wildcard exclude each other: ticking one clears the other.
        chkWord.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    chkWild.setSelected(false);
                }
            }
        });

        chkWild.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    chkWord.setSelected(false);
                }
            }
        });

        return labelPanel;
    }

    /**
     * Asks each DimTreeNode child of the root, in order, to search itself, and returns the first
     * hit after selecting it; children of other types are skipped, and null means either no hit or
     * no root.
     */
    Object serachFromRoot (String findText , boolean bMatchCase , boolean bWholeWord ,  boolean bWildCard )
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)((DefaultTreeModel)tree.getModel()).getRoot();

        if ( root == null )
            return null ;

        int nodeCount = root.getChildCount () ;

        for ( int n = 0 ; n < nodeCount ; n++ )
        {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) root.getChildAt ( n ) ;

            if ( treeNode instanceof DimTreeNode )
            {
                DimTreeNode child = (DimTreeNode) treeNode ;

                child = child.search ( findText , bMatchCase , bWholeWord , bWildCard ) ;

                if ( child != null )
                {
                    tree.addSelectedNode ( child ) ;
                    selNode = child ;

                    return child ;
                }
            }
        }

        return null ;
    }

    Object searchNode ( DimTreeNode node , String findText , boolean bMatchCase , boolean bWholeWord , boolean bWildCard )
    {
        // Expanded first so that getNextNode can step into the start node's children.
        node.expandNode () ;

        DefaultMutableTreeNode nextNode = node ;

        // getNextNode walks the whole tree in preorder, so the loop carries on past the start
        // node's own subtree to the end of the tree.
        while ( ( nextNode = nextNode.getNextNode() ) != null )
        {
            if ( nextNode instanceof DimTreeNode )
            {
                DimTreeNode child = (DimTreeNode) nextNode ;

                if ( child.find ( findText , bMatchCase , bWholeWord , bWildCard ) )
                {
                    tree.addSelectedNode ( child ) ;
                    selNode = child ;
                    return child ;    // found
                }
                // A node that doesn't match is expanded so that its children are visited next.
                child.expandNode () ;
            }
        }

        return null ;
    }
}
