package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.defs.event.ApplicationAdapter;
import com.ralnetia.eas.ralnetia.defs.event.ApplicationEvent;
import com.ralnetia.eas.ralnetia.defs.event.MacroEvent;
import com.ralnetia.eas.ralnetia.defs.event.MacroListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds a calc macro definition and renders its create and drop commands; ownership works as for
 * functions.
 */
public class DefaultMacro implements Macro, Cloneable
{

  // ==================================================================================
  // ************** instance variables **************************************************
  // ==================================================================================
  String name;
  String signature;
  String expansion;
  String spec;
  String comment;
  String state;

  // The Macro object is populated with the owner server name,
  // and optionally with the owner application name.
  // A null value for an owner name means that the name was not set.
  String serverName;
  String appName;
  Server server;

  Application application;

  private List listeners;

  protected ResourceBundle resources;

  // ==================================================================================
  // ************** constructors and initialization *************************************
  // ==================================================================================
  public DefaultMacro()
  {
    name = "";
    signature = "";
    expansion = "";
    spec = "";
    comment = "";
    state = "";
    serverName = null;
    appName = null;
    server = null;
    application = null;
    listeners = new ArrayList();
    resources = com.ralnetia.eas.i18n.ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    state = getString("NOTLOADED");
  }

  public DefaultMacro(Server server)
  {
    name = "";
    signature = "";
    expansion = "";
    spec = "";
    comment = "";
    state = "";
    application = null;
    listeners = new ArrayList();
    resources = com.ralnetia.eas.i18n.ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    setServer(server);

    state = getString("NOTLOADED");
  }

  /**
   * A null application throws inside setApplication.
   */
  public DefaultMacro(Application application)
  {
    name = "";
    signature = "";
    expansion = "";
    spec = "";
    comment = "";
    state = "";
    listeners = new ArrayList();
    resources = com.ralnetia.eas.i18n.ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    setApplication(application);

    state = getString("NOTLOADED");
  }

  /**
   * Server ownership clears the application owner and its name.
   */
  public void setServer(Server s)
  {
    server = s;
    serverName = s.getName();
    application = null;
    appName = null;
  }

