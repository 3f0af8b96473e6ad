/*
 * Presents a modal two-tab chooser for opening a rules file: tab 0 is a JFileChooser limited to
 * one rul filter, and tab 1 is a DPSysRulesFileChooserPanel. OK or a chooser approve event checks
 * the pick and hands it to fileAction, by default a RulesFileAction, through the filter that
 * carries that action. It keeps no shared last selection and does not sync filters between tabs.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DefaultFileFilter;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;

/**
 * The <code>DPOpenRulesFileDialog</code> allows you to bring up a smart
 * file dialog that fits the needs of the Data Prep Editor.
 */
public class DPOpenRulesFileDialog extends StandardDialog {

    // i18n constants
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "Title";
    private static final String FILEPANEL_KEY = "FilePanel";
    private static final String DIRECTORY_MESSAGE = "CantOpenDirectoryMessage";
    private static final String NOTAFILE_MESSAGE = "FileDoesntExistMessage";
    private static final String UNKNOWNTYPE_MESSAGE = "UnknownFileTypeMessage";

    private static final String RULESFILE_KEY = "RuleFiles";

    /**
     * Package-private so ApproveRulesSelectionAction can read the selection and the choosable
     * filters.
     */
    JFileChooser            jfc = new JFileChooser();
    private JTabbedPane     mainPanel = new JTabbedPane();

    private DPSysRulesFileChooserPanel sysRulesFilePanel = null;
    private AbstractAction  approveSelectionAction = new ApproveRulesSelectionAction(this);

    //our default file action for the dpe, can be overriden
    private AbstractAction  fileAction = new RulesFileAction(this);


    /**
     * A null action keeps the default RulesFileAction, which does nothing with a File.
     */
    public DPOpenRulesFileDialog(AbstractAction fileAction) {
        super((Frame)null, TITLE_KEY, true);

        if(fileAction != null) {
            this.fileAction = fileAction;
        }

        initialize();
    }


    private void initRalnetiaSystemPanel() {

      sysRulesFilePanel = new DPSysRulesFileChooserPanel(fileAction);

      mainPanel.add(sysRulesFilePanel.getTitle(), sysRulesFilePanel);
    }

    /** Called by the constructor to initialize the dialog. */
    private void initialize() {
      this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      this.getRootPane().setDefaultButton(okBtn);
      this.setTitle(TITLE_KEY);
      this.setModal(true);
      this.setResizable(false);

      Container dp = new SimplePanel();
      dp.setLayout(new BorderLayout());

      dp.add(mainPanel, BorderLayout.CENTER);

      Component[] components = new Component[] {dp, buttons};
      DialogUtils.addComponentsToContainer(this.getContentPane(), components);

      LocalizeUtils.localizeWindow(this.resources, this, new Component[0]);

      helpBtn.setDefaultURL(this.resources, HELPREFERENCE_KEY);

      initComponents();
      initFileSystemPanel();
      // The chooser is added before the system panel, so tab 0 is the file system and tab 1 the
      // system panel, as handleOk and setDefaultObject assume.
      initRalnetiaSystemPanel();

      pack();
    }


    /** Called by the constructor. Initializes the components of this Dialog. */
    private void initComponents()
    {
        DefaultFileFilter ruleFilter = new DefaultFileFilter(ResourceUtilities.getStringSafely(this.resources, RULESFILE_KEY), "rul", fileAction);

        // With accept-all off, the rul filter is the only one offered, and Swing's
        // addChoosableFileFilter makes it current, so handleFileSystemSelection reaches its
        // action.
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.addChoosableFileFilter(ruleFilter);
    }


    /** Called when the user presses the OK button. */
    private void handleFileSystemSelection()
    {
        // Each failed check shows an error and leaves the dialog open for another try; only a
        // successful pass hides it.
        File f = jfc.getSelectedFile();
        if (f == null) {
            StandardMessages.showMessage(this.resources, TITLE_KEY, NOTAFILE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        } else if (f.isDirectory()) {
            StandardMessages.showMessage(this.resources, TITLE_KEY, DIRECTORY_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        } else if (!f.exists()) {
            StandardMessages.showMessage(this.resources, TITLE_KEY, NOTAFILE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        } else {
            ActionEvent ae = new ActionEvent(f, ActionEvent.ACTION_PERFORMED, "file selected", 0);
            // The event goes to the current filter's action, which for the rul filter is
            // fileAction; without a DefaultFileFilter the unknown-type message is shown instead.
            if(!jfc.isAcceptAllFileFilterUsed()) {
                FileFilter filter = jfc.getFileFilter();
                if(filter != null) {
                    // better be an DefaultFileFilter
                    if(filter instanceof DefaultFileFilter) {
                        ((DefaultFileFilter)filter).getAction().actionPerformed(ae);
                        setVisible(false);
                        return;
                    }
                }
            }
            StandardMessages.showMessage(this.resources, TITLE_KEY, UNKNOWNTYPE_MESSAGE, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Setup the dialog for file system searching */
    private void initFileSystemPanel()
    {
        String filePanelName = ResourceUtilities.getStringSafely(this.resources, FILEPANEL_KEY);
        mainPanel.add(filePanelName, jfc);
        // With the chooser's own buttons hidden, selection goes through the dialog's OK button or
        // the chooser's approve event.
        jfc.setControlButtonsAreShown(false);
        jfc.addActionListener(approveSelectionAction);

        jfc.setCurrentDirectory(new File(System.getProperty("EAS_HOME")));
    }




    /** Called when the user presses the OK button. */
    public void handleOk()
    {
        // Tab 0 checks the chooser's file; tab 1 closes only when the panel's handleOK reports
        // success.
        Component c = mainPanel.getSelectedComponent();
        if(c == jfc) {
            handleFileSystemSelection();
        } else if(c == sysRulesFilePanel) {
            if(sysRulesFilePanel.handleOK()) setVisible(false);
        }
    }








    /** sets the directory from the incoming defaultObject */
    public void setDefaultObject(Object defaultObject)   {

      // Only a Database is handled: the system panel moves to it and tab 1 is shown.
      if(defaultObject == null) {
        return;
      }

      if(defaultObject instanceof Database) {
        sysRulesFilePanel.setDirectory((Database)defaultObject);
        mainPanel.setSelectedIndex(1);
      }

    }

}
