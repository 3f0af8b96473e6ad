/*
 * Function template tree for the calculation editor. During construction it asks the server for
 * function templates with "FnTemplateGetList" and hands the resulting categories to the
 * FnTemplateTree base through setCategoryList. The request carries the server name, the
 * application name only when it is non-empty, and a fixed "Type" of "0". Failures are displayed or
 * printed, and the tree is left without categories from this request.
 */
package com.ralnetia.eas.ralnetia.ui.calcscript;

import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.editor.RalnetiaTextEditor;
import com.ralnetia.eas.ralnetia.ui.editor.FnTemplateListControl;
import com.ralnetia.eas.ralnetia.ui.editor.FnTemplateTree;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.FnTemplateList;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

// Function template tree for the calculation editor.
public
class CalcFnTemplateTree extends FnTemplateTree
{
    private AssociatedObject associatedObj = null;
    private List categoryList = null;

    public
    CalcFnTemplateTree( AssociatedObject args, RalnetiaTextEditor etxtEd,
        FnTemplateListControl ftlistc  )
    {
        super( args, etxtEd, ftlistc );
        this.associatedObj = args;

        try
        {
        ArrayList msgList;

        String serverName;
        String appName = null;

            // A null argument sends an empty server name instead of failing.
            if( args != null )
                serverName = args.getServerName();
            else
                serverName = "";

            if( args != null &&
                args.getAppName() != null &&
                args.getAppName().length() != 0 )
            {
                appName = args.getAppName();
            }

            Properties ini = new Properties();
            ini.setProperty( "servername", serverName );
            // An empty or missing application name leaves "appname" out of the request entirely.
            if( appName != null )
                ini.setProperty( "appname", appName );
            ini.setProperty( "Type", "0" );

            String ret =
                EssCommandManager.sendCommandGetString(
                    "FnTemplateGetList", ini );

            FnTemplateList ftl = new FnTemplateList();
            ftl.importXml( ret );

            msgList = (ArrayList)ftl.getMsgList();
            // Categories are set only when the first message's status is zero. A nonzero status
            // displays the messages labelled with the server name, and a reply with no messages
            // sets nothing.
            if (msgList != null && msgList.size() != 0)
            {
                if ((((RalnetiaMessage)(msgList.get(0)))
                    .getStatus()) == 0)
                {
                    categoryList = ftl.getFnTemplateList();
                    setCategoryList( categoryList );
                }
                else
                {
                    DisplayMessages.displayMessages(msgList,
                        serverName, "FnTemplateGetList", false);
                }
            }
        }
        catch( Exception e )
        {
            // Any exception, including a failed cast of the message list, is printed, and
            // construction still completes.
            System.err.println( "Unable to import XML " + e.getMessage() );
        }
    }
}
