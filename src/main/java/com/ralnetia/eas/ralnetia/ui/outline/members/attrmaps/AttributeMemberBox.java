/*
 * Keeps, for one dimension, a list row per attribute that holds the attribute member value shared
 * by the selected members, or marks it mixed when they differ. setData builds the rows from the
 * dimension's attributes and tallies each member's values into them. addAssociation and
 * removeAssociations change rows only in memory and set modified. applyTransactions then walks the
 * rows that are not mixed and, for each member, unassigns and assigns on the server through
 * Transport, updates the local member and posts an event to the representation.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.attrmaps;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberAttribute;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.UIMember;
import com.ralnetia.eas.ralnetia.ui.outline.event.AttrMemberRemoveEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.AttrMemberSetEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Rectangle;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class AttributeMemberBox extends JList
{
  /**
   * The default text doubles as the resource key looked up in the constructor.
   */
  private String mixedValues = "<mixed values>";

  private Member         dimension;
  private Member []         members;
  private boolean         modified;
  /**
   * Shared empty array used for members that are not UIMember, so they contribute no values.
   */
  private MemberAttribute[] emptyAttributeMap;

  public AttributeMemberBox()
  {
    super();

    // Reads from AssociationsPanel's resource bundle, so both classes share one set of texts.
    ResourceBundle rB   = ResourceUtilities.getBundle(AssociationsPanel.class, Locale.getDefault());
    mixedValues = ResourceUtilities.getStringSafely (rB, mixedValues);

    dimension = null;
    members = null;
    modified  = false;
    emptyAttributeMap = new MemberAttribute[0];
  }

  /**
   * Rows come from dim's attributes, and values from mems; a new model replaces the old one,
   * dropping any pending edits.
   */
  public void setData(Representation rtnt, Member dim, Member[] mems)
  {
    int ix;

    DefaultListModel dlm = new DefaultListModel();

    AttrMemberBoxItem[]  items = createItemsFor(dim);

    int limit = mems.length;

    for (int indx = 0; indx < limit; indx ++)
    {
      // A member that is not a UIMember adds no values but still counts in limit, so it makes
      // every row that has a value mixed.
      MemberAttribute[] mAttrs = (mems[indx] instanceof UIMember) ? ((UIMember )mems[indx]).getMemberAttributesAndWait () : emptyAttributeMap;

      int aLimit = mAttrs.length;

      for (int j = 0; j < aLimit; j++)
      {
        updateItem(items,mAttrs[j]);
      }
    }

    // For example, with three members of which two hold "Red" for an attribute, that row's count
    // is 2, below 3, so it is shown as mixed.
    for (ix = 0; ix < items.length; ix++)
    {
      // A value not held by every selected member is shown as mixed.
      if (items[ix].count < limit && items[ix].getValue() != null) items[ix].mixed = true;
      dlm.addElement(items[ix]);
    }

    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    setModel(dlm);

    // Selecting the first row fires a selection event, which lets the panel refresh its Remove
    // button.
    if (dlm.size () != 0) setSelectedIndex(0);

    // A fresh load has no pending edits.
    modified  = false;
  }


  /**
   * Adds the attribute's member name to every row whose attribute dimension name matches.
   */
  private void updateItem(AttrMemberBoxItem[] items, MemberAttribute attr)
  {
    for (int indx = 0; indx < items.length; indx++)
    {
      if ( items[indx].getAttribute().getDimension().equals(attr.getDimension()))
      {
        items[indx].addValue(attr.getMemberName());
      }
    }
  }


  /**
   * Returns one row per attribute of mem; for null or a member that is not a UIMember, the list is
   * empty.
   */
  private AttrMemberBoxItem[] createItemsFor(Member mem)
  {
    if (mem instanceof UIMember)
    {
      MemberAttribute[] mAttrs = ((UIMember )mem).getMemberAttributesAndWait ();

      int limit = mAttrs.length;

      AttrMemberBoxItem[] items = new AttrMemberBoxItem[limit];

      for (int indx = 0; indx < limit; indx ++)
      {
         items[indx] = new AttrMemberBoxItem(mAttrs[indx]);
      }
      return items;
    }
    else
    {
      return new AttrMemberBoxItem[0];
    }
  }


  /**
   * Returns the attribute dimension name of the selected row, or null when nothing is selected.
   */
  public String getSelectedAttributeName()
  {
    Object sel = getSelectedValue ();

    if ((sel != null) && (sel instanceof AttrMemberBoxItem))
    {
      return ((AttrMemberBoxItem )sel).getAttribute().getDimension();
    }
    else
    {
      return null;
    }
  }

  public boolean hasTransactions() { return modified; }


  /**
   * Scans rows from last to first and sets the value on the first row whose attribute dimension
   * matches the dimension's name, then stops. Nothing is marked modified if no row matches or the
   * value is unchanged.
   */
  public void addAssociation(Member dimension,Member sampleName)
  {
    DefaultListModel dlm  = (DefaultListModel) getModel();

    int ix = dlm.getSize() - 1;

    for ( ; ix >= 0; ix--)
    {
      Object element = dlm.get(ix);

      if (element == null) continue;

      if (element instanceof AttrMemberBoxItem)
      {
        AttrMemberBoxItem item = (AttrMemberBoxItem )element;
        MemberAttribute attr = item.getAttribute();

        if (attr == null) continue;

        if (dimension.getName().equals(attr.getDimension()))
        {
          boolean changed = item.setValue(sampleName.getName());

          if (changed)
          {
            modified = true;

            Rectangle cBnds = getCellBounds(ix, ix);
            repaint(cBnds);
          }
          break;
        }
      }
    }
  }


  /**
   * Clears every row or just the selected one, marking modified only when at least one row
   * actually held a value.
   */
  public void removeAssociations (final boolean removeAll)
  {
    DefaultListModel dlm  = (DefaultListModel) getModel ();

    Object []selections;

    if (removeAll)
    {
      selections = dlm.toArray ();
    }
    else 
    {
      selections = new Object[1]; 
      selections[0] = getSelectedValue ();
    }

    for (int ix = 0; ix < selections.length; ix++)
    {
      boolean cleared = selections [ix] != null && 
                        selections [ix] instanceof AttrMemberBoxItem &&
                        ((AttrMemberBoxItem) selections[ix]).clearValue ();

      if (cleared)
      {
        modified = true;
        // The row's index is looked up again to repaint just that cell; getCellBounds can return
        // null, which is guarded.
        Rectangle cBnds = getCellBounds(dlm.indexOf (selections[ix]), dlm.indexOf (selections[ix]));
        if (cBnds != null)
        {
          repaint(cBnds);
        }
      }
    }
  }


  /**
   * The server call comes first; the local member and the event are updated only when it reports
   * success.
   */
  private boolean applyAssignTransaction(Representation rtnt,
                                         Member member,
                                         MemberAttribute attribute,
                                         String sampleMember)
  {
    if (Transport.assignAttributeMember(rtnt, member,sampleMember ))
    {

      AttrMemberSetEvent smEvent         = AttrMemberSetEvent.create (rtnt, member, sampleMember);

      member.addMemberAttribute(attribute.getDimension(),sampleMember);

      rtnt.eventTaken (smEvent);

      return true;
    }

    // When the server assignment fails, the local member and event are skipped.
    return false;
  }


  /**
   * Same order as the assign path; callers ignore its result, so a failed removal does not affect
   * the overall result.
   */
  private boolean applyRemoveTransaction(Representation rtnt, Member member, MemberAttribute attribute)
  {
    if (Transport.unassignAttributeMember(rtnt, member,attribute.getMemberName()))
    {
      AttrMemberRemoveEvent rmEvent      = AttrMemberRemoveEvent.create (rtnt, member, attribute.getMemberName());

      member.removeMemberAttribute(attribute.getDimension());

      rtnt.eventTaken (rmEvent);

      return true;
    }
    else
    {
      return false;
    }
  }


  /**
   * For each member that is neither label nor shared: a null mName removes the existing value, a
   * different mName removes it and then assigns the new one, and an equal mName does nothing. Only
   * assignments feed the returned result.
   */
  private boolean applyTransactions(Representation rtnt, Member[] mems,MemberAttribute attr, String mName)
  {
    int limit = mems.length;
    boolean ok = true;

    for (int indx = 0; indx < limit; indx ++)
    {
      if (mems[indx].getShare().equals(Share.LABEL) || mems[indx].getShare().equals(Share.SHARE) ) continue;

      MemberAttribute[] mAttrs = mems[indx].getMemberAttributes();

      boolean found = false;

      for (int j = 0; j < mAttrs.length; j++)
      {
        if (mAttrs[j].getDimension().equals(attr.getDimension()))
        {
          found = true;
          if (mName == null)
          {
            if (mAttrs[j].getMemberName() != null)
            {
              applyRemoveTransaction(rtnt, mems[indx],mAttrs[j]);
            }
          }
          else if (!mName.equals(mAttrs[j].getMemberName()))
          {
            applyRemoveTransaction(rtnt, mems[indx],mAttrs[j]);
            ok &= applyAssignTransaction(rtnt, mems[indx], mAttrs[j], mName);
          }
          break;
        }
      }

      // no existing association for this attribute dimension
      if (!found && mName != null)
      {
        // Skipped when mName is null, that is a cleared row the member never had.
        ok &= applyAssignTransaction(rtnt, mems[indx], attr, mName);
      }
    }
    return ok;
  }


  /**
   * Returns true at once when nothing was edited; mixed rows are skipped, so members keep their
   * differing values.
   */
  public boolean applyTransactions(Representation rtnt, Member[] membrs)
  {
    if (!hasTransactions()) return true;

    Object[] items = ((DefaultListModel) getModel()).toArray();
    boolean ok = true;

    for (int indx = 0; indx < items.length; indx ++)
    {
      if (items[indx] instanceof AttrMemberBoxItem)
      {
        AttrMemberBoxItem item = (AttrMemberBoxItem) items[indx];

        if (!item.mixed)
        {
          ok &= applyTransactions(rtnt, membrs, item.getAttribute (), item.getValue ());
        }
      }
    }
    return ok;
  }


