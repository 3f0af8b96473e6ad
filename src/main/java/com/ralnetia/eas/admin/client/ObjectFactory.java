/*
 * Keeps a process-wide registry of Server objects keyed by exact, case-sensitive name, and makes
 * User objects; every access to the list is synchronized on the list itself, so lookups, creation
 * and the array snapshot from getServers do not interleave.
 */
package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.AdminServer;

import java.util.ArrayList;
import java.util.List;

public class ObjectFactory {

  private static List servers = new ArrayList();

  private ObjectFactory() {
  }

  /**
   * Returns the registered Server with this name or registers a new one, so this method never
   * gives a name two entries; a null name throws from compareTo.
   */
  public static Server createServer(String serverName) {
    synchronized(servers) {
      for (int i=servers.size()-1; i >= 0 ; i--) {
	Object entry = servers.get(i);
	if ((entry instanceof Server) && (serverName.compareTo(((Server)entry).getName()) == 0)) {
	  return (Server) entry;
	}
      }
      Server newServer = new Server();
      newServer.setName(serverName);
      servers.add(newServer);
      return newServer;
    }
  }

  public static Server[] getServers() {
    synchronized(ObjectFactory.servers) {
      Server[]temp=new Server[ObjectFactory.servers.size()];
      for (int i=0;i<temp.length;i++) {
	temp[i]=(Server)ObjectFactory.servers.get(i);
      }
      return temp;
    }
  }

  public static Server getServer(String serverName) {
    synchronized(servers) {
      for (int i=servers.size()-1; i >= 0; i--) {
	Server server = (Server) servers.get(i);
	if (serverName.compareTo(server.getName()) == 0) {
	  return server;
	}
      }
      return null;
    }
  }
  public static User createUser(String userName, String password, AdminServer aserver, String userRole) {
    User u = new User(userName, password, aserver, userRole);
    return u;
  }

  /**
   * If no server has this name, getServer returns null and the addUser call throws; that and any
   * other exception are caught and null is returned.
   */
  public static User createUser(String userName, String password, String serverName, String userRole) {
    try {
    AdminServer aserver = getServer(serverName);
    User u = new User(userName, password, aserver, userRole);
    aserver.addUser(u);
    return u;
    } catch (Exception e) {
    }
    return null;
  }

}
