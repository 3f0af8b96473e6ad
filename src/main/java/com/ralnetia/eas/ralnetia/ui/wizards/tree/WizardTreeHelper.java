/*
 * Helpers for copy wizards that move named objects, applications and databases between servers.
 * createDatabase finds or creates the destination application and, when the source lives in a
 * database, finds or requests a copy of that database, returning the source and destination pair.
 * requestCopyObject sends a named server command, reads the XML reply, and if the first message
 * has status 0 it calls a UIFactory creation method, chosen by name through reflection, before
 * showing the messages. copyObject and createNamedObject call methods by name; reflection lookup
 * and invocation exceptions are caught and the call returns normally.
 */
package com.ralnetia.eas.ralnetia.ui.wizards.tree;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultNamedObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.server.DatabaseCopyFiles;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.ralnetia.ui.wizards.SrcDestAppDbInfo;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;

public class WizardTreeHelper {
   /**
    * Finds a public copyObject(Server, String) method on the runtime class of source and invokes
    * it with dest and name, so any class exposing that signature can be copied. A null source
    * throws here, outside the try block.
    */
   public static void copyObject(Object source, Server dest, String name) {
        Class cl = source.getClass();

        try {
            Class[] argTypes = {Class.forName("com.ralnetia.eas.ralnetia.defs.Server"),
                    String.class};
            Object[] args = {dest, name};
            Method m = cl.getMethod("copyObject", argTypes);

            m.invoke(source, args);
        } catch (ClassNotFoundException ex) {
        } catch (IllegalAccessException ex) {
        } catch (NoSuchMethodException ex) {
        } catch (InvocationTargetException ex) {
        }
    }

    /**
     * If either destServer or destAppName is null, nothing is looked up and an empty
     * SrcDestAppDbInfo is returned. Otherwise the destination application is located by server and
     * name, and created when absent.
     */
    public static SrcDestAppDbInfo createDatabase(Object srcObj, Server destServer, String destAppName) {
        Application srcApp = null;
        Application destApp = null;
        Database srcDb = null;
        Database destDb = null;

        if ((destServer != null) && (destAppName != null)) {
            destApp = UIFactory.locateApplication(destServer.getName(), destAppName);

            if (destApp == null) {
                destApp = UIFactory.createApplication(destServer, destAppName);
            }

            if (srcObj instanceof DefaultNamedObject) {
                srcApp = ((DefaultNamedObject) srcObj).getOwnerAsApplication();
                srcDb = ((DefaultNamedObject) srcObj).getOwnerAsDatabase();

                // For an object owned by a database, the database's own application replaces the
                // owner application read above, and a matching destination database is resolved.
                if (srcDb != null) {
                    destDb = getDestDb(srcDb.getApplication(), srcDb, destServer.getName(), destApp);
                    srcApp = srcDb.getApplication();
                }
            } else if (srcObj instanceof Application) {
                srcApp = (Application) srcObj;
            } else if (srcObj instanceof Database) {
                srcDb = (Database) srcObj;
                srcApp = srcDb.getApplication();
                destDb = getDestDb(srcApp, srcDb, destServer.getName(), destApp);
            }

            return new SrcDestAppDbInfo(srcApp, srcDb, destApp, destDb);
        }

        return new SrcDestAppDbInfo();
    }

    /**
     * Looks for a database with the source database's name under destApp. If none exists, it
     * requests a copy with DatabaseCopyFiles(false) and looks it up again, so null is still
     * returned when the copy did not produce it.
     */
    private static Database getDestDb(Application srcApp, Database srcDb, String serverName, Application destApp) {
        Database destDb = null;

        if (srcDb != null) {
            srcApp = srcDb.getApplication();
            destDb = UIFactory.locateDatabase(serverName, destApp.getName(), srcDb.getName());

            if (destDb == null) {
                DatabaseCopyFiles files = new DatabaseCopyFiles(false);

                DatabaseRequestHelper.requestDatabaseCopy(srcDb, destApp, srcDb.getName(), files);
                destDb = UIFactory.locateDatabase(serverName, destApp.getName(), srcDb.getName());
            }
        }

        return destDb;
    }

