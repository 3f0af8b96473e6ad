/*
 * Converts a DPAssociatedObject and its message list to and from XML. On export, exportData builds
 * a DataPrepObject element holding up to three header record strings, the display options, one
 * hdrAttributesInfo element per header field attribute, and the rules written by a
 * DataPrepRulesObject; the messages are then appended beside that element. On import, importData
 * reads the same elements back into the associated object already set on this instance, rebuilding
 * the field attribute list and the rules object, and then reloads the messages. The
 * associatedObject and msgList fields are the state both directions share. importData writes into
 * the existing object instead of creating one, so the object must be set beforehand whenever the
 * document holds a DataPrepObject element.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectData;
import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.AttrDimRangesInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ReplaceRuleInfo;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPAssociatedObject;
import com.ralnetia.eas.ralnetia.ui.dataprep.DPRecord;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Inherits generateXmlDocument and extractData, which exportXml and importXml call; the
 * element-level reading and writing is done here in exportData and importData.
 */
public class DataPrepObject extends RalnetiaXmlObject {
    /**
     * The data-prep object being serialized. Export reads from it and import writes into it, and
     * neither direction creates a new one.
     */
    private DPAssociatedObject associatedObject = null;

    /**
     * Raw list that holds whatever XmlUtil.importMessages returns and is passed unchanged to
     * XmlUtil.exportMessages.
     */
    private List msgList = null;

    /**
     * Leaves both fields null; callers set them through the setters or exportXml before use.
     */
    public DataPrepObject() {
    };

    public void setAssociatedObject(DPAssociatedObject node) {
        associatedObject = node;
    }

    public DPAssociatedObject getAssociatedObject() {
        return associatedObject;
    }

    public List getMsgList() {
        return msgList;
    }

    public void setMsgList(List list) {
        msgList = list;
    }

    /**
     * Builds a fresh list on each call, so a caller can modify the result without affecting later
     * calls. The data-prep DTD comes first, then the message DTD.
     */
    public List getDTDList() {
        ArrayList list = new ArrayList();
        list.add("DataPrepObject.dtd");
        list.add("RalnetiaMessage.dtd");
        return list;
    }

    /**
     * Stores the object and the messages on this instance, replacing any earlier values, then lets
     * the inherited generateXmlDocument produce the bytes. The fields stay set afterwards, so a
     * later importData on the same instance writes into obj.
     */
    public ByteArrayOutputStream exportXml(DPAssociatedObject obj,
            List msgL) throws Exception {

        associatedObject = obj;
        msgList = msgL;
        // The DTD names are handed over in the order getDTDList gives them.
        return generateXmlDocument(getDTDList());
    }

    /**
     * Passes the string unchanged to the inherited extractData. Nothing on this instance is reset
     * first, so the earlier associated object and messages remain until they are overwritten.
     */
    public void importXml(String dpObjAsSchedStr) throws Exception {

        extractData(dpObjAsSchedStr);
    }

    /**
     * Appends a DataPrepObject child under apsEl and fills it in a fixed order: header records,
     * display options, header field attributes, then the rules object's elements. The messages go
     * on apsEl itself, after that child, not inside it.
     */
    public void exportData(Element apsEl) throws Exception {

        // With no associated object only the messages are written, so the document carries no
        // DataPrepObject element and importData takes its messages-only branch.
        if (associatedObject == null) {
            XmlUtil.exportMessages(apsEl, msgList);
            return;
        }

        Element aoEl = null;

        aoEl = apsEl.getOwnerDocument().createElement("DataPrepObject");
        apsEl.appendChild(aoEl);

        // Each header record is optional. A null record produces no element, and importData then
        // leaves the matching setter uncalled.
        if (associatedObject.getHeaderHdrRecord() != null) {
            XmlUtil.exportTextItem(aoEl, "hdrHeaderRecord", new TextItem(
                    associatedObject.getHeaderHdrRecord().getRecord(), true));
        }

        if (associatedObject.getDataLoadHdrRecord() != null) {
            XmlUtil.exportTextItem(aoEl, "dataLoadHeaderRecord", new TextItem(
                    associatedObject.getDataLoadHdrRecord().getRecord(), true));
        }

        if (associatedObject.getDimBuildHdrRecord() != null) {
            XmlUtil.exportTextItem(aoEl, "dimBuildHeaderRecord", new TextItem(
                    associatedObject.getDimBuildHdrRecord().getRecord(), true));
        }

        // Display options come before the attribute list. On import each section is located by tag
        // name, so importData does not depend on this order.
        exportDisplayOptions(aoEl);
        exportHdrFieldAttributes(aoEl);

        // A separate DataPrepRulesObject writes the rules under the same DataPrepObject element.
        // importData reads them back by handing the whole document to a new DataPrepRulesObject.
        DataPrepRulesObject rulesObjectEsbXmlObj = new DataPrepRulesObject();
        rulesObjectEsbXmlObj.setRulesObject(associatedObject.getRulesObject());
        rulesObjectEsbXmlObj.exportData(aoEl);

        XmlUtil.exportMessages(apsEl, msgList);
    }

