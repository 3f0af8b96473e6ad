/*
 * Leaves the log-ID storage operations abstract but supplies the single-record text rendering and
 * a helper that turns a list of log-ID records into an XML string under an ALL_SERVERS root.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASLogID;

import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class XMLServerLogDAO implements ServerLogDAO {

    public abstract void  createLogID(EASLogID server) throws DataAccessException;
    public abstract EASLogID  retrieveLogID(Integer id) throws DataAccessException;
    public abstract EASLogID  retrieveLogID(String name) throws DataAccessException;
    public abstract ArrayList retrieveAllLogIDs() throws DataAccessException;
    public abstract String  displayLogID(String name) throws DataAccessException;
    public abstract String  displayAllLogIDs() throws DataAccessException;
    public abstract void updateServer(EASLogID oldServer, EASLogID newServer) throws DataAccessException;
    public abstract void deleteServer (String pServer, String pSession) throws DataAccessException;

	/**
	 * Each record becomes a MACHINENAME element holding the machine name, with the app name nested
	 * as SERVERTYPE and the file name nested as SESSIONTYPE; this is the same layout the server
	 * listing uses.
	 */
	private void addLogIDElement(Document document, Element element, EASLogID logID)
	{
		Node nMachineName = document.createElement("MACHINENAME");
		nMachineName.appendChild(document.createTextNode(logID.getMachineName()));
		
		Node nAppName = document.createElement("SERVERTYPE");
		nAppName.appendChild(document.createTextNode(logID.getAppName()));

		Node nFileName = document.createElement("SESSIONTYPE");
		nFileName.appendChild(document.createTextNode(logID.getFilename()));

		element.appendChild(nMachineName);
		nMachineName.appendChild(nAppName);
		nMachineName.appendChild(nFileName);
	}


	/**
	 * A null record is passed on as a null list, which the helper renders as a lone No_Elements
	 * child.
	 */
	public  String  displayLogID(EASLogID pLogID) throws DataAccessException 
	{
		ArrayList aTmp = null;

		if (pLogID != null)
		{
			aTmp = new ArrayList();
			aTmp.add(pLogID);
		}

		return listXML(aTmp);
	}

	/**
	 * Builds the DOM, adds one MACHINENAME element per record in list order, then serializes it
	 * with a default transformer; every item must be an EASLogID or the cast throws.
	 */
	public  String listXML(ArrayList servers) throws DataAccessException 
	{
		StringWriter stw = new StringWriter();
		Transformer serializer;
		try {
				DocumentBuilderFactory domFactory = DocumentBuilderFactory.newDefaultInstance();
                DocumentBuilder builder = domFactory.newDocumentBuilder();
				Document document = builder.newDocument();
	
				Element element = document.createElement("ALL_SERVERS");
				document.appendChild(element);

				domFactory.setValidating(false);
				domFactory.setNamespaceAware(true);
				
				// Only null triggers No_Elements; an empty list leaves ALL_SERVERS with no
				// children.
				if (servers != null)  
				{
				for (int i=0; i<servers.size();i++)
					addLogIDElement(document, element,  ( EASLogID ) servers.get(i) );
				}
					else
				element.appendChild ( document.createElement("No_Elements") );

				TransformerFactory tFactory = TransformerFactory.newInstance();
				serializer = tFactory.newTransformer();
				DOMSource ds = new DOMSource( document );

				StreamResult sr = new StreamResult(stw);
				serializer.transform(ds,sr);
		
		} catch (Exception e) { 
		}
		// Exceptions from building, casting or serializing are dropped, so the caller may receive
		// an empty string instead of an error.
		return stw.toString();
	}
}
