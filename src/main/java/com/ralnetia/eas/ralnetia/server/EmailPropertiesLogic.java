package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.api.core.DatabaseStatus;
import com.ralnetia.eas.ralnetia.defs.ApplicationProperties;
import com.ralnetia.eas.ralnetia.defs.DatabaseProperties;
import com.ralnetia.eas.ralnetia.defs.ServerProperties;
import com.ralnetia.eas.net.xml.ApplicationInfo;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.DatabaseInfo;
import com.ralnetia.eas.net.xml.RalnetiaAppPropertiesList;
import com.ralnetia.eas.net.xml.RalnetiaDbList;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaServerPropertiesList;
import com.ralnetia.eas.net.xml.ServerInfo;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.ResourceBundle;

/**
 * Gathers server, application or database properties, exports them as XML and mails them as an
 * attachment; the FAF variants also write the returned status list to a file.
 */
public class EmailPropertiesLogic
{
    /**
     * Not read anywhere in this class.
     */
    private static ResourceBundle resources = null;
    /** Default XML File Name for Server Email */
    private static String SERVER_FILE_NAME      = "server.xml";
    /** Default XML File Name for Application Email */
    private static String APPLICATION_FILE_NAME = "application.xml";
    /** Default XML File Name for Database Email */
    private static String DATABASE_FILE_NAME    = "database.xml";

    /**
     * Sends an email representation of an Ralnetia server's properties as a
     * file-attachment.
     * 
     * @param defaultFileName
     * @param session
     * @param serverName
     * @param emailToAddress
     * @param emailCcAddress
     * @param emailBccAddress
     * @param subject
     * @param smtpServer
     * @param emailFromUserName
     * @param fromAddress
     * @param message
     * @throws Exception
     */
    public void sendServerEmailFAF(
            String defaultFileName,
            EssSession session,
            String serverName,
            String emailToAddress,
            String emailCcAddress,
            String emailBccAddress,
            String subject,
            String smtpServer,
            String emailFromUserName,
            String fromAddress,
            String message) throws Exception
    {   
        // Of the returned list, only the first element is checked for failure; that is the
        // CommandStatus the send step produced.
        ArrayList messageList = null;
        
        // Save the returned messages to a file; the first one tells whether
        // sending failed
        CommandStatus errorStatus = null;
        
        messageList =
                sendServerEmail(session, serverName, emailToAddress,
                                        emailCcAddress, emailBccAddress,
                                        subject, smtpServer,
                                        emailFromUserName, fromAddress, message);

        try
        {
            // An empty list means no status came back, so nothing is written and nothing is
            // thrown.
            if (messageList.size() != 0)
            {
                errorStatus= (CommandStatus) messageList.get(0);
                String messageString = 
                    new RalnetiaMessageList().exportXml(messageList).toString();
                // The status list is written next to defaultFileName with ".txt" appended. Errors
                // while writing are swallowed, so that failure never hides the send status below.
                FileUtilities.stringToFile(messageString, 
                        defaultFileName + ".txt");
            }
        }
        catch (IOException e)
        {
            
        }
        catch (Exception e)
        {
            
        }
        
        // Status 1 marks an error, the same code the send methods use when they wrap an exception,
        // and it is raised as an Exception carrying that message.
        if (errorStatus!=null &&
            errorStatus.getStatus() == 1)
        {
            throw new Exception(errorStatus.getMessage());
        }

    }        

