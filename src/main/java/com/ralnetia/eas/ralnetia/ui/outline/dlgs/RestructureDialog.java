/*
 * Modal dialog that offers four restructure choices as radio buttons and returns the one picked as
 * a RestructureOption. showDialog creates it over the console frame, blocks while it is shown, and
 * then reads the option that handleOk set. The result is null unless OK was pressed.
 */
package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.RestructureOption;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class RestructureDialog
	extends StandardDialog
{
	//  constants

	private static final String HELPREFERENCE_KEY		= "HelpReference";
	private static final String TITLE_KEY				= "Title";

	private static final String ALL_DATA_KEY			= "AllData";
	private static final String LEVEL0_DATA_KEY			= "Level0Data";
	private static final String INPUT_DATA_KEY			= "InputData";
	private static final String NO_DATA_KEY				= "NoData";

	private JRadioButton allBtn = new JRadioButton(ALL_DATA_KEY);
	private JRadioButton level0Btn = new JRadioButton(LEVEL0_DATA_KEY);
	private JRadioButton inputBtn = new JRadioButton(INPUT_DATA_KEY);
	private JRadioButton noBtn = new JRadioButton(NO_DATA_KEY);
	private ButtonGroup group = new ButtonGroup();
	private JPanel optionsPanel = new JPanel();

	/**
	 * Only handleOk sets a non-null value, so this is null after a cancel or if OK was never
	 * pressed.
	 */
	private RestructureOption option = null;

	//  private methods

	private RestructureDialog()
	{
	}

	protected RestructureDialog(Frame frame)
	{
		super(frame, true);
		initialize();
	}

	private void initialize()
	{
		Container contentPane = getContentPane();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(TITLE_KEY);
		setModal(true);
		setResizable(false);

		//  create the buttons

		buttons = new ButtonPanel(new JButton[] { okBtn, cancelBtn, helpBtn });

		//  create the options panel

		JPanel optionsOuterPanel = new JPanel();
		// Leaves 10 pixels above and below and 30 on each side around the etched options box.
		optionsOuterPanel.setBorder(new EmptyBorder(10, 30, 10, 30));
		optionsOuterPanel.setLayout(new BorderLayout(10, 10));
		optionsOuterPanel.add(optionsPanel, BorderLayout.CENTER);

		optionsPanel.setBorder(new EtchedBorder());
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
		optionsPanel.add(allBtn);
		optionsPanel.add(level0Btn);
		optionsPanel.add(inputBtn);
		optionsPanel.add(noBtn);

		group.add(allBtn);
		group.add(level0Btn);
		group.add(inputBtn);
		group.add(noBtn);
		// The first option is preselected, and the group allows only one selection, so one button
		// stays selected when OK runs.
		allBtn.setSelected(true);

		JComponent[] components = new JComponent[] { optionsOuterPanel, buttons };

		// Tab walks the four options from top to bottom, then the buttons.
		DialogUtils.setFocusOrder(new JComponent[][] {
			new JComponent[] { allBtn, level0Btn, inputBtn, noBtn },
			buttons.getFocusControls(),
		} );

		DialogUtils.addComponentsToContainer(contentPane, components);

		//  localize

		LocalizeUtils.localizeWindow(resources, this,
			new Component[] {	allBtn,
								level0Btn,
								inputBtn,
								noBtn, } );

		helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

		pack();
	}

	//  overidden methods

	public void handleOk()
	{
		if (allBtn.isSelected()) {
			option = RestructureOption.ALL_DATA; }
		else if (level0Btn.isSelected()) {
			option = RestructureOption.LEVEL0_DATA; }
		else if (inputBtn.isSelected()) {
			option = RestructureOption.INPUT_DATA; }
		else {
			// Reached when noBtn is the selected button.
			option = RestructureOption.NO_DATA; }

		// Hiding ends the modal show in showDialog, which then reads option.
		setVisible(false);
	}

	public void handleCancel()
	{
		option = null;
		setVisible(false);
	}

	//  public methods

	public RestructureOption getRestructureOption()
	{
		return(option);
	}

    //  public static methods

	public static RestructureOption showDialog()
	{
		Frame frame = ConsoleManager.getConsoleInstance().getFrameComponent();
		RestructureDialog dialog = new RestructureDialog(frame);
		DialogUtils.centerInOwner(dialog);
		// Blocks until the dialog is hidden; its fields can still be read afterwards.
		dialog.show();

		return(dialog.getRestructureOption());
	}
}


//  end of RestructureDialog.java
