/*
 * Converts a RulesObject data-preparation rule set into a DOM tree and rebuilds one from a DOM
 * tree. On export, exportData creates a DataPrepRulesObject element, writes numFields, then hands
 * the global, DPE, SQL and rules sections to private writers, each building its own child element,
 * and finally appends the message list. On import, importData finds the first DataPrepRulesObject
 * element and calls the matching readers in the same order, which fill the sub-objects of the held
 * rulesObject in place before msgList is replaced with the messages read from the document. The
 * rulesObject and msgList fields are the state shared by both directions: exportXml sets them
 * before generating, and the import path writes into them. Each writer and its reader must agree
 * on element names and nesting, because the readers locate every section and item by tag name.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectData;
import com.ralnetia.eas.ralnetia.api.dataprep.AcceptRejectInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreate;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionCreateText;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionJoin;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionMove;
import com.ralnetia.eas.ralnetia.api.dataprep.ActionSplit;
import com.ralnetia.eas.ralnetia.api.dataprep.AttrDimRangesInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.DPEInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.DataFileSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.DataLoadSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.DimBuildSettings;
import com.ralnetia.eas.ralnetia.api.dataprep.FieldAttributeInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.FileHeader;
import com.ralnetia.eas.ralnetia.api.dataprep.GenerationInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.LevelInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.OutlineUpdateInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.ReplaceRuleInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RuleInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.RulesObjectGlobalInfo;
import com.ralnetia.eas.ralnetia.api.dataprep.SqlConnectionInfo;
import com.ralnetia.eas.ralnetia.defs.RulesObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to map objects of class RulesObject
 */
public class DataPrepRulesObject extends RalnetiaXmlObject
{
    /**
     * Every export and import method works on this one object: the writers read from its
     * sub-objects and the readers write into them. It therefore starts as a new RulesObject rather
     * than null. If it is set to null, exportData writes only the message list.
     */
    private RulesObject rulesObject = new RulesObject();
    /**
     * Holds the messages that exportData writes after the rules element. Each successful
     * importData replaces it with whatever XmlUtil.importMessages returns. It starts as null.
     */
    private List msgList = null;

    /**
     * Constructor
     */
    public DataPrepRulesObject()
    {
        super();
    }

    /**
     * Get the rulesObject object
     *
     * @return a RulesObject object
     */
    public RulesObject getRulesObject()
    {
        return rulesObject;
    }

    /**
     * Sets the rulesObject object
     * 
     * @param rulesObject the RulesObject object to set
     */
    public void setRulesObject(RulesObject rulesObject)
    {
        // Replaces the object that the next export reads from and the next import writes into. The
        // readers call methods on it without a null check, so a null here makes importData fail
        // once a DataPrepRulesObject element is present.
        this.rulesObject = rulesObject;
    }

    /**
     * Get the msgList object
     *
     * @return a List object
     */
    public List getMsgList()
    {
        return msgList;
    }

    /**
     * Sets the msgList object
     * 
     * @param msgList the msgList object
     */
    public void setMsgList(List msgList)
    {
        this.msgList = msgList;
    }

    /**
     * Get the list of DTDs associated with this object
     * 
     * @return the list of DTDs
     */
    public List getDTDList()
    {
        // A new list is built on every call, so a caller may change the returned list without
        // affecting later calls. exportXml passes it straight to the inherited document generator.
        List list = new ArrayList();
        list.add("DataPrepRules.dtd");
        list.add("RalnetiaMessage.dtd");
        return list;
    }

    /**
     * Gets the xml representation of this object
     *
     * @param rulesObject RulesObject
     * @param msgList List
     * @return an ByteArrayOutputStream with xml representation of this object
     * @throws Exception
     */
    public ByteArrayOutputStream exportXml(RulesObject rulesObject, List msgList) throws Exception
    {
        // Both fields are overwritten before the document is generated, so the output reflects
        // these arguments. They stay held afterwards and are returned by getRulesObject and
        // getMsgList.
        this.rulesObject = rulesObject;
        this.msgList = msgList;
        // generateXmlDocument is inherited. It receives the two DTD names that getDTDList returns.
        return generateXmlDocument(getDTDList());
    }

    /**
     * Extracts the data from xml representation
     *
     * @param xmlStr String with xml representation of object
     * @throws Exception
     */
    public void importXml(String xmlStr) throws Exception
    {
        // extractData is inherited and receives the raw XML text unchanged.
        extractData(xmlStr);
    }
    

    /**
     * Exports data from this object
     *
     * @param parentElement Element
     * @throws Exception
     */
    public void exportData(Element parentElement) throws Exception
    {
        Element rulesObjectElem = null;
        Document doc;

        // A null rules object still produces a message section. This matches importData, which
        // reads only messages when the document has no DataPrepRulesObject element.
        if (rulesObject == null) {
            XmlUtil.exportMessages(parentElement, msgList);
            return;
        }

        // New elements must be created by the parent's owner document, because DOM refuses to
        // append a node created by one document into another.
        doc = parentElement.getOwnerDocument();
        rulesObjectElem = doc.createElement("DataPrepRulesObject");
        // The root rules element is attached before its children are written. The section writers
        // below do the opposite and attach their own element last.
        parentElement.appendChild(rulesObjectElem);
        
        //  Start numFields...
        XmlUtil.exportShortWBounds(rulesObjectElem, "numFields",
                                   new ShortWBounds(rulesObject.getNumFields(), (short) 0, (short) 9999, true));

        // The four sections are written in the same order importData reads them. The import finds
        // each section by tag name rather than by position, so the order is not what makes the
        // round trip work.
        exportGlobalInfo(rulesObjectElem);
        
        exportDPEInfo(rulesObjectElem);
        
        exportSQLInfo(rulesObjectElem);

        // rulesInfo goes last. It carries the column delimiter, the column width, the per-field
        // attributes and the field-edit rules.
        exportRulesInfo(rulesObjectElem);
        
        //  Now the msgList...
        XmlUtil.exportMessages(parentElement, msgList);
    }

    /*----------------------------------------------------------------------------------------
     *    Now the export methods.
     */