    /**
     * Writes one hdrAttributesInfo element per entry of the associated object's header field
     * attribute list, in list order. Any exception raised while building the elements is rethrown
     * as a RuntimeException that carries the original as its cause, so callers of exportData see
     * an unchecked failure.
     */
    private void exportHdrFieldAttributes(Element objEl) {
        LinkedList hdrFieldAttrInfoList = associatedObject
                .getHdrFieldAttributeInfoList();
        try {
            Element attrInfoEl = null;

            // The loop index becomes the column value. The entry at list position 2 is written
            // with column 2, so importHdrFieldAttributes can reinsert it at the same index.
            for (int i = 0; i < hdrFieldAttrInfoList.size(); i++) {
                attrInfoEl = objEl.getOwnerDocument().createElement(
                        "hdrAttributesInfo");

                FieldAttributeInfo attrInfo = (FieldAttributeInfo) hdrFieldAttrInfoList
                        .get(i);
                // The bounds 0 to 9999 travel with the value inside ShortWBounds. The index is
                // narrowed to short before it is stored.
                XmlUtil
                        .exportShortWBounds(attrInfoEl, "column",
                                new ShortWBounds((short) i, (short) 0,
                                        (short) 9999, true));

                XmlUtil.exportTextItem(attrInfoEl, "fieldName", new TextItem(
                        attrInfo.getName(), true));
                XmlUtil.exportTextItem(attrInfoEl, "dimensionName",
                        new TextItem(attrInfo.getDimensionName(), true));

                XmlUtil.exportTextItem(attrInfoEl, "attrDimName", new TextItem(
                        attrInfo.getAttributeDimName(), true));

                // Generation type and value share the same 0 to 9999 bounds as the column, and
                // both are read back with importShortWBounds.
                XmlUtil.exportShortWBounds(attrInfoEl, "genType",
                        new ShortWBounds(attrInfo.getGenerationType(),
                                (short) 0, (short) 9999, true));
                XmlUtil.exportShortWBounds(attrInfoEl, "genValue",
                        new ShortWBounds(attrInfo.getGenerationValue(),
                                (short) 0, (short) 9999, true));

                XmlUtil.exportBoolean(attrInfoEl, "ignoreField", attrInfo
                        .getIgnoreField(), true);
                XmlUtil.exportBoolean(attrInfoEl, "ignoreUpdate", attrInfo
                        .getIgnoreUpdate(), true);
                XmlUtil.exportBoolean(attrInfoEl, "dataField", attrInfo
                        .getDataField(), true);
                XmlUtil.exportBoolean(attrInfoEl, "dropWhite", attrInfo
                        .getDropWhite(), true);
                XmlUtil.exportBoolean(attrInfoEl, "replaceSpaces", attrInfo
                        .getReplaceSpaces(), true);

                XmlUtil.exportTextItem(attrInfoEl, "suffix", new TextItem(
                        attrInfo.getSuffix(), true));
                XmlUtil.exportTextItem(attrInfoEl, "prefix", new TextItem(
                        attrInfo.getPrefix(), true));

                XmlUtil.exportBoolean(attrInfoEl, "scale", attrInfo.getScale(),
                        true);
                // The element name scaleVlaue is spelled exactly as importHdrFieldAttributes reads
                // it, so the two sides must change together.
                XmlUtil.exportDoubleWBounds(attrInfoEl, "scaleVlaue",
                        new DoubleWBounds(attrInfo.getScaleValue(), 0.0,
                                9.99999999999E09, true));

                XmlUtil.exportShortWBounds(attrInfoEl, "caseOption",
                        new ShortWBounds(attrInfo.getFieldCase(), (short) 0,
                                (short) 9999, true));

                // Each replace rule becomes its own replaceInfo element nested in the attribute
                // element. An empty list writes none, and import then adds nothing to the new
                // entry's list.
                ArrayList list = attrInfo.getReplaceInfoList();
                for (int bI = 0; bI < list.size(); bI++) {
                    ReplaceRuleInfo rri = (ReplaceRuleInfo) list.get(bI);
                    Element replaceRuleInfoEl = objEl.getOwnerDocument()
                            .createElement("replaceInfo");
                    XmlUtil.exportTextItem(replaceRuleInfoEl, "find",
                            new TextItem(rri.getFindStr(), true));
                    XmlUtil.exportTextItem(replaceRuleInfoEl, "replace",
                            new TextItem(rri.getReplaceStr(), true));
                    XmlUtil.exportBoolean(replaceRuleInfoEl, "caseSensitive",
                            rri.getCaseSensitive(), true);
                    XmlUtil.exportBoolean(replaceRuleInfoEl, "matchWholeWord",
                            rri.getMatchWholeWord(), true);
                    XmlUtil.exportBoolean(replaceRuleInfoEl,
                            "replaceAllOccurances", rri
                                    .getReplaceAllOccurances(), true);
                    attrInfoEl.appendChild(replaceRuleInfoEl);
                }

                // The accept flag is written even when it is false. importHdrFieldAttributes reads
                // it first to decide whether to look for an acceptInfo element.
                XmlUtil
                        .exportBoolean(attrInfoEl, "accept", attrInfo
                                .getAcceptExists(), true);
                // The accept details are fetched and written only when the flag is true.
                if (attrInfo.getAcceptExists() == true) {
                    AcceptRejectInfo accept = attrInfo.getAcceptInfo();
                    Element acceptInfoEl = objEl.getOwnerDocument()
                            .createElement("acceptInfo");
                    // Both condition lists share one acceptInfo element. String conditions are
                    // written first and number conditions second, each as a condition element with
                    // a type, data, an operator bounded 1 to 12 and a case flag. Import tells them
                    // apart only by the type value.
                    XmlUtil.exportShortWBounds(acceptInfoEl, "boolType",
                            new ShortWBounds(accept.getBoolType(), (short) 1,
                                    (short) 2, true));
                    for (int cnt1 = 0; cnt1 < accept.getStringDataList().size(); cnt1++) {
                        Element conditionInfoEl = objEl.getOwnerDocument()
                                .createElement("condition");
                        AcceptRejectData arData = (AcceptRejectData) accept
                                .getStringDataList().get(cnt1);
                        XmlUtil.exportShortWBounds(conditionInfoEl, "type",
                                new ShortWBounds(arData.getType(), (short) 1,
                                        (short) 2, true));
                        XmlUtil.exportTextItem(conditionInfoEl, "data",
                                new TextItem(arData.getData(), true));
                        XmlUtil.exportShortWBounds(conditionInfoEl,
                                "conditionOperator", new ShortWBounds(arData
                                        .getCondition(), (short) 1, (short) 12,
                                        true));
                        XmlUtil.exportBoolean(conditionInfoEl, "conditionCase",
                                arData.getCaseSensitive(), true);
                        acceptInfoEl.appendChild(conditionInfoEl);
                    }
                    for (int cnt2 = 0; cnt2 < accept.getNumberDataList().size(); cnt2++) {
                        Element conditionDataEl = objEl.getOwnerDocument()
                                .createElement("condition");
                        AcceptRejectData arData = (AcceptRejectData) accept
                                .getNumberDataList().get(cnt2);
                        XmlUtil.exportShortWBounds(conditionDataEl, "type",
                                new ShortWBounds(arData.getType(), (short) 1,
                                        (short) 2, true));
                        XmlUtil.exportTextItem(conditionDataEl, "data",
                                new TextItem(arData.getData(), true));
                        XmlUtil.exportShortWBounds(conditionDataEl,
                                "conditionOperator", new ShortWBounds(arData
                                        .getCondition(), (short) 1, (short) 12,
                                        true));
                        XmlUtil.exportBoolean(conditionDataEl, "conditionCase",
                                arData.getCaseSensitive(), true);
                        acceptInfoEl.appendChild(conditionDataEl);
                    }
                    attrInfoEl.appendChild(acceptInfoEl);
                }

                // Reject mirrors accept: a flag that is written in every case, then, only when the
                // flag is set, a rejectInfo element whose conditions list strings before numbers.
                XmlUtil
                        .exportBoolean(attrInfoEl, "reject", attrInfo
                                .getRejectExists(), true);
                if (attrInfo.getRejectExists() == true) {
                    AcceptRejectInfo reject = attrInfo.getRejectInfo();
                    Element rejectInfoEl = objEl.getOwnerDocument()
                            .createElement("rejectInfo");
                    XmlUtil.exportShortWBounds(rejectInfoEl, "boolType",
                            new ShortWBounds(reject.getBoolType(), (short) 1,
                                    (short) 2, true));
                    for (int cnt3 = 0; cnt3 < reject.getStringDataList().size(); cnt3++) {
                        Element condStringEl = objEl.getOwnerDocument()
                                .createElement("condition");

                        AcceptRejectData arData = (AcceptRejectData) reject
                                .getStringDataList().get(cnt3);
                        XmlUtil.exportShortWBounds(condStringEl, "type",
                                new ShortWBounds(arData.getType(), (short) 1,
                                        (short) 2, true));
                        XmlUtil.exportTextItem(condStringEl, "data",
                                new TextItem(arData.getData(), true));
                        XmlUtil.exportShortWBounds(condStringEl,
                                "conditionOperator", new ShortWBounds(arData
                                        .getCondition(), (short) 1, (short) 12,
                                        true));
                        XmlUtil.exportBoolean(condStringEl, "conditionCase",
                                arData.getCaseSensitive(), true);
                        rejectInfoEl.appendChild(condStringEl);
                    }
                    for (int cnt4 = 0; cnt4 < reject.getNumberDataList().size(); cnt4++) {
                        Element condNumberEl = objEl.getOwnerDocument()
                                .createElement("condition");
                        AcceptRejectData arData = (AcceptRejectData) reject
                                .getNumberDataList().get(cnt4);
                        XmlUtil.exportShortWBounds(condNumberEl, "type",
                                new ShortWBounds(arData.getType(), (short) 1,
                                        (short) 2, true));
                        XmlUtil.exportTextItem(condNumberEl, "data",
                                new TextItem(arData.getData(), true));
                        XmlUtil.exportShortWBounds(condNumberEl,
                                "conditionOperator", new ShortWBounds(arData
                                        .getCondition(), (short) 1, (short) 12,
                                        true));
                        XmlUtil.exportBoolean(condNumberEl, "conditionCase",
                                arData.getCaseSensitive(), true);
                        rejectInfoEl.appendChild(condNumberEl);
                    }
                    attrInfoEl.appendChild(rejectInfoEl);
                }

                // Only UseRanges and DeleteAllMembers go inside the AttributeDimRangesInfo
                // element. StartValue and IncrementValue are written on the attribute element
                // itself, which is where importHdrFieldAttributes reads them from.
                AttrDimRangesInfo attrDimRangesInfo = attrInfo
                        .getAttrDimRangesInfo();

                Element attrDimRangeInfoEl = objEl.getOwnerDocument()
                        .createElement("AttributeDimRangesInfo");

                XmlUtil.exportBoolean(attrDimRangeInfoEl, "UseRanges",
                        attrDimRangesInfo.getUseRanges(), true);

                XmlUtil.exportDoubleWBounds(attrInfoEl, "StartValue",
                        new DoubleWBounds(
                                attrDimRangesInfo.getStartValue(), 0.0,
                                9.99999999999E09, true));

                XmlUtil.exportDoubleWBounds(attrInfoEl, "IncrementValue",
                        new DoubleWBounds(
                                attrDimRangesInfo.getIncrementValue(), 0.0,
                                9.99999999999E09, true));

                XmlUtil.exportBoolean(attrDimRangeInfoEl, "DeleteAllMembers",
                        attrDimRangesInfo.getRemoveAllMembers(), true);

                // Elements are attached only after they are filled. A failure partway through an
                // entry leaves that entry's element out of the tree, while entries already
                // appended stay in it.
                attrInfoEl.appendChild(attrDimRangeInfoEl);
                objEl.appendChild(attrInfoEl);
            }
        } catch (Exception e) {
            throw new RuntimeException(
                    "Export of associatedObject:hdrFieldAttrInfoList failed "
                            + e, e);
        }
    }

