/*
 * Keeps a list of Lock records and converts lock lists to and from a LockList XML document that
 * declares Lock.dtd. exportXml builds a Crimson document, lets each Lock append its own element,
 * and writes the result into a byte stream. importXml parses the text and rebuilds the Lock
 * objects. It then stores them as the current list and returns them as rows for a five-column
 * table.
 */
package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LockList {

    private ArrayList lockArrayList;

    public LockList(){
        lockArrayList = new ArrayList();
    }

    public ArrayList getList(){
        return lockArrayList;
    }

    public void add(Lock lk){
        lockArrayList.add(lk);
    }
    
    /**
     * Exports the list passed in, not the stored one; every element must be a Lock, or the cast
     * throws.
     */
    public ByteArrayOutputStream exportXml( ArrayList aList )  throws Exception {
        ByteArrayOutputStream bao = new ByteArrayOutputStream(1024);
        // The PrintWriter encodes with the platform default charset, and the flush after writing
        // moves all buffered text into the byte stream before it is returned.
        PrintWriter pw = new PrintWriter(bao, true);

        DocumentBuilderFactory dbf =  DocumentBuilderFactory.newInstance();
        Document doc = dbf.newDocumentBuilder().newDocument();
        
        XmlDocument xdoc = (XmlDocument)doc;
        RalnetiaXmlObject ehelper = new RalnetiaXmlObject();
        List list = new ArrayList();
        list.add("Lock.dtd");
        ehelper.setDocType( xdoc, list );
        
        
        Lock lk = null;
        Element lockList = null;     
        
        lockList = doc.createElement("LockList");
        doc.appendChild(lockList);
                
         for (int i = 0; i < aList.size(); i++){
             lk = (Lock)aList.get(i);
                lk.exportXml(lockList);
         }
         xdoc.write( pw );
         pw.flush();
    

    return bao;
    }
    
    

    public String[][] importXml( String xmlStr )  throws Exception {
        try {
            Document dom = XmlUtil.buildDom( xmlStr );
        
            NodeList nodeList = null;
            try {
                nodeList = dom.getElementsByTagName( "Lock" );
                List tempList = new ArrayList( nodeList.getLength() );
        
                for ( int i = 0; i < nodeList.getLength(); i++ ) {
                    Element elemLock = (Element)nodeList.item( i );
                    
                    Lock lk = new Lock();
                    lk.importXml( elemLock );
                    tempList.add(i,lk);
                }
        
                // The stored list is replaced only after every Lock has been read, so a failed
                // import leaves the previous list in place; the cast holds because tempList was
                // created as an ArrayList.
                lockArrayList = (ArrayList)tempList;
        
                // Column 1 joins application and database, for example "Sales / Q1"; each other
                // column copies one field, so a row reads user, app / db, lock count, longest lock
                // time, login id.
                String [][] tableData = new String [tempList.size()][5];
            
                for (int j = 0; j < tempList.size(); j++){
                    Lock temp = (Lock)tempList.get(j);
                    tableData[j][0] = temp.getUserName();
                    tableData[j][1] = (temp.getAppName() + " / " + temp.getDbName());
                    tableData[j][2] = temp.getNumOfLocks();
                    tableData[j][3] = temp.getMaxiTimeLocked();
                    tableData[j][4] = temp.getLoginId();
                }
                return tableData;

            } catch (Exception e) {
                // Only failures after the DOM is built are rewrapped here; a parse error from
                // buildDom passes through unchanged.
                Exception ex = new Exception( "Import of LockList failed. " + e  );
                ex.fillInStackTrace();
        
                throw ex;
            }
            
        } finally {
        }
    }
}
