/*
 * Converts a list of data-preparation records and a list of per-column field attribute settings to
 * and from XML, together with a list of messages. Export stores the caller's three lists in the
 * member fields, then builds one applyFieldAttributes element. That element holds a fieldsInfo
 * element for each record and an attributesInfo element for each attribute setting, and the
 * messages follow it. Import reads the same element names back into the member lists, which
 * callers then fetch through the getters. The two directions mirror each other: export with zero
 * records writes only messages, and import treats a missing applyFieldAttributes element the same
 * way.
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

/**
 * The member lists are the state that export and import share: exportXml replaces them with the
 * caller's lists and importData refills them, so an instance reflects whichever operation ran
 * last.
 */
public class ApplyFieldAttributes extends RalnetiaXmlObject
{
    /**
     * Per-column attribute settings; a setting's index in this list is the column number written
     * on export and the slot it is placed in on import.
     */
    private LinkedList fieldAttributeInfoList  = new LinkedList(); 
    /**
     * Records whose field values become fieldsInfo elements; import clears and refills this same
     * list object in place, so a reference taken from getDPRecordList sees the imported records.
     */
    private ArrayList dpRecordList = new ArrayList ();
    /**
     * Messages exported after the applyFieldAttributes element; null until set by setMsgList,
     * exportXml or importData.
     */
    private List msgList= null;

    /**
     * Returns the live list rather than a copy, so changes made through it affect what the next
     * export writes.
     */
    public ArrayList getDPRecordList(){ return dpRecordList; }

    public LinkedList getFieldAttributeInfoList(){return fieldAttributeInfoList; }

    public List    getMsgList() { return msgList; }

    public void setMsgList( List msgList ){ this.msgList=msgList; }

