/*
 * Converts an outline description to and from XML: the server, application and database names, an
 * OutlineProperties object and a message list. exportData writes a RalnetiaOutline element
 * carrying the three names and nests a properties element under it, whose info, aliases,
 * generations, levels and attrspecs children come from the private export helpers. importXml
 * starts from a new OutlineProperties before extractData, and importData fills that object through
 * importProperties and its helpers, then reads the messages, wrapping any failure in one
 * Exception. Element and attribute names on both sides must match for a value to survive a round
 * trip.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.OutlineProperties;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RalnetiaOutline extends RalnetiaXmlObject
{
    public static String XMLKEY_OUTLINE = "RalnetiaOutline";
    public static String XMLKEY_PROPERTIES = "outline.properties";
    public static String XMLKEY_INFO = "info";
    public static String XMLKEY_ALIASES = "aliases";
    public static String XMLKEY_GENERATIONS = "generations";
    public static String XMLKEY_GENERATION = "generation";
    public static String XMLKEY_LEVELS = "levels";
    public static String XMLKEY_LEVEL = "level";

    /**
     * Stays null until setProperties or importXml supplies one; exporting needs it set, because
     * exportInformation reads it without the null checks the later helpers make.
     */
    private OutlineProperties properties = null;
    /**
     * Defaults to an empty string, so exportData writes an empty server attribute when no name was
     * set; the application and database fields behave the same way.
     */
    private String serverName = "";
    private String applicationName = "";
    private String databaseName = "";
    /**
     * Null until set or imported; importData replaces it with whatever XmlUtil.importMessages
     * returns.
     */
    private List msgList = null;


    public List getDTDList()
    {
        ArrayList dtdList = new ArrayList();
        dtdList.add("RalnetiaOutline.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        return dtdList;
    }

    public ByteArrayOutputStream exportXml()throws Exception
    {
        return generateXmlDocument(getDTDList());
    }

    public void importXml(String xmlFileName) throws Exception
    {
        // The import helpers only call setters and add methods on properties and never create it,
        // so it must exist before reading; a new object also holds none of the aliases,
        // generations or levels added by an earlier import.
        properties = new OutlineProperties();
        extractData(xmlFileName);
    }

    public void exportData(Element rootElement)throws Exception
    {
        Element outlineElem = rootElement.getOwnerDocument().createElement("RalnetiaOutline");
        outlineElem.setAttribute("server", this.serverName);
        outlineElem.setAttribute("application", this.applicationName);
        outlineElem.setAttribute("database", this.databaseName);
        rootElement.appendChild(outlineElem);

        exportProperties(outlineElem);

        // Messages go under the document root, beside the RalnetiaOutline element rather than
        // inside it.
        XmlUtil.exportMessages(rootElement, msgList);
    }

    /**
     * Children are written in the order info, aliases, generations, levels, attrspecs; the import
     * side finds each one by tag name, so their order does not matter when reading back.
     */
    private void exportProperties(Element rootElement) throws Exception
    {
        Element propertiesElem = rootElement.getOwnerDocument().createElement("properties");
        rootElement.appendChild(propertiesElem);

        exportInformation(propertiesElem);
        exportAliases(propertiesElem);
        exportGenerations(propertiesElem);
        exportLevels(propertiesElem);
        exportAttributeSpecs(propertiesElem);
    }

    private void exportInformation(Element rootElement) throws Exception
    {
        Element propertiesElem = rootElement.getOwnerDocument().createElement("info");
        // Boolean.toString writes true or false, and the short outline type is written in decimal,
        // so 2 becomes "2"; importInfo reads the booleans case-insensitively and parses the type
        // back with Short.
        propertiesElem.setAttribute("caseSensitive", new Boolean(properties.getCaseSensitive()).toString());
        propertiesElem.setAttribute("outlineType", new Short(properties.getOutlineType()).toString());
        propertiesElem.setAttribute("autoConfigure", new Boolean(properties.getAutoConfigure()).toString());
        rootElement.appendChild(propertiesElem);
    }

    private void exportAliases(Element rootElement) throws Exception
    {
        if(properties == null) return;

        String[] aliases = properties.getAliasTables();
        // With no alias tables the aliases element is left out entirely, and importAliases then
        // finds no alias elements and adds nothing.
        if(aliases == null || aliases.length == 0) return;

        Element elem = rootElement.getOwnerDocument().createElement("aliases");
        rootElement.appendChild(elem);
        for(int i = 0; i < aliases.length; i++){
            Element aliasTable = elem.getOwnerDocument().createElement("alias");
            aliasTable.setAttribute("name", aliases[i]);
            elem.appendChild(aliasTable);
        }
    }

    private void exportGenerations(Element rootElement) throws Exception
    {
        if(properties == null) return;

        // Each generation carries a dimension, a number and a name; the number is written with
        // Integer.toString and read back by importGenerations with Integer.parseInt, so 3
        // round-trips as "3".
        OutlineProperties.ArtificialName[] generations = properties.getGenerations();
        if(generations == null || generations.length == 0) return;

        Element elem = rootElement.getOwnerDocument().createElement("generations");
        rootElement.appendChild(elem);
        for(int i = 0; i < generations.length; i++){
            Element generation = elem.getOwnerDocument().createElement("generation");
            generation.setAttribute("dimension", generations[i].getDimension());
            generation.setAttribute("number", Integer.toString(generations[i].getNumber()));
            generation.setAttribute("name", generations[i].getName());
            elem.appendChild(generation);
        }
    }

    private void exportLevels(Element rootElement) throws Exception
    {
        if(properties == null) return;

        // Levels use the same ArtificialName shape and attribute names as generations, but sit
        // under a levels element with level children.
        OutlineProperties.ArtificialName[] levels = properties.getLevels();
        if(levels == null || levels.length == 0) return;

        Element elem = rootElement.getOwnerDocument().createElement("levels");
        rootElement.appendChild(elem);
        for(int i = 0; i < levels.length; i++){
            Element levelElem = elem.getOwnerDocument().createElement("level");
            levelElem.setAttribute("dimension", levels[i].getDimension());
            levelElem.setAttribute("number", Integer.toString(levels[i].getNumber()));
            levelElem.setAttribute("name", levels[i].getName());
            elem.appendChild(levelElem);
        }
    }

    private void exportAttributeSpecs(Element rootElement) throws Exception
    {
        if(properties == null) return;

        // Unlike aliases, generations and levels, attrspecs and its five children are written
        // whenever properties is set, and importAttributeSpecs reads the first attrspecs element
        // without checking that one exists.
        Element attrspecs = rootElement.getOwnerDocument().createElement("attrspecs");
        rootElement.appendChild(attrspecs);

        OutlineProperties.AttributeSpecifications aspecs = properties.getAttributeSpecifications();
        exportAttributeNames(attrspecs, aspecs);
        exportAttributeCalculation(attrspecs, aspecs);
        exportAttributeBoolean(attrspecs, aspecs);
        exportAttributeDate(attrspecs, aspecs);
        exportAttributeNumeric(attrspecs, aspecs);
    }

    private void exportAttributeNames(Element rootElement, OutlineProperties.AttributeSpecifications aspecs)
    {
        Element elem = rootElement.getOwnerDocument().createElement("attrnames");
        rootElement.appendChild(elem);

        // The three name settings are short codes written as decimal text; importAttributeNames
        // parses them back with Short.parseShort.
        elem.setAttribute("usenameof", Short.toString(aspecs.getUseNameOf()));
        elem.setAttribute("gennameby", Short.toString(aspecs.getGenNameBy()));
        elem.setAttribute("delimitby", Short.toString(aspecs.getNameDelimiter()));
    }

    private void exportAttributeCalculation(Element rootElement, OutlineProperties.AttributeSpecifications aspecs)
    {
        Element elem = rootElement.getOwnerDocument().createElement("attrcalc");
        rootElement.appendChild(elem);

        // The calculation member names are written as plain strings; importAttributeCalculation
        // restores only those that come back non-empty.
        elem.setAttribute("dimension", aspecs.getCalcDimensionName());
        elem.setAttribute("sum", aspecs.getCalcSumName());
        elem.setAttribute("count", aspecs.getCalcCountName());
        elem.setAttribute("minimum", aspecs.getCalcMinimumName());
        elem.setAttribute("maximum", aspecs.getCalcMaximumName());
        elem.setAttribute("average", aspecs.getCalcAverageName());
    }

    private void exportAttributeBoolean(Element rootElement, OutlineProperties.AttributeSpecifications aspecs)
    {
        Element elem = rootElement.getOwnerDocument().createElement("attrbool");
        rootElement.appendChild(elem);

        elem.setAttribute("truename", aspecs.getBooleanNameTrue());
        elem.setAttribute("falsename", aspecs.getBooleanNameFalse());
    }

    private void exportAttributeDate(Element rootElement, OutlineProperties.AttributeSpecifications aspecs)
    {
        Element elem = rootElement.getOwnerDocument().createElement("attrdate");
        rootElement.appendChild(elem);

        // The date member setting is a short code written in decimal under the dateformat
        // attribute and read back by importAttributeDate.
        elem.setAttribute("dateformat", Short.toString(aspecs.getDateMemberName()));
    }

    private void exportAttributeNumeric(Element rootElement, OutlineProperties.AttributeSpecifications aspecs)
    {
        Element elem = rootElement.getOwnerDocument().createElement("attrnumeric");
        rootElement.appendChild(elem);

        // The numeric bound, also a short, goes into the represent attribute that
        // importAttributeNumeric parses.
        elem.setAttribute("represent", Short.toString(aspecs.getNumericBound()));
    }

    /**
     * Properties are imported before messages. Any exception from either step, such as a
     * NumberFormatException from an unparsable number, is rethrown as one Exception whose message
     * includes the original text.
     */
    public void importData(Document doc) throws Exception
    {
        try{
            try{
                importProperties(doc);
                msgList = XmlUtil.importMessages(doc);
            }
            catch(Exception ex){
                Exception e = new Exception("Import of Ralnetia Outline failed.  " + ex);
                e.fillInStackTrace();
                throw e;
            }
        }
        finally{
        }
    }

    private void importInfo(Element rootElement)
    {
        Element infoElem;
        String caseSensitive, outlineType, autoConfigure;

        // getElementsByTagName searches all descendants, but only the first info element is used;
        // with none, the settings on properties stay as they were.
        NodeList items = rootElement.getElementsByTagName("info");
        if(items.getLength() == 0){
            return;
        }
        else{
            infoElem = (Element)items.item(0);
            caseSensitive = infoElem.getAttribute("caseSensitive");
            outlineType = infoElem.getAttribute("outlineType");
            autoConfigure = infoElem.getAttribute("autoConfigure");
            // compareToIgnoreCase makes TRUE or True count as true; any other text, including the
            // empty string DOM returns for a missing attribute, gives false.
            properties.setCaseSensitive(caseSensitive.compareToIgnoreCase("true") == 0);
            // An empty or non-numeric outlineType makes the Short constructor throw
            // NumberFormatException, which ends the whole import through importData.
            properties.setOutlineType((new Short(outlineType)).shortValue());
            properties.setAutoConfigure(autoConfigure.compareToIgnoreCase("true") == 0);
        }
    }

    private void importAliases(Element rootElement)
    {
        Element aliasElem;
        String name;

        // Alias elements anywhere inside properties are added in document order; an empty NodeList
        // just skips the loop.
        NodeList items = rootElement.getElementsByTagName("alias");
        if(items == null){
            return;
        }
        else{
            for(int j = 0; j < items.getLength(); j++){
                aliasElem = (Element)items.item(j);
                name = aliasElem.getAttribute("name");
                // Aliases with a missing or empty name are skipped, since getAttribute returns an
                // empty string for an absent attribute.
                if(name != null && name.length() != 0){
                    properties.addAliastTable(name);
                }
            }
        }
    }

    private void importGenerations(Element rootElement)
    {
        Element genElem;
        String dimension, number, name;

        NodeList items = rootElement.getElementsByTagName("generation");
        if(items == null){
            return;
        }
        else{
            for(int j = 0; j < items.getLength(); j++){
                genElem = (Element)items.item(j);

                dimension = genElem.getAttribute("dimension");
                number = genElem.getAttribute("number");
                name = genElem.getAttribute("name");
                // Only the name decides whether an entry is kept, and a kept entry with a missing
                // or non-numeric number makes parseInt throw; dimension Time, number 2, name
                // Quarter leads to addGeneration("Time", 2, "Quarter").
                if(name != null && name.length() != 0){
                    properties.addGeneration(dimension, Integer.parseInt(number), name);
                }
            }
        }
    }

    private void importLevels(Element rootElement)
    {
        Element levelElem;
        String dimension, number, name;

        // The tag level does not match the enclosing levels element, so only the individual
        // entries are read, in the same way as generations.
        NodeList items = rootElement.getElementsByTagName("level");
        if(items == null){
            return;
        }
        else{
            for(int j = 0; j < items.getLength(); j++){
                levelElem = (Element)items.item(j);

                dimension = levelElem.getAttribute("dimension");
                number = levelElem.getAttribute("number");
                name = levelElem.getAttribute("name");
                if(name != null && name.length() != 0){
                    properties.addLevel(dimension, Integer.parseInt(number), name);
                }
            }
        }
    }

    private void importAttributeNames(Element rootElement)
    {
        Element attrElem;

        NodeList attrItems = rootElement.getElementsByTagName("attrnames");
        if(attrItems == null){
            return;
        }
        else{
            // Only the first attrnames element is read. Each code is applied only when present, so
            // a missing attribute leaves the current value in the attribute specifications, and a
            // present one must parse as a short, for example "1" gives 1.
            attrElem = (Element)attrItems.item(0);

            String min = attrElem.getAttribute("usenameof");
            String max = attrElem.getAttribute("gennameby");
            String families = attrElem.getAttribute("delimitby");

            if(min != null && min.length() != 0){
            	properties.getAttributeSpecifications().setUseNameOf(Short.parseShort(min));
            }
            if(max != null && max.length() != 0){
            	properties.getAttributeSpecifications().setGenNameBy(Short.parseShort(max));
            }
            if(families != null && families.length() != 0){
            	properties.getAttributeSpecifications().setNameDelimiter(Short.parseShort(families));
            }
        }
    }

    private void importAttributeCalculation(Element rootElement)
    {
        Element attrElem;

        NodeList attrItems = rootElement.getElementsByTagName("attrcalc");
        if(attrItems == null){
            return;
        }
        else{
            // Each calculation name overrides the current value only when non-empty, so a partly
            // filled attrcalc element changes just the names it carries.
            attrElem = (Element)attrItems.item(0);

            String dim = attrElem.getAttribute("dimension");
            String sum = attrElem.getAttribute("sum");
            String count = attrElem.getAttribute("count");
            String min = attrElem.getAttribute("minimum");
            String max = attrElem.getAttribute("maximum");
            String avg = attrElem.getAttribute("average");

            if(dim != null && dim.length() != 0){
            	properties.getAttributeSpecifications().setCalcDimensionName(dim);
            }

            if(sum != null && sum.length() != 0){
            	properties.getAttributeSpecifications().setCalcSumName(sum);
            }

            if(count != null && count.length() != 0){
            	properties.getAttributeSpecifications().setCalcCountName(count);
            }

            if(min != null && min.length() != 0){
            	properties.getAttributeSpecifications().setCalcMinimumName(min);
            }

            if(max != null && max.length() != 0){
            	properties.getAttributeSpecifications().setCalcMaximumName(max);
            }

            if(avg != null && avg.length() != 0){
            	properties.getAttributeSpecifications().setCalcAverageName(avg);
            }
        }
    }

    private void importAttributeBoolean(Element rootElement)
    {
        Element attrElem;

        NodeList attrItems = rootElement.getElementsByTagName("attrbool");
        if(attrItems == null){
            return;
        }
        else{
            attrElem = (Element)attrItems.item(0);

            String trueName = attrElem.getAttribute("truename");
            String falseName = attrElem.getAttribute("falsename");

            // An empty true or false name leaves the current boolean name unchanged.
            if(trueName != null && trueName.length() != 0){
            	properties.getAttributeSpecifications().setBooleanNameTrue(trueName);
            }
            if(falseName != null && falseName.length() != 0){
            	properties.getAttributeSpecifications().setBooleanNameFalse(falseName);
            }
        }
    }

    private void importAttributeDate(Element rootElement)
    {
        Element attrElem;

        NodeList attrItems = rootElement.getElementsByTagName("attrdate");
        if(attrItems == null){
            return;
        }
        else{
            attrElem = (Element)attrItems.item(0);

            String format = attrElem.getAttribute("dateformat");
            if(format != null && format.length() != 0){
            	// dateformat is parsed as a short only when present, so a missing attribute keeps
            	// the current setting.
            	properties.getAttributeSpecifications().setDateMemberName(Short.parseShort(format));
            }
        }
    }

    private void importAttributeNumeric(Element rootElement)
    {
        Element attrElem;

        NodeList attrItems = rootElement.getElementsByTagName("attrnumeric");
        if(attrItems == null){
            return;
        }
        else{
            attrElem = (Element)attrItems.item(0);

            String bound = attrElem.getAttribute("represent");
            if(bound != null && bound.length() != 0){
            	// represent is parsed as a short only when present; non-numeric text throws
            	// NumberFormatException.
            	properties.getAttributeSpecifications().setNumericBound(Short.parseShort(bound));
            }
        }
    }

    private void importAttributeSpecs(Element rootElement)
    {
        // The first attrspecs element is passed to all five readers, and each finds its own child
        // by tag name. A properties element without attrspecs gives them a null element, so the
        // first reader fails and importData reports the import as failed.
        NodeList attrItems = rootElement.getElementsByTagName("attrspecs");
        if(attrItems == null){
            return;
        }
        else{
            importAttributeNames((Element)attrItems.item(0));
            importAttributeCalculation((Element)attrItems.item(0));
            importAttributeBoolean((Element)attrItems.item(0));
            importAttributeDate((Element)attrItems.item(0));
            importAttributeNumeric((Element)attrItems.item(0));
        }
    }

    private void importProperties(Document doc)
    {
        Element rootElement;

        // Only the first properties element is read, and its parts are imported in the order info,
        // aliases, generations, levels, attribute specifications; a document without one leaves
        // properties untouched and is not an error.
        NodeList root = doc.getElementsByTagName("properties");
        if(root.getLength() == 0){
            return;
        }
        else{
            rootElement = (Element)root.item(0);

            importInfo(rootElement);
            importAliases(rootElement);
            importGenerations(rootElement);
            importLevels(rootElement);
            importAttributeSpecs(rootElement);
        }
    }

    public OutlineProperties getProperties()
    {
        return properties;
    }

    public void setProperties(OutlineProperties v)
    {
        properties = v;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String v)
    {
        serverName = v;
    }

    public String getApplicationName()
    {
        return applicationName;
    }

    public void setApplicationName(String v)
    {
        applicationName = v;
    }

    public String getDatabaseName()
    {
        return databaseName;
    }

    public void setDatabaseName(String v)
    {
        databaseName = v;
    }

    public List getMsgList()
    {
        return msgList;
    }

    public void setMsgList(List list)
    {
        msgList = list;
    }
}