    /**
     * Sends an email representation of an Ralnetia server's properties
     * 
     * @param session
     * @param serverName
     * @param emailToAddress
     * @param emailCcAddress
     * @param emailBccAddress
     * @param subject
     * @param smtpServer
     * @param emailFromUserName
     * @param fromAddress
     * @param bodyMessage
     * @return 
     */
    public ArrayList sendServerEmail(
            EssSession session,
            String serverName,
            String emailToAddress,
            String emailCcAddress,
            String emailBccAddress,
            String subject,
            String smtpServer,
            String emailFromUserName,
            String fromAddress,
            String bodyMessage)
    {
        // Collects errors from every lookup; the XML export embeds them in the attachment.
        ArrayList messageList = new ArrayList();
        
        // Get the DB Status List 
        ArrayList dbStatusList = getDatabaseStatus(session, null, messageList);

        // Create the output lists
        ArrayList dbList = new ArrayList();
        ArrayList appList = new ArrayList();
        HashMap dbHashMap = new HashMap();
        DatabaseInfo dbInfo = null;
        ApplicationInfo appInfo = null;

        // Get the appList and dbList information
        DatabaseStatus dbStatus;
        // getDatabaseStatus returns null when the status call fails; an empty list is then
        // iterated and the collected errors still go into the XML.
        ListIterator dbStatusIterator =
            (dbStatusList != null ? dbStatusList : new ArrayList()).listIterator();
        
        while (dbStatusIterator.hasNext())
        {
            dbStatus = (DatabaseStatus) dbStatusIterator.next();
            // The status value 2 is compared for applications here and for databases below; only
            // entries with that value are collected.
            if (dbStatus.getAppStatus() == 2)
            {
                // The map key doubles as a "seen" marker, so each application's properties are
                // fetched only once, however many databases it has.
                if (!dbHashMap.containsKey(dbStatus.getAppName()))
                {
                    //first time app dbs are seen in the active list collect the App
                    appInfo = getApplicationInfo(session, dbStatus.getAppName(), messageList);
                    if (appInfo != null)
                    {
                        appList.add(appInfo);
                    }
                    
                    // Initialize the hash map for this app
                    dbHashMap.put(dbStatus.getAppName(), new ArrayList());
                }

                // An application can be included while some of its databases are skipped, because
                // the database status is checked separately.
                if (dbStatus.getDbStatus() == 2)
                {
                    dbInfo = getDatabaseInfo(session, dbStatus.getAppName(),
                            dbStatus.getDbName(), messageList);
                    if (dbInfo != null)
                    {
                        dbList.add(dbInfo);
                        ((ArrayList)dbHashMap.get(dbStatus.getAppName())).add(dbInfo);
                    }
                }
            }
        }
        
        // Clear the session message list before getting the server properties
        PrimitivesHelper.clearErrors(session);
        // Errors were cleared just before, so only server-property errors are collected below.
        ServerLogic sLogic = new ServerLogic();
        
        // The overload with argument 1 is used only for its license info, which is then moved onto
        // the properties from the plain overload; this order must be kept.
        ServerProperties sServerProperties = sLogic.getProperties(
                                                        session, 1);
        ServerProperties.LicenseInfo licenseInfo = sServerProperties.getLicenseInfo();
        sServerProperties = sLogic.getProperties(session);
        sServerProperties.setLicenseInfo(licenseInfo);

        ArrayList errorList = (ArrayList) PrimitivesHelper.getErrors(session);
        if (errorList.size() != 0)
        {
            messageList.addAll(errorList);
        }
        
        ArrayList serverList = new ArrayList();
        serverList.add(new ServerInfo(serverName, sServerProperties));
        
        RalnetiaServerPropertiesList ralnetiaServerPropertiesList = 
            new RalnetiaServerPropertiesList();
        
        ArrayList returnStatus = new ArrayList();
        try 
        { 
            String xmlText;
            
            xmlText = ralnetiaServerPropertiesList
                  .exportXml(serverList, appList, dbHashMap, 
                                messageList)
                  .toString();
            // Whatever status list the email logic returns becomes the result, and the errors
            // gathered earlier go only into the XML.
            returnStatus = new EmailLogic().sendStringAsXmlFile(
                   emailToAddress, 
                   emailCcAddress, 
                   emailBccAddress,
                   subject, 
                   emailFromUserName, 
                   fromAddress, 
                   bodyMessage,                         
                   smtpServer, "", SERVER_FILE_NAME, xmlText);
         }
        catch (Exception e)
        {
            // Any failure in exporting or sending is turned into a status-1 entry, so callers get
            // a list and never an exception.
            returnStatus.add(
                    new CommandStatus(e.getLocalizedMessage(),
                                      "Error", 1));             
        }
        
        return returnStatus;
    }

