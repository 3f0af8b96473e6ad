package com.ralnetia.eas.framework.server.defs;

/**
 * Manages an application with respect to registering dispatchers and distributing
 * server events.
 *
 */

public interface Application extends ApplicationPart {

    /**
     * Generates a work event that matches the current event and context and distributes
     * it to interested work listeners.
     *
     * @param context The context describing a change in the system
     * @throws ApplicationException
     */
    public void generateWorkEvent(ServiceContext context) throws ApplicationException;
}
