/*
 * Converts plugin Information entries to and from XML: a PluginList root holding one Plugin
 * element per entry, with packageName and archiveName attributes. importAsXml parses the text into
 * a DOM and replaces the array from its Plugin elements. exportAsXML builds a fresh document, adds
 * a DOCTYPE from a bundled resource when one exists, and serializes the array. If parsing fails,
 * the error is swallowed and the previous array stays in place.
 */
package com.ralnetia.eas.client.plugins;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PluginList
{
	/**
	 * Starts empty, and is shared by reference with the array passed to the constructor or
	 * returned by getPlugins.
	 */
	Information [] plugins = new Information[0];
	
	public PluginList()
	{
	}
	
	public PluginList(Information [] pkgs)
	{
		plugins = pkgs;
	}
	
	public void importAsXml(String xml) throws Exception
	{
		importData(buildDom(xml));
	}
	
	public String exportAsXML() throws Exception
	{
		XmlDocument doc = createXmlDocument();
		if (doc != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
			// Enable auto-flush to output
			PrintWriter out = new PrintWriter(baos, true);

			setDocType(doc);

			Element root = doc.createElement("PluginList");
			doc.appendChild(root);

			exportData(root);
			
			out.flush();

			doc.write(out);
			return baos.toString();
		}

		return "";
	}

	protected XmlDocument createXmlDocument() throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		// The cast needs the JAXP factory in use to produce Crimson XmlDocument instances; with
		// any other implementation a ClassCastException reaches the caller.
		XmlDocument ret  =(XmlDocument)db.newDocument();
		
		return ret;
	}
	
	// Inserts the DOCTYPE read from xml/PluginList.dtd, if that resource exists.

	protected void setDocType(XmlDocument doc)
		throws Exception
	{
		// The path is relative to this class's package. On a read error, the bytes read before it
		// are still used.
		InputStream in = getClass().getResourceAsStream("xml/PluginList.dtd");

		if (in != null)
		{
			byte [] bytes = new byte[5000];
			int numRead=0;
			try
			{
				int ch = in.read();

				while (ch != -1)
				{
					bytes[numRead] = (byte)ch;
					++numRead;
					ch = in.read();
				}
			}
			catch(IOException e)
			{
			}

			doc.setDoctype(null, null, new String(bytes, 0, numRead));
		}
	}

	protected void exportData(Element elem)
		throws Exception
	{
		for (int x = 0; x < plugins.length; x++)
		{
			Element m = elem.getOwnerDocument().createElement("Plugin");
			m.setAttribute("packageName", plugins[x].getPackageName());
			m.setAttribute("archiveName", plugins[x].getArchiveName());
			elem.appendChild(m);
		}
	}

	protected void importData(Document doc)
		throws Exception
	{
		try
		{

			String packageName;
			String archiveName;

			NodeList nl = doc.getElementsByTagName("Plugin");
			// There is one slot per Plugin element. An element whose packageName is missing or
			// empty leaves a null slot, because getAttribute returns an empty string for an absent
			// attribute.
			plugins = new Information[nl.getLength()];

			for (int x = 0; x < nl.getLength(); x++)
			{
				Element em = (Element)nl.item(x);
				packageName = em.getAttribute("packageName");
				archiveName = em.getAttribute("archiveName");

				if (packageName != null && packageName.length() != 0)
				{
					plugins[x] = new Information(archiveName, packageName);
				}
			}
		}
		catch(Exception e) { ; }
	}

	public Document buildDom(String xml) throws Exception
	{
		Document doc = null;

		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			dbf.setValidating(false);
			
			DocumentBuilder db = dbf.newDocumentBuilder();

			// Never resolve external entities or external DTDs
			db.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});

			ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			OutputStreamWriter osw = new OutputStreamWriter(System.err, "UTF-8");
			PrintWriter ep = new PrintWriter(osw, true);

			// Warnings are printed to standard error, while errors and fatal errors abort the
			// parse; the exception is caught below, and buildDom then returns null.
			db.setErrorHandler(new MyErrorHandler(ep));

			doc = db.parse(bais);
		}
		catch(SAXParseException spe)
		{
		}
		catch(Exception pce)
		{
		}

		return doc;	
	}
		
	private static class MyErrorHandler implements ErrorHandler
	{
		private PrintWriter out;

		MyErrorHandler(PrintWriter out)
		{
			this.out = out;
		}

		private String getParseExceptionInfo(SAXParseException spe)
		{
			String systemId = spe.getSystemId();

			if (systemId == null)
			{
				systemId = "null";
			}

			String info = "URI=" + systemId + " Line=" + spe.getLineNumber() + ": " + spe.getMessage();

			return info;
		}

		public void warning(SAXParseException spe) throws SAXException
		{
			out.println("Warning: " + getParseExceptionInfo(spe));
		}

		public void error(SAXParseException spe) throws SAXException
		{
			String message = "Error: " + getParseExceptionInfo(spe);
			throw new SAXException(message);
		}

		public void fatalError(SAXParseException spe) throws SAXException
		{
			String message = "Fatal Error: " + getParseExceptionInfo(spe);
			throw new SAXException(message);
		}
	}
	
	public Information [] getPlugins()
	{
		return plugins;
	}
}
