/*
 * Modal dialog that edits the generations defined on an outline's dimensions and applies the edits
 * on OK. showDialog builds it from a Representation's outline model and the tree's selected
 * member, and the dimension box chooses which dimension the GenerationsTable shows. handleOk reads
 * the table's rows and runs four passes through Transport in a fixed order: deletions, removal of
 * changed originals, re-creation of changed rows, then new rows. An event is raised on the
 * Representation after each successful call, except those of the second pass. The Revert button
 * reaches handleRevert through GenerationsRevertAction.
 */
package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.ETree;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.controls.DimensionComboBox;
import com.ralnetia.eas.ralnetia.ui.outline.controls.GenerationsTable;
import com.ralnetia.eas.ralnetia.ui.outline.controls.UIDefinedGeneration;
import com.ralnetia.eas.ralnetia.ui.outline.event.GenerationChangedEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.GenerationCreatedEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.GenerationDeletedEvent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class GenerationsDialog
	extends StandardDialog
{
	//  constants

	private static final String HELPREFERENCE_KEY				= "HelpReference";
	private static final String TITLE_KEY						= "Title";
	private static final String DIMENSIONS_LABEL_KEY			= "Dimensions";
	private static final String GENERATIONS_TABLE_KEY			= "DefinedGenerations";
	private static final String REVERT_KEY						= "Revert";

    /**
     * Set only by the constructor; representation receives every Transport call and every event,
     * and preferredMember, the tree's selection, may be null.
     */
    private Representation          representation  = null;
    private DefaultOutlineModel     outlineModel    = null;
    private Member                  preferredMember = null;

	/**
	 * The labels and the Revert button start with a resource key as their text and are passed to
	 * localizeWindow in initialize.
	 */
	private JLabel					dimensionsLabel 	= new JLabel(DIMENSIONS_LABEL_KEY);
	private DimensionComboBox		dimensionsBox 		= new DimensionComboBox();

	private JLabel                  generationsLabel    = new JLabel(GENERATIONS_TABLE_KEY);
	private GenerationsTable 		generationsTable	= new GenerationsTable();
	private JScrollPane				generationsScroller = new JScrollPane(generationsTable);

	private VerticalPairPanel		dimensionsPanel		= new VerticalPairPanel(dimensionsLabel, dimensionsBox);
	private VerticalPairPanel		generationsPanel	= new VerticalPairPanel(generationsLabel, generationsScroller);

	private JButton					revertBtn			= new JButton(REVERT_KEY);

	//	listeners

	private ItemListener boxListener = new ItemListener()
	{
		/**
		 * Invoked when an item's state changes.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			// Only SELECTED events move the table; DESELECTED events for the old item are ignored.
			if (event.getStateChange() == ItemEvent.SELECTED)
			{
				// A pending edit is stopped before the table switches dimension.
				generationsTable.stopEditing();
				Member dim = dimensionsBox.getSelectedMember();
				generationsTable.setSelectedDimension(dim);
			}
		}
	};

	/**
	 * Holds this dialog and calls handleRevert; initialize attaches it to the Revert button.
	 */
	private AbstractAction revertAction = new GenerationsRevertAction(this);

    //  static methods

    public static void showDialog(Representation represent, ETree tree)
    {
		Frame frame = ConsoleManager.getConsoleInstance().getFrameComponent();
		DefaultOutlineModel model = represent.getOutlineModel();
		// With no tree the preferred member is null, and initialize then selects the first
		// dimension.
		Member member = (tree == null) ? null : tree.getSelectedItemAsMember();

		if (model != null)
		{
			StandardDialog dlg = new GenerationsDialog(frame, represent, model, member);
			DialogUtils.centerInOwner(dlg);
			// The dialog is modal, so this returns only after it is hidden or disposed.
			dlg.show();
		}
	}

	//  private methods

	private GenerationsDialog()
	{
	}

	/**
	 * The fields must be set before initialize, which reads outlineModel and preferredMember.
	 */
	protected GenerationsDialog(Frame frame, Representation represent, DefaultOutlineModel model, Member dimension)
	{
		super(frame, true);

		representation = represent;
		outlineModel = model;
		preferredMember = dimension;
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

		buttons = new ButtonPanel(new JButton[] { revertBtn, okBtn, cancelBtn, helpBtn });

		//  lay out the panels

		JComponent[] components = new JComponent[] { dimensionsPanel, generationsPanel, buttons };

		DialogUtils.setFocusOrder(new JComponent[][] {
			new JComponent[] { dimensionsBox, generationsTable },
			buttons.getFocusControls(),
		} );

		DialogUtils.addComponentsToContainer(contentPane, components);

		//  localize

		LocalizeUtils.localizeWindow(resources, this,
			new Component[] {	dimensionsLabel,
								generationsLabel,
								revertBtn, } );
		helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

		if (outlineModel != null)
		{
			generationsTable.setOutlineModel(outlineModel);

			Member[] dimensions = outlineModel.getDimensions();
			dimensionsBox.setDimensions(dimensions);

			if (preferredMember != null)
			{
				dimensionsBox.setSelectedItem(preferredMember);
			}
			else
			{
				dimensionsBox.setSelectedIndex(0);
			}
			// boxListener is attached only further down, so the selection above fires nothing and
			// the table must be given the dimension directly.
			generationsTable.setSelectedDimension(dimensionsBox.getSelectedMember());
		}

		//  calculate the nice big size for the scroller

		Dimension preferredSize = generationsLabel.getPreferredSize();
		// Five label widths by seven label heights, so a 100 by 16 label gives a 500 by 112
		// scroller.
		Dimension optimalSize = new Dimension(preferredSize.width * 5, preferredSize.height * 7);
		generationsScroller.setPreferredSize(optimalSize);

		//  ok, now set up the listeners

		dimensionsBox.addItemListener(boxListener);
		revertBtn.addActionListener(revertAction);

		pack();
	}

	//  overidden methods

	public void handleRevert()
	{
		// Reverting leaves the dialog open for further edits.
		generationsTable.revert();
	}

	public void handleWindowOpened()
	{
		dimensionsBox.requestFocus();
	}

	/**
	 * First pass: deletes each row marked for deletion but not new, by its original number, and
	 * raises a GenerationDeletedEvent with the original name and number. Rows marked both new and
	 * deleted are skipped by every pass. Returns false at the first failed delete.
	 */
	private boolean removeDeletedItems(UIDefinedGeneration[] generations)
	{
		for (int i = 0; i < generations.length; i++)
		{
			if (generations[i].isMarkedForDeletion() &&
				generations[i].isMarkedAsNew() == false)
			{
				if (Transport.deleteGeneration(representation, generations[i].getDimension(),
					(short)generations[i].getOriginalNumber()) == false)
				{
					return false;
				}
				GenerationDeletedEvent event =
					GenerationDeletedEvent.create(representation, generations[i].getDimension(),
												generations[i].getOriginalName(), (short)generations[i].getOriginalNumber());

				representation.eventTaken(event);
			}
		}
		return true;
	}

	/**
	 * Second pass: deletes, without an event, the original number of each existing row whose name
	 * or number changed, so the next pass can create it afresh; a rename alone is deleted and
	 * recreated under its unchanged number.
	 */
	private boolean removeItemsWithChangedNumbers(UIDefinedGeneration[] generations)
	{
		for (int i = 0; i < generations.length; i++)
		{
			// A row that is both changed and marked for deletion was already deleted in step one
			// and is skipped here.
			if ((generations[i].hasNumberChanged() || generations[i].hasNameChanged()) &&
				generations[i].isMarkedAsNew() == false && !generations[i].isMarkedForDeletion())
			{
				if (Transport.deleteGeneration(representation, generations[i].getDimension(),
					(short)generations[i].getOriginalNumber()) == false)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Third pass: creates each changed row under its new name and number and raises a
	 * GenerationChangedEvent holding the new and original values. A row renumbered from 3 to 2 was
	 * deleted as 3 in the second pass and is created as 2 here.
	 */
	private boolean updateChangedItems(UIDefinedGeneration[] generations)
	{
		for (int i = 0; i < generations.length; i++)
		{
			if (generations[i].isMarkedAsNew() == false && !generations[i].isMarkedForDeletion() &&
				(generations[i].hasNameChanged() || generations[i].hasNumberChanged()))
			{
				if (Transport.createGeneration(representation, generations[i].getDimension(),
					generations[i].getName(), (short)generations[i].getNumber()) == false)
				{
					return false;
				}

				GenerationChangedEvent event =
					GenerationChangedEvent.create(representation, generations[i].getDimension(),
												generations[i].getName(), generations[i].getOriginalName(),
												(short)generations[i].getNumber(), (short)generations[i].getOriginalNumber());

				representation.eventTaken(event);
			}
		}
		return true;
	}

	/**
	 * Last pass: creates each new row that is not marked for deletion and raises a
	 * GenerationCreatedEvent.
	 */
	private boolean addNewItems(UIDefinedGeneration[] generations)
	{
		for (int i = 0; i < generations.length; i++)
		{
			if (generations[i].isMarkedAsNew() && !generations[i].isMarkedForDeletion())
			{
				if (Transport.createGeneration(representation, generations[i].getDimension(),
					generations[i].getName(), (short)generations[i].getNumber()) == false)
				{
					return false;
				}

				GenerationCreatedEvent event =
					GenerationCreatedEvent.create(representation, generations[i].getDimension(),
												generations[i].getName(), (short)generations[i].getNumber());

				representation.eventTaken(event);
			}
		}
		return true;
	}

	public void handleOk()
	{
		//  commit any edit still in progress in the table

		if (generationsTable.isEditing())
		{
			generationsTable.stopEditing();
			// If the table is still editing after stopEditing, the pending edit was not committed,
			// so OK does nothing and the dialog stays open.
			if (generationsTable.isEditing())
			{
				return;
			}
		}

		//  commit all the data

		UIDefinedGeneration[] generations = generationsTable.getDefinedGenerations();

		// The && chain stops at the first pass that returns false, and the dialog stays open;
		// passes already run are not undone here. Every delete precedes every create: deleting 2
		// and renumbering 3 to 2 gives delete 2, delete 3, create 2.
		if (removeDeletedItems(generations) &&
			removeItemsWithChangedNumbers(generations) &&
			updateChangedItems(generations) &&
			addNewItems(generations))
		{
			setVisible(false);
		}
	}
}


//  end of GenerationsDialog.java
