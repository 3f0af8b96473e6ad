/*
 * Shows the user-defined attribute values available to one dimension, sorted with the locale
 * collator, and lets new values be added. updateDisplayedData takes the dimension of the first
 * given member. It loads that dimension's values through Transport into the outline model only
 * when the model holds none, and it skips the rebuild when that dimension is already shown.
 * addGlobalItem records a value on the cached dimension and inserts it at its sorted place.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.StringCollator;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class GlobalListBox extends JList
{
  /**
   * Dimension whose values are listed, or null after the list is cleared; addGlobalItem records
   * new values against it.
   */
  private Member dimension = null;

  public void addGlobalItem( Representation origin, String item )
  {
    DefaultListModel model = ( DefaultListModel ) getModel();

    // A value already listed is ignored before the outline model is touched.
    if ( model.contains( item ) )
      return;

    origin.getOutlineModel().addDimensionUDA( dimension, item );

    Object[] original = model.toArray();
    Object[] insertion = new Object[ original.length + 1 ];

    for ( int a = 0; a < original.length; a++ )
      insertion[a] = original[a];

    insertion[ original.length ] = item;

    Arrays.sort( insertion, StringCollator.getCollator() );

    // The new item is found by reference, so its sorted slot is the index to insert at; for
    // example, [a, c] plus b sorts to [a, b, c] and inserts at 1.
    for ( int a = 0; a < insertion.length; a++ )
      if ( insertion[a] == item )
      {
        model.insertElementAt( item, a );
        return;
      }
  }

  public void updateDisplayedData( Representation origin, Member[] items )
  {
    DefaultListModel newModel = new DefaultListModel();

    // A null origin or items, or an empty selection, clears the list and the cached dimension.
    if ( ( origin == null | items == null ) || ( items.length == 0 ) )
    {
      this.dimension = null;
      setModel( newModel );
      return;
    }

    DefaultOutlineModel model = origin.getOutlineModel();
    Member parent = model.getDimensionFor( items[0] );

    // If this is the same dimension as the last call, the current list and selection are kept.
    if ( parent.equals( this.dimension ) )
      return;
    else
      this.dimension = parent;

    Collection values = model.getDimensionUDAS( parent );

    if ( values == null )
      {
        model.setDimensionUDAS( parent, Transport.getDimensionUDAS( origin, parent ) );

        values = model.getDimensionUDAS( parent );
      }

    if ( values != null )
    {
      Object[] list = values.toArray();

      Arrays.sort( list, StringCollator.getCollator() );

      for ( int a = 0; a < list.length; a++ )
        newModel.addElement( list[a] );
    }

    setModel( newModel );

    if ( newModel.size() != 0 )
      setSelectedIndex( 0 );
  }
}
