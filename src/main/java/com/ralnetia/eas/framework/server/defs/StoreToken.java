package com.ralnetia.eas.framework.server.defs;

/**
 * Access to one store, that is to the scopes linked to it, one of each type.
 */
public interface StoreToken
{
    /**
     * The scope type selects which linked scope of this store receives the value.
     */
    public boolean set( ScopeType scopeType, Object key, Object value );

    public Object get( ScopeType scopeType, Object key );

    public Object remove( ScopeType scopeType, Object key );

    /**
     * Appends the value to the list kept under the key.
     */
    public boolean add( ScopeType scopeType, Object key, Object value );
}
