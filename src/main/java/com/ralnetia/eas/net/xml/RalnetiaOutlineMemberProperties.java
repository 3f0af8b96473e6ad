/*
 * Moves a list of outline member property records between OutlineMemberProperties objects and XML.
 * On export, each record becomes an OutlineMemberInfo element under one OutlineMemberInfoList
 * element, with its scalar fields as attributes and optional attributes and alias child elements,
 * followed by the message list. On import, every OutlineMemberInfo element in the document is
 * parsed into a new record and appended to the shared members list, and the messages are read into
 * msgList. The XMLKEY constants name the same attributes in both directions, so each writer and
 * reader must stay matched.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.OutlineMemberProperties;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <b>RalnetiaOutlineMemberProperties</b>
 */
public class RalnetiaOutlineMemberProperties extends RalnetiaXmlObject {  

  public static String XMLKEY_NAME = "name";
  public static String XMLKEY_DIMENSION = "dimension";
  
  public static String XMLKEY_COMMENT = "comment";
  public static String XMLKEY_FORMULA = "formula";
  public static String XMLKEY_LEVEL = "level";
  public static String XMLKEY_GENERATION = "generation";
  public static String XMLKEY_CONSOLIDATION = "consolidation";
  public static String XMLKEY_CHILDCOUNT = "childcount";
  public static String XMLKEY_TWOPASS = "twoPass";
  public static String XMLKEY_EXPENSE = "expense";
  public static String XMLKEY_CONVERSION = "conversion";
  public static String XMLKEY_CURRENCYMEMBER = "currencymember";
  public static String XMLKEY_TIMEBALANCE = "timebalance";
  public static String XMLKEY_SKIP = "skip";
  public static String XMLKEY_SHARE = "share";
  public static String XMLKEY_STORAGE = "storage";
  public static String XMLKEY_CATEGORY = "category";
  public static String XMLKEY_STORAGECATEGORY = "storagecategory";
  public static String XMLKEY_ATTRIBUTED = "attributed";
  public static String XMLKEY_ATTRIBUTES = "attributes";
  public static String XMLKEY_ATTRIBUTE = "attribute";
  public static String XMLKEY_ATTRIBUTETYPE = "attributetype";
  /**
   * Reuses the text "dimension", but it is written on the child attribute elements, not on
   * OutlineMemberInfo itself.
   */
  public static String XMLKEY_ATTRDIM = "dimension";
  public static String XMLKEY_ATTRMEMBER = "member";
  public static String XMLKEY_ALIAS = "alias";
  public static String XMLKEY_ALIASVALUE = "value";


  /**
   * Holds the records to export and the records built by import; import and addProperties both
   * append without clearing, so importing twice into one instance keeps the first batch as well.
   */
  private java.util.List members = new ArrayList();
  /**
   * Stays null until importData or setMsgList sets it, and is passed as is to
   * XmlUtil.exportMessages.
   */
  private List msgList  = null;

  /**
   * Builds a fresh list on each call, naming the member DTD and the message DTD that exportXml
   * hands to the inherited generateXmlDocument.
   */
  public java.util.List getDTDList() {
    java.util.List dtdList = new ArrayList();
    dtdList.add("OutlineMemberInfo.dtd");
    dtdList.add("RalnetiaMessage.dtd");
    return dtdList;
  }

  /**
   * 
   * @return an ByteArrayOutputStream in XML format
   * @exception java.lang.Exception
   */
  public ByteArrayOutputStream exportXml() throws java.lang.Exception {
      return generateXmlDocument(getDTDList());
  }
    
  /**
   * 
   * @param xmlValue
   * @exception java.lang.Exception
   */
  public void importXml(String xmlValue) throws java.lang.Exception {
    extractData(xmlValue);
  }
  
  /**
   * 
   * @param xmlNode
   * @exception java.lang.Exception
   */
  public void exportData(Element xmlNode) throws java.lang.Exception {

    // The wrapper is created even when members is empty, so an empty export still holds an empty
    // OutlineMemberInfoList followed by the messages.
    Node memberList = xmlNode.getOwnerDocument().createElement("OutlineMemberInfoList");
    xmlNode.appendChild(memberList);

    for (int i = 0; i < members.size(); i++) {
      Object currentObj = members.get(i);
      if (currentObj instanceof OutlineMemberProperties) {
        OutlineMemberProperties members = (OutlineMemberProperties) currentObj;
        exportMember(memberList, members);
      }
    }

    // Messages go under xmlNode itself, as a sibling of the list element, not inside it.
    XmlUtil.exportMessages(xmlNode, msgList);
  }