/**
 * An inner class, so toString can read the enclosing box's mixedValues text; count is the number
 * of non-null values added.
 */
public class AttrMemberBoxItem
{
  private MemberAttribute attribute;
  private String          value;
  private boolean         mixed;
  private int             count;

  /**
   * count starts at 0; rows are created only inside createItemsFor.
   */
  private AttrMemberBoxItem(MemberAttribute attribute)
  {
    this.attribute  = null;
    this.value      = null;
    this.mixed      = false;
    this.attribute  = attribute;

  }

  /**
   * Builds "dimension: value", or "dimension: " followed by the mixed text; with no attribute and
   * no value it falls back to the default Object text.
   */
  public String toString ()
  {
    StringBuffer sb = new StringBuffer ();

    if (attribute != null)
    {
      sb.append (attribute.getDimension());
    }
    if (value != null)
    {
      sb.append(": ");
      if (mixed)
      {
        sb.append (mixedValues);
      }
      else 
      {
        sb.append(value);
      }
    }

    if (sb.length () != 0) return sb.toString ();
    else                   return super.toString ();
  }


  /**
   * The first non-null value is kept; any later different value sets mixed. For example, "A", "A",
   * "B" leave value "A", count 3 and mixed true.
   */
  public void addValue(String val)
  {
    if (val != null) count++;
    if (value == null)
    {
      value = val;
      mixed = false;
    }
    else if (!val.equals(value))
    {
      mixed = true;
    }
  }

  public MemberAttribute  getAttribute() { return attribute; }

  /**
   * Returns whether a value was actually removed, so callers know whether to mark the list
   * modified.
   */
  public boolean clearValue()
  {
    if (value != null)
    {
      value = null;
      mixed = false;
      return true;
    }
    else 
    {
      return false;
    }
  }

  public String  getValue ()             { return value; }

  /**
   * Replaces the value when the row is mixed or the value differs, returning true; setting the
   * same unmixed value returns false.
   */
  public boolean setValue (String val)
  {
    if (mixed || !val.equals(value))
    {
      value = val;
      mixed = false;
      return true;
    }
    return false;
  }
}
}
