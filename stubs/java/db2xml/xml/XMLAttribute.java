/*
 * Stand-in for the DB2XML library (see db2xml.util.DB2XMLException).
 */
package db2xml.xml;

import java.util.ArrayList;

/**
 * The values that an attribute of the generated DTD may take; attribute 0 collects the type
 * names of the columns.
 */
public class XMLAttribute {
	private static XMLAttribute[] attributes;
	private final ArrayList types = new ArrayList();

	public static synchronized void initAttributes() {
		if (attributes == null)
			attributes = new XMLAttribute[] { new XMLAttribute() };
	}

	public static synchronized XMLAttribute getAtt(int index) {
		initAttributes();
		return attributes[index];
	}

	public synchronized void clearTypes() {
		types.clear();
	}

	public synchronized void addType(String type) {
		String name = type.replace(' ', '_');
		if (!types.contains(name))
			types.add(name);
	}

	/**
	 * The collected values as a DTD enumeration, such as (INT|VARCHAR).
	 */
	public synchronized String getRange() {
		return "(" + String.join("|", types) + ")";
	}
}