    /**
     * Sends an email representation of an Ralnetia application's properties as a
     * file-attachment.
     * 
     * @param defaultFileName
     * @param session
     * @param serverName
     * @param applicationName
     * @param emailToAddress
     * @param emailCcAddress
     * @param emailBccAddress
     * @param subject
     * @param smtpServer
     * @param emailFromUserName
     * @param fromAddress
     * @param bodyMessage
     * @throws Exception
     */
    public void sendApplicationEmailFAF(
            String defaultFileName,
            EssSession session,
            String serverName,
            String applicationName,
            String emailToAddress,
            String emailCcAddress,
            String emailBccAddress,
            String subject,
            String smtpServer,
            String emailFromUserName,
            String fromAddress,
            String bodyMessage) throws Exception
    {
        // Same flow as sendServerEmailFAF: the first returned status decides whether an exception
        // is thrown.
        ArrayList messageList = null;

        // Save the returned messages to a file; the first one tells whether
        // sending failed
        CommandStatus errorStatus = null;
        
        // Get the Application Properties
        messageList =
            sendApplicationEmail(session, serverName, applicationName,
                                      emailToAddress, emailCcAddress,
                                      emailBccAddress, subject, smtpServer,
                                      emailFromUserName, fromAddress,
                                      bodyMessage);

        try
        {
            if (messageList.size() != 0)
            {
                errorStatus= (CommandStatus) messageList.get(0);
                String messageString = 
                    new RalnetiaMessageList().exportXml(messageList).toString();
                FileUtilities.stringToFile(messageString, 
                        defaultFileName + ".txt");
            }
        }
        catch (IOException e)
        {
            
        }
        catch (Exception e)
        {
            
        }
        
        if (errorStatus!=null &&
                errorStatus.getStatus() == 1)
        {
            throw new Exception(errorStatus.getMessage());
        }

    }
    
  /**
   * Sends an email representation of an Ralnetia application's properties
   *  
   * @param session
   * @param serverName
   * @param applicationName
   * @param emailToAddress
   * @param emailCcAddress
   * @param emailBccAddress
   * @param subject
   * @param smtpServer
   * @param emailFromUserName
   * @param fromAddress
   * @param bodyMessage
   * @return
   */
    public ArrayList sendApplicationEmail(
            EssSession session,
            String serverName,
            String applicationName,
            String emailToAddress,
            String emailCcAddress,
            String emailBccAddress,
            String subject,
            String smtpServer,
            String emailFromUserName,
            String fromAddress,
            String bodyMessage)
    {
        // Errors from this status lookup are gathered in messageList; when the lookup returns
        // null, an empty list is iterated.
        ArrayList messageList = new ArrayList();
        ArrayList dbStatusList = getDatabaseStatus(session, applicationName, messageList);
        ListIterator dbStatusIterator = 
            (dbStatusList != null ? dbStatusList : new ArrayList()).listIterator();

        // Create the output lists
        ArrayList dbList = new ArrayList();
        DatabaseInfo dbInfo = null;
        DatabaseStatus dbStatus;                
        
        while (dbStatusIterator.hasNext())
        {
            dbStatus = (DatabaseStatus) dbStatusIterator.next();
            // Only databases whose application status and database status are both 2 are
            // described.
            if (dbStatus.getAppStatus() == 2 &&
                dbStatus.getDbStatus() == 2)
            {
                dbInfo = getDatabaseInfo(session, applicationName, 
                                               dbStatus.getDbName(), messageList);
                if (dbInfo != null)
                {
                    dbList.add(dbInfo);
                }
            }
        }

        ApplicationInfo appInfo = getApplicationInfo(session, applicationName, messageList);
        ArrayList appList = new ArrayList();
        // The application is always added, even when its properties lookup failed; any errors are
        // in messageList.
        appList.add(appInfo);
        
        ArrayList returnStatus = new ArrayList();
        RalnetiaAppPropertiesList ralnetiaAppPropertiesList = 
            new RalnetiaAppPropertiesList();
        
        try 
        {
            String xmlText = ralnetiaAppPropertiesList
                                .exportXml(appList, dbList, messageList)
                                .toString();
            returnStatus = new EmailLogic().sendStringAsXmlFile(
                    emailToAddress, 
                    emailCcAddress, 
                    emailBccAddress,
                    subject, 
                    emailFromUserName, 
                    fromAddress, 
                    bodyMessage,                         
                    smtpServer, 
                    "",
                    APPLICATION_FILE_NAME, 
                    xmlText);
        }
        catch (Exception e)
        {
            returnStatus.add(
                   new CommandStatus(e.getLocalizedMessage(), "Error", 1));             
        }

        return returnStatus;                
    }
    
