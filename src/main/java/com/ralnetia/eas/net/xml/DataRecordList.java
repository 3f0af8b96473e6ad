package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Converts a list of tab separated record strings to and from a DataRecordList XML block, with any
 * messages written after it.
 */
public class DataRecordList
extends RalnetiaXmlObject {

	private List dataRecordList = new ArrayList(); 
	private List msgList = null;

	public List getDataRecordList() { return dataRecordList; }

	public List getMsgList() { return msgList; }

	public List getDTDList() {
		List xmlList = new ArrayList(); 
		xmlList.add("DataRecord.dtd");
		xmlList.add("RalnetiaMessage.dtd");
	    return xmlList;
	}

	public ByteArrayOutputStream exportXml(List dataRecords, List msgList) 
	throws Exception{
		dataRecordList = dataRecords;
		this.msgList = msgList;
	    return generateXmlDocument(getDTDList());
	}

	public void importXml(String xml) 
	throws Exception {
	    extractData(xml);
	}

	public void exportData(Element root) 
	throws Exception {
		// The DataRecordList element is always written, even when the list is null or empty.
		Element drList = root.getOwnerDocument().createElement("DataRecordList");
		root.appendChild(drList);
		if(dataRecordList != null)
		{
			for(int i = 0; i < dataRecordList.size(); i++) 
			{
				// Each entry is written through toString(), so any object type is accepted, but a
				// null entry throws here.
				String dr = dataRecordList.get(i).toString();
				
				Element dataRecord = root.getOwnerDocument().createElement("dataRecord"); 
				exportDataRecord(dataRecord, dr);
				drList.appendChild(dataRecord);
			}
		}
		XmlUtil.exportMessages(root, msgList);
	}

	public void importData(Document doc) 
	throws Exception {
		//get a list of all elements from the xml document
		//that match the tagname "dataRecord" and import them
		//into the data record list
		NodeList dataRecords = null;
		Element dataRecord = null;
		String exportDR = null;
		try
		{
			dataRecords = doc.getElementsByTagName("dataRecord");
			// With no records the list from an earlier import or export is kept, and only the
			// messages are read.
			if(dataRecords.getLength() == 0)
			{
				msgList = XmlUtil.importMessages(doc);
				return;
			}
			dataRecordList = new ArrayList();
			
			//import and save each non-empty record in our dataRecordList
			for(int i = 0; i < dataRecords.getLength(); i++)
			{
				dataRecord = (Element) dataRecords.item(i);
				exportDR = importDataRecord(dataRecord);
				// Records that import as empty strings are skipped, so the list can be shorter
				// than the number of dataRecord elements.
				if((exportDR != null) && (exportDR.length() != 0))
					dataRecordList.add(exportDR);
			}
			
			msgList = XmlUtil.importMessages(doc);
		}
		catch(Exception e)
		{
			// Wraps any failure in a new Exception that carries only the original message text.
			throw new Exception("Import of DataRecordList failed.  " + e);
		}
	}

	public static void exportDataRecord(Element parent, String dr)
	{
		//init vars
		int startChar = 0;
		int tabChar = 0;
		String record = "";
		Element dataRecordElement = null;
		
		//split the composite string at its tab characters and add
		//each field to the dom exposed dataRecord object as a
		//seperate xml element.
		while(tabChar != -1)
		{
			// A record with no tabs yields exactly one element, and a trailing tab yields a final
			// empty element, so "a\tb\t" gives three elements: "a", "b" and "".
			tabChar = dr.indexOf('\t',startChar);
			dataRecordElement = parent.getOwnerDocument().createElement("dataRecordElement");
			if(tabChar == -1)
			{
				record = dr.substring(startChar);
			}
			else
			{
				record = dr.substring(startChar, tabChar);
			}
			
			dataRecordElement.setAttribute("Record",record);
			// When no tab is found this sets startChar to 0, but the loop ends on the same pass
			// because tabChar is -1.
			startChar = tabChar+1;
			parent.appendChild(dataRecordElement);
		}
	}

	public static String importDataRecord(Element parent)
	{
		String dataRecord = "";
		
		String dr = "";
		NodeList nodes = null;
		Element node = null;
		//import every element contained by the data record element
		//and append it to a tab seperated string block.  This makes
		//it possible for views to parse the individual tab seperated
		//elements from within this and not have a different order from
		//the original
		nodes = parent.getElementsByTagName("dataRecordElement");
		// Returns an empty string when there are no elements, and importData then drops that
		// record.
		if(nodes.getLength() == 0) return dataRecord;
		try
		{
			for(int i = 0 ; i < nodes.getLength(); i++)
			{
				node = (Element) nodes.item(i);
				// A missing Record attribute becomes an empty field rather than stopping the
				// import.
				if((dr = XmlUtil.getNullAttribute(node,"Record")) != null)
					dr = new String(dr);
				else
					dr = "";
				// The tab is added before every element after the first, so leading empty
				// fields are kept: elements "", "x" join to "\tx".
				if(i > 0) dataRecord += "\t";
				dataRecord += dr;
			}
		}
		catch(Exception e)
		{
			
		}
		
		
		return dataRecord;
	}
}
