package com.ralnetia.eas.server;

import com.ralnetia.eas.net.xml.RalnetiaXmlObject;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XslTransformer
{

	private RalnetiaXmlObject xmlObject = null;

	public XslTransformer(){}
	/**
	 * Instantiates the XSL Transformer from the given RalnetiaXmlObject
	 */
	public XslTransformer(RalnetiaXmlObject object)
	{
	  this.xmlObject = object;
	}

	/**
	* Transforms an RalnetiaXmlObject to a String using the given XSL transformation file.
	*
	* @param xsl  the inputStream containing the XSL file
	*
	* @return the string containing the transformation result
	*/
	public String transformXmlObject(InputStream xsl)
	{
	  StringWriter sWriter = new StringWriter();
	  // The PrintWriter wraps a BufferedWriter and is never flushed here, so output still held in
	  // the buffer is missing from the returned string unless the transform flushes it.
	  transformXmlObject(xsl, new PrintWriter(new BufferedWriter(sWriter)));
	  return sWriter.toString();
	}

	/**
	 * Transforms an RalnetiaXmlObject to a Writer using the given XSL Transformation file.
	 *
	 * @param xsl  the inputStream containing the XSL file
	 * @param pWriter the writer to give the transformation results to
	 */
	public void transformXmlObject(InputStream xsl, Writer pWriter)
	{
	  try
	  {
		// With no RalnetiaXmlObject the call writes nothing, and every exception is swallowed, so
		// callers cannot tell an empty result from a failed one.
		if(xmlObject != null)
		{

		  XmlDocument doc = xmlObject.createXmlDocument();
		  // The exported data is placed under a single "RalnetiaXmlDocument" root, so stylesheets
		  // must match from that element.
		  Element topElement = doc.createElement("RalnetiaXmlDocument");
		  doc.appendChild(topElement);
		  xmlObject.exportData(topElement);
		  transform(doc, xsl, pWriter);
		}
	  }
	  catch(Exception e)
	  {
	  }
	}

	/**
	 * Transforms a Document to a Writer using the given XSL file.
	 *
	 * @param document the document to transform
	 * @param xsl InputStream of the template file
	 * @param writer the writer to give the transformation results to
	 */
	public void transform(Document document, InputStream xsl, Writer writer)
	{

	  Transformer transformer = null;
	  try
	  {
		// A fresh factory and transformer are built per call; the XSL stream is read here and
		// configuration errors are ignored, leaving the writer untouched.
		transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
		transformer.transform(
							new DOMSource(document),
							new StreamResult(writer));
	  }
	  catch (TransformerConfigurationException tce)
	  {
	  }
	  catch (TransformerException te)
	  {
	  }
	}
}
