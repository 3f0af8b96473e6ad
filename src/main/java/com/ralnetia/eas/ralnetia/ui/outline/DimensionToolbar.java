/*
 * Shows and changes the dimension category of the single selected outline member through a group
 * of radio buttons. updateButtonStates reads the editor's selection and either disables every
 * button or enables them and selects the one matching the member's category. Each button's action
 * calls performChangeDimensionCategory, which asks for confirmation when moving to or from an
 * attribute dimension, sends the change through Transport, records an event on the representation,
 * updates the member and then refreshes the buttons. An extra button in the same group lets all
 * visible buttons appear unselected.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.CallError;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.OutlineType;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberDimensionTypeEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class DimensionToolbar extends OutlineToolbar {

  /**
   * Added only to the group, never through addRadioButton; once a ButtonGroup has a selection,
   * calling setSelected(false) on that button leaves it selected, so selecting this button is how
   * the six visible buttons are cleared.
   */
  private JRadioButton noSelectionButton = new JRadioButton();
  private ButtonGroup group = new ButtonGroup();


  /**
   * Resource keys used to look up button labels and message text in resources.
   */
  private static final String NO_DIMTYPE_KEY = "NoDimensionType";
  private static final String ACCT_DIMTYPE_KEY = "AccountDimensionType";
  private static final String TIME_DIMTYPE_KEY = "TimeDimensionType";
  private static final String COUNTRY_DIMTYPE_KEY = "CountryDimensionType";
  private static final String CURPART_DIMTYPE_KEY = "CurrencyPartitionDimensionType";
  private static final String ATTR_DIMTYPE_KEY = "AttributeDimensionType";
  private static final String ILLEGAL_TAG_MSG_KEY = "IllegalTagMsg";
  private static final String UNKNOWN_ERR_MSG_KEY = "UnknownErrorMsg";
  private static final String CONFLICT_MSG_KEY = "DimensionTypeConflictMsg";
  private static final String FROMATTR_MSG_KEY = "ChangeFromAttributeMsg";
  private static final String TOATTR_MSG_KEY = "ChangeToAttributeMsg";


  /**
   * Builds the same buttons in the same order as the editor-taking constructor, then also runs
   * doDefaultButtonAction.
   */
  protected DimensionToolbar() {
    super();

    group.add(noSelectionButton);
    // The action fields below are set by initializers that run before this constructor body, so
    // they are already non-null here.
    group.add(addRadioButton(noneAction, NO_DIMTYPE_KEY));
    group.add(addRadioButton(accountAction, ACCT_DIMTYPE_KEY));
    group.add(addRadioButton(timeAction, TIME_DIMTYPE_KEY));
    group.add(addRadioButton(countryAction, COUNTRY_DIMTYPE_KEY));
    group.add(addRadioButton(currencypartAction, CURPART_DIMTYPE_KEY));
    group.add(addRadioButton(attributeAction, ATTR_DIMTYPE_KEY));
    doDefaultButtonAction();
  }

  protected DimensionToolbar(EditorFrame p_editor) {
    super(p_editor);

    group.add(noSelectionButton);
    group.add(addRadioButton(noneAction, NO_DIMTYPE_KEY));
    group.add(addRadioButton(accountAction, ACCT_DIMTYPE_KEY));
    group.add(addRadioButton(timeAction, TIME_DIMTYPE_KEY));
    group.add(addRadioButton(countryAction, COUNTRY_DIMTYPE_KEY));
    group.add(addRadioButton(currencypartAction, CURPART_DIMTYPE_KEY));
    group.add(addRadioButton(attributeAction, ATTR_DIMTYPE_KEY));
  }

  /**
   * The setSelected(false) calls alone cannot clear a grouped button; the final selection of
   * noSelectionButton does.
   */
  private void deselectAllButtons() {
    noneAction.getButton().setSelected(false);
    accountAction.getButton().setSelected(false);
    timeAction.getButton().setSelected(false);
    countryAction.getButton().setSelected(false);
    currencypartAction.getButton().setSelected(false);
    attributeAction.getButton().setSelected(false);
    noSelectionButton.setSelected(true);
  }

  /**
   * Both this and enableAllButtons start from an empty visible selection, so updateButtonStates
   * can then pick exactly one button.
   */
  private void disableAllButtons() {
    deselectAllButtons();
    noneAction.setEnabled(false);
    accountAction.setEnabled(false);
    timeAction.setEnabled(false);
    countryAction.setEnabled(false);
    currencypartAction.setEnabled(false);
    attributeAction.setEnabled(false);
    noSelectionButton.setSelected(true);
  }

  private void enableAllButtons() {
    deselectAllButtons();
    noneAction.setEnabled(true);
    accountAction.setEnabled(true);
    timeAction.setEnabled(true);
    countryAction.setEnabled(true);
    currencypartAction.setEnabled(true);
    attributeAction.setEnabled(true);
    noSelectionButton.setSelected(true);
  }

  /**
   * Buttons are disabled when there is no editor, when the selection mixes member kinds, or when
   * the members are not dimensions; otherwise all are enabled and the button for the current
   * category is selected.
   */
  public void updateButtonStates() {
    super.updateButtonStates();
    if (editor == null) {
      disableAllButtons();
      return;
    }
    Member [] members = editor.getSelectedMembers();
    if (!super.isMemberSetHomogeneous(members)) {
      disableAllButtons();
      return;
    }
    // Only the first member is inspected, relying on the homogeneity check above to make it stand
    // for the whole selection.
    if (members[0].isDimension()) {
      enableAllButtons();
      // The first matching test wins; both CURPARTITION and TYPE light the currency partition
      // button, matching currencypartAction, which sends TYPE for currency outlines.
      if (members[0].isTimeDimension()) {
        ((JRadioButton)timeAction.getButton()).setSelected(true);
      } 
      else if (members[0].isAccountsDimension()) {
        ((JRadioButton)accountAction.getButton()).setSelected(true);
      } 
      else if (members[0].isCountryDimension()) {
        ((JRadioButton)countryAction.getButton()).setSelected(true);
      } 
      else if (members[0].getDimensionCategory().equals(DimensionCategory.CURPARTITION)) {
        ((JRadioButton)currencypartAction.getButton()).setSelected(true);
      } 
      else if (members[0].getDimensionCategory().equals(DimensionCategory.TYPE)) {
        ((JRadioButton)currencypartAction.getButton()).setSelected(true);
      }
      else if (members[0].isAttributeDimension()) {
        ((JRadioButton)attributeAction.getButton()).setSelected(true);
      } 
      else {
        ((JRadioButton)noneAction.getButton()).setSelected(true);
      }
    }
    else {
      disableAllButtons();
      return;
    }
  }

  /**
   * Picks the to-attribute message when the target is ATTRIBUTE and the from-attribute message
   * otherwise, fills in the member's name, and returns true only when the user answers Yes.
   */
  private boolean displayAttributePrompt(Member p_member, 
      DimensionCategory p_newCategory) {
    String messageKey = null;
    if (p_newCategory.equals(DimensionCategory.ATTRIBUTE)) {
      messageKey = TOATTR_MSG_KEY;
    } 
    else {
      messageKey = FROMATTR_MSG_KEY;
    }
    return (StandardMessages.showFormattedMessage(resources, "",
        messageKey, new Object[] { p_member.getName() },
        JOptionPane.YES_NO_OPTION,
        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION);
  }
  /**
   * Returns true on every path, so performChangeDimensionCategory never stops at this check.
   */
  private boolean performRestrictedCheck(Member p_member,
      DimensionCategory p_newCategory, DefaultOutlineModel p_model) {
    Member otherDimension = null;
    if (p_newCategory.equals(DimensionCategory.NONE) ||
        p_newCategory.equals(DimensionCategory.ATTRIBUTE)) {
      return true;
    }
    if (p_newCategory.equals(DimensionCategory.TIME) ||
        p_newCategory.equals(DimensionCategory.ACCOUNTS) ||
        p_newCategory.equals(DimensionCategory.COUNTRY) ||
        p_newCategory.equals(DimensionCategory.CURPARTITION)) {
      otherDimension = p_model.getDimensionFor(p_newCategory);
    }
    return true;
  }
  /**
   * Only the first error is examined; an empty array or any code other than ILLEGAL_TAG shows the
   * generic unknown-error text.
   */
  protected void displayError(Member p_member, 
      DimensionCategory p_newCategory,
      AttributeType p_attrType, 
      CallError errors[]) {
    String messageKey = null;
    if (errors.length == 0) {
      messageKey = UNKNOWN_ERR_MSG_KEY;
      StandardMessages.showErrorMessage("", 
          ResourceUtilities.getStringSafely(resources, messageKey));
      return;
    }
    CallError err = errors[0];
    // For an illegal tag the target category's toString is inserted into the message, e.g. TIME
    // fills the message's first placeholder.
    if (err.getCode() == CallError.ILLEGAL_TAG.longValue()) {
      messageKey = ILLEGAL_TAG_MSG_KEY;
      String categoryString = p_newCategory.toString();
       StandardMessages.showErrorMessage("",
           MessageFormat.format(ResourceUtilities.getStringSafely(resources,
      messageKey), new Object[]{ categoryString }));
      return;
    }
    messageKey = UNKNOWN_ERR_MSG_KEY;
    StandardMessages.showErrorMessage("",
        ResourceUtilities.getStringSafely(resources, messageKey));
  }
  /**
   * Needs exactly one selected member. Example: an ATTRIBUTE member switched to TIME prompts with
   * the from-attribute message; on Yes the attribute type stays null, Transport assigns TIME, and
   * the member ends with category TIME and a null attribute type.
   */
  final void performChangeDimensionCategory(DimensionCategory p_category) {
    // Clears the clicked button so a refused or failed change does not leave it shown; the finally
    // block reselects the member's real category.
    deselectAllButtons();
    // One instance serves both the bad-selection and the transport-error cases, each ending in a
    // beep below.
    OutlineActionException oae = new OutlineActionException(this);
    try {
      Member [] members = editor.getSelectedMembers();
      AttributeType at = null;
      DefaultOutlineModel model = super.getDefaultOutlineModel();
      boolean proceedWithAssign = false;
      // Zero, several or no selected members end in a beep without changing anything.
      if (members == null || members.length != 1) {
        throw oae;
      }
      // Choosing the current category makes no call; the finally block still restores the buttons.
      if (members[0].getDimensionCategory().equals(p_category)) {
        return;
      }
      if (p_category.equals(DimensionCategory.ATTRIBUTE) ||
          members[0].getDimensionCategory().equals(DimensionCategory.ATTRIBUTE)) {
        if (!displayAttributePrompt(members[0], p_category)) {
          return;
        }
        if (p_category.equals(DimensionCategory.ATTRIBUTE)) {
          // A new attribute dimension starts as STRING; for any other target this stays null, so
          // the member's attribute type is cleared below.
          at = AttributeType.STRING;
        }
        proceedWithAssign = true;
      }
      if (!performRestrictedCheck(members[0], p_category, model)) {
        return;
      }
      Representation r = editor.getRepresentation();
      CallError errors[] = Transport.assignMemberDimensionType(r, members[0], p_category, at);
      if (errors.length != 0) {
        displayError(members[0], p_category, at, errors);
        throw oae;
      }
      // The event is recorded on the representation before the member's own fields are updated.
      r.eventTaken(MemberDimensionTypeEvent.create(r, members[0], p_category, at));
      members[0].setDimensionCategory(p_category);
      members[0].setAttributeType(at);
    }
    catch (OutlineActionException oae2) {
      Toolkit.getDefaultToolkit().beep();
      return;
    }
    catch(Exception e) {
      // Any other failure, such as a NullPointerException when editor is null, ends silently
      // without a beep.
      return;
    }
    finally {
      // Runs after every early return as well, so the buttons always reflect the member's actual
      // state.
      updateButtonStates();
    }
  }

  /**
   * Each action passes one fixed category to performChangeDimensionCategory.
   */
  public OutlineAction noneAction
  = new OutlineAction("none", OutlineToolbar.getIcon("none")) {
    public void actionPerformed(ActionEvent e) {
        performChangeDimensionCategory(DimensionCategory.NONE);
    }
  };
  public OutlineAction accountAction
  = new OutlineAction("account", OutlineToolbar.getIcon("account")) {
    public void actionPerformed(ActionEvent e) {
        performChangeDimensionCategory(DimensionCategory.ACCOUNTS);
    }
  };
  public OutlineAction attributeAction
  = new OutlineAction("attribute", OutlineToolbar.getIcon("attribute")) {
    public void actionPerformed(ActionEvent e) {
        performChangeDimensionCategory(DimensionCategory.ATTRIBUTE);
    }
  };
  public OutlineAction timeAction
  = new OutlineAction("time", OutlineToolbar.getIcon("time")) {
    public void actionPerformed(ActionEvent e) {
        performChangeDimensionCategory(DimensionCategory.TIME);
    }
  };
  public OutlineAction countryAction
  = new OutlineAction("country", OutlineToolbar.getIcon("country")) {
    public void actionPerformed(ActionEvent e) {
        performChangeDimensionCategory(DimensionCategory.COUNTRY);
    }
  };
  public OutlineAction currencypartAction
  = new OutlineAction("currencypart", OutlineToolbar.getIcon("currencypart")) {
    public void actionPerformed(ActionEvent e) {

      // With no representation the click does nothing at all: no beep and no button refresh.
      Representation r = editor.getRepresentation();

      if (r != null) {

         // Currency outlines use the TYPE category for this button; all other outline types use
         // CURPARTITION.
         if (r.getSettings().getOutlineType().equals(OutlineType.CURRENCY)) {
            performChangeDimensionCategory(DimensionCategory.TYPE);
         } else {
            performChangeDimensionCategory(DimensionCategory.CURPARTITION);
         }
      }
    }
  };

}
