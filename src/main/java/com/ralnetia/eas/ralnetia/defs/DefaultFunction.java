package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.FunctionEvent;
import com.ralnetia.eas.ralnetia.defs.event.FunctionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the definition of a custom calc function and renders the create and drop commands for it;
 * owned either by a server alone or by an application and its server.
 */
public class DefaultFunction implements Function, Cloneable
{
  String name;
  String className;
  String methodName;
  String spec;
  String comment;
  String state;
  boolean bRuntime;

  // The Function object is populated with the owner server name,
  // and optionally with the owner application name.
  // A null value for an owner name means that the name was not set.
  String serverName;
  String appName;

  Server server;
  Application application;

  List listeners;

  protected ResourceBundle resources;

  /**
   * Unowned function: both owner names stay null until one of the owner setters is called.
   */
  public DefaultFunction()
  {
    name = "";
    className = "";
    methodName = "";
    spec = "";
    comment = "";
    state = "";
    bRuntime = false;
    serverName = null;
    appName = null;
    server = null;
    application = null;
    listeners = new ArrayList();
    resources = com.ralnetia.eas.i18n.ResourceUtilities.getBundle(getClass(),Locale.getDefault());

    state = getString("NOTLOADED");
  }

  /**
   * The owner is set before the state so that setServer clears any application link; a null server
   * throws on getName.
   */
  public DefaultFunction(Server server)
  {
    name = "";
    className = "";
    methodName = "";
    spec = "";
    comment = "";
    state = "";
    application = null;
    listeners = new ArrayList();
    resources = com.ralnetia.eas.i18n.ResourceUtilities.getBundle(getClass(),Locale.getDefault());

    setServer(server);

    state = getString("NOTLOADED");
  }

  /**
   * Registers an application listener through setApplication, so a null application throws here.
   */
  public DefaultFunction(Application application)
  {
    name = "";
    className = "";
    methodName = "";
    spec = "";
    comment = "";
    state = "";
    listeners = new ArrayList();
    resources = com.ralnetia.eas.i18n.ResourceUtilities.getBundle(getClass(),Locale.getDefault());

    setApplication(application);

    state = getString("NOTLOADED");
  }

  /**
   * Server ownership clears any application owner, so the create text carries no application
   * prefix.
   */
  public void setServer(Server s)
  {
    server = s;
    serverName = s.getName();

    application = null;
    appName = null;
  }

  /**
   * Keeps only the server name; the server object and any application owner are dropped.
   */
  public void setServerName(String n)
  {
    serverName = n;
    server = null;

    application = null;
    appName = null;
  }

  /**
   * Keeps only the application name and clears every other owner reference, the server name
   * included.
   */
  public void setApplicationName(String n)
  {
    appName = n;
    application = null;
    server = null;
    serverName = null;
  }

  /**
   * Derives the server from the application, so the application must already have a server.
   */
  public void setApplication(Application a)
  {
    application = a;
    appName = a.getName();
    server = a.getServer();
    serverName = server.getName();

    // Keeps appName in step when the application is renamed; the listener removes itself when the
    // application is deleted.
    a.addApplicationListener(new ApplicationAdapter()
      {
	public void applicationRenamed(ApplicationEvent e)
	{
	  Application app = e.getApplication();
	  if (app == application)
	  {
	    appName = app.getName();
	  }
	}

	public void applicationDeleted(ApplicationEvent e)
	{
	  e.getApplication().removeApplicationListener(this);
	}
      });
  }

  public String getServerName()
  {
    return serverName;
  }

  public String getApplicationName()
  {
    return appName;
  }

  public void setName(String n)
  {
    name = n;
  }

  public void setClassName(String n)
  {
    className = n;
  }

  public void setMethodName(String mn)
  {
    methodName = mn;
  }

  public void setSpec(String s)
  {
    spec = s;
  }

  public void setComment(String c)
  {
    comment = c;
  }

  public void setRuntime(boolean bRun)
  {
    bRuntime = bRun;
  }

  /**
   * A missing bundle or key yields an empty string instead of an exception, so state may become
   * "".
   */
  private String getString(String key)
  {
    try
    {
      return resources.getString(key);
    }
    catch (Exception e)
    {
      return "";
    }
  }

  /**
   * Accepts either display text or a numeric code such as "2.0"; text starting with a non-digit is
   * stored as given.
   */
  public void setState(String newstate)
  {
    state = newstate;

    if (state.length() > 0 && !Character.isDigit(state.charAt(0)))
    {
      return;
    }

    // A decimal code is cut at the dot: "3.0" becomes "3" and maps to OVERRIDDEN.
    int dotpos = state.indexOf(".");
    if (dotpos >= 0)
    {
      state = state.substring(0, dotpos);
    }

    // An empty state or digits followed by other characters, as in "2a", make parseInt throw
    // NumberFormatException.
    switch(Integer.parseInt(state))
    {
      case 1: // notloaded
	state = getString("NOTLOADED");
	break;
      case 2: // loaded
	state = getString("LOADED");
	break;
      case 3: // overridden
	state = getString("OVERRIDDEN");
	break;
      default:
	state = getString("UNKNOWN");
	break;
    }
  }

