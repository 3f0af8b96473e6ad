package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ScopeType;

/**
 * A scope type known by its name; two types of the same name are equal, so a type made from a
 * store key's scope name finds the scopes of the built-in type.
 */
public class DefaultScopeType implements ScopeType
{
    public static final DefaultScopeType CONFIG_SCOPE = new DefaultScopeType( "config" );
    public static final DefaultScopeType BUILDER_SCOPE = new DefaultScopeType( "builder" );
    public static final DefaultScopeType APP_SCOPE = new DefaultScopeType( "app" );
    public static final DefaultScopeType SESSION_SCOPE = new DefaultScopeType( "session" );
    public static final DefaultScopeType REQUEST_SCOPE = new DefaultScopeType( "request" );
    public static final DefaultScopeType USER_SCOPE = new DefaultScopeType( "user" );

    private String name;

    /**
     * A null name makes equals and hashCode throw NullPointerException.
     */
    public DefaultScopeType( String name )
    {
	this.name = name;
    }

    public String getName() { return name; }

    public boolean equals( Object o )
    {
	return ( o instanceof ScopeType ) && name.equals( ( ( ScopeType ) o ).getName() );
    }

    /**
     * The hash uses the name alone, matching equals, so equal types land in the same bucket.
     */
    public int hashCode() { return name.hashCode(); }

    public String toString() { return name; }
}
