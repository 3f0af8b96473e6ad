package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.utils.PropertyManager;

import java.io.ByteArrayInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This is the utility class for OLAPAdmin.  This class consists of 
 * static routines used for doing the more complex processing needed
 * to take Ralnetia API data structures and create XML from them, as 
 * well as the reverse, creating Ralnetia API data structures from
 * XML.  The import and export routines wrap any failure in an 
 * Exception naming the item that failed.
 */
public class XmlUtil {

    // Constants
    private static final String DEFAULT_PROPERTIES_FILE = "OlapAdmin.properties";
    /**
     * Namespace under which the properties file's server settings are looked up.
     */
    private static final String PROPERTY_NAMESPACE = "server";

    /**
     * static class for ErrorHandling of SAX Parse failures
     */
    static private class MyErrorHandler implements ErrorHandler {
	/**
	 * Error output stream
	 */
	private PrintWriter out;
    
	/**
	 * Sole constructor
	 */
	MyErrorHandler (PrintWriter out) { 
	    this.out = out; 
	}
        
	/**
	 * Returns a string describing parse exception details
	 */
	private String getParseExceptionInfo (SAXParseException spe) {
	    // The document is parsed from a byte stream given no system id, so for parses started by
	    // buildDom this is normally null and prints as "URI=null".
	    String systemId = spe.getSystemId();
	    if (systemId == null) {
		systemId = "null";
	    }
	    String info = "URI="+systemId +" Line="+spe.getLineNumber() + 
		": " +spe.getMessage();
	    return info;
	}
        
	// The following methods are standard SAX ErrorHandler methods.
	// See SAX documentation for more info.
	public void warning (SAXParseException spe) throws SAXException {
	    out.println("Warning: " + getParseExceptionInfo(spe));
	}
        
	/**
	 * Recoverable errors throw instead of printing, so any non-fatal parse error aborts the whole
	 * parse just as a fatal one does. Only warnings let parsing go on.
	 */
	public void error (SAXParseException spe) throws SAXException {
	    String message = "Error: " + getParseExceptionInfo(spe);
	    throw new SAXException(message);
	}
        
	public void fatalError (SAXParseException spe) throws SAXException {
	    String message = "Fatal Error: " + getParseExceptionInfo(spe);
	    throw new SAXException(message);
	}
    }
    
    /**
     * This method creates a DOM tree from the passed in XML
     */
    static Document buildDom (String xml)
        throws Exception
    {
        Document document = null;
	try {
	    // Get factory
	    DocumentBuilderFactory factory = 
		DocumentBuilderFactory.newDefaultInstance();
	    factory.setValidating(false);
	    // do not resolve external entities
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    // External general and parameter entities are both switched off before the builder is
	    // created, so a parsed document cannot pull in content from files or URLs named in its
	    // entity declarations. Features set on the factory only affect builders made after them.
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    // Create Builder
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    // need to get XML into inputStream, so get bytes & create inputsource
	    ByteArrayInputStream byteInput = 
		new ByteArrayInputStream(xml.getBytes("UTF-8"));
	    // Warnings go to standard error, encoded as UTF-8. The PrintWriter wrapping this writer is
	    // created with autoflush on, so each warning line appears at once.
	    OutputStreamWriter   writer = 
		new OutputStreamWriter(System.err, "UTF-8");
	    // Set Error Handler        
	    builder.setErrorHandler(new MyErrorHandler
				    (new PrintWriter(writer, true)));
	    // Parse document
	    document = builder.parse(byteInput);
	}
	catch (SAXParseException e) {
	    System.out.println("LineNumber " + e.getLineNumber() + 
			       "ColumnNumber " + e.getColumnNumber() + 
			       "SystemID " + e.getSystemId() + 
			       "Message " + e.getMessage());
            // Both catch blocks wrap the failure in a plain Exception. The cause is not chained,
            // so only the original exception's text survives in the message and its stack trace is
            // lost.
            Exception myex = new Exception("Unable to build DOM tree from XML document.  " + e);
            myex.fillInStackTrace();
            throw myex;
	}
	catch(Exception e) {
            Exception myex = new Exception("Unable to build DOM tree from XML document.  " + e);
            myex.fillInStackTrace();
            throw myex;
	}
        return document;
    }
    
