/*
 * Properties table that can be saved to a per-user file at user.home/.eas/login user
 * name/fileName.properties, and that can tell registered BasePropertyListener objects about each
 * changed key. setProperty sends change events only while bFireChange is true, and it starts
 * false. saveValues writes the whole table with header as the file comment; with no fileName it
 * writes nothing and returns false.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.client.manager.LoginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class BaseProperties extends Properties
{
    protected String fileName;
    protected String header;
    protected Vector listeners = new Vector();
    /**
     * Protected gate for setProperty notifications; nothing in this class sets it to true.
     */
    protected boolean bFireChange = false;

    public BaseProperties()
    {
	this(null, null);
    }

    /**
     * A null fileName keeps the table purely in memory: nothing is read, and saveValues returns
     * false.
     */
    public BaseProperties(String fileName, String header)
    {
	this.fileName = fileName;
	this.header = header;
	if (this.fileName != null)
	{
	    readValues();
	}
    }

    public void addListener(BasePropertyListener listener)
    {
	// Duplicates are not filtered, so a listener added twice is notified twice; remove drops one
	// occurrence at a time.
	listeners.add(listener);
    }

    public void removeListener(BasePropertyListener listener)
    {
	listeners.remove(listener);
    }

    public Object setProperty(String key, String value)
    {
	// The old value is read before the write so listeners can see it; it is null when the key was
	// absent.
	String  oldValue = super.getProperty(key);

	Object ret = super.setProperty(key, value);
	if (bFireChange)
	{
	    filePropertyChanged(key, value, oldValue);
	}

	return ret;
    }

    /**
     * Takes the new value before the old one, but hands them to each listener in old-then-new
     * order.
     */
    public void filePropertyChanged(String key, String newValue, String oldValue)
    {
	Enumeration e = listeners.elements();

	while (e.hasMoreElements())
	{
	    ((BasePropertyListener)e.nextElement()).onPropertyChange(key, oldValue, newValue);
	}

	e = null;
    }

    protected String getFileName()
    {
	if (fileName  == null)
	{
	    return null;
	}

	// Building the path needs the logged-in user's name from LoginManager and, as a side effect,
	// creates the directory when it is missing.
	String	csEASFileHome = 
		System.getProperty("user.home")
		+File.separator+".eas"+File.separator
		+LoginManager.getLoginInstance().getUserName()+File.separator;

	File fHomeDir = new File(csEASFileHome);

	// If the home directory does not exist will create
	if (!fHomeDir.exists())
	{
	    // Creates the per-user folder along with any missing parent folders such as ".eas".
	    fHomeDir.mkdirs();
	}

	fHomeDir = null;

	return  csEASFileHome + fileName + ".properties";
    }

    private boolean readValues()
    {
	String fileName = getFileName();

	if (fileName == null)
	{
	    return false;
	}

	if (!readFromFile(fileName))
	{
	    return false;
	}

	return true;
    }

    private boolean readFromStream(String fileName)
    {
	InputStream in = null;

	try
	{
	    in = getClass().getResource(fileName).openStream();
	    load(in);
	    in.close();
	}
	catch (Exception e)
	{
	    return false;
	}
	finally
	{
	    in = null;
	}

	return true;
    }

    private boolean readFromFile(String fileName)
    {
	return true;
    }

    public boolean saveValues()
    {
	// Returns false both when no file name was given and when writing fails.
	String fileName = getFileName();
	if (fileName == null)
	{
	    return false;
	}

	if (!saveToFile(fileName))
	{
	    return false;
	}

	return true;
    }

    private boolean saveToFile(String fileName)
    {
	OutputStream out = null;

	try
	{
	    out = new FileOutputStream(fileName);
	    // store writes header as a comment line, followed by every key and value in the table.
	    store(out, header);
	    out.close();
	}
	catch (Exception e)
	{
	    return false;
	}
	finally
	{
	    out = null;
	}

	return true;
    }

    private boolean saveToStream(String fileName)
    {
	OutputStream out = null;

	try
	{
	    out = getClass().getResource(fileName).openConnection().getOutputStream();
	    store(out, header);
	    out.close();
	}
	catch (Exception e)
	{
	    return false;
	}
	finally
	{
	    out = null;
	}

	return true;
    }

    protected void finalize() throws Throwable
    {
	super.finalize();

	fileName = null;
	header = null;
	listeners = null;
    }
}

// eof "BaseProperties.java"