    /**
     * Sends an email representation of an Ralnetia database's properties as a
     * file-attachment.
     * 
     * @param defaultFileName
     * @param session
     * @param serverName
     * @param applicationName
     * @param databaseName
     * @param emailToAddress
     * @param emailCcAddress
     * @param emailBccAddress
     * @param subject
     * @param smtpServer
     * @param emailFromUserName
     * @param fromAddress
     * @param bodyMessage
     * @throws Exception
     */
    public void sendDatabaseEmailFAF(
            String defaultFileName,
            EssSession session,
            String serverName,
            String applicationName,
            String databaseName,
            String emailToAddress,
            String emailCcAddress,
            String emailBccAddress,
            String subject,
            String smtpServer,
            String emailFromUserName,
            String fromAddress,
            String bodyMessage) throws Exception
    {
        // Same flow as the other FAF methods, for a single database.
        ArrayList messageList = null;
      
        // Save the returned messages to a file; the first one tells whether
        // sending failed
        CommandStatus errorStatus = null;
        
        // Get Database Properties
        messageList =
            sendDatabaseEmail(session, serverName, applicationName, databaseName,
                                      emailToAddress, emailCcAddress,
                                      emailBccAddress, subject, smtpServer,
                                      emailFromUserName, fromAddress,
                                      bodyMessage);

        try
        {
            if (messageList.size() != 0)
            {
                errorStatus= (CommandStatus) messageList.get(0);
                String messageString = 
                    new RalnetiaMessageList().exportXml(messageList).toString();
                FileUtilities.stringToFile(messageString, 
                        defaultFileName + ".txt");
            }
        }
        catch (IOException e)
        {
            
        }
        catch (Exception e)
        {
            
        }        
       
        if (errorStatus!=null &&
                errorStatus.getStatus() == 1)
        {
            throw new Exception(errorStatus.getMessage());
        }
    }    
    
