/*
 * Shows and edits a database's general settings as an editable property tree: description,
 * database type, startup and calculation flags, access level and two retrieval buffer sizes. The
 * constructor builds the tree through buildTree. setProperties copies a DatabaseProperties into
 * the widgets and refreshes the tree, and getProperties writes the editable values back,
 * converting the access-level choice to a short code and the buffer fields from kilobytes to
 * bytes. stopEditing commits any open cell edit so getProperties sees it, and startPrinting sends
 * the tree to a CPrintable.
 */
package com.ralnetia.eas.ralnetia.ui.windows.database;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeComboBox;
import com.ralnetia.eas.ui.ptree.PTreeComboBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeTextArea;
import com.ralnetia.eas.ui.ptree.PTreeTextAreaNode;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

//============================================================================
// General Panel
//============================================================================

public class GeneralPanel extends JPanel 
{

	// Resources
        ResourceBundle          resources;
                                
														  
	/**
	 * Divisor and multiplier between the byte values in DatabaseProperties and the kilobyte values
	 * shown in the buffer fields.
	 */
	static final int			oneK						= 1024;

	// Labels
	PTreeLabelNode 				generalLabelNode					= null;
	PTreeTextAreaNode 			descriptionTANode					= null;
	PTreeTextArea  				descriptionTA 						= null;
	PTreeLabel 					databaseType 						= null;
	PTreeLabel 					startupLabel  						= null;
	PTreeLabelNode 				startupLabelNode 				    = null;
	PTreeLabel 					calcLabel  	  						= null;
	PTreeLabelNode 				calcLabelNode 					    = null;
	PTreeCheckBox 				loadableCB							= null;
	PTreeCheckBoxNode 			loadableCBNode						= null;
	PTreeCheckBox 				autoLoadCB  						= null;
	PTreeCheckBoxNode 			autoLoadCBNode 						= null;
	PTreeCheckBox 				aggMissingValCB 					= null;
	PTreeCheckBoxNode 			aggMissingValCBNode 				= null;
	PTreeCheckBox 				noAvgMissingCB  					= null;
	PTreeCheckBoxNode 			noAvgMissingCBNode  				= null;
	PTreeCheckBox 				createBlockCB   					= null;
	PTreeCheckBoxNode 			createBlockCBNode 					= null;
	PTreeCheckBox 				twoPassCB   						= null;
	PTreeCheckBoxNode 			twoPassCBNode 						= null;
	/**
	 * Holds five levels in a fixed order; setProperties and getProperties match them by their
	 * localized text, not by index.
	 */
	PTreeComboBox 				accessLevelCMB  					= null;
	PTreeComboBoxNode 			accessLevelCMBNode					= null;
	PTreeLabelNode				databaseTypeLabelNode				= null;

	PTreeLabel 					retrievalLabel						= null;
	PTreeLabelNode 				retrievalLabelNode					= null;
	/**
	 * Buffer fields accept 0 to 999999, measured in kilobytes.
	 */
	PTreeNumericField			bufferSizeTF						= null;
	PTreeTextFieldNode 			bufferSizeTFNode					= null;
	PTreeNumericField			sortBufferSizeTF					= null;
	PTreeTextFieldNode 			sortBufferSizeTFNode				= null;


	/**
	 * Root tree built by buildTree, then refreshed by setProperties and printed by startPrinting.
	 */
	PTree						generalPTree			= null;

	public GeneralPanel(ResourceBundle res) 
	{
		super(new BorderLayout());
		resources		= res;
		this.setBorder(new EmptyBorder(3,6,3,6));		
		add(new JScrollPane(buildTree()), BorderLayout.CENTER);
	}

