/*
 * Fills a function template tree from the server when it is built. The constructor sends a
 * FnTemplateGetList command for the associated object's server, parses the XML reply into a
 * FnTemplateList, and sets its categories as the tree nodes. A nonzero status in the reply's first
 * message is shown to the user instead. Any exception is only printed, leaving the categories
 * unset by this class.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.formula;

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

/*
  * Function template tree filled with the function list fetched from the server.
  */

public class FormulaFnTemplateTree extends FnTemplateTree
{
    private AssociatedObject associatedObj = null;
    /**
     * Holds the parsed categories only after a reply whose first message has status 0; otherwise
     * it stays null.
     */
    private List categoryList = null;

    /*
      * FormulaFnTemplateTree(AssociatedObject, RalnetiaTextEditor, FnTemplateListControl)
      *
      */
    public FormulaFnTemplateTree(AssociatedObject associatedObj,
                                 RalnetiaTextEditor mRalnetiaTextEditor,
                                 FnTemplateListControl pControl)
    {
        super (associatedObj, mRalnetiaTextEditor, pControl);

        this.associatedObj = associatedObj;

        try
        {
            String strServer;

            // A null associated object sends an empty server name.
            if (this.associatedObj != null)
                strServer = this.associatedObj.getServerName();
            else
                strServer = "";
            
            Properties cmdProps = new Properties();
            cmdProps.setProperty("servername", strServer);
            cmdProps.setProperty("Type", "3");

            String strXml = EssCommandManager.sendCommandGetString("FnTemplateGetList", cmdProps);

            FnTemplateList fnList = new FnTemplateList();
            fnList.importXml (strXml);

            ArrayList msgList = (ArrayList)(fnList.getMsgList());

            // A null or empty message list ends the constructor quietly, with no categories and no
            // message.
            if (msgList != null && msgList.size() != 0)
            {
                // Only the first message's status decides between loading the categories and
                // showing all the messages.
                int iStatus = ((RalnetiaMessage)msgList.get(0)).getStatus();

                if (iStatus == 0)        // we have a collection
                {
                    this.categoryList = fnList.getFnTemplateList();

                    // set the nodes for this tree
                    setCategoryList (this.categoryList);
                }
                else
                {
                    DisplayMessages.displayMessages (msgList, strServer, "FnTemplateGetList", false);
                } // end if (iStatus == 0)
            }    // end if (msgList != null && msgList.size() != 0)
        }        // end try
        catch (Exception e)
        {
            // Import and cast failures end here too; the constructor still returns normally.
            System.err.println( "Unable to import XML " + e.getMessage());
        } // end catch (Exception e)
    }    // end constructor
}    // end public class FormulaFnTemplateTree
