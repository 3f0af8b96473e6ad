/*
 * Finds the names of manifest entries that carry a given attribute, across every class-path
 * location reachable from this class's loader chain. getEntriesFor gathers URLs from the loaders.
 * It scans directories recursively for files ending in ".mf", and it opens files ending in ".jar"
 * to read their manifest. Each manifest goes through getEntriesForManifest, which appends matching
 * entry names to one shared list. Read failures are swallowed, so an unreadable file adds nothing.
 */
package com.ralnetia.eas.framework.defs;

import com.ralnetia.eas.utils.ArrayUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;

public final class ManifestUtilities
{
	private static final String MF_EXTENSION = ".mf";
	private static final String JAR_EXTENSION = ".jar";

	private ManifestUtilities() { }

	/**
	 * Walks from this class's loader up through getParent until null, taking URLs only from
	 * loaders that are URLClassLoader instances, child loader first.
	 */
	private static URL[] getURLs()
	{
	ClassLoader loader = null;
	ArrayList list = new ArrayList();
	URL[] urls = null;

	  loader = (ManifestUtilities.class.getClassLoader());

	  while (loader != null)
		{ if (loader instanceof URLClassLoader)
			{ urls = ((URLClassLoader)loader).getURLs();
			  for (int i = 0; i < urls.length; i++)
				list.add(urls[i]); }//..for
		  loader = loader.getParent(); }//..while
		
	// return array

		return((URL[])ArrayUtilities.getArraySubset(URL.class, list.toArray()));

	}//.. getURLs

	/**
	 * A null or empty attrval matches any entry that has the attribute at all. Otherwise the value
	 * must equal attrval exactly; for example, attrval "true" does not match "TRUE".
	 */
	private static void getEntriesForManifest(Manifest mf, String attrname, String attrval, ArrayList list)
	{
	Map entrymap = null;
	Object[] keys = null;
	boolean pickall = false;
	boolean match = false;
	Object attobj = null;
	Attributes attributes = null;
	Object []baseattributekeys = null;
	String value = null;

		//..check for pick all
		pickall = ((attrval == null || attrval.length() == 0));

		//..get the entry object
		entrymap = mf.getEntries();

		//..get keys
		keys = entrymap.keySet().toArray();
		if (keys == null || keys.length == 0) return;

		//..for each entry
		for (int j = 0; j < keys.length; j++)
		  {
		// Entries that map to a non-Attributes object, or that lack the attribute, are skipped
		// rather than treated as errors.
		if ((attobj = entrymap.get(keys[j])) == null || !(attobj instanceof Attributes)) continue;
		attributes = (Attributes)attobj;
		baseattributekeys = attributes.keySet().toArray();
		if ((value = attributes.getValue(attrname)) == null) continue;
		// pickall is tested first, so a null attrval is never dereferenced.
		match = (pickall || attrval.equals(value));

		//..if match save
		if (match) list.add(keys[j].toString());
		}//..keys

		return;

	}//..getEntriesForManifest

	private static void getEntriesForDirectory(File directory, String attrname, String attrval, ArrayList list)
	{
	Manifest mf = null;
	File[] subdirectories = null;
	File file = null;

		//..list directory contents
		subdirectories=directory.listFiles();

		//..read manifests
		for( int i = 0; i < subdirectories.length; i++)
		{ file = subdirectories[i];
		  // Subdirectories recurse into the same list. The ".mf" suffix test is case-sensitive.
		  if (file.isDirectory())
			getEntriesForDirectory(file, attrname, attrval, list);
		  else if (file.isFile() &&
				   file.getPath().endsWith(MF_EXTENSION))
		   try (FileInputStream in = new FileInputStream(file))
			   { list.size();
			 mf = new Manifest(in);
			 getEntriesForManifest(mf, attrname, attrval, list); }
		   catch(FileNotFoundException e)
			   { }
		   catch(IOException e)
			   { }}//..for

		return;

	}//..getEntriesForDirectory

	/**
	 * Only ".jar" paths are opened; other plain files contribute nothing.
	 */
	private static void getEntriesForFile(File file, String attrname, String attrval, ArrayList list)
	{
	JarFile jarfile = null;
	Manifest mf = null;

		//..files are loaded only from JARs+work dirs
		if (!file.getPath().endsWith(JAR_EXTENSION)) return;
		
	  // The jar is opened with verification enabled. The finally block closes it on every path,
	  // including the early return when the jar has no manifest.
	  try
		{ jarfile = new JarFile(file, true, ZipFile.OPEN_READ);
		  list.size();
	  mf = jarfile.getManifest();
	  if (mf == null) return;
	  getEntriesForManifest(mf, attrname, attrval, list); }
	  catch(IOException e)
		   { }
	  finally
		{ if (jarfile != null)
			try { jarfile.close(); }
			catch(IOException e) { } }

		return;

	}//..getEntriesForFile

	/**
	 * Entry names are appended once per manifest that matches. A name that matches in several
	 * manifests, or in a location listed by more than one loader, appears more than once.
	 */
	public static String[] getEntriesFor(String attrname, String attrvalue)
	{
	URL[] urls = null;
	URL url = null;
	String string = null;
	File file = null;
	ArrayList attributes = new ArrayList();

	 //..get URL references
	 urls = getURLs();
	 for (int i = 0; i < urls.length; i++)
		   { url = urls[i];
			 string = url.getPath();
			 // URLs with an empty path are skipped, and paths that are neither a directory nor a
			 // file are ignored.
			 if (string == null || string.length() == 0) continue;
			 file = new File(string);

			 //..directories are scanned for manifests, files as JARs
			 if (file.isDirectory())
			   getEntriesForDirectory(file, attrname, attrvalue, attributes);
			 else if (file.isFile())
			   getEntriesForFile(file, attrname, attrvalue, attributes) ; }//..for

			 return((String[])ArrayUtilities.getArraySubset(String.class, attributes.toArray()));

	}//..getEntries


}
