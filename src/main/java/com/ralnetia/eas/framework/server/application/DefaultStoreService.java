package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.AbstractService;
import com.ralnetia.eas.framework.server.defs.ScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceRequest;
import com.ralnetia.eas.framework.server.defs.StoreAdmin;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.StoreToken;

import java.util.Collection;
import java.util.HashMap;

/**
* Concrete implementation of the StoreService.
*
* @see StoreService
*/
public class DefaultStoreService extends AbstractService implements StoreService
{
    protected StoreAdmin storeAdmin;
    protected HashMap scopeMap;

    public DefaultStoreService()
    {
        storeAdmin = new DefaultStoreAdmin ();
        
        // create the static scopes in the service and add the default types in the service map
        scopeMap = new HashMap();
        // Built-in types are registered by name so the string-based requests can resolve scope
        // names to them.
        scopeMap.put( DefaultScopeType.CONFIG_SCOPE.getName() , DefaultScopeType.CONFIG_SCOPE );
        scopeMap.put( DefaultScopeType.BUILDER_SCOPE.getName() , DefaultScopeType.BUILDER_SCOPE );
        scopeMap.put( DefaultScopeType.APP_SCOPE.getName() , DefaultScopeType.APP_SCOPE );
        scopeMap.put( DefaultScopeType.SESSION_SCOPE.getName() , DefaultScopeType.SESSION_SCOPE );
        scopeMap.put( DefaultScopeType.REQUEST_SCOPE.getName() , DefaultScopeType.REQUEST_SCOPE );
        scopeMap.put( DefaultScopeType.USER_SCOPE.getName() , DefaultScopeType.USER_SCOPE );
    }
    
    // get the name of the service
    public String getServiceName ()  { return "store"; }
    
    // concrete implementation returns the administrator reference
    public StoreAdmin getAdmin ()
    {
        return storeAdmin;
    }


    // -------------------------------------------------------------------------------------------------------
    // request transactions
    // -------------------------------------------------------------------------------------------------------

    // These are the public implementations of the store interface. They find the store token for the
    // context and delegate to it; the token calls the core in the appropriately synchronized scope.

    
    // set a store variable in a scope associated with this service based on the given parameters.
    // Returns true if set; false if no store exists for the context or the set fails.
    public boolean set( ServiceContext context , ScopeType type , Object key , Object value )
    {
        // find the store
        StoreToken token = findStoreToken( context );
        
        // fail if no store exists for this context
        if ( token == null )
            return false;
            
        // The token checks its own validity and locks itself, so a destroyed store returns false
        // here.
        return token.set( type , key , value );
    }
    
    
    // get a store variable in the given context according to the key
    public Object get ( ServiceContext context , ScopeType type , Object key )
    {
        // find the store
        StoreToken token = findStoreToken( context );
        
        // fail if no store exists for this context
        if ( token == null )
            return null;
            
        return token.get( type , key );
    }


    // if the object for the key is a Collection, return it as an arrray.
    // if not a Collection, return a zero-length array
    public Object[] getAsArray (ServiceContext context , ScopeType type , Object key )
    {
        // find the store
        StoreToken token = findStoreToken( context );
        
        // fail if no store exists for this context
        if ( token == null )
            return new Object[0];
        
        // get the key and if non-null, get and return its array.
        Object o = token.get( type , key );
        // An empty Collection also takes this branch, giving a fresh zero-length array.
        if ( ( o == null ) || ! ( o instanceof Collection ) || ( ( (Collection) o ).size() == 0 ) )   // bad variable object
        {
             return new Object[0];
        }
        else
        {
             return ( (Collection) o ).toArray();
        }
       
    }
    

    // remove and return the value of a store variable
    public Object remove( ServiceContext context , ScopeType type , Object key )
    {
        // find the store
        StoreToken token = findStoreToken( context );
        
        // fail if no store exists for this context
        if ( token == null )
            return null;
            
        return token.remove( type , key );
    }


    // Adds a value to a list associated with a key.
    // Returns false if no store exists for this context or the add fails.
    public boolean add( ServiceContext context , ScopeType type , Object key , Object value )
    {
        // find the store
        StoreToken token = findStoreToken( context );
        
        // fail if no store exists for this context
        if ( token == null )
            return false;
            
        return token.add( type , key , value );
    }


 

    // -------------------------------------------------------------------------------------------------------
    // support for standard requests
    // -------------------------------------------------------------------------------------------------------

    // the following methods respond to simple, string-based request. They differ from the previous methods
    // in that they take a string on input. The string is processed as required to parse the store and key and
    // potentially for additional strings. The target store is taken from the request and the variables are stored
    // as directly indicated by the store context. The request is NOT modified to indicate where the variable
    // was stored.
    
    
    // set a single(!) string store variable based on the request parameters.

