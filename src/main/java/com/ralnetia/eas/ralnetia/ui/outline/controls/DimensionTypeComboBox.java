/*
 * Lets the user pick a dimension category from one of two fixed lists that differ only in their
 * fifth entry: CURPARTITION for standard applications and TYPE for currency ones. Both models are
 * static, so all instances showing the same list share its items and its selected item.
 */
package com.ralnetia.eas.ralnetia.ui.outline.controls;

import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class DimensionTypeComboBox extends JComboBox
{
	private static final DefaultComboBoxModel standardModel = new DefaultComboBoxModel(
			new Object[] { DimensionCategory.NONE, DimensionCategory.ACCOUNTS, DimensionCategory.TIME,
					DimensionCategory.COUNTRY, DimensionCategory.CURPARTITION, DimensionCategory.ATTRIBUTE
			});

	private static final DefaultComboBoxModel currencyModel = new DefaultComboBoxModel(
			new Object[] { DimensionCategory.NONE, DimensionCategory.ACCOUNTS, DimensionCategory.TIME, DimensionCategory.COUNTRY,
					DimensionCategory.TYPE, DimensionCategory.ATTRIBUTE
			});

	public DimensionTypeComboBox()
	{
		super(standardModel);
	}

	public DimensionTypeComboBox(boolean aCurrencyApplication)
	{
		if (aCurrencyApplication)
			setModel(currencyModel);
		else
			setModel(standardModel);
	}

	public void updateModelFor(boolean aCurrencyApplication)
	{
		// Compared by identity, so any model other than standardModel counts as the currency list,
		// and models are swapped only when the application kind actually changes.
		if (getModel() == standardModel)
		{
			if (aCurrencyApplication)
				setModel(currencyModel);
		}
		else
		{
			if (!aCurrencyApplication)
				setModel(standardModel);
		}
	}

	public void removeAttributeItem()
	{
	}

	public void addAttributeItem()
	{
	}
}
