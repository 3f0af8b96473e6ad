package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ScopeToken;
import com.ralnetia.eas.framework.server.defs.ScopeType;
import com.ralnetia.eas.framework.server.defs.StoreAdmin;
import com.ralnetia.eas.framework.server.defs.StoreToken;

/**
* Concrete implementation of the StoreAdmin service.
*
* @see StoreAdmin
*/
public class DefaultStoreAdmin implements StoreAdmin
{
    protected DefaultStoreCore     storeCore    = new DefaultStoreCore();
    protected DefaultScopeCore     scopeCore    = new DefaultScopeCore();
    

    /* ******************************************************************************************************************
        Store functions
    ****************************************************************************************************************** */
    
    /**
    * Creates a new store associated with the given key.
    * @param key (non-null) the key to identify the store and to pass to LookupStore to obtain the Store reference.
    * @return the newly creatd StoreToken for accessing the store or null if unable to create it. If successful, subsequent calls to
    * lookupStore with the same key will return this same StoreToken.
    */
    public StoreToken createStore (Object key)
    {
        // The token is built before the core is asked so the core can key on it; a rejected token
        // is invalidated so it cannot reach the core later.
        DefaultStoreToken token = new DefaultStoreToken( key , storeCore );

        // create the store token and add it; fail if the key is already add or invalid
        if ( !storeCore.addStore( token ) )
        {
            // Invalidation drops the key and core references, so the returned null is the only
            // handle and the discarded token rejects every call.
            token.invalidate();
            return null;
        }
        
        return token;
    }


    /**
    * Destroys the given store and any scopes it is associated with. If the caller has objects
    * which must reference the store, they should invoke this method from within a synchronzed(StoreToken)
    * block. This ensures the store is not destroyed while other threads are working with it.
    * @param token the token representing the Store to destroy.
    * @return true if successful; false otherwise.
    */
    public boolean destroyStore (StoreToken token)
    {
        // A null check is implied by instanceof; only tokens of this implementation can be
        // removed, any other StoreToken returns false.
        if ( ( token != null ) && ( token instanceof DefaultStoreToken )  )
        {
            DefaultStoreToken dToken = (DefaultStoreToken) token;

            // remove the store from the service and invalidate the token
            synchronized ( dToken )
            {
                storeCore.removeStore( dToken );
                dToken.invalidate();
            }
            
            // Returns true even if the core no longer held the key, for example when the same
            // token is destroyed twice.
            return true;
        }
        
        return false;
    }


    /**
    * Returns the store assoicated with the given key.
    * @param key (non-null) the key of the store to look up.
    * @return the StoreToken reference or null if no store exists for the given key.
    * If successful, subsequent calls to
    * lookupStore with the same key will return the same StoreToken.
    */
    public StoreToken lookupStore (Object key)
    {
        return storeCore.lookupStore( key );
    }


    /* ******************************************************************************************************************
        Scope functions
    ****************************************************************************************************************** */

    /**
    * Creates an instance of the given scope type in core, keyed by the type's name, and returns an associated token.
    * @param type the subinterface of ScopeType to create a new instance of.
    * @return the newly creatd ScopeToken for accessing the scope or null if unable to create it. If successful, subsequent calls to
    * lookupScope with the same key will return this same Scope.
    */
    public ScopeToken createScope (ScopeType type)
    {
        // Keys the scope by its type name, so two calls with types of the same name collide and
        // the second returns null.
        return createScope( type , type.getName() );
    }


    /**
    * Creates a new instance of the given type in core and returns an associated token.
    * If not success, returns a null.
    * @param type the subinterface of ScopeType to create a new instance of.
    * @param key (non-null) the key to identify the scope.
    * @return the newly creatd ScopeToken for accessing the scope or null if unable to create it. If successful, subsequent calls to
    * lookupScope with the same key will return this same Scope.
    */
    public ScopeToken createScope (ScopeType type, Object key)
    {
        // Same order as createStore: build, try to register, invalidate on failure.
        DefaultScopeToken token = new DefaultScopeToken( type, key, scopeCore );

        // create the scope token and add it; fail if the key is already add or invalid
        if ( !scopeCore.addScope( token ) )
        {
            token.invalidate();
            return null;
        }
        
        return token;
    }
    

    /**
    * Destroys the given scope. If the caller has objects
    * which must reference the scope, they should invoke this method from within a synchronzed(ScopeToken)
    * block. This ensures the scope is not destroyed while other threads are working with it.
    * @param token the token representing the Scope to destroy.
    * @return true if successful; false otherwise.
    */
    public boolean destroyScope (ScopeToken token)
    {
        // A null token is not an instance, so null returns false without a separate check.
        if ( token instanceof DefaultScopeToken   )
        {
            DefaultScopeToken dToken =  (DefaultScopeToken) token;

            // remove the scope from the service and invalidate the token
            synchronized ( dToken )
            {
                scopeCore.removeScope( dToken );
                dToken.invalidate();
                // The true result does not depend on whether the core had the scope registered.
                return true;
            }
        }
        
        return false;
    }
    

    /**
    * Returns the scope assoicated with the given key.
    * @param key (non-null) the key of the scope to look up.
    * @return the ScopeToken reference or null if no scope exists for the given key.
    * If successful, subsequent calls to
    * lookupScope with the same key will return the same Scope.
    */
    public ScopeToken lookupScope (Object key)
    {
        return scopeCore.lookupScope( key );
    }


    /* ******************************************************************************************************************
        Links between scopes and stores
    ****************************************************************************************************************** */

    /**
    * Creates a link between the given store and scope.
    * This determines which scopes a store is associated with when the set, get, remove
    * methods are invoked with a scope of store. Returns true if successful, false otherwise.
    * @param storeToken the token representing the store.
    * @param scopeToken the token representing the scope
    * @return true if successful; false otherwise.
    */
    public boolean addScopeLink (StoreToken storeToken, ScopeToken scopeToken)
    {
        // Links are held by the store core per scope type, so one store holds at most one scope of
        // each type.
        return storeCore.addScopeLink( storeToken , scopeToken );
    }

    /**
    * Removes the link between the given store and scope.
    * This removes the previously created link so that the scope is no longer available
    * from that store.
    * @param storeToken the token representing the store.
    * @param scopeToken the token representing the scope
    * @return true if successful; false otherwise.
    */
    public boolean removeScopeLink (StoreToken storeToken, ScopeToken scopeToken)
    {
        return storeCore.removeScopeLink( storeToken , scopeToken );
    }

}
