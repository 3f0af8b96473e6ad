/*
 * Gives an empty body to every ApplicationListener callback, so a subclass overrides only the
 * application events it cares about. Every method here returns at once, without reading the event
 * or calling consume() on it.
 */
package com.ralnetia.eas.ralnetia.defs.event;

/**
 * ApplicationAdapter is a default (null) implementation of the {@link ApplicationListener}
 * interface.
 *
 * @see ApplicationListener
 *
 */

public class ApplicationAdapter implements ApplicationListener {
    /**
     * An event passed to any of these unmodified methods still reports false from isConsumed()
     * afterwards, because nothing here marks it handled.
     */
    public void applicationRenamed(ApplicationEvent event) {};
    public void applicationDeleted(ApplicationEvent event) {};
    public void applicationRemoved(ApplicationEvent event) {};
    public void applicationUpdated(ApplicationEvent event) {};
    public void applicationStarted(ApplicationEvent event) {};
    public void applicationStopped(ApplicationEvent event) {};
    public void applicationDatabaseAdded(ApplicationEvent event){};
    public void applicationDatabaseRemoved(ApplicationEvent event){};
    public void applicationCalcScriptAdded(ApplicationEvent event) {};
    public void applicationCalcScriptRemoved(ApplicationEvent event) {};
    public void applicationReportScriptAdded(ApplicationEvent event) {};
    public void applicationReportScriptRemoved(ApplicationEvent event){};
    public void applicationRulesObjectRemoved(ApplicationEvent event){};
    public void applicationRulesObjectAdded(ApplicationEvent event){};

    /**
     * Each of the macro, function and variable groups has added, removed and modified callbacks. A
     * subclass can override any one of them alone, since the rest stay empty.
     */
    public void applicationMacroAdded(ApplicationEvent event){};
    public void applicationMacroRemoved(ApplicationEvent event){};
    public void applicationMacroModified(ApplicationEvent event){};

    public void applicationFunctionAdded(ApplicationEvent event){};
    public void applicationFunctionRemoved(ApplicationEvent event){};
    public void applicationFunctionModified(ApplicationEvent event){};
    public void applicationVariableAdded(ApplicationEvent event){};
    public void applicationVariableRemoved(ApplicationEvent event){};
    public void applicationVariableModified(ApplicationEvent event){};

}
