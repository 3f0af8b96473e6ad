/*
 * Lists every attribute value held by the selected members, one UDAAssociation per value, sorted
 * by the locale collator, and turns user edits into UDATransaction objects for the caller to
 * apply. The data table maps each value to its association and mirrors the list model, and
 * insertNewItem relies on this to find sorted positions. updateDisplayedData must run first for a
 * selection, since it sets totalCount, which new associations use for their labels. Shared members
 * are never given new values.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.outline.UIMember;
import com.ralnetia.eas.i18n.StringCollator;
import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class UDAListBox extends JList
{
  /**
   * Maps each value to its UDAAssociation, with the same entries as the list model.
   */
  private Hashtable data = new Hashtable();
  private int totalCount = 0;

  public void updateDisplayedData( Member[] items )
  {
    DefaultListModel model = new DefaultListModel();

    // Counts every item, including those that are not UIMember and add no values, so labels
    // compare against the whole selection.
    totalCount = items.length;

    data.clear();

    for ( int a = 0; a < items.length; a++ )
    {
      if ( items[a] instanceof UIMember )
      {
        String[] associations = ( ( UIMember ) items[a] ).getUDAsAndWait();

        // group the members by UDA value
        for ( int b = 0; b < associations.length; b++ )
          if ( data.containsKey( associations[b] ) )
            ( ( UDAAssociation ) data.get( associations[b] ) ).addMember( items[a] );
          else
          {
            // Each association starts with the selection size as its total; for example, 3
            // selected members of which 2 carry "x" show "x" with the some-members suffix for 2 of
            // 3.
            UDAAssociation list = new UDAAssociation( associations[b], items.length );

            list.addMember( items[a] );

            data.put( associations[b], list );
          }
      }
    }

    Object[] keys = data.keySet().toArray();

    Arrays.sort( keys, StringCollator.getCollator() );

    for ( int c = 0; c < keys.length; c++ )
      model.addElement( data.get( keys[c] ) );

    setModel( model );

    if ( model.size() != 0 )
      setSelectedIndex( 0 );
  }

  public UDATransaction[] removeAssociation()
  {
    ArrayList operations = new ArrayList();

    Object[] items = getSelectedValues();
    DefaultListModel model = ( DefaultListModel ) getModel();

    // Each selected association yields one delete per member that carries it, then leaves both the
    // table and the model so the two stay aligned.
    for ( int i = 0; i < items.length; i++ )
    {
      if ( ! ( items[i] instanceof UDAAssociation ) )
        continue;

      UDAAssociation association = ( ( UDAAssociation ) items[i] );
      Member[] members = association.getMembers();

      for ( int j = 0; j < members.length; j++ )
        operations.add( UDATransaction.getDeleteInstance( members[j], association.getValue() ) );

      data.remove( association.getValue() );

      model.removeElement( association );
    }

    // Selection moves to the first remaining row; an emptied list is left with no selection.
    if ( model.getSize() != 0 )
    {
      setSelectedIndex( 0 );
      ensureIndexIsVisible( 0 );
    }

    // Converts the collected operations into a typed UDATransaction array.
    return ( UDATransaction[] ) ArrayUtilities.getArraySubset( UDATransaction.class, operations.toArray() );
  }

  /**
   * Gives the selected value to each non-shared member not already holding it, returning null when
   * nothing is selected or no member needed a change.
   */
  public UDATransaction[] assignToAll( Member[] members )
  {
    Object item = getSelectedValue();

    if ( ( item == null ) || ( ! ( item instanceof UDAAssociation ) ) )
      return null;

    UDAAssociation association = ( ( UDAAssociation ) item );

    ArrayList operations = new ArrayList();

    for ( int i = 0; i < members.length; i++ )
      if ( ( ! members[i].getShare().equals( Share.SHARE ) ) && ( ! association.hasMember( members[i] ) ) )
      {
        operations.add( UDATransaction.getSetInstance( members[i], association.getValue() ) );

        association.addMember( members[i] );
      }

    if ( operations.size() != 0 )
    {
      Object[] operationArray = operations.toArray();
      UDATransaction[] transactions = new UDATransaction[operationArray.length];

      for ( int i = 0; i < transactions.length; i++ )
        transactions[i] = ( UDATransaction ) operationArray[i];

      // The association's member count changed, so repaint refreshes its label text.
      repaint();

      return transactions;
    }
    else
      return null;
  }

  /**
   * Unlike the one-argument form, this returns an empty array rather than null when no member
   * changes, and it adds the value as a new row if it is not yet listed.
   */
  public UDATransaction[] assignToAll( Member[] members, String uda )
  {
    ArrayList operations = new ArrayList();
    UDATransaction operation = null;

    for ( int i = 0; i < members.length; i++ )
    {
      if ( members[i].getShare().equals( Share.SHARE ) )
        continue;

      operation = addAssociation( members[i], uda );

      if ( operation != null )
        operations.add( operation );
    }

    UDATransaction[] transactions = new UDATransaction[operations.size()];

    for ( int i = 0; i < transactions.length; i++ )
      transactions[i] = ( UDATransaction )operations.get( i );

    return transactions;
  }

  /**
   * Returns null for a shared member or one already holding the value; otherwise it records the
   * member, selects the row and returns a set transaction.
   */
  public UDATransaction addAssociation( Member member, String attribute )
  {
    UDATransaction operation;

    if ( member.getShare().equals( Share.SHARE ) )
      return null;

    if ( data.containsKey( attribute ) )
    {
      UDAAssociation association = ( ( UDAAssociation ) data.get( attribute ) );

      if ( ! association.hasMember( member ) )
      {
        association.addMember( member );

        operation = UDATransaction.getSetInstance( member, attribute );

        setSelectedValue( association, true );
      }
      else
        return null;
    }
    else
    {
      // A value new to the list gets the current selection size as its total.
      UDAAssociation association = new UDAAssociation( attribute, totalCount );

      association.addMember( member );

      operation = UDATransaction.getSetInstance( member, attribute );

      insertNewItem( association );

      setSelectedValue( association, true );
    }

    return operation;
  }

  private void insertNewItem( UDAAssociation item )
  {
    DefaultListModel model = ( DefaultListModel ) getModel();

    if ( model.size() != 0 )
    {
      // The key is added before sorting, so its index among the sorted keys equals its row index
      // in the model, which holds one row per other key in the same order.
      data.put( item.getValue(), item );

      Object[] keys = data.keySet().toArray();

      Arrays.sort( keys, StringCollator.getCollator() );

      for ( int index = 0; index < keys.length; index++ )
        if ( keys[index].equals( item.getValue() ) )
        {
          model.add( index, item );
          break;
        }
    }
    else
    {
      data.put( item.getValue(), item );

      // In an empty model the single row needs no position search.
      model.addElement( item );
    }

    repaint();
  }

}