    /**
     * Writes the five display option flags into a displayOptions element, or writes nothing when
     * the associated object has no display options object.
     */
    private void exportDisplayOptions(Element aoEl) {

        if (associatedObject.getDisplayOptionsObject() == null)
            return;

        try {
            Element doEl = aoEl.getOwnerDocument().createElement(
                    "displayOptions");

            XmlUtil.exportBoolean(doEl, "dataLoadFields", associatedObject
                    .getDisplayOptionsObject().getDataLoadFields(), true);

            XmlUtil.exportBoolean(doEl, "dimBuildFields", associatedObject
                    .getDisplayOptionsObject().getDimBuildFields(), true);

            XmlUtil.exportBoolean(doEl, "ignoreFields", associatedObject
                    .getDisplayOptionsObject().getIgnoreFields(), true);

            XmlUtil.exportBoolean(doEl, "gridLines", associatedObject
                    .getDisplayOptionsObject().getGridLines(), true);

            XmlUtil.exportBoolean(doEl, "rawData", associatedObject
                    .getDisplayOptionsObject().getRawData(), true);

            aoEl.appendChild(doEl);
        } catch (Exception e) {
            new Exception("Export of associatedObject:displayOptions failed "
                    + e).fillInStackTrace();
        }
    }

    /**
     * Reads the first DataPrepObject element of apsXml into the associated object that is already
     * set. Header records, display options and field attributes are read from under that element,
     * while the rules object and the messages are read from the whole document.
     */
    public void importData(Document apsXml) throws Exception {
        Element objEl = null;
        TextItem hdrRecord = null;
        TextItem dataLoadHdrRecord = null;
        TextItem dimBuildHdrRecord = null;

        try {
            NodeList nl = apsXml.getElementsByTagName("DataPrepObject");
            // A document with no DataPrepObject element is treated as messages only, mirroring the
            // export branch taken when associatedObject is null. The associated object is not
            // touched.
            if (nl.getLength() == 0) {
                msgList = XmlUtil.importMessages(apsXml);
                return;
            }

            // Only the first match is used; getElementsByTagName searches all descendants in
            // document order.
            objEl = (Element) nl.item(0);

            // When importTextItem returns null, the existing header record on the associated
            // object is left as it was, not cleared.
            hdrRecord = XmlUtil.importTextItem(objEl, "hdrHeaderRecord");
            if (hdrRecord != null) {
                DPRecord headerHdrRecord = new DPRecord();
                headerHdrRecord.setRecord(hdrRecord.getValue());
                associatedObject.setHeaderHdrRecord(headerHdrRecord);
            }

            dataLoadHdrRecord = XmlUtil.importTextItem(objEl,
                    "dataLoadHeaderRecord");
            if (dataLoadHdrRecord != null) {
                DPRecord DataLoadHeaderRecord = new DPRecord();
                DataLoadHeaderRecord.setRecord(dataLoadHdrRecord.getValue());
                associatedObject.setDataLoadHdrRecord(DataLoadHeaderRecord);
            }

            dimBuildHdrRecord = XmlUtil.importTextItem(objEl,
                    "dimBuildHeaderRecord");
            if (dimBuildHdrRecord != null) {
                DPRecord DimBuildHeaderRecord = new DPRecord();
                DimBuildHeaderRecord.setRecord(dimBuildHdrRecord.getValue());
                associatedObject.setDimBuildHdrRecord(DimBuildHeaderRecord);
            }

            // Display options are applied before the field attributes. An exception from either
            // one skips every later step, including the rules and message import.
            importDisplayOptions(objEl);
            importHdrFieldAttributes(objEl);

            DataPrepRulesObject rulesObjectEsbXmlObj = new DataPrepRulesObject();
            // The rules importer receives the whole document, not objEl, and its result replaces
            // the associated object's rules object outright.
            rulesObjectEsbXmlObj.importData(apsXml);

            associatedObject.setRulesObject(rulesObjectEsbXmlObj
                    .getRulesObject());

            // Messages are replaced last, so msgList keeps its previous value when any earlier
            // step fails.
            msgList = XmlUtil.importMessages(apsXml);

        } catch (Exception ex) {
            // Every failure in the steps above, including the rethrown exceptions from the helper
            // methods, becomes a checked Exception whose message contains the original exception's
            // text.
            throw new Exception("Import of DataPrepRulesObject failed.  " + ex);
        }
    }