  public Server getServer()
  {
    return server;
  }

  public Application getApplication()
  {
    return application;
  }

  public String getName()
  {
    return name;
  }

  public String getClassName()
  {
    return className;
  }

  public String getMethodName()
  {
    return methodName;
  }

  public String getSpec()
  {
    return spec;
  }

  public String getComment()
  {
    return comment;
  }

  public boolean getRuntime()
  {
    return bRuntime;
  }

  public String getState()
  {
    return state;
  }

  /**
   * Gets a string that contains the 'create' command to create a
   * function.
   *
   * @return 'create' command to create this function
   */
  public String getCreateText()
  {
    return getFunctionText(true);
  }

  /**
   * Gets a string that contains the 'create or replace' command to
   * create a function.
   *
   * @return 'create or replace' command to create function
   */
  public String getFunctionText()
  {
    return getFunctionText(false);
  }

  /**
   * Gets a string that contains either the 'create' or 'create or
   * replace' command to create a function depending on whether the
   * specified boolean parameter is true or false.
   *
   * @return 'create' or 'create or replace' command to create function
   */
  public String getFunctionText(boolean fCreate)
  {
    StringBuffer sb = new StringBuffer(1024);

    sb.append("create ");

    if (!fCreate)
    {
      sb.append("or replace ");
    }

    sb.append("function ");

    if (application != null)
    {
      sb.append("'");
      sb.append(application.getName());
      sb.append("'.");
    }

    sb.append("'");
    sb.append(name);
    sb.append("'");

    sb.append(" as \n");
    sb.append("'");
    sb.append(className);
    sb.append(".");
    sb.append(methodName);
    sb.append("'");

    // Optional clauses are appended only when non-empty, each on its own line.
    if (spec.length() > 0)
    {
      sb.append("\nspec '");
      sb.append(spec);
      sb.append("'");
    }

    if (comment.length() > 0)
    {
      sb.append("\ncomment '");
      sb.append(comment);
      sb.append("'");
    }

    if (bRuntime)
    {
      sb.append("\nwith property runtime");
    }

    return sb.toString();
  }

  public String toString()
  {
    return getName();
  }

  /**
   * Shallow copy: the clone shares the listener list, owner objects and resource bundle.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Gets a string that contains the 'drop' command for this function.
   */
  public String getDropText()
  {
    StringBuffer sb = new StringBuffer(1024);

    sb.append("drop function ");

    if (application != null)
    {
      sb.append("'");
      sb.append(application.getName());
      sb.append("'.");
    }

    sb.append("'");
    sb.append(name);
    sb.append("'");

    return sb.toString();
  }

  /**
   * Adds listener to the list of function listeners
   * @param listener the listener to be added
   */
  public void addFunctionListener(FunctionListener listener)
  {
    synchronized(listeners)
    {
      if(listeners.indexOf(listener) == -1)
        listeners.add(listener);
    }
  }

  /**
   * Removes listener from the list of function listeners
   * @param listener the listener to be removed
   */
  public void removeFunctionListener(FunctionListener listener)
  {
    synchronized(listeners)
    {
      listeners.remove(listener);
    }
  }

  /**
   * Fires function event that the function was updated
   */
  protected void fireFunctionUpdatedEvent()
  {
    FunctionEvent event = new FunctionEvent(this, FunctionEvent.FUNCTION_MODIFIED);

    // Listeners are copied to an array first, so one may remove itself while the event is being
    // delivered.
    Object[] listenerArr = listeners.toArray();
    for (int i = 0; i < listenerArr.length; i++)
    {
      ((FunctionListener)listenerArr[i]).functionUpdated(event);
    }
  }

  public void fireModify()
  {
    fireFunctionUpdatedEvent();
  }

  /**
   * Compares the definition case-insensitively; state, runtime flag and owner are ignored.
   */
  public boolean equal(Function function)
  {
    if(name.equalsIgnoreCase(function.getName()) &&
      className.equalsIgnoreCase(function.getClassName()) &&
      methodName.equalsIgnoreCase(function.getMethodName()) &&
      spec.equalsIgnoreCase(function.getSpec()) &&
      comment.equalsIgnoreCase(function.getComment()))
      return true;
    else
      return false;
  }

  /**
   * Copies the definition but keeps the name and owner of this object.
   */
  public void updateFunction(Function function)
  {
    className = function.getClassName();
    methodName = function.getMethodName();
    spec = function.getSpec();
    comment = function.getComment();
    state = function.getState();
    bRuntime = function.getRuntime();
  }
}
