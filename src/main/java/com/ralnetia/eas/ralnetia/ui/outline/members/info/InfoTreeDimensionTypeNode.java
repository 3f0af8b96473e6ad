/*
 * Tree node that shows and edits the dimension category of the selected outline member, working
 * together with an attribute-type child node. Changing the category turns the child's editability
 * on or off, and isModified counts the child's edits as well. applyTransactions asks the user to
 * confirm any change to or from an attribute category. It then sends the category and the child's
 * attribute type to each member through Transport and either reports an event or shows a localized
 * error.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.info;

import com.ralnetia.eas.ralnetia.defs.outline.AttributeType;
import com.ralnetia.eas.ralnetia.defs.outline.CallError;
import com.ralnetia.eas.ralnetia.defs.outline.DimensionCategory;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberDimensionTypeEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeNode;

//The Dimension Type Node
public class InfoTreeDimensionTypeNode extends InfoTreeNode
{

  /**
   * Resource bundle keys. ILLEGAL_TAG_KEY and UNKNOWN_ERROR_KEY are used in displayError, and the
   * two attribute keys are used in the confirmation in applySpecialCheck.
   */
  private static final String ILLEGAL_TAG_KEY = "IllegalTag";
  private static final String UNKNOWN_ERROR_KEY = "UnknownError";
  private static final String FROM_ATTRIBUTE_KEY = "ChangeFromAttributeMessage";
  private static final String TO_ATTRIBUTE_KEY = "ChangeToAttributeMessage";

  private String workingText = "";

  private DimensionCategory value = DimensionCategory.NONE;
  private DimensionCategory originalValue = DimensionCategory.NONE;
  private boolean mixed = false;
  /**
   * Set only by the constructors and returned by isForCurrency; nothing else in this class reads
   * it.
   */
  private boolean currency = false;

  private InfoTreeDimensionTypeNode(boolean isCurrency)
  {
    super(true);
    currency = isCurrency;
  }

  public InfoTreeDimensionTypeNode(String argTopLabel, boolean isCurrency)
  {
    super(argTopLabel, true);
    currency = isCurrency;
  }

  /**
   * The attribute child can be edited only while the pending value is ATTRIBUTE, so switching away
   * from ATTRIBUTE makes it read-only again.
   */
  private void updateChildEditable()
  {
    InfoTreeAttributeTypeNode node = getExpectedAttributeNode();
    if (node != null)
    {
      node.setEditable(value.equals(DimensionCategory.ATTRIBUTE));
    } //if
  }

  public DimensionCategory getValue()
  {
    return value;
  }

  public String getValueText()
  {
    return workingText;
  }

  //Overridden so that when members are set via setMembers, the correct
  //line shows up.  Subclasses should intelligently merge and set.
  protected void membersChanged(Member[] argMembers)
  {
    super.membersChanged(argMembers);
    if (argMembers.length == 0)
    {
      workingText = "";
      editable = false;
    } //if
    else if (argMembers.length == 1)
    {
      // The member's current category becomes both the baseline and the pending value, so the node
      // starts unmodified.
      originalValue = argMembers[0].getDimensionCategory();

      value = originalValue;
      workingText = originalValue.toString();
      mixed = false;
      editable = true;
    } //else
    else
    {
      workingText = super.getMultipleMemberIndicator();
      editable = false;
    } //else
    // Runs for every selection size, so the child's editability follows whatever value ends up
    // here.
    updateChildEditable();
  }

  public Component getTreeCellEditorComponent(JTree argTree, Object argValue, boolean argIsSelected, boolean argIsExpanded, boolean argIsLeaf, int argRow)
  {
    editorComponent = DimensionTypeNodeEditor.getInstance(this);
    return editorComponent;
  }

  public void editingStopped(ChangeEvent argEvent)
  {
    if (editorComponent != null && editorComponent instanceof DimensionTypeNodeEditor)
    {
      value = ((DimensionTypeNodeEditor) editorComponent).getValue();
      modified = !value.equals(originalValue);
      workingText = value.toString();
    } //if
    super.editingStopped(argEvent);
    // Runs after the base class handling, so the child sees the category the editor just chose.
    updateChildEditable();
  }

  /**
   * Only the first child is checked. The method returns null when there are no children or when
   * the first child is another node type.
   */
  private InfoTreeAttributeTypeNode getExpectedAttributeNode()
  {
    if (getChildCount() != 0)
    {
      TreeNode firstNode = this.getFirstChild();
      if (firstNode != null && firstNode instanceof InfoTreeAttributeTypeNode)
      {
        return (InfoTreeAttributeTypeNode) firstNode;
      } //if
    } //if
    return null;
  }

  /**
   * An edit made only in the attribute child still counts as a change to this node.
   */
  public boolean isModified()
  {
    InfoTreeNode node = getExpectedAttributeNode();
    if (node != null)
    {
      return modified || node.isModified();
    } //if
    else
    {
      return modified;
    } //else
  }

  /**
   * Returns true when no confirmation is needed. For example, a stored ATTRIBUTE with a pending
   * NONE uses FROM_ATTRIBUTE_KEY, a stored NONE with a pending ATTRIBUTE uses TO_ATTRIBUTE_KEY,
   * and any other change passes without asking.
   */
  private boolean applySpecialCheck(Member argMember, DimensionCategory argCategory)
  {
    //changes to or from an attribute dimension must be confirmed by the user
    DimensionCategory newCategory = argMember.getDimensionCategory();
    if (newCategory.equals(argCategory))
    {
      //category was not modified
      return true;
    } //if
    String bundleKey = null;
    if (newCategory.equals(DimensionCategory.ATTRIBUTE))
    {
      bundleKey = FROM_ATTRIBUTE_KEY;
    } //if
    else if (argCategory.equals(DimensionCategory.ATTRIBUTE))
    {
      bundleKey = TO_ATTRIBUTE_KEY;
    } //if
    else
    {
      //no attribute changes involved; no special handling necessary
      return true;
    } //else
    String[] substitutions = new String[1];
    substitutions[0] = argMember.getName();
    // The member name fills the message's single placeholder. Only Yes confirms; any other
    // answer cancels.
    int choice = StandardMessages.showFormattedMessage(ResourceUtilities.getBundle(getClass(), Locale.getDefault()),
                                                       "", bundleKey,
                                                       substitutions, JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.WARNING_MESSAGE);
    return (choice == JOptionPane.YES_OPTION);
  }

  public boolean applyTransactions(Member[] argMembers)
  {
    InfoTreeAttributeTypeNode node = getExpectedAttributeNode();

    // The apply also runs when only the attribute child changed; the category is then sent
    // unchanged together with the child's attribute type.
    if (modified || (node != null && node.isModified()))
    {
      for (int i = 0; i < argMembers.length; i++)
      {
        AttributeType attributeType = null;
        if (node != null)
        {
          // Without an attribute child, a null attribute type is sent and stored on the member.
          attributeType = node.getValue();
        } //if

        // The user is asked once for each member. Declining stops the loop and returns false, and
        // members handled earlier stay changed.
        boolean generalResult = applySpecialCheck(argMembers[i], value);
        if (!generalResult)
        {
          //special check disallowed apply
          return false;
        } //if

        CallError[] errors = Transport.assignMemberDimensionType(representation, argMembers[i], value, attributeType);

        // Any returned error counts as failure. Only on an empty array are the event and the local
        // member update done.
        if (errors.length == 0)
        {
          MemberDimensionTypeEvent event = MemberDimensionTypeEvent.create(representation, argMembers[i], value, attributeType);
          representation.eventTaken(event);
          argMembers[i].setDimensionCategory(value);
          argMembers[i].setAttributeType(attributeType);
        } //if
        else
        {
          displayError(argMembers[i], value, attributeType, errors);
          return false;
        } //else
      } //for
    } //if
    return super.applyTransactions(argMembers);
  }

  private void displayError(Member argMember, DimensionCategory argCategory, AttributeType argAttribute, CallError[] argErrors)
  {
    ResourceBundle bundle = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
    // Only the first error is checked: an illegal tag error puts the category name into the
    // ILLEGAL_TAG message, and any other error shows the generic message.
    if (argErrors.length != 0 && argErrors[0].getCode() == CallError.ILLEGAL_TAG.longValue())
    {
      Object[] args = new Object[1];
      args[0] = argCategory.toString();
      StandardMessages.showErrorMessage("", MessageFormat.format(ResourceUtilities.getStringSafely(bundle,
                                                                                                   ILLEGAL_TAG_KEY),
                                                                 args));
    } //if
    else
    {
      StandardMessages.showErrorMessage("", ResourceUtilities.getStringSafely(bundle, UNKNOWN_ERROR_KEY));
    } //else
  }

  public boolean isForCurrency()
  {
    return currency;
  }
}
