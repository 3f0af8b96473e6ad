/*
 * A toolbar that shows and edits three settings on the editor's selected accounts members: the
 * expense flag, the time balance option and the time balance skip option. Each button is driven by
 * an OutlineAction whose handler calls one of the performAssign methods. Those methods send every
 * member whose value differs through Transport, post an event to the representation, update the
 * member, and then call updateButtonStates. updateButtonStates reads the selection again and sets
 * which buttons are enabled and selected, showing a value only when all selected members share it.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalance;
import com.ralnetia.eas.ralnetia.defs.outline.TimeBalanceSkip;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberTimeBalanceEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberTimeBalanceSkipEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberVarianceEvent;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * The accounts toolbar.
 *
 */
public class AccountsToolbar
  extends OutlineToolbar {

  /**
   * Each key is passed along with its action when the constructor adds the matching check box or
   * radio button.
   */
  private static final String
    EXPENSE_KEY = "ExpenseReporting",
    TB_FIRST_KEY = "TimeBalanceFirst",
    TB_LAST_KEY = "TimeBalanceLast",
    TB_AVERAGE_KEY = "TimeBalanceAverage",
    TB_NONE_KEY = "TimeBalanceNone",
    TB_SKIP_NONE_KEY = "TimeBalanceSkipNovalues",
    TB_SKIP_MISSING_KEY = "TimeBalanceSkipMissingValues",
    TB_SKIP_ZEROS_KEY = "TimeBalanceSkipZeros",
    TB_SKIP_BOTH_KEY = "TimeBalanceBoth";

  //
  // hidden buttons used to clear the selection of a button group
  //
  private ButtonGroup tbGroup = new ButtonGroup();
  /**
   * This button is added to tbGroup but never to the toolbar. ButtonGroup ignores
   * setSelected(false) on its currently selected button, so selecting this hidden button is how
   * the visible time balance radios are cleared.
   */
  private JRadioButton tbNoSelectionButton = new JRadioButton();

  private ButtonGroup skipGroup = new ButtonGroup();
  /**
   * This is the hidden counterpart for skipGroup; selecting it leaves every visible skip radio
   * unselected.
   */
  private JRadioButton skipNoSelectionButton = new JRadioButton();
  
  //
  // accounts actions
  //
  public OutlineAction varReptExpenseAction =
    new OutlineAction("VarReptExpense", OutlineToolbar.getIcon("VarReptExpense")) {

    // By the time this runs, the check box has already toggled, so its new state is the expense
    // value to assign.
    public void actionPerformed(ActionEvent e) {
      performAssignExpense(getButton().isSelected());
    }
  };

  /**
   * Each of the four time balance actions assigns its fixed TimeBalance constant to the whole
   * selection.
   */
  public OutlineAction timeBalFirstAction =
    new OutlineAction("ATypeTBFirst", OutlineToolbar.getIcon("ATypeTBFirst")) {
    
    public void actionPerformed(ActionEvent e) {
      performAssignTimeBalance(TimeBalance.FIRST);
    }
  };

  public OutlineAction timeBalLastAction =
    new OutlineAction("ATypeTBLast", OutlineToolbar.getIcon("ATypeTBLast")) {
    
    public void actionPerformed(ActionEvent e) {
      performAssignTimeBalance(TimeBalance.LAST);
    }
  };

  public OutlineAction timeBalAvgAction =
    new OutlineAction("ATypeTBAvg", OutlineToolbar.getIcon("ATypeTBAvg")) {

    public void actionPerformed(ActionEvent e) {
      performAssignTimeBalance(TimeBalance.AVERAGE);
    }
  };

  public OutlineAction timeBalNoneAction =
    new OutlineAction("ATypeTBNone", OutlineToolbar.getIcon("ATypeTBNone")) {

    public void actionPerformed(ActionEvent e) {
      performAssignTimeBalance(TimeBalance.NONE);
    }
  };

  /**
   * Each of the four skip actions assigns its fixed TimeBalanceSkip constant to the whole
   * selection.
   */
  public OutlineAction skipnoneAction =
    new OutlineAction("skipnone", OutlineToolbar.getIcon("skipnone")) {

    public void actionPerformed(ActionEvent e) {
      performAssignSkip(TimeBalanceSkip.NONE);
    }
  };

  public OutlineAction skipmissAction =
    new OutlineAction("skipmiss", OutlineToolbar.getIcon("skipmiss")) {

    public void actionPerformed(ActionEvent e) {
      performAssignSkip(TimeBalanceSkip.MISSING);
    }
  };

  public OutlineAction skipzeroAction =
    new OutlineAction("skipzero", OutlineToolbar.getIcon("skipzero")) {

    public void actionPerformed(ActionEvent e) {
      performAssignSkip(TimeBalanceSkip.ZEROS);
    }
  };

  public OutlineAction skipbothAction =
    new OutlineAction("skipboth", OutlineToolbar.getIcon("skipboth")) {

    public void actionPerformed(ActionEvent e) {
      performAssignSkip(TimeBalanceSkip.BOTH);
    }
  };
  
        
  /**
   * Construct a toolbar without an editor frame.
   */
  protected AccountsToolbar() {
    // With a null editor, updateButtonStates takes its first branch and disables and clears every
    // button.
    this(null);
  }


  /**
   * Construct.
   *
   * @param editor The editor.
   */
  public AccountsToolbar(EditorFrame editor) {
    super(editor);

    //
    // build toolbar
    //
      addSeparator();
      // Layout order is the expense check box, then the time balance group, then the skip group,
      // with a separator before each.
      addCheckBox(varReptExpenseAction, EXPENSE_KEY);
      addSeparator();
      tbGroup.add(addRadioButton(timeBalFirstAction, TB_FIRST_KEY));
      tbGroup.add(addRadioButton(timeBalLastAction, TB_LAST_KEY));
      tbGroup.add(addRadioButton(timeBalAvgAction, TB_AVERAGE_KEY));
      tbGroup.add(addRadioButton(timeBalNoneAction, TB_NONE_KEY));
      // The hidden button joins the group only, so it never appears on the toolbar.
      tbGroup.add(tbNoSelectionButton);
      addSeparator();
      skipGroup.add(addRadioButton(skipnoneAction, TB_SKIP_NONE_KEY));
      skipGroup.add(addRadioButton(skipmissAction, TB_SKIP_MISSING_KEY));
      skipGroup.add(addRadioButton(skipzeroAction, TB_SKIP_ZEROS_KEY));
      skipGroup.add(addRadioButton(skipbothAction, TB_SKIP_BOTH_KEY));
      skipGroup.add(skipNoSelectionButton);
  }


  /**
   * Deselect the time balance toolbar buttons.
   */
  private void deselectTimeBalanceButtons() {
    // These calls clear the buttons' selected flags. Clearing a radio group fully also needs its
    // hidden button to be selected, as enableAllButtons and disableAllButtons do.
    timeBalFirstAction.getButton().setSelected(false);
    timeBalLastAction.getButton().setSelected(false);
    timeBalAvgAction.getButton().setSelected(false);
    timeBalNoneAction.getButton().setSelected(false);
  }


  /**
   * Deselect the skip toolbar buttons.
   */
  private void deselectSkipButtons() {
    skipnoneAction.getButton().setSelected(false);
    skipmissAction.getButton().setSelected(false);
    skipzeroAction.getButton().setSelected(false);
    skipbothAction.getButton().setSelected(false);
  }


  /**
   * Deselect the toolbar buttons.
   */
  private void deselectAllButtons() {
    varReptExpenseAction.getButton().setSelected(false);
    deselectTimeBalanceButtons();
    deselectSkipButtons();
  }


  /**
   * Enable the skip toolbar buttons.
   */
  private void enableSkipButtons() {
    skipnoneAction.setEnabled(true);
    skipmissAction.setEnabled(true);
    skipzeroAction.setEnabled(true);
    skipbothAction.setEnabled(true);
  }


  /**
   * Enable the time balance toolbar buttons.
   */
  private void enableTimeBalanceButtons() {
    timeBalFirstAction.setEnabled(true);
    timeBalLastAction.setEnabled(true);
    timeBalAvgAction.setEnabled(true);
    timeBalNoneAction.setEnabled(true);
  }


  /**
   * Enable the toolbar buttons.
   */
  private void enableAllButtons() {
    // Clearing first stops a state left over from the previous selection from showing. Selecting
    // the hidden buttons afterwards leaves both radio groups empty until updateButtonStates
    // selects a shared value.
    deselectAllButtons();
    varReptExpenseAction.setEnabled(true);
    enableSkipButtons();
    enableTimeBalanceButtons();
	tbNoSelectionButton.setSelected(true);
	skipNoSelectionButton.setSelected(true);
  }


  /**
   * Disable the skip toolbar buttons.
   */
  private void disableSkipButtons() {
    skipnoneAction.setEnabled(false);
    skipmissAction.setEnabled(false);
    skipzeroAction.setEnabled(false);
    skipbothAction.setEnabled(false);
  }


  /**
   * Disable the time balance toolbar buttons.
   */
  private void disableTimeBalanceButtons() {
	timeBalFirstAction.setEnabled(false);
	timeBalLastAction.setEnabled(false);
	timeBalAvgAction.setEnabled(false);
	timeBalNoneAction.setEnabled(false);
  }


  /**
   * Disable the toolbar buttons.
   */
  private void disableAllButtons() {
    // Same reset as enableAllButtons, so disabled buttons never show a selection.
    deselectAllButtons();
    varReptExpenseAction.setEnabled(false);
    disableSkipButtons();
    disableTimeBalanceButtons();
	tbNoSelectionButton.setSelected(true);
	skipNoSelectionButton.setSelected(true);
  }


  /**
   * Update the button states based upon the selected members of the
   * representation.
   */
  public void updateButtonStates() {
    if (editor == null) {
      disableAllButtons();
    } else {
      Member[] members = editor.getSelectedMembers();
      // When the selection is not homogeneous, all buttons are disabled and cleared.
      if (isMemberSetHomogeneous(members)) {
        // The toolbar only becomes active when the first member's dimension is the accounts
        // dimension. If no dimension is found, or it is another kind, everything is disabled.
        Member dimension = getDimensionFor(members[0]);
        if ((dimension != null) && dimension.isAccountsDimension()) {
          enableAllButtons();

          //
          // determine expense/asset button state
          //
          boolean expense = members[0].isExpenseMember();
          // The check box ends up checked only if every member is an expense member. For example,
          // [true, false] hits a mismatch and gives false, [true, true] gives true, and [false,
          // false] gives false.
          for (int i = 1; i < members.length; i++) {
            if (members[i].isExpenseMember() != expense) {
              expense = false;
              break;
            }
          }
          varReptExpenseAction.getButton().setSelected(expense);

          //
          // determine the time balance button state
          //
          TimeBalance timeBalance = members[0].getTimeBalanceOption();
          // The shared time balance is reduced to null when the members disagree. For example,
          // FIRST and LAST give null, which leaves no time balance radio selected and the skip
          // group disabled.
          for (int i = 1; i < members.length; i++) {
            if (!timeBalance.equals(members[i].getTimeBalanceOption())) {
              timeBalance = null;
              break;
            }
          }

          if (timeBalance != null) {
            if (timeBalance.equals(TimeBalance.NONE)) {
              timeBalNoneAction.getButton().setSelected(true);
              // When the shared option is NONE, the skip group stays disabled and cleared.
              disableSkipButtons();
            } else if (timeBalance.equals(TimeBalance.AVERAGE)) {
              timeBalAvgAction.getButton().setSelected(true);
            } else if (timeBalance.equals(TimeBalance.FIRST)) {
              timeBalFirstAction.getButton().setSelected(true);
            } else if (timeBalance.equals(TimeBalance.LAST)) {
              timeBalLastAction.getButton().setSelected(true);
            }
          } else {
            disableSkipButtons();
          }

          //
          // determine the time balance skip button state
          //
          if ((timeBalance != null) && !timeBalance.equals(TimeBalance.NONE)) {
            enableSkipButtons();

            // The skip option is only read when the shared time balance is not NONE. A mix of skip
            // values gives null, so no skip radio is selected.
            TimeBalanceSkip skip = members[0].getTimeBalanceSkipOption();
            for (int i = 1; i < members.length; i++) {
              if (!skip.equals(members[i].getTimeBalanceSkipOption())) {
                skip = null;
                break;
              }
            }

            if (skip != null) {
              if (skip.equals(TimeBalanceSkip.NONE)) {
                skipnoneAction.getButton().setSelected(true);
              } else if (skip.equals(TimeBalanceSkip.ZEROS)) {
                skipzeroAction.getButton().setSelected(true);
              } else if (skip.equals(TimeBalanceSkip.MISSING)) {
                skipmissAction.getButton().setSelected(true);
              } else if (skip.equals(TimeBalanceSkip.BOTH)) {
                skipbothAction.getButton().setSelected(true);
              }
            }
          }
        } else {
          disableAllButtons();
        }
      } else {
        disableAllButtons();
      }
    }
  }

  //
  // local helper methods.
  //

  /**
   * Assign the expense status to the selected members whose status differs.
   *
   * @param value The expense status.
   */
  final void performAssignExpense(boolean value) {
    // The exception is built up front and thrown for an empty or null selection. The catch below
    // turns it into a beep.
    OutlineActionException exc =
      new OutlineActionException(AccountsToolbar.this);

        try {
          //
          // members
          //
          Member[] selected = editor.getSelectedMembers();
          if ((selected == null) || (selected.length == 0)) {
            throw exc;
          }

          //
          // assign expense status to members
          //
          Representation rep = editor.getRepresentation();
          // Only members whose flag differs are sent. The event is posted and the local member
          // updated only when Transport returns true, so a refused change leaves the member as it
          // was.
          for (int i = 0; i < selected.length; i++) {
            if (selected[i].isExpenseMember() != value) {
              if (Transport.assignMemberVariance(rep, selected[i], value)) {
                rep.eventTaken(MemberVarianceEvent.create(rep, selected[i], value));
                selected[i].setExpenseMember(value);
              }
            }
          }
        } catch (OutlineActionException beep) {
          // Any other exception is swallowed. The finally block re-reads the members, so after a
          // refused or failed change the check box flips back to the members' actual state.
          Toolkit.getDefaultToolkit().beep();
        } catch (Exception e) {
        } finally {
          updateButtonStates();
        }
  }


  /**
   * Assign members a time balance option.
   *
   * @param option The time balance option.
   */
  final void performAssignTimeBalance(TimeBalance option) {
    // Follows the same pattern as performAssignExpense: beep on an empty selection, swallow other
    // exceptions, and resync the buttons in finally.
    OutlineActionException exc =
      new OutlineActionException(AccountsToolbar.this);

    try {
      //
      // members
      //
      Member[] selected = editor.getSelectedMembers();
      if ((selected == null) || (selected.length == 0)) {
        throw exc;
      }

      //
      // assign time balance option to members
      //
      Representation rep = editor.getRepresentation();
      for (int i = 0; i < selected.length; i++) {
        // Members that already have this option are skipped, so picking the radio that is already
        // shared sends nothing to Transport.
        if (!option.equals(selected[i].getTimeBalanceOption())) {
          if (Transport.assignMemberTimeBalance(rep, selected[i], option)) {
				rep.eventTaken(MemberTimeBalanceEvent.create(rep,selected[i], option));
			selected[i].setTimeBalanceOption(option);
          }
        }
      }
      // On success updateButtonStates runs here and again in finally. On the exception paths only
      // the finally call runs.
      updateButtonStates();
    } catch (OutlineActionException beep) {
      Toolkit.getDefaultToolkit().beep();
    } catch (Exception e) {
    } finally {
        updateButtonStates();
    }
  }


  /**
   * Assign members a time balance skip option.
   *
   * @param option The time balance skip option.
   */
  final void performAssignSkip(TimeBalanceSkip option) {
    // Skip radios are enabled only when the selection shares a time balance other than NONE, so
    // this is normally reached in that state.
    OutlineActionException exc =
      new OutlineActionException(AccountsToolbar.this);

    try {
      //
      // members
      //
      Member[] selected = editor.getSelectedMembers();
      if ((selected == null) || (selected.length == 0)) {
        throw exc;
      }

      //
      // assign time balance skip option to members
      //
      Representation rep = editor.getRepresentation();
      for (int i = 0; i < selected.length; i++) {
        // Only members whose skip option differs are sent. Each accepted change posts a
        // MemberTimeBalanceSkipEvent before the member is updated locally.
        if (!option.equals(selected[i].getTimeBalanceSkipOption())) {
          if (Transport.assignMemberTimeBalanceSkip(rep, selected[i], option)) {
          	rep.eventTaken(MemberTimeBalanceSkipEvent.create(rep,selected[i], option));
          	selected[i].setTimeBalanceSkipOption(option);
          }
        }
      }
      // The finally block repeats this refresh, so the skip radios reflect whatever Transport
      // actually accepted.
      updateButtonStates();
    } catch (OutlineActionException beep) {
      Toolkit.getDefaultToolkit().beep();
    } catch (Exception e) {
    } finally {
        updateButtonStates();
    }
  }
  
}
