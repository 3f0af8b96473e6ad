/*
 * Carries a notification from a Representation to its listeners: either an EditEvent that was
 * taken or undone, tagged EVENT_TAKEN, or a bare id such as ACTIVE_ALIAS_TABLE_CHANGED with no
 * edit event. Undone events also use EVENT_TAKEN, so listeners tell them apart by which callback
 * fires.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.ui.outline.event.EditEvent;

import java.util.EventObject;

public class RepresentationEvent extends EventObject {

  public static final int EVENT_TAKEN = 1;
  public static final int ACTIVE_ALIAS_TABLE_CHANGED = 2;

  protected int id = 0;
  protected EditEvent event = null;

  protected RepresentationEvent() {
    super(null);
  }

  protected RepresentationEvent(Object source) {
    super(source);
  }

  public RepresentationEvent(Representation source, EditEvent event) {
    super(source);
    this.id = EVENT_TAKEN;
    this.event = event;
  }

  public RepresentationEvent(Representation source, int id) {
    super(source);
    this.id = id;
  }

  /**
   * Returns null when the source is not a Representation.
   */
  public Representation getSourceAsRepresentation() {
    Object source = super.getSource();
    if (source!=null && source instanceof Representation) {
      return (Representation)source;
    } else{
      return null;
    }
  }


  public EditEvent getEditEvent() {
    return event;
  }

  public int getId() {
    return id;
  }
}
