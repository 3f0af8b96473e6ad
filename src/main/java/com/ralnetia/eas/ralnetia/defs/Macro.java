/*
 * Declares the contract for a macro definition owned by a server and an application, with a name,
 * signature, expansion, spec, comment and state. Server and application can each be set as an
 * object or by name. Implementations also give create, macro and drop text, compare through equal,
 * and take MacroListener registrations alongside fireModify and updateMacro.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.MacroListener;

public interface Macro {
  
  public  void  setServer(Server server);

  public  void  setServerName(String name);

  public String getServerName();

  public void setApplication(Application app);

  public void setApplicationName(String name);

  public  String  getApplicationName();

  public  void  setName(String name);

  public  void  setSignature(String sig);

  public  void  setExpansion(String exp);

  public  void  setSpec(String spec);

  public  void  setComment(String comment);

  public  void  setState(String state);

  public  Server  getServer();

  public  Application  getApplication();

  public  String  getName();

  public  String  getSignature();

  public  String  getExpansion();

  public  String  getSpec();

  public  String  getComment();

  public  String  getState();
  
  public String getCreateText();

  public String getMacroText();

  public String getDropText();

  public boolean equal(Macro other);

  public void addMacroListener (MacroListener lis);
  
  public void removeMacroListener (MacroListener lis);
  
  public void fireModify();
  
  public void updateMacro(Macro macro);
}