    /**
     * Exports the FileHeader object
     *
     */
    private void exportFileHeaderInfo(Element parentElement)
    {

        // Reads the header from the shared rulesObject. It writes server, application, database
        // and user names as text items, plus time as a long passed 0 and 10000000 alongside its
        // value.
        FileHeader fileHeader = rulesObject.getFileHeaderObject();
        Document doc;
        try
        {
            // The header element is appended only after all its items are written. An exception
            // from any item therefore leaves nothing of this section in the parent.
            doc = parentElement.getOwnerDocument();
            Element fileHeaderElem = doc.createElement("fileHeaderInfo");
            XmlUtil.exportTextItem(fileHeaderElem, "serverName", new TextItem(fileHeader.getServerName(), true));
            XmlUtil.exportTextItem(fileHeaderElem, "appName", new TextItem(fileHeader.getAppName(), true));
            XmlUtil.exportTextItem(fileHeaderElem, "dbName", new TextItem(fileHeader.getDbName(), true));
            XmlUtil.exportTextItem(fileHeaderElem, "username", new TextItem(fileHeader.getUserName(), true));
            XmlUtil.exportLongWBounds(fileHeaderElem, "time",
                                      new LongWBounds(fileHeader.getTime(), 0l, 10000000l, true));
            parentElement.appendChild(fileHeaderElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:fileheader failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes the globalInfo element: the header string, the globalSelectReject flag, and then the
     * three settings blocks nested inside it. Each settings writer fetches its own object from
     * rulesObject rather than receiving it as an argument.
     */
    private void exportGlobalInfo(Element parentElement)
    {

        // This lookup sits outside the try, so any exception it raises reaches exportData directly
        // instead of this method's catch.
        RulesObjectGlobalInfo globalInfo = rulesObject.getGlobalInfoObject();
        Document doc;

        try
        {
            doc = parentElement.getOwnerDocument();
            Element globalInfoElem = doc.createElement("globalInfo");
            XmlUtil.exportTextItem(globalInfoElem, "headerString", new TextItem(globalInfo.getHeaderString(), true));
            XmlUtil.exportBoolean(globalInfoElem, "globalSelectReject", globalInfo.getGlobalSelectReject(), true);
            // The nested settings are written into globalInfoElem before globalInfoElem is
            // attached. importGlobalInfo expects this tree, because it passes globalInfoElem on to
            // the matching readers.
            exportDataFileSettings(globalInfoElem);
            exportDataLoadSettings(globalInfoElem);
            exportDimBuildSettings(globalInfoElem);
            parentElement.appendChild(globalInfoElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:globalInfo failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes four record-position shorts, each passed 0 and 9999 alongside its value. It then
     * writes one ignoreToken text item for each entry of the ignore list, in list order.
     */
    private void exportDataFileSettings(Element parentElement)
    {

        DataFileSettings dataFileSettings = rulesObject.getGlobalInfoObject().getDataFileSettingsObject();
        Document doc;

        try
        {
            doc = parentElement.getOwnerDocument();
            Element dataFileSettingsElem = doc.createElement("dataFileSettings");
            XmlUtil
                    .exportShortWBounds(dataFileSettingsElem, "numSkipLines", new ShortWBounds(
                            dataFileSettings.getNumSkipLines(), (short) 0, (short) 9999, true));
            XmlUtil.exportShortWBounds(dataFileSettingsElem, "headerRecordNumber", new ShortWBounds(dataFileSettings
                    .getHeaderRecordNumber(), (short) 0, (short) 9999, true));
            XmlUtil.exportShortWBounds(dataFileSettingsElem, "dataLoadRecordNumber", new ShortWBounds(
                    dataFileSettings.getDataLoadRecordNumber(), (short) 0, (short) 9999, true));
            XmlUtil.exportShortWBounds(dataFileSettingsElem, "dimBuildRecordNumber", new ShortWBounds(dataFileSettings
                    .getDimBuildRecordNumber(), (short) 0, (short) 9999, true));
            //  Now export the tokens...
            for (int j = 0; j < dataFileSettings.getIgnoreTokenList().size(); j++)
            {
                // Each list entry is cast to String, so a non-String entry raises
                // ClassCastException before dataFileSettingsElem is attached.
                XmlUtil.exportTextItem(dataFileSettingsElem, "ignoreToken", new TextItem((String) dataFileSettings
                        .getIgnoreTokenList().get(j), true));
            }
            parentElement.appendChild(dataFileSettingsElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:dataFileSettings failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes the load-values option (passed 1 and 3), a nested signFlipInfo element, and one
     * clearCombination text item per entry of the combination list.
     */
    private void exportDataLoadSettings(Element parentElement)
    {

        DataLoadSettings dataLoadSettings = rulesObject.getGlobalInfoObject().getDataLoadSettingsObject();
        Document doc;

        try
        {
            doc = parentElement.getOwnerDocument();
            Element dataLoadSettingsElem = doc.createElement("dataLoadSettings");
            XmlUtil.exportShortWBounds(dataLoadSettingsElem, "dataLoadValuesOption",
                                       new ShortWBounds(dataLoadSettings.getDataLoadValues(), (short) 1, (short) 3, true));
            // The sign-flip fields get their own child element. importDataLoadSettings returns
            // early when this child is missing, so the clearCombination items that follow are then
            // not read.
            Element signflipInfoElem = doc.createElement("signFlipInfo");
            XmlUtil.exportBoolean(signflipInfoElem, "signFlip", dataLoadSettings.getSignFlip(), true);
            XmlUtil.exportTextItem(signflipInfoElem, "signFlipUDA", new TextItem(dataLoadSettings.getSignFlipUDA(),
                    true));
            XmlUtil.exportTextItem(signflipInfoElem, "signFlipDimension", new TextItem(dataLoadSettings
                    .getSignFlipDim(), true));
            dataLoadSettingsElem.appendChild(signflipInfoElem);
            //  Now export the combinations...
            for (int j = 0; j < dataLoadSettings.getClearCombinationList().size(); j++)
            {
                // As with the ignore tokens, each combination entry is cast to String, so a
                // non-String entry fails this section.
                XmlUtil.exportTextItem(dataLoadSettingsElem, "clearCombination", new TextItem((String) dataLoadSettings
                        .getClearCombinationList().get(j), true));
            }
            parentElement.appendChild(dataLoadSettingsElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:dataLoadSettings failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes the alias table name and the autoConfig flag under globalSettings. It then writes one
     * dimensionUpdateInfo element for each OutlineUpdateInfo, each holding a dimensionSettings
     * subtree and a dimensionProperties subtree.
     */
    private void exportDimBuildSettings(Element parentElement)
    {

        DimBuildSettings dimBuildSettings = rulesObject.getGlobalInfoObject().getDimBuildSettingsObject();
        Document doc;
        // Both this list lookup and the settings lookup above run outside the try, so an exception
        // from either reaches exportGlobalInfo, and the whole globalInfo element is then left out.
        ArrayList list = dimBuildSettings.getOutlineUpdateInfoList();

        try
        {
            doc = parentElement.getOwnerDocument();
            Element dimBuildSettingsElem = doc.createElement("dimBuildSettings");
            //  Now store the global settings...
            Element globalSettingsElem = doc.createElement("globalSettings");
            XmlUtil.exportTextItem(globalSettingsElem, "aliasTableName", new TextItem(dimBuildSettings.getAliasTable(),
                    true));
            XmlUtil.exportBoolean(globalSettingsElem, "autoConfig", dimBuildSettings.getAutoConfig(), true);
            dimBuildSettingsElem.appendChild(globalSettingsElem);
            // Each OutlineUpdateInfo becomes its own dimensionUpdateInfo, in list order.
            // importOutlineUpdateInfo rebuilds the entries in document order, so two entries come
            // back in the order they were written.
            for (int i = 0; i < list.size(); i++)
            {
                //  Now store the OutlineUpdate element
                OutlineUpdateInfo outlineUpdateInfo = (OutlineUpdateInfo) list.get(i);
                Element dimensionUpdateInfoElem = doc.createElement("dimensionUpdateInfo");

                Element dimensionSettingsInfoElem = doc.createElement("dimensionSettings");
                XmlUtil.exportTextItem(dimensionSettingsInfoElem, "dimensionName", new TextItem(
                                                                                                outlineUpdateInfo
                                                                                                        .getDimName(),
                                                                                                true));
                // addMemberOption is passed 1 and 8 alongside the value.
                XmlUtil.exportShortWBounds(dimensionSettingsInfoElem, "addMemberOption",
                                           new ShortWBounds(outlineUpdateInfo.getAddMbrOption(), 
                                                            (short) 1, 
                                                            (short) 8, true));
                XmlUtil.exportTextItem(dimensionSettingsInfoElem, "memberName", new TextItem(
                                                                                             outlineUpdateInfo
                                                                                                     .getMemberName(),
                                                                                             true));
                // existingMemberInfo is created here, but allowMoves is written directly under
                // dimensionSettings. importOutlineUpdateInfo also reads allowMoves from
                // dimensionSettings, so the two sides match.
                Element existingMemberInfoElem = doc.createElement("existingMemberInfo");
                XmlUtil.exportShortWBounds(dimensionSettingsInfoElem, "allowMoves",
                                           new ShortWBounds(outlineUpdateInfo.getAllowMoves(), 
                                                            (short) 0,
                                                            (short) 2, true));
                XmlUtil.exportBoolean(existingMemberInfoElem, "allowPropertyChanges", outlineUpdateInfo
                        .getAllowAttrChanges(), true);
                XmlUtil.exportBoolean(existingMemberInfoElem, "allowFormulaChanges", outlineUpdateInfo
                        .getAllowFormulaChanges(), true);
                XmlUtil.exportBoolean(existingMemberInfoElem, "doNotShare", outlineUpdateInfo.getDoNotShare(), true);
                dimensionSettingsInfoElem.appendChild(existingMemberInfoElem);
                // sortOption sits directly under dimensionSettings, between the existingMemberInfo
                // and attributeInfo children, and is passed 1 and 3.
                XmlUtil.exportShortWBounds(dimensionSettingsInfoElem, "sortOption", new ShortWBounds(outlineUpdateInfo
                        .getSortOption(), 
                                                        (short) 1, 
                                                        (short) 3, 
                                                        true));
                Element attributeInfoElem = doc.createElement("attributeInfo");
                XmlUtil.exportBoolean(attributeInfoElem, "allowAssociationChanges", outlineUpdateInfo
                        .getAllowAssociationChanges(), true);
                XmlUtil.exportBoolean(attributeInfoElem, "doNotCreateAttrMembers", outlineUpdateInfo
                        .getDoNotCreateAttrMembers(), true);
                dimensionSettingsInfoElem.appendChild(attributeInfoElem);
                // updateDimensionOption is written on dimensionSettings. The reader takes it from
                // dimensionSettings only when an attributeInfo child exists, and that child is
                // always created and attached just above.
                XmlUtil.exportShortWBounds(dimensionSettingsInfoElem, "updateDimensionOption",
                        new ShortWBounds(outlineUpdateInfo.getUpdateDimOption(), 
                                                        (short) 1, 
                                                        (short) 3, 
                                                        true));
                // dimensionSettings is complete at this point and becomes the first child of the
                // update element; dimensionProperties follows it.
                dimensionUpdateInfoElem.appendChild(dimensionSettingsInfoElem);
                
                // dimensionProperties groups three fixed blocks (attribute-dimension, dimension
                // and account information), followed by a variable number of generationInfo and
                // levelInfo elements.
                Element dimensionPropertiesElem = doc.createElement("dimensionProperties");
                Element attributeDimensionInfoElem = doc.createElement("attributeDimensionInfo");
                XmlUtil.exportTextItem(attributeDimensionInfoElem, "baseDimension", new TextItem(outlineUpdateInfo
                        .getBaseDimName(), true));
                // attributeDimensionTypeOption is passed 0 and 4 alongside the value.
                XmlUtil.exportShortWBounds(attributeDimensionInfoElem, "attributeDimensionTypeOption", new ShortWBounds(
                        outlineUpdateInfo.getAttrDimTypeOption(), 
                                                        (short) 0, 
                                                        (short) 4, 
                                                        true));
                XmlUtil.exportBoolean(attributeDimensionInfoElem, "inOutline", outlineUpdateInfo.getInOutline(), true);
                // ifAdded is written independently of inOutline. On import, a true ifAdded forces
                // inOutline to false, whatever inOutline value was stored here.
                XmlUtil.exportBoolean(attributeDimensionInfoElem, "ifAdded", outlineUpdateInfo.getAdded(), true);
                XmlUtil.exportBoolean(attributeDimensionInfoElem, "ifModified", outlineUpdateInfo.getAttrModified(),
                        true);
                dimensionPropertiesElem.appendChild(attributeDimensionInfoElem);
                
                Element dimensionInfoElem = doc.createElement("dimensionInfo");
                // dimensionTypeOption is passed 0 and 64, and configOption below is passed 0 and
                // 4.
                XmlUtil.exportShortWBounds(dimensionInfoElem, "dimensionTypeOption", new ShortWBounds(outlineUpdateInfo
                        .getDimTypeOption(), (short) 0, (short) 64, true
                                                        ));
                XmlUtil.exportTextItem(dimensionInfoElem, "currencyName", new TextItem(outlineUpdateInfo.getCurrName(),
                        true));
                XmlUtil.exportShortWBounds(dimensionInfoElem, "configOption", new ShortWBounds(outlineUpdateInfo
                        .getConfigOption(), 
                                                        (short) 0, 
                                                        (short) 4, 
                                                        true));
                // storageOption is passed 1 and 11 alongside the value.
                XmlUtil.exportShortWBounds(dimensionInfoElem, "storageOption", new ShortWBounds(outlineUpdateInfo
                        .getStorageOption(), 
                                                        (short) 1, 
                                                        (short) 11, 
                                                        true));
                XmlUtil.exportBoolean(dimensionInfoElem, "twoPassCalc", outlineUpdateInfo.getTwoPass(), true);
                dimensionPropertiesElem.appendChild(dimensionInfoElem);
                
                Element accountDimensionInfoElem = doc.createElement("accountDimensionInfo");
                // The account block holds five values: time balance (passed 1 and 8), skip,
                // conversion, the currency category text and variance reporting.
                XmlUtil.exportShortWBounds(accountDimensionInfoElem, "timeBalanceOption", new ShortWBounds(outlineUpdateInfo
                        .getTimeBalanceOption(), 
                                                        (short) 1, 
                                                        (short) 8, 
                                                        true));
                // skipOption is passed 16 and 48, a pair that does not start at 0 or 1 like the
                // other options.
                XmlUtil.exportShortWBounds(accountDimensionInfoElem, "skipOption", new ShortWBounds(outlineUpdateInfo
                        .getSkipOption(), 
                                                        (short) 16, 
                                                        (short) 48, 
                                                        true));
                // conversionOption is passed 0 and 1024 alongside the value.
                XmlUtil.exportShortWBounds(accountDimensionInfoElem, "conversionOption", new ShortWBounds(outlineUpdateInfo
                        .getConversionOption(), 
                                                        (short) 0, 
                                                        (short) 1024, 
                                                        true));
                XmlUtil.exportTextItem(accountDimensionInfoElem, "currencyCategory", new TextItem(outlineUpdateInfo
                        .getCurrCategory(), true));
                // varianceReportingOption is passed 1 and 2.
                XmlUtil.exportShortWBounds(accountDimensionInfoElem, "varianceReportingOption", new ShortWBounds(
                        outlineUpdateInfo.getVarReportOption(), (short) 1, 
                                                        (short) 2, 
                                                        true));
                dimensionPropertiesElem.appendChild(accountDimensionInfoElem);
                
                // Each GenerationInfo number is cast to short before it is written. Any wider
                // value above 32767 wraps: for example, 40000 becomes -25536.
                ArrayList genList = outlineUpdateInfo.getGenerationInfoList();
                for (int j = 0; j < genList.size(); j++)
                {
                    GenerationInfo genInfo = (GenerationInfo) genList.get(j);
                    Element generationInfoElem = doc.createElement("generationInfo");
                    XmlUtil.exportTextItem(generationInfoElem, "generationName", new TextItem(genInfo.getName(), true));
                    XmlUtil.exportShortWBounds(generationInfoElem, "generationNumber", new ShortWBounds((short) genInfo
                            .getNumber(), (short) 0, (short) 9999, true));
                    dimensionPropertiesElem.appendChild(generationInfoElem);
                }
                
                // Level entries follow all generation entries and use the same short cast, so they
                // wrap in the same way.
                ArrayList levelList = outlineUpdateInfo.getLevelInfoList();
                for (int j = 0; j < levelList.size(); j++)
                {
                    LevelInfo levelInfo = (LevelInfo) levelList.get(j);
                    Element levelInfoElem = doc.createElement("levelInfo");
                    XmlUtil.exportTextItem(levelInfoElem, "levelName", new TextItem(levelInfo.getName(), true));
                    XmlUtil.exportShortWBounds(levelInfoElem, "levelNumber", new ShortWBounds((short) levelInfo
                            .getNumber(), (short) 0, (short) 9999, true));
                    dimensionPropertiesElem.appendChild(levelInfoElem);
                }
                
                // dimensionProperties is attached to the update element last. The update element
                // then goes into dimBuildSettings, keeping the list order.
                dimensionUpdateInfoElem.appendChild(dimensionPropertiesElem);
                dimBuildSettingsElem.appendChild(dimensionUpdateInfoElem);
            }
            // dimBuildSettings is attached to globalInfo only after every outline update has been
            // written into it.
            parentElement.appendChild(dimBuildSettingsElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:dimBuildSettings failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes one fieldsInfo element per field width, then the display flags and two counters, then
     * the DataFileInfo and AssociatedOutlineInfo child elements. Apart from the width list, each
     * value is read again through rulesObject.getDPEInfoObject().
     */
    private void exportDPEInfo(Element parentElement)
    {

        DPEInfo dpeInfo = rulesObject.getDPEInfoObject();
        Document doc;

        try
        {
            doc = parentElement.getOwnerDocument();
            Element dpeInfoElem = doc.createElement("dpeInfo");
            ArrayList fieldWidths = dpeInfo.getFieldWidthList();
            for (int i = 0; i < fieldWidths.size(); i++)
            {
                //  Start fieldsInfo...
                Double widthD = (Double) fieldWidths.get(i);
                // Each width is unboxed from a Double, so every list entry must be a Double.
                // Widths are passed 0 and 100000 and written in list order, one per fieldsInfo.
                Element fieldsInfoElem = doc.createElement("fieldsInfo");
                //  Now export the field width
                XmlUtil.exportDoubleWBounds(fieldsInfoElem, "fieldWidth", new DoubleWBounds(widthD.doubleValue(), 0d,
                        100000d, true));
                dpeInfoElem.appendChild(fieldsInfoElem);
            }
            //  Now export the remaining information...
            XmlUtil.exportBoolean(dpeInfoElem, "dataLoadFields", rulesObject.getDPEInfoObject().getDataLoadFields(),
                    true);
            XmlUtil.exportBoolean(dpeInfoElem, "dimBuildFields", rulesObject.getDPEInfoObject().getDimBuildFields(),
                    true);
            XmlUtil.exportBoolean(dpeInfoElem, "ignoreFields", rulesObject.getDPEInfoObject().getIgnoreFields(), true);
            XmlUtil.exportBoolean(dpeInfoElem, "gridLines", rulesObject.getDPEInfoObject().getGridLines(), true);
            XmlUtil.exportBoolean(dpeInfoElem, "rawData", rulesObject.getDPEInfoObject().getRawData(), true);
            XmlUtil.exportBoolean(dpeInfoElem, "ToolBar", rulesObject.getDPEInfoObject().getToolBar(), true);
            XmlUtil.exportShortWBounds(dpeInfoElem, "viewCount", new ShortWBounds(rulesObject.getDPEInfoObject()
                    .getViewCount(), (short) 0, (short) 9999, true));
            XmlUtil.exportShortWBounds(dpeInfoElem, "startRecord", new ShortWBounds(rulesObject.getDPEInfoObject()
                    .getStartRecord(), (short) 0, (short) 9999, true));
            //  Now we write the DataFileInfo portion
            Element dataFileInfo = doc.createElement("DataFileInfo");
            // The serverName, appName and dbName items are also used under AssociatedOutlineInfo.
            // The reader tells the two sets apart only by the parent element it searches in.
            XmlUtil.exportTextItem(dataFileInfo, "serverName", new TextItem(rulesObject.getDPEInfoObject()
                    .getDataFileServer(), true));
            XmlUtil.exportTextItem(dataFileInfo, "appName", new TextItem(rulesObject.getDPEInfoObject()
                    .getDataFileApp(), true));
            XmlUtil.exportTextItem(dataFileInfo, "dbName", new TextItem(rulesObject.getDPEInfoObject()
                    .getDataFileDb(), true));
            XmlUtil.exportTextItem(dataFileInfo, "FileName", new TextItem(rulesObject.getDPEInfoObject()
                    .getDataFile(), true));
            // DataFileType goes through the numeric variant rather than the short one and is
            // passed 0 and 1000000.
            XmlUtil.exportNumericWBounds(dataFileInfo, "DataFileType", new NumericWBounds(rulesObject.getDPEInfoObject()
                    .getDataFileType(), 0, 1000000, true));
            dpeInfoElem.appendChild(dataFileInfo);
            //  Now we write the AssociatedOutlineInfo portion
            Element associatedInfo = doc.createElement("AssociatedOutlineInfo");
            // The associated outline block reuses the server, application and database item names,
            // plus ObjectName.
            XmlUtil.exportTextItem(associatedInfo, "serverName", new TextItem(rulesObject.getDPEInfoObject()
                    .getAssociatedServer(), true));
            XmlUtil.exportTextItem(associatedInfo, "appName", new TextItem(rulesObject.getDPEInfoObject()
                    .getAssociatedApp(), true));
            XmlUtil.exportTextItem(associatedInfo, "dbName", new TextItem(rulesObject.getDPEInfoObject()
                    .getAssociatedDb(), true));
            XmlUtil.exportTextItem(associatedInfo, "ObjectName", new TextItem(rulesObject.getDPEInfoObject()
                    .getAssociatedObject(), true));
            dpeInfoElem.appendChild(associatedInfo);
            // dpeInfo is attached only after both child blocks are complete.
            parentElement.appendChild(dpeInfoElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:fileheader failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes eight SQL connection text items under SqlConnectionInfo: data source, server,
     * application, database, dictionary, and the From, Where and Select texts. Each value is read
     * through getSqlConnectionInfoObj.
     */
    private void exportSQLInfo(Element parentElement)
    {

        SqlConnectionInfo sqlConnectionInfo = rulesObject.getSqlConnectionInfoObj();
        Document doc;

        try
        {
            doc = parentElement.getOwnerDocument();
            Element sqlConnectionInfoElem = doc.createElement("SqlConnectionInfo");
            // The element names here must match those in importSqlInfo exactly, including the
            // capitalised DataSourceName, Dictionary, From, Where and Select.
            XmlUtil.exportTextItem(sqlConnectionInfoElem, "DataSourceName", new TextItem(rulesObject
                    .getSqlConnectionInfoObj().getSqlDataSourceName(), true));
            XmlUtil.exportTextItem(sqlConnectionInfoElem, "serverName", new TextItem(rulesObject
                    .getSqlConnectionInfoObj().getSqlServer(), true));
            XmlUtil.exportTextItem(sqlConnectionInfoElem, "appName", new TextItem(rulesObject
                    .getSqlConnectionInfoObj().getSqlApplication(), true));
            XmlUtil.exportTextItem(sqlConnectionInfoElem, "dbName", new TextItem(rulesObject
                    .getSqlConnectionInfoObj().getSqlDatabase(), true));
            XmlUtil.exportTextItem(sqlConnectionInfoElem, "Dictionary", new TextItem(rulesObject
                    .getSqlConnectionInfoObj().getSqlDictionary(), true));
            XmlUtil.exportTextItem(sqlConnectionInfoElem, "From", new TextItem(rulesObject
                    .getSqlConnectionInfoObj().getSqlFrom(), true));
            XmlUtil.exportTextItem(sqlConnectionInfoElem, "Where", new TextItem(rulesObject
                    .getSqlConnectionInfoObj().getSqlWhere(), true));
            XmlUtil.exportTextItem(sqlConnectionInfoElem, "Select", new TextItem(rulesObject
                    .getSqlConnectionInfoObj().getSqlSelect(), true));
            parentElement.appendChild(sqlConnectionInfoElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:sqlConnectionInfo failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes the delimiter type, then the delimiter character when the type calls for one, then
     * the column width. It also writes the field attributes and field-edit rules, all under a
     * single rulesInfo element.
     */
    private void exportRulesInfo(Element parentElement)
    {

        Document doc;
        try
        {

            doc = parentElement.getOwnerDocument();
            Element rulesInfoElem = doc.createElement("rulesInfo");
            char tmpChar = rulesObject.getColumnDelimiter();
            // The delimiter type is always written, even when no custom character follows. The
            // reader needs it first to decide whether to look for columnDelimiter.
            XmlUtil.exportShortWBounds(rulesInfoElem, "DelimiterType", new ShortWBounds(rulesObject.getDelimiterType(),
                                                                    (short) 0, (short) 9999, true));
            //  A CUSTOM_DELIMITER type carries its own delimiter character
            if (rulesObject.getDelimiterType() == RulesObject.CUSTOM_DELIMITER)
            {
                // The character is written as a one-character string. importRulesInfo reads it
                // back with charAt(0).
                XmlUtil.exportTextItem(rulesInfoElem, "columnDelimiter", new TextItem(
                                String.valueOf(rulesObject.getColumnDelimiter()), true));
            }

            // ColWidth uses the numeric variant and is passed 0 and 10000000.
            XmlUtil.exportNumericWBounds(rulesInfoElem, "ColWidth", new NumericWBounds(rulesObject.getColumnWidth(), 0,
                    10000000, true));
            // Both helpers append their elements to rulesInfoElem before rulesInfoElem is attached
            // to the parent.
            exportRulesInfoFromAttributes(rulesInfoElem);
            exportFieldEditRules(rulesInfoElem);
            parentElement.appendChild(rulesInfoElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:globalInfo failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes one attributesInfo element for each FieldAttributeInfo. Each carries the field's
     * names, flags, text options, replace rules, optional accept and reject conditions, and range
     * settings.
     */
    private void exportRulesInfoFromAttributes(Element parentElement)
    {
        // The list lookup runs before the try, so an exception from it reaches exportRulesInfo's
        // catch instead of this one.
        LinkedList list = rulesObject.getFieldAttributeInfoList();
        Document doc;
        try
        {
            for (int i = 0; i < list.size(); i++)
            {
                doc = parentElement.getOwnerDocument();
                Element rulesInfoElem = doc.createElement("attributesInfo");
                FieldAttributeInfo fieldObj = (FieldAttributeInfo) list.get(i);
                //  Since we cannot associate an index with the attributes this index will be stored as the columnID
                XmlUtil.exportShortWBounds(rulesInfoElem, "column", new ShortWBounds((short) i, (short) 0, (short) 9999,
                        true));
                // The column written just above is the list position i. The reader inserts each
                // field back at that index: the first field gets 0 and the third gets 2.
                XmlUtil.exportTextItem(rulesInfoElem, "fieldName", new TextItem(fieldObj.getName(), true));
                XmlUtil.exportTextItem(rulesInfoElem, "dimensionName", new TextItem(fieldObj.getDimensionName(), true));
                XmlUtil.exportTextItem(rulesInfoElem, "attrDimName", new TextItem(fieldObj.getAttributeDimName(), true));
                // genType and genValue are both passed 0 and 9999 alongside their values.
                XmlUtil.exportShortWBounds(rulesInfoElem, "genType", new ShortWBounds(fieldObj.getGenerationType(),
                        (short) 0, (short) 9999, true));
                XmlUtil.exportShortWBounds(rulesInfoElem, "genValue", new ShortWBounds(fieldObj.getGenerationValue(),
                        (short) 0, (short) 9999, true));
                // The five boolean flags are written in a fixed order. The reader finds them by
                // name, so the order itself does not matter.
                XmlUtil.exportBoolean(rulesInfoElem, "ignoreField", fieldObj.getIgnoreField(), true);
                XmlUtil.exportBoolean(rulesInfoElem, "ignoreUpdate", fieldObj.getIgnoreUpdate(), true);
                XmlUtil.exportBoolean(rulesInfoElem, "dataField", fieldObj.getDataField(), true);
                XmlUtil.exportBoolean(rulesInfoElem, "dropWhite", fieldObj.getDropWhite(), true);
                XmlUtil.exportBoolean(rulesInfoElem, "replaceSpaces", fieldObj.getReplaceSpaces(), true);

                XmlUtil.exportTextItem(rulesInfoElem, "suffix", new TextItem(fieldObj.getSuffix(), true));
                XmlUtil.exportTextItem(rulesInfoElem, "prefix", new TextItem(fieldObj.getPrefix(), true));
                XmlUtil.exportBoolean(rulesInfoElem, "scale", fieldObj.getScale(), true);
                // importRulesInfoFromAttributes reads scaleVlaue under this same name, so renaming
                // one side alone breaks the round trip. The value is passed 0 and 9.99999999999E9.
                XmlUtil.exportDoubleWBounds(rulesInfoElem, "scaleVlaue", new DoubleWBounds(fieldObj.getScaleValue(), 0d,
                        9.99999999999E9d, true));
                // caseOption is the last plain value before the replace rules.
                XmlUtil.exportShortWBounds(rulesInfoElem, "caseOption", new ShortWBounds(fieldObj.getFieldCase(),
                        (short) 0, (short) 9999, true));
                //  Now the ReplaceRules...
                ArrayList replaceArrayList = fieldObj.getReplaceInfoList();
                // Replace rules are written in list order. The reader clears the field's replace
                // list and rebuilds it in document order.
                for (int r = 0; r < replaceArrayList.size(); r++)
                {
                    ReplaceRuleInfo replaceInfo = (ReplaceRuleInfo) replaceArrayList.get(r);
                    Element replaceInfoElem = doc.createElement("replaceInfo");
                    // The find and replace texts are followed by three flags: case sensitivity,
                    // whole-word matching and replace-all.
                    XmlUtil.exportTextItem(replaceInfoElem, "find", new TextItem(replaceInfo.getFindStr(), true));
                    XmlUtil.exportTextItem(replaceInfoElem, "replace", new TextItem(replaceInfo.getReplaceStr(), true));
                    XmlUtil.exportBoolean(replaceInfoElem, "caseSensitive", replaceInfo.getCaseSensitive(), true);
                    XmlUtil.exportBoolean(replaceInfoElem, "matchWholeWord", replaceInfo.getMatchWholeWord(), true);
                    XmlUtil.exportBoolean(replaceInfoElem, "replaceAllOccurances", replaceInfo.getReplaceAllOccurances(),
                            true);
                    rulesInfoElem.appendChild(replaceInfoElem);
                }
                //  Now the Accept info
                XmlUtil.exportBoolean(rulesInfoElem, "accept", fieldObj.getAcceptExists(), true);
                // The accept flag is always written, but acceptInfo is written only when the flag
                // is true. The reader likewise looks for acceptInfo only when the flag reads true.
                if (fieldObj.getAcceptExists())
                {
                    AcceptRejectInfo acceptRejectInfo = fieldObj.getAcceptInfo();
                    Element acceptInfoElem = doc.createElement("acceptInfo");
                    // boolType is passed 1 and 2 and sits directly under acceptInfo, ahead of all
                    // conditions.
                    XmlUtil.exportShortWBounds(acceptInfoElem, "boolType", new ShortWBounds(acceptRejectInfo
                            .getBoolType(), (short) 1, (short) 2, true));
                    // String conditions are written first and number conditions second, all as
                    // identically shaped condition elements. The reader sorts them back into two
                    // lists by their type value, not by position.
                    for (int s = 0; s < acceptRejectInfo.getStringDataList().size(); s++)
                    {
                        Element conditionElem = doc.createElement("condition");
                        AcceptRejectData data = (AcceptRejectData) acceptRejectInfo.getStringDataList().get(s);
                        XmlUtil.exportShortWBounds(conditionElem, "type", new ShortWBounds(data.getType(), 
                                        (short) 1, 
                                        (short) 2,
                                        true));
                        XmlUtil.exportTextItem(conditionElem, "data", new TextItem(data.getData(), true));
                        // conditionOperator is passed 1 and 12 alongside the value.
                        XmlUtil.exportShortWBounds(conditionElem, "conditionOperator", new ShortWBounds(data
                                .getCondition(), 
                                                        (short) 1, 
                                                        (short) 12, true));
                        XmlUtil.exportBoolean(conditionElem, "conditionCase", data.getCaseSensitive(), true);
                        acceptInfoElem.appendChild(conditionElem);
                    }
                    // Number conditions go into the same acceptInfo element right after the string
                    // conditions, using the same element names.
                    for (int s = 0; s < acceptRejectInfo.getNumberDataList().size(); s++)
                    {
                        Element conditionElem = doc.createElement("condition");
                        AcceptRejectData data = (AcceptRejectData) acceptRejectInfo.getNumberDataList().get(s);
                        XmlUtil.exportShortWBounds(conditionElem, "type", new ShortWBounds(data.getType(), 
                                        (short) 1, 
                                        (short) 2, 
                                        true));
                        XmlUtil.exportTextItem(conditionElem, "data", new TextItem(data.getData(), true));
                        XmlUtil.exportShortWBounds(conditionElem, "conditionOperator", new ShortWBounds(data
                                .getCondition(), 
                                                        (short) 1, 
                                                        (short) 12, true));
                        XmlUtil.exportBoolean(conditionElem, "conditionCase", data.getCaseSensitive(), true);
                        acceptInfoElem.appendChild(conditionElem);
                    }
                    rulesInfoElem.appendChild(acceptInfoElem);
                }
                //  Now the Reject info
                XmlUtil.exportBoolean(rulesInfoElem, "reject", fieldObj.getRejectExists(), true);
                // The reject block mirrors the accept block: its flag is always written, and the
                // rejectInfo element is written only when the flag is true.
                if (fieldObj.getRejectExists())
                {
                    AcceptRejectInfo acceptRejectInfo = fieldObj.getRejectInfo();
                    Element rejectInfoElem = doc.createElement("rejectInfo");
                    XmlUtil.exportShortWBounds(rejectInfoElem, "boolType", new ShortWBounds(acceptRejectInfo
                            .getBoolType(), (short) 1, (short) 2, true));
                    // As with acceptInfo, string conditions come first and number conditions
                    // second, each with the type that the reader uses to split them.
                    for (int s = 0; s < acceptRejectInfo.getStringDataList().size(); s++)
                    {
                        Element conditionElem = doc.createElement("condition");
                        AcceptRejectData data = (AcceptRejectData) acceptRejectInfo.getStringDataList().get(s);
                        XmlUtil.exportShortWBounds(conditionElem, "type", new ShortWBounds(data.getType(), 
                                        (short) 1, 
                                        (short) 2, 
                                        true));
                        XmlUtil.exportTextItem(conditionElem, "data", new TextItem(data.getData(), true));
                        XmlUtil.exportShortWBounds(conditionElem, "conditionOperator", new ShortWBounds(data
                                .getCondition(), 
                                                        (short) 1, 
                                                        (short) 12, true));
                        XmlUtil.exportBoolean(conditionElem, "conditionCase", data.getCaseSensitive(), true);
                        rejectInfoElem.appendChild(conditionElem);
                    }
                    // Number conditions of the reject block follow its string conditions in the
                    // same rejectInfo element.
                    for (int s = 0; s < acceptRejectInfo.getNumberDataList().size(); s++)
                    {
                        Element conditionElem = doc.createElement("condition");
                        AcceptRejectData data = (AcceptRejectData) acceptRejectInfo.getNumberDataList().get(s);
                        XmlUtil.exportShortWBounds(conditionElem, "type", new ShortWBounds(data.getType(), 
                                        (short) 1, 
                                        (short) 2, 
                                        true));
                        XmlUtil.exportTextItem(conditionElem, "data", new TextItem(data.getData(), true));
                        XmlUtil.exportShortWBounds(conditionElem, "conditionOperator", new ShortWBounds(data
                                .getCondition(), 
                                                        (short) 1, 
                                                        (short) 12, true));
                        XmlUtil.exportBoolean(conditionElem, "conditionCase", data.getCaseSensitive(), true);
                        rejectInfoElem.appendChild(conditionElem);
                    }
                    rulesInfoElem.appendChild(rejectInfoElem);
                }

                //  Now the attribute dimension ranges info
                AttrDimRangesInfo adri = fieldObj.getAttrDimRangesInfo();
                // UseRanges and DeleteAllMembers go into AttributeDimRangesInfo. StartValue and
                // IncrementValue are written directly on the attributesInfo element instead, and
                // the reader takes each pair from the same places.
                Element attrDimRangesInfoElement = doc.createElement("AttributeDimRangesInfo");
                XmlUtil.exportBoolean(attrDimRangesInfoElement, "UseRanges", adri.getUseRanges(), true);
                // Both doubles are passed 0 and 9.99999999999E9, matching scaleVlaue.
                XmlUtil.exportDoubleWBounds(rulesInfoElem, "StartValue", new DoubleWBounds(adri.getStartValue(), 0d,
                        9.99999999999E9d, true));
                XmlUtil.exportDoubleWBounds(rulesInfoElem, "IncrementValue", new DoubleWBounds(adri.getIncrementValue(), 0d,
                        9.99999999999E9d, true));
                XmlUtil.exportBoolean(attrDimRangesInfoElement, "DeleteAllMembers", adri.getRemoveAllMembers(), true);
                rulesInfoElem.appendChild(attrDimRangesInfoElement);

                // Each attributesInfo element is attached only after all its children, in list
                // order.
                parentElement.appendChild(rulesInfoElem);
            }
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:attributesInfoList failed " + ex);
            e.fillInStackTrace();
        }
    }

    /**
     * Writes one actionInfo element for each RuleInfo. The runtime class of the rule's action
     * decides the child element and the numeric actionType: 0 split, 1 move, 2 join, 3 create, 4
     * createText. importFieldEditRules switches on the same numbers.
     */
    private void exportFieldEditRules(Element parentElement)
    {

        Document doc;
        try
        {

            doc = parentElement.getOwnerDocument();
            Element ruleInfoListElem = doc.createElement("fieldEditsRuleInfo");
            ArrayList list = rulesObject.getRuleInfoList();
            for (int i = 0; i < list.size(); i++)
            {
                //  Start each Rule Info with the actionInfo object...
                RuleInfo ruleInfo = (RuleInfo) list.get(i);
                ActionInfo actionObj = ruleInfo.getRuleAction();
                Element actionElem = doc.createElement("actionInfo");
                // An action matching none of the five classes, including a null action, fails
                // every instanceof test. It still produces an actionInfo element, with no
                // actionType and no child.
                if (actionObj instanceof ActionSplit)
                {
                    // actionType is written on actionInfo itself, not on the action's child
                    // element. Its upper argument, 0x270f, is 9999, the same figure used
                    // elsewhere.
                    ActionSplit actionSplit = (ActionSplit) actionObj;
                    Element actionSplitElem = doc.createElement("actionSplit");
                    //  Now the properties
                    XmlUtil.exportShortWBounds(actionElem, "actionType", new ShortWBounds((short) 0x0, (short) 0x0, (short) 0x270f,
                            true));
                    // A split stores the column it applies to and a character count.
                    XmlUtil.exportShortWBounds(actionSplitElem, "column", new ShortWBounds(actionSplit.getColumn(),
                            (short) 0, (short) 9999, true));
                    XmlUtil.exportShortWBounds(actionSplitElem, "numChars",
                            new ShortWBounds(actionSplit.getNumChars(), (short) 0, (short) 9999, true));
                    //                    Append this element
                    actionElem.appendChild(actionSplitElem);
                }
                else if (actionObj instanceof ActionMove)
                {
                    // A move stores the original column and its new column position.
                    ActionMove actionMove = (ActionMove) actionObj;
                    Element actionMoveElem = doc.createElement("actionMove");
                    XmlUtil.exportShortWBounds(actionElem, "actionType", new ShortWBounds((short) 0x1, (short) 0x0, (short) 0x270f,
                            true));
                    XmlUtil.exportShortWBounds(actionMoveElem, "column", new ShortWBounds(actionMove.getColumn(),
                            (short) 0, (short) 9999, true));
                    XmlUtil.exportShortWBounds(actionMoveElem, "newColumn", new ShortWBounds(actionMove.getNewColumn(),
                            (short) 0, (short) 9999, true));
                    //                    Append this element
                    actionElem.appendChild(actionMoveElem);
                }
                else if (actionObj instanceof ActionJoin)
                {
                    ActionJoin actionJoin = (ActionJoin) actionObj;
                    Element actionJoinElem = doc.createElement("actionJoin");
                    XmlUtil.exportShortWBounds(actionElem, "actionType", new ShortWBounds((short) 0x2, (short) 0x0, (short) 0x270f,
                            true));
                    //                    Now the properties
                    XmlUtil.exportShortWBounds(actionJoinElem, "numColumns", new ShortWBounds(actionJoin
                            .getNumColumns(), (short) 0, (short) 9999, true));
                    // Exactly getNumColumns entries are read from the column array, so the array
                    // must be at least that long or ArrayIndexOutOfBoundsException is thrown. Each
                    // entry becomes a columnNumber item after numColumns.
                    short[] colList = actionJoin.getColumnList();
                    for (int c = 0; c < actionJoin.getNumColumns(); c++)
                    {
                        XmlUtil.exportShortWBounds(actionJoinElem, "columnNumber", new ShortWBounds(colList[c],
                                (short) 0, (short) 9999, true));
                    }
                    //                    Append this element
                    actionElem.appendChild(actionJoinElem);
                }
                else if (actionObj instanceof ActionCreate)
                {
                    // A create action stores the new column, a column count, and then the listed
                    // columns. The reader requires at least one columnNumber element.
                    ActionCreate actionCreate = (ActionCreate) actionObj;
                    Element actionCreateElem = doc.createElement("actionCreate");
                    XmlUtil.exportShortWBounds(actionElem, "actionType", new ShortWBounds((short) 0x3, (short) 0x0, (short) 0x270f,
                            true));
                    //                    Now the properties
                    XmlUtil.exportShortWBounds(actionCreateElem, "newColumn", new ShortWBounds(actionCreate
                            .getNewColumn(), (short) 0, (short) 9999, true));
                    XmlUtil.exportShortWBounds(actionCreateElem, "numColumns", new ShortWBounds(actionCreate
                            .getNumColumns(), (short) 0, (short) 9999, true));
                    // As with join, getNumColumns entries are read from this array, so a shorter
                    // array throws.
                    short[] colList = actionCreate.getColumnList();
                    for (int c = 0; c < actionCreate.getNumColumns(); c++)
                    {
                        XmlUtil.exportShortWBounds(actionCreateElem, "columnNumber", new ShortWBounds(colList[c],
                                (short) 0, (short) 9999, true));
                        actionElem.appendChild(actionCreateElem);
                    }
                }
                else if (actionObj instanceof ActionCreateText)
                {
                    ActionCreateText actionText = (ActionCreateText) actionObj;
                    Element actionCreateElem = doc.createElement("actionCreateText");
                    XmlUtil.exportShortWBounds(actionElem, "actionType", new ShortWBounds((short) 0x4, (short) 0x0, (short) 0x270f,
                            true));
                    //                    Now the properties
                    XmlUtil.exportShortWBounds(actionCreateElem, "newColumn", new ShortWBounds(actionText
                            .getNewColumn(), (short) 0, (short) 9999, true));
                    // A createText action carries a new column and the literal text to fill it
                    // with.
                    XmlUtil.exportTextItem(actionCreateElem, "textToCreateWith", new TextItem(actionText.getText(),
                            true));
                    actionElem.appendChild(actionCreateElem);
                }
                // An actionInfo is added for every rule, even when no branch matched. The number
                // of actionInfo elements therefore equals the size of the rule list.
                ruleInfoListElem.appendChild(actionElem);
            }
            // fieldEditsRuleInfo is attached to rulesInfo after all the rules have been written
            // into it.
            parentElement.appendChild(ruleInfoListElem);

        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:exportFieldEditRules failed " + ex);
            e.fillInStackTrace();
            e.printStackTrace();
        }
    }

    /*----------------------------------------------------------------------------------------
     *    Now the import methods.
     */

    /**
     * Imports the data
     *
     * @param doc Document
     * @throws Exception
     */
    public void importData(Document doc) throws Exception
    {
        Node node = null;
        Element rulesObjectElem = null;
        //  Start by getting the number of fields...
        try
        {
            // getElementsByTagName searches the whole document, so only the first
            // DataPrepRulesObject element in document order is read.
            NodeList nodeList = doc.getElementsByTagName("DataPrepRulesObject");
            //  Making sure that dataPrepRulesObject exists before importing anything
            if (nodeList.getLength() == 0)
            {
                // When there is no rules element, only messages are read and the held rulesObject
                // is left untouched.
                msgList = XmlUtil.importMessages(doc);
                return;
            }
            node = nodeList.item(0);
            rulesObjectElem = (Element) node;
            // numFields is read first, straight from the root element, before any section.
            rulesObject.setNumFields(XmlUtil.importShortWBounds(rulesObjectElem, "numFields").getValue());
            //  Now we start loading the child objects...
            importGlobalInfo(rulesObjectElem);
            // Each reader finds its section by tag name beneath rulesObjectElem. A missing section
            // makes that reader return without changing its part of rulesObject.
            importDPEInfo(rulesObjectElem);
            importSqlInfo(rulesObjectElem);
            importRulesInfo(rulesObjectElem);
            // msgList is replaced, not merged, with the messages read from the whole document.
            msgList = XmlUtil.importMessages(doc);
        }
        catch (Exception ex)
        {
            // Any failure above, including one already rewrapped by a helper, is rewrapped again
            // with this prefix. The final message then nests the helper's text, for example
            // "Import of DataPrepRulesObject failed.  java.lang.Exception: Import of
            // rulesObject:sqlinfo failed ...".
            Exception e = new Exception("Import of DataPrepRulesObject failed.  " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }

    private void importFileHeaderInfo(Element rulesObjectNode) throws Exception
    {
        // Fills the existing FileHeader in place from the first fileHeaderInfo element. Without
        // such an element, the header keeps its previous values.
        FileHeader fileHeaderObj = rulesObject.getFileHeaderObject();
        try
        {
            NodeList nodeList = rulesObjectNode.getElementsByTagName("fileHeaderInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node node = nodeList.item(0);
            Element fileHeaderElem = (Element) node;
            //  Now we need to set all of the properties...
            fileHeaderObj.setServerName(XmlUtil.importTextItem(fileHeaderElem, "serverName").getValue());
            fileHeaderObj.setAppName(XmlUtil.importTextItem(fileHeaderElem, "appName").getValue());
            fileHeaderObj.setDbName(XmlUtil.importTextItem(fileHeaderElem, "dbName").getValue());
            fileHeaderObj.setUserName(XmlUtil.importTextItem(fileHeaderElem, "username").getValue());
            // time uses the long variant, matching exportFileHeaderInfo.
            fileHeaderObj.setTime(XmlUtil.importLongWBounds(fileHeaderElem, "time").getValue());
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Import of rulesobject:fileheader failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }
    
    private void importGlobalInfo(Element rulesObjectElem) throws Exception
    {
        // The global info object is filled in place. Its three settings objects are fetched again
        // by each settings reader.
        RulesObjectGlobalInfo globalInfoObj = rulesObject.getGlobalInfoObject();
        try
        {
            NodeList nodeList = rulesObjectElem.getElementsByTagName("globalInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node node = nodeList.item(0);
            Element globalInfoElem = (Element) node;
            //  Now we need to set all of the properties...
            globalInfoObj.setHeaderString(XmlUtil.importTextItem(globalInfoElem, "headerString").getValue());
            // globalSelectReject is read with importBoolean directly, not through a wrapper value.
            globalInfoObj.setGlobalSelectReject(XmlUtil.importBoolean(globalInfoElem, "globalSelectReject"));
            // Each settings reader receives globalInfoElem and returns early, without error, if
            // its own element is absent. One missing block does not stop the others.
            importDataFileSettings(globalInfoElem);
            importDataLoadSettings(globalInfoElem);
            importDimBuildSettings(globalInfoElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Import of rulesobject:globalInfo failed " + ex);
            e.fillInStackTrace();
            // This catch also prints the stack trace before rethrowing, which the sibling readers
            // do not do.
            e.printStackTrace();
            throw e;
        }
    }
    
    private void importDataFileSettings(Element globalInfoElem) throws Exception
    {
        // Reads into the existing DataFileSettings. When dataFileSettings is absent, its values
        // stay as they were.
        DataFileSettings dataFileSettings = rulesObject.getGlobalInfoObject().getDataFileSettingsObject();
        try
        {
            NodeList nodeList = globalInfoElem.getElementsByTagName("dataFileSettings");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node node = nodeList.item(0);
            Element dataFileSettingsElem = (Element) node;
            //  Now we need to set all of the properties...
            dataFileSettings.setNumSkipLines(XmlUtil.importShortWBounds(dataFileSettingsElem, "numSkipLines").getValue());
            dataFileSettings.setHeaderRecordNumber(XmlUtil
                    .importShortWBounds(dataFileSettingsElem, "headerRecordNumber").getValue());
            dataFileSettings.setDataLoadRecordNumber(XmlUtil.importShortWBounds(dataFileSettingsElem,
                    "dataLoadRecordNumber").getValue());
            dataFileSettings.setDimBuildRecordNumber(XmlUtil.importShortWBounds(dataFileSettingsElem,
                    "dimBuildRecordNumber").getValue());
            NodeList subNodeList = dataFileSettingsElem.getElementsByTagName("ignoreToken");
            if (subNodeList.getLength() == 0)
            {
                return;
            }
            // Tokens are appended, in document order, to whatever the ignore list already holds.
            ArrayList list = dataFileSettings.getIgnoreTokenList();
            for (int i = 0; i < subNodeList.getLength(); i++)
            {
                // The token is taken from the element's value attribute through getNullAttribute,
                // not through importTextItem.
                String token = XmlUtil.getNullAttribute((Element) subNodeList.item(i), "value");
                list.add(token);
            }
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Import of rulesobject:dataFileSettings failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }
    
    private void importDataLoadSettings(Element globalInfoElem) throws Exception
    {
        // Reads into the existing DataLoadSettings object fetched from the global info.
        DataLoadSettings dataLoadSettings = rulesObject.getGlobalInfoObject().getDataLoadSettingsObject();
        try
        {
            NodeList nodeList = globalInfoElem.getElementsByTagName("dataLoadSettings");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node node = nodeList.item(0);
            Element dataLoadSettingsElem = (Element) node;
            //  Now we need to set all of the properties...
            dataLoadSettings.setDataLoadValues(XmlUtil.importShortWBounds(dataLoadSettingsElem, "dataLoadValuesOption")
                    .getValue());
            // If signFlipInfo is missing, the method returns here. The load-values option is kept,
            // but no clearCombination elements are read even if present.
            nodeList = dataLoadSettingsElem.getElementsByTagName("signFlipInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node signFlipInfoNode = nodeList.item(0);
            Element signFlipInfoElem = (Element) signFlipInfoNode;
            dataLoadSettings.setSignFlip(XmlUtil.importBoolean(signFlipInfoElem, "signFlip"));
            dataLoadSettings.setSignFlipUDA(XmlUtil.importTextItem(signFlipInfoElem, "signFlipUDA").getValue());
            dataLoadSettings.setSignFlipDim(XmlUtil.importTextItem(signFlipInfoElem, "signFlipDimension").getValue());
            //  Now import all of the individual ClearCombinationInfos...
            NodeList subNodeList = dataLoadSettingsElem.getElementsByTagName("clearCombination");
            if (subNodeList.getLength() == 0)
            {
                return;
            }
            // Combinations are appended to the existing list, one per element, each taken from its
            // value attribute.
            ArrayList list = dataLoadSettings.getClearCombinationList();
            for (int i = 0; i < subNodeList.getLength(); i++)
            {
                String combination = XmlUtil.getNullAttribute((Element) subNodeList.item(i), "value");
                list.add(combination);
            }
            //  everything has been set in the list already...
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Import of rulesobject:dataLoadSettings failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }
    
    private void importDimBuildSettings(Element globalInfoElem) throws Exception
    {
        // Reads into the existing DimBuildSettings. The global settings are set here, and the
        // outline updates are delegated to importOutlineUpdateInfo.
        DimBuildSettings dimBuildSettings = rulesObject.getGlobalInfoObject().getDimBuildSettingsObject();
        ArrayList list = dimBuildSettings.getOutlineUpdateInfoList();
        try
        {
            NodeList nodeList = globalInfoElem.getElementsByTagName("dimBuildSettings");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node node = nodeList.item(0);
            Element dimBuildSettingsElem = (Element) node;
            //   Start with the globalSettings...
            nodeList = dimBuildSettingsElem.getElementsByTagName("globalSettings");
            // A missing globalSettings element returns before importOutlineUpdateInfo runs, so the
            // dimension update entries are skipped as well.
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node globalSettingsNode = nodeList.item(0);
            Element globalSettingsElem = (Element) globalSettingsNode;
            //  Now we need to set all of the properties...
            dimBuildSettings.setAliasTable(XmlUtil.importTextItem(globalSettingsElem, "aliasTableName").getValue());
            dimBuildSettings.setAutoConfig(XmlUtil.importBoolean(globalSettingsElem, "autoConfig"));
            // Outline updates are read from beneath dimBuildSettingsElem after the alias table and
            // autoConfig are set.
            importOutlineUpdateInfo(dimBuildSettingsElem);
            // Under DOM rules, appending a node that already has a parent first removes it from
            // that parent. dimBuildSettingsElem therefore ends up as the last child of
            // globalInfoElem.
            globalInfoElem.appendChild(dimBuildSettingsElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:dimBuildSettings failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }
    
    private void importOutlineUpdateInfo(Element dimBuildSettingsElem) throws Exception
    {
        // Builds a new OutlineUpdateInfo for each dimensionUpdateInfo element and appends it to
        // the outline update list. Only the sub-blocks present in each element are read.
        ArrayList list = rulesObject.getGlobalInfoObject().getDimBuildSettingsObject().getOutlineUpdateInfoList();
        try
        {
            //  Get the OutlineUpdate nodeList
            NodeList nodeList = dimBuildSettingsElem.getElementsByTagName("dimensionUpdateInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Node outlineUpdateNode = nodeList.item(i);
                Element outlineUpdateElem = (Element) outlineUpdateNode;
                // dimensionSettings is searched beneath this update element only, so each entry
                // reads its own settings.
                NodeList nodeList2 = outlineUpdateElem.getElementsByTagName("dimensionSettings");
                // A fresh object per element means that any block missing from the document leaves
                // that entry with the defaults of a new OutlineUpdateInfo.
                OutlineUpdateInfo outlineUpdate = new OutlineUpdateInfo();
                if (nodeList2.getLength() != 0)
                {
                	Element dimensionSettingsElem = (Element) nodeList2.item(0);                 
                	outlineUpdate.setDimName(XmlUtil.importTextItem(dimensionSettingsElem, "dimensionName").getValue());
                	outlineUpdate.setAddMbrOption(XmlUtil.importShortWBounds(dimensionSettingsElem, "addMemberOption").getValue());
                	outlineUpdate.setMemberName(XmlUtil.importTextItem(dimensionSettingsElem, "memberName").getValue());
                    NodeList nodeList3 = dimensionSettingsElem.getElementsByTagName("existingMemberInfo");
                    if (nodeList3.getLength() != 0) 
                    {
	                    Element existingMemberInfoElem = (Element) nodeList3.item(0);
	                    // allowMoves is read from dimensionSettings, where the writer puts it,
	                    // even though it belongs to the existingMemberInfo group.
	                    outlineUpdate.setAllowMoves(XmlUtil.importShortWBounds(dimensionSettingsElem, "allowMoves").getValue());
	                    outlineUpdate.setAllowAttrChanges(XmlUtil.importBoolean(existingMemberInfoElem, "allowPropertyChanges"));
	                    outlineUpdate.setAllowFormulaChanges(XmlUtil.importBoolean(existingMemberInfoElem, "allowFormulaChanges"));
	                    outlineUpdate.setDoNotShare(XmlUtil.importBoolean(existingMemberInfoElem, "doNotShare"));
                    }
                	// sortOption is read whether or not existingMemberInfo was found.
                	outlineUpdate.setSortOption(XmlUtil.importShortWBounds(dimensionSettingsElem, "sortOption").getValue());                  
                    nodeList3 = dimensionSettingsElem.getElementsByTagName("attributeInfo");
                    if (nodeList3.getLength() != 0) 
                    {
	                    Element attributeInfoElem = (Element) nodeList3.item(0);
	                    outlineUpdate.setAllowAssociationChanges(XmlUtil.importBoolean(attributeInfoElem, "allowAssociationChanges"));
	                    outlineUpdate.setDoNotCreateAttrMembers(XmlUtil.importBoolean(attributeInfoElem, "doNotCreateAttrMembers"));
	                    // updateDimensionOption is read from dimensionSettings, but only when an
	                    // attributeInfo child exists. Without that child, it keeps its default.
	                    outlineUpdate.setUpdateDimOption(XmlUtil.importShortWBounds(dimensionSettingsElem, "updateDimensionOption").getValue());
                    }
                }
                
                nodeList2 = outlineUpdateElem.getElementsByTagName("dimensionProperties");
                if (nodeList2.getLength() != 0)
                {
                	Element dimensionPropertiesElem = (Element) nodeList2.item(0);                 
                    // nodeList2 is reused for each lookup inside dimensionProperties. The
                    // properties element itself was saved in dimensionPropertiesElem before the
                    // variable was overwritten.
                    nodeList2 = dimensionPropertiesElem.getElementsByTagName("attributeDimensionInfo");
                    if (nodeList2.getLength() != 0)
                    {
	                    Element attributeDimensionInfoElem = (Element) nodeList2.item(0);                 
	                    outlineUpdate.setBaseDimName(XmlUtil.importTextItem(attributeDimensionInfoElem, "baseDimension").getValue());
	                    outlineUpdate.setAttrDimTypeOption(XmlUtil.importShortWBounds(attributeDimensionInfoElem, "attributeDimensionTypeOption").getValue());
	                    outlineUpdate.setInOutline(XmlUtil.importBoolean(attributeDimensionInfoElem, "inOutline"));
	                    boolean ifAdded;
	                    // A true ifAdded sets added and forces inOutline to false, overriding the
	                    // value read just above. A false ifAdded leaves both alone: inOutline true
	                    // with ifAdded false keeps inOutline true.
	                    if ((ifAdded = XmlUtil.importBoolean(attributeDimensionInfoElem, "ifAdded")) == true)
	                    {
	                        outlineUpdate.setAdded(ifAdded);
	                        outlineUpdate.setInOutline(false);
	                    }
	                    // ifModified is read unconditionally within the attribute-dimension block.
	                    outlineUpdate.setAttrModified(XmlUtil.importBoolean(attributeDimensionInfoElem, "ifModified"));
                    }
                    nodeList2 = dimensionPropertiesElem.getElementsByTagName("dimensionInfo");
                    if (nodeList2.getLength() != 0) 
                    {
	                    Element dimensionInfoElem = (Element) nodeList2.item(0);                 
	                    // The five dimension values are read only when dimensionInfo exists,
	                    // mirroring the writer's fixed block.
	                    outlineUpdate.setDimTypeOption(XmlUtil.importShortWBounds(dimensionInfoElem, "dimensionTypeOption").getValue());
	                    outlineUpdate.setCurrName(XmlUtil.importTextItem(dimensionInfoElem, "currencyName").getValue());
	                    outlineUpdate.setConfigOption(XmlUtil.importShortWBounds(dimensionInfoElem, "configOption").getValue());
	                    outlineUpdate.setStorageOption(XmlUtil.importShortWBounds(dimensionInfoElem, "storageOption").getValue());
	                    outlineUpdate.setTwoPass(XmlUtil.importBoolean(dimensionInfoElem, "twoPassCalc"));  
                    }
                    nodeList2 = dimensionPropertiesElem.getElementsByTagName("accountDimensionInfo");
                    if (nodeList2.getLength() != 0)
                    {
	                    Element accountDimensionInfoElem = (Element) nodeList2.item(0);              
	                    // The account values, including currencyCategory, are read only when
	                    // accountDimensionInfo exists.
	                    outlineUpdate.setTimeBalanceOption(XmlUtil.importShortWBounds(accountDimensionInfoElem, "timeBalanceOption").getValue());
	                    outlineUpdate.setSkipOption(XmlUtil.importShortWBounds(accountDimensionInfoElem, "skipOption").getValue());
	                    outlineUpdate.setConversionOption(XmlUtil.importShortWBounds(accountDimensionInfoElem, "conversionOption").getValue());
	                    outlineUpdate.setCurrCategory(XmlUtil.importTextItem(accountDimensionInfoElem, "currencyCategory").getValue());
	                    outlineUpdate.setVarReportOption(XmlUtil.importShortWBounds(accountDimensionInfoElem, "varianceReportingOption").getValue());
                    }
                    nodeList2 = dimensionPropertiesElem.getElementsByTagName("generationInfo");
                    if (nodeList2.getLength() != 0)
                    {
                    	ArrayList generationInfoList = outlineUpdate.getGenerationInfoList();
                    	// The new object's generation list is cleared before filling, so it holds
                    	// exactly the generationInfo elements found, in document order.
                    	generationInfoList.clear();
                    	for (int j = 0; j < nodeList2.getLength(); j++)
                    	{
                    		GenerationInfo genInfo = new GenerationInfo();
	                        Element generationInfoElem = (Element) nodeList2.item(j);              
		                    genInfo.setName(XmlUtil.importTextItem(generationInfoElem, "generationName").getValue());
		                    // The short read here is passed to setNumber, which the writer had
		                    // cast down to short.
		                    genInfo.setNumber(XmlUtil.importShortWBounds(generationInfoElem, "generationNumber").getValue());		                    
		                    generationInfoList.add(genInfo);
                    	}
                    }
                    nodeList2 = dimensionPropertiesElem.getElementsByTagName("levelInfo");
                    if (nodeList2.getLength() != 0)
                    {
                    	ArrayList levelInfoList = outlineUpdate.getLevelInfoList();
                    	// The level list is cleared and refilled in the same way as the generation
                    	// list.
                    	levelInfoList.clear();
                    	for (int j = 0; j < nodeList2.getLength(); j++)
                    	{
                    		LevelInfo levInfo = new LevelInfo();
	                        Element levelInfoElem = (Element) nodeList2.item(j);              
	                        levInfo.setName(XmlUtil.importTextItem(levelInfoElem, "levelName").getValue());
	                        levInfo.setNumber(XmlUtil.importShortWBounds(levelInfoElem, "levelNumber").getValue());	                        
	                        levelInfoList.add(levInfo);
                    	}
                    }
                }
                // The entry is added even when neither dimensionSettings nor dimensionProperties
                // is present. In that case it holds only the defaults of a new OutlineUpdateInfo.
                list.add(outlineUpdate);
            }
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Export of rulesobject:dimBuildSettings failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }
    
    private void importDPEInfo(Element rulesObjectElem) throws Exception
    {
        // Creates a DPEInfo when the rules object has none, so the setters below always have a
        // target.
        if (rulesObject.getDPEInfoObject() == null)
        {
            rulesObject.setDPEInfoObject(new DPEInfo());
        }
        try
        {
            NodeList nodeList = rulesObjectElem.getElementsByTagName("dpeInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node node = nodeList.item(0);
            Element dpeInfoElem = (Element) node;
            //  Now get the field widths
            NodeList nodeList2 = dpeInfoElem.getElementsByTagName("fieldsInfo");
            if (nodeList2.getLength() != 0)
            {
                // Widths are appended, in document order, to the list the DPEInfo already holds.
                ArrayList list = rulesObject.getDPEInfoObject().getFieldWidthList();
                for (int j = 0; j < nodeList2.getLength(); j++)
                {
                    Node widthInfoNode = nodeList2.item(j);
                    Element widthInfoElem = (Element) widthInfoNode;
                    // Each width is boxed as a Double, matching the writer, which unboxes list
                    // entries as Double.
                    Double widthI = new Double(XmlUtil.importDoubleWBounds(widthInfoElem, "fieldWidth").getValue());
                    list.add(widthI);
                }
            }
            // The six flags and two counters are read from directly beneath dpeInfo.
            rulesObject.getDPEInfoObject().setDataLoadFields(
                    XmlUtil.importBoolean(dpeInfoElem, "dataLoadFields"));
            rulesObject.getDPEInfoObject().setDimBuildFields(
                    XmlUtil.importBoolean(dpeInfoElem, "dimBuildFields"));
            rulesObject.getDPEInfoObject().setIgnoreFields(
                    XmlUtil.importBoolean(dpeInfoElem, "ignoreFields"));
            rulesObject.getDPEInfoObject().setGridLines(
                    XmlUtil.importBoolean(dpeInfoElem, "gridLines"));
            rulesObject.getDPEInfoObject().setRawData(
                    XmlUtil.importBoolean(dpeInfoElem, "rawData"));
            rulesObject.getDPEInfoObject().setToolBar(
                    XmlUtil.importBoolean(dpeInfoElem, "ToolBar"));
            rulesObject.getDPEInfoObject().setViewCount(
                    XmlUtil.importShortWBounds(dpeInfoElem, "viewCount").getValue());
            rulesObject.getDPEInfoObject().setStartRecord(
                    XmlUtil.importShortWBounds(dpeInfoElem, "startRecord").getValue());
            // DataFileInfo is searched from rulesObjectElem, not from dpeInfoElem. A missing
            // DataFileInfo returns here and skips AssociatedOutlineInfo too.
            nodeList = rulesObjectElem.getElementsByTagName("DataFileInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            node = nodeList.item(0);
            Element dataFileInfoElem = (Element) node;
            //  Finished with that and now we will move on to the other sections...
            rulesObject.getDPEInfoObject().setDataFileServer(
                    XmlUtil.importTextItem(dataFileInfoElem, "serverName").getValue());
            rulesObject.getDPEInfoObject().setDataFileApp(
                    XmlUtil.importTextItem(dataFileInfoElem, "appName").getValue());
            rulesObject.getDPEInfoObject().setDataFileDb(
                    XmlUtil.importTextItem(dataFileInfoElem, "dbName").getValue());
            rulesObject.getDPEInfoObject().setDataFile(
                    XmlUtil.importTextItem(dataFileInfoElem, "FileName").getValue());
            // DataFileType uses the numeric reader, matching the numeric writer.
            rulesObject.getDPEInfoObject().setDataFileType(
                    XmlUtil.importNumericWBounds(dataFileInfoElem, "DataFileType").getValue());
            // AssociatedOutlineInfo is likewise searched from the root rules element, and its
            // serverName, appName and dbName are read only from within it.
            nodeList = rulesObjectElem.getElementsByTagName("AssociatedOutlineInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node associatedOutlineInfoNode = nodeList.item(0);
            Element associatedOutlineInfoElem = (Element) associatedOutlineInfoNode;
            rulesObject.getDPEInfoObject().setAssociatedServer(
                    XmlUtil.importTextItem(associatedOutlineInfoElem, "serverName").getValue());
            rulesObject.getDPEInfoObject().setAssociatedApp(
                    XmlUtil.importTextItem(associatedOutlineInfoElem, "appName").getValue());
            rulesObject.getDPEInfoObject().setAssociatedDb(
                    XmlUtil.importTextItem(associatedOutlineInfoElem, "dbName").getValue());
            rulesObject.getDPEInfoObject().setAssociatedObject(
                    XmlUtil.importTextItem(associatedOutlineInfoElem, "ObjectName").getValue());
        }
        catch (Exception ex)
        {
            Exception e = new Exception("Import of rulesObject:dpeinfo failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }

    private void importSqlInfo(Element rulesObjectElem) throws Exception
    {
        // Creates a SqlConnectionInfo when none exists, so the setters below always have a target.
        if (rulesObject.getSqlConnectionInfoObj() == null)
        {
            rulesObject.setSqlConnectionInfoObj(new SqlConnectionInfo());
        }
        try
        {
            NodeList nodeList = rulesObjectElem.getElementsByTagName("SqlConnectionInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node node = nodeList.item(0);
            Element sqlConnectionInfoElem = (Element) node;
            // The eight SQL texts are read by the same names the writer uses, each through
            // importTextItem's value.
            rulesObject.getSqlConnectionInfoObj().setSqlDataSourceName(
                    XmlUtil.importTextItem(sqlConnectionInfoElem, "DataSourceName").getValue());
            rulesObject.getSqlConnectionInfoObj().setSqlServer(
                    XmlUtil.importTextItem(sqlConnectionInfoElem, "serverName").getValue());
            rulesObject.getSqlConnectionInfoObj().setSqlApplication(
                    XmlUtil.importTextItem(sqlConnectionInfoElem, "appName").getValue());
            rulesObject.getSqlConnectionInfoObj().setSqlDatabase(
                    XmlUtil.importTextItem(sqlConnectionInfoElem, "dbName").getValue());
            rulesObject.getSqlConnectionInfoObj().setSqlDictionary(
                    XmlUtil.importTextItem(sqlConnectionInfoElem, "Dictionary").getValue());
            rulesObject.getSqlConnectionInfoObj().setSqlFrom(
                    XmlUtil.importTextItem(sqlConnectionInfoElem, "From").getValue());
            rulesObject.getSqlConnectionInfoObj().setSqlWhere(
                    XmlUtil.importTextItem(sqlConnectionInfoElem, "Where").getValue());
            rulesObject.getSqlConnectionInfoObj().setSqlSelect(
                    XmlUtil.importTextItem(sqlConnectionInfoElem, "Select").getValue());
        }
        catch (Exception ex)
        {
            Exception e = new Exception("Import of rulesObject:sqlinfo failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }

    private void importRulesInfo(Element rulesObjectElem) throws Exception
    {
        try
        {
            // Only the first rulesInfo element is read. Without one, the delimiter, width,
            // attributes and edit rules all stay unchanged.
            NodeList nodeList = rulesObjectElem.getElementsByTagName("rulesInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node node = nodeList.item(0);
            Element rulesInfoElem = (Element) node;
            // DelimiterType must be set before the check below, because only CUSTOM_DELIMITER carries a
            // columnDelimiter element.
            rulesObject.setDelimiterType(XmlUtil.importShortWBounds(rulesInfoElem, "DelimiterType").getValue());
            //  A CUSTOM_DELIMITER type carries its own delimiter character
            if (rulesObject.getDelimiterType() == RulesObject.CUSTOM_DELIMITER)
            {
                // A null text leaves the previous delimiter in place. An empty string would make
                // charAt(0) throw StringIndexOutOfBoundsException, which the catch rewraps.
                String tmpStr = XmlUtil.importTextItem(rulesInfoElem, "columnDelimiter").getValue();
                if (tmpStr != null)
                {
                    // Only the first character is kept, so a two-character text such as ";,"
                    // yields ';'.
                    rulesObject.setColumnDelimiter(tmpStr.charAt(0));
                }
            }
            // ColWidth is read whatever the delimiter type.
            rulesObject.setColumnWidth(XmlUtil.importNumericWBounds(rulesInfoElem, "ColWidth").getValue());
            // Attributes are imported before edit rules. An early return inside
            // importRulesInfoFromAttributes exits only that method, so importFieldEditRules still
            // runs.
            importRulesInfoFromAttributes(rulesInfoElem);
            importFieldEditRules(rulesInfoElem);
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Import of rulesobject:globalInfo failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }

    private void importRulesInfoFromAttributes(Element rulesInfoElem) throws Exception
    {
        try
        {
            // With no attributesInfo elements, the method returns before clearing, so the existing
            // field list survives.
            NodeList nodeList = rulesInfoElem.getElementsByTagName("attributesInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            LinkedList list = rulesObject.getFieldAttributeInfoList();
            // The field list is cleared only once at least one attributesInfo element exists; it
            // is then rebuilt from the document.
            list.clear();
            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Node node = nodeList.item(i);
                Element attributesInfoElem = (Element) node;

                FieldAttributeInfo fieldObj = new FieldAttributeInfo();
                // curCol is the column written by the export, that is the field's list position,
                // and is used at the end as the insert index.
                short curCol = XmlUtil.importShortWBounds(attributesInfoElem, "column").getValue();
                fieldObj.setName(XmlUtil.importTextItem(attributesInfoElem, "fieldName").getValue());
                fieldObj.setDimensionName(XmlUtil.importTextItem(attributesInfoElem, "dimensionName").getValue());
                fieldObj.setAttributeDimName(XmlUtil.importTextItem(attributesInfoElem, "attrDimName").getValue());
                fieldObj.setGenerationType(XmlUtil.importShortWBounds(attributesInfoElem, "genType").getValue());
                fieldObj.setGenerationValue(XmlUtil.importShortWBounds(attributesInfoElem, "genValue").getValue());
                fieldObj.setIgnoreField(XmlUtil.importBoolean(attributesInfoElem, "ignoreField"));
                fieldObj.setIgnoreUpdate(XmlUtil.importBoolean(attributesInfoElem, "ignoreUpdate"));
                fieldObj.setDataField(XmlUtil.importBoolean(attributesInfoElem, "dataField"));
                fieldObj.setDropWhite(XmlUtil.importBoolean(attributesInfoElem, "dropWhite"));
                fieldObj.setReplaceSpaces(XmlUtil.importBoolean(attributesInfoElem, "replaceSpaces"));
                fieldObj.setSuffix(XmlUtil.importTextItem(attributesInfoElem, "suffix").getValue());
                fieldObj.setPrefix(XmlUtil.importTextItem(attributesInfoElem, "prefix").getValue());
                fieldObj.setScale(XmlUtil.importBoolean(attributesInfoElem, "scale"));
                // The scaleVlaue name must match the writer's, or the read fails.
                fieldObj.setScaleValue(XmlUtil.importDoubleWBounds(attributesInfoElem, "scaleVlaue").getValue());
                fieldObj.setFieldCase(XmlUtil.importShortWBounds(attributesInfoElem, "caseOption").getValue());
                //  Start replaceInfo's
                NodeList replaceInfoList = attributesInfoElem.getElementsByTagName("replaceInfo");
                ArrayList replaceList = fieldObj.getReplaceInfoList();
                // The new field's replace list is cleared before filling, so it holds only the
                // rules read here.
                replaceList.clear();
                for (int r = 0; r < replaceInfoList.getLength(); r++)
                {
                    Element replaceInfoElem = (Element) replaceInfoList.item(r);
                    ReplaceRuleInfo replaceObj = new ReplaceRuleInfo();
                    replaceObj.setFindStr(XmlUtil.importTextItem(replaceInfoElem, "find").getValue());
                    replaceObj.setReplaceStr(XmlUtil.importTextItem(replaceInfoElem, "replace").getValue());
                    replaceObj.setCaseSensitive(XmlUtil.importBoolean(replaceInfoElem, "caseSensitive"));
                    replaceObj.setMatchWholeWord(XmlUtil.importBoolean(replaceInfoElem, "matchWholeWord"));
                    replaceObj.setReplaceAllOccurances(XmlUtil
                            .importBoolean(replaceInfoElem, "replaceAllOccurances"));
                    replaceList.add(replaceObj);
                }
                //  Start the Accept list...
                fieldObj.setAcceptExists(XmlUtil.importBoolean(attributesInfoElem, "accept"));
                // acceptInfo is looked for only when the accept flag reads true. A false flag
                // leaves the field's accept info unset.
                if (fieldObj.getAcceptExists())
                {
                    AcceptRejectInfo acceptsObj = new AcceptRejectInfo();
                    NodeList acceptsList = attributesInfoElem.getElementsByTagName("acceptInfo");
                    // Returning here ends the whole attribute import: this field is not added and
                    // later attributesInfo elements are skipped, while fields already inserted
                    // remain.
                    if (acceptsList.getLength() == 0)
                    {
                        return;
                    }
                    Node acceptsNode = acceptsList.item(0);
                    Element acceptsElem = (Element) acceptsNode;
                    acceptsObj.setBoolType(XmlUtil.importShortWBounds(acceptsElem, "boolType").getValue());
                    NodeList conditionsList = acceptsElem.getElementsByTagName("condition");
                    // Conditions are split into fresh string and number lists by their type. These
                    // lists replace whatever the new AcceptRejectInfo held.
                    ArrayList stringList = new ArrayList();
                    ArrayList numberList = new ArrayList();
                    for (int con = 0; con < conditionsList.getLength(); con++)
                    {
                        Element conditionsElem = (Element) conditionsList.item(con);
                        AcceptRejectData conditionsData = new AcceptRejectData();
                        conditionsData.setType(XmlUtil.importShortWBounds(conditionsElem, "type").getValue());
                        conditionsData.setData(XmlUtil.importTextItem(conditionsElem, "data").getValue());
                        conditionsData.setCondition(XmlUtil.importShortWBounds(conditionsElem, "conditionOperator")
                                .getValue());
                        conditionsData.setCaseSensitive(XmlUtil.importBoolean(conditionsElem, "conditionCase"));
                        // A condition whose type matches neither constant is dropped. The two
                        // checks are separate ifs, so a condition can land in at most one list
                        // only because the constants differ.
                        if (conditionsData.getType() == AcceptRejectData.STRING_TYPE)
                        {
                            stringList.add(conditionsData);
                        }
                        if (conditionsData.getType() == AcceptRejectData.NUMBER_TYPE)
                        {
                            numberList.add(conditionsData);
                        }
                    }
                    acceptsObj.setStringDataList(stringList);
                    acceptsObj.setNumberDataList(numberList);
                    // The accept info is attached to the field only after both condition lists are
                    // complete.
                    fieldObj.setAcceptInfo(acceptsObj);
                }
                //  Continue with the Reject list...
                fieldObj.setRejectExists(XmlUtil.importBoolean(attributesInfoElem, "reject"));
                // The reject block is read the same way as the accept block, with its own fresh
                // AcceptRejectInfo.
                if (fieldObj.getRejectExists())
                {
                    AcceptRejectInfo rejectsObj = new AcceptRejectInfo();
                    NodeList rejectsList = attributesInfoElem.getElementsByTagName("rejectInfo");
                    if (rejectsList.getLength() == 0)
                    {
                        // As with acceptInfo, returning here drops this field and every later
                        // attributesInfo element.
                        return;
                    }
                    Node rejectsNode = rejectsList.item(0);
                    Element rejectsElem = (Element) rejectsNode;
                    rejectsObj.setBoolType(XmlUtil.importShortWBounds(rejectsElem, "boolType").getValue());
                    NodeList conditionsList = rejectsElem.getElementsByTagName("condition");
                    // As with acceptInfo, an empty condition list gives empty string and number
                    // lists.
                    ArrayList stringList = new ArrayList();
                    ArrayList numberList = new ArrayList();
                    for (int con = 0; con < conditionsList.getLength(); con++)
                    {
                        Element conditionsElem = (Element) conditionsList.item(con);
                        AcceptRejectData conditionsData = new AcceptRejectData();
                        conditionsData.setType(XmlUtil.importShortWBounds(conditionsElem, "type").getValue());
                        conditionsData.setData(XmlUtil.importTextItem(conditionsElem, "data").getValue());
                        conditionsData.setCondition(XmlUtil.importShortWBounds(conditionsElem, "conditionOperator")
                                .getValue());
                        conditionsData.setCaseSensitive(XmlUtil.importBoolean(conditionsElem, "conditionCase"));
                        // Conditions are sorted by type exactly as in the accept block, so
                        // conditions of any other type are ignored.
                        if (conditionsData.getType() == AcceptRejectData.STRING_TYPE)
                        {
                            stringList.add(conditionsData);
                        }
                        if (conditionsData.getType() == AcceptRejectData.NUMBER_TYPE)
                        {
                            numberList.add(conditionsData);
                        }
                    }
                    rejectsObj.setStringDataList(stringList);
                    rejectsObj.setNumberDataList(numberList);
                    fieldObj.setRejectInfo(rejectsObj);
                }

                //  Now import the attribute dimension ranges info
                NodeList dbrniNodeList = attributesInfoElem.getElementsByTagName("AttributeDimRangesInfo");
                AttrDimRangesInfo adri = fieldObj.getAttrDimRangesInfo();
                // When the ranges block is absent, the field keeps the AttrDimRangesInfo it was
                // created with, unchanged.
                if (dbrniNodeList != null && dbrniNodeList.getLength() != 0)
                {
                    Element dbrniElem = (Element) dbrniNodeList.item(0);
                    adri.setUseRanges(XmlUtil.importBoolean(dbrniElem, "UseRanges"));
                    // StartValue and IncrementValue are read from attributesInfoElem, which is
                    // where exportRulesInfoFromAttributes writes them, not from the ranges
                    // element.
                    adri.setStartValue(XmlUtil.importDoubleWBounds(attributesInfoElem, "StartValue").getValue());
                    adri.setIncrementValue(XmlUtil.importDoubleWBounds(attributesInfoElem, "IncrementValue").getValue());
                    adri.setRemoveAllMembers(XmlUtil.importBoolean(dbrniElem, "DeleteAllMembers"));
                }

                // LinkedList.add(index, element) inserts at curCol and shifts later entries.
                // curCol must lie between 0 and the current size. Columns 0, 1 and 2 in order
                // rebuild the list, whereas a first element with column 1 throws
                // IndexOutOfBoundsException, which the catch rewraps.
                list.add(curCol, fieldObj);
            }

        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Import of rulesobject:attributesInfoList failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }

    private void importFieldEditRules(Element rulesInfoElem) throws Exception
    {

        try
        {
            // Only the first fieldEditsRuleInfo element is read. If it is missing, the rule list
            // stays as it was.
            NodeList nodeList = rulesInfoElem.getElementsByTagName("fieldEditsRuleInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            Node fieldEditsNode = nodeList.item(0);
            Element fieldEditsElement = (Element) fieldEditsNode;
            // actionInfo elements are collected from anywhere beneath fieldEditsRuleInfo, in
            // document order.
            nodeList = fieldEditsElement.getElementsByTagName("actionInfo");
            if (nodeList.getLength() == 0)
            {
                return;
            }
            // Each rule read is appended to the existing rule list.
            ArrayList list = rulesObject.getRuleInfoList();
            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Node actionInfoNode = nodeList.item(i);
                Element actionInfoElem = (Element) actionInfoNode;

                RuleInfo ruleInfo = new RuleInfo();

                // The numeric actionType picks the action class, mirroring exportFieldEditRules. A
                // value outside 0 to 4 matches no case, and the RuleInfo is still added without an
                // action set here.
                switch (XmlUtil.importShortWBounds(actionInfoElem, "actionType").getValue())
                {
                case 0:
                    //  This is the Split object
                    ActionSplit actionSplit = new ActionSplit();
                    // Each case looks for its child element beneath this actionInfo. A missing
                    // child throws, and the catch rewraps the exception, failing the whole
                    // rule-set import.
                    NodeList actionSplitList = actionInfoElem.getElementsByTagName("actionSplit");
                    if (actionSplitList.getLength() == 0)
                    {
                        // A missing actionSplit element fails the whole import with an error.
                        throw new Exception("Rule " + i + " has no actionSplit element");
                    }
                    Node actionSplitNode = actionSplitList.item(0);
                    Element actionSplitElement = (Element) actionSplitNode;
                    actionSplit.setColumn(XmlUtil.importShortWBounds(actionSplitElement, "column").getValue());
                    actionSplit.setNumChars(XmlUtil.importShortWBounds(actionSplitElement, "numChars").getValue());
                    ruleInfo.setRuleAction(actionSplit);
                    break;
                case 1:
                    //  this is a move action
                    ActionMove actionMove = new ActionMove();
                    NodeList actionMoveList = actionInfoElem.getElementsByTagName("actionMove");
                    if (actionMoveList.getLength() == 0)
                    {
                        throw new Exception("Rule " + i + " has no actionMove element");
                    }
                    Node actionMoveNode = actionMoveList.item(0);
                    Element actionMoveElement = (Element) actionMoveNode;
                    actionMove.setColumn(XmlUtil.importShortWBounds(actionMoveElement, "column").getValue());
                    actionMove.setNewColumn(XmlUtil.importShortWBounds(actionMoveElement, "newColumn").getValue());
                    ruleInfo.setRuleAction(actionMove);
                    break;
                case 2:
                    //  this is a join action
                    ActionJoin actionJoin = new ActionJoin();
                    NodeList actionJoinList = actionInfoElem.getElementsByTagName("actionJoin");
                    if (actionJoinList.getLength() == 0)
                    {
                        throw new Exception("Rule " + i + " has no actionJoin element");
                    }
                    Node actionJoinNode = actionJoinList.item(0);
                    Element actionJoinElement = (Element) actionJoinNode;
                    // numColumns is stored as read, independently of how many columnNumber
                    // elements follow.
                    actionJoin.setNumColumns(XmlUtil.importShortWBounds(actionJoinElement, "numColumns").getValue());
                    NodeList subNodeList = actionJoinElement.getElementsByTagName("columnNumber");
                    if (subNodeList.getLength() == 0)
                    {
                        // A join with no columnNumber elements fails the whole import.
                        throw new Exception("Rule " + i + " has no columnNumber element");
                    }
                    // The array is sized by the number of columnNumber elements found, not by
                    // numColumns, so its length follows the document even when the two counts
                    // differ.
                    short[] colNums = new short[subNodeList.getLength()];
                    for (int c = 0; c < subNodeList.getLength(); c++)
                    {
                        // Each value attribute is parsed with Short.parseShort, which throws
                        // NumberFormatException on null, non-numeric or out-of-range text such as
                        // "40000".
                        colNums[c] = Short.parseShort(XmlUtil.getNullAttribute((Element) subNodeList.item(c), "value"));
                    }

                    actionJoin.setColumnList(colNums);
                    ruleInfo.setRuleAction(actionJoin);
                    break;
                case 3:
                    //  This is a Create action
                    ActionCreate actionCreate = new ActionCreate();
                    NodeList actionCreateList = actionInfoElem.getElementsByTagName("actionCreate");
                    if (actionCreateList.getLength() == 0)
                    {
                        throw new Exception("Rule " + i + " has no actionCreate element");
                    }
                    Node actionCreateNode = actionCreateList.item(0);
                    Element actionCreateElement = (Element) actionCreateNode;
                    actionCreate.setNewColumn(XmlUtil.importShortWBounds(actionCreateElement, "newColumn").getValue());
                    actionCreate.setNumColumns(XmlUtil.importShortWBounds(actionCreateElement, "numColumns").getValue());
                    // subNodeList was declared in the join case. All cases of a switch share one
                    // scope, so this case assigns the variable afresh rather than redeclaring it.
                    subNodeList = actionCreateElement.getElementsByTagName("columnNumber");
                    if (subNodeList.getLength() == 0)
                    {
                        // A create action with no columnNumber elements fails the whole import.
                        throw new Exception("Rule " + i + " has no columnNumber element");
                    }
                    // colNums2 needs its own name for the same reason: colNums is already declared
                    // in this switch's scope.
                    short[] colNums2 = new short[subNodeList.getLength()];
                    for (int c = 0; c < subNodeList.getLength(); c++)
                    {
                        colNums2[c] = Short.parseShort(XmlUtil.getNullAttribute((Element) subNodeList.item(c), "value"));
                    }

                    actionCreate.setColumnList(colNums2);
                    ruleInfo.setRuleAction(actionCreate);
                    break;
                case 4:
                    //  this is a ctreateText action
                    ActionCreateText actionCreateText = new ActionCreateText();
                    NodeList actionCreateTextList = actionInfoElem.getElementsByTagName("actionCreateText");
                    if (actionCreateTextList.getLength() == 0)
                    {
                        throw new Exception("Rule " + i + " has no actionCreateText element");
                    }
                    Node actionCreateTextNode = actionCreateTextList.item(0);
                    Element actionCreateTextElement = (Element) actionCreateTextNode;
                    // createText reads a new column and its text, and needs no column list.
                    actionCreateText.setNewColumn(XmlUtil.importShortWBounds(actionCreateTextElement, "newColumn")
                            .getValue());
                    actionCreateText.setText(XmlUtil.importTextItem(actionCreateTextElement, "textToCreateWith")
                            .getValue());
                    ruleInfo.setRuleAction(actionCreateText);
                    break;
                }
                // The rule is appended after the switch, whichever case ran.
                list.add(ruleInfo);
            }
        }
        catch (Exception ex)
        {
            Exception e = new Exception(
                    "Import of rulesobject:globalInfo failed " + ex);
            e.fillInStackTrace();
            throw e;
        }
    }

    
}
