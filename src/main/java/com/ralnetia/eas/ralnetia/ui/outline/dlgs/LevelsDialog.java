/*
 * Modal dialog that edits the levels defined on an outline's dimensions and sends the edits to the
 * server when OK is pressed. It is built from a Representation's outline model, with the tree's
 * selected member preselected in the dimension box; the box's selection sets the dimension the
 * LevelsTable shows. On OK the table's UIDefinedLevel rows go through four passes of Transport
 * calls, every delete before any create. Successful changes are reported to the Representation as
 * level events. LevelsRevertAction routes the Revert button to handleRevert.
 */
package com.ralnetia.eas.ralnetia.ui.outline.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.ETree;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.controls.DimensionComboBox;
import com.ralnetia.eas.ralnetia.ui.outline.controls.LevelsTable;
import com.ralnetia.eas.ralnetia.ui.outline.controls.UIDefinedLevel;
import com.ralnetia.eas.ralnetia.ui.outline.event.LevelChangedEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.LevelCreatedEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.LevelDeletedEvent;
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

public class LevelsDialog
	extends StandardDialog
{
	//  constants

	private static final String HELPREFERENCE_KEY				= "HelpReference";
	private static final String TITLE_KEY						= "Title";
	private static final String DIMENSIONS_LABEL_KEY			= "Dimensions";
	private static final String LEVELS_TABLE_KEY			= "DefinedLevels";
	private static final String REVERT_KEY						= "Revert";

    /**
     * Fixed by the constructor; representation is the target of every Transport call and every
     * event, outlineModel supplies the dimensions, and preferredMember may be null.
     */
    private Representation          representation  = null;
    private DefaultOutlineModel     outlineModel    = null;
    private Member                  preferredMember = null;

	/**
	 * Starts with its resource key as text; initialize passes it to localizeWindow.
	 */
	private JLabel					dimensionsLabel 	= new JLabel(DIMENSIONS_LABEL_KEY);
	private DimensionComboBox		dimensionsBox 		= new DimensionComboBox();

	private JLabel                  levelsLabel    = new JLabel(LEVELS_TABLE_KEY);
	private LevelsTable 		levelsTable	= new LevelsTable();
	private JScrollPane				levelsScroller = new JScrollPane(levelsTable);

	private VerticalPairPanel		dimensionsPanel		= new VerticalPairPanel(dimensionsLabel, dimensionsBox);
	private VerticalPairPanel		levelsPanel	= new VerticalPairPanel(levelsLabel, levelsScroller);

	private JButton					revertBtn			= new JButton(REVERT_KEY);

	//	listeners

	private ItemListener boxListener = new ItemListener()
	{
		/**
		 * Invoked when an item's state changes.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			// Reacts only to SELECTED events, once per new choice, pointing the table at that
			// dimension.
			if (event.getStateChange() == ItemEvent.SELECTED)
			{
				Member dim = dimensionsBox.getSelectedMember();
				levelsTable.setSelectedDimension(dim);
			}
		}
	};

	private AbstractAction revertAction = new LevelsRevertAction(this);

    //  static methods

    public static void showDialog(Representation represent, ETree tree)
    {
		Frame frame = ConsoleManager.getConsoleInstance().getFrameComponent();
		DefaultOutlineModel model = represent.getOutlineModel();
		// A null tree leaves no preferred member, so the first dimension is selected.
		Member member = (tree == null) ? null : tree.getSelectedItemAsMember();

		if (model != null)
		{
			StandardDialog dlg = new LevelsDialog(frame, represent, model, member);
			DialogUtils.centerInOwner(dlg);
			// Blocks until the modal dialog is hidden or disposed.
			dlg.show();
		}
	}

	//  private methods

	private LevelsDialog()
	{
	}

	protected LevelsDialog(Frame frame, Representation represent, DefaultOutlineModel model, Member dimension)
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

		JComponent[] components = new JComponent[] { dimensionsPanel, levelsPanel, buttons };

		DialogUtils.setFocusOrder(new JComponent[][] {
			new JComponent[] { dimensionsBox, levelsTable },
			buttons.getFocusControls(),
		} );

		DialogUtils.addComponentsToContainer(contentPane, components);

		//  localize

		LocalizeUtils.localizeWindow(resources, this,
			new Component[] {	dimensionsLabel,
								levelsLabel,
								revertBtn, } );
		helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);

		if (outlineModel != null)
		{
			levelsTable.setOutlineModel(outlineModel);

			Member[] dimensions = outlineModel.getDimensions();
			dimensionsBox.setDimensions(dimensions);

			// Preselects the tree's member if there is one, else the first dimension.
			if (preferredMember != null)
			{
				dimensionsBox.setSelectedItem(preferredMember);
			}
			else
			{
				dimensionsBox.setSelectedIndex(0);
			}
			// The item listener is added only after this, so the selection above does not reach
			// the table on its own.
			levelsTable.setSelectedDimension(dimensionsBox.getSelectedMember());
		}

		//  calculate the nice big size for the scroller

		Dimension preferredSize = levelsLabel.getPreferredSize();
		// Six label widths by seven label heights, so a 100 by 16 label gives a 600 by 112
		// scroller.
		Dimension optimalSize = new Dimension(preferredSize.width * 6, preferredSize.height * 7);
		levelsScroller.setPreferredSize(optimalSize);

		//  ok, now set up the listeners

		dimensionsBox.addItemListener(boxListener);
		revertBtn.addActionListener(revertAction);

		pack();
	}

	//  overidden methods

	public void handleRevert()
	{
		levelsTable.revert();
	}

	public void handleWindowOpened()
	{
		// Puts focus on the first control of the focus order when the window opens.
		dimensionsBox.requestFocus();
	}

	/**
	 * First pass: deletes each row marked for deletion but not new, by its original number, then
	 * raises a LevelDeletedEvent with the original name and number. Stops with false at the first
	 * failed delete.
	 */
	private boolean removeDeletedItems(UIDefinedLevel[] levels)
	{
		for (int i = 0; i < levels.length; i++)
		{
			if (levels[i].isMarkedForDeletion() &&
				levels[i].isMarkedAsNew() == false)
			{
				if (Transport.deleteLevel(representation, levels[i].getDimension(),
					(short)levels[i].getOriginalNumber()) == false)
				{
					return false;
				}
				LevelDeletedEvent event =
					LevelDeletedEvent.create(representation, levels[i].getDimension(),
												levels[i].getOriginalName(), (short)levels[i].getOriginalNumber());

				representation.eventTaken(event);
			}
		}
		return true;
	}

	/**
	 * Second pass: removes the original of every existing row whose name or number changed,
	 * skipping deleted rows already handled by the first pass; no event is raised, since the third
	 * pass reports the change.
	 */
	private boolean removeItemsWithChangedNumbers(UIDefinedLevel[] levels)
	{
		for (int i = 0; i < levels.length; i++)
		{
			if ((levels[i].hasNumberChanged() || levels[i].hasNameChanged()) &&
				levels[i].isMarkedAsNew() == false && !levels[i].isMarkedForDeletion())
			{
				if (Transport.deleteLevel(representation, levels[i].getDimension(),
					(short)levels[i].getOriginalNumber()) == false)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Third pass: recreates those rows with their new name and number and raises a
	 * LevelChangedEvent holding the new and original values. A row renamed from "A" to "B" at
	 * number 1 is deleted as 1 in the second pass and created as 1 "B" here.
	 */
	private boolean updateChangedItems(UIDefinedLevel[] levels)
	{
		for (int i = 0; i < levels.length; i++)
		{
			if (levels[i].isMarkedAsNew() == false && !levels[i].isMarkedForDeletion() &&
				(levels[i].hasNameChanged() || levels[i].hasNumberChanged()))
			{
				if (Transport.createLevel(representation, levels[i].getDimension(),
					levels[i].getName(), (short)levels[i].getNumber()) == false)
				{
					return false;
				}

				LevelChangedEvent event =
					LevelChangedEvent.create(representation, levels[i].getDimension(),
												levels[i].getName(), levels[i].getOriginalName(),
												(short)levels[i].getNumber(), (short)levels[i].getOriginalNumber());

				representation.eventTaken(event);
			}
		}
		return true;
	}

	/**
	 * Final pass: creates each new row not marked for deletion and raises a LevelCreatedEvent; a
	 * row marked both new and deleted is touched by no pass.
	 */
	private boolean addNewItems(UIDefinedLevel[] levels)
	{
		for (int i = 0; i < levels.length; i++)
		{
			if (levels[i].isMarkedAsNew() && !levels[i].isMarkedForDeletion())
			{
				if (Transport.createLevel(representation, levels[i].getDimension(),
					levels[i].getName(), (short)levels[i].getNumber()) == false)
				{
					return false;
				}

				LevelCreatedEvent event =
					LevelCreatedEvent.create(representation, levels[i].getDimension(),
												levels[i].getName(), (short)levels[i].getNumber());

				representation.eventTaken(event);
			}
		}
		return true;
	}

	public void handleOk()
	{
		//  commit any edit still in progress in the table

		if (levelsTable.isEditing())
		{
			levelsTable.stopEditing();
			// If stopEditing left the edit open, OK returns without committing anything and the
			// dialog stays up.
			if (levelsTable.isEditing())
			{
				return;
			}
		}

		//  commit all the data

		UIDefinedLevel[] levels = levelsTable.getDefinedLevels();

		// Short-circuits at the first failing pass and leaves the dialog open; passes already run
		// are not rolled back here. Running all deletes first means a new row numbered 4 is
		// created only after an old level 4 marked for deletion has been removed.
		if (removeDeletedItems(levels) &&
			removeItemsWithChangedNumbers(levels) &&
			updateChangedItems(levels) &&
			addNewItems(levels))
		{
			setVisible(false);
		}
	}
}


//  end of LevelsDialog.java
