package com.ralnetia.eas.ralnetia.api.core;

/**
 * This is an Ralnetia API object
 */
public class ContextHandle extends Handle {

    /**
     *  All RalnetiaJ classes should have a public no-arg constructor.
     *  All attributes should have setters and getters.  Setters
     *  should have a return type of void.
     */

    public ContextHandle() {
    }

    public ContextHandle(int iId) {
	// The id is passed to Handle unchanged.
	super(iId);
    }

}
