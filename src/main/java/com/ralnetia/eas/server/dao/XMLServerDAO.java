/*
 * Leaves the server storage operations abstract but supplies the single-server text rendering.
 * That rendering wraps the server in a list and reuses the list-to-XML helper, which subclasses
 * can also call for full listings. Each server becomes one MACHINENAME element under an
 * ALL_SERVERS root.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASServer;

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

public abstract class XMLServerDAO implements ServerDAO {

    public abstract void  createServer(EASServer server) throws DataAccessException;
    public abstract EASServer  retrieveServer(Integer id) throws DataAccessException;
    public abstract EASServer  retrieveServer(String name) throws DataAccessException;
    public abstract ArrayList retrieveAllServers() throws DataAccessException;
    public abstract String  displayServer(String name) throws DataAccessException;
    public abstract String  displayAllServers() throws DataAccessException;
    public abstract void updateServer(EASServer oldServer, EASServer newServer) throws DataAccessException;
    public abstract void deleteServer (String pServer, String pSession) throws DataAccessException;

	/**
	 * SERVERTYPE and SESSIONTYPE are nested inside MACHINENAME after the server's name text, so
	 * each server adds exactly one child to the root.
	 */
	private void addServerElement(Document document, Element element, EASServer server)
	{
		Node nserver = document.createElement("MACHINENAME");
		nserver.appendChild(document.createTextNode(server.getName()));
		
		Node nservertype = document.createElement("SERVERTYPE");
		nservertype.appendChild(document.createTextNode(server.getServerType()));

		Node nsessiontype = document.createElement("SESSIONTYPE");
		nsessiontype.appendChild(document.createTextNode(server.getSessionType()));

		element.appendChild(nserver);
		nserver.appendChild(nservertype);
		nserver.appendChild(nsessiontype);
	}

	/**
	 * A null server becomes an empty list, which the helper renders as ALL_SERVERS with a single
	 * No_Elements child.
	 */
	public  String  displayServer(EASServer server) throws DataAccessException 
	{
		ArrayList aServers = new ArrayList();

		if (server != null)
			aServers.add(server);

		return listXML(aServers);
	}

	/**
	 * Follows the build-then-serialize sequence with ALL_SERVERS as the root; every entry is cast
	 * to EASServer, and any other type throws inside the try.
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
				
				// Emptiness is tested by size here, so a null list throws inside the try, and the
				// method returns an empty string rather than No_Elements.
				if (servers.size() !=0)  
				{
				for (int i=0; i<servers.size();i++)
					addServerElement(document, element,  ( EASServer ) servers.get(i) );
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
		// Any failure while building or serializing is caught above, and the result is then
		// whatever the writer holds, usually an empty string.
		return stw.toString();
	}
}
