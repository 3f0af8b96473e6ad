/*
 * Serves list, save and read requests on a tree of named objects kept in per-type folders, and
 * answers each by putting a reply into request scope under AppManServlet.RESULT. Each handler
 * finds its folder through owner and area; saveFile and readFile also go through objectFile, which
 * accepts a user, type or name only when isPlainName does. Any exception goes to failed, which
 * stores an Error status and makes the handler return false. saveFile needs the deflated upload in
 * session scope under AppManServlet.UPLOAD before it runs.
 */
package com.ralnetia.eas.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.EASObject;
import com.ralnetia.eas.net.xml.EASObjectsXML;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.utils.Compression;
import com.ralnetia.eas.utils.FileUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The administration server's own object store (EssGetFiles, EssSaveFile, EssReadFile): named
 * text objects of a type, kept under $EAS_HOME/eas/storage, per user in users/&lt;user&gt;/&lt;type&gt;
 * or shared by all in shared/&lt;type&gt;.  The console sends the objects deflated (PUT upload) and
 * reads them back as a binary message.
 */
public class EASObjectsCommandListener extends AppManCommandListener
{
    /**
     * Folder names under eas/storage: shared objects live in shared/<type>, a user's objects in
     * users/<lowercased user>/<type>.
     */
    private static final String SHARED_DIR = "shared";
    private static final String USERS_DIR = "users";

    /** The objects of a type (all types when ObjectType is missing), shared or of the user. */
    public boolean getFiles( CommandEvent event )
    {
	ServiceContext context = event.getServiceContext();
	String type = ( String ) event.getRawParameter( "ObjectType" );
	// The flag is set by the parameter being present at all, so any value, even an empty one,
	// selects the shared area.
	boolean shared = event.getRawParameter( "shared" ) != null;
	String user = owner( event, context );

	try
	{
	    ArrayList objects = new ArrayList();
	    SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
	    File area = area( shared, user );
	    // With no area (no EAS_HOME, or an unusable user name) or a folder that can't be listed,
	    // the loop does not run and the reply is an empty list with a success status, not a
	    // failure.
	    File[] typeDirs = ( area == null ) ? null : area.listFiles();
	    for ( int i = 0; typeDirs != null && i < typeDirs.length; i++ )
	    {
		// Plain files lying directly in the area are skipped, and a given ObjectType must match a
		// folder name exactly.
		if ( !typeDirs[ i ].isDirectory() || ( type != null && !type.equals( typeDirs[ i ].getName() ) ) )
		    continue;
		File[] files = typeDirs[ i ].listFiles();
		for ( int j = 0; files != null && j < files.length; j++ )
		{
		    // If one file's attributes can't be read, the exception ends the whole listing through
		    // failed.
		    BasicFileAttributes attrs = Files.readAttributes( files[ j ].toPath(), BasicFileAttributes.class );
		    EASObject eo = new EASObject();
		    eo.setName( files[ j ].getName() );
		    eo.setType( typeDirs[ i ].getName() );
		    eo.setShared( shared );
		    eo.setUser( shared ? "" : user );
		    eo.setCreateDate( formatter.format( new Date( attrs.creationTime().toMillis() ) ) );
		    eo.setModifyDate( formatter.format( new Date( attrs.lastModifiedTime().toMillis() ) ) );
		    objects.add( eo );
		}
	    }
	    ArrayList msgs = new ArrayList();
	    // Status code 0 with "Info" marks success; the error replies use code 1 with "Error".
	    msgs.add( new CommandStatus( "", "Info", 0 ) );
	    storeService.set( context, DefaultScopeType.REQUEST_SCOPE, AppManServlet.RESULT,
		    new EASObjectsXML().exportXml( objects, msgs ) );
	} catch ( Exception e )
	{
	    return failed( context, "EssGetFiles failed: " + e.getMessage() );
	}
	return true;
    }

    /** Stores the uploaded (deflated) text as the object. */
    public boolean saveFile( CommandEvent event )
    {
	ServiceContext context = event.getServiceContext();
	// The upload is taken and removed before any check, so a save that fails still discards it and
	// a retry needs a new upload.
	byte[] upload = ( byte[] ) storeService.get( context, DefaultScopeType.SESSION_SCOPE, AppManServlet.UPLOAD );
	storeService.remove( context, DefaultScopeType.SESSION_SCOPE, AppManServlet.UPLOAD );

	try
	{
	    File file = objectFile( event, context );
	    if ( file == null || upload == null )
		return failed( context, "EssSaveFile failed" );
	    // Creates the type folder, and the area itself, on the first save; the result is not
	    // checked, since the FileOutputStream fails if the folder is still missing.
	    file.getParentFile().mkdirs();
	    // The text is inflated fully in memory, then written with the platform's default charset,
	    // replacing any existing object of that name.
	    String text = new Compression().inflate( upload );
	    FileOutputStream out = new FileOutputStream( file );
	    try
	    {
		out.write( text.getBytes() );
	    } finally
	    {
		out.close();
	    }
	    ArrayList msgs = new ArrayList();
	    msgs.add( new CommandStatus( "", "Info", 0 ) );
	    storeService.set( context, DefaultScopeType.REQUEST_SCOPE, AppManServlet.RESULT,
		    new RalnetiaMessageList().exportXml( msgs ) );
	} catch ( Exception e )
	{
	    return failed( context, "EssSaveFile failed: " + e.getMessage() );
	}
	return true;
    }

