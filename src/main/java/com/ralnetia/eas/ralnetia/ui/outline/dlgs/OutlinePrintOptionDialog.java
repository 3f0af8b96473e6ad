/*
 * Modal dialog that chooses whether an outline print covers all expanded items or only the visible
 * ones; the choice is kept in the static bAll and read later through isAllSelected.
 */
package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class OutlinePrintOptionDialog
	extends StandardDialog
{
	private static final String HELPREFERENCE_KEY			= "HelpReference";
	private static final String TITLE_KEY					= "Title";

	JRadioButton rbAll = new JRadioButton("AllExpanded", bAll);
	JRadioButton rbVis = new JRadioButton("AllVisible", !bAll);
	/**
	 * Static, so the choice carries over to later instances; static fields are set before any
	 * instance field, so the radio buttons above see its current value.
	 */
	static boolean bAll = true;

	public OutlinePrintOptionDialog()
	{
		super((Frame)null, TITLE_KEY, true);

		setResizable(false);

		getContentPane().setLayout(new BorderLayout());

		Container c = new TitlePanel(this.getStringSafely("PrintOptions"));
		c.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));
		c.add(rbAll);
		c.add(rbVis);

		ButtonGroup g = new ButtonGroup();
		g.add(rbAll);
		g.add(rbVis);

		getContentPane().add(c, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		localizeWindow(new Component[] { rbAll, rbVis, });
	}

	//  overridden methods

	public void handleWindowOpened()
	{
		// Focus goes to whichever option is currently selected.
		if (rbAll.isSelected())
		{
			rbAll.requestFocus();
		}
		else
		{
			rbVis.requestFocus();
		}
	}

	public void handleOk()
	{
		// Only OK writes the choice, so cancelling keeps the previous one for the next dialog.
		bAll = rbAll.isSelected();

		super.handleOk();
	}

	//   public methods

	public static boolean isAllSelected()
	{
		return bAll;
	}
}


//  end of OutlinePrintOptionDialog.java
