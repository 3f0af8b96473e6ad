/*
 * Shows a modal dialog that copies one source database to a chosen server, application and new
 * database name, with check boxes picking which related object kinds are copied along.
 * Construction builds the panels first, then fills them from the source database, then attaches
 * listeners. The check box array is indexed by the public int constants and is paired by position
 * with the keys array. On OK, partitions are checked first. Then the source and destination names
 * and one TRUE/FALSE flag per keyed check box are sent as a DbCopy command, and the XML reply is
 * read as a message list whose first status decides success.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.DefaultPartition;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.DatabaseRequestHelper;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.PartitionFunctionHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBox;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.FlatButton;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class DbCopyDialog extends StandardDialog {
    /**
     * Positions in both checkBox and keys; each constant names one option, so both arrays must
     * keep exactly this order.
     */
    public static final int CURRENCY = 0;
    public static final int SECURITIES = 1;
    public static final int FILTERS = 2;
    public static final int CALCSCRIPT = 3;
    public static final int RPTSCRIPT = 4;
    public static final int LOADRULES = 5;
    public static final int SUBVARS = 6;
    public static final int LROS = 7;
    public static final int MBRSEL = 8;
    public static final int EQD = 9;
    public static final int PARTITION = 10;
    /**
     * Command property names, matched to check boxes by index. handleOk skips an entry whose
     * length is zero, so the box at the LROS position sends no flag at all.
     */
    public static final String[] keys = {
                                        "copyCurrencydb", "securities", "filters", "calcscripts", "reportscripts",
                                        "loadRules", "variables", "", "memberselectionfiles", "eqdfiles",
                                        "partitions"};

    AppComboBoxPanel appPanel = new AppComboBoxPanel();
    ServerComboBoxPanel serverPanel = new ServerComboBoxPanel();
    /**
     * The combo boxes are taken from their panels once here; jbInit later binds the application
     * panel to this server combo box.
     */
    ServerComboBox serverComboBox = serverPanel.getServerComboBox();
    AppComboBox appComboBox = appPanel.getAppComboBox();

    /**
     * Order must match the index constants and keys; the text passed here is replaced when
     * getOptionsPanel localizes the boxes.
     */
    JCheckBox[] checkBox = {
                           new JCheckBox("currencyDB"), new JCheckBox("Securities"), new JCheckBox("Filters"),
                           new JCheckBox("CalcScript"), new JCheckBox("ReportScripts"), new JCheckBox("LoadRules"),
                           new JCheckBox("Substitutions"), new JCheckBox("LROs"), new JCheckBox("MemberSelection"),
                           new JCheckBox("EQDFiles"), new JCheckBox("Partitions")};
                           
    JLabel serverAppLabel = new JLabel("", JLabel.LEFT);
    CTextField newDbTextBox = new CTextField();
    JLabel dbNameString = new JLabel();
    String mesgBoxTitle = "";
    Database sourceObj;
    /**
     * Name of the currency database linked to the source, fetched once in initialize. Null or
     * empty means there is none, and then the currency box stays disabled and unchecked.
     */
    String currencyDbName = null;
    FlatButton checkAllBtn = new FlatButton("CheckAll");
    FlatButton clearAllBtn = new FlatButton("ClearAll");


    /**
     * One instance of each is shared by all check boxes: the first moves focus with the arrow
     * keys, the second scrolls the focused box into view.
     */
    ArrowKeyListener arrowListener = new ArrowKeyListener(DbCopyDialog.this);
    CheckBoxFocusListener focListener = new CheckBoxFocusListener(DbCopyDialog.this);

    /**
     * Any exception from jbInit is printed and swallowed, so the dialog can still be shown with
     * only part of its layout or values in place.
     */
    public DbCopyDialog(Frame parent, String title, boolean modal, Database object) {
        super(parent, title, modal);
        sourceObj = object;
        try {
            jbInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public DbCopyDialog(Frame parent, String title, boolean modal) {
        this(parent, title, modal, null);
        // The chained constructor already passed null, so jbInit ran with no source; this
        // assignment leaves that unchanged.
        sourceObj = null;
    }

    public DbCopyDialog() {
        this(null, "", true);
    }

    /**
     * Layout must exist before initialize fills it. Listeners come last, so the initial selections
     * made in initialize (currency box, server and application combos) do not trigger the currency
     * warning or an extra partition update.
     */
    void jbInit() throws Exception {
        mesgBoxTitle = ConsoleManager.getConsoleInstance().getDefaultCaption();
        setResizable(false);
        helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(), "CopyDatabaseDialog");
        appPanel.setServerComboBox(serverComboBox);
        serverAppLabel.setRequestFocusEnabled(false);
        serverAppLabel.setText("[]");
        
        for (int i = 0; i < checkBox.length; i++) {         	
        	checkBox[i].setBackground(Color.white);                 	
            // Tab from any check box goes straight to OK; movement inside the list is left to the
            // arrow-key listener.
            checkBox[i].setNextFocusableComponent(okBtn);
            checkBox[i].setBorderPaintedFlat(true);
            checkBox[i].addKeyListener(arrowListener);
            checkBox[i].addFocusListener(focListener);        	                 
		}
               
        // The currency box is enabled again in initialize only when a currency link exists.
        // Nothing in this class enables the LROS box.
        checkBox[0].setEnabled(false);
        checkBox[7].setEnabled(false);

        dbNameString.setLabelFor(newDbTextBox);
        dbNameString.setText("dbName");
        serverComboBox.setNextFocusableComponent(appComboBox);
        appComboBox.setNextFocusableComponent(newDbTextBox);
        newDbTextBox.setDocument(new CStyledDocument(8));

        clearAllBtn.setNextFocusableComponent(checkBox[0]);

        addMainPanel();
        initialize();
        initListeners();
    }

    private void initialize() {
        getRootPane().setDefaultButton(okBtn);

        Component[] cmp = new Component[] {serverAppLabel, dbNameString, checkAllBtn, clearAllBtn};
        LocalizeUtils.localizeWindow(resources, this, cmp);
        // The header reads [server:application:database] for a known source and falls back to
        // placeholders otherwise.
        if (sourceObj != null) {
            serverAppLabel.setText("[" + sourceObj.getApplication().getServer().getName() + ":" +
                                   sourceObj.getApplication().getName() + ":" + sourceObj.getName() + "]");
            newDbTextBox.setText(sourceObj.getName());
        } else {
            serverAppLabel.setText("<unknown>:<unknown>:<unknown>");
        }
        dbNameString.setIcon(ImageManager.getIcon(ImageManager.DATABASE_16));
        // Without a source the OK button is disabled, because handleOk reads the source server,
        // application and database names.
        if (sourceObj != null) {
            serverComboBox.setSelectedItem(sourceObj.getApplication().getServer());
            appComboBox.setSelectedItem(sourceObj.getApplication());
        } else {
            okBtn.setEnabled(false);
        }
        
        // When a currency link exists, the currency box starts checked and enabled, so the
        // currency database is copied unless the user clears it.
        currencyDbName = DatabaseRequestHelper.requestCurrencyDatabaseLink(sourceObj);
        if (currencyDbName != null && currencyDbName.length() != 0) {
            checkBox[0].setSelected(true);
            checkBox[0].setEnabled(true);
        }
        // Sets the partition box from the source database; this runs again on every server combo
        // change.
        enablePartitionNode();
    }

    private void initListeners() {
    	addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent event) {
			}
			public void keyPressed(KeyEvent event) {
				// Escape hides the dialog without going through handleOk.
				if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
					setVisible(false);
			    }								
			}
			public void keyReleased(KeyEvent event) {
			}
    	});
    	
        // Only enabled boxes change, so a disabled box keeps whatever state it has. For example,
        // the LROS box stays unchecked, and a disabled currency box stays unchecked.
        checkAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                for (int i = 0; i < checkBox.length; i++) {
                    if (checkBox[i].isEnabled()) {
                        checkBox[i].setSelected(true);
                    }
                }                
            }
        });

        clearAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                for (int i = 0; i < checkBox.length; i++) {
                    if (checkBox[i].isEnabled()) {
                        checkBox[i].setSelected(false);
                    }
                }                
            }
        });               

        // Runs on every item event, for both the deselect and the select that a single change
        // produces.
        serverComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                enablePartitionNode();
            }
        });

        // Checking Securities forces Filters on. Unchecking Securities leaves Filters alone, and
        // Filters can still be cleared by itself afterwards.
        checkBox[SECURITIES].addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (checkBox[SECURITIES].isSelected()) {
                    checkBox[FILTERS].setSelected(true);
                }
            }
        });

        // Warns only while a currency link exists and the box has just been cleared. The box stays
        // cleared after the warning.
        checkBox[CURRENCY].addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                if (currencyDbName != null && currencyDbName.length() != 0) {
                    if (checkBox[CURRENCY].isSelected() == false) {
                        StandardMessages.showMessage(resources, "CopyDatabase", "WarningCurrencyDbMessage", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                    }                                                             
                }                                                      
            }
        });        
        
    }


    /**
     * Sequence: validate partitions, read the destination fields, build properties, send DbCopy,
     * parse the reply, and then register the new databases and hide the dialog on success.
     */
    public void handleOk() {
        String mesg = "";

        // This check may uncheck the partition box before the properties are built, or stop the OK
        // action entirely.
        if (!checkHasValidPartition()) {
            return;
        }

        WaitCursor wc = new WaitCursor(this);
        try {
            String destServerName = serverComboBox.getSelectedItem().toString();
            String destAppName = appComboBox.getSelectedItem().toString();
            String destDbName = newDbTextBox.getText();

            // An empty name returns with the dialog still open; the finally block still resets the
            // cursor.
            if (destDbName.length() == 0) {
                return;
            }

            Properties props = new Properties();
            props.setProperty("srcservername", sourceObj.getApplication().getServer().getName());
            props.setProperty("srcappname", sourceObj.getApplication().getName());
            props.setProperty("srcdbname", sourceObj.getName());
            props.setProperty("destservername", destServerName);
            props.setProperty("destappname", destAppName);
            props.setProperty("destdbname", destDbName);

            // Example: with only Securities and Filters checked, securities=TRUE and filters=TRUE
            // are set, every other keyed entry is FALSE, and index 7 is left out.
            for (int i = 0; i < checkBox.length; i++) {
                if (keys[i].length() > 0) {
                    props.setProperty(keys[i], checkBox[i].isSelected() ? "TRUE" : "FALSE");
                }
            }

            // The currency name is sent whenever a link exists, even if the box is cleared; the
            // copyCurrencydb flag carries the user's choice.
            if (currencyDbName != null && currencyDbName.length() != 0) {
            	props.setProperty("currencydb", currencyDbName);
            }	            
            
            String xml = EssCommandManager.sendCommandGetString("DbCopy", props);            

            RalnetiaMessageList messageList = new RalnetiaMessageList();
            messageList.importXml(xml);
            ArrayList messages = messageList.getList();

            // Only the first message's status is tested, but every message is displayed under a
            // label of the form source->destination.
            if (messages != null && messages.size() != 0) {
                Object firstMessage = messages.get(0);
                RalnetiaMessage msg = (RalnetiaMessage)firstMessage;
                if (msg.getStatus() == 0) {
		
					// The new database is added by server, application and name. The currency
					// database follows under the same destination only when its box was checked.
					UIFactory.createDatabase(destServerName, destAppName, destDbName);
                    
                    if (checkBox[CURRENCY].isSelected() && (currencyDbName != null) && (currencyDbName.length() != 0)) {
                        UIFactory.createDatabase(destServerName, destAppName, currencyDbName);
                    }

                    setVisible(false);
                } else {
                    // On a nonzero status the dialog stays open with focus on the name field, so
                    // the user can change the name and press OK again.
                    newDbTextBox.requestFocus();
                }
                DisplayMessages.displayMessages(
                        messages,
                        sourceObj.getApplication().getServer().getName() + ":" +
                        sourceObj.getApplication().getName() + ":" + sourceObj.getName() + "->" +
                        destServerName + ":" + destAppName + ":" + destDbName, "DbCopy",
                        false);
            }
            // Reached after any reply, including one with no messages; exceptions skip it.
            super.handleOk();
        } catch (IOException ioException) {
            System.out.println("ioexception");
        } catch (Exception e) {
            System.err.println("Unable to import XML " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so the wait cursor never stays set.
            wc.reset();
        }
    }

    /**
     * Creates and shows the dialog for the given database, parented to the console frame.
     */
    public static void showDialog(Database destdb) {
        DbCopyDialog dlg =
                new DbCopyDialog(ConsoleManager.getConsoleInstance().getFrameComponent(), "CopyDatabase", true,
                        destdb);
        dlg.doModal(true);
    }

    /**
     * The name field gets first focus because the copy usually needs only a new name.
     */
    public void handleWindowOpened() {
        newDbTextBox.requestFocus();
    }

    /**
     * One column with one row per box, in index order, which the arrow-key navigation assumes.
     */
    JPanel getOptionsPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < checkBox.length; i++) {
            panel.add(checkBox[i], null);
        }

        LocalizeUtils.localizeComponents(resources, checkBox);
        return panel;
    }

    JPanel getServerAppPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder());
        panel.add(serverAppLabel, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Six single-column rows: a label followed by its control, for the server, the application and
     * the database name.
     */
    JPanel getServerAppDbPanel() {
        JPanel panel = new JPanel();
        GridLayout layout = new GridLayout();
        layout.setColumns(1);
        layout.setHgap(2);
        layout.setRows(6);

        panel.setLayout(layout);

        panel.add(serverPanel.getLabel(), null);
        panel.add(serverComboBox, null);
        
        panel.add(appPanel.getLabel(), null);
        panel.add(appComboBox, null);
        
        panel.add(dbNameString, null);
        panel.add(newDbTextBox, null);
        return panel;
    }    

    JPanel getCheckClearPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout());        
        panel.setBackground(Color.white);
        panel.add(checkAllBtn, null);
        panel.add(clearAllBtn, null);
        return panel;
    }         
    
    /**
     * The check-all and clear-all buttons sit above a scroll pane holding the options. The focus
     * listener's scrollRectToVisible depends on the boxes being inside this scroll pane.
     */
    JPanel getCheckOptionPanel() {
        JPanel panel = new JPanel();
        JScrollPane pane = new JScrollPane();
        pane.getViewport().setBackground(Color.white);
        pane.setMinimumSize(new Dimension(20, 20));
        pane.setPreferredSize(new Dimension(190,110));                            
        panel.setBorder(new TitledBorder(BorderFactory.createLineBorder(Color.white, 1), getStringSafely("CopyFileTypes")));
        panel.setLayout(new BorderLayout());                
        panel.setNextFocusableComponent(okBtn);
        panel.setPreferredSize(new Dimension(142, 220));
        
        panel.add(getCheckClearPanel(), BorderLayout.NORTH);                        
        panel.add(pane, BorderLayout.CENTER);
        
        pane.getViewport().add(getOptionsPanel(), null);                
        
        return panel;
    }
    
    JPanel getCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout());                
        
        panel.add(getServerAppDbPanel(), BorderLayout.NORTH);
        panel.add(getCheckOptionPanel(), BorderLayout.CENTER);
        
        return panel;    	
    }
    

    /**
     * Layout: the source label at the top, the fields and options in the center, and the inherited
     * button row at the bottom.
     */
    void addMainPanel() {
        JPanel panel = (JPanel)getContentPane();        
        panel.setLayout(new BorderLayout());
        
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));        
        panel.add(getServerAppPanel(), BorderLayout.NORTH);
        panel.add(getCenterPanel(), BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
    }
    

    /**
     * @return false if invalid partitions were found and the user chose not to continue
     */
    boolean checkHasValidPartition() {
        // Nothing to validate when partitions are not being copied.
        if (!checkBox[DbCopyDialog.PARTITION].isSelected()) {
            return true;
        }

        Server server = (Server)serverComboBox.getSelectedItem();
        DefaultPartition[] partitions = sourceObj.getPartitions();
        boolean validPartitions = true;
        // Only partitions whose located target database is the same object as the source are
        // examined. The first dangling partition, or the first one failing the user check, ends
        // the scan.
        for (int i = 0; i < partitions.length; i++) {
            DefaultPartition partition = partitions[i];
            Database db = PartitionFunctionHelper.locateTargetDatabase(partition);
            if (db == sourceObj) {
                if (PartitionFunctionHelper.isDangling(partition) == true) {
                    validPartitions = false;
                    break;
                } else if (PartitionFunctionHelper.checkPartitionUser(partition) == false) {
                    validPartitions = false;
                    break;
                }
            }
        }

        boolean okRequested = true;
        if (validPartitions == false) {
            // A single prompt covers every invalid partition. Yes clears the partition box so the
            // copy proceeds without partitions.
            int selected =
                    com.ralnetia.eas.ui.StandardMessages.showConfirmDelete(resources, getTitle(), "InvalidPartitions",
                            new String[] {}, JOptionPane.YES_NO_OPTION);
            // Yes continues the copy without partitions. Any other choice cancels the OK
            // action.
            if (selected == JOptionPane.YES_OPTION) {
                // unselect the partitions
                checkBox[DbCopyDialog.PARTITION].setSelected(false);
            } else {
                okRequested = false;
            }
        }

        return okRequested;
    }

    /**
     * The partition box depends only on the source database, not on the selected destination
     * server.
     */
    void enablePartitionNode() {
        checkBox[DbCopyDialog.PARTITION].setEnabled(sourceObj.hasTargetPartition());
    }

    /**
     * Drops references to the components, listeners and source so the dialog holds none of them
     * after closing; the superclass dispose runs last.
     */
    public void dispose() {
        appPanel = null;
        serverPanel = null;
        serverComboBox = null;
        appComboBox = null;
        checkBox = null;
        serverAppLabel = null;
        newDbTextBox = null;
        dbNameString = null;
        sourceObj = null;
        checkAllBtn = null;
        clearAllBtn = null;
        arrowListener = null;
        focListener = null;        
        super.dispose();
    }
    
    /**
     * Moves focus to the previous or next enabled check box, wrapping around the ends and skipping
     * disabled boxes.
     */
    private static class ArrowKeyListener extends KeyAdapter
    {
      private final DbCopyDialog dialog;

      public ArrowKeyListener(DbCopyDialog dialog)
      {
        this.dialog = dialog;
      }

      public void keyPressed(KeyEvent ev)
      {
        if (ev.getKeyCode() == KeyEvent.VK_UP)
        {
          if (ev.getSource() instanceof JCheckBox)
          {
            for (int i = 0; i < this.dialog.checkBox.length; ++i)
            {
              if (ev.getSource() == this.dialog.checkBox[i])
              {
                int focusIndex = i;
                // Example with 11 boxes and focus on index 0: Up sets checkIndex to -1, which
                // wraps to 10. If box 10 is disabled, the search continues at 9. The loop ends
                // when it returns to the starting index, leaving focus where it was if no other
                // box is enabled.
                for (int checkIndex = i - 1; checkIndex != focusIndex; --checkIndex)
                {
                  if (checkIndex < 0)
                    checkIndex = this.dialog.checkBox.length - 1;
                  if (this.dialog.checkBox[checkIndex].isEnabled())
                  {
                    this.dialog.checkBox[checkIndex].requestFocus();
                    return;
                  }
                }
              }
            }
          }
        }
        else if ((ev.getKeyCode() == KeyEvent.VK_DOWN) && 
          (ev.getSource() instanceof JCheckBox))
        {
          for (int i = 0; i < this.dialog.checkBox.length; ++i)
          {
            if (ev.getSource() == this.dialog.checkBox[i])
            {
              int focusIndex = i;
              // Example: Down from index 6 skips the disabled LROS box at 7 and focuses index 8.
              // Going past the last box wraps to 0.
              for (int checkIndex = i + 1; checkIndex != focusIndex; ++checkIndex)
              {
                if (checkIndex >= this.dialog.checkBox.length)
                  checkIndex = 0;
                if (this.dialog.checkBox[checkIndex].isEnabled())
                {
                  this.dialog.checkBox[checkIndex].requestFocus();
                  return;
                }
              }
            }
          }
        }
      }
    }

    /**
     * When a check box gains focus, scrolls the options viewport so that box is fully visible.
     */
    private static class CheckBoxFocusListener extends FocusAdapter
    {
      private final DbCopyDialog dialog;

      public CheckBoxFocusListener(DbCopyDialog dialog)
      {
        this.dialog = dialog;
      }

      public void focusGained(FocusEvent fe)
      {
        if ((fe.getComponent() instanceof JCheckBox))
        {
          JCheckBox checkBox = (JCheckBox) fe.getComponent();
          // The rectangle is in the box's own coordinates, from its origin to its full size, so
          // the whole box is brought into view.
          if (checkBox.hasFocus())
          {
            Dimension size = checkBox.getSize();
            checkBox.scrollRectToVisible(new Rectangle(new Point(0, 0), size));
          }
        }
      }
    }

}