  /**
   * Numbers are written as decimal text, for example level 2 gives "2" and a child count of 15
   * gives "15", and booleans as "true" or "false"; these are the forms importMember parses back
   * with Short.parseShort, Long.parseLong and Boolean.valueOf.
   */
  private void exportMember(Node xmlNode, OutlineMemberProperties members) {
    
    Node n = xmlNode.getOwnerDocument().createElement("OutlineMemberInfo");
    xmlNode.appendChild(n);
    ((Element) n).setAttribute(XMLKEY_NAME, members.getName());
    ((Element) n).setAttribute(XMLKEY_DIMENSION, members.getDimension());
    ((Element) n).setAttribute(XMLKEY_COMMENT, members.getComment());
    ((Element) n).setAttribute(XMLKEY_FORMULA, members.getFormula());
    ((Element) n).setAttribute(XMLKEY_LEVEL, new Short(members.getLevel()).toString());
    ((Element) n).setAttribute(XMLKEY_GENERATION, new Short(members.getGeneration()).toString());
    ((Element) n).setAttribute(XMLKEY_CONSOLIDATION, new Short(members.getConsolidation()).toString());
    ((Element) n).setAttribute(XMLKEY_CHILDCOUNT, new Long(members.getChildCount()).toString());
    ((Element) n).setAttribute(XMLKEY_TWOPASS,  new Boolean(members.getTwoPass()).toString());
    ((Element) n).setAttribute(XMLKEY_EXPENSE, new Boolean(members.getExpense()).toString());
    ((Element) n).setAttribute(XMLKEY_CONVERSION, new Short(members.getConversion()).toString());
    ((Element) n).setAttribute(XMLKEY_CURRENCYMEMBER, members.getCurrencyMember());
    ((Element) n).setAttribute(XMLKEY_TIMEBALANCE, new Short(members.getTimeBalance()).toString());
    ((Element) n).setAttribute(XMLKEY_SKIP, new Short(members.getSkip()).toString());
    ((Element) n).setAttribute(XMLKEY_SHARE, new Short(members.getShare()).toString());
    ((Element) n).setAttribute(XMLKEY_STORAGE, new Short(members.getStorage()).toString());
    ((Element) n).setAttribute(XMLKEY_CATEGORY, new Short(members.getCategory()).toString());
    ((Element) n).setAttribute(XMLKEY_STORAGECATEGORY, new Short(members.getStorageCategory()).toString()); 
    
    ((Element) n).setAttribute(XMLKEY_DIMENSION, members.getDimension());
    ((Element) n).setAttribute(XMLKEY_ATTRIBUTETYPE, new Short(members.getAttributeType()).toString());
    ((Element) n).setAttribute(XMLKEY_ATTRIBUTED, new Boolean(members.getAttributes()).toString());

    // The attributed flag is written before this check, so a member flagged true with an empty
    // table yields attributed="true" and no attributes element.
    if (members.getAttributes()){
      exportAttributes(n, members.getAttributeTable());
    }

    exportAlias(n, members.getAlias());
  }

  /**
   * Writes one attribute child per table entry, taking the key as dimension and the value as
   * member; {Color=Red} gives an attributes element holding attribute dimension="Color"
   * member="Red". Hashtable enumeration order is unspecified, so child order can vary.
   */
  private void exportAttributes(Node xmlNode, Hashtable attributeList) {

    if (!attributeList.isEmpty()) {

      Node n = xmlNode.getOwnerDocument().createElement(XMLKEY_ATTRIBUTES);
      xmlNode.appendChild(n);

      Object dimName , attrName;

      for (Enumeration e = attributeList.keys() ; e.hasMoreElements() ;){
        dimName = e.nextElement();
        attrName = attributeList.get(dimName);
        Node c = n.getOwnerDocument().createElement(XMLKEY_ATTRIBUTE);
        n.appendChild(c);
        ((Element) c).setAttribute(XMLKEY_ATTRDIM, dimName.toString());
        ((Element) c).setAttribute(XMLKEY_ATTRMEMBER, attrName.toString());
      }
    }
  }

  /**
   * A null alias and an empty one both produce no alias element, so import leaves the alias unset
   * for either.
   */
  private void exportAlias(Node xmlNode, String alias) {

    if ((alias == null) || (alias.length() == 0)) {
      return;
    }
    else {
      Node a = xmlNode.getOwnerDocument().createElement(XMLKEY_ALIAS);
      xmlNode.appendChild(a);
      ((Element) a).setAttribute(XMLKEY_ALIASVALUE, alias);
    }
  }

  /**
   * 
   * @param doc
   * @exception java.lang.Exception
   */
  public void importData(Document doc) throws java.lang.Exception {

    // Any failure from member or message import, such as a NumberFormatException, is rethrown as a
    // plain Exception carrying the original's text; members appended before the failure stay in
    // the list.
    try {

      importMembers(doc); 
      msgList = XmlUtil.importMessages(doc);
    }
    catch (Exception e) {
      java.lang.Exception exception = new java.lang.Exception("Import of Ralnetia Outline Member Properties failed.  " + e);
      exception.fillInStackTrace();
      throw exception;
    }
  } 

