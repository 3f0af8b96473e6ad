/*
 * Recognises and completes the names of variables defined on the selected server. isToken strips
 * quotes from the token at pos and accepts it when the server has a variable of that name, storing
 * the name as "varname" and consuming one token. addOptions offers each of the server's variables
 * wrapped in single quotes. Both do nothing, or return 0, when no server is selected.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

    public class ServerVariableNames extends MaxlCommand {

      public int isToken( Vector v, int pos, Properties propsMap )
      {
        String str = null;
        if( pos < v.size() ) {
            str = v.get( pos ).toString();
            // Stripping quotes lets both 'v1' and v1 match a variable named v1.
            str = removeQuoteString( str );
          }
        else
          return 0;



        WaitCursor waitCursor = new WaitCursor();
        Server svr = getSelectedServer();
        if( svr  != null && svr.getVariable( str) != null)
        {
            propsMap.setProperty( "varname" , str );
            waitCursor.reset();
            return 1;
        }
        waitCursor.reset();
        return 0;
      }

     public void addOptions( Vector commands, Properties props )
      {
          Server server = getSelectedServer();
          if( server == null )
            return;
          WaitCursor waitCursor = new WaitCursor();
          Variable vars[] = server.getVariables();
          for( int i = 0 ; i < vars.length ; i++ ) {
              commands.add( new MaxlCommand( "'" + vars[i].getName() + "'" , isListEmpty(), isOptional() ) );
          }
           vars = null;
          waitCursor.reset();
      }

    }
