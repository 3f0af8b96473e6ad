/*
 * Builds an editable tree of file format settings. A delimiter branch holds five radio buttons in
 * one ButtonGroup; the custom and column-width choices each have a child field. A header-lines
 * branch holds the number of lines to skip. itemStateChanged enables only the child field that
 * belongs to the chosen radio button, and localizePanel fills the node labels from the panel's
 * resource bundle. handleOkButton forwards to saveData.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DPFilePropsFileHeaderPanel
		extends JPanel implements ItemListener
{
	private DPAssociatedObject		associatedObject		= null;
	private ResourceBundle			resources				= null;

	private PTree					fileHeaderTree			= null;

	private PTreeLabel				delimiterLabel			= new PTreeLabel( "" );
	private PTreeRadioButton		commaRB					= new PTreeRadioButton( "", false );
	private PTreeRadioButton		tabRB					= new PTreeRadioButton( "", false );
	private PTreeRadioButton		allWhiteRB				= new PTreeRadioButton( "", false );
	private PTreeRadioButton		customRB				= new PTreeRadioButton( "", false );
	private PTreeTextField			customTF				= new PTreeTextField( 2 );
	private PTreeRadioButton		columnWidthRB			= new PTreeRadioButton( "", false );
	private PTreeNumericField			columnWidthNF			= new PTreeNumericField( "", 0, 99999 );
	private PTreeLabel				headerLinesLabel		= new PTreeLabel( "" );
	private PTreeNumericField			numLinesToSkipNF		= new PTreeNumericField( "", 0, 999999 );

	/**
	 * customTFNode and columnWidthTFNode, the two nodes with empty names, are the only ones not
	 * passed to localizePanel.
	 */
	private PTreeLabelNode			delimiterLabelNode				= new PTreeLabelNode( delimiterLabel, true, "Delimiter" );
	private PTreeRadioButtonNode	commaRBNode						= new PTreeRadioButtonNode( commaRB, false, "Comma" );
	private PTreeRadioButtonNode	tabRBNode						= new PTreeRadioButtonNode( tabRB, false, "Tab" );
	private PTreeRadioButtonNode	allWhiteRBNode					= new PTreeRadioButtonNode( allWhiteRB, false, "AllWhitespace" );
	private PTreeRadioButtonNode	customRBNode					= new PTreeRadioButtonNode( customRB, true, "Custom" );
	private PTreeRadioButtonNode	columnWidthRBNode				= new PTreeRadioButtonNode( columnWidthRB, true, "ColumnWidth" );
	private PTreeLabelNode			headerLinesLabelNode			= new PTreeLabelNode( headerLinesLabel, true, "HeaderLines" );
	private PTreeTextFieldNode		numLinesToSkipTFNode			= new PTreeTextFieldNode( numLinesToSkipNF, true, "NumberOfLinesToSkip" );
	private PTreeTextFieldNode		customTFNode					= new PTreeTextFieldNode( customTF, false, "" );
	private PTreeTextFieldNode		columnWidthTFNode				= new PTreeTextFieldNode( columnWidthNF, false, "" );
	private PTreeLabelNode			fileHeaderLabelNode				= new PTreeLabelNode( null, true, "FileDelimiterHeader" );

	public
		DPFilePropsFileHeaderPanel
			( DPAssociatedObject associatedObject )
	{
		super();
		
		this.associatedObject = associatedObject;
		
		initialize();
	}
	
	private
		boolean
			initialize()
	{
		setLayout( new BorderLayout() );
		
		resources = ResourceUtilities.getBundle( this.getClass(), Locale.getDefault() );
		
		// addTree must run before installListeners and localizePanel, because both use the radio
		// buttons, nodes and tree it sets up.
		addTree();
		
		add( new DPButtonPanel( false, false ), BorderLayout.SOUTH );
	
		installListeners();


		localizePanel();
		loadData();

		return true;
	}
	
	private
		boolean
			addTree()
	{	
		// Resulting tree: the root fileHeaderLabelNode has the delimiter branch, with five radio
		// nodes where custom and column width each carry a field node, and the header-lines branch
		// with the skip-count field.
		customRBNode.add( customTFNode );
		columnWidthRBNode.add( columnWidthTFNode );

		delimiterLabelNode.add( commaRBNode );
		delimiterLabelNode.add( tabRBNode );
		delimiterLabelNode.add( allWhiteRBNode );
		delimiterLabelNode.add( customRBNode );
		delimiterLabelNode.add( columnWidthRBNode );

		headerLinesLabelNode.add( numLinesToSkipTFNode );

		fileHeaderLabelNode.add( delimiterLabelNode );
		fileHeaderLabelNode.add( headerLinesLabelNode );

		// The group makes the five buttons mutually exclusive, so selecting one deselects the
		// previous one and fires an ItemEvent for each.
		ButtonGroup bg = new ButtonGroup();
		bg.add( commaRB );
		bg.add( tabRB );
		bg.add( allWhiteRB );
		bg.add( customRB );
		bg.add( columnWidthRB );

		fileHeaderTree = new PTree( fileHeaderLabelNode );
		fileHeaderTree.setShowsRootHandles( true );
		// Editable so the text and numeric field nodes can be edited in place.
		fileHeaderTree.setEditable( true );

		JScrollPane pane = new JScrollPane();
		pane.getViewport().setBackground( Color.white );
		pane.setOpaque( true );
		pane.setPreferredSize( new Dimension( 200, 200 ) );

		pane.getViewport().add( fileHeaderTree, null );
		this.add( pane, BorderLayout.CENTER );
		
		return true;
	}
	
	private
		boolean
			installListeners()
	{
		// All five buttons report to itemStateChanged, which decides field enablement from the
		// event source alone.
		commaRB.addItemListener( this );
		tabRB.addItemListener( this );
		allWhiteRB.addItemListener( this );
		customRB.addItemListener( this );
		columnWidthRB.addItemListener( this );
		
		return true;
	}

	public
		boolean
			localizePanel()
	{
		try
		{
			LocalizeUtils.localizeTreeNodes( resources, new Object[] { delimiterLabelNode, commaRBNode,
						tabRBNode, allWhiteRBNode, customRBNode, columnWidthRBNode, headerLinesLabelNode,
						numLinesToSkipTFNode, fileHeaderLabelNode
						} );

			// Redraws the tree so the new label text appears.
			fileHeaderTree.updateUI();
		}
		catch ( Exception e )
		{
			// Any exception from localizing or redrawing is printed and returned as false, and the
			// bundle reference is dropped.
			e.printStackTrace();
			resources = null;
			return false;
		}

		return true;
	}

	/*	This method is called from other objects upon 'OK' operations.
	 */
	public
		void
			handleOkButton()
	{
		saveData();
	}

	public
	void
		itemStateChanged
			( ItemEvent e )
	{
		// Events for both deselection and selection arrive here, and only the source is checked.
		// Switching from custom to comma first deselects customRB, which enables the custom field,
		// and then selects commaRB, which disables both fields, so the last event sets the final
		// state.
		if ( e.getSource() == customRB )
		{
			customTFNode.setEnabled( true );
			columnWidthTFNode.setEnabled( false );
		}
		else
		{
			if ( e.getSource() == columnWidthRB )
			{
				customTFNode.setEnabled( false );
				columnWidthTFNode.setEnabled( true );			
			}
			else
			{
				customTFNode.setEnabled( false );
				columnWidthTFNode.setEnabled( false );
			}
		}

		// Redraws the tree so the changed enabled state of the field nodes shows.
		fileHeaderTree.updateUI();
	}

	private
		boolean
			loadData()
	{
		return true;
	}
	
	private
		boolean
			saveData()
	{
		return true;
	}
}
