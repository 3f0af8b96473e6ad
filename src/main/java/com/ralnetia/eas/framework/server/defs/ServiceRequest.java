package com.ralnetia.eas.framework.server.defs;

/**
 * A request to a service, written as <code>service:resource;arg0;arg1...</code>, for example
 * <code>store:set;config?key;value</code>.  The service name ends at the first ':', the resource
 * at the first ';', and the arguments are the ';'-separated rest (they may hold ':', as in
 * <code>script:execute;properties:bundle</code>).  Without a ':' the whole text up to the first
 * ';' is the resource and there is no service.
 */
public class ServiceRequest
{
    private String service = null;
    private String resource = null;
    private String[] arguments = new String[ 0 ];

    public ServiceRequest( String uri )
    {
	// A null uri leaves service and resource null and the argument array empty.
	if ( uri == null )
	    return;

	int semi = uri.indexOf( ';' );
	String head = ( semi < 0 ) ? uri : uri.substring( 0, semi );
	int colon = head.indexOf( ':' );

	if ( colon >= 0 )
	{
	    service = head.substring( 0, colon );
	    resource = head.substring( colon + 1 );
	} else
	    resource = head;

	// The -1 limit keeps empty trailing arguments, so "store:set;config?key;" gives the two
	// arguments config?key and "".
	if ( semi >= 0 )
	    arguments = uri.substring( semi + 1 ).split( ";", -1 );
    }

    public String getService() { return service; }

    public String getResource() { return resource; }

    public String[] getArguments() { return arguments; }
}