    /** The object as a binary message: the status messages and the object's file. */
    public boolean readFile( CommandEvent event )
    {
	ServiceContext context = event.getServiceContext();
	try
	{
	    File file = objectFile( event, context );
	    ArrayList msgs = new ArrayList();
	    File[] files;
	    // Only a regular file counts, so a missing object or a directory goes to the else branch,
	    // which replies with an Error status but still returns true.
	    if ( file != null && file.isFile() )
	    {
		msgs.add( new CommandStatus( "", "Info", 0 ) );
		// The status XML comes first in the reply, followed by the object's file.
		files = new File[] { FileUtilities.messageToXmlFile( new RalnetiaMessageList().exportXml( msgs ).toString() ),
			file };
	    } else
	    {
		msgs.add( new CommandStatus( "EssReadFile failed: no such object", "Error", 1 ) );
		files = new File[] { FileUtilities.messageToXmlFile( new RalnetiaMessageList().exportXml( msgs ).toString() ) };
	    }
	    storeService.set( context, DefaultScopeType.REQUEST_SCOPE, AppManServlet.RESULT,
		    FileUtilities.filesToByteStream( files ) );
	    // the status file was made for this reply only
	    files[ 0 ].delete();
	} catch ( Exception e )
	{
	    return failed( context, "EssReadFile failed: " + e.getMessage() );
	}
	return true;
    }

    /** The user whose objects are meant: the "username" parameter, else the logged-in user. */
    private String owner( CommandEvent event, ServiceContext context )
    {
	String user = ( String ) event.getRawParameter( "username" );
	// An explicit username parameter takes precedence over the logged-in user.
	return ( user != null ) ? user : SessionManager.getUserName( storeService, context );
    }

    /** The folder of the shared objects or of the user's; null when it can't be named. */
    private static File area( boolean shared, String user )
    {
	String easHome = System.getProperty( "EAS_HOME" );
	// The shared area needs only EAS_HOME; a user's area also needs a user name that is one plain
	// file name.
	if ( easHome == null || ( !shared && ( user == null || !isPlainName( user ) ) ) )
	    return null;
	File storage = new File( new File( easHome, "eas" ), "storage" );
	// Lowercasing makes "Admin" and "admin" share one folder.
	return shared ? new File( storage, SHARED_DIR ) : new File( new File( storage, USERS_DIR ), user.toLowerCase() );
    }

    /**
     * The file named by objectname under the ObjectType folder of the chosen area, or null when
     * any part is missing or not a plain name; for example, "a/b" is rejected because
     * File("a/b").getName() is "b".
     */
    private File objectFile( CommandEvent event, ServiceContext context )
    {
	String name = ( String ) event.getRawParameter( "objectname" );
	String type = ( String ) event.getRawParameter( "ObjectType" );
	File area = area( event.getRawParameter( "shared" ) != null, owner( event, context ) );
	if ( area == null || name == null || type == null || !isPlainName( name ) || !isPlainName( type ) )
	    return null;
	return new File( new File( area, type ), name );
    }

    /** A name that stays one file name (no path). */
    private static boolean isPlainName( String name )
    {
	// A name such as "../x" fails because getName gives "x"; "." and ".." pass that test, so they
	// are excluded explicitly.
	return name.length() > 0 && new File( name ).getName().equals( name ) && !name.equals( ".." ) && !name.equals( "." );
    }

    /**
     * Any failure in building the error reply is ignored, so the caller always gets false back.
     */
    private boolean failed( ServiceContext context, String text )
    {
	try
	{
	    ArrayList msgs = new ArrayList();
	    msgs.add( new CommandStatus( text, "Error", 1 ) );
	    storeService.set( context, DefaultScopeType.REQUEST_SCOPE, AppManServlet.RESULT,
		    new RalnetiaMessageList().exportXml( msgs ) );
	} catch ( Exception e )
	{
	}
	return false;
    }
}
