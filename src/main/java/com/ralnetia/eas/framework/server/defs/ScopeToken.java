package com.ralnetia.eas.framework.server.defs;

/**
 * Access to one scope of the store.
 */
public interface ScopeToken
{
    public boolean set( Object name, Object value );

    public Object get( Object name );

    public Object remove( Object name );

    /**
     * The type whose name forms the scope part of a store key.
     */
    public ScopeType getScopeType();
}
