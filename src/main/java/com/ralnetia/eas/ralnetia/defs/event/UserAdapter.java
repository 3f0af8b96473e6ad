package com.ralnetia.eas.ralnetia.defs.event;

/**
    The Adapter which receives events.  Its methods are no-ops, and
    it is intended to be extended by an object that needs some, but not
    all, of the UserListener interface.

*/
 public abstract class UserAdapter implements UserListener
{
    /**
        Called when an User object is renamed
    */
    public void userRenamed(UserEvent evt) {}
}