	/**
	 * Creates all widgets, wraps each in a node labelled by a resource key, nests the startup and
	 * calculation flags and the two buffers under their group nodes, then builds the tree and
	 * localizes the node labels.
	 */
	Component buildTree() 
	{

		generalLabelNode		= new PTreeLabelNode(null, true, "General");
		descriptionTA 			= new PTreeTextArea("");
		descriptionTA.setDocument(new CStyledDocument(79));
		databaseType 			= new PTreeLabel("");
		startupLabel  			= new PTreeLabel("");
 		calcLabel 	  			= new PTreeLabel("");
		loadableCB  			= new PTreeCheckBox("", true);
		autoLoadCB 	 			= new PTreeCheckBox("", true);
		aggMissingValCB  		= new PTreeCheckBox("", true);
		noAvgMissingCB 			= new PTreeCheckBox("", true);
		createBlockCB  			= new PTreeCheckBox("", true);
		twoPassCB  	 			= new PTreeCheckBox("", true);
	
		accessLevelCMB  		= new PTreeComboBox();
		accessLevelCMB.addItem(getString("AccessNone"));
		accessLevelCMB.addItem(getString("AccessRead") );
        accessLevelCMB.addItem(getString("AccessWrite"));
        accessLevelCMB.addItem(getString("AccessCalculate"));
        accessLevelCMB.addItem(getString("AccessDbDesigner"));

		descriptionTANode		= new PTreeTextAreaNode(descriptionTA, true, "Description");
		databaseTypeLabelNode	= new PTreeLabelNode(databaseType, true, "DbType");
		startupLabelNode 		= new PTreeLabelNode(startupLabel, true, "Startup");
		calcLabelNode 			= new PTreeLabelNode(calcLabel, true, "Calculation");
		loadableCBNode			= new PTreeCheckBoxNode(loadableCB, false, "AllowDbStart");
		autoLoadCBNode 			= new PTreeCheckBoxNode(autoLoadCB, false, "StartWithApp");
		aggMissingValCBNode 	= new PTreeCheckBoxNode(aggMissingValCB, false, "AggMissValues");
		noAvgMissingCBNode  	= new PTreeCheckBoxNode(noAvgMissingCB, false, "AvgMissingValues");
		createBlockCBNode 		= new PTreeCheckBoxNode(createBlockCB, false, "CreateBlocks");
		twoPassCBNode 			= new PTreeCheckBoxNode(twoPassCB, false, "2PassCalc");

		accessLevelCMBNode		= new PTreeComboBoxNode(accessLevelCMB, false, "AccessLevel");
		
		// Children appear in the order added: description, type, Startup group, Calculation group,
		// access level, then Data Retrieval.
		generalLabelNode.add(descriptionTANode);
		generalLabelNode.add(databaseTypeLabelNode);
		generalLabelNode.add(startupLabelNode);
		startupLabelNode.add(loadableCBNode);
		startupLabelNode.add(autoLoadCBNode);
		generalLabelNode.add(calcLabelNode);
		calcLabelNode.add(aggMissingValCBNode);
		calcLabelNode.add(createBlockCBNode);
		calcLabelNode.add(twoPassCBNode);
		generalLabelNode.add(accessLevelCMBNode);

		retrievalLabel 			 = new PTreeLabel("");
		bufferSizeTF             = new PTreeNumericField(0, 999999);
		sortBufferSizeTF         = new PTreeNumericField(0, 999999);
		retrievalLabelNode 		 = new PTreeLabelNode(retrievalLabel, true, "DataRetrieval");
		bufferSizeTFNode 		 = new PTreeTextFieldNode(bufferSizeTF, true, "RetrievalBuffer");
		sortBufferSizeTFNode 	 = new PTreeTextFieldNode(sortBufferSizeTF, true, "SortBuffer");

		generalLabelNode.add(retrievalLabelNode);
		retrievalLabelNode.add(bufferSizeTFNode);
		retrievalLabelNode.add(sortBufferSizeTFNode);

		generalPTree			= new PTree(generalLabelNode);
		generalPTree.setEditable(true);
		generalPTree.setShowsRootHandles(true);

	    // Localization runs after the tree is built; each listed node's key is looked up in
	    // resources.
	    LocalizeUtils.localizeTreeNodes(resources,
            new Object[] {
				generalLabelNode,
				startupLabelNode,
				calcLabelNode,
				loadableCBNode,
				autoLoadCBNode,
				aggMissingValCBNode,
				noAvgMissingCBNode,
				createBlockCBNode,
				twoPassCBNode,
				accessLevelCMBNode,
				descriptionTANode,
				databaseTypeLabelNode,
				retrievalLabelNode,
				bufferSizeTFNode,
				sortBufferSizeTFNode
            }
        );

		return generalPTree;		
	}

	
	String getString(String name)
	{
		return ResourceUtilities.getStringSafely(resources, name);
	}
	
