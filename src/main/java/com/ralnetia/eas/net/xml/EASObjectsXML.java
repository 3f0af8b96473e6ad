/*
 * Turns a list of EASObject values into XML and back. exportXml stores the object and message
 * lists and hands the DTD names to generateXmlDocument, and importXml passes the text to
 * extractData. On export an EASObjects element gets one EASObject child per entry, with each field
 * written as an attribute, and messages follow it. On import every EASObject element in the
 * document becomes a new EASObject, and then the messages are read. The two lists are instance
 * state: export calls overwrite them and import replaces them.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EASObjectsXML extends RalnetiaXmlObject 
{
final static String EASOBJECTS  = "EASObjects";
final static String EASOBJECT   = "EASObject";
final static String NAME  		= "name";
final static String TYPE  		= "type";
final static String SHARED  	= "shared";
final static String USER  		= "user";
final static String CREATEDATE  = "createdate";
/**
 * Both export and import use this attribute name, modifieddate, so the two directions stay in step
 * even though it differs from the setter's wording.
 */
final static String MODIFYDATE  = "modifieddate";

List msgList = null;
List objectList = null;

public EASObjectsXML() { this(null,null); }
public EASObjectsXML(List objList, List msgList)
{
	setMsgList(msgList);
	setObjectList(objList);
}

public List getMsgList() { return msgList; }
public List getObjectList() { return objectList; }
public void setMsgList(List msgList) { this.msgList = msgList; }
public void setObjectList(List objectList) { this.objectList = objectList; }

public List getDTDList() 
{
	List xmlList = new ArrayList(); 
	xmlList.add("EASObjects.dtd");
	xmlList.add("RalnetiaMessage.dtd");
    return xmlList;
}

public ByteArrayOutputStream exportXml(List objList) 
throws Exception
{
	return exportXml(objList,null);
}

public ByteArrayOutputStream exportXml(List objList, List msgList) 
throws Exception
{
	objectList = objList;
	this.msgList = msgList;
    return generateXmlDocument(getDTDList());
}

public void importXml(String xml) 
throws Exception 
{
	extractData(xml);
}

public void exportData(Element parent) 
throws Exception 
{
	// A null object list writes no EASObjects element at all, only any messages. An empty list
	// still writes an empty EASObjects element.
	if(objectList == null) 
	{
		if(msgList != null) XmlUtil.exportMessages(parent, msgList);
		return;
	}
	
	Iterator it = objectList.iterator();
	Element objListElement = parent.getOwnerDocument().createElement(EASOBJECTS);
	parent.appendChild(objListElement);
	while(it.hasNext())
	{
		appendEASObject(objListElement, (EASObject)it.next());
	}
	if(msgList != null) XmlUtil.exportMessages(parent, msgList);
}

void appendEASObject(Element parent, EASObject eo)
{
	Element lethalWeapon = null;
	lethalWeapon = createElement(parent, EASOBJECT);
	lethalWeapon.setAttribute(NAME,eo.getName());
	lethalWeapon.setAttribute(TYPE,eo.getType());
	// Shared is written as yes or no. getEASObject compares it to yes without regard to case, so
	// any other text reads back as false.
	lethalWeapon.setAttribute(SHARED,eo.isShared()?"yes":"no");
	lethalWeapon.setAttribute(USER,eo.getUser());
	lethalWeapon.setAttribute(CREATEDATE,eo.getCreateDate());
	lethalWeapon.setAttribute(MODIFYDATE,eo.getModifyDate());
}

EASObject getEASObject(Element eObjectElement)
{
	EASObject eo = null;
	try
	{
		// If reading any attribute throws, the result is null. importData adds that null to the
		// list as it is, so callers can meet null entries.
		eo = new EASObject();
		eo.setName(eObjectElement.getAttribute(NAME));
		eo.setType(eObjectElement.getAttribute(TYPE));
		eo.setShared(eObjectElement.getAttribute(SHARED).equalsIgnoreCase("yes"));
		eo.setUser(eObjectElement.getAttribute(USER));
		eo.setCreateDate(eObjectElement.getAttribute(CREATEDATE));
		eo.setModifyDate(eObjectElement.getAttribute(MODIFYDATE));
	}
	catch(Exception exc) { eo = null; }
	return eo;
}

/**
 * The new element is already appended to the parent when it is returned, so appendEASObject only
 * has to set attributes on it.
 */
Element createElement(Element parentNode, String elementName)
{
	Element elem = parentNode.getOwnerDocument().
												createElement(elementName);
	parentNode.appendChild(elem);
	return elem;
}

public void importData(Document doc) 
throws Exception 
{
	//import of the element into the respective object.
	NodeList eoList = null;
	try
	{
		eoList = doc.getElementsByTagName(EASOBJECT);
		// With no EASObject elements the size is 0, and objectList still becomes a new empty list
		// rather than staying null.
		int size = eoList != null ? eoList.getLength() : 0;
		objectList = new ArrayList(size);
		for(int i = 0; i < size; i++)
		{
			objectList.add(getEASObject((Element)eoList.item(i)));
		}
		// Messages are read after the objects. Any exception is rethrown as a new Exception whose
		// text carries the original's description.
		msgList = XmlUtil.importMessages(doc);
	}
	catch( Exception e )
	{
		throw new Exception("Import of EASObjectsXML failed.  " + e);
	}
}

}
