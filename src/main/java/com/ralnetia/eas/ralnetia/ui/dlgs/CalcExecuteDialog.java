/*
 * Runs a calc script on the server from a modal dialog. The constructor keeps the script, builds
 * the layout in init and then sets the background checkbox from the calc-method setting. When the
 * script's owner is an Application, the user picks the target database from a list; otherwise the
 * owning Database is used directly. handleOk turns the server, application, database and script
 * names into Properties and sends them as a "CalcScriptExecute" command. It then parses the XML
 * reply into messages, shows them and hides the dialog. showDialog is the entry point: it creates
 * the dialog over the console frame, centres it and shows it.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.Settings;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

public class CalcExecuteDialog extends StandardDialog
{
    /**
     * These keys are also set directly as title and component text. scriptLabel, dbLabel and
     * backgroundCheckBox are later passed to LocalizeUtils.localizeWindow together with the
     * dialog's resources.
     */
    private static final String TITLE_KEY = "Title";
    private static final String SOURCE_KEY = "CalcScript";
    private static final String DB_KEY = "Database";
    private static final String BACKGROUND_KEY = "BackgroundExecute";
    private static final String HELPREFERENCE_KEY =
        "HelpReference";
    /**
     * The script to run, set once in the constructor. Its owner decides whether the database list
     * is built and which database property handleOk sends.
     */
    private DefaultCalcScript source = null;
    private JLabel scriptLabel = new JLabel();
    private JLabel dbLabel = new JLabel(DB_KEY);
    /**
     * Holds database names as plain strings and is filled only for Application owners. handleOk
     * reads the selected name back from this model by index.
     */
    private DefaultListModel dbs = new DefaultListModel();
    private JList dbList = new JList(dbs);
    private JScrollPane dbScrollPane = new JScrollPane(dbList);
    private JCheckBox backgroundCheckBox = new JCheckBox();

    public CalcExecuteDialog(Frame owner, String title, boolean modal)
    {
        this(owner, title, modal, null);
    }

    public CalcExecuteDialog(Frame owner,
        String title, boolean modal, DefaultCalcScript script)
    {
        super(owner, TITLE_KEY, modal);
        source = script;
        try
        {
            // init builds the checkbox and layout, and setBackgroundState then overrides the
            // checkbox's selected and enabled flags. An exception from either step is caught and
            // printed, so construction still returns a dialog.
            init();
            setBackgroundState();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void init() throws Exception
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // okBtn and buttons come from StandardDialog, so pressing Enter in the dialog fires the OK
        // handling.
        getRootPane().setDefaultButton(okBtn);
        setTitle(TITLE_KEY);

        // Modality is forced on here whatever the constructor's modal argument was.
        setModal(true);
        setResizable(false);
        // This size is temporary, because pack at the end of init resizes the dialog to its
        // contents.
        setSize(800,800);

        Object owner = source.getOwner();
        // source is typed DefaultCalcScript, so this test is false only when source is null. In
        // that case the label falls back to the localized SOURCE_KEY text.
        if(source instanceof DefaultCalcScript)
            scriptLabel.setText(
                RalnetiaUtilities.constructObjectLabel(
                owner, source.getName()));
        else
            scriptLabel.setText(
                ResourceUtilities.getStringSafely(resources, SOURCE_KEY));
        LabelPanel scriptPanel = new LabelPanel(scriptLabel);
        VerticalPairPanel dbPanel = null;

        // add the background execute checkbox
        backgroundCheckBox.setText(BACKGROUND_KEY);
        JPanel backgroundPanel = new JPanel();
        backgroundPanel.add(backgroundCheckBox);

        // for database
        if(owner instanceof Application)
        {
           Database [] allDb = ((Application) owner).getDatabases();
           for(int i = 0; i < allDb.length; i++)
              dbs.addElement(allDb[i].getName());


           // select the first database, if there is one
           if(dbs.size() != 0)
              dbList.setSelectedIndex(0);
           dbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

           dbPanel = new VerticalPairPanel(dbLabel, dbScrollPane);
           JPanel [] panels = { dbPanel, backgroundPanel };
           UIUtilities.groupPanelsVertically(panels);
        }

        Component [] components =
            { scriptPanel, dbPanel, backgroundPanel, buttons };
        DialogUtils.addComponentsToContainer(getContentPane(), components);

        Component [] toLocalize = { scriptLabel, dbLabel, backgroundCheckBox };
        LocalizeUtils.localizeWindow(resources, this, toLocalize);
        pack();
    }



    /**
     * The dialog is modal, so show blocks until handleOk hides the dialog or the user closes the
     * window.
     */
    public static void showDialog(DefaultCalcScript source)
    {

        StandardDialog dlg = new CalcExecuteDialog(
            ConsoleManager.getConsoleInstance().getFrameComponent(),
            TITLE_KEY, true, source);
        DialogUtils.centerInOwner(dlg);
        dlg.show();
    }

    /**
     * Overridden Handle Ok.
     */
    public void handleOk()
    {
        // Read once here, this value decides both the "backgroundprocess" property and how a
        // successful reply is reported.
        boolean isBackground = backgroundCheckBox.isSelected();
        String dbName = null;
        String applicationName = null;
        String serverName = null;
        Object owner = source.getOwner();
        Properties props = new Properties( );

        // An Application owner sends the chosen list entry as "destdbname", while a Database owner
        // sends its own name as "dbname". For example, server S1, app Sample and database Basic
        // give servername=S1, appname=Sample, dbname=Basic.
        if(owner instanceof Application)
        {
           Application app = (Application)owner;
           applicationName = app.getName();
           // Requires a selection in dbList; an Application owner with no databases gives index -1
           // here, and then nothing is sent.
           if (dbList.getSelectedIndex() < 0)
              return;
           dbName = dbs.getElementAt(dbList.getSelectedIndex()).toString();
           serverName = app.getServer().getName();
           props.setProperty ("servername", serverName);
           props.setProperty ("appname", applicationName);
           props.setProperty ("destdbname", dbName);
           props.setProperty ("objectname", source.getName());

        }
        else
        {
           // Every owner that is not an Application is handled as a Database, and its application
           // and server are reached through it.
           Database database = (Database)owner;
           Application app = database.getApplication();
           dbName = database.getName();
           applicationName = app.getName();
           serverName = app.getServer().getName();
           props.setProperty ("servername", serverName);
           props.setProperty ("appname", applicationName);
           props.setProperty ("dbname", dbName);
           props.setProperty ("objectname", source.getName());
         }

         // The property is always set, to "true" or "false", so the server receives it explicitly
         // either way.
         if (isBackground)
            props.setProperty("backgroundprocess", "true");
         else
            props.setProperty("backgroundprocess", "false");

         // The wait cursor covers the blocking server call, and the finally block restores the
         // original cursor on every outcome.
         Cursor origCursor = getCursor();
         setCursor(new Cursor(Cursor.WAIT_CURSOR));
         try
         {

            String result = EssCommandManager.sendCommandGetString(
                "CalcScriptExecute", props);
            // The reply is parsed into a list of RalnetiaMessage. Only the first message's status
            // and type decide which branch runs, and a null or empty list shows nothing.
            RalnetiaMessageList msgList = new RalnetiaMessageList();
            msgList.importXml(result);
            ArrayList list = msgList.getList();

            if (list != null && list.size() != 0)
            {

            RalnetiaMessage msg = (RalnetiaMessage) list.get(0);
            // set the subject value
            String subjectObjName = new StringBuffer()
                                          .append(serverName)
                                          .append(":")
                                          .append(applicationName)
                                          .append(":")
                                          .append(dbName)
                                          .append(":")
                                          .append(source.getName())
                                          .toString();

             // Status 0 counts as success. If the user asked for background execution and the
             // first message's type is "Background", a status box is added whose text ends with
             // msg.getMessage() after the process-ID label.
             if (msg.getStatus() == 0)
             {
                if(isBackground &&
                   msg.getType().equals("Background"))
                {
                   DisplayMessages.displayMessages( list,
                                                    subjectObjName,
                                                    "CalcScriptExecute",
                                                    false);
                   StandardMessages.showStatus(RalnetiaUtilities.
                                               getMessagesResources(),
                                               "CalcScriptMessageExecutionStatusTitle",
                           new StringBuffer().append(RalnetiaUtilities.getMessagesResources().
                                 getString("CalcScriptMessageExecutionBackgroundMessage")).append("\n")
                                 .append(RalnetiaUtilities.getMessagesResources().
                                 getString("CalcScriptBackgroundProcessID")).append(msg.getMessage())
                                 .toString(), true);
                }
                else
                    DisplayMessages.displayMessages( list,
                                  subjectObjName,
                                  "CalcScriptExecute", false);
            }
            else
             {

                // A non-zero status shows the returned messages first and then a failure status
                // box.
                DisplayMessages.displayMessages( list,
                                  subjectObjName,
                                  "CalcScriptExecute", false);
                StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                                              "CalcScriptMessageExecutionStatusTitle",
                                              "CalcScriptMessageExecutionFailureMessage",
                                              false);
             }

            }

          }

          catch (IOException ex)
          {
             // IOException and any other exception are reported the same way: a failure status box
             // with the exception's text on a new line.
             StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                          "CalcScriptMessageExecutionStatusTitle",
                          new StringBuffer().append("CalcScriptMessageExecutionFailureMessage")
                          .append("\n")
                          .append(ex.toString())
                          .toString(), false);
          }
          catch (Exception e)
          {
             StandardMessages.showStatus(RalnetiaUtilities.getMessagesResources(),
                          "CalcScriptMessageExecutionStatusTitle",
                          new StringBuffer().append("CalcScriptMessageExecutionFailureMessage")
                          .append("\n")
                          .append(e.toString())
                          .toString(), false);
          }
          finally
          {
             setCursor(origCursor);
          }

          // Reached after success, failure, caught exceptions and an empty reply, so the dialog
          // closes once a command was sent. Only the early return for a missing selection keeps it
          // open.
          setVisible(false);

        }

    /**
     * This sets the background execute checkbox's state,
     * according to the calc method setting.
     */
    private void setBackgroundState()
    {
        // Maps the calc-method setting: 0 forces background execution on and 1 forces it off, both
        // with the checkbox locked. 2 lets the user choose, starting unchecked. Any other value
        // leaves the checkbox at its defaults, unchecked and enabled.
        switch (Settings.getInstance().getCalcMethod())
        {
        case 0:
            backgroundCheckBox.setSelected(true);
            backgroundCheckBox.setEnabled(false);
            break;
        case 1:
            backgroundCheckBox.setSelected(false);
            backgroundCheckBox.setEnabled(false);
            break;
        case 2:
            backgroundCheckBox.setSelected(false);
            backgroundCheckBox.setEnabled(true);
            break;
        }
    }
}
