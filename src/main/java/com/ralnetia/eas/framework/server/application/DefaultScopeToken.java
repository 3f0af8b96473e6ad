/*
 * A handle to one scope that forwards set, get and remove to a shared DefaultScopeCore, passing
 * itself so the core can tell which scope is addressed. Each call tests the valid flag once
 * without a lock and again under the token's own monitor. A call that races with invalidate
 * therefore either reaches the core or returns false or null.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ScopeToken;
import com.ralnetia.eas.framework.server.defs.ScopeType;

/**
 * A scope token represents a location within the StoreManager where objects can be stored.
 */
public class DefaultScopeToken implements ScopeToken
{
    private DefaultScopeToken() { }

    /**
     * Only this constructor marks a token valid, and it is protected, so tokens come from this
     * package or a subclass.
     */
    protected DefaultScopeToken( ScopeType scopeType, Object key, DefaultScopeCore scopeCore )
    {
	this.scopeType = scopeType;
	this.key = key;
	this.scopeCore = scopeCore;
	valid = true;
    }
	
    public boolean set( Object name, Object value )
    {
	boolean result;

	if ( valid )
	{
	    // The recheck under the lock is needed because invalidate may run between the outer test
	    // and the lock; without it the core would already be null.
	    synchronized ( this )
	    {
		result = valid ? scopeCore.set( this, name, value  ) : false;
	    }
	} else
	    result = false;

	return result;
    }

    public Object get( Object name )
    {
	// A null result does not tell a stored null, a missing name and an invalidated token apart.
	Object o = null; // b/c its okay to store null.

	if ( valid )
	{
	    synchronized ( this )
	    {
		o = valid ? scopeCore.get( this, name ) : null;
	    }
	}

	return o;
    }
    
    public Object remove( Object name )
    {
	Object o = null;
	
	if ( valid )
	{
	    synchronized ( this )
	    {
		o = valid ? scopeCore.remove( this, name ) : null;
	    }
	}
	
	return o;
    }

    /**
     * Clears everything under the same monitor the accessors use, so no accessor sees a
     * half-cleared token; afterwards every call returns false or null.
     */
    protected void invalidate()
    {
	synchronized ( this )
	{
	    scopeType = null;
	    key = null;
	    scopeCore = null;
	    valid = false;
	}
    }

    protected boolean isValid() { return valid; }
    public ScopeType getScopeType() { return scopeType; }
    protected Object getKey() { return key; }
    protected DefaultScopeCore getCore() { return scopeCore; }
    
    /////////////////////////////////////////////////////////////////////////
    // instance data
    /////////////////////////////////////////////////////////////////////////
    
    protected ScopeType		scopeType = null;
    protected Object		key = null;
    protected DefaultScopeCore	scopeCore = null;
    private boolean		valid = false;
    
}
