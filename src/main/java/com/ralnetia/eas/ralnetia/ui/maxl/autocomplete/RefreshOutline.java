/*
 * Completion entry that opens an outline-synchronisation dialog and inserts the statement text the
 * dialog builds. isToken accepts the token at any position, consuming one, whenever the UI can be
 * shown. addOptions opens the dialog with no preset options and adds its text as a forced option.
 * showOptions instead parses the current statement into a bit mask of alter options with
 * scanTokens, opens the dialog preset with that mask, and then either replaces the statement from
 * token 14 onward or inserts the text at the caret. scanTokens sets start and end as a side
 * effect, and showOptions reads them afterwards, so it must run first.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ui.editor.TextEditorFrame;
import com.ralnetia.eas.ui.editor.misc.EditToken;
import com.ralnetia.eas.ui.editor.misc.StatementCommand;

import java.awt.event.KeyEvent;
import java.util.Properties;
import java.util.Vector;

    public class RefreshOutline extends MaxlCommand {

      public int isToken( Vector v, int pos, Properties propsMap )
      {
        if( ! MaxlCommands.canShowUI() )
             return 0;
          return 1;
      }
      /**
       * Character offsets of the statement region from token 14 to the end of the last token, or
       * -1 when they couldn't be read.
       */
      int start;
      int end;

      public void addOptions( Vector commands, Properties props )
      {
        if( ! MaxlCommands.canShowUI() )
             return;

        SynchOutlinesDialog soDialog = new SynchOutlinesDialog( 0 );

        if(! soDialog.doModal() )
            return;

        StatementCommand cmd = new MaxlCommand( soDialog.getSyncText(), true, false );
        cmd.setForcedOption( true );
        commands.add( cmd );

      }

       public void showOptions(  TextEditorFrame frame , KeyEvent ke, String text, Vector commands )
       {
          if( ! MaxlCommands.canShowUI() )
               return;

          // Calling scanTokens here also refreshes start and end for the replacement below.
          SynchOutlinesDialog soDialog = new SynchOutlinesDialog( scanTokens( getCurrentStatement( frame.getTextArea() )) );

          if( ! soDialog.doModal() )
              return;

           // Either offset is -1 when, for example, the statement has 14 or fewer tokens; the text
           // is then inserted at the caret instead of replacing a range.
           if (start == -1 || end == -1) {
             StatementCommand command = new MaxlCommand( soDialog.getSyncText(), true, false );
             command.setCompleteText( frame.getTextArea(), frame.getTextArea().getCaretPosition() );
           } else {
             frame.getTextArea().setSelectionStart( start );
             frame.getTextArea().setSelectionEnd( end );
             frame.getTextArea().setSelectedText( soDialog.getSyncText() );
           }
      }
      /**
       * Both offsets are reset first so that any exception leaves them at -1. start may already be
       * set when end stays -1, which is why showOptions tests both. Example: token 14 at offset
       * 120 and a last token at offset 200 with length 6 give start 120 and end 206.
       */
      void setStartEnd( Vector v )
      {
        try
            {
              end = start = -1;


              EditToken.TokenItem tokenItem = ( EditToken.TokenItem ) v.get( 14 );

              start = tokenItem.getOffset();

              tokenItem = ( EditToken.TokenItem ) v.get( v.size() - 1 );
              end = tokenItem.getOffset() + tokenItem.getLength();

            }
            catch( Exception e )
            {
            }
      }
      /**
       * Parsing begins at token 14. The first loop looks for purge or apply: a full purge outline
       * change file returns ALTER_PURGE alone, apply all or apply nothing returns its flag alone,
       * and apply on dimension moves on to the keyword lists, while any other purge or apply
       * returns 0. Each later list ORs in one bit per keyword, ignores commas and nothing, and
       * stops at the first other token, which must open the next apply on clause. Example: apply
       * on dimension add, rename apply on member delete gives 1 | 4 | 128 = 133.
       */
      public int scanTokens( String cmd )
      {
          Vector v = getTokenListEx( cmd );
          String token = null;
          int i = 14;
          int pos = 0;
          setStartEnd( v );

          for( ; i < v.size() ; i++ )
          {
              token = v.get( i ).toString();

              if( token.equalsIgnoreCase( "purge" ) )
              {
                  if( compareTokens(
                        getNextTokens( v, i, 4), new String[] { "purge","outline","change", "file" } ) )

                  {
                      return ALTER_PURGE;
                  }
                  else
                      return 0;
              }
              else if( token.equalsIgnoreCase( "apply" ) )
              {
                  // The compared arrays begin with the current token, so tk[1] is the word after
                  // apply; tk is checked for null before it is read.
                  String [] tk = getNextTokens(v , i, 2 );
                  if( tk != null )
                  {
                      if( tk[1].equalsIgnoreCase( "all" ) )
                          return ALTER_APPLY_ON_ALL;
                      if( tk[1].equalsIgnoreCase( "nothing" ) )
                          return ALTER_APPLY_ON_NOTHING;
                  }

                  if( compareTokens( getNextTokens(v , i, 3 ), new String[] { "apply","on" ,"dimension" } ) )
                  {
                    // Skips apply, on and dimension so the next loop starts at the first keyword.
                    i = i + 3;
                    break;

                  }
                  else
                      return 0;
              }
          }

          for( ; i < v.size() ; i++ )
                      {
                          token = v.get( i ).toString();

                          if( token.equalsIgnoreCase( "add" ) )
                              pos |= ALTER_DIM_ADD;
                          else if( token.equalsIgnoreCase( "delete" ) )
                              pos |= ALTER_DIM_DELETE;
                          else if( token.equalsIgnoreCase( "rename" ) )
                              pos |= ALTER_DIM_RENAME;
                          else if( token.equalsIgnoreCase( "update" ) )
                              pos |= ALTER_DIM_UPDATE;
                          else if( token.equalsIgnoreCase( "move" ) )
                              pos |= ALTER_DIM_MOVE;
                          else if( token.equalsIgnoreCase( "nothing" ) )
                          {   pos |= 0; }
                          else if( token.equalsIgnoreCase( "," ) )
                          {   pos |= 0; }
                          else
                              break;
                      }
           // Without a following member clause, only the dimension bits are returned.
           if( compareTokens( getNextTokens(v , i, 3 ), new String[] { "apply","on" ,"member" } ) )
           {
                i = i + 3;
           }
           else
               return pos;

          for( ; i < v.size() ; i++ )
          {
              token = v.get( i ).toString();

              if( token.equalsIgnoreCase( "add" ) )
                  pos |= ALTER_MEM_ADD;
              else if( token.equalsIgnoreCase( "delete" ) )
                  pos |= ALTER_MEM_DELETE;
              else if( token.equalsIgnoreCase( "rename" ) )
                  pos |= ALTER_MEM_RENAME;
              else if( token.equalsIgnoreCase( "move" ) )
                  pos |= ALTER_MEM_MOVE;
              else if( token.equalsIgnoreCase( "nothing" ) )
              {   pos |= 0; }
              else if( token.equalsIgnoreCase( "," ) )
              {   pos |= 0; }
              else
                  break;
          }

           // Without a following member_property clause, the dimension and member bits are
           // returned.
           if( compareTokens( getNextTokens(v , i, 3 ), new String[] { "apply","on" ,"member_property" } ) )
           {
                i = i + 3;
           }
           else
               return pos;
           for( ; i < v.size() ; i++ )
           {
            token = v.get( i ).toString();

            if( token.equalsIgnoreCase( "account_type" ) )
                pos |= ALTER_MEM_PROP_ACCT_TYPE;
            else if( token.equalsIgnoreCase( "alias" ) )
                pos |= ALTER_MEM_PROP_ALIAS;
            else if( token.equalsIgnoreCase( "calc_formula" ) )
                pos |= ALTER_MEM_PROP_CALC_FORMULA;
            else if( token.equalsIgnoreCase( "consolidation" ) )
                pos |= ALTER_MEM_PROP_CONSOLIDATION;
            else if( token.equalsIgnoreCase( "currency_conversion" ) )
                pos |= ALTER_MEM_PROP_CURRENCY_CONVERSION;
            else if( token.equalsIgnoreCase( "currency_category" ) )
                pos |= ALTER_MEM_PROP_CURRENCY_CATEGORY;
            else if( token.equalsIgnoreCase( "data_storage" ) )
                pos |= ALTER_MEM_PROP_DATA_STORAGE;
            else if( token.equalsIgnoreCase( "uda" ) )
                pos |= ALTER_MEM_PROP_UDA;
            else if( token.equalsIgnoreCase( "nothing" ) )
            {   pos |= 0; }
            else if( token.equalsIgnoreCase( "," ) )
            {   pos |= 0; }
            else
                break;
            }

          return pos;

      }
      /**
       * Each constant is a distinct power of two, so the dimension, member and member-property
       * bits combine with | into one mask; ALTER_PURGE, ALTER_APPLY_ON_ALL and
       * ALTER_APPLY_ON_NOTHING are returned on their own, never combined.
       */
      public static final int ALTER_PURGE = 524288;
      public static final int ALTER_DIM_ADD = 1;
      public static final int ALTER_DIM_DELETE = 2;
      public static final int ALTER_DIM_RENAME = 4;
      public static final int ALTER_DIM_UPDATE = 8;
      public static final int ALTER_DIM_MOVE = 16;
      public static final int ALTER_APPLY_ON_ALL = 1048576;
      public static final int ALTER_APPLY_ON_NOTHING = 2097152;
      public static final int ALTER_MEM_ADD = 64;
  public static final int ALTER_MEM_DELETE = 128;
  public static final int ALTER_MEM_RENAME = 256;
  public static final int ALTER_MEM_MOVE = 512;
  public static final int ALTER_MEM_PROP_ACCT_TYPE = 2048;
  public static final int ALTER_MEM_PROP_ALIAS = 4096;
  public static final int ALTER_MEM_PROP_CALC_FORMULA = 8192;
  public static final int ALTER_MEM_PROP_CONSOLIDATION = 16384;
  public static final int ALTER_MEM_PROP_CURRENCY_CONVERSION = 32768;
  public static final int ALTER_MEM_PROP_CURRENCY_CATEGORY = 65536;
  public static final int ALTER_MEM_PROP_DATA_STORAGE = 131072;
  public static final int ALTER_MEM_PROP_UDA = 262144;


    }
