package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes a list of ApplicationInfo objects inside an EssAppList element, followed by
 * messages.
 */
public class RalnetiaAppList
extends RalnetiaXmlObject {

	private List appInfoList = null;
	private List msgList = null;

	public List getAppInfoList() { return appInfoList; }

	public List getMsgList() { return msgList; }

	public void setMsgList(List ml) { msgList = ml; }
	
	public List getDTDList() {
	    List xmlList = new ArrayList(); 
	    xmlList.add("RalnetiaApplication.dtd");
	    xmlList.add("RalnetiaMessage.dtd");
	    return xmlList;
	}

	public ByteArrayOutputStream exportXml(List appInfos, List msgList)
	throws Exception
	{
		appInfoList = appInfos;
	    this.msgList = msgList;
	    return generateXmlDocument(getDTDList());
	}

	public void importXml(String xml)
	throws Exception
	{
	    extractData(xml);
	}

	public void exportData(Element root)
	throws Exception
	{
		if( appInfoList != null ) {
			// An empty list writes only messages and no EssAppList element; a null list behaves
			// the same way.
			if(appInfoList.size() == 0) 
			{
				XmlUtil.exportMessages(root, msgList);
				return;
			}
			// One RalnetiaApplication instance is reused for every entry, since each call is handed
			// its own ApplicationInfo.
			RalnetiaApplication ea = new RalnetiaApplication();
			Element objListElement = root.getOwnerDocument().createElement("EssAppList");
			root.appendChild(objListElement);
			for( int i = 0; i < appInfoList.size(); i++ ) {
				ea.exportData(objListElement, (ApplicationInfo)appInfoList.get(i));
			}
		}
		XmlUtil.exportMessages(root, msgList);
	}	

	public void importData(Document doc)
	throws Exception
	{
		//setup vars that will fill the resulting application list
		ApplicationInfo appInfo = null;

		NodeList appElementList = null;
		Element appElement = null;
		try
		{
			// Matches RalnetiaApplication elements anywhere in the document, whether or not they
			// sit under an EssAppList.
			appElementList = doc.getElementsByTagName("RalnetiaApplication");
			if(appElementList.getLength() == 0)
			{
				msgList = XmlUtil.importMessages(doc);
				return;
			}
			appInfoList = new ArrayList(appElementList.getLength());
			
			//loop everything between the tags "RalnetiaApplication" and import
			//the respective tags between.  Reflect that import inside
			//of an equivalent ApplicationInfo object.
			for(int i = 0; i < appElementList.getLength(); i++)
			{
				RalnetiaApplication ea = new RalnetiaApplication();
				appElement = (Element) appElementList.item(i);
				ea.importData(appElement);
				
				//append this element to our list
				appInfo = new ApplicationInfo(ea.getName(),ea.getProperties());
				appInfoList.add(i, appInfo);
			}
			
			//take all elements embedded in the results between the tags "message"
			msgList = XmlUtil.importMessages(doc);
		}
		catch( Exception e )
		{
			// Any parse failure is reported as a single Exception containing the cause's text.
			throw new Exception("Import of RalnetiaAppList failed.  " + e);
		}
	}
}
