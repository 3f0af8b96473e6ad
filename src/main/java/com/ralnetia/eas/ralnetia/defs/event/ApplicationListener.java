/*
 * Declares 23 callbacks, one for each kind of application change, and every one takes an
 * ApplicationEvent. Extending java.util.EventListener marks this as a listener type.
 */
package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
 * ApplicationListener is the definition of an interface to receive notification
 * of events that occur on an Application
 * 
 * @see ApplicationEvent
 */
public interface ApplicationListener extends EventListener {
    /**
     * A class that implements this interface directly must give a body to every method.
     * ApplicationAdapter supplies empty ones, so a subclass needs to override only the callbacks
     * it uses.
     */
    public void applicationRenamed(ApplicationEvent evt);

    public void applicationDeleted(ApplicationEvent evt);

    public void applicationRemoved(ApplicationEvent evt);

    public void applicationStarted(ApplicationEvent evt);

    public void applicationStopped(ApplicationEvent evt);

    public void applicationUpdated(ApplicationEvent evt);

    /**
     * The event's getApplication() returns the source application. getAuxilliary() returns
     * whatever extra object the sender supplied, or null if none was given.
     */
    public void applicationDatabaseAdded(ApplicationEvent evt);

    public void applicationDatabaseRemoved(ApplicationEvent evt);

    public void applicationCalcScriptAdded(ApplicationEvent evt);

    public void applicationCalcScriptRemoved(ApplicationEvent evt);

    public void applicationReportScriptAdded(ApplicationEvent evt);

    public void applicationReportScriptRemoved(ApplicationEvent evt);

    public void applicationRulesObjectAdded(ApplicationEvent evt);

    public void applicationRulesObjectRemoved(ApplicationEvent evt);

    /**
     * A callback may call evt.consume(), and code holding the same event can then see it through
     * isConsumed().
     */
    public void applicationMacroAdded(ApplicationEvent evt);

    public void applicationMacroRemoved(ApplicationEvent evt);

    public void applicationMacroModified(ApplicationEvent evt);

    public void applicationFunctionAdded(ApplicationEvent evt);

    public void applicationFunctionRemoved(ApplicationEvent evt);

    public void applicationFunctionModified(ApplicationEvent evt);

    public void applicationVariableAdded(ApplicationEvent evt);

    public void applicationVariableRemoved(ApplicationEvent evt);

    public void applicationVariableModified(ApplicationEvent evt);
}
