/*
 * Turns an XML properties export read from a local file into new server, application and database
 * objects, and opens a properties frame for each one that carries properties. The file's text goes
 * through RalnetiaServerPropertiesList.importXml, then the server list, the application list and a
 * map from application name to database list are walked in that order. Every application is tied
 * to the first server read, and every database to the application under whose name the map lists
 * it. An exception thrown after the file is read stops the walk and is reported through
 * DisplayMessages.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultApplication;
import com.ralnetia.eas.ralnetia.defs.DefaultDatabase;
import com.ralnetia.eas.ralnetia.defs.DefaultServer;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.windows.ApplicationPropertiesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.DatabasePropertiesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.ServerPropertiesFrame;
import com.ralnetia.eas.net.xml.ApplicationInfo;
import com.ralnetia.eas.net.xml.DatabaseInfo;
import com.ralnetia.eas.net.xml.RalnetiaServerPropertiesList;
import com.ralnetia.eas.net.xml.ServerInfo;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * <p>
 * Opens an Ralnetia Properties file from the file system.
 * </p>
 */
public class PropertiesHelper {

    /**
     * The objects built here exist only to back the frames; the arrays holding them are local and
     * are dropped when the method returns.
     */
    public static void openPropertiesFile(File localFile) {

        String myServerProperties = FileUtilities.readFile(localFile);
        RalnetiaServerPropertiesList newProperties = new RalnetiaServerPropertiesList();
        try {

            newProperties.importXml(myServerProperties);

            // The casts assume the lists are ArrayLists; any other type throws ClassCastException,
            // which the catch below reports the same way as a parse error.
            ArrayList newServerList = (ArrayList) newProperties.getServerInfoList();

            ServerInfo tmpServerInfo;
            Server[] newServers = new Server[newServerList.size()];

            // iterate through servers, launch a server frame for each one with properties

            Server firstServer = null;
            
            for (int index = 0; index < newServerList.size(); index++) {

                tmpServerInfo = (ServerInfo) newServerList.get(index);
                newServers[index] = new DefaultServer();
                newServers[index].setName(tmpServerInfo.getName());

                if (tmpServerInfo.getPlatformInfo() != null) {

                    newServers[index].setPlatform(tmpServerInfo.getPlatformInfo());

                }

                // Only servers with properties get a frame; a server without any is still built
                // and can still become firstServer.
                if (tmpServerInfo.getProperties() != null) {

                    newServers[index].setProperties(tmpServerInfo.getProperties());

                    ServerPropertiesFrame.showFrame(newServers[index], true);
                }
                
                // firstServer is the first entry in the list whether or not it had properties;
                // with an empty server list it stays null, and every application gets a null
                // server.
                if (index == 0){
                	firstServer = newServers[index];
                }
            }

            ArrayList newAppList = (ArrayList) newProperties.getAppInfoList();
            Map newAppDbMap = newProperties.getAppDbMap();
            ApplicationInfo tmpAppInfo;
            Application[] newApplications = new Application[newAppList.size()];

            // iterate through applications, associate with the first server:

            for (int appIndex = 0; appIndex < newAppList.size(); appIndex++) {

                tmpAppInfo = (ApplicationInfo) newAppList.get(appIndex);
                newApplications[appIndex] = new DefaultApplication();

                newApplications[appIndex].setServer(firstServer);

                newApplications[appIndex].setName(tmpAppInfo.getName());

                if (tmpAppInfo.getProperties() != null) {

                    newApplications[appIndex]
                            .setProperties(tmpAppInfo.getProperties());

                    ApplicationPropertiesFrame.showFrame(
                            newApplications[appIndex], true);
                }

                // iterate through databases, associate with app above:

                String appName = tmpAppInfo.getName();

                // Databases are looked up by application name, so two applications with the same
                // name share one database list.
                ArrayList appDbsList = (ArrayList) newAppDbMap.get(appName);

                DatabaseInfo tmpDbInfo;
                Database[] newDatabases = new Database[appDbsList.size()];

                for (int dbIndex = 0; dbIndex < appDbsList.size(); dbIndex++) {

                    tmpDbInfo = (DatabaseInfo) appDbsList.get(dbIndex);

                    // A null entry leaves its slot in newDatabases null and opens no frame.
                    if (tmpDbInfo == null)
                        continue;

                    newDatabases[dbIndex] = new DefaultDatabase();

                    newDatabases[dbIndex]
                            .setApplication(newApplications[appIndex]);

                    newDatabases[dbIndex].setName(tmpDbInfo.getName());

                    if (tmpDbInfo.getProperties() != null) {

                        newDatabases[dbIndex].setProperties(tmpDbInfo
                                .getProperties());

                        DatabasePropertiesFrame.showFrame(
                                newDatabases[dbIndex], true);
                    }

                }

            }

        }
        catch (Exception ex) {

            // Frames opened before the failure stay open, because nothing built so far is undone.
            DisplayMessages.displayMessage(ex.getMessage(), localFile.getName(), "OpenPropertiesFile");

        }

    }

}
