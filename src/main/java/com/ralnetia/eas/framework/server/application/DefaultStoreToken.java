package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ScopeType;
import com.ralnetia.eas.framework.server.defs.StoreToken;

/**
* Token returned when creating a store. The StoreToken is returned to the caller
* to provide access to one store only. The token holds a reference to the store core
* and delegates its operations to it.
*/
public class DefaultStoreToken implements StoreToken
{
    protected Object               key    = null;   // the (client supplied) key used for storage and lookup
    protected DefaultStoreCore     core    = null;  // store with core to support the token
    protected boolean               valid     = false;  // true if the token is valid.
    
    // constructors
    private DefaultStoreToken ()
    {
    }
    
    // construct a token for the key and the core given in the arguments
    protected DefaultStoreToken (Object key , DefaultStoreCore core )
    {
        this.key = key;
        this.core = core;
        this.valid = true;
    }


    // delegate the set to the core
    public boolean set ( ScopeType scopeType , Object key, Object value )
    {
        // The valid flag is read before locking and checked again under the lock, since a call
        // racing with invalidate may pass the first check.
        if ( valid )
            synchronized ( this )
            {
                // Locking the token serializes all operations on one store with destroyStore,
                // which locks the same token.
                if ( !valid )
                    return false;
                return core.set( this , scopeType , key , value );
            }
        
        return false;
    }


    // delegate to the core
    public Object get ( ScopeType scopeType , Object key )
    {
        if ( valid )
            synchronized ( this )
            {
                if ( !valid )
                    return null;
                return core.get( this , scopeType , key );
            }
            
        return null;
    }

    // delegate to the core
    public Object remove ( ScopeType scopeType , Object key )
    {
        if ( valid )
            synchronized ( this )
            {
                if ( !valid )
                    return null;
                return core.remove( this , scopeType , key );
            }
            
        return null;
    }

    // delegate to the core
    public boolean add ( ScopeType scopeType , Object key, Object value )
    {
        if ( valid )
            synchronized ( this )
            {
                if ( !valid )
                    return false;
                return core.add( this , scopeType , key , value );
            }

        return false;
    }

    
    // -------------------------------------------------------------------------------------
    // internal functions
    // -------------------------------------------------------------------------------------
    
    protected void invalidate ()
    {
        // Clearing key and core releases references to the store core after destruction.
        synchronized ( this )
        {
            key = null;
            core = null;
            valid = false;
        }
    }
    
    // true if the token references a valid store.
    protected boolean isValid ()     {       return valid; }

    // returns the key used to identify the store, or null if invalid
    protected Object getKey ()     {       return key;     }

    // returns the store core, or null if invalid
    protected DefaultStoreCore getCore ()     {       return core;     }
}
