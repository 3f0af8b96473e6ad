/*
 * Offers completions of quoted 'app'.'db' names on the selected server, optionally limited to
 * databases that have a partition of a kind taken from the statement's properties. addOptions
 * first asks the user through a yes/no dialog whether to show partitions; on No, or when the
 * prompt text can't be read from the bundle, it falls back to the parent DatabaseNames listing. On
 * Yes it walks each application and database of the server and adds one command for each database
 * with at least one matching partition. getNotifyObjects merges the parent's object lookup with
 * the child notify objects.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Frame;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

    public class PartDatabaseNames extends DatabaseNames {

      public void addOptions( Vector commands, Properties props )
      {
          if (!getConfirmation())
               super.addOptions( commands, props );
          else
             addPartDatabaseNames( commands, props );
      }
      /**
       * Returns false without showing a dialog when the "displaypartitions" text can't be read;
       * otherwise true only if the user picks Yes.
       */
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
          // The owner frame's title is reused as the dialog title.
          Frame f = StandardDialog.getSafeOwner( null );
          return ( JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog ( f, msg, f.getTitle(), JOptionPane.YES_NO_OPTION   ) );
       }

      void addPartDatabaseNames( Vector commands,
        Properties props )
      {
        Server server = getSelectedServer();
        String commandPrefix = getSafePrefix();
        String commandSuffix = getSafeSuffix();
        Database db = null;
        Application app = null;

        boolean transparent = false;
        boolean replicated = false;
        boolean linked  =  false;
        if( server == null)
          return;

        // Only the first key present sets a flag, because this is an if-else chain; REFRESH sets
        // the same flag as REPLICATED. If none of the four keys is present, every flag stays
        // false, no partition matches and nothing is added.
        if( props.getProperty ( "REFRESH" ) != null )
             replicated = true;
        else if( props.getProperty ( "TRANSPARENT" ) != null )
             transparent = true;
        else if( props.getProperty ( "REPLICATED" ) != null )
             replicated = true;
        else if( props.getProperty ( "LINKED" ) != null )
             linked = true;

        WaitCursor waitCursor = new WaitCursor();

        Application apps[] = server.getApplications();

        for( int aNo = 0 ; aNo < apps.length ; aNo++ ){

            app = apps[aNo];
            Database dbs[] = app.getDatabases();

            for( int dNo = 0 ; dNo < dbs.length ; dNo ++ ){

                db = dbs[dNo];
                DefaultPartition parts [] = db.getPartitions();
                if( parts == null || parts.length < 1 )
                   continue;
                for( int partNo = 0 ; partNo < parts.length ; partNo ++ ) {
                    // A partition matches only when its kind equals the single kind flagged above.
                    if((
                       (transparent && parts[partNo].isTransparent() )  ||
                       (linked && parts[partNo].isLinked()) ||
                       (replicated && parts[partNo].isReplicated()))){
                       // For application Sample and database Basic this adds the prefix, then
                       // 'Sample'.'Basic', then the suffix.
                       commands.add( new MaxlCommand(
                             commandPrefix +
                             "'" + app.getName() + "'"
                             +
                              "." +
                             "'" + db.getName() + "'" +
                                     commandSuffix,
                                  isListEmpty(),
                                  isOptional() ) );
                       // One match is enough, so each database is added at most once even if
                       // several of its partitions match.
                       break;
                    }
                }
            }
        }
         waitCursor.reset();
      }

       public boolean getNotifyObjects( Vector notifyObjects, int keyCode, Properties propsMap, Vector paramNotifyObjects, Server server )
       {
          // Both lookups always run, since each result is stored before the || combines them.
          boolean objectsFound = getObjects( propsMap, paramNotifyObjects,server,false, false, true );
          boolean childrenFound = getChildNotifyObjects( notifyObjects,keyCode, propsMap, paramNotifyObjects, server );
          return ( objectsFound || childrenFound );
       }

    }
