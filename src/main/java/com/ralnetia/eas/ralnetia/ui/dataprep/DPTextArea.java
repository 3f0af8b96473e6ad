package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.Dimension;

import javax.swing.JTextArea;

/**
 * Text area with a 300 by 150 minimum size that autoscrolls.
 */
public class DPTextArea extends JTextArea

{

	/** Default Constructor */

	public DPTextArea() {

		super();

		initialize();

	}

	/** This method is automatically called when a new instance of this class is created */

	private boolean initialize() {

		setMinimumSize(new Dimension(300, 150));

		setAutoscrolls(true);

		return true;

	}

}
