/*
 * Converts a DefaultPartition and an optional message list to and from an XML document. On export,
 * a Partition element gets one type element (transparent, linked or replicated). That element's
 * attributes carry outline, comment and type-specific settings, and it has child elements for
 * source and target databases, area specs, global maps and area maps; passwords pass through
 * Encryption. On import, the type element is found, a new DefaultPartition is rebuilt from it in a
 * fixed order, and then the messages are read. The partition and msgList fields are shared by the
 * entry points and the helpers, and both export and import overwrite them.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionArea;
import com.ralnetia.eas.ralnetia.defs.DefaultPartitionMap;
import com.ralnetia.eas.utils.Encryption;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serializes one DefaultPartition, plus an optional message list, to the Partition/RalnetiaMessage
 * DTD format and reads it back. When the document holds no partition, only the messages are
 * carried.
 */
public class PartitionXML extends RalnetiaXmlObject {

	/**
	 * Element and attribute names are used for both writing and reading, so changing a value stops
	 * documents written with the old name from being read back.
	 */
	static final String PARTITION    = "Partition";
	static final String DIRECTION    = "direction" ;
	static final String OUTLINE      = "outline";
	static final String REPLACE      = "replace";
	static final String COMMENT      = "comment";
	static final String UPDATE       = "update";
	static final String TO           = "to";
	static final String FROM         = "from";
	static final String DIRECT	     = "direct";
	static final String REVERSE      = "reverse";
	static final String YES          = "yes";
	static final String ALLOW        = "allow";
	static final String DISALLOW     = "disallow";
	static final String DEFUSER      = "defaultuser";
	static final String DEFPWD       = "defaultpassword";

	static final String SRCDB        = "sourcedb";
	static final String SERVER       = "server";
	static final String APPLICATION  = "application";
	static final String DATABASE     = "database"; 
	static final String USERNAME     = "usernme"; 
	static final String PASSWORD     = "password";

	static final String TARGETDB     = "targetdb";
	static final String AREASPEC     = "areaspec";
	static final String SRCAREA      = "sourcearea"; 
	static final String SRCALIAS     = "sourcealias";
	static final String TARGETAREA   = "targetarea"; 
	static final String TARGETALIAS  = "targetalias";
	static final String GLOBALMAP    = "globalmap";
	static final String SOURCEMEMBER = "sourcemember"; 
	static final String TARGETMEMBER = "targetmember";
	static final String AREAMAP      = "areamap";

	/**
	 * These are the names of the partition type element; getPartitionNode searches for them in the
	 * order transparent, replicated, linked.
	 */
	static final String TRANSPARENT = "transparent";
	static final String REPLICATED = "replicated";
	static final String LINKED = "linked";

	// Data members
	List msgList = null;
	/**
	 * A null partition means the document carries only messages: exportData then writes only
	 * messages, and importData sets this field to null when it finds no type element.
	 */
	DefaultPartition partition = null;  

	public PartitionXML() {
		this(null,null);
	}

	public PartitionXML( DefaultPartition p ) {
		this(p,null);
	}

	public PartitionXML( DefaultPartition p, List m ) {
		setMsgList(m);
		setPartition(p);
	}

	public List getMsgList() {
		return msgList;
	}

	public DefaultPartition getPartition() {
		return partition;
	}
	
	public void setMsgList(List msgs) {
		msgList = msgs;
	}
	
	public void setPartition(DefaultPartition part) {
		partition = part;
	}


	public List getDTDList() {

		ArrayList dtdList = new ArrayList();
		dtdList.add("Partition.dtd");
		dtdList.add("RalnetiaMessage.dtd");

		return dtdList;
	}

	public ByteArrayOutputStream exportXml( DefaultPartition p ) throws Exception {
		return exportXml( p, null );
	}

	/**
	 * exportData reads the partition and msgList fields, so both are replaced before the document
	 * is generated; passing null for m also clears any earlier message list.
	 */
	public ByteArrayOutputStream exportXml( DefaultPartition p, List m ) throws Exception {
		partition = p ;
		msgList = m;

		return generateXmlDocument( getDTDList() );
	}

	// Just extract the data from the XML document, use the rest of the APIs to get the data
	// out of the partition object
	public void importXml( String xml ) throws Exception {
		extractData(xml) ;
	}


