package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.server.defs.event.WorkEvent;

/**
 * A Work Listener processes work events by understanding what it means for
 * work to be performed (or when to initiate calling out for work).  The
 * Work Listener both knows how to handle work, and where it fits into the
 * workflow.
 *
 * @see com.ralnetia.eas.framework.server.defs.event.WorkEvent
 * @see com.ralnetia.eas.framework.server.defs.WorkFactory
 * @see com.ralnetia.eas.framework.server.defs.WorkListenerManager
 *
 */

public interface WorkListener extends ApplicationPart {

    /**
     * Handles a work event
     *
     * @throws     ApplicationException any exceptional condition caused by the part
     */
    public void handleEvent(WorkEvent event) throws ApplicationException;

    /**
     * @return      An order position indicating when work should be fired
     */
    public int getWorkflowPosition() throws ApplicationException;
}