	public void setProperties(DatabaseProperties props)
	{
		String 	label = "";
		
		descriptionTA.setText(props.getDescription());

		// type 0 is a normal database, anything else a currency database
		if(props.getType() == 0)
			databaseType.setText(getString("DbNormal"));
		else
			databaseType.setText(getString("DbCurrency"));
		
		loadableCB.setSelected(props.getLoadable());
		autoLoadCB.setSelected(props.getAutoLoad());
		aggMissingValCB.setSelected(props.getCalcNoAggMissing());
		noAvgMissingCB.setSelected(props.getCalcNoAvgMissing());
		createBlockCB.setSelected(props.getCalcCreateBlock());
		twoPassCB.setSelected(props.getCalcTwoPass());
	
		short accessLevel = props.getAccessLevel();

		// Maps each short code to its combo item; a code other than 0, 273, 275, 279 or 311 leaves
		// the current selection unchanged.
		if(accessLevel == 0)
			accessLevelCMB.setSelectedItem(getString("AccessNone"));
		else if( accessLevel == 273)
			accessLevelCMB.setSelectedItem(getString("AccessRead"));
		else if( accessLevel == 275 )
			accessLevelCMB.setSelectedItem(( getString("AccessWrite")));		
		else if(accessLevel == 279 )
			accessLevelCMB.setSelectedItem(getString("AccessCalculate"));
		else if(accessLevel == 311 )
			accessLevelCMB.setSelectedItem(getString("AccessDbDesigner"));

		// Integer division shows whole kilobytes: 65536 bytes shows 64, while 1500 bytes shows 1,
		// which getProperties writes back as 1024.
		bufferSizeTF.setText(""+(props.getRetrievalBuffer()/oneK));
		sortBufferSizeTF.setText(""+(props.getRetrievalSortBuffer()/oneK));
		
		generalPTree.updateTreeDataDisplay();
	}

	/**
	 * Reads each widget and writes it to props; the access-level text is matched ignoring case
	 * against the same localized strings setProperties used.
	 */
	public void getProperties(DatabaseProperties props)
	{

		props.setDescription(descriptionTA.getText());

		props.setAutoLoad(autoLoadCB.isSelected());
		props.setLoadable(loadableCB.isSelected());
		props.setCalcNoAggMissing(aggMissingValCB.isSelected());
		props.setCalcCreateBlock(createBlockCB.isSelected());
		props.setCalcTwoPass(twoPassCB.isSelected());
	
		String sLevel = (String)accessLevelCMB.getSelectedItem();
	
		// A selection matching none of the five strings leaves the access level in props
		// unchanged.
		if(sLevel.equalsIgnoreCase(getString("AccessNone")))
			props.setAccessLevel((short) 0);
		else if( sLevel.equalsIgnoreCase(getString("AccessRead") ))
			props.setAccessLevel((short) 273);	
		else if( sLevel.equalsIgnoreCase(getString("AccessWrite")))
			props.setAccessLevel((short) 275);		
		else if( sLevel.equalsIgnoreCase(getString("AccessCalculate")))
			props.setAccessLevel((short) 279);
		else if( sLevel.equalsIgnoreCase(getString("AccessDbDesigner")))
			props.setAccessLevel((short) 311);

		// Field text is parsed as a long and multiplied by 1024, so 64 becomes 65536; an empty or
		// non-numeric field makes Long.parseLong throw NumberFormatException.
		props.setRetrievalBuffer(Long.parseLong(bufferSizeTF.getText())*oneK);
		props.setRetrievalSortBuffer(Long.parseLong(sortBufferSizeTF.getText())*oneK);
	}

	public void stopEditing()
	{
		// Commits an in-progress cell edit into its widget.
		generalPTree.getCellEditor().stopCellEditing();
	}

	public void startPrinting(CPrintable prn)
	{
		// Prints the tree followed by a line break.
		prn.addObject(generalPTree);
		prn.startNewLine();										  		                            
	}

    	            
}
