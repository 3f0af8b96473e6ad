/*
 * Builds and reads the expandable tree node for a numeric attribute dimension. When it expands,
 * willExpand finds the FieldAttributeInfo for the table's selected column. It then hangs a ranges
 * checkbox node with range size, start value and delete-all children under this node, and loads
 * them from that info's AttrDimRangesInfo. The checkbox enables or disables its children through
 * an item listener. The getters read the user's edits back from the same widgets, so they hold
 * stored values only after willExpand has run.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.AttrDimRangesInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;
import com.ralnetia.eas.ui.ptree.PTreeCheckBox;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeDoubleField;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

/**
  * This is the node class for the Numeric Attribute Dimension.  
  */
public class DPNumericAttributeDimensionNode extends DPAttributeDimensionNode
{
	/**
	 * The widgets are created once per node and reused, each text field or checkbox wrapped by the
	 * node on the next line; willExpand fills them and the getters read them.
	 */
	private PTreeDoubleField		sizeTF				= new PTreeDoubleField();
	private PTreeTextFieldNode		sizeTFNode			= new PTreeTextFieldNode(sizeTF, true, "Range Size:");
	private PTreeDoubleField		valueTF				= new PTreeDoubleField();
	private PTreeTextFieldNode		valueTFNode			= new PTreeTextFieldNode(valueTF, true, "Start Value:");
	private PTreeCheckBox			deleteAllCB			= new PTreeCheckBox("", false);
	private PTreeCheckBoxNode		deleteAllCBNode		= new PTreeCheckBoxNode(deleteAllCB, true, "Delete all members of this attribute dimension");
	private PTreeCheckBox			numericRangesOkCB	= new PTreeCheckBox("", false);
	private PTreeCheckBoxNode		numericRangesOkCBNode	= new PTreeCheckBoxNode(numericRangesOkCB, true, "Place attribute members within a numeric range");

	private DPAssociatedObject	associatedObject	= null;

	private DPTable	dpTable = null;

	public DPNumericAttributeDimensionNode () {super();}

	/**
	 * associatedObject and dpTable must be non-null before willExpand is called, since it
	 * dereferences both without checks.
	 */
	public DPNumericAttributeDimensionNode (Object UserObject,boolean AllowsChildren, String label, DPAssociatedObject associatedObject, DPTable dpTable)
	{
		super (UserObject, AllowsChildren, label);
		this.associatedObject = associatedObject;
		this.dpTable = dpTable;
	}

	public void mouseClicked(MouseEvent evt) {}

	public void willExpand()
	{
		RulesObject rulesObject = associatedObject.getRulesObject();
		LinkedList fieldAttrInfoList = rulesObject.getFieldAttributeInfoList();
		FieldAttributeInfo info = null;

		int viewColNum = dpTable.getSelectedColumn();
		// The view index is mapped to the model index so that a column the user has moved still
		// picks its own info entry; this needs a selected column, as getSelectedColumn returns -1
		// when none is selected.
		int modelColNum = dpTable.getColumnModel().getColumn(viewColNum).getModelIndex();

		// A nonzero dimension-build record number selects the header-derived list, and zero falls
		// back to the rules object's list; both are indexed by model column.
		if (rulesObject.getGlobalInfoObject().getDataFileSettingsObject().getDimBuildRecordNumber() != 0)
		{
			info = (FieldAttributeInfo)associatedObject.getHdrFieldAttributeInfoList().get(modelColNum);
		}
		else
		{
			info = (FieldAttributeInfo)fieldAttrInfoList.get(modelColNum);
		}

		AttrDimRangesInfo attrDimRangesInfo = info.getAttrDimRangesInfo();

		{
			add(numericRangesOkCBNode);
			numericRangesOkCBNode.add(sizeTFNode);
			numericRangesOkCBNode.add(valueTFNode);
			numericRangesOkCBNode.add(deleteAllCBNode);

			// Children start disabled, and the listener below enables them only while the checkbox
			// is selected.
			numericRangesOkCBNode.setDescendantsEnabled(false);

			numericRangesOkCB.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent ie)
				{
					if (ie.getStateChange() == ItemEvent.SELECTED)
					{
						numericRangesOkCBNode.setDescendantsEnabled(true);
					}
					else if (ie.getStateChange() == ItemEvent.DESELECTED)
					{
						numericRangesOkCBNode.setDescendantsEnabled(false);
					}
				}
			}
			);

			// The listener is registered first so that, when the stored value is true, this call
			// fires SELECTED and enables the children; a false value causes no change, so they
			// stay disabled.
			numericRangesOkCB.setSelected(attrDimRangesInfo.getUseRanges());		
			sizeTF.setText(Double.toString(attrDimRangesInfo.getIncrementValue()));
			valueTF.setText(Double.toString(attrDimRangesInfo.getStartValue()));
			deleteAllCB.setSelected(attrDimRangesInfo.getRemoveAllMembers());
		}
	}

	public double getSize()
	{
		// Only null yields 0.0; empty or non-numeric text such as "abc" makes Double.parseDouble
		// throw NumberFormatException, and getStartValue behaves the same way.
		if (sizeTF.getText()!= null)
			return Double.parseDouble(sizeTF.getText());
		else
			return 0.0;
	}

	public double getStartValue()
	{
		if (valueTF.getText() != null)
			return Double.parseDouble(valueTF.getText());
		else
			return 0.0;
	}

	public boolean getRemoveAllMembers()
	{
		return deleteAllCB.isSelected();
	}

	public boolean getUseRanges()
	{
		return numericRangesOkCB.isSelected();
	}

}
