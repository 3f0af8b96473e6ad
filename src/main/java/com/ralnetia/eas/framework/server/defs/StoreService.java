/*
 * Declares the store service, bound under the name "store". Values are set, read, removed or
 * appended by scope type and key for the store bound in the given service context. The request
 * forms of get and set take a parsed ServiceRequest instead of a type and a key, and they are the
 * only methods here that can throw ServiceException.
 */
package com.ralnetia.eas.framework.server.defs;

/**
 * The "store" service: values kept by scope for the store bound in the service context.
 */
public interface StoreService extends FrameworkService
{
    public final static String SERVICE_NAME = "store";

    public StoreAdmin getAdmin();

    public boolean set( ServiceContext context, ScopeType type, Object key, Object value );

    public Object get( ServiceContext context, ScopeType type, Object key );

    public Object[] getAsArray( ServiceContext context, ScopeType type, Object key );

    public Object remove( ServiceContext context, ScopeType type, Object key );

    public boolean add( ServiceContext context, ScopeType type, Object key, Object value );

    public Object get( ServiceRequest request, ServiceContext context ) throws ServiceException;

    public Object set( ServiceRequest request, ServiceContext context, Object value ) throws ServiceException;
}
