package com.ralnetia.eas.ralnetia.defs.event;

/**
 * GroupAdapter is a default (null) implementation of the {@link GroupListener} interface.
 *
 * @see GroupListener
 *
 */

public abstract class GroupAdapter implements GroupListener {
   /**
    * The class is abstract, so it must be subclassed even though its only method is empty.
    */
   public void groupRenamed(GroupEvent e){}
}
