package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
  Listener interface that supports changes to an Ralnetia User.

  @see UserEvent
  <dl><b>See Also:</b><dd>
    <a href="NamedObjectListener.html">NamedObjectListener</a>
    <a href="UserEvent.html">UserEvent</a>
**/
public interface UserListener
    extends EventListener
{
    /**
        Called when an User object is renamed
    */
    public void userRenamed(UserEvent evt);


}
