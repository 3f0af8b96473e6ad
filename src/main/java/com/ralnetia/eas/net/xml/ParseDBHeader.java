/*
 * Converts records' field lists and per-column field attribute settings, with a message list, to
 * and from XML under a parseDBHeader element. exportXml stores the three lists it is given and
 * passes the DTD names from getDTDList to generateXmlDocument. exportData writes the stored lists
 * below a given top element. importXml passes a file name to extractData, and importData rebuilds
 * the lists from a parsed Document. The three fields are the state shared by both directions.
 * Export writes each list index as recordNum or column, and import uses those numbers to put
 * entries back in place.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectData;
import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ReplaceRuleInfo;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPRecord;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ParseDBHeader extends RalnetiaXmlObject {
	/**
	 * Attribute settings, one per column. The list index is written as the column value, and on
	 * import each entry is put back at the position given by its column.
	 */
	private LinkedList fieldAttributeInfoList = new LinkedList();
	/**
	 * One DPRecord per record. The list index is written as recordNum, and on import that number
	 * is the insert position.
	 */
	private ArrayList dpRecordList = new ArrayList();
	/**
	 * Messages written after the parseDBHeader element. The field stays null until it is set,
	 * exported or imported.
	 */
	private List msgList = null;

	public ParseDBHeader() {
	}

	public ArrayList getDPRecordList() {
		return this.dpRecordList;
	}

	public LinkedList getFieldAttributeInfoList() {
		return this.fieldAttributeInfoList;
	}

	public List getMsgList() {
		return this.msgList;
	}

	public void setMsgList(List msgList1) {
		this.msgList = msgList1;
	}

	public List getDTDList() {
		ArrayList ret = new ArrayList();
		ret.add("ApplyFieldAttributes.dtd");
		ret.add("RalnetiaMessage.dtd");
		return ret;
	}

	/**
	 * Stores the caller's list objects themselves, not copies. A later import that clears these
	 * lists in place therefore also empties the lists the caller passed here.
	 */
	public ByteArrayOutputStream exportXml(LinkedList fieldAttributeInfoList1, ArrayList dpRecordList1, List msgList1) throws Exception {
		this.fieldAttributeInfoList = fieldAttributeInfoList1;
		this.dpRecordList = dpRecordList1;
		this.msgList = msgList1;
		return generateXmlDocument(getDTDList());
	}

	public void importXml(String fileName) throws Exception {
		extractData(fileName);
	}

	/**
	 * With no records, only messages are written and no parseDBHeader element is created;
	 * importData reads a document without that element as messages only. Otherwise all fieldsInfo
	 * children come before all attributesInfo children, and messages follow as siblings of
	 * parseDBHeader under top.
	 */
	public void exportData(Element top) throws Exception {
		if (this.dpRecordList.size() == 0) {
			XmlUtil.exportMessages(top, this.msgList);
		} else {
			Document doc = top.getOwnerDocument();
			Element parseDBHeader = doc.createElement("parseDBHeader");
			top.appendChild(parseDBHeader);
			exportFieldsInfo(parseDBHeader);
			exportFieldAttributes(parseDBHeader);
			XmlUtil.exportMessages(top, this.msgList);
		}
	}

	/**
	 * Only the first parseDBHeader element is read, and messages are read from the whole document
	 * in both branches. Any failure is rethrown as a new Exception whose message holds the
	 * original's text; the original is not attached as its cause.
	 */
	public void importData(Document doc) throws Exception {
		try {
			NodeList rulesObjects = doc.getElementsByTagName("parseDBHeader");
			if (rulesObjects.getLength() == 0) {
				this.msgList = XmlUtil.importMessages(doc);
				return;
			}
			Element parseDBHeader = (Element) rulesObjects.item(0);
			importFieldsInfo(parseDBHeader);
			importFieldAttributes(parseDBHeader);
			this.msgList = XmlUtil.importMessages(doc);
		} catch (Exception exp) {
			Exception excp = new Exception("Import of applyfieldAttributes failed.  " + exp);
			excp.fillInStackTrace();
			throw excp;
		}
	}

	/**
	 * Writes one fieldsInfo element per record: its recordNum, then one field item per value in
	 * list order. Failures become a RuntimeException because this method declares no checked
	 * exceptions.
	 */
	private void exportFieldsInfo(Element parseDBHeader) {
		try {
			for (short i = 0; i < this.dpRecordList.size(); i = (short) (i + 1)) {
				Document doc = parseDBHeader.getOwnerDocument();
				Element fieldsInfo = doc.createElement("fieldsInfo");
				DPRecord dpRecord = (DPRecord) this.dpRecordList.get(i);
				// recordNum is the record's list position, so records are written as 0, 1, 2 and
				// so on, which is the order importFieldsInfo needs for its positional add.
				XmlUtil.exportTextItem(fieldsInfo, "recordNum", new TextItem(Short.toString(i), true));
				ArrayList fieldList = dpRecord.getFieldList();
				for (short j = 0; j < fieldList.size(); j = (short) (j + 1)) {
					XmlUtil.exportTextItem(fieldsInfo, "field", new TextItem((String) fieldList.get(j), true));
				}
				parseDBHeader.appendChild(fieldsInfo);
			}
		} catch (Exception exp) {
			exp = new Exception("Export fields failed " + exp);
			exp.fillInStackTrace();
			throw new RuntimeException(exp);
		}
	}

	/**
	 * Writes one attributesInfo element per list entry. Its children are, in order: column, the
	 * scalar settings, replaceInfo rules, the accept flag and block, and the reject flag and
	 * block.
	 */
	private void exportFieldAttributes(Element parseDBHeader) {
		try {
			for (int i = 0; i < this.fieldAttributeInfoList.size(); i++) {
				Document doc = parseDBHeader.getOwnerDocument();
				Element attributesInfo = doc.createElement("attributesInfo");
				FieldAttributeInfo attributeInfo = (FieldAttributeInfo) this.fieldAttributeInfoList.get(i);
				// column is the entry's list index, declared with bounds 0 to 9999;
				// importFieldAttributes places the entry back at this position.
				XmlUtil.exportShortWBounds(attributesInfo, "column", new ShortWBounds((short) i, (short) 0, (short) 9999, true));
				// A null name is written as empty text, so after import the name comes back as an
				// empty value, not null.
				if (attributeInfo.getName() == null) {
					XmlUtil.exportTextItem(attributesInfo, "fieldName", new TextItem("", true));
				} else {
					XmlUtil.exportTextItem(attributesInfo, "fieldName", new TextItem(attributeInfo.getName(), true));
				}
				XmlUtil.exportTextItem(attributesInfo, "dimensionName", new TextItem(attributeInfo.getDimensionName(), true));
				XmlUtil.exportTextItem(attributesInfo, "attrDimName", new TextItem(attributeInfo.getAttributeDimName(), true));
				XmlUtil.exportShortWBounds(attributesInfo, "genType", new ShortWBounds(attributeInfo.getGenerationType(), (short) 0, (short) 9999, true));
				XmlUtil.exportShortWBounds(attributesInfo, "genValue", new ShortWBounds(attributeInfo.getGenerationValue(), (short) 0, (short) 9999, true));
				XmlUtil.exportBoolean(attributesInfo, "ignoreField", attributeInfo.getIgnoreField(), true);
				XmlUtil.exportBoolean(attributesInfo, "ignoreUpdate", attributeInfo.getIgnoreUpdate(), true);
				XmlUtil.exportBoolean(attributesInfo, "dataField", attributeInfo.getDataField(), true);
				XmlUtil.exportBoolean(attributesInfo, "dropWhite", attributeInfo.getDropWhite(), true);
				XmlUtil.exportBoolean(attributesInfo, "replaceSpaces", attributeInfo.getReplaceSpaces(), true);
				XmlUtil.exportTextItem(attributesInfo, "suffix", new TextItem(attributeInfo.getSuffix(), true));
				XmlUtil.exportTextItem(attributesInfo, "prefix", new TextItem(attributeInfo.getPrefix(), true));
				XmlUtil.exportBoolean(attributesInfo, "scale", attributeInfo.getScale(), true);
				// The tag name "scaleVlaue" is looked up with exactly this spelling on import, so
				// any change must be made in both places.
				XmlUtil.exportDoubleWBounds(attributesInfo, "scaleVlaue", new DoubleWBounds(attributeInfo.getScaleValue(), 0.0D, 9.99999999999E09D, true));
				XmlUtil.exportShortWBounds(attributesInfo, "caseOption", new ShortWBounds(attributeInfo.getFieldCase(), (short) 0, (short) 9999, true));
				ArrayList replaceInfoList = attributeInfo.getReplaceInfoList();
				for (int j = 0; j < replaceInfoList.size(); j++) {
					ReplaceRuleInfo replaceInfo = (ReplaceRuleInfo) replaceInfoList.get(j);
					// Each replace rule becomes its own replaceInfo child, in list order, which is
					// the order the import adds them back.
					Element replaceInfoEntry = doc.createElement("replaceInfo");
					XmlUtil.exportTextItem(replaceInfoEntry, "find", new TextItem(replaceInfo.getFindStr(), true));
					XmlUtil.exportTextItem(replaceInfoEntry, "replace", new TextItem(replaceInfo.getReplaceStr(), true));
					XmlUtil.exportBoolean(replaceInfoEntry, "caseSensitive", replaceInfo.getCaseSensitive(), true);
					XmlUtil.exportBoolean(replaceInfoEntry, "matchWholeWord", replaceInfo.getMatchWholeWord(), true);
					XmlUtil.exportBoolean(replaceInfoEntry, "replaceAllOccurances", replaceInfo.getReplaceAllOccurances(), true);
					attributesInfo.appendChild(replaceInfoEntry);
				}
				// The accept flag is always written, but the acceptInfo element exists only when
				// the flag is true. Import reads the flag first to decide whether to look for the
				// element.
				XmlUtil.exportBoolean(attributesInfo, "accept", attributeInfo.getAcceptExists(), true);
				if (attributeInfo.getAcceptExists()) {
					AcceptRejectInfo acceptInfo = attributeInfo.getAcceptInfo();
					Element acceptInfoEntry = doc.createElement("acceptInfo");
					// boolType is declared with bounds 1 to 2. Each condition's type is also
					// bounded 1 to 2, and its conditionOperator 1 to 12.
					XmlUtil.exportShortWBounds(acceptInfoEntry, "boolType", new ShortWBounds(acceptInfo.getBoolType(), (short) 1, (short) 2, true));
					for (int j = 0; j < acceptInfo.getStringDataList().size(); j++) {
						Element conditionEntry = doc.createElement("condition");
						AcceptRejectData data = (AcceptRejectData) acceptInfo.getStringDataList().get(j);
						XmlUtil.exportShortWBounds(conditionEntry, "type", new ShortWBounds(data.getType(), (short) 1, (short) 2, true));
						XmlUtil.exportTextItem(conditionEntry, "data", new TextItem(data.getData(), true));
						XmlUtil.exportShortWBounds(conditionEntry, "conditionOperator", new ShortWBounds(data.getCondition(), (short) 1, (short) 12, true));
						XmlUtil.exportBoolean(conditionEntry, "conditionCase", data.getCaseSensitive(), true);
						acceptInfoEntry.appendChild(conditionEntry);
					}
					// Number conditions follow the string ones under the same condition tag, so
					// the type value is all import has to split them back into the two lists.
					for (int j = 0; j < acceptInfo.getNumberDataList().size(); j++) {
						Element conditionEntry = doc.createElement("condition");
						AcceptRejectData data = (AcceptRejectData) acceptInfo.getNumberDataList().get(j);
						XmlUtil.exportShortWBounds(conditionEntry, "type", new ShortWBounds(data.getType(), (short) 1, (short) 2, true));
						XmlUtil.exportTextItem(conditionEntry, "data", new TextItem(data.getData(), true));
						XmlUtil.exportShortWBounds(conditionEntry, "conditionOperator", new ShortWBounds(data.getCondition(), (short) 1, (short) 12, true));
						XmlUtil.exportBoolean(conditionEntry, "conditionCase", data.getCaseSensitive(), true);
						acceptInfoEntry.appendChild(conditionEntry);
					}
					attributesInfo.appendChild(acceptInfoEntry);
				}
				// The reject block follows the same layout and bounds as the accept block, written
				// under a rejectInfo element.
				XmlUtil.exportBoolean(attributesInfo, "reject", attributeInfo.getRejectExists(), true);
				if (attributeInfo.getRejectExists()) {
					AcceptRejectInfo rejectInfo = attributeInfo.getRejectInfo();
					Element rejectInfoEntry = doc.createElement("rejectInfo");
					XmlUtil.exportShortWBounds(rejectInfoEntry, "boolType", new ShortWBounds(rejectInfo.getBoolType(), (short) 1, (short) 2, true));
					for (int j = 0; j < rejectInfo.getStringDataList().size(); j++) {
						Element conditionEntry = doc.createElement("condition");
						AcceptRejectData data = (AcceptRejectData) rejectInfo.getStringDataList().get(j);
						XmlUtil.exportShortWBounds(conditionEntry, "type", new ShortWBounds(data.getType(), (short) 1, (short) 2, true));
						XmlUtil.exportTextItem(conditionEntry, "data", new TextItem(data.getData(), true));
						XmlUtil.exportShortWBounds(conditionEntry, "conditionOperator", new ShortWBounds(data.getCondition(), (short) 1, (short) 12, true));
						XmlUtil.exportBoolean(conditionEntry, "conditionCase", data.getCaseSensitive(), true);
						rejectInfoEntry.appendChild(conditionEntry);
					}
					for (int j = 0; j < rejectInfo.getNumberDataList().size(); j++) {
						Element conditionEntry = doc.createElement("condition");
						AcceptRejectData data = (AcceptRejectData) rejectInfo.getNumberDataList().get(j);
						XmlUtil.exportShortWBounds(conditionEntry, "type", new ShortWBounds(data.getType(), (short) 1, (short) 2, true));
						XmlUtil.exportTextItem(conditionEntry, "data", new TextItem(data.getData(), true));
						XmlUtil.exportShortWBounds(conditionEntry, "conditionOperator", new ShortWBounds(data.getCondition(), (short) 1, (short) 12, true));
						XmlUtil.exportBoolean(conditionEntry, "conditionCase", data.getCaseSensitive(), true);
						rejectInfoEntry.appendChild(conditionEntry);
					}
					attributesInfo.appendChild(rejectInfoEntry);
				}
				parseDBHeader.appendChild(attributesInfo);
			}
		} catch (Exception exp) {
			exp = new Exception("Export of attributesInfoList failed " + exp);
			exp.fillInStackTrace();
			// The stack trace is printed here before the rethrow, unlike in exportFieldsInfo,
			// which only wraps the exception.
			exp.printStackTrace();
			throw new RuntimeException(exp);
		}
	}

	/**
	 * When no fieldsInfo elements exist, the current record list is left as it is. Otherwise it is
	 * cleared in place, which also empties a list passed earlier to exportXml.
	 */
	private void importFieldsInfo(Element parseDBHeader) throws Exception {
		try {
			NodeList rulesObjects = parseDBHeader.getElementsByTagName("fieldsInfo");
			if (rulesObjects.getLength() == 0) {
				return;
			}
			this.dpRecordList.clear();
			for (short i = 0; i < rulesObjects.getLength(); i = (short) (i + 1)) {
				Element fieldsInfo = (Element) rulesObjects.item(i);
				// add(index, ...) throws if index exceeds the current size, so each recordNum must
				// be no larger than the number of records read so far. For example, elements
				// numbered 0, 1, 2 in document order land at 0, 1, 2, while a first element
				// numbered 1 fails.
				short index = Short.parseShort(XmlUtil.importTextItem(fieldsInfo, "recordNum").getValue());
				DPRecord dpRecord = new DPRecord();
				ArrayList fieldList = new ArrayList();
				NodeList fields = fieldsInfo.getElementsByTagName("field");
				for (short j = 0; j < fields.getLength(); j = (short) (j + 1)) {
					Element field = (Element) fields.item(j);
					// A field with no value attribute is stored as an empty string, so the field
					// count always equals the number of field elements.
					String value = XmlUtil.getNullAttribute(field, "value");
					if (value == null) {
						fieldList.add("");
					} else {
						fieldList.add(value);
					}
				}
				dpRecord.setFieldList(fieldList);
				this.dpRecordList.add(index, dpRecord);
			}
		} catch (Exception exp) {
			exp = new Exception("Import fields failed " + exp);
			exp.fillInStackTrace();
			throw exp;
		}
	}

	/**
	 * Works in two passes: it first fills the list with one blank FieldAttributeInfo per
	 * attributesInfo element, then builds each real entry and sets it at its column. For example,
	 * three elements with columns 2, 0, 1 end up at list positions 2, 0, 1.
	 */
	private void importFieldAttributes(Element parseDBHeader) throws Exception {
		try {
			NodeList rulesObjects = parseDBHeader.getElementsByTagName("attributesInfo");
			if (rulesObjects.getLength() == 0) {
				return;
			}
			// clear() empties the old list object, which may still be held by a caller of
			// getFieldAttributeInfoList or exportXml. A new list then takes its place.
			this.fieldAttributeInfoList.clear();
			this.fieldAttributeInfoList = new LinkedList();
			// Placeholders make every position up to size minus one valid for set(column, ...),
			// whatever order the columns arrive in.
			for (int i = 0; i < rulesObjects.getLength(); i++) {
				this.fieldAttributeInfoList.add(new FieldAttributeInfo());
			}
			for (int i = 0; i < rulesObjects.getLength(); i++) {
				Element attributesInfo = (Element) rulesObjects.item(i);
				FieldAttributeInfo attributeInfo = new FieldAttributeInfo();
				short column = XmlUtil.importShortWBounds(attributesInfo, "column").getValue();
				attributeInfo.setName(XmlUtil.importTextItem(attributesInfo, "fieldName").getValue());
				attributeInfo.setDimensionName(XmlUtil.importTextItem(attributesInfo, "dimensionName").getValue());
				attributeInfo.setAttributeDimName(XmlUtil.importTextItem(attributesInfo, "attrDimName").getValue());
				attributeInfo.setGenerationType(XmlUtil.importShortWBounds(attributesInfo, "genType").getValue());
				attributeInfo.setGenerationValue(XmlUtil.importShortWBounds(attributesInfo, "genValue").getValue());
				attributeInfo.setIgnoreField(XmlUtil.importBoolean(attributesInfo, "ignoreField"));
				attributeInfo.setIgnoreUpdate(XmlUtil.importBoolean(attributesInfo, "ignoreUpdate"));
				attributeInfo.setDataField(XmlUtil.importBoolean(attributesInfo, "dataField"));
				attributeInfo.setDropWhite(XmlUtil.importBoolean(attributesInfo, "dropWhite"));
				attributeInfo.setReplaceSpaces(XmlUtil.importBoolean(attributesInfo, "replaceSpaces"));
				attributeInfo.setSuffix(XmlUtil.importTextItem(attributesInfo, "suffix").getValue());
				attributeInfo.setPrefix(XmlUtil.importTextItem(attributesInfo, "prefix").getValue());
				attributeInfo.setScale(XmlUtil.importBoolean(attributesInfo, "scale"));
				attributeInfo.setScaleValue(XmlUtil.importDoubleWBounds(attributesInfo, "scaleVlaue").getValue());
				attributeInfo.setFieldCase(XmlUtil.importShortWBounds(attributesInfo, "caseOption").getValue());
				// getElementsByTagName searches all descendants of this attributesInfo element,
				// not only its direct children.
				NodeList replaceInfo = attributesInfo.getElementsByTagName("replaceInfo");
				ArrayList replaceInfoList = attributeInfo.getReplaceInfoList();
				for (int j = 0; j < replaceInfo.getLength(); j++) {
					Element replaceInfoEntry = (Element) replaceInfo.item(j);
					ReplaceRuleInfo replaceRuleInfo = new ReplaceRuleInfo();
					replaceRuleInfo.setFindStr(XmlUtil.importTextItem(replaceInfoEntry, "find").getValue());
					replaceRuleInfo.setReplaceStr(XmlUtil.importTextItem(replaceInfoEntry, "replace").getValue());
					replaceRuleInfo.setCaseSensitive(XmlUtil.importBoolean(replaceInfoEntry, "caseSensitive"));
					replaceRuleInfo.setMatchWholeWord(XmlUtil.importBoolean(replaceInfoEntry, "matchWholeWord"));
					replaceRuleInfo.setReplaceAllOccurances(XmlUtil.importBoolean(replaceInfoEntry, "replaceAllOccurances"));
					replaceInfoList.add(replaceRuleInfo);
				}
				attributeInfo.setAcceptExists(XmlUtil.importBoolean(attributesInfo, "accept"));
				if (attributeInfo.getAcceptExists()) {
					AcceptRejectInfo acceptInfo = new AcceptRejectInfo();
					NodeList acceptInfoList = attributesInfo.getElementsByTagName("acceptInfo");
					if (acceptInfoList.getLength() == 0) {
						return;
					}
					// Only the first acceptInfo element is read. Its condition children are split
					// into string and number lists by their type value.
					Element acceptInfoEntry = (Element) acceptInfoList.item(0);
					acceptInfo.setBoolType(XmlUtil.importShortWBounds(acceptInfoEntry, "boolType").getValue());
					NodeList conditionList = acceptInfoEntry.getElementsByTagName("condition");
					ArrayList stringList = new ArrayList();
					ArrayList numberList = new ArrayList();
					for (int j = 0; j < conditionList.getLength(); j++) {
						Element conditionEntry = (Element) conditionList.item(j);
						AcceptRejectData data = new AcceptRejectData();
						data.setType(XmlUtil.importShortWBounds(conditionEntry, "type").getValue());
						data.setData(XmlUtil.importTextItem(conditionEntry, "data").getValue());
						data.setCondition(XmlUtil.importShortWBounds(conditionEntry, "conditionOperator").getValue());
						data.setCaseSensitive(XmlUtil.importBoolean(conditionEntry, "conditionCase"));
						// Type 1 goes to the string list and type 2 to the number list; any other
						// type is read but kept in neither. For example, conditions of types 1, 2,
						// 1 give two string entries and one number entry.
						if (data.getType() == 1) {
							stringList.add(data);
						}
						if (data.getType() == 2) {
							numberList.add(data);
						}
					}
					acceptInfo.setStringDataList(stringList);
					acceptInfo.setNumberDataList(numberList);
					attributeInfo.setAcceptInfo(acceptInfo);
				}
				// The reject block is read the same way as the accept block, with the rejectInfo
				// element in place of acceptInfo.
				attributeInfo.setRejectExists(XmlUtil.importBoolean(attributesInfo, "reject"));
				if (attributeInfo.getRejectExists()) {
					AcceptRejectInfo rejectInfo = new AcceptRejectInfo();
					NodeList rejectInfoList = attributesInfo.getElementsByTagName("rejectInfo");
					if (rejectInfoList.getLength() == 0) {
						return;
					}
					Element rejectInfoEntry = (Element) rejectInfoList.item(0);
					rejectInfo.setBoolType(XmlUtil.importShortWBounds(rejectInfoEntry, "boolType").getValue());
					NodeList conditionList = rejectInfoEntry.getElementsByTagName("condition");
					ArrayList stringList = new ArrayList();
					ArrayList numberList = new ArrayList();
					for (int j = 0; j < conditionList.getLength(); j++) {
						Element conditionEntry = (Element) conditionList.item(j);
						AcceptRejectData data = new AcceptRejectData();
						data.setType(XmlUtil.importShortWBounds(conditionEntry, "type").getValue());
						data.setData(XmlUtil.importTextItem(conditionEntry, "data").getValue());
						data.setCondition(XmlUtil.importShortWBounds(conditionEntry, "conditionOperator").getValue());
						data.setCaseSensitive(XmlUtil.importBoolean(conditionEntry, "conditionCase"));
						if (data.getType() == 1) {
							stringList.add(data);
						}
						if (data.getType() == 2) {
							numberList.add(data);
						}
					}
					rejectInfo.setStringDataList(stringList);
					rejectInfo.setNumberDataList(numberList);
					attributeInfo.setRejectInfo(rejectInfo);
				}
				// set(column, ...) replaces the blank placeholder at that position, so column must
				// be less than the number of attributesInfo elements.
				this.fieldAttributeInfoList.set(column, attributeInfo);
			}
		} catch (Exception exp) {
			exp = new Exception("Import of rulesobject:attributesInfoList failed " + exp);
			exp.fillInStackTrace();
			throw exp;
		}
	}
}
