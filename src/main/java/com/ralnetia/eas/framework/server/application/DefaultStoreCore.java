package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ScopeToken;
import com.ralnetia.eas.framework.server.defs.ScopeType;
import com.ralnetia.eas.framework.server.defs.StoreToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
* Concrete implementation of the store.
*
* @see StoreAdmin
*/
public class DefaultStoreCore
{
    // map of all stores by key. The store token stores a reference to the key. The token is returned to
    // the session and to the request.
    protected HashMap  allStoresByStoreKey;

    // direct reference to the set of scopes associated with this store
    protected HashMap  allScopeMapsBysStoreKey;
    
   
    /* ******************************************************************************************************************
        Construction 
    ****************************************************************************************************************** */
    
    public DefaultStoreCore ()
    {
        allStoresByStoreKey = new HashMap();
        allScopeMapsBysStoreKey = new HashMap();
    }


    /* ******************************************************************************************************************
        StoreToken support 
    ****************************************************************************************************************** */

    // -------------------------------------------------------------------------------------
    // set, get, remove
    // -------------------------------------------------------------------------------------
    
    /**
    * Sets fields on an object which are associated with the storeToken.
    * @param storeToken a reference to the store.
    * @param scopeType the type of scope for which the field will be set.
    * @param key the key identifying the field.
    * @param value the Object containing data to be associated with the key.
    * @return true if set successfully; false otherwise.
    */
    protected boolean set (StoreToken storeToken, ScopeType scopeType, Object key, Object value)
    {
        // Returns false rather than throwing when the store has no scope linked for this type.
        ScopeToken sToken = lookupScope( storeToken, scopeType );
        if ( sToken == null )
            return false;
        
        return sToken.set( key, value );
    }

    /**
    * Returns the value associated with the given key.
    * @param storeToken a reference to the store.
    * @param scopeType the type of scope in which the field should be find.
    * @param key the key identifying the field.
    * @return returns the Object this key points to of null if not found.
    */
    protected Object get (StoreToken storeToken, ScopeType scopeType, Object key)
    {
        ScopeToken sToken = lookupScope( storeToken, scopeType );
        if ( sToken == null )
            return null;
        
        return sToken.get( key );
    }
    
    /**
    * Removes the value associated with the given key.
    * @param storeToken a reference to the store.
    * @param scopeType the type of scope in which the field should be find.
    * @param key the key identifying the field.
    * @return returns the Object point to by the key or null if no object was associated with the key.
    */
    protected Object remove (StoreToken storeToken, ScopeType scopeType, Object key)
    {
        ScopeToken sToken  = lookupScope( storeToken, scopeType );
        if ( sToken == null )
            return null;
        
        return sToken.remove( key );
    }
    
    /**
    * Adds the Object to a list associated with the key. If the key dos not exist, one is created.
    * If the existing value is a Collection, its elements are copied into the new list;
    * any other existing value is replaced.
    * @param storeToken a reference to the store.
    * @param scopeType the type of scope in which the list is kept.
    * @param key the key identifying the field.
    * @param value the value to be added to the list of objects for this key.
    * @return true if added successfully
    */
    protected synchronized boolean add (StoreToken storeToken, ScopeType scopeType, Object key, Object value)
    {
        ScopeToken sToken  = lookupScope( storeToken, scopeType );
        if ( sToken == null )
            return false;

        // get a list or start a new one
        ArrayList list;
        // The stored list is never mutated in place; a fresh copy is built and set, so readers
        // holding the old list do not see the addition.
        Object arr = sToken.get( key );
        if ( arr == null )
        {
            // An initial capacity of 5 is only a sizing hint.
            list = new ArrayList(5);
        }
        else
        {
            // copy the existing value if it is a Collection; otherwise start empty.
            list = new ArrayList( ( arr instanceof Collection ) ? (Collection) arr : new ArrayList(5) );
        }

        // add the value to the list and store it.
        list.add( value );

        // The whole list is written back because the copy replaced the original value.
        return sToken.set( key , list );
    }
    

    // -------------------------------------------------------------------------------------
    // opening, closing scopes (useful for contexts)
    // -------------------------------------------------------------------------------------

