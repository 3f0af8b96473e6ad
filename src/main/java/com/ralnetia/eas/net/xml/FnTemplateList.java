/*
 * Carries a list of FunctionCategory objects, each holding FunctionInfo entries, together with a
 * message list, to and from XML through the RalnetiaXmlObject base class. exportXml stores both
 * lists in fields and asks the base class to generate a document that declares FnTemplate.dtd.
 * exportData turns the stored lists into a FnTemplateList element of category and functionInfo
 * elements, followed by the messages. importXml hands the text to the base class, and importData
 * rebuilds both fields from a parsed document for the getters to return.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionCategory;
import com.ralnetia.eas.ralnetia.defs.calcscript.FunctionInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FnTemplateList extends RalnetiaXmlObject
{
    /**
     * Both fields stay null until an export or an import sets them; importData assigns new lists
     * to both.
     */
    private List fnTemplateList = null;
    private List msgList = null;
    
    public List getFnTemplateList() { return fnTemplateList; }
    public List getMsgList() { return msgList; }
        

    public List getDTDList() {
        List dtdList = new ArrayList();
        dtdList.add("FnTemplate.dtd");
        
        return dtdList;
    }

    /**
     * The lists are kept in fields rather than passed on, because exportData receives only the
     * root element and reads them from here.
     */
    public ByteArrayOutputStream exportXml( List fnTemplateList, List msgList )
                                          throws Exception {
        this.fnTemplateList = fnTemplateList;
        this.msgList = msgList;
        return generateXmlDocument( getDTDList() );
    }

    public void importXml( String xmlStr )  throws Exception {
        extractData( xmlStr );
    }

    public void exportData( org.w3c.dom.Element root ) throws Exception {

        Element elemFTCL = null;
        try {
            
            elemFTCL = root.getOwnerDocument().createElement( "FnTemplateList" );
            root.appendChild( elemFTCL );
            
        // A null template list still produces an empty FnTemplateList element, followed by the
        // messages.
        if( fnTemplateList != null ) {
          for ( int i = 0; i < fnTemplateList.size(); i++ ) {
            FunctionCategory fnTempCat = (FunctionCategory)fnTemplateList.get(i);
          
            Element elemFC = null;
            
            try {
            elemFC = root.getOwnerDocument().createElement( "category" );
            elemFTCL.appendChild( elemFC );
            
            elemFC.setAttribute( "value", fnTempCat.getCategory() );
            // Every exported category is marked read-only; importData does not read this attribute
            // back.
            elemFC.setAttribute( "isReadOnly", "true" );
            XmlUtil.exportTextItem( elemFC, "type", new TextItem( fnTempCat.getCategoryType(), true ));
            
            List fnInfoList = fnTempCat.getFnInfoList();
            for ( int j = 0; j < fnInfoList.size(); j++ ) {
              FunctionInfo fnInfo = (FunctionInfo)fnInfoList.get( j );
              
              Element elemFI = null;
              
              elemFI = root.getOwnerDocument().createElement( "functionInfo" );
              elemFC.appendChild( elemFI );          
        
              XmlUtil.exportTextItem( elemFI, "name", 
                                     new TextItem( fnInfo.getName(), true ));
              
              XmlUtil.exportTextItem( elemFI, "prototype",
                                      new TextItem( fnInfo.getPrototype(), true ));
              
              // A null args value leaves out the args element, and importData turns a missing args
              // element back into null.
              if ( fnInfo.getArgs() != null )
                XmlUtil.exportTextItem( elemFI, "args", 
                                        new TextItem( fnInfo.getArgs(), true ));            
            }
            } catch (Exception e) {
            // Only failures inside a category's export get this prefix; exceptions from the
            // message export below pass through unchanged.
            Exception ex = new Exception( "Export of function templates failed.  " + e );
            ex.fillInStackTrace();
            throw ex;           
            }
          }
        }        
        XmlUtil.exportMessages( root, msgList );
        }  finally {
        }
    }

    public void importData( Document dom )  throws Exception {
        try {
            NodeList categoryNodeList = null;
            // The search covers the whole document, not just FnTemplateList, so a category element
            // anywhere is read as a template category.
            categoryNodeList = dom.getElementsByTagName( "category" );
            // With no category elements the template list is left empty and only the messages
            // are read.
            if ( categoryNodeList.getLength() == 0 ) {
                System.out.println( "categoryNodeList is empty" );
                fnTemplateList = new ArrayList();
                msgList = XmlUtil.importMessages( dom );
                return;
            }
            
            fnTemplateList = new ArrayList( categoryNodeList.getLength() );
    
            for ( int i = 0; i < categoryNodeList.getLength(); i++ ) {
                Element elemCategory = (Element)categoryNodeList.item( i );
                // Only functionInfo elements below this category are collected, in document order.
                NodeList functionInfoNodeList = elemCategory.getElementsByTagName( "functionInfo" );
                if ( functionInfoNodeList.getLength() == 0 )
                {  
                }
            
                List infoList = new ArrayList( functionInfoNodeList.getLength() );
                for ( int j = 0; j < functionInfoNodeList.getLength(); j++ ) {
                    Element elemFunctionInfo = (Element)functionInfoNodeList.item( j );
                    
                    FunctionInfo fnInfo = new FunctionInfo();
                
                    // Unlike args, name and prototype are used without a null check, so when
                    // importTextItem yields null for a missing item the call throws and the catch
                    // below rewraps the error.
                    fnInfo.setName( XmlUtil.importTextItem(
                                                  elemFunctionInfo,
                                                  "name" ).getValue() );
    
                    TextItem ti = XmlUtil.importTextItem( elemFunctionInfo, "args" );
                    if ( ti != null )
                      fnInfo.setArgs( ti.getValue() );
                    else
                      fnInfo.setArgs( null );
                    
                    fnInfo.setPrototype( XmlUtil.importTextItem(
                                                      elemFunctionInfo,
                                                      "prototype" ).getValue() );
                    infoList.add( fnInfo );
                }                
                
                FunctionCategory fc =
                    new FunctionCategory( XmlUtil.getNullAttribute( elemCategory, "value" ),
                                          XmlUtil.importTextItem(
                                                  elemCategory,
                                                  "type" ).getValue(),
                                          infoList );
                fnTemplateList.add( fc );
            }
        
            msgList = XmlUtil.importMessages( dom );
            
        } catch (Exception e) {
            // Every failure, from a bad cast to a missing item, becomes one Exception whose
            // message carries the original text.
            Exception ex = new Exception( "Import of function Templates list failed.  " + e );
            ex.fillInStackTrace();
            throw ex;
        }
    }


}

/* end of file */