    public Object set (ServiceRequest request , ServiceContext context) throws ServiceException
    {
        Object o = null;
        try
        {
            // The arguments must be a String array with at least two elements; anything else
            // throws and is wrapped below.
            String key = request.getArguments()[0];
            String newValue = request.getArguments()[1];
            
            DefaultStoreKey storeKey = new DefaultStoreKey ( key );

            // Unknown scope names are created here, so a set can add a new scope type to the
            // service map.
            if ( set( context , lookupCreateScope( storeKey.getScope() ) , storeKey.getKey() , newValue ) )
                o = newValue;
        }
        catch ( Exception e )
        {
            throw new ServiceException( e );
        }
        
        return o;
    }


    // set a single(!) store variable based on the request object's key and the given value
    public Object set (ServiceRequest request , ServiceContext context , Object value ) throws ServiceException
    {
        Object o = null;

        try
        {
            String key = request.getArguments()[0];
            DefaultStoreKey storeKey = new DefaultStoreKey ( key );

            if ( set( context , lookupCreateScope( storeKey.getScope() ) , storeKey.getKey() , value ) )
                o = value;
        }
        catch ( Exception e )
        {
            throw new ServiceException( e );
        }

        return o;
    }

    // get and return a single string variable in the given context according to the key
    public Object get (ServiceRequest request , ServiceContext context ) throws ServiceException
    {
        Object o = null;

        try
        {
            String key = request.getArguments()[0];
            DefaultStoreKey storeKey = new DefaultStoreKey ( key );
            
            // Reading uses lookupScope, not lookupCreateScope: an unknown scope name gives a null
            // type, and the core then finds no scope, so null is returned.
            o = get( context , lookupScope( storeKey.getScope() ) , storeKey.getKey() );
        }
        catch ( Exception e )
        {
            throw new ServiceException( e );
        }

        return o;
    }


    // if the object for the key is a Collection, returns it as as array.
    // if not a Collection, returns a zero-length array
    // if an error occurs, should throw and exception because the caller cannot assume success/failure.
    public Object[] getAsArray (ServiceRequest request , ServiceContext context ) throws ServiceException
    {
        Object[] curValue = null;
        
        try
        {
            String key = request.getArguments()[0];
            DefaultStoreKey storeKey = new DefaultStoreKey ( key );
        
            curValue = getAsArray( context , lookupScope( storeKey.getScope() ) , storeKey.getKey() );
        }
        catch ( Exception e )
        {
            throw new ServiceException( e );
        }

        return curValue;
    }
    

    // remove and return the value of a single store variable
    // returns null if the item is not found; errors are thrown as a ServiceException.
    public Object remove (ServiceRequest request , ServiceContext context ) throws ServiceException
    {
        Object o = null;

        try
        {
            // The toString call adds nothing to a String but throws on a null first argument,
            // which is wrapped as a ServiceException.
            String key = request.getArguments()[0].toString();
            DefaultStoreKey storeKey = new DefaultStoreKey ( key );

            o = remove( context , lookupScope( storeKey.getScope() ) , storeKey.getKey() );
        }
        catch ( Exception e )
        {
            throw new ServiceException( e );
        }

        return o;
    }



    // Adds a single string value to the list associated with the key in the given context.
    // Returns the added value, or null if it could not be added.
    public Object add (ServiceRequest request , ServiceContext context ) throws ServiceException
    {
        Object o = null;

        
        try
        {
            String key = request.getArguments()[0];
            String newValue = request.getArguments()[1];
            DefaultStoreKey storeKey = new DefaultStoreKey ( key );

            // Like the string set, add may create the scope type, but the store still needs a
            // linked scope of that type or the add returns false.
            if ( add( context , lookupCreateScope( storeKey.getScope() ) , storeKey.getKey() , newValue ) )
                o = newValue;
        }
        catch ( Exception e )
        {
            throw new ServiceException( e );
        }

        return o;
    }

    
    // -------------------------------------------------------------------------------------
    // support functions
    // -------------------------------------------------------------------------------------

    public StoreToken findStoreToken (ServiceContext context )
    {
        // The store token is stored in the context under the StoreToken interface's class name.
        return (StoreToken) context.get( StoreToken.class.getName() );
    }
    
    
        // looks up a static scope. Returns ScopeType from the service if found; null otherwise
    protected ScopeType lookupScope (String scopeName )
    {
        // Returns null for any name not registered, including the empty scope of an undelimited
        // key.
        synchronized ( scopeMap )
        {
            return (ScopeType) scopeMap.get( scopeName );
        }
    }
    
    
    // looks up or creates a scope.
    // looks for the scope in the map. If not found, one is added.
    // note that the consumer does not distinguish between pre-existing and default
    protected ScopeType lookupCreateScope (String scopeName )
    {
        ScopeType st;
        
        synchronized ( scopeMap )
        {
            // lookup the scope; if found, return it
            if ( (st  = lookupScope( scopeName ) ) != null)
                return st;

            // add the scope to the service map and return it
            st = new DefaultScopeType( scopeName );
            scopeMap.put( scopeName , st );
        }

        return st;
    }
}
