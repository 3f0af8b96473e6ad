package com.ralnetia.eas.net.xml;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Carries a list of UserInfo entries plus a message list through XML; on export an empty or null
 * user list produces only the messages, and on import no RalnetiaUser elements leaves the user list
 * untouched.
 */
public class RalnetiaUserList extends RalnetiaXmlObject
{
    private List userInfoList = null;
    private List msgList = null;
    
    public List getUserInfoList() { return userInfoList; }
 
    public List getMsgList() { return msgList; }
    public void setMsgList( List newMsgList ) { msgList = newMsgList; }

    public List getDTDList() {
        List dtdList = new ArrayList();
        dtdList.add("RalnetiaUser.dtd");
        dtdList.add("RalnetiaAppAccess.dtd");
        dtdList.add("RalnetiaMessage.dtd");
        
        return dtdList;
    }

    public ByteArrayOutputStream exportXml( List userInfoList, List msgList )
                                          throws Exception {
        // The arguments are stored in fields because generateXmlDocument calls back into
        // exportData, which reads these fields rather than the parameters.
        this.userInfoList = userInfoList;
        this.msgList = msgList;
        return generateXmlDocument( getDTDList() );
    }
    
    public void importXml( String xmlStr )  throws Exception {
        extractData( xmlStr );
    }
    
    public void exportData( org.w3c.dom.Element root ) throws Exception {
        // With no users the RalnetiaUserList element is omitted entirely, so an importer sees zero
        // RalnetiaUser tags and reads only messages.
        if ( userInfoList == null || userInfoList.size() == 0 ) {
            XmlUtil.exportMessages( root, msgList );
            return;
        }
        
        Element elemEUL = null;
        elemEUL = root.getOwnerDocument().createElement( "RalnetiaUserList" );
        root.appendChild( elemEUL );
        
        // One RalnetiaUser instance is reused for every entry; each exportData call receives its
        // UserInfo as an argument.
        RalnetiaUser eu = new RalnetiaUser();
             
        for ( int i = 0; i < userInfoList.size(); i++ ) {
            eu.exportData( elemEUL, (UserInfo)userInfoList.get( i ) );
        }
        
        XmlUtil.exportMessages( root, msgList );
    }

    public void importData( Document dom )  throws Exception {
        try {
            
            NodeList nodeList = null;
            
            nodeList = dom.getElementsByTagName( "RalnetiaUser" );
            // Returning here keeps any user list left from an earlier import, since userInfoList
            // is only replaced when at least one RalnetiaUser is found.
            if ( nodeList.getLength() == 0 ) {
                msgList = XmlUtil.importMessages( dom );
                return;
            }
            
            userInfoList = new ArrayList( nodeList.getLength() );
    
            for ( int i = 0; i < nodeList.getLength(); i++ ) {
                RalnetiaUser eu = new RalnetiaUser();
                Element e = (Element)nodeList.item( i );
                eu.importData( e );
                
                UserInfo ui = new UserInfo( eu.getName(),
                                            eu.getProperties() );
                
                userInfoList.add( i, ui );
            }
            
            msgList = XmlUtil.importMessages( dom );
    
        } catch (Exception e) {
            // Wrapping keeps only the message text of the cause; the original exception is not
            // chained.
            Exception ex = new Exception( "Import of RalnetiaUserList failed.  " + e );
            ex.fillInStackTrace();
    
            throw ex;
        }
    }
    

}

/* end of file */