    /**
    * Adds a store to the store service. If successful,
    * subsequent calls to lookupStore will return this StoreToken.
    * @param token the token of the store to add; its key identifies the store.
    * @return true if added; false if a store with the same key already exists.
    */
    protected synchronized boolean addStore (DefaultStoreToken token)
    {
        // if the token exists in the set, add will fail.
        if ( lookupStore( token.getKey() ) != null )
            return false;

        // add the store token to the map
        allStoresByStoreKey.put( token.getKey() , token );
    
        // and create a map for scope types in this store
        addScopeMap( token );
            
        return true;
    }
    
    
    /**
    * Removes the token for this store and removes all scope types and their objects from the store.
    * Releases the pointer to the map so the garbage collector will recover resources if no persistance reference is held.
    * The caller should manage this access according to their requirements.
    * @param token the token of the store to remove.
    * @return true if successful; false otherwise.
    */
    protected synchronized boolean removeStore (DefaultStoreToken token)
    {
        // The scope map is removed only when the store entry existed, keeping the two maps in
        // step.
        boolean rc;

        // remove store from collection
        rc = allStoresByStoreKey.remove( token.getKey() ) != null;
            
        // if successful, remove store's registered scope types and objects
        if ( rc )
            removeScopeMap( token );

        return rc;
    }
        
         
    /** Returns the StoreToken associated with this key, if any. Returns null if not found. */
    protected synchronized StoreToken lookupStore (Object key )
    {
        // Returns null for an unknown key, including a null key never registered.
        return (StoreToken) allStoresByStoreKey.get( key );
    }


    // -------------------------------------------------------------------------------------
    // operations on scopes
    // -------------------------------------------------------------------------------------
    
    /**
    * Creates a link between a scope and a store.
    * @param storeToken a reference to the store
    * @param scopeToken a reference to the scope
    * @return true if assigned successfully
    */
    protected synchronized boolean addScopeLink (StoreToken storeToken, ScopeToken scopeToken )
    {
        // Fails for a store that is not registered or not of this implementation.
        HashMap map;

        // get the map of scopes to this store
        map = lookupScopeMap( storeToken );
        if ( map == null )
            return false;

        // add the scope to the store by adding a reference to the scopeMap
        Object v = map.put( scopeToken.getScopeType() , scopeToken );
        
        if ( v != null )
        {
            // a map entry already existed; undo the add and return error
            map.put( scopeToken.getScopeType(), v );
            return false;
        }

        return true;
    }


    /**
    * Removes a link between a scope and a store.
    * @param storeToken a reference to the store
    * @param scopeToken a reference to the scope
    * @return true if removed successfully
    */
    protected synchronized boolean removeScopeLink (StoreToken storeToken, ScopeToken scopeToken )
    {
        HashMap map;

        // get the map of scopes to this store
        map = lookupScopeMap( storeToken );
        if ( map == null )
            return false;

        // remove the scope from the store map
        return map.remove( scopeToken.getScopeType() ) != null;
    }



    /* ******************************************************************************************************************
        Scope token support operations
    ****************************************************************************************************************** */
    
    // -------------------------------------------------------------------------------------
    // add, lookup
    // -------------------------------------------------------------------------------------
    
    /** 
    * Returns a ScopeToken reference. If successful, subsequent calls to
    * lookupScope will return this Scope. If the type has not been added to the store, returns null.
    * @param storeToken a reference to the store to return the scope from.
    * @param scopeType the scope type to look up.
    */
    protected synchronized ScopeToken lookupScope (StoreToken storeToken , ScopeType scopeType  )
    {
        // Null when the store is unknown or removed, which makes set, get, remove and add fail
        // softly.
        HashMap sMap = lookupScopeMap( storeToken );
        if ( sMap == null )
            return null;
        
        return (ScopeToken) sMap.get( scopeType );
    }

    
    // -------------------------------------------------------------------------------------
    // support functions
    // -------------------------------------------------------------------------------------
    

    // create the map to hold scope types and objects stored in the store being added.
    // the store is created first so THIS ADD CALL IS NOT SYNCHRONIZED
    private void addScopeMap (DefaultStoreToken token)
    {
        // Called only from addStore, which holds the core lock; calling it elsewhere would touch
        // the HashMap unlocked.
        allScopeMapsBysStoreKey.put( token.getKey() , new HashMap(5)  );
    }
    
    
    // remove scope types and their objects associated with this store.
    // this releases the reference to the map to allow garbage collection to releases memory.
    // THIS REMOVE CALL IS NOT SYNCHRONIZED
    private boolean removeScopeMap (DefaultStoreToken token)
    {
    
        // Called only from removeStore under the core lock.
        HashMap m = (HashMap) allScopeMapsBysStoreKey.remove( token.getKey() );
        if ( m == null )
            return false;

        // clear any subordinate entries
        m.clear();
            
        return true;
    }
        
    // look up the HashMap recording the scope types and objects registered to the given store
    // THIS LOOKUP CALL IS NOT SYNCHRONIZED
    private HashMap lookupScopeMap (StoreToken storeToken )
    {
        // Called only from synchronized methods; the unlocked HashMap must not be read from
        // outside them.
        if ( ( storeToken != null )  && ( storeToken instanceof DefaultStoreToken  ) )
            return (HashMap) allScopeMapsBysStoreKey.get( ( (DefaultStoreToken ) storeToken ).getKey() );
        
        return null;
    }
    

}
