/*
 * Shows and edits a database's currency settings as an editable property tree: a currency-database
 * combo, a conversion option, a default currency member and four read-only dimension labels. The
 * constructor builds the tree through getTree, which fills the database combo from the owning
 * application, so database and resources must be set before it runs. setProperties copies values
 * from a DatabaseProperties into the widgets and getProperties writes the three editable values
 * back. stopEditing commits any open cell edit into its widget, which getProperties then reads.
 */
package com.ralnetia.eas.ralnetia.ui.windows.database;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.print.CPrintable;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeComboBox;
import com.ralnetia.eas.ui.ptree.PTreeComboBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeTextField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EmptyBorder;

public class CurrencyPanel extends JPanel {

	// Resources
	ResourceBundle							resources;

	// Labels
	PTreeLabelNode 							currencyLabelNode			= null;

	// Currency 
	PTreeComboBox 							currConvOptionCMB			= null;
	/**
	 * Holds the names of other currency databases plus a trailing localized None item; it is
	 * editable, so its selected item may also be typed text, which getProperties stores as is.
	 */
	PTreeComboBox							currDbCMB					= null;
	PTreeComboBoxNode 						currDbCMBNode				= null;
	PTreeComboBoxNode						currConvOptionCMBNode		= null;
	PTreeTextField							currMbrTF					= null;
	PTreeTextFieldNode						currMbrTFNode				= null;
	PTreeLabel								countryDimLabel				= null;
	PTreeLabelNode							countryDimLabelNode			= null;			
	PTreeLabel								timeDimLabel				= null;
	PTreeLabelNode							timeDimLabelNode			= null;
	PTreeLabel								categoryDimLabel			= null;
	PTreeLabelNode							categoryDimLabelNode		= null;			
	PTreeLabel								currPartDimLabel			= null;
	PTreeLabelNode							currPartDimLabelNode		= null;	

	// Tree container
	PTree									currencyPTree				= null;

	// Ralnetia Objects
	Database 								database					= null;

	public CurrencyPanel(Database db, ResourceBundle res) {
		super(new BorderLayout());
		// Assigned before getTree runs because fillCurrencyDb reads database and getString reads
		// resources.
		database 		= db;
		resources		= res;
		this.setBorder(new EmptyBorder(3,6,3,6));
		add(new JScrollPane(getTree()), BorderLayout.CENTER);
	}

	/**
	 * Each null dimension or database name is shown as the localized CurrencyNone text instead of
	 * an empty label.
	 */
	public void setProperties(DatabaseProperties props)
	{

		String strCountryDim;
		String strTimeDim;
		String strCategoryDim;
		String strCurrencyDb;
		String strCurrencyType;
		String strCurrencyPartition;
		String strNone = getString("CurrencyNone");

		if(null == (strCountryDim = props.getCurrencyCountryDim()))
			countryDimLabel.setText(strNone);  
		else
			countryDimLabel.setText(""+strCountryDim);
		
		if(null == (strTimeDim = props.getCurrencyTimeDim()))
			timeDimLabel.setText(strNone);
		else
			timeDimLabel.setText(""+strTimeDim);

		if(null == (strCategoryDim = props.getCurrencyCategoryDim()))
			categoryDimLabel.setText(strNone);
		else
			categoryDimLabel.setText(""+strCategoryDim);

		if(null == (strCurrencyPartition = props.getCurrencyPartitionDim()))
			currPartDimLabel.setText(strNone);
		else
			currPartDimLabel.setText(""+strCurrencyPartition);

		if(null == (strCurrencyDb = props.getCurrencyDbName()))
			currDbCMB.setSelectedItem(strNone);
		else
			currDbCMB.setSelectedItem(""+strCurrencyDb);
		
		// Index 1 is the Divide entry from getCurrOperationTypes; for example "Division" lowers to
		// "division", starts with "div" and selects 1, while "multiplication" or "0" falls to
		// index 0.
		strCurrencyType = props.getCurrencyConvType().toLowerCase();
		if(strCurrencyType.equalsIgnoreCase("1") || strCurrencyType.startsWith("div", 0))
			currConvOptionCMB.setSelectedIndex(1);
		else
			currConvOptionCMB.setSelectedIndex(0);

		// A null member shows the OptionNone text, which getProperties treats as no value.
		if(null == props.getCurrencyTypeMember())
			currMbrTF.setText(getString("OptionNone"));
		else
		
			currMbrTF.setText(""+props.getCurrencyTypeMember());
		
		// Refreshes the tree so the new widget values appear in their nodes.
		currencyPTree.updateTreeDataDisplay();
		
	}

	public void getProperties(DatabaseProperties props)
	{

		// A match against the localized None text stores the literal "(None)", so the stored value
		// is the same whatever the UI language.
		if(currDbCMB.getSelectedItem().toString().compareTo(getString("CurrencyNone")) == 0)
			props.setCurrencyDbName("(None)");
		else
			props.setCurrencyDbName(currDbCMB.getSelectedItem().toString());
		
		// Any selection other than the localized Divide text, including Multiply, is stored as
		// "multiplication".
		if(currConvOptionCMB.getSelectedItem().toString().compareTo(getString("CurrencyDivide")) == 0)
			props.setCurrencyConvType("division");
		else
			props.setCurrencyConvType("multiplication");
		
		// An empty field or the OptionNone placeholder leaves the member already in props
		// untouched.
		if(currMbrTF.getText().compareTo(getString("OptionNone")) == 0 || currMbrTF.getText().length() == 0)
			;
		else
			props.setCurrencyTypeMember(currMbrTF.getText());
		
		
	}
	
