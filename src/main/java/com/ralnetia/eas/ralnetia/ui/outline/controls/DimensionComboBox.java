/*
 * Presents dimension members for selection, optionally preceded by a localized "all dimensions"
 * label. setDimensions rebuilds the model and selects index 0, and getSelectedMember turns that
 * label, or no selection, into null.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class DimensionComboBox extends JComboBox
{
	private static final String ALL_DIMENSIONS_KEY = "AllDimensions";
	private boolean includeAll = false;

	public DimensionComboBox()
	{

	}

	public DimensionComboBox(boolean aIncludeAll)
	{
		includeAll = aIncludeAll;
	}

	public DimensionComboBox(Member[] dimensions)
	{
		setDimensions(dimensions);
	}

	public DimensionComboBox(Member[] dimensions, boolean aIncludeAll)
	{
		includeAll = aIncludeAll;
		setDimensions(dimensions);
	}

	/**
	 * @param dims an array of dimension members
	 */

	public void setDimensions(Member[] dims)
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();

		// Read at rebuild time, so the constructors set includeAll before calling setDimensions;
		// when it is set, the label sits at index 0 and members start at index 1.
		if (includeAll)
		{
			ResourceBundle bundle = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());
			String label = ResourceUtilities.getStringSafely(bundle, ALL_DIMENSIONS_KEY);
			model.addElement(label);
		}

		// dims must be non-null, and non-empty unless the label was added, because JComboBox
		// rejects selecting index 0 of an empty model.
		for (int i = 0; i < dims.length; i++)
			model.addElement(dims[i]);
		this.setModel(model);

		// Select the first entry

		setSelectedIndex(0);
	}

	public Member getSelectedMember()
	{
		Object item = getSelectedItem();
		if (item != null && item instanceof Member)
			return (Member) item;
		else
			// null is "All dimensions"
			return null;
	}
}