    /**
     * This method returns a null value for attributes that aren't in 
     * XML strings.  This is used to handle tags for fields that don't 
     * exist for the particular VCs.  Return value is null in this case.
     */
    static String getNullAttribute (Element e, String attributeName)
        throws Exception
    {
        String value;
	// DOM getAttribute returns an empty string for an absent attribute. Missing and empty
	// attributes therefore both come back as null, so a value exported as "" is read back as null.
	if ((e.getAttribute(attributeName) == null) ||
	    (e.getAttribute(attributeName).length() == 0))
	    value = null;
	else 
	    value = e.getAttribute(attributeName);
        return value;
    }
    
    /**
     * This function returns the server id based on the property entry
     * for the server in the OLAPAdmin properties file
     */
    public static String getServer () 
    {
	// The returned value is null when WEB_SERVER is not set.
	String server = 
	    PropertyManager.getPropertySet(PROPERTY_NAMESPACE, DEFAULT_PROPERTIES_FILE, true).getProperty("WEB_SERVER");
	return server;
    }
    
    /**
     * This function returns the DTD directory entry based on the property
     * entry for the server in the OLAPAdmin properties file
     */
    public static String getDTDFilePath () 
    {
	String dtdFilePath = 
	    PropertyManager.getPropertySet(PROPERTY_NAMESPACE, DEFAULT_PROPERTIES_FILE, true).getProperty("DTD_DIR");
	return dtdFilePath;
    }

    /**
     * This function returns the debug variable based on the property
     * entry for the server in the OLAPAdmin properties file
     */
    public static int getDebugVar () 
    {
	String debugVar = 
	    PropertyManager.getPropertySet(PROPERTY_NAMESPACE, DEFAULT_PROPERTIES_FILE, true).getProperty("DEBUG");
	// A missing DEBUG entry means 0. A non-numeric entry throws NumberFormatException to the
	// caller.
	if (debugVar != null)
	    return Integer.parseInt(debugVar);
	else
	    return 0;
    }

    /**********************************************************************
     * This section contains the Export Routines (data structures to XML)
     *********************************************************************/

