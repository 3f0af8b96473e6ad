/*
 * Builds a modal dialog that shows and changes the default calculation of one database, either by
 * naming a calc script from a combo box or by editing calc text directly. While it is being built,
 * getDefaultCalc sends "DbGetDefaultCalc" through EssCommandManager with the server, application
 * and database names, and fills the text area with the reply. The combo box stays empty until the
 * script radio button is first clicked, and is then filled from the database's calc scripts.
 * handleOk sends "DbSetDefaultCalcFile" with the chosen script name, or "DbSetDefaultCalc" with
 * the edited text. Every reply is parsed as a RalnetiaMessageList and reported through
 * DisplayMessages, labelled with a "server:app:db" item name.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultCalcScript;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.ModalDialog;
import com.ralnetia.eas.ui.OkButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public  class DbSetDefaultCalcDialog
    extends JDialog
    implements ModalDialog
{
    /**
     * Key used both to build the help button and to set its default URL at the end of jbInit.
     */
    private static final String HELP_KEY = "SetDefaultCalcDialog";
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    /**
     * The database being edited; jbInit, getDefaultCalc and handleOk all read its server,
     * application and name from it.
     */
    Database sourceObj;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JRadioButton jRadioButton1 = new JRadioButton();
    JComboBox jComboBox1 = new JComboBox();
    JRadioButton jRadioButton2 = new JRadioButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    /**
     * Filled in jbInit from this class's bundle for the default locale; set back to null if
     * loading or localizing fails.
     */
    ResourceBundle resources = null;

    private OkButton okBtn = new OkButton();
    private CancelButton cancelBtn = new CancelButton();
    /**
     * Field initializers run after the JDialog constructor and before the constructor body, so
     * this gets a constructed but not yet laid-out dialog.
     */
    private HelpButton helpBtn = new HelpButton(
        RalnetiaUtilities.getContextHelpResources(this),HELP_KEY);

    private ButtonPanel buttons =
        new ButtonPanel(okBtn, cancelBtn, helpBtn);


 /**
  * Any exception from jbInit is printed and swallowed, so the dialog is still returned, possibly
  * only partly built.
  */
 public DbSetDefaultCalcDialog(Frame frame, String title,
                               boolean modal, Database sourceObj)
 {

     super(frame, title, modal);
     this.sourceObj = sourceObj ;
     try
     {
       jbInit();
     }
     catch(Exception ex)
     {
         ex.printStackTrace();
     }


 }


 public DbSetDefaultCalcDialog()
 {
     // Delegates with no owner, the raw title "SetDefaultCalc", modal, and no database.
     this( null, "SetDefaultCalc", true,null);
 }


  /**
   * Lays out the widgets, loads the current default calc from the server, localizes the texts and
   * finally writes the database path into the header label.
   */
  private void jbInit()
      throws Exception
  {
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    this.setModal(true);
    this.setSize(300,320);
    getContentPane().setLayout(flowLayout1);

    jPanel1.setMinimumSize(new Dimension(200, 200));
    jPanel1.setPreferredSize(new Dimension(250, 300));
    jPanel1.setLayout(gridBagLayout1);

    jPanel2.setPreferredSize(new Dimension(200, 20));
    jPanel2.setLayout(borderLayout1);

    jPanel3.setPreferredSize(new Dimension(200, 95));
    jPanel3.setLayout(gridBagLayout2);

    // Placeholder text; it is localized below and then replaced by the "[server:app:db]" path at
    // the end of jbInit.
    jLabel1.setText("[]");

    jRadioButton1.setText("UseScript");
    jRadioButton1.addActionListener(new java.awt.event.ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            jRadioButton1_actionPerformed(e);
        }
    }

);
    // Editing the calc text is the default mode, so the combo box is not filled until the script
    // option is clicked.
    jRadioButton2.setSelected(true);
    jRadioButton2.setText("UseString");

    // Blocks on a server round trip while the dialog is being built; on failure the text area
    // starts empty.
    jTextArea1.setText(getDefaultCalc());


    jComboBox1.setPreferredSize(new Dimension(67, 21));


    getContentPane().add(jPanel1, null);
    // jPanel1 is a single column: the header label in row 0, the options in row 1 and the buttons
    // in row 2.
    jPanel1.add(jPanel2, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 4, 0));
    jPanel2.add(jLabel1, BorderLayout.WEST);



    jPanel1.add(jPanel3, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 115));

   // Rows in jPanel3 are: script radio in row 0, combo in row 1, text radio in row 2 and the text
   // area in row 3.
   jPanel3.add(jRadioButton1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 64, 0));

    jPanel3.add(jRadioButton2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));



    // The left inset of 10 indents the combo under its radio button.
    jPanel3.add(jComboBox1, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    jPanel3.add(jScrollPane1,     new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 83, 107));
    jScrollPane1.getViewport().add(jTextArea1, null);
       jPanel1.add(buttons, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));


    // Grouping the two radio buttons makes the modes mutually exclusive.
    buttonGroup1.add(this.jRadioButton1);
    buttonGroup1.add(this.jRadioButton2);

    try
    {
        // If the bundle cannot be loaded, the localize call is skipped and resources becomes null;
        // the rest of jbInit still runs.
        resources = ResourceUtilities.getBundle(getClass(),Locale.getDefault());
        Component[] comps = { this.jLabel1, this.jRadioButton1,
                                             this.jRadioButton2};
        LocalizeUtils.localizeWindow(resources, this, comps);
    }
    catch( Exception e )
    {
        e.printStackTrace();
        resources = null;
    }

    // Produces, for example, "[srv:app:db]" from the names of the server, application and
    // database.
    jLabel1.setText("["+sourceObj.getApplication().getServer().getName() +
                    ":" + sourceObj.getApplication().getName() + ":" +
                    sourceObj.getName() + "]");


    this.getRootPane().setDefaultButton(okBtn);
    helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(this),
        HELP_KEY);


 }


 /**
  * Opens the dialog modally, owned by the console's frame and centred on it.
  */
 public static void showDialog(Database database)
 {
   DbSetDefaultCalcDialog dlg =
         new DbSetDefaultCalcDialog(
             ConsoleManager.getConsoleInstance().getFrameComponent(),
             "SetDefaultCalc",true ,
             database);
   DialogUtils.centerInOwner(dlg);
   dlg.show();
 }

 /**
  * Returns the first reply message's text when its status is 0, and an empty string otherwise, in
  * which case the messages are displayed instead.
  */
 String  getDefaultCalc()
 {

     String dbName = this.sourceObj.getName();
     String appName = this.sourceObj.getApplication().getName();
     String serverName =  this.sourceObj.getApplication().getServer().getName();

     String calcFileContents="";

     Properties properties = new Properties();

     properties.setProperty("servername", serverName);
     properties.setProperty("appname", appName);
     properties.setProperty("dbname", dbName);

     try
     {
       try
        {
          String messages =  EssCommandManager.sendCommandGetString(
              "DbGetDefaultCalc", properties);

          RalnetiaMessageList eml = new RalnetiaMessageList();
          eml.importXml(messages);

          ArrayList msg = eml.getList();

          if (msg != null && msg.size() != 0)
          {
              boolean b_success = false;
              // For example, server srv, application app and database db give "srv:app:db".
              String itemName = (new StringBuffer(serverName)).append(":").append(appName).
                append(":").append(dbName).toString();

              // Only the first message's status decides success; for example, status 0 makes its
              // text the returned calc contents.
              if ( (((RalnetiaMessage) msg.get(0)).getStatus()) == 0)
              {
                 b_success = true;
             }

              if (b_success)
              {
                  DisplayMessages.displayMessage("Successful", itemName, "GetDefaultCalc");
                  calcFileContents= ((RalnetiaMessage) msg.get(0)).getMessage();
              }
              else
              {
                  DisplayMessages.displayMessages(msg, itemName, "DbGetDefaultCalc", false);
              }
          }
       }
       catch(IOException ioe)
       {
           // On an I/O or parse failure an error box is shown and the empty string is returned.
           System.out.println("IOException");
           JOptionPane.showMessageDialog(null, "Unable to get the current Default Calc",
             "Error", JOptionPane.ERROR_MESSAGE);
       }
       catch ( Exception e1 )
       {
         System.out.println("Unable to import XML "+ e1.getMessage());
         e1.printStackTrace();
         JOptionPane.showMessageDialog(null, "Unable to get the current Default Calc",
           "Error", JOptionPane.ERROR_MESSAGE);
       }

    }
    catch(Throwable ex)
    {




    }

    return calcFileContents;

 }
 /**
  * In script mode the dialog is hidden after the request whatever its outcome; in text mode it is
  * hidden only when the first reply has status 0, so failed text stays editable.
  */
 public void handleOk()
 {
     if(jRadioButton1.isSelected())
     {
      String calcName="";
      // With no script selected, an error is shown and the dialog stays open.
      if(jComboBox1.getSelectedItem() != null)
      calcName = jComboBox1.getSelectedItem().toString();
      else
      {
          JOptionPane.showMessageDialog(null, "You must specify a Default Calc Script",
            "Error", JOptionPane.ERROR_MESSAGE);
          return;
      }

      String dbName = this.sourceObj.getName();
      String appName = this.sourceObj.getApplication().getName();
      String serverName = this.sourceObj.getApplication().getServer().getName();

      Properties properties = new Properties();

      properties.setProperty("servername", serverName);
      properties.setProperty("appname", appName);
      properties.setProperty("dbname", dbName);
      // The chosen script name travels under the "calcscripts" property.
      properties.setProperty("calcscripts", calcName);

      try
      {
        String messages = EssCommandManager.sendCommandGetString("DbSetDefaultCalcFile", properties);
        RalnetiaMessageList eml = new RalnetiaMessageList();
        eml.importXml(messages);
        ArrayList msg = eml.getList();
        if (msg != null && msg.size() != 0)
        {
          String itemName = (new StringBuffer(serverName)).append(":").append(appName).
              append(":").append(dbName).
              toString();
          DisplayMessages.displayMessages(msg, itemName, "DbSetDefaultCalcFile", false);

        }
      }
      catch (IOException ioe)
      {
        System.out.println("IOException");
        JOptionPane.showMessageDialog(null, "Unable to set the Default Calc Script",
          "Error", JOptionPane.ERROR_MESSAGE);
      }
      catch (Exception e1)
      {
        System.out.println("Unable to import XML " + e1.getMessage());
        JOptionPane.showMessageDialog(null, "Unable to set the Default Calc Script",
          "Error", JOptionPane.ERROR_MESSAGE);
      }
       finally
      {
        // Runs after success, a reported failure or an exception alike.
        this.setVisible(false);
      }
    }

    else
    {
        String calcFileContents = jTextArea1.getText();
        String dbName = this.sourceObj.getName();
        String appName = this.sourceObj.getApplication().getName();
        String serverName = this.sourceObj.getApplication().getServer().getName();

        Properties properties = new Properties();

        properties.setProperty("servername", serverName);
        properties.setProperty("appname", appName);
        properties.setProperty("dbname", dbName);
        // The full text area content is sent under "calccontents".
        properties.setProperty("calccontents", calcFileContents);

        try
        {
            try
             {
               String messages =  EssCommandManager.sendCommandGetString(
                   "DbSetDefaultCalc", properties);

               RalnetiaMessageList eml = new RalnetiaMessageList();
               eml.importXml(messages);
               ArrayList msg = eml.getList();
               if (msg != null && msg.size() != 0)
               {
                   String itemName = (new StringBuffer(serverName)).append(":").append(appName).
                     append(":").append(dbName).toString();

                   // Status 0 on the first message counts as success and hides the dialog before
                   // the messages are shown.
                   if ( (((RalnetiaMessage) msg.get(0)).getStatus()) == 0)
                   {
                      this.setVisible(false);
                  }

                   DisplayMessages.displayMessages(msg, itemName, "DbSetDefaultCalc", false);
               }
            }
            catch(IOException ioe)
            {
                // In this mode, I/O and parse failures are only printed and the dialog stays open.
                System.out.println("IOException");
            }
            catch ( Exception e1 )
            {
              System.out.println("Unable to import XML "+ e1.getMessage());
              e1.printStackTrace();
            }
         }

         catch(Exception ex){ throw ex;}
    }
 }



  /**
   * Fills the combo only while it is empty and a database is set, so repeated clicks do not add
   * duplicate names; each DefaultCalcScript from getCalcScripts contributes its name in array
   * order.
   */
  void jRadioButton1_actionPerformed(ActionEvent e)
  {
    if (this.jComboBox1.getItemCount() == 0 && this.sourceObj != null)
    {
        Database dboDbs = this.sourceObj;
        DefaultCalcScript[] calcs = dboDbs.getCalcScripts();

        for(int i=0; i<calcs.length; i++)
        {
            jComboBox1.addItem(calcs[i].getName());
        }
    }
  }

}
