/*
 * Converts a list of MemberInfo outline members, plus a message list, to and from XML. exportXml
 * stores both lists and calls generateXmlDocument with the single outline DTD. exportData writes
 * an OutlineMemberList element with one OutlineMember child per entry, each field going through a
 * typed XmlUtil helper and numeric fields carrying lower and upper bounds. importData finds every
 * OutlineMember element in the document and rebuilds a MemberInfo from each, reading the same tag
 * names. Only the member list is filled on import; msgList is set by exportXml alone.
 */
package com.ralnetia.eas.net.xml;

import com.ralnetia.eas.ralnetia.defs.calcscript.MemberInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds a list of outline member info.
 * The contents are represented by a list (member) of MemberInfo
 */
public class OutlineMemberList extends RalnetiaXmlObject {

    // --
    // --  Instance Data --
    // --
    private List mbrInfoList = null;
    private List msgList = null;

    /**
     *  Access methods
     */
    public List getMbrInfoList() {
        return mbrInfoList;
    }

    public List getMsgList() {
        return msgList;
    }

    /**
     *  RalnetiaXmlObject
     */
    public List getDTDList() {
        ArrayList dtdList = new ArrayList();
        dtdList.add("OutlineMember.dtd");
        
        return dtdList;
    }
    public ByteArrayOutputStream exportXml(
        List mbrInfoList,
        List msgList)
        throws Exception {

        this.mbrInfoList = mbrInfoList;
        this.msgList = msgList;

        return generateXmlDocument( getDTDList() );
    }
    public void importXml( String xmlDoc )
        throws Exception {

        extractData( xmlDoc );
    }

    // abstract
    public void exportData( Element parent )
        throws Exception {

        Node main = null;
        main = parent.getOwnerDocument().createElement(
                   "OutlineMemberList" );
        // Members go inside this element, while messages are added to parent beside it.
        parent.appendChild( main );

        if ( mbrInfoList != null ) {
            MemberInfo mi;
            Element memi;

            for (int i = 0; i < mbrInfoList.size(); i++) {
                try {
                    memi = parent.getOwnerDocument().
                                      createElement( "OutlineMember" );
                    main.appendChild( memi );
                    // Each entry must be a MemberInfo, or the cast throws. The error is wrapped
                    // below and stops the export, and this member's element stays appended.
                    mi = (MemberInfo)mbrInfoList.get( i );
                    XmlUtil.exportTextItem( memi, "name", new TextItem( mi.getName(), true ) );
                    XmlUtil.exportTextItem( memi, "ParentName", new TextItem( mi.getParentName(), true ) );
                    // Bounds ride along with each value, e.g. category 0 to 10000000,
                    // attrDimDataType 8 to 12, genValue 0 to 999 and storage 0 to 10.
                    XmlUtil.exportNumericWBounds( memi, "category", new NumericWBounds( mi.getCategory(), 0, 10000000, true ) );
                    XmlUtil.exportLongWBounds( memi, "ChildCount", new LongWBounds( mi.getChildCount(), 0L, 10000000L, true ) );
                    XmlUtil.exportBoolean( memi, "Attributed", mi.getAttributed(), true );
                    XmlUtil.exportShortWBounds( memi, "attrDimDataType", new ShortWBounds( mi.getAttrDimDataType(), (short)8, (short)12, true ) );
                    XmlUtil.exportShortWBounds( memi, "genValue", new ShortWBounds( mi.getGenValue(), (short)0, (short)999, true ) );
                    XmlUtil.exportShortWBounds( memi, "storage", new ShortWBounds( mi.getStorage(), (short)0, (short)10, true ) );
                } 
                catch ( Exception e ) {
                    Exception se = new Exception(
                        "Export of members failed.  " + e );
                    se.fillInStackTrace();
                    throw se;
                }
            }
        }

        // Messages are written even when mbrInfoList is null, so an empty OutlineMemberList can
        // still carry them.
        XmlUtil.exportMessages( parent, msgList );
    }

    public void importData( Document doc ) throws Exception {
        try {
            // create mbrInfo list
            NodeList nodes = doc.getElementsByTagName( "OutlineMember" );
            int nodeLen = nodes.getLength();
            // With no members, mbrInfoList keeps its earlier value, which may be null or a list
            // from a previous call.
            if (nodeLen == 0)
                return; // if no members, leave the list unchanged and exit

            // The list is replaced before the members are read, so a failure partway leaves it
            // holding only the members read so far.
            mbrInfoList = new ArrayList( nodeLen );

            // for each member create MemberInfo object and add to mbrInfoList
            for (int i=0; i<nodeLen; i++) {
                Element el = (Element)nodes.item( i );
                MemberInfo mi = new MemberInfo();
                // Tag names here must match those written in exportData; renaming one side breaks
                // the round trip.
                mi.setName( XmlUtil.importTextItem( el, "name" ).getValue() );
                mi.setParentName( XmlUtil.importTextItem( el, "ParentName" ).getValue() );
                mi.setCategory( XmlUtil.importNumericWBounds( el, "category" ).getValue() );
                mi.setChildCount( XmlUtil.importLongWBounds( el, "ChildCount" ).getValue() );
                mi.setAttributed( XmlUtil.importBoolean( el, "Attributed" ) );
                mi.setAttrDimDataType( XmlUtil.importShortWBounds( el, "attrDimDataType" ).getValue() );
                mi.setGenValue( XmlUtil.importShortWBounds( el, "genValue" ).getValue() );
                mi.setStorage( XmlUtil.importShortWBounds( el, "storage" ).getValue() );

                mbrInfoList.add( mi );
            }
          }
          catch ( Exception e ) {
            // Any failure, including a missing or malformed field, surfaces as one exception with
            // the cause in its message text.
            Exception se = new Exception(
                "Import of member list failed.  " + e );
            se.fillInStackTrace();
            throw se;
        }
    }

}
