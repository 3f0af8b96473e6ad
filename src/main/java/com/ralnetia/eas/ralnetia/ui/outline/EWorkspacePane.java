/*
 * Tabbed workspace of an EditorFrame. The outline tree, settings and modifications tabs are
 * created at construction at indices 0, 1 and 2, while the find-result and verification tabs are
 * appended later, on first use. Later tabs are found by comparing tab titles with their localized
 * caption, and getActiveTabIndicator reports the selected tab by component identity. Selecting a
 * tab through setSelectedIndex or setSelectedComponent first asks the frame to finish any edit in
 * progress, refuses to switch if it cannot, and then refreshes the frame's toolbar.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.VerifyError;
import com.ralnetia.eas.ralnetia.ui.outline.controls.FindList;
import com.ralnetia.eas.ralnetia.ui.outline.controls.VerificationTree;
import com.ralnetia.eas.ralnetia.ui.outline.settings.SettingsTree;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class EWorkspacePane extends JTabbedPane 
{
    /**
     * These are identifiers returned by getActiveTabIndicator, not tab indices: the find and
     * verification tabs take whatever position their first use gives them.
     */
    public static final short UNKNOWN_ACTIVE      = -1;
    public static final short TREE_ACTIVE         =  0;
    public static final short VERIFICATION_ACTIVE =  1;
    public static final short FIND_ACTIVE         =  2;
    public static final short SETTINGS_ACTIVE     =  3;
    public static final short MODIFICATIONS_ACTIVE=  4;

    private JPanel        treePanel    = new JPanel(new BorderLayout());
    
    /**
     * Created lazily. A non-null verifyTree does not mean its tab is showing, because
     * hideVerificationPanel removes the tab but keeps the tree.
     */
    private VerificationTree verifyTree   = null;
    private JPanel        verifyPanel  = new JPanel(new BorderLayout());

    private FindList      findList     = null;
    private JPanel        findPanel    = new JPanel(new BorderLayout());
    
    private SettingsTree  stree        = null;
    private JPanel        sPanel       = new JPanel(new BorderLayout());

    private ModificationsList mlist = null;
    private JPanel mPanel = new JPanel(new BorderLayout());

    private EditorFrame   frame        = null;

    /**
     * The order of the addTab calls fixes the indices that startPrinting relies on. The tree is
     * registered with the frame only after all three tabs exist.
     */
    public EWorkspacePane( EditorFrame a_frame )
    {
        super();
        frame = a_frame;

        ResourceBundle bundle = OutlineUtilities.getResourceBundle();
        ETree tree = new ETree();
        JScrollPane treeScrollPane = new JScrollPane(tree);
        treePanel.add(treeScrollPane, BorderLayout.CENTER);

        addTab(ResourceUtilities.getStringSafely(bundle, "TabbedOutlineCaption"),treePanel);

        stree = new SettingsTree();
        JScrollPane scrollPane = new JScrollPane(stree);
        sPanel.add(scrollPane,BorderLayout.CENTER);

        addTab(ResourceUtilities.getStringSafely(bundle, "TabbedPropertyCaption"),sPanel);

        mlist = new ModificationsList();
        JScrollPane listScrollPane = new JScrollPane(mlist);
        mPanel.add(listScrollPane,BorderLayout.CENTER);

        addTab(ResourceUtilities.getStringSafely(bundle, "TabbedModificationsCaption"),mPanel);

        this.setTabPlacement(TOP);
        frame.setActiveTree(tree);
    }

    public void clearFindPanel()
    {
        if (findList != null)
            findList.clearContents();
    }

    /**
     * The first call builds the find list against the frame's current representation and appends
     * its tab; later calls only refresh the list. The tab is then selected through the overridden
     * setSelectedIndex, so if the frame cannot stop an edit, the results are updated but the tab
     * stays unselected.
     */
    public void updateFindPanel( Object[] a_list )
    {
        String caption =
        ResourceUtilities.getStringSafely(OutlineUtilities.getResourceBundle(),
                                          "TabbedFindCaption");
        if( findList == null )
        {
            findList = new FindList(frame.getRepresentation());
            JScrollPane scrollPane = new JScrollPane(findList);
            findPanel.add(scrollPane, BorderLayout.CENTER);
            addTab( caption, findPanel);
        }
        findList.updateWith(a_list);
    
        int num = getTabCount();
        // The search is by title because the tab's index depends on when it was added; the first
        // tab whose title equals the caption wins.
        for (int i = 0; i < num; i++) {
            if (getTitleAt(i).equals(caption)) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * A null selection (no tabs) or any component not listed below gives UNKNOWN_ACTIVE.
     */
    public short getActiveTabIndicator()
    {
        short which = UNKNOWN_ACTIVE;

        Component tab = getSelectedComponent();
        if( tab == treePanel )
            which = TREE_ACTIVE;
        else if( tab == verifyPanel )
            which = VERIFICATION_ACTIVE;
        else if( tab == sPanel )
            which = SETTINGS_ACTIVE;
        else if (tab == mPanel)
        	which = MODIFICATIONS_ACTIVE;
        else if (tab == findPanel)
            which = FIND_ACTIVE;

        return which;
    }

    public void clearVerificationPanel()
    {
        if( verifyTree != null )
            verifyTree.clearErrors();
    }

    public void hideVerificationPanel()
    {
        String caption =
        ResourceUtilities.getStringSafely(OutlineUtilities.getResourceBundle(),
                                          "TabbedVerificationCaption");
        int num = getTabCount();
        for (int i = 0; i < num; i++) {
            if (getTitleAt(i).equals(caption)) {
                // removeTabAt also detaches verifyPanel from this pane, and that is what lets
                // updateVerificationPanel detect the hidden state through getParent().
                removeTabAt(i);
                break;
            }
        }
    }

    public void updateVerificationPanel( VerifyError[] a_list )
    {
        String caption =
        ResourceUtilities.getStringSafely(OutlineUtilities.getResourceBundle(),
                                          "TabbedVerificationCaption");
        if( verifyTree == null )
        {
            verifyTree = new VerificationTree();
            JScrollPane scrollPane = new JScrollPane(verifyTree);
            verifyPanel.add(scrollPane, BorderLayout.CENTER);
        }
        // Checks the panel's parent instead of verifyTree, so a tab hidden earlier is appended
        // again while the existing tree is reused.
        if( verifyPanel.getParent() == null )
        {
            addTab(caption, verifyPanel);
        }
        verifyTree.updateWith( frame.getRepresentation().getOutlineModel(), a_list );


        int num = getTabCount();
        for (int i = 0; i < num; i++) {
            if (getTitleAt(i).equals(caption)) {
                setSelectedIndex(i);
                break;
            }
        }
    }

   public void startPrinting( CPrintable a_printer )
   {
       // Titles 1 and 2 are the settings and modifications captions. This holds because later tabs
       // are always appended after them.
       a_printer.addBoldObject(getTitleAt(1));
       a_printer.startNewLine();
       stree.print(a_printer);
       a_printer.startNewLine();

       a_printer.addBoldObject(getTitleAt(2));
       a_printer.addObject( mlist );
       a_printer.startNewLine();
   }

   public FindList getFindList()
   {
       return findList;
    }
    
    public void setSelectedComponent(Component component) {
        // frame is assigned only after super() returns, so the null check covers any call made
        // before that.
        if (frame != null && frame.getEditingControl() != null) {
            try {
              frame.finishEditingWork();
            }
            catch (EditorFrame.CantStopEditingException e) {
              return;
            }
        }
        super.setSelectedComponent(component);
        if (frame != null)
          frame.updateToolbarState();
   }

    /**
      *  Finishes any pending edit before changing the selected tab.
      * If editing can't be stopped, the selection is left unchanged.
      */
    public void setSelectedIndex(int index) {
        // When finishEditingWork throws, the method returns before calling super, leaving the
        // current tab selected and the toolbar untouched.
        if (frame != null && frame.getEditingControl() != null) {
            try {
              frame.finishEditingWork();
            }
            catch (EditorFrame.CantStopEditingException e) {
              return;
            }
        }
        super.setSelectedIndex(index);
        if (frame != null)
          frame.updateToolbarState();
   }

    public void displayMemberInTree( ETree a_tree, Member a_member )
   {
       if( (a_tree != null) )
       {
            // The tree tab is selected before the display attempt, so it stays selected even when
            // displayMember returns false and the beep sounds.
            super.setSelectedComponent(treePanel);
            if (a_tree.displayMember(a_member) )
                return;
       }

       // beep since we are unable for some reason to set the view
       Toolkit.getDefaultToolkit().beep();
   }
}