    /**
     * Copies the five display flags onto the associated object's existing display options object.
     * Nothing is created here, so the current values stay untouched when there is no such object
     * or no displayOptions element. Any failure while reading is rethrown with a message naming
     * displayOptions.
     */
    private void importDisplayOptions(Element ao) throws Exception {
        NodeList nl = null;
        Element displayOptionsEl = null;

        try {
            if (associatedObject.getDisplayOptionsObject() == null)
                return;

            try {
                nl = ao.getElementsByTagName("displayOptions");
                if (nl.getLength() == 0) {
                    return;
                }
                displayOptionsEl = (Element) nl.item(0);

                associatedObject.getDisplayOptionsObject().setDataLoadFields(
                        XmlUtil.importBoolean(displayOptionsEl,
                                "dataLoadFields"));

                associatedObject.getDisplayOptionsObject().setDimBuildFields(
                        XmlUtil.importBoolean(displayOptionsEl,
                                "dimBuildFields"));

                associatedObject.getDisplayOptionsObject().setIgnoreFields(
                        XmlUtil
                                .importBoolean(displayOptionsEl, "ignoreFields"));

                associatedObject.getDisplayOptionsObject()
                        .setGridLines(
                                XmlUtil.importBoolean(displayOptionsEl,
                                        "gridLines"));

                associatedObject.getDisplayOptionsObject().setRawData(
                        XmlUtil.importBoolean(displayOptionsEl, "rawData"));

            } catch (Exception e) {
                throw (new Exception(
                        "Import of associatedObject:displayOptions failed "
                                + e));
            }

        } catch (Exception e) {
            throw (e);
        }
    }