    /**
     * Does nothing unless source is a DefaultNamedObject. Source ownership is resolved in order:
     * owning database, then owning application, then owning server.
     */
    public static void requestCopyObject(Object source, String destServerName, String destAppName, String destDbName,
                                         String commandName, String createMethodName) {
        try {
            if (source instanceof DefaultNamedObject) {
                Server srcServer = null;
                Application srcApp = null;
                Database destDb = null;
                Database defUniDb = ((DefaultNamedObject) source).getOwnerAsDatabase();

                if (defUniDb != null) {
                    srcApp = defUniDb.getApplication();
                    srcServer = srcApp.getServer();
                } else {
                    srcApp = ((DefaultNamedObject) source).getOwnerAsApplication();

                    if (srcApp != null) {
                        srcServer = srcApp.getServer();
                    } else {
                        srcServer = ((DefaultNamedObject) source).getOwnerServer();
                    }
                }

                Application destApp = UIFactory.locateApplication(destServerName, destAppName);

                destDb = UIFactory.locateDatabase(destServerName, destAppName, destDbName);

                String srcObjectName = ((DefaultNamedObject) source).getName();
                String destObjectName = srcObjectName;

                // The command is sent only when both a source server and application were found;
                // an object owned directly by a server reaches no command.
                if ((srcServer != null) && (srcApp != null)) {
                    Properties cmdProps = new Properties();

                    cmdProps.setProperty("srcservername", srcServer.getName());
                    cmdProps.setProperty("srcappname", srcApp.getName());

                    if (defUniDb != null) {
                        cmdProps.setProperty("srcdbname", defUniDb.getName());
                    } else {
                        // An empty srcdbname marks an application-level source object.
                        cmdProps.setProperty("srcdbname", "");
                    }

                    cmdProps.setProperty("srcobjectname", srcObjectName + "");
                    cmdProps.setProperty("destservername", destServerName);
                    cmdProps.setProperty("destappname", destAppName);
                    cmdProps.setProperty("destobjectname", destObjectName);
                    // An empty destdbname is sent when no destination database with destDbName is
                    // found.
                    cmdProps.setProperty("destdbname", (destDb != null) ? destDb.getName() : "");

                    String response = EssCommandManager.sendCommandGetString(commandName, cmdProps);
                    RalnetiaMessageList msgList = new RalnetiaMessageList();

                    msgList.importXml(response);

                    ArrayList theMsgList = msgList.getList();

                    // Success is judged by the first message alone: status 0 there triggers
                    // creation of the destination object, whatever later messages say.
                    if ((theMsgList != null) && (theMsgList.size() != 0) &&
                            (((RalnetiaMessage) theMsgList.get(0)).getStatus() == 0)) {
                        createNamedObject(destApp, destDb, destObjectName + "", createMethodName);
                    }

                    // All reply messages are shown whether or not creation ran, labelled as
                    // server:app:object.
                    DisplayMessages.displayMessages(theMsgList,
                            destServerName + ":" + destAppName + ":" + destObjectName, commandName,
                            false);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from parsing the reply, is shown as a single message
            // labelled server:app.
            DisplayMessages.displayMessage(e.toString(), destServerName + ":" + destAppName, commandName);
        }
    }

    /**
     * Invokes the public static UIFactory method named createName taking (Application, Database,
     * String). The receiver is null because the method is static. destDb may be null when no
     * destination database was found.
     */
    private static void createNamedObject(Application destApp, Database destDb, String newName, String createName) {
        try {
            Class cl = Class.forName("com.ralnetia.eas.ralnetia.ui.factory.UIFactory");
            Class[] argTypes = {Class.forName("com.ralnetia.eas.ralnetia.defs.Application"),
                    Class.forName("com.ralnetia.eas.ralnetia.defs.Database"),
                    String.class};
            Object[] args = {destApp, destDb, newName};
            Method m = cl.getMethod(createName, argTypes);

            m.invoke(null, args);
        } catch (ClassNotFoundException ex) {
        } catch (IllegalAccessException ex) {
        } catch (NoSuchMethodException ex) {
        } catch (InvocationTargetException ex) {
        }
    }
}
