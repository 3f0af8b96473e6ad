/*
 * Shows a modal, read-only list of the members that one or more member-selection strings yield on
 * the server. The constructor wraps each string in a report script and runs it with the
 * ReportScriptExecute command against the given database. It then splits each returned report into
 * member names, keeping only the first occurrence of each. The list is filled before the panels
 * are built because the count label reads its size.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.BinaryMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class MemberSelectPreviewDialog extends StandardDialog
{
    /**
     * The model is a DefaultListModel, which checkAdd relies on when it casts.
     */
    JList           previewList = new JList ( new DefaultListModel() ) ;
    /**
     * Seen-set for checkAdd, where each member name is both its own key and its value.
     */
    Hashtable       hash = new Hashtable () ;
    Database        database ;

    public  MemberSelectPreviewDialog ( Database database , boolean bSuperShare , String altName , String scriptArr[] )
    {
        super ( (Frame)null , "Title" , true ) ;

        this.database = database ;
        // Must run before getCountPanel, which reads the list size when it builds the label.
        populateList ( scriptArr , bSuperShare , altName ) ;
        getContentPane().setLayout(new BorderLayout(3, 3));
        getContentPane().add ( getCountPanel () , BorderLayout.NORTH ) ;
        getContentPane().add ( getMemberPanel () , BorderLayout.CENTER ) ;
        getContentPane().add ( buttons , BorderLayout.SOUTH ) ;
	    helpBtn.setDefaultURL(resources, "HelpReference");

	    LocalizeUtils.localizeWindow(resources, this, null);

    }

    JPanel getCountPanel ()
    {
        JLabel lblCount = new JLabel ( "" , SwingConstants.LEFT ) ;
        String countMsg = getStringSafely ( "countmem" ) ;
        // The countmem text must contain a %; its first occurrence is replaced by the member
        // count, so "% members" with 12 items gives "12 members".
        int pos = countMsg.indexOf( "%" );
        lblCount.setText( countMsg.substring(0, pos) + previewList.getModel().getSize()
                          + countMsg.substring(pos + 1) );
        FlowPanel flPanel = new FlowPanel ( lblCount , FlowLayout.LEFT ) ;

        return flPanel ;
    }

    JPanel getMemberPanel ()
    {
        JLabel memberLabel = new JLabel ( "SelMembers" , SwingConstants.LEFT ) ;
        VerticalPairPanel vertPanel = new VerticalPairPanel ( memberLabel , new JScrollPane ( previewList ) );

	    LocalizeUtils.localizeComponent(resources, memberLabel);
        memberLabel.setLabelFor(previewList);

        return vertPanel ;
    }

    String getReportScript ( String membersSelected , boolean bSuperShare , String altName )
    {
        // Setup the report script so that the corresponding members can be extracted

        StringBuffer buff = new StringBuffer ( 2048 ) ;

        // Every script starts with the same format commands and <PREVIEW, and ends with a ! line;
        // with bSuperShare true and altName null, for example, the lines are the header, <PREVIEW,
        // <SUPSHARE, the selection, <SUPSHAREOFF and !.
        buff.append( "{SUPHEADING} {NOINDENTGEN} {TABDELIM} {ROWREPEAT}" ) ;
        buff.append( "\n" ) ;

        buff.append( "<PREVIEW" ) ;
        buff.append( "\n" ) ;

        if ( bSuperShare )
        {
            buff.append( "<SUPSHARE" ) ;
            buff.append( "\n" ) ;
        }

        // A null altName leaves out both the alias commands here and the <outaltreset line at the
        // end.
        if ( altName != null )
        {
            buff.append( "{OUTALTNAMES}" ) ;
            buff.append( "\n" ) ;

            buff.append( "<OUTALT" ) ;
            buff.append( "\n" ) ;

            buff.append( "<outaltselect \"" + altName + "\"" ) ;
            buff.append( "\n" ) ;
        }

        buff.append( membersSelected ) ;
        buff.append( "\n" ) ;

        // The closing commands follow the same flags as the opening ones, so each option switched
        // on before the selection is switched off after it.
        if ( bSuperShare )
        {
            buff.append( "<SUPSHAREOFF" ) ;
            buff.append( "\n" ) ;
        }

        if ( altName != null )
        {
            buff.append( "<outaltreset" ) ;
            buff.append( "\n" ) ;
        }

        buff.append( "!" ) ;
        buff.append( "\n" ) ;

        return buff.toString () ;
    }

    void populateList ( String scriptArr[] , boolean bSuperShare , String altName )
    {
        // Each selection string runs as a separate report, and members repeated across reports are
        // listed once.
        for ( int n  = 0 ; n < scriptArr.length ; n++ )
        {
            addtoList ( executeReport ( getReportScript ( scriptArr [ n ] , bSuperShare , altName ) ) ) ;
        }
    }

    String executeReport ( String reportScript )
    {
        WaitCursor wait = new WaitCursor ( this ) ;

        Properties props = new Properties();
        // The server, application and database names locate where the report runs; the report text
        // comes back in the reply's report.txt file.
        props.setProperty("servername", database.getApplication().getServer().getName());
        props.setProperty("appname", database.getApplication().getName());
        props.setProperty("destdbname", database.getName());
        props.setProperty("reportcontents", reportScript);
        props.setProperty("backgroundprocess", "false");

        try
        {
            System.out.println( "Report: \n" + reportScript ) ;
            BinaryMessage msg = EssCommandManager.sendCommand ( "ReportScriptExecute" , props ) ;

            // A null reply, no status messages, a non-zero status on the first message, or any
            // exception all give null, which addtoList ignores.
            if ( msg == null )
                return null ;

            String strMessages = msg.getXmlMessages();
            String report = msg.getFileAsString( "report.txt" ) ;

            // The message files are deleted once the XML and the report text have been read into
            // strings.
            msg.deleteMessageFiles() ;

            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml( strMessages );
            ArrayList list = messageList.getList();

            if ( list == null || list.size() == 0 )
            {
                return null ;         // failure
            }
            else
            {
                RalnetiaMessage message = (RalnetiaMessage) list.get(0);

                if ( message.getStatus() != 0 )
                {
                    return null ;
                }
                else
                {
                    return report ;
                }
            }
        }
        catch ( Exception e )
        {
        }
        finally
        {
            wait.reset();
        }

        return null ;
    }

    int countLines ( String reportContent )
    {
        int lines = 0 ;

        int pos = 0 ;

        // Counts newline characters, so text after the last newline is not counted as a line;
        // "a\nb" gives 1.
        while ( ( pos = reportContent.indexOf( "\n" ) ) >= 0 )
        {
            reportContent = reportContent.substring ( pos + 1 ) ;
            lines++ ;
        }

        return lines ;
    }

    void checkAdd ( String item )
    {
        // Adds a name to the list only the first time it is seen, which keeps report order.
        if ( hash.get ( item ) == null )
        {
            ((DefaultListModel)previewList.getModel()).addElement ( item ) ;
            hash.put ( item , item ) ;
        }
    }

    void addtoList ( String report )
    {
        if ( report == null )
            return ;

        int pos = 0 ;

        // Each row contributes the text before its first tab, and the rest of that row is skipped;
        // "East\t100\nWest\t200\n" yields East, then West, and leaves an empty rest.
        while ( ( pos = report.indexOf( "\t" ) ) >= 0 )
        {
            String item = report.substring ( 0 , pos ) ;
            checkAdd ( item ) ;
            report = report.substring ( pos + 1 ) ;

            if ( ( pos = report.indexOf( "\n" ) ) >= 0 )    // skip to the next line
                report = report.substring ( pos + 1 ) ;
        }

        // Leftover text with no tab, such as a last row holding only a name, is added whole.
        if ( report.length () > 0 )
            checkAdd ( report ) ;
    }
}
