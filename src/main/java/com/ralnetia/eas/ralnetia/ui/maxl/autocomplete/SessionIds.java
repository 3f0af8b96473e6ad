/*
 * Recognises and completes numeric session ids. isToken accepts a single token made only of
 * digits. addOptions sends the "display session all" request for the selected server and offers
 * the id from each row of the returned table.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.SessionsRequestHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

    public class SessionIds extends MaxlCommand {

      public int isToken( Vector v, int pos, Properties props )
      {
        int k = 0;
        String token = null;
        int x = v.size();
        // At least one token must exist at pos.
        if(! ( x >= pos + 1 ) )
          return 0;

        {
          int i=0;

          token = v.get( pos ).toString();
          k = token.length();
          // An empty token never enters this loop and so is accepted as well.
          for( ; i < k ; i++ ) {
            if(!Character.isDigit( token.charAt(i) ) )
              return 0;
          }
          return 1;
        }

      }

      public void addOptions( Vector commands, Properties props )
      {
        Server server = getSelectedServer();
        if( server == null )
          return;

        getSessions( server.getName(), commands );
      }
      void getSessions( String serverName, Vector v )
      {
        WaitCursor c = new WaitCursor();
        DefaultTableModel table = SessionsRequestHelper.requestCommand( serverName,getCommand(), false );
        if(table == null )
        {
          c.reset();
          return;
        }
        String user;
        String id;

        int r = table.getRowCount();

        for( int i = 0 ; i < r ; i++ ) {
          user = ( String ) table.getValueAt( i,0 );
          id = ( String ) table.getValueAt( i,1 );
          // Rows with a null or empty user in column 0, or id "0" in column 1, are skipped.
          if( user == null || user.length() <= 0 || id.equals("0" ) )
            continue;
          v.add( new MaxlCommand( id, isListEmpty(), isOptional() ) );
        }
        c.reset();
        table = null;
        id = null;
        user = null;
      }

      /**
       * Subclasses can override this to issue another request; getSessions still reads column 0 as
       * the user and column 1 as the id.
       */
      protected String getCommand()
      {
        return "display session all";
      }

    }
