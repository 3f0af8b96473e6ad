package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
 * GroupListener is the definition of an interface to receive notification of
 * events that occur on the scope of a Group
 *
 *
 * @see GroupEvent
 *
 */
public interface GroupListener extends EventListener {

    /**
     * The only group callback; it matches GROUP_RENAMED.
     */
    public void groupRenamed(GroupEvent evt);

}
