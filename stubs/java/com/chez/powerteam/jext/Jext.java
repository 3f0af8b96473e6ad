package com.chez.powerteam.jext;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Jext editor's property store (the Jext editor is not served by any registry).
 * Only the member this project calls: getProperty, which reads the editor settings (styles,
 * colorizing modes, indent) from the jext.properties resource next to this class.
 */
public class Jext
{
	private static Properties props;

	public static synchronized String getProperty(String name)
	{
		if (props == null)
		{
			props = new Properties();
			try (InputStream in = Jext.class.getResourceAsStream("jext.properties"))
			{
				if (in != null)
					props.load(in);
			}
			catch (Exception e)
			{
			}
		}
		return props.getProperty(name);
	}
}
