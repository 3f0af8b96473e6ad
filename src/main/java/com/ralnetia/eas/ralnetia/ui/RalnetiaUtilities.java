/*
 * Builds bracketed, colon-separated labels such as "[server:app:db:object]" and titles that
 * identify servers, applications, databases, groups, users and named objects, and loads this
 * package's resource bundles for the default locale. The label methods walk up the ownership chain
 * from database to application to server. Each one handles a missing link in its own way: it drops
 * the segment, returns an empty string, or falls back to the bare object name. The title methods
 * put a prefix or a localized string, then a space, in front of those labels. Every member is
 * static and nothing is stored between calls.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Group;
import com.ralnetia.eas.ralnetia.defs.NamedObject;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class RalnetiaUtilities
{	
    public final static short APPLICATION_TITLE_PIECES = 3;
    /**
     * Number of pieces constructDatabaseTitle(String[]) needs for its full form: a prefix, then
     * the server, application and database names.
     */
    public final static short DATABASE_TITLE_PIECES = 4;

    private final static String EMPTY_STRING = "";
    private final static String LEFT_BRACKET  = "[";
    private final static String RIGHT_BRACKET = "]";
    private final static String SEPARATOR     = ":";
    /**
     * Resource key for the text shown in the database slot when an object belongs to an
     * application rather than to one database.
     */
    private final static String ALLDB_KEY     = "AllDatabases";

    private RalnetiaUtilities ()
    {
        super ();
    }

    /**
     * Returns "[server:app]", or "[app]" when the application has no server, and an empty string
     * for a null application; e.g. server "s1" with application "demo" gives "[s1:demo]".
     */
    public static String constructApplicationLabel
    (
        Application application
    )
    {
        // Application object can't be null and the server that
        // it belongs to must also not null.
	    if (application != null)
	    {
	        Server server = application.getServer ();
	        if (server != null)
	        {
	            // eg. [server:demo]
	            return new StringBuffer ()
	                .append (LEFT_BRACKET)
	                .append (server.getName ())
	                .append (SEPARATOR)
	                .append (application.getName ())
	                .append (RIGHT_BRACKET)
	                .toString ();
	        }
	        else
	        {
	            // No server: label with the application name only.
	            return new StringBuffer ()
	                .append (LEFT_BRACKET)
	                .append (application.getName ())
	                .append (RIGHT_BRACKET)
	                .toString ();
	        }
	    }
	    else
	    {
	        return EMPTY_STRING;
	    }
    }

    /**
     * Unlike the application label, this needs the whole chain: if the database, its application
     * or that application's server is null, the result is an empty string rather than a partial
     * label.
     */
    public static String constructDatabaseLabel
    (
        Database database
    )
    {
        // Database object can't be null and so should the application that
        // it belongs to and the server that the application belongs to.
        if (database != null)
        {
            Application application = database.getApplication ();
            if (application != null)
            {
                Server server = application.getServer ();
		        if (server != null)
		        {
		            // eg. [server:demo:basic]
		            return new StringBuffer ()
		                .append (LEFT_BRACKET)
		                .append (server.getName ())
		                .append (SEPARATOR)
                        .append (application.getName ())
		                .append (SEPARATOR)
		                .append (database.getName ())
		                .append (RIGHT_BRACKET)
		                .toString ();
		        }
    		    else
    		    {
    		        return EMPTY_STRING;
    		    }
            }
    		else
    		{
    		    return EMPTY_STRING;
    		}
        }
	    else
	    {
	        return EMPTY_STRING;
	    }        
    }
    
    public static String constructDatabaseTitle
    (
        String []titlePieces
    )
    {
        // Guards the titlePieces[0] read in the default branch, so a null or empty array yields an
        // empty string instead of an exception.
        if (titlePieces == null || titlePieces.length == 0)
        {
            return EMPTY_STRING;
        }
        
        switch (titlePieces.length)
        {
            // Exactly four pieces, e.g. {"Edit", "s1", "demo", "basic"}, give "Edit:
            // [s1:demo:basic]".
            case DATABASE_TITLE_PIECES         : 
                return new StringBuffer ()
                    .append (titlePieces [0])
                    .append (":")
                    .append (" ")
                    .append (LEFT_BRACKET)
                    .append (titlePieces [1])
                    .append (SEPARATOR)
                    .append (titlePieces [2])
                    .append (SEPARATOR)
                    .append (titlePieces [3])
                    .append (RIGHT_BRACKET)
                    .toString ();
                    
            // Any other length, such as three pieces, returns only the first piece and drops the
            // rest.
            default :
                return titlePieces [0];
        }
    }
    
    /**
     * A null prefix gives an empty string. If the database chain is incomplete, the label part is
     * empty and the result is the prefix followed by ": " with nothing after it.
     */
    public static String constructDatabaseTitle
    (
        String              prefix, 
        Database            database
    )
    {
        if (prefix == null)
        {
            return EMPTY_STRING;
        }
        
        return new StringBuffer ()
            .append (prefix)
            .append (":")
            .append (" ")
            .append (constructDatabaseLabel (database))
            .toString ();
    }

    /**
     * Looks up the localized text for key through ResourceUtilities.getStringSafely, then appends
     * a space and the database-scoped object label.
     */
    public static String constructObjectTitle
    (
        ResourceBundle      resource, 
        String              key, 
        Database            database, 
        String              objectName
    )
    {
        return new StringBuffer ()
            .append (ResourceUtilities.getStringSafely (resource,key)) 
            .append (" ") 
            .append (constructObjectLabel (database, objectName))
            .toString ();
    }

    public static String constructObjectTitle
    (
        ResourceBundle      resource, 
        String              key, 
        Application         application, 
        String              objectName
    )
    {
        return new StringBuffer ()
            .append (ResourceUtilities.getStringSafely (resource,key)) 
            .append (" ") 
            .append (constructObjectLabel (application, objectName))
            .toString ();
    }

    /**
     * Chooses the label form from the runtime type of object through the dispatching
     * constructObjectLabel overload.
     */
    public static String constructObjectTitle
    (
        ResourceBundle      resource, 
        String              key, 
        Object              object, 
        String              objectName
    )
    {
        return new StringBuffer ()
            .append (ResourceUtilities.getStringSafely (resource,key)) 
            .append (" ") 
            .append (constructObjectLabel (object, objectName))
            .toString ();
    }
   
    /**
     * A null objectName yields an empty string. If any link of the database, application and
     * server chain is missing, the bare object name is returned instead of a bracketed label.
     */
    public static String constructObjectLabel
    (
        Database            database, 
        String              objectName
    )
    {
        if (objectName == null)
        {
            return EMPTY_STRING;
        }
     
        // Database object can't be null and so should the application that
        // it belongs to and the server that the application belongs to.
        if (database != null)
        {
            Application application = database.getApplication ();
            if (application != null)
            {
                Server server = application.getServer ();
		        if (server != null)
		        {
		            // eg. [server:demo:basic:object]
		            return new StringBuffer ()
		                .append (LEFT_BRACKET)
		                .append (server.getName ())
		                .append (SEPARATOR)
                        .append (application.getName ())
		                .append (SEPARATOR)
		                .append (database.getName ())
		                .append (SEPARATOR)
		                .append (objectName)
		                .append (RIGHT_BRACKET)
		                .toString ();
		        }
    		    else
    		    {
    		        return objectName;
    		    }
            }
    		else
    		{
    		    return objectName;
    		}
        }
	    else
	    {
	        return objectName;
	    }        
    }

    /**
     * Same fallbacks as the database variant, but the database slot holds the localized text for
     * ALLDB_KEY from ResourceManager's bundle. That is a different lookup from the getResources
     * bundle used by the NamedObject variant.
     */
    public static String constructObjectLabel
    (
        Application         application, 
        String              objectName
    )
    {
        if (objectName == null)
        {
            return EMPTY_STRING;
        }
     
        // Application object can't be null and the server that
        // it belongs to can't be null as well.
        if (application != null)
        {
            Server server = application.getServer ();
    	    if (server != null)
    	    {
    	        // eg. [server:demo:AllDatabases:object]
    	        return new StringBuffer ()
    	            .append (LEFT_BRACKET)
    	            .append (server.getName ())
    	            .append (SEPARATOR)
                    .append (application.getName ())
    	            .append (SEPARATOR)
    	            .append (ResourceManager.getResourceBundle ().getString (ALLDB_KEY))
    	            .append (SEPARATOR)
    	            .append (objectName)
    	            .append (RIGHT_BRACKET)
    	            .toString ();
    	    }
    		else
    		{
    		    return objectName;
    		}
    	}
    	else
	    {
	        return objectName;
	    }
    }

    public static String constructObjectLabel
    (
        Object              object,
        String              objectName
    )
    {
        // Database is tested before Application. Any other type, including null, returns
        // objectName unchanged, which may itself be null.
        if (object instanceof Database)
        {
            return constructObjectLabel ((Database)object, objectName);
        }

        else if (object instanceof Application)
        {
            return constructObjectLabel ((Application)object, objectName);
        }
        else
        {
            return objectName;
        }
    }

    /**
     * The group must be non-null. The result is "[server:group]", or "[group]" when the group has
     * no server.
     */
    public static String constructObjectLabel
    (
        Group               group
    )
    {
    	// If the group has no parent server, exclude the server name
    	// from the label.
		Server server = group.getServer ();
		if (server != null)
		{
	        // eg. [server:group]
	        return new StringBuffer ()
	            .append (LEFT_BRACKET)
                .append (server.getName ())
	            .append (SEPARATOR)
                .append (group.getName ())
	            .append (RIGHT_BRACKET)
	            .toString ();
	    }
		else
		{
	        return new StringBuffer ()
	            .append (LEFT_BRACKET)
	            .append (group.getName ())
	            .append (RIGHT_BRACKET)
	            .toString ();
	    }
    }    

    /**
     * The user must be non-null. The result is "[server:user]", or "[user]" when the user has no
     * server.
     */
    public static String constructObjectLabel
    (
        User                user
    )
    {
    	// If the user has no parent server, exclude the server name
    	// from the label.
		Server server = user.getServer ();
		if (server != null)
		{
	        // eg. [server:user]
	        return new StringBuffer ()
	            .append (LEFT_BRACKET)
                .append (server.getName ())
	            .append (SEPARATOR)
                .append (user.getName ())
	            .append (RIGHT_BRACKET)
	            .toString ();
	    }
		else
		{
	        return new StringBuffer ()
	            .append (LEFT_BRACKET)
	            .append (user.getName ())
	            .append (RIGHT_BRACKET)
	            .toString ();
	    }
    }    

    /**
     * Builds the label one segment at a time. A missing server or application segment is simply
     * left out, while a missing database is replaced by the localized all-databases text. For
     * example, object "f1" owned by application "demo" on server "s1" gives
     * "[s1:demo:<all-databases text>:f1]".
     */
    public static String constructObjectLabel
    (
        NamedObject namedObject
    )
    {
        if (namedObject == null)
        {
            return EMPTY_STRING;
        }
     
        Application application = namedObject.getOwnerAsApplication ();
        Database database = namedObject.getOwnerAsDatabase ();
        Server server = namedObject.getOwnerServer ();

        // When the object is owned by a database, the application is taken from that database, so
        // the application segment matches the database segment.
        if (database != null)
        {
            application = database.getApplication ();
        }
        
        // Plain concatenation: each present segment adds its name plus ":", and the object name
        // plus "]" closes the label.
        String label = LEFT_BRACKET;
        
        if (server != null)
        {
            label += (server.getName () + ":");
        }

        if (application != null)
        {
            label += (application.getName () + ":");
        }

        if (database != null)
        {
	        label += (database.getName () + ":");
        }
        else
        {
            // getStringSafely is used here, so a missing key is handled by that helper rather than
            // by this method.
            label += 
                 (ResourceUtilities.getStringSafely
                     (getResources (),
                      ALLDB_KEY) + ":");
        }

        label += (namedObject.getName () + RIGHT_BRACKET);

        return label;
    }

    /**
     * The bundle base name is this class's package plus ".resources.RalnetiaPackage", resolved for
     * Locale.getDefault(); the NamedObject label reads its all-databases text from here.
     */
    public static ResourceBundle getResources ()
    {
        return ResourceUtilities.getBundle
            (RalnetiaUtilities.class.getPackage ().getName ()
               + ".resources.RalnetiaPackage", 
             Locale.getDefault ());
    }

    /**
     * Loads the ".resources.ContextHelpReferences" bundle of this package for the default locale,
     * which is the same bundle the no-argument overload returns.
     */
    public static ResourceBundle getContextHelpResources (Object obj)
    {
        return ResourceUtilities.getBundle
            (RalnetiaUtilities.class.getPackage ().getName ()
               + ".resources.ContextHelpReferences", 
             Locale.getDefault ());
    }
    
    public static ResourceBundle getContextHelpResources ()
    {
        return ResourceUtilities.getBundle
            (RalnetiaUtilities.class.getPackage ().getName ()
               + ".resources.ContextHelpReferences", 
             Locale.getDefault ());
    }
    
    /**
     * Message bundle for confirmations and notices; FilterRequestHelper.requestShowDeleteDialog
     * reads its delete-confirmation title and message keys from it.
     */
    public static ResourceBundle getMessagesResources ()
    {
        return ResourceUtilities.getBundle
            (RalnetiaUtilities.class.getPackage ().getName ()
               + ".resources.RalnetiaMessages", 
             Locale.getDefault ());
    }

}
