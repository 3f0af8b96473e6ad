/*
 * A modal dialog listing the names of a list of MemberInfo entries. Pressing OK hides the dialog
 * and loads the whole subtree under the parent node. It then looks up the selected member's tree
 * path in the model under the key "parentName:name" and selects and scrolls to it. Cancel only
 * hides the dialog. The key format matches the one MemberListTreeNode.addChildren registers with
 * model.addChild.
 */
package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.HelpButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

public class ShowSearchMembers extends JDialog implements ActionListener
{

	/**
	 * The node whose subtree is searched; its root supplies the model, editor and tree.
	 */
	private MemberListTreeNode parent ;
	private List mbrInfoList = null;

    // Components
    private JButton btnOk = new JButton();
    private JButton btnCancel = new JButton();
    private HelpButton btnHelp = new HelpButton( RalnetiaUtilities.getContextHelpResources(this), "ShowSearchMembers" );
    private JList list = null;
    private ResourceBundle resources = null;

	public ShowSearchMembers( MemberListTreeNode parent, List mbrInfoList )
	{
		// The dialog is modal and owned by the console's main frame.
		super( ConsoleManager.getConsoleInstance().getFrameComponent(), "Title", true );
		this.parent = parent;
		this.mbrInfoList = mbrInfoList;
		jbInit();
	}

	private void jbInit()
	{
		this.getContentPane().setLayout( new BorderLayout() );

		resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

		JPanel panel = new JPanel();
		panel.setLayout( new BorderLayout() );

		list = new JList();

		// With a null list, this returns before the list, buttons and layout are added, so the
		// content pane stays empty.
		if( mbrInfoList == null )
		{
			return;
		}

		DefaultListModel  model = new DefaultListModel();
		for( int i = 0; i < mbrInfoList.size(); i++ )
		{
			model.addElement( ((MemberInfo)mbrInfoList.get( i )).getName() );
		}

		list.setModel( model );

		// On an empty list this selects nothing, and OK then returns at the null check.
		list.setSelectedIndex( 0 );

		JPanel pnlStat = new JPanel();
		pnlStat.setLayout( new FlowLayout() );

		//
		// OK button
		//
		btnOk.setMinimumSize( new Dimension( 65, 27 ) );
		btnOk.setNextFocusableComponent( btnCancel );
		btnOk.setPreferredSize( new Dimension( 68, 27 ) );
		btnOk.setActionCommand( "okBtn" );
		btnOk.setText( "OK" );
		btnOk.addActionListener( this );
		pnlStat.add( btnOk );
		// Enter activates OK.
		this.getRootPane().setDefaultButton( btnOk );

		//
		// CANCEL button
		//
		btnCancel.setMinimumSize( new Dimension( 65, 27 ) );
		btnCancel.setNextFocusableComponent( btnHelp );
		btnCancel.setPreferredSize( new Dimension( 75, 27 ) );
		btnCancel.setActionCommand( "cancelBtn" );
		btnCancel.setHorizontalTextPosition( SwingConstants.CENTER );
		btnCancel.setText( "Cancel" );
		btnCancel.addActionListener( this );
		pnlStat.add( btnCancel );

		//
		// HELP button
		//
		btnHelp.setMinimumSize( new Dimension( 65, 27 ) );
		btnHelp.setPreferredSize( new Dimension( 65, 27 ) );
		btnHelp.setActionCommand( "helpBtn" );
		btnHelp.setText( "Help" );
		btnHelp.addActionListener( this );
		pnlStat.add( btnHelp );

		// layout stuff
		panel.add( list, BorderLayout.NORTH );
		panel.add( pnlStat, BorderLayout.CENTER );
		this.getContentPane().add( panel );
		this.pack();

		LocalizeUtils.localizeWindow( resources, this, new Component[] { btnOk, btnCancel, btnHelp } );
	}

	public void showFrame() {
		// Centres the dialog over the editor taken from the root's model.
		setLocationRelativeTo( (Component)((MemberListRootNode)parent.getRoot()).getModel().getEditor() );
		this.show();
	}

    /**
     * actionPerformed
     *
     * @param ae ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {

        // get the source of the action
        Object source = ae.getSource();
        // if cancel button is pressed, close the dialog
        if( source == btnCancel ) {
            // The dialog is hidden, not disposed, so it can be shown again.
            this.setVisible( false );
        }

        // Find out which listener needs to be called.
        //
        else if( source == btnOk ) {
		    showSelectedMemberInTree();
		}
    }

	public void showSelectedMemberInTree() {
		// The list model holds the names in mbrInfoList order, so the selected index maps back to
		// the matching MemberInfo.
		final String selectedValue = (String)list.getSelectedValue();
		if( selectedValue == null || selectedValue.equals("") ) {
			return;
		}
		final String prefix = ((MemberInfo)mbrInfoList.get(list.getSelectedIndex())).getParentName();

		this.setVisible( false );

		// Loads the whole subtree without changing expanded state, so addChildren has registered
		// each loaded node's path before the key lookup below.
		parent.populateDescendants( false );

		MemberListRootNode root = (MemberListRootNode)parent.getRoot();
	    // Example: parent name "East" and member "Boston" give the key "East:Boston".
	    TreePath treePath = root.getModel().
	    			getPathFromKey( prefix + ":" + selectedValue );
		root.tree.setSelectionPath( treePath );
		root.tree.scrollPathToVisible( treePath );
	}

}
