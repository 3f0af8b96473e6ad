/*
 * Shows and edits a dimension's time balance, skip, currency conversion and variance reporting
 * settings as radio-button groups in a tree, backed by one OutlineUpdateInfo object. The
 * constructor builds the tree, localizes it and installs listeners, then loadData turns the
 * object's short option codes into button selections. handleOkButton marks the attributes modified
 * and saveData writes the selected buttons back as codes, so the two code tables must stay
 * matched. Item events enable the skip choices only for first, last or average time balance, and
 * the category text field only when the category button is selected.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.LimitTextDocument;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeLabel;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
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

public class DPDimPropsACDimPropsPanel extends JPanel implements ItemListener
{

	/**
	 * Both read and written: loadData reads its option codes and saveData overwrites them, so
	 * every edit goes straight into this shared object.
	 */
	private OutlineUpdateInfo outlineUpdateInfoObject = null;

	/**
	 * Bundle for the default locale, loaded in initialize; localizePanel sets it to null if
	 * localization throws.
	 */
	private ResourceBundle resources = null;

	//time Balance
	private PTreeLabel timeBalanceLabel = new PTreeLabel("");

	/**
	 * These initial selections are only defaults until loadData selects the button that matches
	 * the stored time balance code.
	 */
	private PTreeRadioButton existingDefnOrNoneRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton noneRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton firstRB = new PTreeRadioButton("", true /* selected */);
	private PTreeRadioButton lastRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton averageRB = new PTreeRadioButton("", false /* unselected */);

	private PTreeLabel skipLabel = new PTreeLabel("");

	/**
	 * Only one skip button is selected at a time, because they share a ButtonGroup built in
	 * initialize.
	 */
	private PTreeRadioButton skipNoneRB = new PTreeRadioButton("", true /* selected */);
	private PTreeRadioButton skipMissingRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton skipZerosRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton skipMissingNZerosRB = new PTreeRadioButton("", false /* unselected */);

	//currency conversion
	private PTreeLabel currencyConvLabel = new PTreeLabel("");

	private PTreeRadioButton ccExistingDefnOrNoneRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton ccNoneRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton ccNoConversionRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton ccCategoryRB = new PTreeRadioButton("", true /* selected  */);

	/**
	 * Holds the currency category name; installListeners gives it a LimitTextDocument sized 80,
	 * and its text is saved only while ccCategoryRB is selected.
	 */
	private PTreeTextField ccCategoryTF = new PTreeTextField(8);

	//variance reporting
	private PTreeLabel varReportingLabel = new PTreeLabel("");

	private PTreeRadioButton vrExistingDefnOrNoneRB = new PTreeRadioButton("", true /* selected */);
	private PTreeRadioButton vrNonExpenseRB = new PTreeRadioButton("", false /* unselected */);
	private PTreeRadioButton vrExpenseRB = new PTreeRadioButton("", false /* unselected */);

	//tree node
	private PTreeLabelNode timeBalanceLabelNode = new PTreeLabelNode(timeBalanceLabel, true, "TimeBalance");
	private PTreeRadioButtonNode existingDefnOrNoneRBNode = new PTreeRadioButtonNode(existingDefnOrNoneRB, true, "ExistingDefinitionOrNone");
	private PTreeRadioButtonNode noneRBNode = new PTreeRadioButtonNode(noneRB, false, "None");
	private PTreeRadioButtonNode firstRBNode = new PTreeRadioButtonNode(firstRB, false, "First");
	private PTreeRadioButtonNode lastRBNode = new PTreeRadioButtonNode(lastRB, false, "Last");
	private PTreeRadioButtonNode averageRBNode = new PTreeRadioButtonNode(averageRB, false, "Average");

	private PTreeLabelNode skipLabelNode = new PTreeLabelNode(skipLabel, true, "Skip");
	private PTreeRadioButtonNode skipNoneRBNode = new PTreeRadioButtonNode(skipNoneRB, false, "None");
	private PTreeRadioButtonNode skipMissingRBNode = new PTreeRadioButtonNode(skipMissingRB, false, "Missing");
	private PTreeRadioButtonNode skipZerosRBNode = new PTreeRadioButtonNode(skipZerosRB, false, "Zeros");
	private PTreeRadioButtonNode skipMissingNZerosRBNode = new PTreeRadioButtonNode(skipMissingNZerosRB, false, "MissingAndZeros");

	private PTreeLabelNode currencyConvLabelNode = new PTreeLabelNode(currencyConvLabel, true, "CurrencyConversion");
	private PTreeRadioButtonNode ccExistingDefnOrNoneRBNode = new PTreeRadioButtonNode(ccExistingDefnOrNoneRB, true, "ExistingDefinitionOrNone");
	private PTreeRadioButtonNode ccNoneRBNode = new PTreeRadioButtonNode(ccNoneRB, true, "NoneUseAncestor");
	private PTreeRadioButtonNode ccNoConversionRBNode = new PTreeRadioButtonNode(ccNoConversionRB, true, "NoConversion");
	private PTreeRadioButtonNode ccCategoryRBNode = new PTreeRadioButtonNode(ccCategoryRB, true, "Category");
	/**
	 * A child of ccCategoryRBNode, so it sits below the category button and is enabled or disabled
	 * from itemStateChanged.
	 */
	private PTreeTextFieldNode ccCategoryTFNode = new PTreeTextFieldNode(ccCategoryTF, false, "Category");

	private PTreeLabelNode varReportingLabeNode = new PTreeLabelNode(varReportingLabel, true, "VarianceReporting");
	private PTreeRadioButtonNode vrExistingDefnOrNoneRBNode = new PTreeRadioButtonNode(vrExistingDefnOrNoneRB, false, "ExistingDefinitionOrNonExpense");
	private PTreeRadioButtonNode vrNonExpenseRBNode = new PTreeRadioButtonNode(vrNonExpenseRB, false, "NonExpense");
	private PTreeRadioButtonNode vrExpenseRBNode = new PTreeRadioButtonNode(vrExpenseRB, false, "Expense");

	/**
	 * Root of the tree, with no label component of its own; its three children are the time
	 * balance, currency conversion and variance reporting groups.
	 */
	private PTreeLabelNode dimensionLabelNode = new PTreeLabelNode(null, true, "Dimension:");

	private PTree dimensionLabelTree = null;

	private static final String HELPREFERENCE_KEY = "HelpReference";
	private DPButtonPanel dpButtonPanel = new DPButtonPanel(false, false);

	public DPDimPropsACDimPropsPanel(OutlineUpdateInfo outlineUpdateInfoObject, boolean enabled)
	{
		this.outlineUpdateInfoObject = outlineUpdateInfoObject;
		initialize(enabled);
	}

	//initialize
	private boolean initialize(boolean enabled)
	{
		// Must be loaded before the help URL is set and before localizePanel, since both read it.
		resources = ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

		//time Balance Tree
		timeBalanceLabelNode.add(existingDefnOrNoneRBNode);
		timeBalanceLabelNode.add(noneRBNode);
		timeBalanceLabelNode.add(firstRBNode);
		timeBalanceLabelNode.add(lastRBNode);
		timeBalanceLabelNode.add(averageRBNode);

		ButtonGroup timeBalanceRBGroup = new ButtonGroup();
		timeBalanceRBGroup.add(existingDefnOrNoneRB);
		timeBalanceRBGroup.add(noneRB);
		timeBalanceRBGroup.add(firstRB);
		timeBalanceRBGroup.add(lastRB);
		timeBalanceRBGroup.add(averageRB);

		skipLabelNode.add(skipNoneRBNode);
		skipLabelNode.add(skipMissingRBNode);
		skipLabelNode.add(skipZerosRBNode);
		skipLabelNode.add(skipMissingNZerosRBNode);

		// The skip group is nested under the time balance node, so expanding the tree shows it
		// beneath the time balance choices.
		timeBalanceLabelNode.add(skipLabelNode);

		ButtonGroup skipRBGroup = new ButtonGroup();
		skipRBGroup.add(skipNoneRB);
		skipRBGroup.add(skipMissingRB);
		skipRBGroup.add(skipZerosRB);
		skipRBGroup.add(skipMissingNZerosRB);

		//currecy conv. Tree
		currencyConvLabelNode.add(ccExistingDefnOrNoneRBNode);
		currencyConvLabelNode.add(ccNoneRBNode);
		currencyConvLabelNode.add(ccNoConversionRBNode);
		currencyConvLabelNode.add(ccCategoryRBNode);
		// The category text field is a child of the category button node, not of the currency
		// conversion label.
		ccCategoryRBNode.add(ccCategoryTFNode);

		ButtonGroup ccRBGroup = new ButtonGroup();
		ccRBGroup.add(ccExistingDefnOrNoneRB);
		ccRBGroup.add(ccNoneRB);
		ccRBGroup.add(ccNoConversionRB);
		ccRBGroup.add(ccCategoryRB);

		//variance reporting
		varReportingLabeNode.add(vrExistingDefnOrNoneRBNode);
		varReportingLabeNode.add(vrNonExpenseRBNode);
		varReportingLabeNode.add(vrExpenseRBNode);

		ButtonGroup vrRBGroup = new ButtonGroup();
		vrRBGroup.add(vrExistingDefnOrNoneRB);
		vrRBGroup.add(vrNonExpenseRB);
		vrRBGroup.add(vrExpenseRB);

		dimensionLabelNode.add(timeBalanceLabelNode);
		dimensionLabelNode.add(currencyConvLabelNode);
		dimensionLabelNode.add(varReportingLabeNode);

		dimensionLabelTree = new PTree(dimensionLabelNode);
		dimensionLabelTree.setEditable(false);
		dimensionLabelTree.setShowsRootHandles(true);
		// Only the last setEditable call counts, so the tree ends up editable.
		dimensionLabelTree.setEditable(true);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setOpaque(true);
		scrollPane.setPreferredSize(new Dimension(200, 200));
		scrollPane.getViewport().add(dimensionLabelTree, null);
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(dpButtonPanel, BorderLayout.SOUTH);
		dpButtonPanel.getHelpButton().setDefaultURL(resources, HELPREFERENCE_KEY);

		// Listeners are installed before loadData so that the selections it makes fire
		// itemStateChanged and set the skip and category field enablement to match the stored
		// codes.
		this.localizePanel();
		installListeners();

		loadData();

		// The enabled flag affects only the OK button; the tree controls stay editable either way.
		dpButtonPanel.getOkButton().setEnabled(enabled);
		return true;
	}

	//handleOkbutton
	public void handleOkButton()
	{
		// The attributes are marked modified on every OK, even when no selection changed.
		outlineUpdateInfoObject.setAttrModified(true);
		saveData();
	}

	//load data
	private boolean loadData()
	{
		//time balance option
		switch(outlineUpdateInfoObject.getTimeBalanceOption())
		{
			case 0:
				noneRB.setSelected(true);
				break;

			case 1:
				firstRB.setSelected(true);
				break;

			case 2:
				lastRB.setSelected(true);
				break;

			case 3:
				averageRB.setSelected(true);
				break;

			default:
				existingDefnOrNoneRB.setSelected(true);
				break;
		}

		//skip
		switch(outlineUpdateInfoObject.getSkipOption())
		{
			case 1:
				skipMissingRB.setSelected(true);
				break;

			case 2:
				skipZerosRB.setSelected(true);
				break;

			case 3:
				skipMissingNZerosRB.setSelected(true);
				break;
				
			default:
				skipNoneRB.setSelected(true);
				break;
		}

		// currency conversion
		switch(outlineUpdateInfoObject.getConversionOption())
		{
			case 0:
				ccNoneRB.setSelected(true);
				break;

			case 1:
				ccCategoryRB.setSelected(true);
				ccCategoryTF.setText(outlineUpdateInfoObject.getCurrCategory());
				break;

			case 2:
				ccNoConversionRB.setSelected(true);
				break;

			default:
				ccExistingDefnOrNoneRB.setSelected(true);
				break;
		}

		//variance reporting
		switch(outlineUpdateInfoObject.getVarReportOption())
		{
			case 1:
				vrNonExpenseRB.setSelected(true);
				break;

			case 2:
				vrExpenseRB.setSelected(true);
				break;

			default:
				vrExistingDefnOrNoneRB.setSelected(true);
				break;
		}

		//expand full tree
		for(int i=0; i < dimensionLabelTree.getRowCount(); i++)
		{
			dimensionLabelTree.expandRow(i);
		}

		return true;
	}

	/**
	 * Writes the button selected in each ButtonGroup back as a short code; if no button in a group
	 * is selected, that option is left unchanged in the object.
	 */
	private boolean saveData()
	{
		//time balance option
		if(noneRB.isSelected())
		{
			outlineUpdateInfoObject.setTimeBalanceOption((short)0);
		}
		else if(firstRB.isSelected())
		{
			outlineUpdateInfoObject.setTimeBalanceOption((short)1);
		}
		else if(lastRB.isSelected())
		{
			outlineUpdateInfoObject.setTimeBalanceOption((short)2);
		}
		else if(averageRB.isSelected())
		{
			outlineUpdateInfoObject.setTimeBalanceOption((short)3);
		}
		else if(existingDefnOrNoneRB.isSelected())
		{
			outlineUpdateInfoObject.setTimeBalanceOption((short)-1);
		}

		//skip
		if(skipMissingRB.isSelected())
		{
			outlineUpdateInfoObject.setSkipOption((short)1);
		}
		else if(skipZerosRB.isSelected())
		{
			outlineUpdateInfoObject.setSkipOption((short)2);
		}
		else if(skipMissingNZerosRB.isSelected())
		{
			outlineUpdateInfoObject.setSkipOption((short)3);
		}
		else if(skipNoneRB.isSelected())
		{
			// Skip none is saved as -1, so a loaded skip code of 0 comes back as -1 after OK.
			outlineUpdateInfoObject.setSkipOption((short)-1);
		}

		// currency conversion
		if(ccNoneRB.isSelected())
		{
			outlineUpdateInfoObject.setConversionOption((short)0);
		}
		else if(ccNoConversionRB.isSelected())
		{
			outlineUpdateInfoObject.setConversionOption((short)2);
		}
		else if(ccCategoryRB.isSelected())
		{
			outlineUpdateInfoObject.setConversionOption((short)1);
			// The category text is written only in this branch; choosing any other conversion
			// keeps the old category value in the object.
			outlineUpdateInfoObject.setCurrCategory(ccCategoryTF.getText());
		}
		else if(ccExistingDefnOrNoneRB.isSelected())
		{
			// The existing-definition choice is stored as -1, which loadData sends to the default
			// case when the panel is opened again.
			outlineUpdateInfoObject.setConversionOption((short)-1);
		}

		//variance reporting
		if(vrExpenseRB.isSelected())
		{
			outlineUpdateInfoObject.setVarReportOption((short)2);
		}
		else if(vrNonExpenseRB.isSelected())
		{
			outlineUpdateInfoObject.setVarReportOption((short)1);
		}
		else if(vrExistingDefnOrNoneRB.isSelected())
		{
			outlineUpdateInfoObject.setVarReportOption((short)-1);
		}
		return true;
	}

	/**
	 * Public so the text can be refreshed from outside; on any exception it prints the trace,
	 * clears resources and returns false, leaving the tree text as it was.
	 */
	public boolean localizePanel()
	{
		try {
			// Every node, labels and the root included, is passed to
			// LocalizeUtils.localizeTreeNodes, which localizes it using the bundle.
			Object []treeNodes = { timeBalanceLabelNode,
                    existingDefnOrNoneRBNode,
                    noneRBNode,
                    firstRBNode,
                    lastRBNode,
                    averageRBNode,
                    skipLabelNode,
                    skipNoneRBNode,
                    skipMissingRBNode,
                    skipZerosRBNode,
                    skipMissingNZerosRBNode,
                    currencyConvLabelNode,
                    ccExistingDefnOrNoneRBNode,
                    ccNoneRBNode,
                    ccNoConversionRBNode,
                    ccCategoryRBNode,
                    ccCategoryTFNode,
                    varReportingLabeNode,
                    vrExistingDefnOrNoneRBNode,
                    vrNonExpenseRBNode,
                    vrExpenseRBNode,
                    dimensionLabelNode};

			LocalizeUtils.localizeTreeNodes(resources, treeNodes);
			// updateUI makes the tree redraw its nodes with the new text.
			dimensionLabelTree.updateUI();
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			resources = null;
			return false;
		}
	}

	private void installListeners()
	{
		existingDefnOrNoneRB.addItemListener(this);
		noneRB.addItemListener(this);
		firstRB.addItemListener(this);
		lastRB.addItemListener(this);
		averageRB.addItemListener(this);
		
		skipNoneRB.addItemListener(this);
		skipMissingRB.addItemListener(this);
		skipZerosRB.addItemListener(this);
		skipMissingNZerosRB.addItemListener(this);
		
		ccExistingDefnOrNoneRB.addItemListener(this);
		ccNoneRB.addItemListener(this);
		ccNoConversionRB.addItemListener(this);
		ccCategoryRB.addItemListener(this);
		
		vrExistingDefnOrNoneRB.addItemListener(this);
		vrNonExpenseRB.addItemListener(this);
		vrExpenseRB.addItemListener(this);
    
		// Runs before loadData, so the category text set there goes into this document; replacing
		// the document after loading would discard that text.
		ccCategoryTF.setDocument(new LimitTextDocument(80));
	}

	/**
	 * Runs for both selection and deselection events, since getStateChange is never checked. In a
	 * ButtonGroup the old button's deselect event fires before the new button's select event, so
	 * the select event decides the final enablement. Selecting a button that is already selected
	 * fires no event, so enablement then stays as it was.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		if(ie.getSource() == noneRB || ie.getSource() == existingDefnOrNoneRB)
		{
			// None and existing-definition make skipping meaningless, so every skip button below
			// skipLabelNode is disabled.
			skipLabelNode.setDescendantsEnabled(false);
		}
		else if(ie.getSource() == firstRB || ie.getSource() == lastRB ||
				ie.getSource() == averageRB)
		{
			skipLabelNode.setDescendantsEnabled(true);
		}

		// The currency checks are separate from the time balance checks, so one event can only
		// affect its own group.
		if(ie.getSource() == ccCategoryRB)
		{
			ccCategoryTFNode.setEnabled(true);
		}
		else if(ie.getSource() == ccExistingDefnOrNoneRB ||
				ie.getSource() == ccNoConversionRB ||
				ie.getSource() == ccNoneRB)
		{
			ccCategoryTFNode.setEnabled(false);
		}

		// The whole tree is redrawn so the nodes show their new enabled state.
		dimensionLabelTree.updateUI();
	}
    
}
