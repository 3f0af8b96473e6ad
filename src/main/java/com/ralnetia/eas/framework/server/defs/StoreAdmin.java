/*
 * Declares the management side of the store. Stores and scopes are created, looked up by key and
 * destroyed, and addScopeLink and removeScopeLink attach a scope to a store or detach it from one,
 * so that a store token reaches that scope.
 */
package com.ralnetia.eas.framework.server.defs;

/**
 * Creates, finds and destroys stores and scopes, and links scopes to stores.
 */
public interface StoreAdmin
{
    public StoreToken createStore( Object key );

    public boolean destroyStore( StoreToken token );

    public StoreToken lookupStore( Object key );

    public ScopeToken createScope( ScopeType type );

    public ScopeToken createScope( ScopeType type, Object key );

    public boolean destroyScope( ScopeToken token );

    public ScopeToken lookupScope( Object key );

    public boolean addScopeLink( StoreToken storeToken, ScopeToken scopeToken );

    public boolean removeScopeLink( StoreToken storeToken, ScopeToken scopeToken );
}
