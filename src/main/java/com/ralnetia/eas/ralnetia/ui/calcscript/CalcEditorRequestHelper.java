/*
 * Static helpers that send calculation-editor requests to the server and interpret the replies.
 * Each request builds a Properties map of server, application and database names plus
 * command-specific keys, sends it with EssCommandManager.sendCommandGetString under a command
 * name, and parses the returned XML into an RalnetiaMessageList, RalnetiaNameList, RalnetiaString
 * or OutlineMemberList. Success is judged from message status, where zero means success; failures
 * are shown through DisplayMessages, labelled "server:app[:db]". Exceptions are printed or shown
 * in a dialog rather than thrown, so callers see null, false or an empty result instead.
 * requestCalcObject also sets the editor frame's lock flag to match the lock it asks for.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.Settings;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.windows.CalcEditorFrame;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaNameList;
import com.ralnetia.eas.net.xml.RalnetiaString;
import com.ralnetia.eas.net.xml.OutlineMemberList;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

// Sends calculation editor requests to the server as command properties
// and reads back the XML replies.
public class
CalcEditorRequestHelper
{
    /**
     * Returns an empty list when the database name is empty, without calling the server, and null
     * when args is not an AssociatedObject. Otherwise it returns the reply's member info list.
     * That list is taken before the status check, so it is returned even when the first message
     * reports a failure and its messages are displayed.
     */
    public static List
    requestMemberList( Object args, String searchString,
            boolean useAlias, String aliasTableName )
    {
        String xmlString = "";
        List memberList = null;

        if( args instanceof AssociatedObject )
        {
                AssociatedObject aObj = (AssociatedObject)args;

                try
                {
                   Properties parameterList = new Properties();
                   parameterList.setProperty( "servername", aObj.getServerName() );
                   parameterList.setProperty( "appname", aObj.getAppName() );
                   parameterList.setProperty( "dbname", aObj.getDbName() );
                   // The database name is checked only after the first properties are set, but
                   // still before any server call, so an empty database never causes a request.
                   if (aObj.getDbName().equals(""))
                       return (new ArrayList());

                 parameterList.setProperty( "MemberName", searchString );

                 // The flag is always sent as the text "TRUE" or "FALSE", never left out.
                 if( useAlias )
                    {
                       parameterList.setProperty( "UseAliases", "TRUE" );
                    }
                    else
                    {
                       parameterList.setProperty( "UseAliases", "FALSE" );
                    }

                    parameterList.setProperty( "AliasTableName", aliasTableName );

                    xmlString =
                        EssCommandManager.sendCommandGetString(
                        "GetOutlineMemberList", parameterList );

                   OutlineMemberList ompl = new OutlineMemberList();
                   ompl.importXml( xmlString );

                   memberList = ompl.getMbrInfoList();

                   List messageList = ompl.getMsgList();

                   if (messageList != null && messageList.size() != 0)
                    {
                       // Only the first message's status decides whether the list is displayed;
                       // later messages are not checked here.
                       if ((((RalnetiaMessage)(messageList.get(0))).getStatus())
                           != 0)
                       {
                            // Builds the label shown with the messages: server "s1", app "Sample"
                            // and db "Basic" give "s1:Sample:Basic".
                            String messageObject = aObj.getServerName() + ":"
                                + aObj.getAppName();
                            if (!aObj.getDbName().equals(""))
                                messageObject = messageObject +
                                     ":" + aObj.getDbName();
                            DisplayMessages.displayMessages(messageList,
                                messageObject,
                                "GetOutlineMemberList",
                                false);
                       }
                }
                }
                catch( IOException ioe )
                {
                   // On an IOException only this fixed text is printed, and memberList keeps
                   // whatever value it held when the exception was raised.
                   System.out.println( "ioexception" );
                }
                catch( Exception e )
                {
                   System.err.println( "Unable to import XML " + e.getMessage() );
                   e.printStackTrace();
                }
        }

        return memberList;
    }

    /**
     * Unlike requestMemberList, the alias names are returned only when the first message's status
     * is zero. Returns an empty list for an empty database name. It returns null for a
     * non-AssociatedObject argument, a reply with no messages, a failure status, or any exception
     * while sending or parsing.
     */
    public static List
    requestDatabaseAliasesList( Object args )
    {
        String xmlString = "";
        List memberList = null;

        if( args instanceof AssociatedObject )
        {
            String messageObject;
            RalnetiaNameList enl = null;

            AssociatedObject aObj = (AssociatedObject)args;
            Properties parameterList = new Properties();
            parameterList.setProperty( "servername", aObj.getServerName() );
            parameterList.setProperty( "appname", aObj.getAppName() );
            parameterList.setProperty( "dbname", aObj.getDbName() );
            // This check runs before the try block, so an empty database name returns an empty
            // list without any request.
            if (aObj.getDbName().equals(""))
                return (new ArrayList());

            try
            {
            xmlString = EssCommandManager.sendCommandGetString(
                    "DbListAliases", parameterList );

           enl = new RalnetiaNameList();
           enl.importXml( xmlString );
           List messageList = enl.getMsgList();

           if (messageList != null && messageList.size() != 0)
           {
             if ((((RalnetiaMessage)(messageList.get(0))).getStatus()) == 0)
             {
                    memberList = enl.getNameList();
             }
             else
             {
                messageObject = aObj.getServerName() + ":"
                     + aObj.getAppName();
                 if (!aObj.getDbName().equals(""))
                     messageObject = messageObject +
                          ":" + aObj.getDbName();
                 DisplayMessages.displayMessages(messageList,
                    messageObject,
                    "DbListAliases",
                    false);
                }
             }
             }
             catch (Exception e)
             {
                // Failures here go to standard output, not standard error, and the method then
                // returns null.
                System.out.println( "Unable to import XML " + e.getMessage() );
             }

        }
        return memberList;
    }


    /**
     * Reads the script text from the server, asking for a lock according to the open-method
     * setting. Returns the script text on success, the raw reply when it is not an Ralnetia XML
     * document, and null otherwise.
     */
    public static String
    requestCalcObject( Object args, CalcEditorFrame calceditorframe)
    {
        // If the bundle cannot be loaded the error is printed and the bundle stays null; only the
        // ask-the-user case below reads from it.
        ResourceBundle calceditrorBundle = null;
        String xmlString = null;
        String calcText = null;
        try
        {
            calceditrorBundle = ResourceBundle.getBundle(
               "com.ralnetia.eas.ralnetia.ui.windows.resources.CalcEditorFrame",
                Locale.getDefault());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if( args instanceof AssociatedObject )
        {
                AssociatedObject aObj = (AssociatedObject)args;

                //Get the contents of the object from Ralnetia
                try
                {
                    Properties parameterList = new Properties();
                    parameterList.setProperty( "servername", aObj.getServerName() );
                    parameterList.setProperty( "appname", aObj.getAppName() );
                    parameterList.setProperty( "dbname", aObj.getDbName() );
                    parameterList.setProperty( "objectname", aObj.getName() );

                // locking stuff
                    switch(
                            Settings.getInstance().getOpenMethod()) {
                        case 0: // '\0'
                            // The frame's flag is set before the request is sent, so it reflects
                            // the lock asked for; it is cleared again below if the server refuses
                            // the lock.
                            calceditorframe.setLocked(true);
                            parameterList.setProperty("lock", "true");
                            break;

                        case 1: // '\001'
                            calceditorframe.setLocked(false);
                            parameterList.setProperty("lock", "false");
                            break;

                        case 2: // '\002'
                            // Only Yes opens the script locked.
                            if(JOptionPane.showConfirmDialog(ConsoleManager.getConsoleInstance().getFrameComponent(),calceditrorBundle.getString("LockObjectQuestion") + " " + aObj.getName(), calceditrorBundle.getString("LockObjectTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                                calceditorframe.setLocked(true);
                                parameterList.setProperty("lock", "true");
                            } else {
                                calceditorframe.setLocked(false);
                                parameterList.setProperty("lock", "false");
                            }
                            break;

                        default:
                            break;
                    }

                    xmlString =
                    EssCommandManager.sendCommandGetString
                    ( "CalcScriptGet", parameterList );
                    // A reply with no "RalnetiaXmlDocument" marker is not parsed and goes back to
                    // the caller as it is.
                    if (xmlString.indexOf("RalnetiaXmlDocument") == -1)
                      return xmlString;

                    RalnetiaString msl = new RalnetiaString();
                    msl.importXml( xmlString );

                    List messageList = msl.getMsgList();
                    if (messageList != null && messageList.size() != 0)
                    {
                       // Only the first message's status is examined for the whole reply.
                       int messageCode = (((RalnetiaMessage)
                           (messageList.get(0))).getStatus());
                       if ( messageCode != 0 )
                       {
                          // For status 1053010 the user is warned with the server's message, and
                          // the script is requested again with "lock" set to false and the frame
                          // unlocked. A non-XML reply to the retry is again returned as it is.
                          if (messageCode == 1053010)
                          {
                             JOptionPane.showMessageDialog(
                                ConsoleManager.getConsoleInstance().
                                getFrameComponent(), ((RalnetiaMessage)
                                (messageList.get(0))).getMessage() + "\n" +
                                "Opening the calculation script without a lock.",
                                ConsoleManager.getConsoleInstance().
                                getDefaultCaption(),
                                JOptionPane.WARNING_MESSAGE );

                             parameterList.setProperty("lock", "false");
                             calceditorframe.setLocked(false);
                             xmlString =
                                EssCommandManager.sendCommandGetString
                                    ("CalcScriptGet", parameterList);
                             if (xmlString.indexOf("RalnetiaXmlDocument") == -1)
                                return xmlString;

                             RalnetiaString esbobject = new RalnetiaString();
                             esbobject.importXml(xmlString);
                             // The retry's messages replace the first reply's messages and are the
                             // ones displayed below.
                             messageList = esbobject.getMsgList();
                          }

                          // Any nonzero status reaches this display, including after the retry
                          // above, labelled like "s1:Sample:Basic".
                          String messageObject =
                             aObj.getServerName() + ":" + aObj.getAppName();
                          if (!aObj.getDbName().equals(""))
                             messageObject = messageObject +
                                ":" + aObj.getDbName();
                          DisplayMessages.displayMessages(messageList,
                              messageObject, "CalcScriptGet", false);
                       }
                       else
                       {
                          // The script text is taken only when the first reply's first status is
                          // zero. A reply with no messages leaves calcText null.
                          calcText = msl.getString();
                       }
                    }
                }
                catch( IOException ioe )
                {
                   // Both catch blocks only log, so the method returns null after any failure.
                   System.out.println( "ioexception" + ioe.toString() );
                }
                catch( Exception e )
                {
                   System.err.println( "Unable to import XML " + e.getMessage() );
                   e.printStackTrace();
                }
        }
        return calcText;
    }

    /**
     * Works like requestMemberList, but sends aliasName as "MemberName" and also sends
     * "SearchString". It has no empty-database short-circuit, so the request is sent even when the
     * database name is empty. The member list is returned whether or not the first status reports
     * a failure.
     */
    public static List
    requestFindMembers( Object args, String aliasName, String searchString,
            boolean useAlias, String aliasTableName )
    {
        String xmlString = "";
        List memberList = null;
        OutlineMemberList ompl = null;
        if( args instanceof AssociatedObject )
        {
                AssociatedObject aObj = (AssociatedObject)args;

                try
                {
                   Properties parameterList = new Properties();
                   parameterList.setProperty( "servername", aObj.getServerName() );
                   parameterList.setProperty( "appname", aObj.getAppName() );
                   parameterList.setProperty( "dbname", aObj.getDbName() );

                parameterList.setProperty( "MemberName", aliasName);

                 parameterList.setProperty( "SearchString", searchString );

                  if( useAlias )
                    {
                       parameterList.setProperty( "UseAliases", "TRUE" );
                    }
                    else
                    {
                       parameterList.setProperty( "UseAliases", "FALSE" );
                    }

                    parameterList.setProperty( "AliasTableName", aliasTableName);

                    xmlString =
                        EssCommandManager.sendCommandGetString(
                        "GetFindMemberList", parameterList );

                   ompl = new OutlineMemberList();
                   ompl.importXml( xmlString );

                   memberList = ompl.getMbrInfoList();

                   List messageList = ompl.getMsgList();
                   // Messages are displayed only when the first status is nonzero; a successful
                   // reply shows nothing.
                   if (messageList != null && messageList.size() != 0)
                    {
                       if ((((RalnetiaMessage)(messageList.get(0))).getStatus())
                            != 0)
                       {
                          String messageObject = aObj.getServerName() + ":"
                             + aObj.getAppName();
                          if (!aObj.getDbName().equals(""))
                             messageObject = messageObject +
                                ":" + aObj.getDbName();
                          DisplayMessages.displayMessages(messageList,
                            messageObject, "GetFindMemberList", false);
                       }
                    }
                }
                catch( IOException ioe )
                {
                   System.out.println( "ioexception" );
                }

                catch( Exception e )
                {
                   System.err.println( "Unable to import XML " + e.getMessage() );
                   e.printStackTrace();
                }
        }

        return memberList;
    }



// This method used for verifying script

    public static List
    requestVerify( Object args,  TextEditorFrame editorFrame )
    {
        // Sends the editor's current text as "ScriptString" and returns the parsed message list as
        // it is, without checking statuses or displaying anything, so the caller must inspect the
        // list. It returns null for a non-AssociatedObject argument or after any exception.
        String xmlString = "";
        ArrayList messageList = null;
        int status = 0;

        if( args instanceof AssociatedObject )
        {
                try
                {
                   AssociatedObject rObj = (AssociatedObject)args;
                   System.out.println( rObj.getName() );

                    Properties parameterList = new Properties();
                    parameterList.setProperty( "servername", rObj.getServerName() );
                    parameterList.setProperty( "appname", rObj.getAppName() );
                    parameterList.setProperty( "dbname", rObj.getDbName() );
                    // The text is read from the frame at call time, so what is verified is the
                    // unsaved editor contents, not the stored script.
                    parameterList.setProperty( "ScriptString", editorFrame.getText() );

                    xmlString =
                        EssCommandManager.sendCommandGetString(
                        "CalcScriptVerify", parameterList );

                   RalnetiaMessageList emsl = new RalnetiaMessageList();
                   emsl.importXml( xmlString );
                   messageList = emsl.getList();
                }
                catch( IOException ioe )
                {
                   System.out.println( "ioexception" );
                }
                catch( Exception e )
                {
                   System.err.println( "Unable to import XML " + e.getMessage() );
                   e.printStackTrace();
                }
        }

        return messageList;
    }

//  This method used for updating object

      public static boolean
      requestUpdate( Object args, String calccontents )
      {
        // Sends the given contents under "calccontents" for the named object and returns the
        // verdict of isSuccessful, which also displays the reply. It returns false for a
        // non-AssociatedObject argument or after an exception, and shows nothing in those cases.
        String xmlString = "";
        ArrayList messageList = null;

        if( args instanceof AssociatedObject )
        {
            AssociatedObject aObj = (AssociatedObject)args;
            String lockType = "";
            String scriptLocation = "";
            String calccurrentserver = "";

                try
                {
                    scriptLocation = "";
                    lockType = "";
                    calccurrentserver = "";

                    Properties parameterList = new Properties();
                    parameterList.setProperty( "servername", aObj.getServerName() );
                    parameterList.setProperty( "appname", aObj.getAppName() );
                    parameterList.setProperty( "dbname", aObj.getDbName() );
                    parameterList.setProperty( "objectname", aObj.getName() );

                    parameterList.setProperty( "calccontents", calccontents );

                    xmlString =
                    EssCommandManager.sendCommandGetString
                        ( "CalcScriptUpdate", parameterList );

                   RalnetiaMessageList emsl = new RalnetiaMessageList();
                   emsl.importXml( xmlString );

                   messageList = emsl.getList();
                   // The return happens inside the try, so the false at the end is reached only on
                   // exceptions or a wrong argument type.
                   return isSuccessful( messageList, aObj );
                }
                catch( IOException ioe )
                {
                   System.out.println( "ioexception" );
                   ioe.printStackTrace();
                }
                catch( Exception e )
                {
                   System.err.println( "Unable to import XML " + e.getMessage() );
                   e.printStackTrace();
                }

            }
           return false;
      }

// This method is to get Databases
    public static Database[]
    getDatabases( Application argApp )
    {
        return argApp.getDatabases();
    }

// This method is to get Applications
    public static Application[]
    getApplications( Server argServer )
    {
        return argServer.getApplications();
    }

// This method is to get calculation scripts

    public static DefaultCalcScript[]
    getCalcScripts( Application argApp, Database argDatabase )
    {
        // A null application gives an empty array. Otherwise the database's scripts are returned
        // when a database is given, and the application's scripts when it is not.
        if( argApp == null )
            return new DefaultCalcScript[0];

        return ( argDatabase != null ? argDatabase.getCalcScripts() :
            argApp.getCalcScripts() );
    }

    /**
     * Returns false without displaying anything when the list is null. Otherwise it returns true
     * only if every message has status zero, so an empty list counts as success. For example,
     * statuses [0, 0] give true, and [0, 5] give false, the loop stopping at index 1. aObj must be
     * an AssociatedObject, because the cast below throws for any other type.
     */
    public static boolean
    isSuccessful( List messageList, Object aObj )
    {
        if (messageList == null)
            return false;

        boolean success = true;
        int status;
        RalnetiaMessage emsl = null;
        for (int i = 0; i < messageList.size(); i++)
        {
            status = ( (RalnetiaMessage) (messageList.get(i)) ).getStatus();
            if (status != 0)
            {
                success = false;
                break;
            }
        }

        // The messages are displayed whatever the outcome, so a successful save also shows its
        // messages.
        AssociatedObject associatedObject = (AssociatedObject)aObj;

        // The label always includes the database and object name, with a trailing space, for
        // example "s1:Sample:Basic:calc1 ".
        String messageObject = associatedObject.getServerName() + ":" + associatedObject.getAppName() +
            ":" + associatedObject.getDbName() + ":";

        messageObject = messageObject + associatedObject.getName() + " ";

        DisplayMessages.displayMessages(messageList, messageObject, "CalcScriptSave", false);

        return success;
    }

    /**
     * Maps the user's answer to a code: 0 when the frame saved, 1 when the user chose not to save,
     * and 2 when they cancelled, closed the dialog, or the save failed.
     */
    public static int
    doSave( CalcEditorFrame aFrame )
    {
        //Ask whether or not to save window
        int result =
            JOptionPane.showConfirmDialog(
                ConsoleManager.getConsoleInstance().getFrameComponent(),
                "Do you want to save the file?",
                ConsoleManager.getConsoleInstance().getDefaultCaption(),
                JOptionPane.YES_NO_CANCEL_OPTION );

        switch( result )
        {
            case JOptionPane.YES_OPTION :
                if( !( aFrame.doSaveWindow() ) )
                    return 2;
                else
                    return 0;

            case JOptionPane.NO_OPTION :
                return 1;

            case JOptionPane.CLOSED_OPTION:
            case JOptionPane.CANCEL_OPTION :
                return 2;
        }

        // Any dialog result outside the cases above is treated as a cancel.
        return 2;
    }



    /**
     * Runs the given script text directly, without a stored object. It returns true when the reply
     * has no messages or the first status is zero. It returns false on a nonzero status or any
     * exception, after showing a failure status dialog.
     */
    public static boolean requestExecuteString( String server,
                                                String application,
                                                String database,
                                                boolean asBackground,
                                                String CalcText )

    {
      String xmlString = "";

      List messageList;

      Properties parameterList = new Properties();
      parameterList.setProperty( "servername", server );
      parameterList.setProperty( "appname", application );
      parameterList.setProperty( "dbname", database );
      // The object name is sent empty; the script to run comes only from "calccontents".
      parameterList.setProperty( "objectname", "" );
      if( asBackground )
        parameterList.setProperty( "backgroundprocess", "true" );
      else
        parameterList.setProperty( "backgroundprocess", "false" );

      parameterList.setProperty( "calccontents", CalcText );

      try
      {

        xmlString = EssCommandManager.sendCommandGetString("CalcScriptExecuteString", parameterList);

        RalnetiaMessageList emsl = new RalnetiaMessageList();
        emsl.importXml( xmlString );

        messageList = emsl.getList();
        if (messageList != null && messageList.size() != 0)
        {
            RalnetiaMessage emsg = (RalnetiaMessage)messageList.get(0);
            String messageObject = server + ":" + application +
                ":" + database;

            // The first message decides between failure, a background start and a normal finish;
            // in every path the messages are displayed.
            if (emsg.getStatus() != 0)
            {
                DisplayMessages.displayMessages(messageList, messageObject,
                    "CalcScriptExecuteString", false);

                StandardMessages.showStatus(   RalnetiaUtilities.getMessagesResources(),
                                           "CalcScriptMessageExecutionStatusTitle",
                                           "CalcScriptMessageExecutionFailureMessage",
                                           false  );

                return false;
            }
            else
            {
                // A background start is reported only when a background run was asked for and the
                // first message's type is "Background". The status text puts the
                // background-message resource on one line, then the process-ID resource string
                // followed by the first message's text.
                if (asBackground && emsg.getType().equals( "Background"))
                {
                    DisplayMessages.displayMessages(messageList, messageObject,
                        "CalcScriptExecuteString", false);
                    String  strExecutionText = RalnetiaUtilities.getMessagesResources().getString("CalcScriptMessageExecutionBackgroundMessage") +
                                               "\n" +
                                               RalnetiaUtilities.getMessagesResources().getString("CalcScriptBackgroundProcessID") +
                                               emsg.getMessage();

                    StandardMessages.showStatus(   RalnetiaUtilities.getMessagesResources(),
                                               "CalcScriptMessageExecutionStatusTitle",
                                               strExecutionText,
                                               true  );
                }
                else
                {
                    DisplayMessages.displayMessages(messageList, messageObject,
                        "CalcScriptExecuteString", false);
                }
            }
        }
        return true;
      }
      catch( IOException eIO )
      {
            StandardMessages.showStatus(   RalnetiaUtilities.getMessagesResources(),
                                       "CalcScriptMessageExecutionStatusTitle",
                                       "CalcScriptMessageExecutionFailureMessage" + "\n" +
                                       eIO.toString(),
                                       false  );
      }
      catch( Exception e )
      {
            StandardMessages.showStatus(   RalnetiaUtilities.getMessagesResources(),
                                       "CalcScriptMessageExecutionStatusTitle",
                                       "CalcScriptMessageExecutionFailureMessage" + "\n" +
                                       e.toString(),
                                       false  );
      }

    // Reached only after one of the catch blocks above has shown its failure dialog.
    return false;
  }

    // Don't allow instantiation
    private
    CalcEditorRequestHelper() {}

}