    /**
     * The DTD names handed to generateXmlDocument on export; a new list is built on each call.
     */
    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("ApplyFieldAttributes.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    /**
     * The caller's lists are stored by reference before the document is generated because
     * exportData reads only the member fields; without this step the export would write whatever
     * lists the instance held before.
     */
    public ByteArrayOutputStream exportXml(LinkedList attrInfoList, ArrayList recordlist, List ml)  throws Exception
    {
        fieldAttributeInfoList = attrInfoList; //member field used during export
        dpRecordList = recordlist; //list of fields used for export
        msgList = ml; //list of messages used for export
        return generateXmlDocument(getDTDList());
    }

    /**
     * Hands the file name to the inherited extractData; importData is where the
     * applyFieldAttributes content is read into the member lists.
     */
    public void importXml(String filename) throws Exception
    {
        extractData(filename);
    }

    /**
     * Writes fields and then attributes under a new applyFieldAttributes child of template, then
     * appends the messages to template itself rather than to that child.
     */
    public void exportData(Element template) throws Exception
    {
        // no records: only the messages are exported
        if ( dpRecordList.size()==0 )
        {
            XmlUtil.exportMessages(template, msgList);
            return;
        }
        
        // Only reached with at least one record; an empty attribute list still yields an
        // applyFieldAttributes element, holding only fieldsInfo children.
        Element rolObjElem = template.getOwnerDocument().createElement("applyFieldAttributes");
        template.appendChild(rolObjElem);
        exportFieldsInfo(rolObjElem);
        exportFieldAttributes(rolObjElem);
        XmlUtil.exportMessages(template,msgList);
    }

    /**
     * Reads records and then attributes from the first applyFieldAttributes element, then reads
     * messages from the whole document. Any failure, including one rethrown by the helpers,
     * becomes a plain Exception whose message contains the original exception's text, with no
     * cause attached.
     */
    public void importData(Document doc) throws Exception
    {
        NodeList nodeList2 = null;
        NodeList nodeList = null;

        try
        {
            nodeList= doc.getElementsByTagName("applyFieldAttributes");
            // no applyFieldAttributes element: only the messages are imported
            if ( nodeList.getLength()==0 )
            {
                msgList = XmlUtil.importMessages(doc);
                return;
            }

            // Only the first applyFieldAttributes element is read; any later ones in the document
            // are ignored.
            Element rolObjElem = (Element)nodeList.item(0);
            importFieldsInfo(rolObjElem);
            importFieldAttributes(rolObjElem);                
            msgList = XmlUtil.importMessages(doc);

        }
        catch (Exception e)
        {
            Exception e2 = new Exception("Import of applyfieldAttributes failed.  " + e);
            e2.fillInStackTrace();
            throw e2;

        }
    }


    /**
     * Writes one fieldsInfo element for each record, in list order, each with a recordNum item
     * equal to the record's index followed by one field item per field value. Failures are wrapped
     * in a RuntimeException that keeps the original as its cause, so the method declares no
     * checked exception.
     */
    private void exportFieldsInfo(Element root)
    {
        try
        {
            // The short loop index doubles as recordNum; importFieldsInfo inserts each record at
            // that index, so list order here is the order after a round trip. Example: three
            // records are written with recordNum 0, 1 and 2.
            for (short i = 0; i < dpRecordList.size(); i++)
            {
                DPRecord record;
                Element rolObjElem = root.getOwnerDocument().createElement("fieldsInfo");
                record = (DPRecord)dpRecordList.get(i);

                XmlUtil.exportTextItem(rolObjElem, "recordNum", 
                    new TextItem(Short.toString(i), true));

                ArrayList aList = record.getFieldList();

                for (short j = 0; j < aList.size(); j++)
                {
                    // Each field value is cast to String, so the record's field list is expected
                    // to hold only strings; any other type throws ClassCastException and ends the
                    // export through the catch below.
                    XmlUtil.exportTextItem(rolObjElem, "field", new TextItem((String)aList.get(j), true));
                }

                // The element is attached to root only after all of its field items are written.
                root.appendChild(rolObjElem);
            }
        } catch (Exception e)
        {
            throw new RuntimeException("Export fields failed " + e, e);
        }
    }

    /**
     * Writes one attributesInfo element for each attribute setting. Each element holds the scalar
     * options, then a replaceInfo child per replace rule, then the accept and reject flags, each
     * followed by an acceptInfo or rejectInfo child only when the flag is true. The element names
     * used here, including scaleVlaue, must match the names read in importFieldAttributes.
     * Failures are printed and then rethrown inside a RuntimeException.
     */
    private void exportFieldAttributes( Element root )
    {
        try
        {
            FieldAttributeInfo attrInfo;
            Element rolObjElem;

            for (int i = 0; i < fieldAttributeInfoList.size(); i++)
            {
                rolObjElem = root.getOwnerDocument().createElement("attributesInfo");
                attrInfo = (FieldAttributeInfo)fieldAttributeInfoList.get(i);

                // The column is the attribute's position in the list, cast to short, with declared
                // bounds 0 to 9999; on import it decides where the attribute is placed.
                XmlUtil.exportShortWBounds(rolObjElem, "column",
                        new ShortWBounds((short)i, (short) 0, (short) 9999, true));

                // A null name is written as an empty string, so after a round trip the name reads
                // back as "" rather than null.
                if (attrInfo.getName() == null)
                {
                    XmlUtil.exportTextItem(rolObjElem, "fieldName", new TextItem("", true));
                }
                else
                {
                    XmlUtil.exportTextItem(rolObjElem, "fieldName", 
                        new TextItem(attrInfo.getName(), true));
                }
                
                XmlUtil.exportTextItem(rolObjElem, "dimensionName", 
                    new TextItem(attrInfo.getDimensionName(), true));
                    
                XmlUtil.exportTextItem(rolObjElem, "attrDimName", 
                    new TextItem(attrInfo.getAttributeDimName(), true) );

                // genType, genValue and caseOption are each written with declared bounds 0 to
                // 9999.
                XmlUtil.exportShortWBounds(rolObjElem, "genType",
                        new ShortWBounds( attrInfo.getGenerationType(),(short)0, (short) 9999,true) );
                        
                XmlUtil.exportShortWBounds(rolObjElem, "genValue",
                        new ShortWBounds( attrInfo.getGenerationValue(),(short)0, (short) 9999,true) );                        

                XmlUtil.exportBoolean( rolObjElem, "ignoreField", 
                                                       attrInfo.getIgnoreField(), true ); 
                                                       
                XmlUtil.exportBoolean( rolObjElem, "ignoreUpdate", 
                                                       attrInfo.getIgnoreUpdate(), true ); 
                                                       
                XmlUtil.exportBoolean( rolObjElem, "dataField", 
                                                       attrInfo.getDataField(), true ); 
                                                       
                XmlUtil.exportBoolean( rolObjElem, "dropWhite", 
                                                       attrInfo.getDropWhite(), true ); 

                XmlUtil.exportBoolean( rolObjElem, "replaceSpaces", 
                                                       attrInfo.getReplaceSpaces(), true );
                XmlUtil.exportTextItem(rolObjElem, "suffix", 
                                                       new TextItem( attrInfo.getSuffix(), true ) );
                
                XmlUtil.exportTextItem(rolObjElem, "prefix", 
                                                       new TextItem( attrInfo.getPrefix(), true ) );

                XmlUtil.exportBoolean( rolObjElem, "scale", 
                                                       attrInfo.getScale(), true ); 
                                                       
                // scaleVlaue is the exact name importFieldAttributes reads, so a change to the
                // name here must be made there as well; the declared bounds are 0 to
                // 9.99999999999E09.
                XmlUtil.exportDoubleWBounds(rolObjElem, "scaleVlaue",
                                           new DoubleWBounds(attrInfo.getScaleValue(),
                                                       0, 9.99999999999E09, true) );


                XmlUtil.exportShortWBounds(rolObjElem, "caseOption",
                                           new ShortWBounds(attrInfo.getFieldCase(),
                                                       (short)0, (short)9999, true));

                // Each replace rule becomes its own replaceInfo child of this attribute element;
                // import collects every replaceInfo below that element back into the setting's
                // rule list in document order.
                ArrayList replaceInfoList = attrInfo.getReplaceInfoList();

                for (int j = 0; j < replaceInfoList.size(); j++)
                {
                    ReplaceRuleInfo replaceInfo = (ReplaceRuleInfo)replaceInfoList.get(j);
                    Element replaceElem = root.getOwnerDocument().createElement("replaceInfo");


                    XmlUtil.exportTextItem(replaceElem, "find",
                                           new TextItem(replaceInfo.getFindStr(), true));
                    XmlUtil.exportTextItem(replaceElem, "replace",
                                           new TextItem(replaceInfo.getReplaceStr(), true));
                    XmlUtil.exportBoolean(replaceElem, "caseSensitive",
                                          replaceInfo.getCaseSensitive(), true);
                    XmlUtil.exportBoolean(replaceElem, "matchWholeWord",
                                          replaceInfo.getMatchWholeWord(), true);
                    XmlUtil.exportBoolean(replaceElem, "replaceAllOccurances",
                                          replaceInfo.getReplaceAllOccurances(), true);

                    //add this replace sub-block to full block
                    rolObjElem.appendChild(replaceElem);
                }

                // The accept flag is written even when false; import reads the flag first and
                // looks for an acceptInfo block only when the flag is true.
                XmlUtil.exportBoolean(rolObjElem, "accept",
                        attrInfo.getAcceptExists(), true);

                if (attrInfo.getAcceptExists())
                {
                    AcceptRejectInfo arInfo = attrInfo.getAcceptInfo();
                    Element acceptElem = root.getOwnerDocument().createElement("acceptInfo");

                    // Declared bounds are 1 to 2 for boolType and for each condition's type, and 1
                    // to 12 for conditionOperator.
                    XmlUtil.exportShortWBounds(acceptElem, "boolType",
                                                new ShortWBounds(arInfo.getBoolType(),
                                                                 (short)1, (short)2, true));
                    // String conditions are written before number conditions, all as condition
                    // children of one acceptInfo element. Each carries its own type, and import
                    // sorts conditions into lists by that type, not by which list they came from
                    // here.
                    for (int j = 0; j < arInfo.getStringDataList().size(); j++)
                    {
                        Element condElem = root.getOwnerDocument().createElement("condition");
                        AcceptRejectData ard = (AcceptRejectData)arInfo.getStringDataList().get(j);

                        XmlUtil.exportShortWBounds(condElem, "type",
                                                    new ShortWBounds(ard.getType(),
                                                                     (short)1, (short)2, true));
                        XmlUtil.exportTextItem(condElem, "data",
                                               new TextItem(ard.getData(), true));
                        XmlUtil.exportShortWBounds(condElem, "conditionOperator",
                                                   new ShortWBounds(ard.getCondition(),
                                                                    (short)1, (short)12, true));
                        XmlUtil.exportBoolean(condElem, "conditionCase",
                                              ard.getCaseSensitive(), true);

                        //add this condition sub-block to full block
                        acceptElem.appendChild(condElem);
                    }
                    // Number conditions follow the string conditions inside the same acceptInfo
                    // element, with the same layout and bounds.
                    for (int j = 0; j < arInfo.getNumberDataList().size(); j++)
                    {
                        Element condElem = root.getOwnerDocument().createElement("condition");
                        AcceptRejectData ard = (AcceptRejectData)arInfo.getNumberDataList().get(j);

                        XmlUtil.exportShortWBounds(condElem, "type",
                                                    new ShortWBounds(ard.getType(),
                                                                     (short)1, (short)2, true));
                        XmlUtil.exportTextItem(condElem, "data",
                                               new TextItem(ard.getData(), true));
                        XmlUtil.exportShortWBounds(condElem, "conditionOperator",
                                                   new ShortWBounds(ard.getCondition(),
                                                                    (short)1, (short)12, true));
                        XmlUtil.exportBoolean(condElem, "conditionCase",
                                              ard.getCaseSensitive(), true);

                        //add this condition sub-block to full block
                        acceptElem.appendChild(condElem);
                    }

                    //add this accept sub-block to full block
                    rolObjElem.appendChild(acceptElem);
                }

                // The reject block follows the accept layout: the flag is always written, and a
                // rejectInfo child is written only when the flag is true, with the same condition
                // layout and bounds.
                XmlUtil.exportBoolean(rolObjElem, "reject",
                                      attrInfo.getRejectExists(), true);

                if (attrInfo.getRejectExists())
                {
                    AcceptRejectInfo arInfo = attrInfo.getRejectInfo();
                    Element rejectElem = root.getOwnerDocument().createElement("rejectInfo");
                    XmlUtil.exportShortWBounds(rejectElem, "boolType",
                                                new ShortWBounds(arInfo.getBoolType(),
                                                                (short)1, (short)2, true));
                    for (int j = 0; j < arInfo.getStringDataList().size(); j++)
                    {
                        Element condElem = root.getOwnerDocument().createElement("condition");
                        AcceptRejectData ard = (AcceptRejectData)arInfo.getStringDataList().get(j);

                        XmlUtil.exportShortWBounds(condElem, "type",
                                                    new ShortWBounds(ard.getType(),
                                                                     (short)1, (short)2, true));
                        XmlUtil.exportTextItem(condElem, "data",
                                               new TextItem(ard.getData(), true));
                        XmlUtil.exportShortWBounds(condElem, "conditionOperator",
                                                   new ShortWBounds(ard.getCondition(),
                                                                    (short)1, (short)12, true));
                        XmlUtil.exportBoolean(condElem, "conditionCase",
                                              ard.getCaseSensitive(), true);

                        //add this condition sub-block to full block
                        rejectElem.appendChild(condElem);
                    }
                    for (int j = 0; j < arInfo.getNumberDataList().size(); j++)
                    {
                        Element condElem = root.getOwnerDocument().createElement("condition");
                        AcceptRejectData ard = (AcceptRejectData)arInfo.getNumberDataList().get(j);

                        XmlUtil.exportShortWBounds(condElem, "type",
                                                    new ShortWBounds(ard.getType(),
                                                                     (short)1, (short)2, true));
                        XmlUtil.exportTextItem(condElem, "data",
                                               new TextItem(ard.getData(), true));
                        XmlUtil.exportShortWBounds(condElem, "conditionOperator",
                                                   new ShortWBounds(ard.getCondition(),
                                                                    (short)1, (short)12, true));
                        XmlUtil.exportBoolean(condElem, "conditionCase",
                                              ard.getCaseSensitive(), true);

                        //add this condition sub-block to full block
                        rejectElem.appendChild(condElem);
                    }

                    //add this reject sub-block to full block
                    rolObjElem.appendChild(rejectElem);
                }

                //add this major object sub-block to full block
                root.appendChild(rolObjElem);
            }
        }
        catch (Exception e)
        {
            // The failure is printed to standard error here, and the thrown RuntimeException wraps
            // e2, whose message holds the original exception's text.
            Exception e2 = new Exception("Export of attributesInfoList failed " + e);
            e2.fillInStackTrace();
            e2.printStackTrace();
            throw new RuntimeException(e2);
        }
    }

    /**
     * Rebuilds dpRecordList from the fieldsInfo elements, one DPRecord per element, each holding
     * that element's field values in document order. The list is cleared only when at least one
     * fieldsInfo element exists, so a document without any leaves the previously held records in
     * place.
     */
    private void importFieldsInfo(Element docElem)throws Exception
    {
        try
        {
            short recordnum;

            NodeList attributesList = docElem.getElementsByTagName("fieldsInfo");

            // if fieldsInfo not found, no fields, exit
            if (attributesList.getLength() == 0)     return;

            dpRecordList.clear();

            for (short i = 0; i < attributesList.getLength(); i++)
            {
                Element attributesElement = (Element)attributesList.item(i);

                TextItem ti = XmlUtil.importTextItem(attributesElement, "recordNum");
                // recordNum is parsed as a short; text that is not a number or falls outside the
                // short range throws NumberFormatException, which is reported through the catch
                // below.
                recordnum = Short.parseShort(ti.getValue());

                DPRecord dpr = new DPRecord();
                ArrayList aList = new ArrayList();
                NodeList fieldList = attributesElement.getElementsByTagName("field");

                // if field not found, the record keeps an empty field list

                for (short j = 0; j < fieldList.getLength(); j++)
                {
                    Element fieldElement = (Element)fieldList.item(j);
                    String value = "";
                    // Reads the value attribute of each field element directly, rather than going
                    // through importTextItem as the other items do.
                    value = XmlUtil.getNullAttribute(fieldElement, "value");

                    if (value == null)
                    {
                        // value may be null for blank fields, so set it directly
                        aList.add(value = "");
                    }
                    else
                    {
                        aList.add(value);
                    }
                }

                dpr.setFieldList(aList);
                // Inserts at recordNum instead of appending, so recordNum must not exceed the
                // current list size or add throws IndexOutOfBoundsException. Example: records
                // numbered 0, 1 and 2 in document order each land at the end; a document whose
                // first record is numbered 1 fails; a repeated number shifts the earlier record
                // one place to the right.
                dpRecordList.add(recordnum, dpr);
            }

        }
        catch (Exception e)
        {
            // The rethrown exception carries the original failure only as message text.
            Exception e2 = new Exception("Import fields failed " + e);
            e2.fillInStackTrace();

            throw e2;
        }

    }

    /**
     * Rebuilds fieldAttributeInfoList from the attributesInfo elements, placing each parsed
     * setting at the index given by its column item rather than at its position in the document.
     * Each setting reads the scalar options, then its replace rules, then optional accept and
     * reject blocks whose conditions are split into string and number lists by type.
     */
    private void importFieldAttributes(Element docElem) throws Exception
    {
        try 
        {
            NodeList majorObjectList = docElem.getElementsByTagName("attributesInfo");

            // if attributesInfo not found, nothing to import, exit
            if (majorObjectList.getLength() == 0)   return;

            // The old list is emptied in place and then replaced by a new one, so a list obtained
            // earlier from getFieldAttributeInfoList ends up empty rather than holding the
            // imported settings.
            fieldAttributeInfoList.clear();
            fieldAttributeInfoList = new LinkedList();

            // Seeds the list with one placeholder per attributesInfo element, so that the
            // index-based set below has room for any col below the element count.
            for (int i = 0; i < majorObjectList.getLength(); i++)
            {
                // Example: five attributesInfo elements give five placeholders, and columns 0 to 4
                // each replace one of them; a column of 5 or more makes the final set throw, and a
                // slot whose column never appears keeps its empty placeholder.
                fieldAttributeInfoList.add(new FieldAttributeInfo());
            }

            for (int i = 0; i < majorObjectList.getLength(); i++)
            {
                Element attrInfoElem = (Element)majorObjectList.item(i);
                FieldAttributeInfo fai = new FieldAttributeInfo();
                short col = 0;

                // This column decides which slot the finished setting fills; when two elements
                // share a column, the later one overwrites the earlier.
                col = XmlUtil.importShortWBounds(attrInfoElem, "column").getValue();

                fai.setName(XmlUtil.importTextItem(attrInfoElem, "fieldName").getValue());
                fai.setDimensionName( XmlUtil.importTextItem(attrInfoElem, "dimensionName" ).getValue() );
                fai.setAttributeDimName( XmlUtil.importTextItem(attrInfoElem, "attrDimName" ).getValue() );              
                fai.setGenerationType( XmlUtil.importShortWBounds(attrInfoElem, "genType").getValue() );
                fai.setGenerationValue( XmlUtil.importShortWBounds(attrInfoElem, "genValue").getValue() );      
                
                fai.setIgnoreField( XmlUtil.importBoolean(attrInfoElem, "ignoreField") );
                fai.setIgnoreUpdate( XmlUtil.importBoolean(attrInfoElem, "ignoreUpdate") );
                fai.setDataField( XmlUtil.importBoolean(attrInfoElem, "dataField") );
                fai.setDropWhite( XmlUtil.importBoolean(attrInfoElem, "dropWhite" ) );
                fai.setReplaceSpaces( XmlUtil.importBoolean(attrInfoElem, "replaceSpaces" ) );
                fai.setSuffix( XmlUtil.importTextItem(attrInfoElem, "suffix").getValue() );
                fai.setPrefix( XmlUtil.importTextItem(attrInfoElem, "prefix").getValue() );
                fai.setScale( XmlUtil.importBoolean(attrInfoElem, "scale") );
                // scaleVlaue must match the element name written by exportFieldAttributes exactly.
                fai.setScaleValue( XmlUtil.importDoubleWBounds( attrInfoElem, "scaleVlaue" )
                    .getValue() );

                //CASE
                fai.setFieldCase( XmlUtil.importShortWBounds(
                    attrInfoElem, "caseOption").getValue() );

                NodeList majorObjectList1 = attrInfoElem.getElementsByTagName("replaceInfo");
                // Rules are added straight into the list returned by the new setting's
                // getReplaceInfoList, not into a separate list passed to a setter.
                ArrayList replaceInfoList = fai.getReplaceInfoList();
                // getElementsByTagName searches only the descendants of this attributesInfo
                // element, so replace rules from other attributes are not mixed in.
                for (int k = 0; k < majorObjectList1.getLength(); k++)
                {
                    Element replaceInfoElem = (Element)majorObjectList1.item(k);
                    ReplaceRuleInfo ruleInfo = new ReplaceRuleInfo();


                    ruleInfo.setFindStr(XmlUtil.importTextItem(replaceInfoElem, "find").getValue());
                    ruleInfo.setReplaceStr(XmlUtil.importTextItem(replaceInfoElem, "replace").getValue());
                    ruleInfo.setCaseSensitive(XmlUtil.importBoolean(replaceInfoElem, "caseSensitive"));
                    ruleInfo.setMatchWholeWord(XmlUtil.importBoolean(replaceInfoElem, "matchWholeWord"));
                    ruleInfo.setReplaceAllOccurances(XmlUtil.importBoolean(replaceInfoElem, "replaceAllOccurances"));

                    replaceInfoList.add(ruleInfo);
                }


                //ACCEPT
                fai.setAcceptExists( XmlUtil.importBoolean(attrInfoElem, "accept") );
                
                if ( fai.getAcceptExists() )
                {
                    AcceptRejectInfo acceptInfo;
                    // The accept info is attached to the setting only after its conditions have
                    // been read and sorted.
                    acceptInfo = new AcceptRejectInfo();

                    NodeList majorObjectList2 = attrInfoElem.getElementsByTagName("acceptInfo");
                    
                    // if acceptInfo not found, no data, exit
                    if ( majorObjectList2.getLength() == 0)
                        return;
                    
                    Element acceptInfoElem = (Element)majorObjectList2.item(0);

                    acceptInfo.setBoolType(
                        XmlUtil.importShortWBounds(acceptInfoElem, "boolType").getValue() );

                    // The search covers only the descendants of this acceptInfo element, so
                    // conditions in a sibling rejectInfo are not picked up here.
                    NodeList majorObjectList3 =
                        acceptInfoElem.getElementsByTagName("condition");
                        
                    ArrayList stringDataList = new ArrayList();
                    ArrayList numberDataList = new ArrayList();
                    for (int k = 0; k < majorObjectList3.getLength(); k++)
                    {
                        Element condElem = (Element)majorObjectList3.item(k);
                        AcceptRejectData ard = new AcceptRejectData();

                        ard.setType(
                            XmlUtil.importShortWBounds(condElem, "type").getValue() );

                        ard.setData(
                            XmlUtil.importTextItem(condElem, "data").getValue() );

                        ard.setCondition(
                            XmlUtil.importShortWBounds(condElem, "conditionOperator")
                            .getValue() );

                        ard.setCaseSensitive(
                            XmlUtil.importBoolean(condElem, "conditionCase") );
                        
                        // Type 1 goes to the string list and type 2 to the number list; a
                        // condition of any other type is read but kept in neither list.
                        if(ard.getType() == 1)
                        {
                            stringDataList.add(ard);
                        }
                        if(ard.getType() == 2)
                        {
                            numberDataList.add(ard);
                        }                        
                    }
                    
                    acceptInfo.setStringDataList(stringDataList);                        
                    acceptInfo.setNumberDataList(numberDataList);
                    // The newly built lists replace whatever the setting held, through the setters
                    // above.
                    fai.setAcceptInfo(acceptInfo);
                }    


                //REJECT
                fai.setRejectExists( XmlUtil.importBoolean(attrInfoElem, "reject") );
                
                if ( fai.getRejectExists() )
                {
                    AcceptRejectInfo rejectInfo;
                    rejectInfo = new AcceptRejectInfo();

                    NodeList majorObjectList2 = attrInfoElem.getElementsByTagName("rejectInfo");
                    
                    // if rejectInfo not found, no data, exit
                    if (majorObjectList2.getLength() == 0)   return;                    
                    
                    Element rejectInfoElem = (Element)majorObjectList2.item(0);

                    // Mirrors the accept block: boolType comes from the first rejectInfo element
                    // inside this attribute element.
                    rejectInfo.setBoolType(
                        XmlUtil.importShortWBounds(rejectInfoElem, "boolType").getValue() );

                    NodeList majorObjectList3 =
                        rejectInfoElem.getElementsByTagName("condition");

                    // if condition not found, the string and number lists stay empty
                    
                    ArrayList stringDataList = new ArrayList();
                    ArrayList numberDataList = new ArrayList();
                    for (int k = 0; k < majorObjectList3.getLength(); k++)
                    {
                        Element condElem = (Element)majorObjectList3.item(k);
                        AcceptRejectData ard = new AcceptRejectData();

                        ard.setType(
                            XmlUtil.importShortWBounds(condElem, "type").getValue() );

                        ard.setData(
                            XmlUtil.importTextItem(condElem, "data").getValue() );

                        ard.setCondition(
                            XmlUtil.importShortWBounds(condElem, "conditionOperator")
                            .getValue() );

                        ard.setCaseSensitive(
                            XmlUtil.importBoolean(condElem, "conditionCase") );
                        
                        // Sorted by type in the same way as accept conditions; other type values
                        // are dropped.
                        if(ard.getType() == 1)
                        {
                            stringDataList.add(ard);
                        }
                        if(ard.getType() == 2)
                        {
                            numberDataList.add(ard);
                        }   

                    }
                    rejectInfo.setStringDataList(stringDataList);
                    rejectInfo.setNumberDataList(numberDataList);
                    fai.setRejectInfo(rejectInfo);
                }

                //add this major object sub-block to full block
                fieldAttributeInfoList.set(col, fai);
            }
        }
        catch (Exception e)
        {
            // The rethrown exception carries the original failure only as message text.
            Exception e2 = new Exception("Import of rulesobject:attributesInfoList failed " + e);
            e2.fillInStackTrace();

            throw e2;
        }

    }
}
