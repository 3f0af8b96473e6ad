package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.server.defs.event.WorkEvent;

/**
 * A Work Factory creates contextualized work events representing an instance
 * of communication to be made to a "source" context.
 *
 *
 */

public interface WorkFactory extends ApplicationPart {

    /**
    *
    * @param      source  The object serving as the source of the event
    * @param      domain  The namespace on which to place the eventual context
    * @throws     ApplicationException any exceptional condition caused by the part
    */
   public WorkEvent newWork(Object source, ServiceContext domain) throws ApplicationException;

}
