/*
 * Leaves every replication storage operation abstract and adds a shared helper that turns a list
 * of replication entries into an XML string. Subclasses can build their text renderings on top of
 * it.
 */
package com.ralnetia.eas.server.dao;

import com.ralnetia.eas.server.EASReplication;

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

public abstract class XMLReplicationDAO implements ReplicationDAO {

    public abstract void  createReplication(EASReplication server) throws DataAccessException;
    public abstract ArrayList retrieveAllReplications() throws DataAccessException;
    public abstract String  displayAllReplications() throws DataAccessException;
    public abstract void updateReplication(EASReplication oldServer, EASReplication newServer) throws DataAccessException;
    public abstract void deleteReplication (String pServer) throws DataAccessException;

	/**
	 * USERNAME and PASSWORD are nested inside SERVER after the server-name text, while URL is a
	 * sibling of SERVER. One entry therefore yields a SERVER element holding the name, its
	 * USERNAME and its PASSWORD, followed by a separate URL element.
	 */
	private void addServerElement(Document document, Element element, EASReplication replication)
	{
		Node nserver = document.createElement("SERVER");
		nserver.appendChild(document.createTextNode(replication.getServer()));
		
		Node nurl = document.createElement("URL");
		nurl.appendChild(document.createTextNode(replication.getURL()));

		Node nuser = document.createElement("USERNAME");
		nuser.appendChild(document.createTextNode(replication.getUsername()));

		Node npassword = document.createElement("PASSWORD");
		npassword.appendChild(document.createTextNode(replication.getPassword()));

		element.appendChild(nserver);
		element.appendChild(nurl);
		nserver.appendChild(nuser);
		nserver.appendChild(npassword);
	}

	/**
	 * Builds a fresh DOM with a REPLICATION root, adds each entry's elements in list order, then
	 * serializes the document into a string with a default transformer.
	 */
	public  String listXML(ArrayList servers) throws DataAccessException 
	{
		StringWriter stw = new StringWriter();
		Transformer serializer;
		try {
				DocumentBuilderFactory domFactory = DocumentBuilderFactory.newDefaultInstance();
                DocumentBuilder builder = domFactory.newDocumentBuilder();
				Document document = builder.newDocument();
	
				Element element = document.createElement("REPLICATION");
				document.appendChild(element);

				domFactory.setValidating(false);
				domFactory.setNamespaceAware(true);
				

				// A null list yields a single No_Elements child, while an empty but non-null list
				// leaves REPLICATION with no children at all.
				if (servers != null)  
				{
				// Each item is cast to EASReplication, so an item of any other type throws a
				// ClassCastException, which the catch below absorbs.
				for (int i=0; i<servers.size();i++)
					addServerElement(document, element,  ( EASReplication ) servers.get(i) );
				}
					else
				element.appendChild ( document.createElement("No_Elements") );

				TransformerFactory tFactory = TransformerFactory.newInstance();
				serializer = tFactory.newTransformer();
				DOMSource ds = new DOMSource( document );

				StreamResult sr = new StreamResult(stw);
				serializer.transform(ds,sr);
		
	} catch (Exception e) { // serious parser error
	}
	// If any step throws, the exception is dropped and the writer's current content is returned;
	// that is an empty string when the failure happens before serialization.
	return stw.toString();
}
}