    /**
     * Sends an email representation of an Ralnetia database's properties
     * 
     * @param session
     * @param serverName
     * @param applicationName
     * @param databaseName
     * @param emailToAddress
     * @param emailCcAddress
     * @param emailBccAddress
     * @param subject
     * @param smtpServer
     * @param emailFromUserName
     * @param fromAddress
     * @param bodyMessage
     * @return
     */
    public ArrayList sendDatabaseEmail(
            EssSession session,
            String serverName,
            String applicationName,
            String databaseName,
            String emailToAddress,
            String emailCcAddress,
            String emailBccAddress,
            String subject,
            String smtpServer,
            String emailFromUserName,
            String fromAddress,
            String bodyMessage)
    {
        ArrayList messageList = new ArrayList();
        
        DatabaseInfo dbInfo = 
            getDatabaseInfo(session, applicationName, databaseName, messageList);
        
        ArrayList dbList = new ArrayList();
        // The entry is added without any check; if the lookup failed, the errors are recorded in
        // messageList.
        dbList.add(dbInfo);
            
        ArrayList returnStatus = new ArrayList();
        RalnetiaDbList ralnetiaDbList = new RalnetiaDbList();  
        try 
        { 
         String xmlText = ralnetiaDbList
           .exportXml(dbList, messageList).toString();
         returnStatus = new EmailLogic().sendStringAsXmlFile(
               emailToAddress, 
               emailCcAddress, 
               emailBccAddress,
               subject, 
               emailFromUserName, 
               fromAddress, 
               bodyMessage,                         
               smtpServer, 
               "",
               DATABASE_FILE_NAME, 
               xmlText);
        }
        catch (Exception e)
        {
            returnStatus.add(
                new CommandStatus(e.getLocalizedMessage(), "Error",
                                      1));             
        }
        
        return returnStatus;        
    }
    
    /**
     * Passing null for applicationName asks for status across the server. Errors are copied into
     * messageList only when the result is null.
     */
    private ArrayList getDatabaseStatus(EssSession session, String applicationName, 
                                                                ArrayList messageList)
    {
        // Get the DB Status List 
        DatabaseStatusLogic dbsLogic = new DatabaseStatusLogic();
        // Clearing first keeps session errors from earlier calls out of this lookup's error list.
        PrimitivesHelper.clearErrors(session);

        ArrayList dbStatusList = dbsLogic.getStatus(session, applicationName, null);
        if(dbStatusList == null)
        {
            ArrayList errorList = (ArrayList)PrimitivesHelper.getErrors(session);
            if(errorList.size() != 0)
                messageList.addAll(errorList);
        }
        
        return dbStatusList;
    }
    
    private ApplicationInfo getApplicationInfo(EssSession session,
                                                                    String applicationName,
                                                                    ArrayList messageList)
    {
        ApplicationInfo appInfo = null;
        
        // Get the App information from the logic

        ApplicationProperties appProperties = null;
        ApplicationLogic appLogic = new ApplicationLogic();

        // Clear the session message list before getting app properties
        PrimitivesHelper.clearErrors(session);
        appProperties = appLogic.getProperties(
                                    session, applicationName);
        
        // This assumes getErrors always returns a non-null ArrayList, since the cast and size call
        // have no null check.
        ArrayList errorList = (ArrayList) PrimitivesHelper.getErrors(session);
        if (errorList.size() != 0)
        {
            messageList.addAll(errorList);
        }
        
        // Never returns null, so the null check in sendServerEmail is always true.
        return new ApplicationInfo(applicationName, appProperties);
    }
    
    private DatabaseInfo getDatabaseInfo(EssSession session,
                                                             String applicationName,
                                                             String databaseName,
                                                             ArrayList messageList)
    {
        DatabaseProperties propertiesObject = null;
        DatabaseLogic dbLogic = null;
        DatabaseInfo dbInfo = null;        
        
        dbLogic = new DatabaseLogic();
        
        // Clear the session message list before getting database properties
        PrimitivesHelper.clearErrors(session);
        propertiesObject = dbLogic.getProperties(session, 
                                                                      applicationName,
                                                                      databaseName);
        ArrayList errorList = (ArrayList) PrimitivesHelper.getErrors(session);

        if (errorList.size() != 0)
        {
            // When the caller passed null, the reassignment is lost once the method returns, and
            // those errors are dropped.
            if(messageList == null)
                messageList = errorList;
            else
                messageList.addAll(errorList);
        }

        // Always returns an object, whose properties may be null when the lookup failed.
        dbInfo = new DatabaseInfo(databaseName, propertiesObject);        
        return dbInfo;
    }
}