    /**
     * Replaces the associated object's header field attribute list with one FieldAttributeInfo per
     * hdrAttributesInfo element, reading the same child names that exportHdrFieldAttributes
     * writes. Failures are rethrown as a checked Exception whose message names the attributes
     * list.
     */
    private void importHdrFieldAttributes(Element objEl) throws Exception {

        FieldAttributeInfo attrInfo = null;

        try {
            try {
                NodeList nl = objEl.getElementsByTagName("hdrAttributesInfo");
                // With no hdrAttributesInfo elements the method returns before the clear, so the
                // current list survives unchanged.
                if (nl.getLength() == 0) {
                    return;
                }

                LinkedList hdrFieldAttrInfoList = associatedObject
                        .getHdrFieldAttributeInfoList();
                // The list object itself is kept and emptied in place, so any holder of a
                // reference to it sees the rebuilt contents.
                hdrFieldAttrInfoList.clear();

                // Entries are read in document order, which for exported data is ascending column
                // order.
                for (int i = 0; i < nl.getLength(); i++) {
                    Element etEl = (Element) nl.item(i);
                    attrInfo = new FieldAttributeInfo();

                    // position at which this entry is inserted into the list
                    short column = XmlUtil
                            .importShortWBounds(etEl, "column").getValue();
                    attrInfo.setName(XmlUtil.importTextItem(etEl, "fieldName")
                            .getValue());
                    attrInfo.setDimensionName(XmlUtil.importTextItem(etEl,
                            "dimensionName").getValue());
                    attrInfo.setAttributeDimName(XmlUtil.importTextItem(etEl,
                            "attrDimName").getValue());
                    attrInfo.setGenerationType(XmlUtil.importShortWBounds(etEl,
                            "genType").getValue());
                    attrInfo.setGenerationValue(XmlUtil.importShortWBounds(
                            etEl, "genValue").getValue());
                    attrInfo.setIgnoreField(XmlUtil.importBoolean(etEl,
                            "ignoreField"));
                    attrInfo.setIgnoreUpdate(XmlUtil.importBoolean(etEl,
                            "ignoreUpdate"));
                    attrInfo
                            .setDataField(XmlUtil.importBoolean(etEl,
                                    "dataField"));
                    attrInfo
                            .setDropWhite(XmlUtil.importBoolean(etEl,
                                    "dropWhite"));
                    attrInfo.setReplaceSpaces(XmlUtil.importBoolean(etEl,
                            "replaceSpaces"));
                    attrInfo.setSuffix(XmlUtil.importTextItem(etEl, "suffix")
                            .getValue());
                    attrInfo
                            .setPrefix(XmlUtil.importTextItem(etEl, "prefix")
                                    .getValue());

                    attrInfo.setScale(XmlUtil.importBoolean(etEl, "scale"));
                    attrInfo.setScaleValue(XmlUtil.importDoubleWBounds(etEl,
                            "scaleVlaue").getValue());
                    attrInfo.setFieldCase(XmlUtil.importShortWBounds(etEl,
                            "caseOption").getValue());

                    // The search stays within this attribute element, so replace rules belonging
                    // to other attributes are not picked up. The rules are appended to the list
                    // the new FieldAttributeInfo already holds.
                    NodeList infoNodes = etEl.getElementsByTagName("replaceInfo");
                    ArrayList replaceInfoList = attrInfo.getReplaceInfoList();
                    for (int bI = 0; bI < infoNodes.getLength(); bI++) {
                        Element replaceInfoEl = (Element) infoNodes.item(bI);
                        ReplaceRuleInfo rri = new ReplaceRuleInfo();
                        rri.setFindStr(XmlUtil.importTextItem(replaceInfoEl,
                                "find").getValue());
                        rri.setReplaceStr(XmlUtil.importTextItem(
                                replaceInfoEl, "replace").getValue());
                        rri.setCaseSensitive(XmlUtil.importBoolean(
                                replaceInfoEl, "caseSensitive"));
                        rri.setMatchWholeWord(XmlUtil.importBoolean(
                                replaceInfoEl, "matchWholeWord"));
                        rri.setReplaceAllOccurances(XmlUtil.importBoolean(
                                replaceInfoEl, "replaceAllOccurances"));
                        replaceInfoList.add(rri);
                    }

                    attrInfo.setAcceptExists(XmlUtil.importBoolean(etEl,
                            "accept"));
                    // Accept conditions are read only when the flag is true, so an acceptInfo
                    // element paired with a false flag is ignored.
                    if (attrInfo.getAcceptExists() == true) {
                        AcceptRejectInfo acceptInfo = new AcceptRejectInfo();
                        infoNodes = etEl.getElementsByTagName("acceptInfo");
                        // If the flag is set but no acceptInfo element exists, the method returns
                        // at once. The current entry is not added, entries added earlier stay in
                        // the list, and later entries are not read.
                        if (infoNodes.getLength() == 0) {
                            return;
                        }
                        Element acceptInfoEl = (Element) infoNodes.item(0);
                        acceptInfo
                                .setBoolType(XmlUtil.importShortWBounds(
                                        acceptInfoEl, "boolType").getValue());
                        // All condition elements under acceptInfo are read together. Their type
                        // value splits them back into the string and number lists that export
                        // wrote separately.
                        NodeList conditionInfoList = acceptInfoEl
                                .getElementsByTagName("condition");
                        ArrayList stringDataList = new ArrayList();
                        ArrayList numberDataList = new ArrayList();
                        for (int ca = 0; ca < conditionInfoList.getLength(); ca++) {
                            Element conditionInfoEl = (Element) conditionInfoList
                                    .item(ca);

                            AcceptRejectData arData = new AcceptRejectData();
                            arData.setType(XmlUtil.importShortWBounds(
                                    conditionInfoEl, "type").getValue());
                            arData.setData(XmlUtil.importTextItem(
                                    conditionInfoEl, "data").getValue());

                            arData.setCondition(XmlUtil.importShortWBounds(
                                    conditionInfoEl, "conditionOperator")
                                    .getValue());

                            arData.setCaseSensitive(XmlUtil.importBoolean(
                                    conditionInfoEl, "conditionCase"));

                            // A condition of type 1 goes to the string list and one of type 2 to
                            // the number list. Any other type is read but added to neither list,
                            // so it is dropped.
                            if (arData.getType() == 1) {
                                stringDataList.add(arData);
                            }
                            if (arData.getType() == 2) {
                                numberDataList.add(arData);
                            }
                        }
                        acceptInfo.setStringDataList(stringDataList);
                        acceptInfo.setNumberDataList(numberDataList);
                        attrInfo.setAcceptInfo(acceptInfo);
                    }

                    attrInfo.setRejectExists(XmlUtil.importBoolean(etEl, "reject"));
                    if (attrInfo.getRejectExists() == true) {
                        AcceptRejectInfo rejectInfo = new AcceptRejectInfo();
                        infoNodes = etEl.getElementsByTagName("rejectInfo");
                        // Same early return as for acceptInfo: a set reject flag without a
                        // rejectInfo element ends the import of the list at this entry.
                        if (infoNodes.getLength() == 0) {
                            return;
                        }
                        Element rejectInfoEl = (Element) infoNodes.item(0);

                        rejectInfo.setBoolType(XmlUtil.importShortWBounds(
                                rejectInfoEl, "boolType").getValue());

                        NodeList importStringNl = rejectInfoEl
                                .getElementsByTagName("condition");

                        ArrayList stringDataList = new ArrayList();
                        ArrayList numberDataList = new ArrayList();

                        // Conditions are split by type exactly as they are for acceptInfo.
                        for (int cnt6 = 0; cnt6 < importStringNl.getLength(); cnt6++) {

                            Element condStringEl = (Element) importStringNl
                                    .item(cnt6);
                            AcceptRejectData arData = new AcceptRejectData();

                            arData.setType(XmlUtil.importShortWBounds(
                                    condStringEl, "type").getValue());
                            arData.setData(XmlUtil.importTextItem(
                                    condStringEl, "data").getValue());
                            arData.setCondition(XmlUtil.importShortWBounds(
                                    condStringEl, "conditionOperator")
                                    .getValue());

                            arData.setCaseSensitive(XmlUtil.importBoolean(
                                    condStringEl, "conditionCase"));

                            if (arData.getType() == 1) {
                                stringDataList.add(arData);
                            }
                            if (arData.getType() == 2) {
                                numberDataList.add(arData);
                            }
                        }
                        rejectInfo.setStringDataList(stringDataList);
                        rejectInfo.setNumberDataList(numberDataList);

                        attrInfo.setRejectInfo(rejectInfo);
                    }

                    NodeList AttrDimRangeInfoList = etEl
                            .getElementsByTagName("AttributeDimRangesInfo");
                    AttrDimRangesInfo attrDimRangesInfo = attrInfo
                            .getAttrDimRangesInfo();
                    // Without an AttributeDimRangesInfo element, the range object the new
                    // FieldAttributeInfo already holds keeps its initial values.
                    if (AttrDimRangeInfoList != null
                            && AttrDimRangeInfoList.getLength() != 0) {

                        Element acceptInfoEl = (Element) AttrDimRangeInfoList
                                .item(0);

                        attrDimRangesInfo.setUseRanges(XmlUtil.importBoolean(
                                acceptInfoEl, "UseRanges"));

                        // StartValue and IncrementValue are looked up under the attribute element,
                        // matching where export writes them, while the two flags come from the
                        // ranges element.
                        attrDimRangesInfo.setStartValue(XmlUtil
                                .importDoubleWBounds(etEl, "StartValue")
                                .getValue());

                        attrDimRangesInfo.setIncrementValue(XmlUtil
                                .importDoubleWBounds(etEl, "IncrementValue")
                                .getValue());

                        attrDimRangesInfo.setRemoveAllMembers(XmlUtil
                                .importBoolean(acceptInfoEl,
                                        "DeleteAllMembers"));
                    }

                    // The entry is inserted at its column index, which must not exceed the current
                    // list size. Export writes columns 0, 1, 2 in order, so each insert lands at
                    // the end of the list. A document whose first entry has column 1 makes
                    // LinkedList.add throw IndexOutOfBoundsException, which the catch below
                    // rewraps.
                    hdrFieldAttrInfoList.add(column, attrInfo);
                }
            } catch (Exception e) {
                throw (new Exception(
                        "Import of rulesobject:attributesInfoList failed " + e));
            }

        } catch (Exception e) {
            throw (e);
        }
    }
}
