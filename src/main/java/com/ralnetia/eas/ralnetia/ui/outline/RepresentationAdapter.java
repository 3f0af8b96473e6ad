/*
 * Listener with empty callbacks, so subclasses override only the notifications they need.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

public class RepresentationAdapter implements RepresentationListener {
  public RepresentationAdapter() {
  }

  public void eventTaken(RepresentationEvent e){}

  public void activeAliasTableChanged(RepresentationEvent e) {}

  public void eventUndone(RepresentationEvent e) {}
}
