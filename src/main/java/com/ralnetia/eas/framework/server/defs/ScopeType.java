package com.ralnetia.eas.framework.server.defs;

/**
 * The kind of a scope (config, builder, app, session, request, user); its name is the scope part
 * of a store key <code>scope?key</code>.
 */
public interface ScopeType
{
    /**
     * The scope part of a store key, such as config in config?key.
     */
    public String getName();
}