	/*
	 *   Generate the Partition XML document
	 */
	public void exportData(Element docElement) throws Exception {

		// With no partition the output holds only messages, and it holds nothing at all when
		// msgList is also null.
		if ( null == partition ) {
			if ( null != msgList ) {
				XmlUtil.exportMessages( docElement, msgList );
			}
			return;
		}

		Element partitionNode = null;
		Element typeNode      = null;

		partitionNode   = docElement.getOwnerDocument().createElement(PARTITION ) ;
		docElement.appendChild(partitionNode);


		// Transparent is tested before linked, and any partition that is neither gets the
		// replicated element.
		if ( partition.isTransparent() ) {
			typeNode = createElement( partitionNode, TRANSPARENT );
		} else if ( partition.isLinked() ) {
			typeNode = createElement( partitionNode, LINKED );
		} else {
			typeNode = createElement( partitionNode, REPLICATED );
		}

		// Attributes of the partition type node
		setAttribute(typeNode, DIRECTION, TO );
		// direction and replace are always written with fixed values; only outline varies: direct
		// when outline changes follow the data direction, and reverse otherwise.
		setAttribute(typeNode, OUTLINE, 
					 partition.getOutlineChangeInDirectionOfData() ? DIRECT : REVERSE );
		setAttribute(typeNode, REPLACE, YES );
		setAttribute(typeNode, COMMENT, partition.getSourceComment() );


		// The update attribute is added only when isReplicated() is true, so a partition that fell
		// through to the replicated element without that flag carries no update attribute.
		if ( partition.isReplicated() ) {
			setAttribute(typeNode, UPDATE, 
						 partition.getTargetUpdatable() ? ALLOW : DISALLOW );

		} else if ( partition.isLinked() ) {

			Encryption encrypt = new Encryption();
			setAttribute(typeNode, DEFUSER, partition.getDefaultUser() );
			try {
				// If encryption throws, an empty password is written and the export goes on.
				setAttribute(typeNode, DEFPWD, encrypt.encrypt(partition.getDefaultPwd()) );
			} catch (Exception e) {
				setAttribute(typeNode, DEFPWD,  "");
			}
		}
		
		// The children are written in the same order that importData reads them.
		appendSourceDB(typeNode);
		appendTargetDB(typeNode);
		appendAreaSpec(typeNode);
		appendGlobalMap(typeNode);
		appendAreaMap(typeNode);

		// Messages go under the document element, beside the Partition element rather than inside
		// it.
		if ( null != msgList ) {
			XmlUtil.exportMessages( docElement, msgList );
		}
	}

	void appendSourceDB( Element typeNode) {

		Element ptNode = null;

		Encryption encrypt = new Encryption();

		ptNode = createElement( typeNode, SRCDB);
		setAttribute( ptNode, SERVER, partition.getSourceServer());
		setAttribute( ptNode, APPLICATION, partition.getSourceApplication());
		setAttribute( ptNode, DATABASE, partition.getSourceDatabase());
		setAttribute( ptNode, USERNAME, partition.getSourceUser());
		try {
			// As with the default password, an encryption failure leaves an empty password
			// attribute.
			setAttribute( ptNode, PASSWORD, encrypt.encrypt(partition.getSourcePassword()));
		} catch (Exception e) {
			setAttribute( ptNode, PASSWORD, "");
		}
	}