  private void importMembers(Document doc) {
    // Searches the whole document, so OutlineMemberInfo elements are found at any depth, in
    // document order.
    NodeList members = doc.getElementsByTagName("OutlineMemberInfo");
      
    for (int i = 0; i < members.getLength(); i++) {
      importMember((Element) members.item(i));
    }
  }
  
  /**
   * DOM getAttribute returns an empty string for a missing attribute, so a missing numeric
   * attribute makes Short.parseShort or Long.parseLong throw, while a missing boolean reads as
   * false. The record is appended last, so a parse failure adds nothing for this element.
   */
  private void importMember(Element node) {
    OutlineMemberProperties properties = new OutlineMemberProperties();
    
    String interim = "";
    properties.setName(node.getAttribute(XMLKEY_NAME));
    properties.setLevel(Short.parseShort(node.getAttribute(XMLKEY_LEVEL)));
    properties.setGeneration(Short.parseShort(node.getAttribute(XMLKEY_GENERATION)));
    properties.setConsolidation(Short.parseShort(node.getAttribute(XMLKEY_CONSOLIDATION)));
    properties.setTwoPass(Boolean.valueOf(node.getAttribute(XMLKEY_TWOPASS)));
    properties.setExpense(Boolean.valueOf(node.getAttribute(XMLKEY_EXPENSE)));
    properties.setConversion(Short.parseShort(node.getAttribute(XMLKEY_CONVERSION)));
    properties.setCurrencyMember(node.getAttribute(XMLKEY_CURRENCYMEMBER));
    properties.setTimeBalance(Short.parseShort(node.getAttribute(XMLKEY_TIMEBALANCE)));
    properties.setSkip(Short.parseShort(node.getAttribute(XMLKEY_SKIP)));
    properties.setShare(Short.parseShort(node.getAttribute(XMLKEY_SHARE)));
    properties.setStorage(Short.parseShort(node.getAttribute(XMLKEY_STORAGE)));
    properties.setCategory(Short.parseShort(node.getAttribute(XMLKEY_CATEGORY)));
    properties.setStorageCategory(Short.parseShort(node.getAttribute(XMLKEY_STORAGECATEGORY)));
    properties.setComment(node.getAttribute(XMLKEY_COMMENT));
    properties.setFormula(node.getAttribute(XMLKEY_FORMULA));
    
    properties.setChildCount(Long.parseLong(node.getAttribute(XMLKEY_CHILDCOUNT)));
    properties.setDimension(node.getAttribute(XMLKEY_DIMENSION));
    properties.setAttributeType(Short.parseShort(node.getAttribute(XMLKEY_ATTRIBUTETYPE)));
    // This flag alone decides whether attribute children are read; children present while it is
    // false are ignored.
    properties.setAttributes(Boolean.valueOf(node.getAttribute(XMLKEY_ATTRIBUTED)));    
    
    if (properties.getAttributes()){
      importMemberAttributes(node, properties);
    } 
              
    importMemberAlias(node, properties);
    members.add(properties);
  }

  /**
   * Clears the record's own table and refills it from all descendants named attribute; a repeated
   * dimension keeps the later member, e.g. Color with Red then Blue leaves Color=Blue.
   */
  private void importMemberAttributes(Element node, OutlineMemberProperties properties) {

    Hashtable attributesTable = properties.getAttributeTable();
    attributesTable.clear();
    NodeList attributesElement = node.getElementsByTagName(XMLKEY_ATTRIBUTE);
    String dimName, attrName;
    for (int i = 0; i < attributesElement.getLength(); i++) {
      Element attributeElement = (Element) attributesElement.item(i);
      dimName = attributeElement.getAttribute(XMLKEY_ATTRDIM);
      attrName = attributeElement.getAttribute(XMLKEY_ATTRMEMBER);
      attributesTable.put(dimName, attrName);
    }
  }

  /**
   * Only the first alias descendant is used; with none, setAlias is not called.
   */
  private void importMemberAlias(Element node, OutlineMemberProperties properties) {

    NodeList aliasElements = node.getElementsByTagName(XMLKEY_ALIAS);
    
    if (aliasElements.getLength() != 0) {
      Element alias = (Element) aliasElements.item(0);
      properties.setAlias(alias.getAttribute(XMLKEY_ALIASVALUE));
    }
  }
  
  /**
   * 
   * @return A List 
   */
  public java.util.List getMemberProperties() {
    // Returns the field itself, so caller changes affect later exports.
    return members;
  }  

  /**
   * 
   * @param properties An OutlineMemberProperties
   */
  public void addProperties(OutlineMemberProperties properties) {
    members.add(properties);
  }

  /**
   * 
   * @return An List 
   */
  public java.util.List getMsgList() {
    return msgList;
  }

  /**
   * 
   * @param list A List
   */
  public void setMsgList(java.util.List list) {
    // Stores the caller's list itself; later changes to it show up in the next export.
    msgList = list;
  }

  
}
