/*
 * Callbacks a Representation invokes on each registered listener when an event is taken or undone
 * or the active alias table changes.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

public interface RepresentationListener {

  public void eventTaken(RepresentationEvent e);
  public void activeAliasTableChanged(RepresentationEvent e);
  public void eventUndone(RepresentationEvent e);

}
