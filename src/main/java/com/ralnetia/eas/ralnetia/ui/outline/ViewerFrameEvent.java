package com.ralnetia.eas.ralnetia.ui.outline;

/**
 * The ViewerFrameEvent is an internal event which indicates an outline viewer state change has occurred.
 */
public class ViewerFrameEvent extends OutlineFrameEvent 
{
private ViewerFrameEvent() {
  super();
}

private ViewerFrameEvent( Object newSource ) {
  super( newSource );
}

public ViewerFrameEvent( ViewerFrame source, int id ) {
  super( source, id );
}

/**
 * Returns null unless the event source is a ViewerFrame, so callers must check the result.
 */
public ViewerFrame getSourceAsViewerFrame() {
  Object test = super.getSource();
  if( test != null && test instanceof ViewerFrame )
    return (ViewerFrame)test;
  return null;
}
}
