/*
 * Serializable holder for one navigation menu item, pairing a view name, a command name and a JSP
 * target, or marking a separator entry. The three-argument constructor fills the item fields and
 * leaves isSeparator false; the boolean constructor leaves them null and sets isSeparator to true.
 * The setters change only the item fields, so the separator state is fixed at construction.
 */
package com.ralnetia.eas.server;

import java.io.Serializable;

/**<p>
 * The CommandStructure is a place holder class to contain user interface navigational menu items
 * that correspond to a command.</p>  
 **/

public class CommandStructure implements Serializable {

  private String viewName = null;
  private String commandName = null;
  private String jspTarget = null;
  private boolean isSeparator = false;

  public CommandStructure(String viewName, String commandName, String target) {
    this.viewName = viewName;
    this.commandName = commandName;
    jspTarget = target;
  }

  public CommandStructure(boolean _isSeparator) {
    isSeparator = true;
  }

  public String getViewName() {
    return viewName;
  }

  public String getCommandName() {
    return commandName;
  }

  public String getJspTarget() {
    return jspTarget;
  }

  public void setViewName(String name) {
    viewName = name;
  }

  public void setCommandName(String name) {
    commandName = name;
  }

  public void setJspTarget(String name) {
    jspTarget = name;
  }

  public boolean isSeparator() {
    return isSeparator;
  }
}
