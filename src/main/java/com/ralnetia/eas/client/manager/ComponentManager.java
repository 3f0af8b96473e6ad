/*
 * Keeps the process-wide list of installed plugin components and the class loaders that reach
 * their archives. The list is filled on first read from EAS_HOME/eas/Components.xml, or from the
 * console Components.properties set when the file yields nothing. Callers can then add, remove or
 * replace entries, and saveInstalledComponents writes the list back as XML. getClassForComponent
 * resolves a class through a URLClassLoader cached per archive path. List access is synchronized
 * on the list itself.
 */
package com.ralnetia.eas.client.manager;

import com.ralnetia.eas.client.plugins.Information;
import com.ralnetia.eas.client.plugins.PluginList;
import com.ralnetia.eas.client.plugins.PluginsDialog;
import com.ralnetia.eas.utils.PropertyManager;

import java.awt.Frame;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class ComponentManager
{
	/**
	 * An empty list counts as not yet loaded, so every read while it is empty calls loadComponents
	 * again.
	 */
	private static List components = new ArrayList();
	private static Hashtable loaders = new Hashtable();
	
	private ComponentManager() { }

	/**
	 * Returns null when the EAS_HOME system property is unset, and both loading and saving then
	 * skip the XML file.
	 */
	private static File getComponentListFile()
	{
		String easHome = System.getProperty("EAS_HOME");

		if (easHome != null)
		{
			String sep = System.getProperty("file.separator");
			return new File("" + easHome + sep + "eas" + sep + "Components.xml");
		}

		return null;
	}

	private static void loadComponents()
	{
		try
		{
			File file = getComponentListFile();

			if (file != null && file.exists())
			{
				long filelen = file.length();
				// The buffer is sized to the file length in bytes; decoding to chars may fill
				// fewer slots, so only the first total chars are kept.
				char buffer[] = new char[(int) filelen];
				
				InputStreamReader reader = new FileReader(file);

				try
				{
					int total = 0, n;
					while (total < buffer.length && (n = reader.read(buffer, total, buffer.length - total)) > 0)
						total += n;
					String xml = new String(buffer, 0, total);
					PluginList pluginList = new PluginList();
					pluginList.importAsXml(xml);

					Information [] info = pluginList.getPlugins();

					// A Plugin element without a packageName leaves a null slot, which is skipped.
					for (int x = 0; x < info.length; x++)
						if (info[x] != null)
							components.add(info[x]);
				}
				finally
				{
					reader.close();
				}
			}
		}
		
		catch (Exception ex)
		{
			// ignored; falls back to Components.properties below
		}

		// This fallback also runs when the XML file existed but listed no usable plugins. Each
		// property value becomes a package name with an empty archive name, so its classes come
		// from the system class loader.
		if (components.size() == 0)
		{
			Properties props = PropertyManager.getPropertySet("console", "Components.properties", false);

			if (props != null)
			{
				Enumeration enumObject = props.propertyNames();

				while (enumObject.hasMoreElements())
				{
					Object keyObject = enumObject.nextElement();

					if (keyObject instanceof String)
					{
						components.add(new Information("", props.getProperty((String)keyObject)));
					}
				}
				
				return;
			}
		}
	}
	
	public static String[] getInstalledComponentList()
	{
		synchronized(components)
		{
			if (components.size() == 0)
			{
				loadComponents();
			}
			
			String [] ret = new String[components.size()];

			for (int x = 0; x < components.size(); x++)
			{
				Information info = (Information)components.get(x);
				ret[x]=info.getPackageName();
			}

			return ret;
		}
	}

	public static Information[] getInstalledComponents()
	{
		synchronized(components)
		{
			if (components.size() == 0)
			{
				loadComponents();
			}
			
			Information [] ret = new Information[components.size()];

			for (int x = 0; x < components.size(); x++)
			{
				ret[x]=(Information)components.get(x);
			}

			return ret;
		}
	}

	public static void addComponent(Information componentInfo)
	{
		synchronized (components)
		{
			components.add(new Information(componentInfo));
		}
	}

	public static void removeComponent(Information componentInfo)
	{
		synchronized (components)
		{
			// Walks backwards, so removing an entry does not shift the entries still to be
			// checked. Every entry whose archive and package names both match, ignoring case, is
			// removed.
			for (int x = components.size() - 1; x >= 0; x--)
			{
				Information info = (Information) components.get(x);
				if (info != null && info.getArchiveName().equalsIgnoreCase(componentInfo.getArchiveName()) &&
										info.getPackageName().equalsIgnoreCase(componentInfo.getPackageName()))
				{
					components.remove(x);
				}
			}
		}
	}

	public static void saveInstalledComponents()
	{
		// Goes through getInstalledComponents, so an empty list is reloaded from disk before it is
		// written.
		Information [] inf = getInstalledComponents();

		try
		{
			File file = getComponentListFile();

			if (file != null)
			{
				String xml = (new PluginList(inf)).exportAsXML();
				FileWriter fw = new FileWriter(file);

				try
				{
					fw.write(xml);
				}
				finally
				{
					fw.close();
				}
			}
		}
		catch(Exception e)
		{
		}
	}
			
	public static void showConfigureDialog(Frame parent)
	{
		PluginsDialog.showDialog(parent);
	}
	
	public static ClassLoader getLoaderForComponent(String path)
	{
		ClassLoader cl = null;
		
		// For example, the path /opt/x.jar gives the URL file:/opt/x.jar. A malformed path falls
		// back to the system loader, and that result is not cached.
		if (path == null || path.length() == 0)
		{
			cl = ClassLoader.getSystemClassLoader();
		}
		else
		{
			Object o = loaders.get(path);
			if (o != null && o instanceof URLClassLoader)
			{
				cl = (URLClassLoader)o;
			}
			else
			{
				try
				{
					URL url = new URL("file:" + path);
					URLClassLoader ufl = new URLClassLoader(new URL[]{url});
					loaders.put(path, ufl);
					cl = ufl;
				}
				catch(MalformedURLException e)
				{
					cl = ClassLoader.getSystemClassLoader();
				}
			}
		}
		
		return cl;
	}
	
	public static void setComponentsTo(Information []plugins)
	{
		synchronized(components)
		{
			components.clear();
			for(int i = 0; i < plugins.length; i++)
			{
				components.add(plugins[i]);
			}
		}
	}
	
	public static Class getClassForComponent(Information component, String className) throws ClassNotFoundException
	{
		// For example, package pkg.sub and class Main give pkg.sub.Main, which is loaded and
		// initialized through the component's archive loader.
		String classPath = component.getPackageName() + "." + className;
		ClassLoader cl = getLoaderForComponent(component.getArchiveName());
		Class c = Class.forName(classPath, true, cl);
		return c;
	}
	
	/**
	 * Here the first argument is an archive path rather than a package, so className must already
	 * be fully qualified.
	 */
	public static Class getClassForComponent(String component, String className) throws ClassNotFoundException
	{
		ClassLoader cl = getLoaderForComponent(component);
		Class c = Class.forName(className, true, cl);
		return c;
	}
}
