package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.AppAccess;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads and writes a list of AppAccess objects as repeated "applications" elements, followed by
 * messages.
 */
public class RalnetiaAppAccessList
extends RalnetiaXmlObject {

	private List appInfoList = null;
	private List msgList = null;

	public List getAppInfoList() { return appInfoList; }

	public List getMsgList() { return msgList; }

	public void setMsgList(List ml) { msgList = ml; }
	
	public List getDTDList() {
	    List xmlList = new ArrayList(); 
	    xmlList.add("RalnetiaAppAccess.dtd");
	    xmlList.add("RalnetiaMessage.dtd");
	    return xmlList;
	}

	public ByteArrayOutputStream exportXml(List appInfos, List msgList)
	throws Exception
	{
		appInfoList = appInfos;
		this.msgList = msgList;
		// Prints the message list to standard output when the debug level is 1 or above.
		if(XmlUtil.getDebugVar() >= 1) System.out.println(msgList);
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
			// An empty list writes only the messages; a null list falls through to the same
			// result.
			if(appInfoList.size() == 0) 
			{
				XmlUtil.exportMessages(root, msgList);
				return;
			}
			RalnetiaAppAccess appAccess = null;
			for( int i = 0; i < appInfoList.size(); i++ ) {
				// A new RalnetiaAppAccess is made for each entry, and each one appends its own
				// "applications" element to root.
				appAccess = new RalnetiaAppAccess();
				AppAccess appInfo = (AppAccess) appInfoList.get(i);
				appAccess.exportData(root, appInfo);
			}
		}
		XmlUtil.exportMessages(root, msgList);
	}

	public void importData(Document doc)
	throws Exception
	{
		//setup vars that will fill the resulting app access list
		AppAccess appInfo = null;
		AppAccess appAccess = null;

		NodeList appElementList = null;
		Element appElement = null;
		try
		{
			// With no applications elements the old appInfoList is kept, and only the messages are
			// replaced.
			appElementList = doc.getElementsByTagName("applications");
			if(appElementList.getLength() == 0)
			{
				msgList = XmlUtil.importMessages(doc);
				return;
			}
			appInfoList = new ArrayList(appElementList.getLength());
			//loop everything between the tags "applications" and import
			//the respective tags between.  Reflect that import inside
			//of an equivalent AppAccess object.
			for(int i = 0; i < appElementList.getLength(); i++)
			{
				RalnetiaAppAccess eaa = new RalnetiaAppAccess();
				appElement = (Element) appElementList.item(i);
				eaa.importData(appElement);
				
				//append this element to our list
				appInfo = new AppAccess();
				if(eaa.getUserName() != null) appInfo.setUserName(eaa.getUserName());
				if(eaa.getAppName() != null)  appInfo.setAppName(eaa.getAppName());
				appAccess = eaa.getAppAccess();
				if(appAccess != null)
				{
					appInfo.setDbs(appAccess.getDbs());
					appInfo.setAccess(appAccess.getAccess());
					appInfo.setChanged(appAccess.getChanged());
				}
				appInfoList.add(i, appInfo);
			}
			
			//take all elements embedded in the results between the tags "message"
			msgList = XmlUtil.importMessages(doc);
		}
		catch( Exception e )
		{
			// The message names RalnetiaUserList although this class imports application access;
			// the trace is printed before it is rethrown.
			Exception ex = new Exception("Import of RalnetiaUserList failed.  " + e);
			ex.printStackTrace();
			throw ex;
		}
	}	
}
