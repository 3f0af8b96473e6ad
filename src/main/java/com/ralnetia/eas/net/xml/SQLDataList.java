/*
 * Exports a list of column names, a list of data records and a message list as an SQLData
 * document, and reads them back. exportXml stores the three lists in fields. exportData then
 * writes them as a ColumnNameList with NamedObject children, a DataRecordList with dataRecord
 * children, and the messages. importData refills the same fields, which the getters return.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** XML exporter/importer for SQLData DTD */
public class SQLDataList extends RalnetiaXmlObject {

	/*
	 *  Data members
	 */
	private List columnNameList = new ArrayList();
	/**
	 * Both lists start empty, and exportXml and importData replace them wholesale; msgList stays
	 * null until one of those methods sets it.
	 */
	private List dataRecordList = new ArrayList();
	private List msgList = null;

	/*
	 * Getter APIs
	 */
	/** Get columnNameList */
	public List getColumnNameList() {
		return columnNameList;
	}

	/** Get dataRecordList */
	public List getDataRecordList() {
		return dataRecordList;
	}

	/** Get messageList */
	public List getMsgList() {
		return msgList;
	}

	/*
	 * Implementations of abstracts
	 */
	public List getDTDList() {

		ArrayList dtdList = new ArrayList();
		dtdList.add("SQLData.dtd");
		dtdList.add("RalnetiaMessage.dtd");

		return dtdList;
	}

	/*
	 * Exporter
	 */
	/** Export the data to an XML doc */
	public ByteArrayOutputStream exportXml(List columnNameList, List dataRecordList, List msgList) throws Exception {

		// exportData reads these fields, so they are assigned before the document is generated; a
		// null list gives an empty ColumnNameList or DataRecordList element.
		this.columnNameList = columnNameList;
		this.dataRecordList = dataRecordList;
		this.msgList = msgList;

		return generateXmlDocument(getDTDList());
	}

	public void importXml(String xml) throws Exception {

		extractData(xml) ;
	}

	/*
	 * RalnetiaXmlObject implementations
	 */

	/** Generate the XML doc for SQLData */
	public void exportData(Element docElement) throws Exception {

		Node	colCondition = null;

		// column name list
		colCondition = docElement.getOwnerDocument().createElement("ColumnNameList");
		docElement.appendChild(colCondition);

		if(null != columnNameList) {
			for (int i = 0; i < columnNameList.size(); i++) {
				// Each column entry is written through toString(), so any object type is accepted,
				// but a null entry throws.
				String colName = columnNameList.get(i).toString();
				Element cn = docElement.getOwnerDocument().createElement("NamedObject");
				cn.setAttribute("name", colName);
				colCondition.appendChild(cn);
			}
		}

		// data record list
		Node dRecord = docElement.getOwnerDocument().createElement("DataRecordList");
		docElement.appendChild(dRecord);

		if(null != dataRecordList) {
			for (int i = 0; i < dataRecordList.size(); i++) {
				String tmp = dataRecordList.get(i).toString();
				Element dr = docElement.getOwnerDocument().createElement("dataRecord");
				// DataRecordList.exportDataRecord fills the record element from the record's
				// toString() text.
				DataRecordList.exportDataRecord(dr, tmp);
				dRecord.appendChild(dr);
			}
		}

		XmlUtil.exportMessages(docElement, msgList);
	}

	/** Extract the data from an SQLData XML doc */
	public void importData(Document doc) throws Exception {

		try {
			NodeList nl = null;

			// NamedObject is searched across the whole document. If there is none, only messages
			// are read and both lists keep their previous contents.
			nl = doc.getElementsByTagName("NamedObject");
			if (nl.getLength() == 0) // must have a RalnetiaMessage
			{
				msgList = XmlUtil.importMessages(doc);
				return;
			}

			// Retrieve the column name list
			columnNameList = new ArrayList();
			for (int i = 0; i < nl.getLength(); i++ ) {
				String val = new String
					(XmlUtil.getNullAttribute((Element)nl.item(i), "name"));
				columnNameList.add(val);
			}

			// When columns exist but there are no dataRecord elements, columnNameList has already
			// been replaced while dataRecordList keeps its previous contents.
			nl = doc.getElementsByTagName("dataRecord");
			if (nl.getLength() == 0) // must have a RalnetiaMessage
			{
				msgList = XmlUtil.importMessages(doc);
				return;
			}

			// Retrieve the data statements
			dataRecordList = new ArrayList();
			for (int i = 0; i < nl.getLength(); i++ ) {
				String sb = DataRecordList.importDataRecord((Element)nl.item(i));
				// Null or empty records are dropped, so the list can be shorter than the number of
				// dataRecord elements.
				if(null != sb && sb.length() != 0) {
					dataRecordList.add(sb);
				}
			}

			msgList = XmlUtil.importMessages(doc);

		} // end try

		catch (Exception e) {
			// The cause appears only in the message text.
			Exception ehException = new Exception(
				"Import of SQLDataList failed.  " + e);
			ehException.fillInStackTrace();
			throw ehException;
		}
	}
}
