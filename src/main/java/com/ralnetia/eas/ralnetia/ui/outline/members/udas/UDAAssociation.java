/*
 * Holds one attribute value together with the members that carry it, where totalCount is the
 * number of members the value is measured against. toString builds the list label from these: the
 * bare value when the total is one, otherwise the value with a localized suffix saying whether
 * all, some or a single member have it. Members are kept without duplicates, in insertion order.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

public class UDAAssociation
{
  private static final String ALL_KEY = "[AllMembers]";
  private static final String SOME_KEY = "[SomeMembers]";
  private static final String LBRACKET_KEY = "[";
  private static final String RBRACKET_KEY = "]";

  /**
   * Size of the selection the association was built for; it is compared with members.size() to
   * pick the label suffix.
   */
  private int totalCount = 0;
  private String value = "";
  private ArrayList members = new ArrayList();
  private ResourceBundle resources = ResourceUtilities.getBundle( getClass(), Locale.getDefault() );

  private UDAAssociation()
  {
  }

  public UDAAssociation( String udaValue, int totalCount )
  {
    this.value = udaValue;
    this.totalCount = totalCount;
  }

  public String toString()
  {
    if ( this.totalCount == 1 )
      return value;

    StringBuffer buffer = new StringBuffer();

    buffer.append( this.value );

    if ( this.totalCount > 1 )
    {
      String appendString = "";

      // With totalCount 5: five members gives the all-members text, two gives the some-members
      // pattern filled with 2 and 5, and one gives that member's toString text in brackets.
      if ( totalCount == members.size() )
        appendString = ResourceUtilities.getStringSafely( resources, ALL_KEY );
      else
        if ( members.size() > 1 )
          appendString = MessageFormat.format( ResourceUtilities.getStringSafely( resources, SOME_KEY ), new Object[] { new Integer( members.size() ), new Integer( totalCount ) } );
        else
          appendString = new StringBuffer().append( ResourceUtilities.getStringSafely( resources, LBRACKET_KEY ) ).append( ( ( members.get( 0 ) ) ).toString() ).append( ResourceUtilities.getStringSafely( resources, RBRACKET_KEY ) ).toString();

      buffer.append( appendString );
    }

    return buffer.toString();
  }

  public void addMember( Member member )
  {
    if ( ( member != null ) && ( !members.contains( member ) ) )
      members.add( member );
  }

  public boolean hasMember( Member member )
  {
    if ( member != null )
      return members.contains( member );

    return false;
  }

  public void removeMember( Member member )
  {
    if ( member != null )
      members.remove( member );
  }

  public String getValue()
  {
    return value;
  }

  /**
   * The result is a new typed array, so changes to it leave the member list untouched.
   */
  public Member[] getMembers()
  {
    Object[] array = members.toArray();
    Member[] members = new Member[array.length];

    for ( int a = 0; a < ( array.length ); a++ )
      members[a] = ( Member ) array[a];

    return members;
  }
}
