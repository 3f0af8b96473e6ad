/*
 * Shows and edits three settings of the members selected in the editor: the consolidation
 * operator, the two-pass flag and the share mode. Each toolbar action marks its own button and
 * calls one of three perform methods. Those methods send the change through Transport for each
 * selected member, record an event on the representation, update the member, and always end by
 * calling updateButtonStates. That method rebuilds every button from the members themselves, so
 * the toolbar shows what was actually applied rather than what was clicked.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.Consolidation;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberConsolidationEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberShareEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberTwoPassEvent;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

public
class MemberToolbar
  extends com.ralnetia.eas.ralnetia.ui.outline.OutlineToolbar {


  /**
   * Keeps the six consolidation radio buttons mutually exclusive, together with the hidden button
   * below.
   */
  private javax.swing.ButtonGroup consolidationGroup = new javax.swing.ButtonGroup();
  /**
   * This button is never put on the toolbar. It joins the consolidation group, so setting it
   * selected clears the grouped buttons.
   */
  private javax.swing.JRadioButton noConsolidationSelectionButton = new javax.swing.JRadioButton();

  private javax.swing.ButtonGroup shareGroup = new javax.swing.ButtonGroup();
  /**
   * Share-group counterpart of the hidden consolidation button; deselectAllButtons selects it so
   * that no share button shows as chosen.
   */
  private javax.swing.JRadioButton noShareSelectionButton = new javax.swing.JRadioButton();



  /**
   * Each key is passed with its action to addRadioButton or addCheckBox in the constructor.
   */
  private static final String ADDITION_KEY = "ConsolidationByAddition";
  private static final String SUBTRACTION_KEY = "ConsolidationBySubtraction";
  private static final String MULTIPLICATION_KEY = "ConsolidationByMultiplication";
  private static final String DIVISION_KEY = "ConsolidationByDivision";
  private static final String PERCENT_KEY = "ConsolidationByPercentile";
  private static final String IGNORE_KEY = "ExcludeMemberFromConsolidation";
  private static final String TWO_PASS_KEY = "TwoPassCalculation";

  private static final String SHARE_STORE_KEY = "StoreData";
  private static final String SHARE_NEVER_KEY = "StoreNeverShare";
  private static final String SHARE_LABEL_KEY = "StoreLabelOnly";
  private static final String SHARE_DYNCALC_KEY = "StoreDynamicCalc";
  private static final String SHARE_DYNCALCNO_KEY = "StoreDynamicCalcNoStore";
  private static final String SHARE_SHARE_KEY = "SharedMember";

  
  public OutlineAction addAction  =
    new OutlineAction("add", getIcon("add")) {
      public void actionPerformed(ActionEvent e) {
        // The button is selected first, then the member is changed and the buttons are rebuilt
        // from the result.
        getButton().setSelected(true);
        performAssignMemberConsolidation(Consolidation.ADDITION);
      }
  };

  public OutlineAction subtractAction  =
    new OutlineAction("subtract", getIcon("subtract")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberConsolidation(Consolidation.SUBTRACTION);
      }
  };

  public OutlineAction multiplyAction  =
    new OutlineAction("multiply", getIcon("multiply")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberConsolidation(Consolidation.MULTIPLICATION);
      }
  };

  public OutlineAction divideAction  =
    new OutlineAction("divide", getIcon("divide")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberConsolidation(Consolidation.DIVISION);
      }
  };

  public OutlineAction percentAction  =
    new OutlineAction("percent", getIcon("percent")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberConsolidation(Consolidation.PERCENT);
      }
  };

  public OutlineAction ignoreAction  =
    new OutlineAction("ignore", getIcon("ignore")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        // NOOP is the consolidation value shown by the ignore button, and updateButtonStates maps
        // it back the same way.
        performAssignMemberConsolidation(Consolidation.NOOP);
      }
  };

  public OutlineAction ratioAction  =
    new OutlineAction("ratio", getIcon("ratio")) {
      public void actionPerformed(ActionEvent e) {
        // The check box has already toggled when its action fires, so its new state is the
        // requested two-pass value; it is not forced on like the radio buttons.
        performAssignTwoPass(getButton().isSelected());
      }
  };


  /**
   * The share actions follow the consolidation pattern: mark the clicked button, then apply the
   * matching Share value.
   */
  public OutlineAction sharestoreAction =
    new OutlineAction("sharestore", getIcon("sharestore")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberShare(Share.DATA);
      }
  };

  public OutlineAction shareneverAction =
    new OutlineAction("sharenever", getIcon("sharenever")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberShare(Share.NEVER);
      }
  };

  public OutlineAction sharelabelAction =
    new OutlineAction("sharelabel", getIcon("sharelabel")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberShare(Share.LABEL);
      }
  };

  public OutlineAction shareshareAction =
    new OutlineAction("shareshare", getIcon("shareshare")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberShare(Share.SHARE);
      }
  };

  public OutlineAction sharevirtAction =
    new OutlineAction("sharevirt", getIcon("sharevirt")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberShare(Share.DYNCALCSTORE);
      }
  };

  public OutlineAction sharevirtnostoreAction =
    new OutlineAction("sharevirtnostore", getIcon("sharevirtnostore")) {
      public void actionPerformed(ActionEvent e) {
        getButton().setSelected(true);
        performAssignMemberShare(Share.DYNCALCNOSTORE);
      }
  };

  protected
  MemberToolbar() {
    // With no editor, updateButtonStates disables every button and selects none.
    this(null /* editor */);
  }

  public
  MemberToolbar(EditorFrame editor) {
    // The add order below sets the order of the buttons on the toolbar; the hidden buttons join a
    // group but are never added to the toolbar.
    super(editor);


    // create the toggle buttons and associate them with editor actions

    consolidationGroup.add(addRadioButton(addAction,  ADDITION_KEY));
    consolidationGroup.add(addRadioButton(subtractAction, SUBTRACTION_KEY));
    consolidationGroup.add(addRadioButton(multiplyAction, MULTIPLICATION_KEY));
    consolidationGroup.add(addRadioButton(divideAction, DIVISION_KEY));
    consolidationGroup.add(addRadioButton(percentAction, PERCENT_KEY));
    consolidationGroup.add(addRadioButton(ignoreAction, IGNORE_KEY));
    consolidationGroup.add(noConsolidationSelectionButton);

    // Separators split the toolbar into consolidation, two-pass and share sections.
    addSeparator();
    // Two-pass is an independent on/off setting, so it uses a check box outside both groups.
    addCheckBox(ratioAction, TWO_PASS_KEY);

    addSeparator();

    shareGroup.add(addRadioButton(sharestoreAction, SHARE_STORE_KEY));
    shareGroup.add(addRadioButton(shareneverAction, SHARE_NEVER_KEY));
    shareGroup.add(addRadioButton(sharelabelAction, SHARE_LABEL_KEY));
    shareGroup.add(addRadioButton(sharevirtAction, SHARE_DYNCALC_KEY));
    shareGroup.add(addRadioButton(sharevirtnostoreAction, SHARE_DYNCALCNO_KEY));
    shareGroup.add(addRadioButton(shareshareAction, SHARE_SHARE_KEY));
    shareGroup.add(noShareSelectionButton);
  }

  /**
   * deselects all buttons
   */
  private
  void
  deselectAllButtons()
  {
    // Any exception thrown while resetting is swallowed, so a failure here leaves the remaining
    // buttons unchanged.
    try {
      addAction.getButton().setSelected(false);
      subtractAction.getButton().setSelected(false);
      multiplyAction.getButton().setSelected(false);
      divideAction.getButton().setSelected(false);
      percentAction.getButton().setSelected(false);
      ignoreAction.getButton().setSelected(false);
      // Selecting the hidden button is what leaves the group with none of its visible buttons
      // chosen.
      noConsolidationSelectionButton.setSelected(true);

      ratioAction.getButton().setSelected(false);

      sharestoreAction.getButton().setSelected(false);
      shareneverAction.getButton().setSelected(false);
      sharelabelAction.getButton().setSelected(false);
      shareshareAction.getButton().setSelected(false);
      sharevirtAction.getButton().setSelected(false);
      sharevirtnostoreAction.getButton().setSelected(false);
      noShareSelectionButton.setSelected(true);
    }
    catch (Exception ex) {
    }

  }

  /**
   * Enables all toolbar buttons.
   */
  private
  void
  enableAllButtons()
  {
    try {
      // Clearing first means updateButtonStates starts from a blank state and only marks values
      // that every member shares.
      deselectAllButtons();

      addAction.setEnabled(true);
      subtractAction.setEnabled(true);
      multiplyAction.setEnabled(true);
      divideAction.setEnabled(true);
      percentAction.setEnabled(true);
      ignoreAction.setEnabled(true);

      ratioAction.setEnabled(true);

      sharestoreAction.setEnabled(true);
      shareneverAction.setEnabled(true);
      sharelabelAction.setEnabled(true);
      shareshareAction.setEnabled(true);
      sharevirtAction.setEnabled(true);
      sharevirtnostoreAction.setEnabled(true);

    }
    catch (Exception ex) {
    }

  }


  /**
   * Disables all toolbar buttons.
   */
  private
  void
  disableAllButtons()
  {
    // Unlike enableAllButtons, this runs without a try block, so an exception here reaches the
    // caller.
    deselectAllButtons();

    addAction.setEnabled(false);
    subtractAction.setEnabled(false);
    multiplyAction.setEnabled(false);
    divideAction.setEnabled(false);
    percentAction.setEnabled(false);
    ignoreAction.setEnabled(false);

    ratioAction.setEnabled(false);

    sharestoreAction.setEnabled(false);
    shareneverAction.setEnabled(false);
    sharelabelAction.setEnabled(false);
    shareshareAction.setEnabled(false);
    sharevirtAction.setEnabled(false);
    sharevirtnostoreAction.setEnabled(false);
  }

  /**
   * Initialize the enabled and selected states of the buttons based
   * on the current member selection.
   */
  public
  void
  updateButtonStates() {
    // The superclass refresh runs first; the early returns below then only change this class's
    // buttons.
    super.updateButtonStates();


    if (editor == null) {
      disableAllButtons();
      return;
    }

    com.ralnetia.eas.ralnetia.defs.outline.Member[] selectedMembers = editor.getSelectedMembers();

     // A selection that fails the superclass homogeneity check disables every button and marks
     // none.
     if (!super.isMemberSetHomogeneous(selectedMembers)) {
      disableAllButtons();
      return;
    }

    enableAllButtons();

    try {
      // If the array reaches this point empty, index 0 throws, the catch below swallows it, and
      // the buttons stay enabled with nothing selected.
      Consolidation consolidation = selectedMembers[0].getConsolidation();

      for (int i=1 ; i < selectedMembers.length ; i++) {
        if (!consolidation.equals( selectedMembers[i].getConsolidation())) {
          // A mixed selection yields null, so no consolidation button is marked; for example
          // ADDITION, ADDITION, SUBTRACTION leaves the group on its hidden button.
          consolidation = null;
          break;
        }
      }

      if (consolidation != null) {

        if (consolidation.equals (Consolidation.ADDITION)) {
          addAction.getButton().setSelected(true);
        }
        else if (consolidation.equals(Consolidation.DIVISION)) {
          divideAction.getButton().setSelected(true);
        }
        else if (consolidation.equals (Consolidation.MULTIPLICATION)) {
          multiplyAction.getButton().setSelected(true);
        }
        else if (consolidation.equals(Consolidation.NOOP)) {
          ignoreAction.getButton().setSelected(true);
        }
        else if (consolidation.equals(Consolidation.PERCENT)) {
          percentAction.getButton().setSelected(true);
        }
        else if (consolidation.equals(Consolidation.SUBTRACTION)) {
          subtractAction.getButton().setSelected(true);
        }

      }

      boolean twoPass = selectedMembers[0].isTwoPassCalculation();

      for (int i=1 ; i < selectedMembers.length ; i++) {
        if (selectedMembers[i].isTwoPassCalculation() != twoPass) {
          // Mixed values count as false, so members with true and false leave the check box
          // cleared, and clicking it next sets every member to true.
          twoPass = false;
          break;
        }
      }

      ratioAction.getButton().setSelected(twoPass);

      // Share

      Share value = selectedMembers[0].getShare();

      for (int i=1 ; i < selectedMembers.length ; i++) {
        if (!value.equals( selectedMembers[i].getShare())) {
          // As with consolidation, one differing share value leaves every share button unmarked.
          value = null;
          break;
        }
      }

      if (value != null) {

        if (value.equals (Share.DATA)) {
          sharestoreAction.getButton().setSelected(true);
        }
        else if (value.equals(Share.DYNCALCNOSTORE)) {
          sharevirtnostoreAction.getButton().setSelected(true);
        }
        else if (value.equals(Share.DYNCALCSTORE)) {
          sharevirtAction.getButton().setSelected(true);
        }
        else if (value.equals(Share.LABEL)) {
          sharelabelAction.getButton().setSelected(true);
        }
        else if (value.equals(Share.NEVER)) {
          shareneverAction.getButton().setSelected(true);
        }
        else if (value.equals(Share.SHARE)) {
          shareshareAction.getButton().setSelected(true);
        }

      }

    }

    catch (Exception ex) {
    }

  }

  /**
   * Assigns a consolidation to the selected members.
   */
  final
  void
  performAssignMemberConsolidation(Consolidation value)
  {
    // Created up front but thrown only when nothing is selected; its catch clause turns that case
    // into a beep.
    OutlineActionException outlineActionException = new OutlineActionException(this);

    try {
      com.ralnetia.eas.ralnetia.defs.outline.Member[] selectedMembers = editor.getSelectedMembers();

      if (selectedMembers == null ||
          selectedMembers.length == 0) {
        throw outlineActionException;
      }

      Representation rep = editor.getRepresentation();

      for (int i=0 ; i < selectedMembers.length ; i++) {
        // Members that already have the value are skipped, so they get no Transport call and no
        // event.
        if (!value.equals(selectedMembers[i].getConsolidation())) {
          // The event is recorded and the local member changed only when Transport returns true,
          // so a refused change leaves the member as it was.
          if (Transport.assignMemberConsolidation(rep, selectedMembers[i], value)) {
            rep.eventTaken(MemberConsolidationEvent.create(rep, selectedMembers[i], value));
            selectedMembers[i].setConsolidation(value);
          }
        }
      }
    }
    catch (OutlineActionException ex) {
      Toolkit.getDefaultToolkit().beep();
    }
    catch (Exception ex) {
    }
    finally
    {
      // Runs on every path, including the beep and swallowed exceptions, so a button the action
      // pre-selected is cleared again if no member actually took the value.
      updateButtonStates();
    }
  }

  final
  void
  performAssignTwoPass(boolean twoPass)
  {
    OutlineActionException outlineActionException = new OutlineActionException(this);
    try {
      com.ralnetia.eas.ralnetia.defs.outline.Member[] selectedMembers = editor.getSelectedMembers();

      if (selectedMembers == null ||
          selectedMembers.length == 0) {
        throw outlineActionException;
      }

      Representation rep = editor.getRepresentation();

      for (int i=0 ; i < selectedMembers.length ; i++) {
        // Unlike the other two perform methods, this one does not skip members that already have
        // the requested value, so each selected member goes through Transport.
        if (Transport.assignMemberTwoPass(rep, selectedMembers[i], twoPass)) {
          rep.eventTaken(MemberTwoPassEvent.create(rep, selectedMembers[i], twoPass));
          selectedMembers[i].setTwoPassCalculation(twoPass);
          // updateButtonStates in the finally block recomputes this from all members, so this
          // setting only lasts until the loop ends.
          ratioAction.getButton().setSelected(twoPass);
        }
      }
    }
    catch (OutlineActionException ex) {
      Toolkit.getDefaultToolkit().beep();
    }
    catch (Exception ex) {
    }
    finally
    {
      updateButtonStates();
    }
  }


  final
  void
  performAssignMemberShare(Share value)
  {
    OutlineActionException outlineActionException = new OutlineActionException(this);

    try {
      com.ralnetia.eas.ralnetia.defs.outline.Member[] selectedMembers = editor.getSelectedMembers();

      if (selectedMembers == null ||
          selectedMembers.length == 0) {
        throw outlineActionException;
      }


      Representation rep = editor.getRepresentation();

      for (int i=0 ; i < selectedMembers.length ; i++) {
        // Only members whose share differs from the requested one are sent through Transport.
        if (!value.equals(selectedMembers[i].getShare())) {
          if (Transport.assignMemberShare(rep, selectedMembers[i], value)) {
            rep.eventTaken(MemberShareEvent.create(rep, selectedMembers[i], value));
            selectedMembers[i].setShare(value);
          }
        }
      }
    }
    catch (OutlineActionException ex) {
      Toolkit.getDefaultToolkit().beep();
    }
    catch (Exception ex) {
    }
    finally
    {
      // Brings the share buttons back into line with the members' actual share values.
      updateButtonStates();
    }
  }

}