  /**
   * The application must have a server; its listener keeps appName current on rename and detaches
   * on delete.
   */
  public void setApplication(Application a)
  {
    application = a;
    appName = a.getName();
    server = a.getServer();
    serverName = server.getName();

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

  public void setServerName(String n)
  {
    serverName = n;
    server = null;
    application = null;
    appName = null;
  }

  /**
   * Setting the owner app name nulls all other owner references.
   */
  public void setApplicationName(String n)
  {
    appName = n;
    application = null;
    server = null;
    serverName = null;

  }

  public String getServerName()
  {
    return serverName;
  }

  /**
   * Returns the name of the owner application object, or null if there is none.
   */
  public String getApplicationName()
  {
    // Uses the application object, not appName, so after setApplicationName this still returns
    // null.
    if (application != null)
    {
      return application.getName();
    }
    return null;
  }

  public void setName(String n)
  {
    name = n;
  }

  public void setSignature(String s)
  {
    signature = s;
  }

  public void setExpansion(String e)
  {
    expansion = e;
  }

  public void setSpec(String s)
  {
    spec = s;
  }

  public void setComment(String c)
  {
    comment = c;
  }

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
   * Numeric codes such as "1.0" map to localized text; text starting with a non-digit is kept as
   * given.
   */
  public void setState(String newstate)
  {
    state = newstate;
    if (state.length() > 0 && !Character.isDigit(state.charAt(0)))
    {
      return;
    }
    int dotpos = state.indexOf(".");
    if (dotpos >= 0)
    {
      state = state.substring(0, dotpos);
    }
    // An empty string, or digits followed by other characters, throw NumberFormatException.
    switch (Integer.parseInt(state))
    {
      case 1:// notloaded
        state = getString("NOTLOADED");
        break;
      case 2:// loaded
        state = getString("LOADED");
        break;
      case 3:// overridden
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

  /**
   * Gets the application this object is associated with.
   */
  public Application getApplication()
  {
    return application;
  }

  // ==================================================================================
  // ************** accessors **************************************************
  // ==================================================================================
  public String getName()
  {
    return name;
  }

  public String getSignature()
  {
    return signature;
  }

  public String getExpansion()
  {
    return expansion;
  }

  public String getSpec()
  {
    return spec;
  }

  public String getComment()
  {
    return comment;
  }

  public String getState()
  {
    return state;
  }

  /**
   * Gets a string that contains the 'create' command to create a macro.
   * 
   * @return 'create' command to create this macro
   */
  public String getCreateText()
  {
    return getMacroText(true);
  }

  /**
   * Gets a string that contains the 'create or replace' command to create a macro.
   * 
   * @return 'create or replace' command to create macro
   */
  public String getMacroText()
  {
    return getMacroText(false);
  }

  /**
   * Gets a string that contains either the 'create' or 'create or replace' command to create a macro depending on whether the specified boolean parameter is true or false.
   * 
   * @return 'create' or 'create or replace' command to create macro
   */
  String getMacroText(boolean fCreate)
  {
    StringBuffer sb = new StringBuffer(1024);

    sb.append("create ");

    if (!fCreate)
    {
      sb.append("or replace ");
    }

    sb.append("macro ");

    if (application != null)
    {
      sb.append("'");
      sb.append(application.getName());
      sb.append("'.");
    }

    sb.append("'");
    sb.append(name);
    sb.append("' ");
    // A bare signature is wrapped: "a, b" becomes "(a, b)"; one already holding a parenthesis is
    // used as given.
    if (signature.length() > 0)
    {
      if (signature.indexOf("(") < 0)
      {
        sb.append("(");
        sb.append(signature);
        sb.append(")");
      }
      else
      {
        sb.append(signature);
      }
    }

    // The as clause is left out when the expansion is empty.
    if (expansion.length() > 0)
    {
      sb.append(" as \n'");
      sb.append(expansion);
      sb.append("'");
    }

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

    return sb.toString();
  }

  public String toString()
  {
    return getName();
  }

  /**
   * Shallow copy: listeners and owner objects are shared with the clone.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Gets a string that contains the 'drop' command for this macro.
   */
  public String getDropText()
  {
    StringBuffer sb = new StringBuffer(1024);

    sb.append("drop macro ");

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
   * Adds listener to the list of macro listeners
   * 
   * @param listener
   *            the listener to be added
   */
  public void addMacroListener(MacroListener listener)
  {
    synchronized (listeners)
    {
      if (listeners.indexOf(listener) == -1)
      {
        listeners.add(listener);
      }
    }
  }

  /**
   * Removes listener from the list of macro listeners
   * 
   * @param listener
   *            the listener to be removed
   */
  public void removeMacroListener(MacroListener listener)
  {
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
  }

  /**
   * Fires macro event that the macro was updated
   */
  protected void fireMacroUpdatedEvent()
  {
    MacroEvent event = new MacroEvent(this, MacroEvent.MACRO_MODIFIED);

    // Snapshot lets a listener remove itself during delivery.
    Object[] listenerArr = listeners.toArray();
    for (int i = 0; i < listenerArr.length; i++)
    {
      ((MacroListener) listenerArr[i]).macroUpdated(event);
    }
  }

  /*
   * Fires an updated event.
   */
  public void fireModify()
  {
    fireMacroUpdatedEvent();
  }

  /**
   * Case-insensitive comparison of the definition only; state and owner are not compared.
   */
  public boolean equal(Macro macro)
  {
    if (name.equalsIgnoreCase(macro.getName()) && signature.equalsIgnoreCase(macro.getSignature()) && expansion.equalsIgnoreCase(macro.getExpansion()) && spec.equalsIgnoreCase(macro.getSpec())
        && comment.equalsIgnoreCase(macro.getComment()))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * The name and owner of this object are kept.
   */
  public void updateMacro(Macro macro)
  {
    signature = macro.getSignature();
    expansion = macro.getExpansion();
    spec = macro.getSpec();
    comment = macro.getComment();
    state = macro.getState();
  }
}
