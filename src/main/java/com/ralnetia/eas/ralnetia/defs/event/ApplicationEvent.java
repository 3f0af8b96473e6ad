/*
 * Carries a change on an Application to ApplicationListener callbacks. The application is the
 * event source, an int id taken from the constants below says which change happened, and an
 * optional auxiliary object travels with it. A consumed flag lets a listener mark the event
 * handled; once consume() sets it, no method here clears it.
 */
package com.ralnetia.eas.ralnetia.defs.event;

import com.ralnetia.eas.ralnetia.defs.Application;

/**
 * ApplicationEvent is the event object that is routed to any registered
 * ApplicationListener methods. Note that ApplicationEvent is capable of being
 * consumed.
 * 
 * @see ApplicationListener
 */
public class ApplicationEvent extends RalnetiaEvent {
    /**
     * Each id is a different power of two, from 1 (2^0) up to 8388608 (2^23), so the ids can be
     * joined with bitwise OR into a mask and tested with AND. For example, DATABASE_ADDED |
     * DATABASE_REMOVED gives 192.
     */
    public static final int APPLICATION_CREATED = 1;
    public static final int APPLICATION_RENAMED = 2;
    public static final int APPLICATION_DELETED = 4;
    public static final int APPLICATION_STARTED = 8;
    public static final int APPLICATION_STOPPED = 16;
    public static final int APPLICATION_UPDATED = 32;
    public static final int DATABASE_ADDED = 64;
    public static final int DATABASE_REMOVED = 128;
    public static final int CALCSCRIPT_ADDED = 256;
    public static final int CALCSCRIPT_REMOVED = 512;
    public static final int REPORTSCRIPT_ADDED = 1024;
    public static final int REPORTSCRIPT_REMOVED = 2048;
    public static final int APPLICATION_REMOVED = 4096;
    public static final int RULESOBJECT_ADDED = 8192;
    public static final int RULESOBJECT_REMOVED = 16384;

    public static final int MACRO_ADDED = 32768;
    public static final int MACRO_REMOVED = 65536;
    public static final int MACRO_MODIFIED = 131072;

    public static final int FUNCTION_ADDED = 262144;
    public static final int FUNCTION_REMOVED = 524288;
    public static final int FUNCTION_MODIFIED = 1048576;

    public static final int VARIABLE_ADDED = 2097152;
    public static final int VARIABLE_REMOVED = 4194304;
    public static final int VARIABLE_MODIFIED = 8388608;

    private boolean consumed = false;

    private Object aux = null;

    /**
     * Outside code cannot call the private constructors, so it must supply an Application. The
     * no-argument form goes through RalnetiaEvent's protected constructor, which leaves the source
     * null.
     */
    private ApplicationEvent() {
    }

    private ApplicationEvent(Object src, int id) {
        super(src, id);
    }

    public ApplicationEvent(Application app, int id) {
        super(app, id);
    }

    /**
     * aux is stored as given and handed back unchanged by getAuxilliary. With the two-argument
     * constructor it stays null.
     */
    public ApplicationEvent(Application app, int id, Object aux) {
        super(app, id);
        this.aux = aux;
    }

    /**
     * Returns null instead of throwing when the source is not an Application, which includes the
     * null source left by the no-argument constructor.
     */
    public Application getApplication() {
        Object source = getSource();
        if (source instanceof Application) {
            return (Application) source;
        } else {
            return null;
        }
    }

    public Object getAuxilliary() {
        return this.aux;
    }

    public boolean isConsumed() {
        return consumed;
    }

    /**
     * consume: Indicates to the firing object that this event was either
     * processed or should halt delivery
     */
    public void consume() {
        consumed = true;
    }

}