	public void startPrinting(CPrintable prn)
	{
		prn.addObject(currencyPTree);	
		prn.startNewLine();
	}
	
	public void stopEditing()
	{
		// Commits the value being edited in a tree cell into its widget.
		currencyPTree.getCellEditor().stopCellEditing();
	}

	String getString(String name)
	{
		return ResourceUtilities.getStringSafely(resources, name);
	}
	
	/**
	 * Creates each widget and its node, localizes the node labels from their keys, fills the
	 * database combo, then attaches the seven nodes under the Currency root in display order.
	 */
	JTree getTree() {

		currencyLabelNode 		= new PTreeLabelNode(null, true, "Currency");

		currConvOptionCMB = new PTreeComboBox();
      	// Items go in Multiply, Divide order, which setProperties relies on when selecting index 0
      	// or 1.
      	for (int i = 0; i < getCurrOperationTypes().length; i++) {
      		currConvOptionCMB.addItem(getCurrOperationTypes()[i]);
      	}
     	currConvOptionCMBNode 	= new PTreeComboBoxNode(currConvOptionCMB, false, "ConvOption");

		currDbCMB = new PTreeComboBox();
		currDbCMB.setEditable(true);
		currDbCMBNode 			= new PTreeComboBoxNode(currDbCMB, false, "CurrDb");
		
		currMbrTF = new PTreeTextField();
		currMbrTFNode 			= new PTreeTextFieldNode(currMbrTF, false, "DefaultCurrMbr");

		countryDimLabel = new PTreeLabel("");
		countryDimLabelNode = new PTreeLabelNode( countryDimLabel, false, "CountryDim");

		timeDimLabel 	= new PTreeLabel("");
		timeDimLabelNode 		= new PTreeLabelNode( timeDimLabel, false, "TimeDim");

		categoryDimLabel = new PTreeLabel("");
		categoryDimLabelNode = new PTreeLabelNode( categoryDimLabel, false, "CategoryDim");

		currPartDimLabel = new PTreeLabel("");
		currPartDimLabelNode = new PTreeLabelNode( currPartDimLabel, false, "CurrPartDim");

		LocalizeUtils.localizeTreeNodes(resources,
        	new Object[] {
				currencyLabelNode, 
				currDbCMBNode,
				currConvOptionCMBNode,
				currMbrTFNode,
				countryDimLabelNode,
				timeDimLabelNode,
				categoryDimLabelNode,
				currPartDimLabelNode
        	}
    	);
    	
    	// Runs after the nodes exist because for a non-normal database it disables them.
    	fillCurrencyDb();
    
		currencyLabelNode.add(currDbCMBNode);
		currencyLabelNode.add(currConvOptionCMBNode);
		currencyLabelNode.add(currMbrTFNode);
		currencyLabelNode.add(countryDimLabelNode);
		currencyLabelNode.add(timeDimLabelNode);
		currencyLabelNode.add(categoryDimLabelNode);
		currencyLabelNode.add(currPartDimLabelNode);
	
		currencyPTree = new PTree(currencyLabelNode);

		currencyPTree.setEditable(true);
		currencyPTree.setShowsRootHandles(true);
		
		return currencyPTree;
	}

   	String [] getCurrOperationTypes() {
   		return new String[] {getString("CurrencyMultiply"), getString("CurrencyDivide")};
	}

	/**
	 * For a normal database, lists every other database in the application whose properties mark
	 * it as currency, tracking the position of the one whose name matches the stored currency
	 * database ignoring case, then appends None and selects the match or else None. Example:
	 * databases [A currency, this, B currency] with stored name "b" give items A, B, None; nCount
	 * reaches 1 at B, so nIndex 1 selects B.
	 */
	void fillCurrencyDb()
	{		
	
		currDbCMB.removeAllItems();
		
		if(database.getProperties().isNormal())
		{
	
			String currDb = database.getProperties().getCurrencyDbName();
			Database db = null;
			Database [] dbs = database.getApplication().getDatabases();
			int nIndex = -1;
			int nCount = -1;
			
			for(int i = 0; i < dbs.length; i++)
			{
	
				db = dbs[i];
				// Skips this panel's own database by reference.
				if(db != database && db.getProperties().isCurrency())
				{
					currDbCMB.addItem(db.getName());
					++nCount;
					if (db.getName().equalsIgnoreCase(currDb)) 
						nIndex = nCount;
				}
			}	

			// Add a (None) item
			currDbCMB.addItem(getString("CurrencyNone"));
			// Without a match the last item, None, is selected.
			if (nIndex != -1)
				currDbCMB.setSelectedIndex(nIndex);
			else	
				currDbCMB.setSelectedIndex(((DefaultComboBoxModel)currDbCMB.getModel()).getSize() - 1);
					
		} else {
			
			// Other databases get all three editable controls disabled both as tree nodes and as
			// widgets.
			currDbCMBNode.setEnabled(false);
			currDbCMBNode.setEditable(false);
			currDbCMB.setEnabled(false);

			currConvOptionCMBNode.setEnabled(false);
			currConvOptionCMBNode.setEditable(false);
			currConvOptionCMB.setEnabled(false);

			currMbrTFNode.setEnabled(false);
			currMbrTFNode.setEditable(false);
			currMbrTF.setEnabled(false);

		}
	}

}
