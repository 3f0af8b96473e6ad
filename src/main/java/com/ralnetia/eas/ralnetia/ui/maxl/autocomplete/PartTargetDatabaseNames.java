/*
 * Recognises and offers target database references of the form 'app'.'db' at server for partition
 * statements. isToken matches those five tokens and records the application, database and server
 * in propsMap; getNotifyObjects later reads the same three properties to find the database again
 * and queue a NotifyObject that passes it on. addOptions lists databases on every known server
 * except the one the statement already names, either all of them or, if the user confirms, only
 * those with a partition that has that database as source or target.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Frame;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

    public class PartTargetDatabaseNames extends DatabaseNames {

      /**
       * Expects app, ".", db, "at", server starting at pos and returns 5, the number of tokens
       * consumed, on success or 0 otherwise. The first check needs index pos + 4 to exist: with
       * five tokens and pos 0, 4 >= 5 is false, so matching continues.
       */
      public int isToken( Vector v, int pos, Properties propsMap )
      {
        if( pos + 4 >= v.size() )
          return 0;
        String token = null;
        token = v.get( pos + 1 ).toString();
        if( ! ( token.equals( "." ) ) ) {
              return 0;
          }
        token = v.get( pos + 3 ).toString();

        if( ! token.equalsIgnoreCase( "at" ) ) {
              return 0;
          }

        // Quotes are stripped from all three names before lookup and before they are stored.
        String appPart = removeQuoteString( v.get( pos ).toString() );
        String dbPart = removeQuoteString( v.get( pos + 2 ).toString() );
        String server = v.get(pos + 4 ).toString();
        server = removeQuoteString( server );

        WaitCursor waitCursor = new WaitCursor();

        // The server is looked up by the name as typed; the server, application and database are
        // checked for null.
        Server svr = UIFactory.locateServerByName( server );
        Application app = svr == null ? null : svr.getApplication( appPart );
        if( app != null && app.getDatabase(dbPart) != null )
        {
            // These keys are what getNotifyObjects reads back.
            propsMap.setProperty( "appname1" , appPart );
            propsMap.setProperty( "dbname1" , dbPart );
            propsMap.setProperty( "Server1" , server );

            waitCursor.reset();
            return 5;
        }
        else
        {
          waitCursor.reset();
          return 0;
        }
      }

      public void addOptions( Vector commands, Properties props )
      {
          // The dialog is shown on every call; an unreadable prompt counts as No.
          addPartDatabaseNames( commands, props, getConfirmation() );
      }

      boolean getConfirmation() {
             String msg = null;
             try
             {
                 msg = bundle.getString("displaypartitions");
             }
             catch( Exception e )
             {
                 return false;
             }
             Frame f = StandardDialog.getSafeOwner( null );
             return ( JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog ( f, msg, f.getTitle(), JOptionPane.YES_NO_OPTION   ) );

         }

      void addPartDatabaseNames( Vector commands,
          Properties props, boolean displayPartition )
      {
          boolean replicated = false;
          if( props.getProperty ( "REPLICATED" ) != null )
              replicated = true;

          WaitCursor waitCursor = new WaitCursor();
          // The database is skipped by object identity, not by name.
          Database dbToBeTakenOut = getDatabase( props );


           Server svrs[] = UIFactory.getServers();

          for( int svrNo = 0 ; svrNo < svrs.length ; svrNo++ ){
                   Server server = svrs[svrNo];

                   Application apps[] = server.getApplications();

                   for( int aNo = 0 ; aNo < apps.length ; aNo++ ){

                       Application app = apps[aNo];
                       Database dbs[] = app.getDatabases();

                       for( int dNo = 0 ; dNo < dbs.length ; dNo ++ ){

                          Database db = dbs[dNo];
                          if( db == dbToBeTakenOut )
                    	    continue;
                          // Without confirmation every other database is listed and no partition
                          // check is made.
                          if(! displayPartition )
                          {
                            // For Sample.Basic on server host1 the text is 'Sample'.'Basic' at
                            // host1, with the server name left unquoted.
                            commands.add( new MaxlCommand(
                                 "'" +app.getName() + "'"+
                                 "." +
                                 "'" + db.getName() + "'"+
                                  " at " + server.getName(),isListEmpty(), isOptional() ) );

                            continue;
                        }

                        DefaultPartition parts [] = db.getPartitions();
                        if( parts == null || parts.length < 1 )
                           continue;
                        for( int partNo = 0 ; partNo < parts.length ; partNo ++ ) {
                            if( checkPartition( parts[partNo], dbToBeTakenOut, replicated ) )
                            {
                               commands.add( new MaxlCommand(
                                 "'" +app.getName() + "'"+
                                 "." +
                                 "'" + db.getName() + "'"+
                                  " at " + server.getName(),isListEmpty(), isOptional() ) );
                                // One matching partition is enough, so each database is added at
                                // most once.
                                break;
                            }
                        }
                    }
                }

          }
          waitCursor.reset();
      }
      /**
       * True when the replicated filter passes and either the source or the target triple of
       * server, application and database equals the excluded database's triple, compared
       * case-insensitively. Example: excluded Basic in Sample on srv1; a partition with source
       * srv1/Sample/Basic and target srv2/Sample/Copy matches on its source side.
       */
      boolean checkPartition( DefaultPartition part, Database dbToBeTakenOut, boolean replicated)
      {
        // When replicated is false, partitions of any kind pass this check.
        if( replicated && ! part.isReplicated() )
            return false;


        String dbName = dbToBeTakenOut.getName();
        String appName = dbToBeTakenOut.getApplication().getName();
        String svrName = dbToBeTakenOut.getApplication().getServer().getName();

        if ( ( part.getSourceServer().equalsIgnoreCase( svrName ) &&
             ( part.getSourceApplication().equalsIgnoreCase( appName ) ) &&
             ( part.getSourceDatabase().equalsIgnoreCase( dbName ) ) ) ||
           ( ( part.getTargetServer().equalsIgnoreCase( svrName ) ) &&
             ( part.getTargetApplication().equalsIgnoreCase( appName ) ) &&
             ( part.getTargetDatabase().equalsIgnoreCase( dbName ) )))
        return true;
        else
          return false;
      }

      /**
       * Returns false when the notify class or method name is missing, or when the stored names no
       * longer resolve to a database; otherwise it queues one NotifyObject with Database.class as
       * its parameter type and returns true.
       */
      public boolean getNotifyObjects( Vector notifyObjects, int keyCode, Properties propsMap, Vector paramNotifyObjects, Server server )
            {

                      String className = getNotifyClass();
                      String methodName = getNotifyMethodName();
                      if( className == null || methodName == null)
                        return false;
                      Database db = null;
                      try
                      {
                         // If the server or application lookup yields null, the next call in the
                         // chain throws, and the catch turns that into false.
                         db  = UIFactory.locateServerByName(propsMap.getProperty( "Server1"))
                                       .getApplication(propsMap.getProperty( "appname1" ))
                                       .getDatabase(propsMap.getProperty( "dbname1" ) );
                      }
                      catch( Exception e )
                      {
                         return false;
                      }
                      if( db != null )
                      {
                        paramNotifyObjects.add( new NotifyObject( className, methodName,Database.class,db) );
                        return true;
                      }
                      else
                         return false;
            }



}
