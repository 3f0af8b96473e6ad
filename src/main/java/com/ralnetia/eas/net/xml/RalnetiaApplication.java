/*
 * Maps one application's name and ApplicationProperties to a RalnetiaApplication element with an
 * optional application.properties child, and maps it back. Export writes status, description, an
 * options group of six booleans, a dbAccess group, lock time, attachment size and a connectionInfo
 * group, in that order; import reads the same element names. The import helpers write into the
 * properties field, so importAppProperties must create it before importAppOptions and
 * importDBAccessLevel run. Each step wraps its failure in a new Exception with a step-specific
 * message.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.ApplicationProperties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/*************************************************************************************

XML export and import of a single RalnetiaApplication element (attribute "name")
and its optional application.properties.

*/
public class RalnetiaApplication
{
    /**
     * Set by both exportData and importData and read through getName.
     */
    private String			appName = null;
    /**
     * Null until exportData or importAppProperties sets it. An import whose element has no
     * application.properties leaves it unchanged.
     */
    private ApplicationProperties	properties = null;

    public RalnetiaApplication()
    {
    }

    public	String			getName() { return appName; }
    public	ApplicationProperties	getProperties() { return properties; }
	
    public void setName(String name) {
        appName = name;
    }
	
    public Element exportData(Element parentNode, ApplicationInfo	appInfo) throws Exception
    {
        Element appNode = null;

        // Read before the try, so a null appInfo raises a NullPointerException that is not
        // wrapped.
        appName = appInfo.getName();

        try
        {
             appNode = parentNode.getOwnerDocument().createElement("RalnetiaApplication");
            appNode.setAttribute("name", appName);
            parentNode.appendChild(appNode);

            this.properties = appInfo.getProperties();
            // Without properties the element carries only its name attribute. importData accepts
            // that form by returning early.
            if (this.properties != null) 
            {
                Element appPropertyListNode = parentNode.getOwnerDocument().createElement("application.properties");
                appNode.appendChild(appPropertyListNode);
				
                exportAppProperties (appPropertyListNode, properties); // export properties
            }
        }
        catch(Exception x)
        {
            Exception newExc = new Exception("Export of RalnetiaApplication failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }

        return appNode;				
    }
    
    /**
     * Numbers become text by string concatenation. For example, a lock time of 30 is written as
     * "30", and importAppProperties parses it back with Long.parseLong; the attachment size is
     * parsed with Integer.parseInt. Returns the node it was given.
     */
    public Element	exportAppProperties (Element propertyListNode, ApplicationProperties apProp) throws Exception
    {
        try 
        {
            // Status is written as a ShortWBounds with bounds 0 and 10000; connections and
            // storageType below use the same bounds.
            XmlUtil.exportShortWBounds (propertyListNode, "status", 
                    new ShortWBounds (apProp.getStatus(), (short) 0, (short) 10000, true));
            XmlUtil.exportCDataSection (propertyListNode, "description", 
                    new TextItem(apProp.getDescription(), true));
            exportAppOptions (propertyListNode, apProp);
            exportDBAccessLevel (propertyListNode, apProp);
            XmlUtil.exportTextItem (propertyListNode, "dataBlockLockTime", 
                    new TextItem("" + apProp.getLockTimeOut(), true));
            XmlUtil.exportTextItem (propertyListNode, "attachmentFileSize", 
                    new TextItem("" + apProp.getAttachmentFileSize(), true));

            // Groups elapsed time, connection count and storage type. importAppProperties treats
            // this group as optional.
            Element connectionInfoNode = propertyListNode.getOwnerDocument().createElement("connectionInfo");
            propertyListNode.appendChild(connectionInfoNode);

            XmlUtil.exportTimeRecord (connectionInfoNode, "elapsedTime", apProp.getElapsedTime());
            XmlUtil.exportShortWBounds (connectionInfoNode, "connections", 
                    new ShortWBounds (apProp.getNumConnects(), (short) 0, (short) 10000, true));
            XmlUtil.exportShortWBounds (connectionInfoNode, "storageType", 
                    new ShortWBounds (apProp.getStorageType(), (short) 0, (short) 10000, true));
        }
        catch(Exception x)
        {
            Exception newExc = new Exception("Export of application properties failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }

        return propertyListNode;
    }

    /**
     * The options element is filled before it is attached, so a failure in any exportBoolean adds
     * no partial options element. Returns the parent node, not the options node.
     */
    public Element	exportAppOptions (Element propertyListNode, ApplicationProperties apProp) throws Exception
    {
        Element appOptionsNode = null;

        try
        {
            appOptionsNode= propertyListNode.getOwnerDocument().createElement("options");
            XmlUtil.exportBoolean (appOptionsNode, "loadable", apProp.getLoadable(), true);
            XmlUtil.exportBoolean (appOptionsNode, "autoLoad", apProp.getAutoLoad(), true);
            XmlUtil.exportBoolean (appOptionsNode, "allowCommands", apProp.getAllowCommands(), true);
            XmlUtil.exportBoolean (appOptionsNode, "allowUpdates", apProp.getAllowToUpdate(), true);
            XmlUtil.exportBoolean (appOptionsNode, "allowConnects", apProp.getAllowToConnect(), true);
            XmlUtil.exportBoolean (appOptionsNode, "securityEnabled", apProp.getSecurity(), true);
            propertyListNode.appendChild(appOptionsNode);
        }
        catch(Exception x)
        {
            Exception newExc = new Exception("Export of application properties: AppOptions failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }

        return propertyListNode;
    }

    public Element	exportDBAccessLevel (Element propertyListNode, ApplicationProperties apProp) throws Exception
    {
        try
        {
            Element dbAccessNode = propertyListNode.getOwnerDocument().createElement("dbAccess");
            propertyListNode.appendChild(dbAccessNode);
            // The access level is turned into text by concatenation, and import passes that text
            // to setAccessLevel without parsing it.
            XmlUtil.exportTextItem (dbAccessNode, "accessLevel", new 
            TextItem("" + apProp.getAccessLevel(), true));
        }
        catch(Exception x)
        {
            Exception newExc = new Exception("Export of application properties: dbaccess failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }

        return propertyListNode;
    }

    public void importData(Element appNode) throws Exception
    {
        Element		propertyListNode = null;

        try
        {
            // The name is set first, so it is kept even when the element has no
            // application.properties child.
            setName(XmlUtil.getNullAttribute(appNode, "name"));

            // Only the first application.properties descendant is used.
            NodeList nl = appNode.getElementsByTagName("application.properties");
            if (nl.getLength() == 0)
                return;
            else
                propertyListNode = (Element) nl.item(0);

            importAppProperties (propertyListNode);
        }
        catch(Exception x)
        {
            Exception newExc = new Exception("Import of RalnetiaApplication failed.  " + x);
            newExc.fillInStackTrace();
            throw newExc;
        }
    }

    public Element	importAppProperties (Element propertyListNode) throws Exception
    {
        // A new object replaces any earlier properties, so values missing from the XML come from a
        // fresh ApplicationProperties, not from an earlier import.
        properties = new ApplicationProperties();

        Element		appOptionsNode = null;

        try
        {
            // Application Properties

            properties.setStatus((XmlUtil.importShortWBounds(propertyListNode, "status")).getValue());
            properties.setDescription ((XmlUtil.importCDataSection(propertyListNode, "description")).getValue());
            // Both helpers write into the object created above, so they must run after it exists.
            importAppOptions (propertyListNode);
            importDBAccessLevel (propertyListNode);
            // Unlike the optional groups, these two values are parsed at once. Text that is not a
            // number raises NumberFormatException, which the catch wraps.
            properties.setLockTimeOut (Long.parseLong((XmlUtil.importTextItem(propertyListNode, "dataBlockLockTime")).getValue()));
            properties.setAttachmentFileSize(Integer.parseInt((XmlUtil.importTextItem(propertyListNode, 
                                            "attachmentFileSize")).getValue()));

            NodeList nl = propertyListNode.getElementsByTagName("connectionInfo");
            // Without connectionInfo the method returns null instead of the node; the values read
            // so far stay set.
            if (nl.getLength() == 0)
                return null;
            else
                appOptionsNode = (Element) nl.item(0);

            // The variable named appOptionsNode holds the connectionInfo element here.
            properties.setElapsedTime (XmlUtil.importTimeRecord(appOptionsNode, "elapsedTime"));
            properties.setNumConnects((XmlUtil.importShortWBounds(appOptionsNode, "connections")).getValue());
            properties.setStorageType((XmlUtil.importShortWBounds(appOptionsNode, "storageType")).getValue());
        }
        catch(Exception x)
        {
            Exception newExc = new Exception("Export of login info failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }

        return propertyListNode;
    }

    /**
     * Depends on properties already being created by importAppProperties. If no options element
     * exists, the six flags keep the values of the fresh object.
     */
    public void importAppOptions (Element propertyListNode) throws Exception
    {
        Element appOptionsNode;

        try
        {
            NodeList nl = propertyListNode.getElementsByTagName ("options");
            if (nl.getLength() == 0)
                return;
            else
                appOptionsNode = (Element) nl.item(0);

            properties.setLoadable(XmlUtil.importBoolean(appOptionsNode, "loadable"));
            properties.setAutoLoad(XmlUtil.importBoolean(appOptionsNode, "autoLoad"));
            properties.setAllowCommands(XmlUtil.importBoolean(appOptionsNode, "allowCommands"));
            properties.setAllowToUpdate(XmlUtil.importBoolean(appOptionsNode, "allowUpdates"));
            properties.setAllowToConnect(XmlUtil.importBoolean(appOptionsNode, "allowConnects"));
            properties.setSecurity(XmlUtil.importBoolean(appOptionsNode, "securityEnabled"));
        }
        catch(Exception x)
        {
            Exception newExc = new Exception("Import of application properties: AppOptions failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }

        return;
    }

    /**
     * Like importAppOptions, this needs properties to exist. A missing dbAccess element leaves the
     * access level untouched.
     */
    public void importDBAccessLevel (Element propertyListNode) throws Exception
    {
        try
        {
            NodeList nl = propertyListNode.getElementsByTagName("dbAccess");
            Element dbAccessNode;

            if (nl.getLength() == 0)
                return;
            else
                dbAccessNode = (Element) nl.item(0);

            properties.setAccessLevel((XmlUtil.importTextItem(dbAccessNode, "accessLevel")).getValue());
        }
        catch(Exception x)
        {
            Exception newExc = new Exception ("Import of application properties: dbaccess failed.  " + x);

            newExc.fillInStackTrace();
            throw newExc;
        }

        return;
    }

}
