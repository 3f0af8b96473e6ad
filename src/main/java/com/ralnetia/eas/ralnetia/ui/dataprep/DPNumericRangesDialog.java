/*
 * Builds a modal, non-resizable dialog with two fixed labels above a titled Range Values panel.
 * That panel holds range size and start value fields and a delete-all checkbox, and the button
 * panel from the StandardDialog superclass follows it. The static showDialog method creates,
 * centers and shows the dialog.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class DPNumericRangesDialog extends StandardDialog
{
	private static final String TITLE_KEY		= "Title";
	private static final String HELPREFERENCE_KEY	= "HelpReference";

	public DPNumericRangesDialog()
	{
		super((Frame)null, TITLE_KEY, true);
		initialization();
	}

	private void initialization()
	{
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// okBtn comes from StandardDialog, so pressing Enter triggers it.
		getRootPane().setDefaultButton (okBtn);
		setTitle(TITLE_KEY);
		setModal(true);
		setResizable(false);

		Container jpTop = new JPanel();
		jpTop.setLayout(new GridLayout (2,1));

		JLabel baseAttr = new JLabel();
		baseAttr.setText("Base Dimension attr");

		JLabel attrDimAttr = new JLabel();
		attrDimAttr.setText("Attribute Dimension attr");

		jpTop.add(baseAttr);
		jpTop.add(attrDimAttr);

		JPanel jpRangeValues = new JPanel();
		jpRangeValues.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.blue),
							"Range Values"));
		// Three rows hold the size row, the start row and the checkbox, added in that order below.
		jpRangeValues.setLayout(new GridLayout(3, 1));

		JLabel sizeLabel = new JLabel("Range Size");
		JLabel startLabel = new JLabel("Start Value");

		JTextField sizeTF = new JTextField(8);
		JTextField startTF = new JTextField(8);

		JPanel	jpSize = new JPanel();
		jpSize.setLayout(new GridLayout(1,2));
		jpSize.add(sizeLabel);
		jpSize.add(sizeTF);
		// Pads the row by 3 pixels at top and bottom and 6 at left and right.
		jpSize.setBorder(new EmptyBorder(3,6,3,6));

		JPanel	jpStart = new JPanel();
		jpStart.setLayout(new GridLayout(1,2));
		jpStart.add(startLabel);
		jpStart.add(startTF);
		jpStart.setBorder(new EmptyBorder(3,6,3,6));

		JCheckBox deleteAllCB = new JCheckBox("delete all members of this attribute dimension");

		jpRangeValues.add(jpSize);
		jpRangeValues.add(jpStart);
		jpRangeValues.add(deleteAllCB);

		Component []  components = new Component [] 
			{ jpTop, jpRangeValues, buttons };
		DialogUtils.addComponentsToContainer(getContentPane(), components);
		// pack runs after every component is added, so the fixed-size dialog is sized to fit them.
		pack();
	}

	public static void showDialog()
	{
		StandardDialog dlg = new DPNumericRangesDialog();
		DialogUtils.centerInOwner(dlg);
		// Because the dialog is modal, show blocks until it is closed, and DISPOSE_ON_CLOSE then
		// releases it.
		dlg.show();
	}


}
