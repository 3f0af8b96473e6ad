/*
 * Declares a group tied to a Server, with a name, replaceable GroupProperties, a List of users and
 * GroupListener registration.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.GroupListener;

import java.util.List;

public interface Group {

  public  Server  getServer();

  public  void  setServer(Server server);

  public  String  getName();

  public  void  setName(String name);

  public  GroupProperties  getProperties();

  public  List  getUsers();

  public  void  setProperties(GroupProperties newProps);

  public void addGroupListener(GroupListener lis);
    
  public void removeGroupListener(GroupListener lis);
  
}