    /**
     * This is the export wrapper for the TextItem class
     */
    static void exportTextItem (Element e, String name, TextItem ts) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    if (ts.getValue() == null)
		entry.setAttribute("value", "");
	    else
		entry.setAttribute("value", ts.getValue());
	    if (ts.getIsReadOnly())
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of TextItem failed.  " + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for a CDATA section TextItem
     * @param e   The DOM element to attach the TextItem to
     * @param name   The name to give to the tag we generate
     * @param ts   The TextItem
     */
    static void exportCDataSection (Element e, String name, TextItem ts) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // The value attribute is left empty because the real text lives in the CDATA child.
	    // importCDataSection reads it from that child, not from the attribute.
	    entry.setAttribute("value", "");
	    Document doc = entry.getOwnerDocument();
	    CDATASection cdata = doc.createCDATASection(ts.getValue());
	    entry.appendChild(cdata);
	    // Normalizing merges adjacent text nodes, leaving the element with the single CDATA child
	    // that importCDataSection looks for.
	    entry.normalize();
	    if (ts.getIsReadOnly())
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of TextItem failed.  " + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for the RalnetiaFile class
     */
    static void exportRalnetiaFile (Element e, String name, RalnetiaFile ef) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    entry.setAttribute("name", ef.getName());
	    // The name and version attributes are written as given, so a null here lets the DOM
	    // implementation decide the outcome, and any exception it raises is wrapped below.
	    entry.setAttribute("version", ef.getVersion());
	    if (ef.getIsReadOnly())
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of RalnetiaFile failed.  " + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for the ValuePair class
     */
    static void exportValuePair (Element e, String name, ValuePair vp) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    entry.setAttribute("name", vp.getName());
	    entry.setAttribute("value", vp.getValue());
	    if (vp.getIsReadOnly())
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of Value Pair failed.  " + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for the NumericWBounds class
     */
    static void exportNumericWBounds (Element e, String name, NumericWBounds nwb) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    entry.setAttribute("value", "" + nwb.getValue());
	    entry.setAttribute("minValue", "" + nwb.getMinValue());
	    entry.setAttribute("maxValue", "" + nwb.getMaxValue());
	    if (nwb.getIsReadOnly())
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of Numeric with bounds failed.  " + name + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for the DoubleWBounds class
     */
    static void exportDoubleWBounds (Element e, String name, DoubleWBounds dwb) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    entry.setAttribute("value", "" + dwb.getValue());
	    entry.setAttribute("minValue", "" + dwb.getMinValue());
	    entry.setAttribute("maxValue", "" + dwb.getMaxValue());
	    if (dwb.getIsReadOnly())
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of Double with bounds failed.  " + name + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for the LongWBounds class
     */
    static void exportLongWBounds (Element e, String name, LongWBounds lwb) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    entry.setAttribute("value", "" + lwb.getValue());
	    entry.setAttribute("minValue", "" + lwb.getMinValue());
	    entry.setAttribute("maxValue", "" + lwb.getMaxValue());
	    if (lwb.getIsReadOnly())
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of Long with bounds failed.  " + name + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for the ShortWBounds class
     */
    static void exportShortWBounds (Element e, String name, ShortWBounds swb) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    entry.setAttribute("value", "" + swb.getValue());
	    entry.setAttribute("minValue", "" + swb.getMinValue());
	    entry.setAttribute("maxValue", "" + swb.getMaxValue());
	    if (swb.getIsReadOnly())
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of Long with bounds failed.  " + name + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for the Version class
     */
    static void exportVersion (Element e, String name, Version ver) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    entry.setAttribute("version", "" + ver.getVersion());
	    entry.setAttribute("release", "" + ver.getRelease());
	    // Version carries no isReadOnly attribute, unlike the other exported types.
	    entry.setAttribute("revision", "" + ver.getRevision());
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of Version failed.  " + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This is the export wrapper for boolean
     */
    static void exportBoolean (Element e, String name, boolean b, boolean isReadOnly) 
        throws Exception
    {
	try {
	    Document node = e.getOwnerDocument();
	    Element entry = node.createElement(name);
	    // add attributes to the tag
	    if (b)
		entry.setAttribute("value", "true");
	    else
		entry.setAttribute("value", "false");
	    if (isReadOnly)
		entry.setAttribute("isReadOnly", "true");
	    else
		entry.setAttribute("isReadOnly", "false");
	    e.appendChild(entry);
	}
	catch (Exception wholeExpErr) {
            Exception myex = new Exception("Export of Version failed.  " + wholeExpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a TextItem that is created based on the stuff
     * currently in this XML string.
     */
    static TextItem importTextItem (Element e, String name)
        throws Exception
    {
	try {
	    // getElementsByTagName searches all descendants in document order, not just direct
	    // children. The first match wins, so a same-named tag nested deeper can be picked up if it
	    // comes first.
	    NodeList nodes = e.getElementsByTagName(name);
	    // An absent tag is not an error: the caller gets null and must handle it.
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    TextItem ts = new TextItem();
	    // Only the value is read back. isReadOnly, although exported, is not restored, so the new
	    // TextItem keeps its default.
	    ts.setValue(getNullAttribute(entry, "value"));
	    return ts;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of TextItem failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a TextItem that is created based on the stuff
     * currently in this XML string.  It imports from a CDATA section entry.
     * @param e   The DOM element to search for the tag
     * @param name   The name of the tag to read the TextItem from
     */
    static TextItem importCDataSection (Element e, String name)
        throws Exception
    {
	try {
	    NodeList nodes;
	    nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    TextItem ts = new TextItem();
	    // get the CDATA section node
	    NodeList kids = entry.getChildNodes();
	    int i;
	    // Only the first CDATA child is used. If the element has none, for example because the
	    // text was written as a plain text node, the TextItem's value is never set.
	    for (i = 0; i< kids.getLength(); i++) {
		Node nd = kids.item(i);
		short type = nd.getNodeType();
		if (type==Node.CDATA_SECTION_NODE) {
		    ts.setValue(nd.getNodeValue());
		    break;
		}
	    }
	    return ts;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of TextItem failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a RalnetiaFile that is created based on the stuff
     * currently in this XML string.
     */
    static RalnetiaFile importRalnetiaFile (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    RalnetiaFile ef = new RalnetiaFile();
	    ef.setName(getNullAttribute(entry, "name"));
	    ef.setVersion(getNullAttribute(entry, "version"));
	    return ef;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of Ralnetia File failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a ValuePair that is created based on the stuff
     * currently in this XML string.
     */
    static ValuePair importValuePair (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    ValuePair vp = new ValuePair();
	    vp.setName(getNullAttribute(entry, "name"));
	    vp.setValue(getNullAttribute(entry, "value"));
	    return vp;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of value pair failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a DoubleWBounds that is created based on the stuff
     * currently in this XML string.
     */
    static DoubleWBounds importDoubleWBounds (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    DoubleWBounds dwb = new DoubleWBounds();
	    // A missing or empty attribute reaches the parser as null and makes it throw. The catch
	    // below then reports that the whole item failed.
	    dwb.setValue(Double.parseDouble(getNullAttribute(entry, "value")));
	    dwb.setMinValue(Double.parseDouble(getNullAttribute(entry, "minValue")));
	    dwb.setMaxValue(Double.parseDouble(getNullAttribute(entry, "maxValue")));
	    return dwb;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of Double with bounds failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }
    
    /**
     * This function returns a LongWBounds that is created based on the stuff
     * currently in this XML string.
     */
    static LongWBounds importLongWBounds (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    LongWBounds lwb = new LongWBounds();
	    lwb.setValue(Long.parseLong(getNullAttribute(entry, "value")));
	    lwb.setMinValue(Long.parseLong(getNullAttribute(entry, "minValue")));
	    lwb.setMaxValue(Long.parseLong(getNullAttribute(entry, "maxValue")));
	    return lwb;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of Long with bounds failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a ShortWBounds that is created based on the stuff
     * currently in this XML string.
     */
    static ShortWBounds importShortWBounds (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    ShortWBounds swb = new ShortWBounds();
	    // Each attribute must fit a short, -32768 to 32767. A value such as "40000" fails the
	    // parse and the whole import fails.
	    swb.setValue(Short.parseShort(getNullAttribute(entry, "value")));
	    swb.setMinValue(Short.parseShort(getNullAttribute(entry, "minValue")));
	    swb.setMaxValue(Short.parseShort(getNullAttribute(entry, "maxValue")));
	    return swb;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of Short with bounds failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }
    
    /**
     * This function returns a ArrayList of Value Pairs that is created 
     * based on the stuff currently in this XML string.
     */
    static ArrayList importValuePairList (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry;
	    // The list is sized to every matching tag at any depth, so nested tags with the same name
	    // are included too.
	    ArrayList vpList = new ArrayList(nodes.getLength());
	    int i;
	    for (i = 0; i < nodes.getLength(); i++){
		entry = (Element) nodes.item(i);
		ValuePair vp = new ValuePair(); 
		vp.setName(getNullAttribute(entry, "name"));
		vp.setValue(getNullAttribute(entry, "value"));
		// Since i always equals the current size, add(i, vp) appends, and list order matches
		// document order.
		vpList.add(i, vp);
	    }
	    return vpList;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of value pair list failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a ArrayList of RalnetiaFiles that is 
     * created based on the stuff currently in this XML string.
     */
    static ArrayList importRalnetiaFileList (Element e, String name)
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry;
	    ArrayList efList = new ArrayList(nodes.getLength());
	    int i;
	    for (i = 0; i < nodes.getLength(); i++){
		entry = (Element) nodes.item(i);
		RalnetiaFile ef = new RalnetiaFile();
		ef.setName(getNullAttribute(entry, "name"));
		ef.setVersion(getNullAttribute(entry, "version"));
		efList.add(i, ef);
	    }
	    return efList;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of Ralnetia File List failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a Version that is created based on the stuff
     * currently in this
     * XML string.
     */
    static Version importVersion (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    Version ver = new Version();
	    ver.setVersion(Long.parseLong(getNullAttribute(entry, "version")));
	    ver.setRelease(Long.parseLong(getNullAttribute(entry, "release")));
	    ver.setRevision(Long.parseLong(getNullAttribute(entry, "revision")));
	    return ver;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of Version failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * Retrieves an array list of TextItems.  If no matching tags are
     * found, null is returned.
     */
    static ArrayList importTextItemList (Element e, String name) 
        throws Exception
    {
	// i is declared outside the try so the error message can report the index of the element that
	// failed.
	int i = 0;
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry;
	    ArrayList tsList = new ArrayList();
	    for (i = 0; i < nodes.getLength(); i++){
		entry = (Element) nodes.item(i);
		TextItem ts = new TextItem();
		ts.setValue(getNullAttribute(entry, "value"));
		tsList.add(i, ts);
	    }
	    return tsList;
	}	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of TextItem List failed.  " + name + "i= " + i + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a NumericWBounds that is created based
     * on the stuff currently in this XML string.
     */
    static NumericWBounds importNumericWBounds (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    if (nodes.getLength() == 0)
		return null;
	    Element entry = (Element) nodes.item(0);
	    NumericWBounds nwb = new NumericWBounds();
	    nwb.setValue(Integer.parseInt(getNullAttribute(entry, "value")));
	    nwb.setMinValue(Integer.parseInt(getNullAttribute(entry, "minValue")));
	    nwb.setMaxValue(Integer.parseInt(getNullAttribute(entry, "maxValue")));
	    return nwb;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of Numeric with bounds failed.  " + name + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function returns a boolean
     */
    static boolean importBoolean (Element e, String name) 
        throws Exception
    {
	try {
	    NodeList nodes = e.getElementsByTagName(name);
	    // A missing tag reads as false, so it cannot be told apart from a tag whose value is
	    // "false".
	    if (nodes.getLength() == 0)
		return false;
	    Element entry = (Element) nodes.item(0);
	    String value = getNullAttribute(entry, "value");
	    // Only the exact, case-sensitive text "true" gives true. Any other value, such as "TRUE",
	    // gives false.
	    if (value.equals("true"))	
		return true;
	    else
		return false;
	}
	catch (Exception wholeImpErr) {
            Exception myex = new Exception("Import of Version failed.  " + wholeImpErr);
            myex.fillInStackTrace();
            throw myex;
	}
    }

    /**
     * This function exports a list of messages into the given element
     */
    public static void exportMessages (Element e, List msgList) 
        throws Exception
    {
	// A null list adds nothing to the element.
	if (msgList==null)
	    return;
	// The list is cast to ArrayList, so callers must pass an ArrayList. Any other List
	// implementation throws ClassCastException.
	RalnetiaMessageList el = new RalnetiaMessageList ((ArrayList) msgList);
	el.exportData(e);
    }

    /**
     * This function returns an ArrayList of messages
     */
    public static List importMessages (Document theDocument) 
        throws Exception
    {
	// The messages are read from the whole document, not from a single element.
	RalnetiaMessageList el = new RalnetiaMessageList ();
	el.importData(theDocument);
	return el.getList();
    }

    /**
     * This function returns a CacheData object imported from a DOM Element
     */
     static CacheData importCacheData (Element e, String name)
         throws Exception
     {
	 try {
	     NodeList nodes = e.getElementsByTagName(name);
	     if (nodes.getLength() == 0)
		 return null;
	     Element entry = (Element) nodes.item(0);
	     CacheData cache = new CacheData();
	     cache.setSetting(Long.parseLong(getNullAttribute(entry, "setting")));
	     cache.setCurrent(Long.parseLong(getNullAttribute(entry, "current")));
	     cache.setMinValue(Long.parseLong(getNullAttribute(entry, "minValue")));
	     cache.setMaxValue(Long.parseLong(getNullAttribute(entry, "maxValue")));
	     return cache;
	 }
	 catch (Exception wholeExpErr) {
             Exception myex = new Exception("Import of cache data failed.  " + name + wholeExpErr);
             myex.fillInStackTrace();
             throw myex;
	 }
     }
     
    /**
     * This is the export wrapper for the CacheData class
     */
     static void exportCacheData (Element e, String name, CacheData cd)
         throws Exception
     {
	 try {
	     Document node = e.getOwnerDocument();
	     Element entry = node.createElement(name);
	     entry.setAttribute("setting", "" + cd.getSetting());
	     entry.setAttribute("current", "" + cd.getCurrent());
	     entry.setAttribute("minValue", "" + cd.getMinValue());
	     entry.setAttribute("maxValue", "" + cd.getMaxValue());
	     if (cd.getIsReadOnly())
		 entry.setAttribute("isReadOnly", "true");
	     else
		 entry.setAttribute("isReadOnly", "false");
	     e.appendChild(entry);
	 }
	 catch (Exception wholeExpErr) {
             Exception myex = new Exception("Export of cache data failed.  " + name + wholeExpErr);
             myex.fillInStackTrace();
             throw myex;
	 }
     }

    /**
     * This function returns a TimeRecord object imported from a DOM Element
     */
     static TimeRecord importTimeRecord (Element e, String name)
         throws Exception
     {
	 try {
	     NodeList nodes = e.getElementsByTagName(name);
	     // This guards the case where the NodeList is null, not just empty; both give a null
	     // TimeRecord.
	     if (nodes == null)
		 return null;
	     if (nodes.getLength() == 0)
		 return null;
	     Element entry = (Element) nodes.item(0);
	     // The record starts with every field zero and the attributes below overwrite the date and
	     // time parts. The first long argument is never read from XML, so it stays 0 after import.
	     TimeRecord time = new TimeRecord (0L,
						       (short)0,(short)0,(short)0,(short)0,(short)0,(short)0,(short)0);
	     // All six attributes are required. A missing one, or a number outside the short range,
	     // fails the whole import.
	     time.setMonth(Short.parseShort(getNullAttribute(entry, "month")));
	     time.setDay(Short.parseShort(getNullAttribute(entry, "day")));
	     time.setYear(Short.parseShort(getNullAttribute(entry, "year")));
	     time.setHours(Short.parseShort(getNullAttribute(entry, "hours")));
	     time.setMinutes(Short.parseShort(getNullAttribute(entry, "minutes")));
	     time.setSeconds(Short.parseShort(getNullAttribute(entry, "seconds")));
	     return time;
	 }
	 catch (Exception wholeExpErr) {
             Exception myex = new Exception("Import of time record failed.  " + name + wholeExpErr);
             myex.fillInStackTrace();
             throw myex;
	 }
     }
     
     /**
      * Writes the month, day, year, hours, minutes and seconds as attributes of a new child
      * element. A null record adds nothing.
      */
     static void exportTimeRecord (Element e, String name, TimeRecord time)
         throws Exception
     {
	 if (time == null)
	     return;
	 try {
	     Document node = e.getOwnerDocument();
	     Element entry = node.createElement(name);
	     entry.setAttribute("month", "" + time.getMonth());
	     entry.setAttribute("day", "" + time.getDay());
	     entry.setAttribute("year", "" + time.getYear());
	     entry.setAttribute("hours", "" + time.getHours());
	     entry.setAttribute("minutes", "" + time.getMinutes());
	     entry.setAttribute("seconds", "" + time.getSeconds());
	     // A time record is always marked read-only, whatever the caller intends.
	     entry.setAttribute("isReadOnly", "true");
	     // The new element is appended last, after any existing children of e.
	     e.appendChild(entry);
	 }
	 catch (Exception wholeExpErr) {
             Exception myex = new Exception("Export of time record failed.  " + name + wholeExpErr);
             myex.fillInStackTrace();
             throw myex;
	 }
     }

     /**
      * This method retrieves the text of the first node in the NodeList
      * whose name matches the given one.
      *
      * @param nodes The Node list to go through to find the right one by tag name
      * @param AttrName Name of the node to look for.
      *
      * @return String the text value, or an empty string if none was found.
      */
    public String getChildNodeValue(NodeList nodes, String AttrName)
    {
        // If no node matches, or the matching node's first child is not text, the empty string is
        // returned.
        String AttrValue = "";
        int i = 0;
        for(i = 0; i < nodes.getLength(); i++){
            Node node = nodes.item(i);
            if(node.getNodeName().equals(AttrName)){
                // Only the first child is inspected. If it is not a text node, for example a
                // comment or CDATA section, the value stays empty even when text follows.
                if(node.getChildNodes().item(0) != null && node.getChildNodes().item(0).getNodeType() == Node.TEXT_NODE)
                    AttrValue = node.getChildNodes().item(0).getNodeValue();
                // The search stops at the first node whose name matches, even when no text was
                // taken from it.
                break;
            }
        }
        return AttrValue;
    }
}
