/*
 * Declares the contract for a function definition owned by a server and an application, carrying a
 * name, class name, method name, spec, comment, state and runtime flag. Server and application can
 * each be set as an object or by name. Implementations also give create, function and drop text,
 * compare with another function through equal, and take FunctionListener registrations alongside
 * fireModify and updateFunction.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.FunctionListener;

public interface Function {
  
  public void setServer(Server server);

  public void setServerName(String name);

  public String getServerName();

  public void setApplication(Application app);

  public void setApplicationName(String name);

  public String getApplicationName();

  public void setName(String name);

  public void setClassName(String name);

  public void setMethodName(String name);

  public void setSpec(String spec);

  public void setComment(String comment);

  public void setState(String state);

  public void setRuntime(boolean isRuntime);

  public Server getServer();

  public Application getApplication();

  public String getName();

  public String getClassName();

  public String getMethodName();

  public String getSpec();

  public String getComment();

  public String getState();

  public boolean getRuntime();

  public boolean equal(Function func);

  public String getCreateText();

  public String getFunctionText();

  public String getDropText();

  public void addFunctionListener(FunctionListener lis);

  public void removeFunctionListener(FunctionListener lis);

  public void fireModify();
  
  public void updateFunction(Function func) ;
}
