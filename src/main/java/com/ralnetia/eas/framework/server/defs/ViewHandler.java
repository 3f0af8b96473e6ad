package com.ralnetia.eas.framework.server.defs;

/**
 * Chooses the view to use for a particular service context from an unknown source
 *
 */

public interface ViewHandler extends ApplicationPart {

    /**
     * Chooses the name of the view to associate with the event represented by the context
     */
    public String chooseView(ServiceContext context) throws ApplicationException;
}