	/**
	 * Only the first sourcedb element under the type node is read. When there is none, item(0)
	 * yields null, getAttribute throws, and false is returned with nothing set. Fields are set one
	 * at a time, so a failure part way through keeps the earlier ones; importData does not check
	 * the result.
	 */
	boolean getSourceDB( Element typeNode ) {

		Element sourceNode = null;

		try {
			sourceNode = (Element)typeNode.getElementsByTagName(SRCDB).item(0);
			Encryption encrypt = new Encryption();

			partition.setSourceServer( getAttribute(sourceNode, SERVER));
			partition.setSourceApplication( getAttribute(sourceNode, APPLICATION));
			partition.setSourceDatabase( getAttribute(sourceNode, DATABASE));
			partition.setSourceUser( getAttribute(sourceNode, USERNAME));
			partition.setSourcePassword(encrypt.decrypt(getAttribute(sourceNode, PASSWORD)));
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	void appendTargetDB( Element typeNode) {

		Element ptNode = null;

		Encryption encrypt = new Encryption();

		ptNode = createElement( typeNode, TARGETDB );
		setAttribute( ptNode, SERVER, partition.getTargetServer());
		setAttribute( ptNode, APPLICATION, partition.getTargetApplication());
		setAttribute( ptNode, DATABASE, partition.getTargetDatabase());
		setAttribute( ptNode, USERNAME, partition.getTargetUser());
		try {
			setAttribute( ptNode, PASSWORD, encrypt.encrypt(partition.getTargetPassword()));
		} catch (Exception e) {
			setAttribute( ptNode, PASSWORD, "");
		}

	}

	/**
	 * Mirrors getSourceDB for the first targetdb element, with the same partial update and false
	 * on failure.
	 */
	boolean getTargetDB( Element typeNode ) {

		Element targetNode = null;

		try {
			targetNode = (Element)typeNode.getElementsByTagName(TARGETDB).item(0);
			Encryption encrypt = new Encryption();

			partition.setTargetServer( getAttribute(targetNode, SERVER));
			partition.setTargetApplication( getAttribute(targetNode, APPLICATION));
			partition.setTargetDatabase( getAttribute(targetNode, DATABASE));
			partition.setTargetUser( getAttribute(targetNode, USERNAME));
			partition.setTargetPassword( encrypt.decrypt(getAttribute(targetNode, PASSWORD)));
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Writes one areaspec element per area, in iterator order; a null alias becomes an empty
	 * attribute through setAttribute.
	 */
	void appendAreaSpec( Element typeNode) {

		Element ptNode = null;

		Iterator iter = partition.getAreaIterator() ;
		while (iter.hasNext()) {

			DefaultPartitionArea dpa = (DefaultPartitionArea) iter.next();

			ptNode = createElement( typeNode, AREASPEC);
			setAttribute( ptNode, SRCAREA, dpa.getSource());
			setAttribute( ptNode, SRCALIAS, dpa.getSourceAlias()); 
			setAttribute( ptNode, TARGETAREA, dpa.getTarget()); 
			setAttribute( ptNode, TARGETALIAS, dpa.getTargetAlias()); 

		}

	}

	boolean getAreaSpec( Element typeNode ) {

		try {
			NodeList specL = typeNode.getElementsByTagName(AREASPEC);
			for (int i = 0; i < specL.getLength(); i++) {
				Element spec = (Element)specL.item(i);
				// addArea takes its arguments as source, target, source alias, target alias, which
				// differs from the order the attributes are written on export.
				partition.addArea( getAttribute(spec, SRCAREA), getAttribute(spec, TARGETAREA), 
						getAttribute(spec, SRCALIAS), getAttribute(spec, TARGETALIAS) );
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	void appendGlobalMap( Element typeNode) {

		Element ptNode = null;

		Iterator iter = partition.getMappingIterator() ;
		if ( !iter.hasNext() ) return;  // No global mapping

		while (iter.hasNext()) {

			DefaultPartitionMap dpm = (DefaultPartitionMap) iter.next();

			ptNode = createElement( typeNode, GLOBALMAP );
			setAttribute( ptNode, SOURCEMEMBER, dpm.getSource()); 
			setAttribute( ptNode, TARGETMEMBER, dpm.getTarget()); 
		}

	}

	boolean getGlobalMap( Element typeNode ) {

		try {
			// getElementsByTagName searches all descendants, so every globalmap below the type
			// node is added, in document order.
			NodeList mapL = typeNode.getElementsByTagName(GLOBALMAP);
			for (int i = 0; i < mapL.getLength(); i++) {
				Element map = (Element)mapL.item(i);
				partition.addMap( getAttribute(map, SOURCEMEMBER), getAttribute(map, TARGETMEMBER) );
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}


	/**
	 * Each area is identified by its target alias rather than by name, and getAreaMap uses that
	 * alias to find the area again.
	 */
	void appendAreaMap( Element typeNode) {

		Element ptNode = null;

		Iterator iter = partition.getAreaIterator() ;
		while (iter.hasNext()) {

			DefaultPartitionArea dpa = (DefaultPartitionArea) iter.next();

			Iterator mIter = dpa.getAdvancedMap().iterator();
			if ( !mIter.hasNext() )continue; // No map for this area

			DefaultPartitionMap dpm = (DefaultPartitionMap)mIter.next(); // Only the first map of the area is written

			ptNode = createElement( typeNode, AREAMAP );
			setAttribute( ptNode, SOURCEMEMBER, dpm.getSource()); 
			setAttribute( ptNode, TARGETMEMBER, dpm.getTarget()); 
			setAttribute( ptNode, TARGETALIAS, dpa.getTargetAlias()); 
		}

	}

	/**
	 * Must run after getAreaSpec, because lookupAreaFromAlias can only find areas added there. If
	 * a lookup yields null, addMap throws and false is returned, keeping the maps added before it.
	 */
	boolean getAreaMap( Element typeNode ) {

		try {
			NodeList mapL = typeNode.getElementsByTagName(AREAMAP);
			for (int i = 0; i < mapL.getLength(); i++) {
				Element map = (Element)mapL.item(i);
				String  src  = getAttribute(map, SOURCEMEMBER);
				String  dest = getAttribute(map, TARGETMEMBER);
				String  destAlias = getAttribute(map, TARGETALIAS);

				DefaultPartitionArea area = partition.lookupAreaFromAlias(destAlias);
				area.addMap( src, dest );
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Creates the child in the parent's own document and appends it, returning it so its
	 * attributes can be set.
	 */
	Element createElement(Element parent, String name ) {

		Element node = parent.getOwnerDocument().createElement(name);
		parent.appendChild(node);

		return node;
	}

	/**
	 * Returns the type element (transparent, replicated or linked) inside the first Partition
	 * element, not the Partition element itself. It returns null when no type element exists, or
	 * when there is no Partition element, since item(0) is then null and the next call throws.
	 */
	Element getPartitionNode( Document doc ) {

		Element partitionNode = null;

		try {
			partitionNode = (Element)doc.getElementsByTagName(PARTITION).item(0);

			// Which type of partition is this
			NodeList typeList = partitionNode.getElementsByTagName(TRANSPARENT);
			if ( typeList != null && typeList.getLength() > 0 ) {
				return (Element)typeList.item(0);
			}

			typeList = partitionNode.getElementsByTagName(REPLICATED);
			if ( typeList != null && typeList.getLength() > 0 ) {
				return (Element)typeList.item(0);
			}

			typeList = partitionNode.getElementsByTagName(LINKED);
			if ( typeList != null && typeList.getLength() > 0 ) {
				return (Element)typeList.item(0);
			}

			partitionNode = null;

		} catch (Exception e)  {
			partitionNode = null;
		}

		return partitionNode;
	}


	/**
	 * Any failure is rethrown as a plain Exception whose message includes the cause text. When
	 * there is no partition node, only the messages are read and the partition is left null.
	 */
	public void importData( Document doc ) throws Exception {

		Element ptNode = null;

		try 
		{ 
			ptNode = getPartitionNode(doc) ;
			if ( null == ptNode ) {
				msgList = XmlUtil.importMessages(doc);
				partition = null;
				return;
			}
			// A new partition is built on every import, so nothing from an earlier one carries
			// over.
			partition = new DefaultPartition();

			String nodeName = ptNode.getNodeName();
			if ( nodeName.equalsIgnoreCase(TRANSPARENT) ) {
				partition.setType( 3 );  // transparent
			} else if ( nodeName.equalsIgnoreCase(REPLICATED) ) {
				getReplicatedPartition(ptNode);
			} else if ( nodeName.equalsIgnoreCase(LINKED) ) {
				getLinkedPartition(ptNode);
			} else {  // Must have an RalnetiaMessage to be returned
				msgList = XmlUtil.importMessages(doc);
				partition = null;
				return;
			}
			
			// The order matters for getAreaMap, which looks up areas by alias and must therefore
			// follow getAreaSpec.
			getBasicAttribute(ptNode);
			getSourceDB(ptNode);
			getTargetDB(ptNode);
			getAreaSpec(ptNode);
			getGlobalMap(ptNode);
			getAreaMap(ptNode);
			msgList = XmlUtil.importMessages(doc);
		} 
		catch (Exception e) { 
			// The cause is kept only in the message text; it is not attached as the exception's
			// cause.
			Exception ehException = new Exception( "Import of PartitionXML failed.  " + e ); 
			ehException.fillInStackTrace(); 
			throw ehException; 
		}

	}

	/**
	 * Only outline and comment are stored on the partition. outline is compared with direct
	 * ignoring case, so reverse, any other value or a missing attribute all give false.
	 */
	void getBasicAttribute( Element ptTypeNode ) {

		String attr = getAttribute(ptTypeNode, DIRECTION);
		attr = getAttribute(ptTypeNode, OUTLINE);
		partition.setOutlineChangeInDirectionOfData(attr.equalsIgnoreCase(DIRECT));
		attr = getAttribute(ptTypeNode, REPLACE);

		attr = getAttribute(ptTypeNode, COMMENT);
		partition.setSourceComment(attr);
	}

	void getReplicatedPartition( Element ptTypeNode ) {

		try {
			partition.setType( 1 );  // replicated
			// Any value other than allow (ignoring case), or a missing attribute, leaves the
			// target not updatable; exceptions are swallowed.
			partition.setTargetUpdatable(getAttribute(ptTypeNode, UPDATE).equalsIgnoreCase(ALLOW));
		} catch (Exception e) {}

	}	


	void getLinkedPartition( Element ptTypeNode ) {

		try { 
			Encryption encrypt = new Encryption();
			partition.setType( 2 );  // linked
			partition.setDefaultUser(getAttribute(ptTypeNode, DEFUSER));
			// The default user is set before decryption, so if decrypt throws, the user is kept
			// and the password stays as the new partition had it.
			partition.setDefaultPwd(encrypt.decrypt(getAttribute(ptTypeNode, DEFPWD)));
		} catch (Exception e) {}

	}	

	// Get CreatePartition statement from XML
	public boolean openFile(File file) {

		FileInputStream fis = null;
		ByteArrayOutputStream ostr = null;

		try
		{
			// Returns false if the file cannot be opened.
			fis = new FileInputStream(file);
			ostr = new ByteArrayOutputStream();
		} catch (Exception e) {
			return false;
		}

		try {

			// The whole file is read into one array sized from file.length(), and ostr.toString()
			// then decodes it with the platform default charset.
			byte[] data = new byte[(int) file.length()];

			fis.read(data);
			fis.close();

			ostr.write(data, 0, data.length);

			String xml = ostr.toString();
			ostr = null;
			data = null;

			// importPartition parses the XML, and its result becomes this method's result.
			return importPartition( xml );

		} catch (IOException e1) {
			return false;
		} finally {
			fis = null;
			if ( ostr != null ) {
				try {
					ostr.close();
				} catch (IOException e) {
				}
				ostr = null;
			}
		}

	}

	public boolean importPartition(String xml) {
		try {
			importXml(xml);
			// Prints the create string to standard output. Any exception during import or printing
			// makes the result false, including a null getPartition() when the document held only
			// messages.
			System.out.println(getPartition().getCreateString());
			return true;
		} catch( Exception e ) {
			return false;
		}
	}

	public boolean writeFile( String fileName ) {


		String str = null;
		File fObj = null;
		FileWriter fw = null;
		ByteArrayOutputStream ostr = null;

		try {
			// Exports with no messages, which also sets msgList to null on this object. FileWriter
			// writes the text in the platform default charset and replaces any existing file.
			ostr = exportXml(partition,null);
			str = ostr.toString();

			fObj = new File(fileName);
			fw = new FileWriter(fObj);
			fw.write(str);
			fw.flush();
			fw.close();

			return true;
		} catch (Exception e) {
			// Any failure prints a stack trace and returns false.
			e.printStackTrace();
			return false;
		} finally {
			if ( ostr != null ) {
				try {
					ostr.close();
				} catch (Exception ee) {}
				ostr = null;
			}
			str = null;
			fObj = null;
			fw = null;
		}

	}

	/**
	 * Returns an empty string instead of null, so callers can call equalsIgnoreCase on the result.
	 */
	String getAttribute( Element node, String key ) {

		String str = node.getAttribute(key);
		if ( str == null ) {
			str = "";
		}
		return str;
	}

	/**
	 * Null values become empty attributes, so every attribute the export writes is present on its
	 * element.
	 */
	void setAttribute( Element node, String key, String val ) {

		if ( val == null ) {
			val = "";
		}
		node.setAttribute( key, val );
	}

}
