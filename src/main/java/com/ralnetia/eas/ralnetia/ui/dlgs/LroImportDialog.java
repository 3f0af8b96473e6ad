/*
 * A modal dialog that imports LRO data into one database from a directory chosen on the client
 * machine or on the server. The constructor accepts only a Database. It asks the server for its
 * version, which decides whether the server side offers a list of export directories or a
 * free-text field. It then calls jbInit, which builds the layout and then localizes the texts and
 * attaches the listeners in that order. handleOk validates the chosen source, sends the import
 * request and, in list mode, can request deletion of the server directory afterwards.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.LroRequestHelper;
import com.ralnetia.eas.ralnetia.ui.ServerRequestHelper;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.net.xml.Version;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class LroImportDialog extends StandardDialog
{
  /**
   * Stays null unless the constructor receives a Database. Every server request below reads the
   * server, application and database names through it.
   */
  Database db = null;
  /**
   * Set once in the constructor before jbInit runs. It chooses between the directory list and the
   * text field, and initListeners and handleOk test it again, so it has to agree with the layout
   * that was built.
   */
  private boolean displayDir = false;
  /**
   * Holds a resource key until localize replaces it with the localized title for the directory
   * chooser.
   */
  String dirChooserTitleLocalized = "choose_dir_title";

  /**
   * Button labels here are resource keys, which localize swaps for localized text.
   */
  JRadioButton rbServer = new JRadioButton("choice_server");
  JRadioButton rbLocal = new JRadioButton("choice_local", true);
  ButtonGroup rbGroup = new ButtonGroup();

  JPanel importToLocalPanel = new JPanel();
  JPanel expDirListPanel = new JPanel();
  JList serverfileList = null;
  JPanel serverDirectoryPanel = new JPanel();

  JPanel filePanelSubPanel = new JPanel();
  JTextField fileName = new JTextField();
  JTextField serverFileName = new JTextField();
  JButton btnFileChooser = new JButton(ImageManager.getIcon(ImageManager.BROWSE_DIRECTORY));

  /**
   * Only placed in the layout when the server directory list is shown.
   */
  JCheckBox deleteLRODir = new JCheckBox("DeleteLRODirectory", false);

  OkButton btnOk = new OkButton();
  CancelButton btnCancel = new CancelButton();
  HelpButton btnHelp = new HelpButton(RalnetiaUtilities.getContextHelpResources(this), "ImportLRODialogBox");
  ButtonPanel buttonPanel = new ButtonPanel(btnOk, btnCancel, btnHelp);


  /**
   * showDialog is a static method used to instantiate and display
   * the dialog.
   */
  public static void showDialog(Object Db)
  {
    // The static helper builds the dialog, centres it on its owner and shows it.
    StandardDialog dialog = new LroImportDialog(Db);
    DialogUtils.centerInOwner(dialog);
    dialog.show();
  }

  public LroImportDialog(Object Db)
  {
    // The title is a resource key and is localized later in localize.
    super((Frame)null, "title", true);

    if( Db instanceof Database)
    {
      db = (Database)Db;

      // A null version returns before jbInit, so the dialog then has no content and no listeners.
      Version dbVersion = ServerRequestHelper.requestGetRalnetiaVersion( db.getApplication().getServer());
      if( dbVersion == null)
        return;

      // A server-side directory list is offered only when the server's release is later than 6,
      // or 6 with a version/revision pair from 5.1 on or from 2.3 on within 2.x; otherwise a
      // free-text server directory field is shown.
      if(!dbVersion.lessthan(new Version(5, 6, 1)) ||
         (dbVersion.getRelease() == 6 && dbVersion.getVersion() == 2 && dbVersion.getRevision() >= 3))
        displayDir = true;

      // Must run after displayDir is set, because jbInit builds either the list or the text field
      // from it.
      jbInit();
      rbLocal.setSelected(true);
    }
    else
      StandardMessages.showMessage(resources, "title", "selectedObjectNotDatabase", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
  }

  public void jbInit()
  {
    // This starting size is replaced by the pack call at the end of jbInit.
    setSize(new Dimension(200, 250));
    setResizable(false);

    // Sizes the browse button to its icon, and the unfilled content area leaves just the image
    // visible.
    Icon browseButtonIcon = btnFileChooser.getIcon();
    btnFileChooser.setPreferredSize(new Dimension(browseButtonIcon.getIconWidth(), browseButtonIcon.getIconHeight()));
    btnFileChooser.setContentAreaFilled(false);

    rbGroup.add(rbServer);
    rbGroup.add(rbLocal);

    // -------- Set up the local directory dir panel --------------
    importToLocalPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    // Two rows: the local radio button, and below it the path field with the browse button.
    importToLocalPanel.setLayout(new GridLayout(2, 1));
    importToLocalPanel.add(rbLocal);
    importToLocalPanel.add(filePanelSubPanel);

    filePanelSubPanel.setLayout(new BoxLayout(filePanelSubPanel, BoxLayout.X_AXIS));
    // The 20-pixel strut indents the field under its radio button; the server widgets use the same
    // indent.
    filePanelSubPanel.add(Box.createHorizontalStrut(20));
    filePanelSubPanel.add(fileName);
    filePanelSubPanel.add(btnFileChooser);

    // -------- Set up the server directory dir panel --------------
    serverDirectoryPanel.setLayout(new BoxLayout(serverDirectoryPanel, BoxLayout.Y_AXIS));
    JPanel subpanel = new JPanel(new GridLayout());
    subpanel.add(rbServer);
    serverDirectoryPanel.add(subpanel);

    expDirListPanel.setLayout(new BoxLayout(expDirListPanel, BoxLayout.X_AXIS));
    expDirListPanel.add(Box.createHorizontalStrut(20));

    if(displayDir)
    {
      JScrollPane scrollPane =  new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      expDirListPanel.add(scrollPane);
      
      // Also stores the list in serverfileList, which initListeners and handleOk read later.
      JList jList = getExpDirList();
      
      scrollPane.getViewport().add(jList);
      serverDirectoryPanel.add(expDirListPanel);
      
      JPanel dirPanel = new JPanel();
      dirPanel.setLayout(new BoxLayout(dirPanel, BoxLayout.X_AXIS));
      dirPanel.add(Box.createHorizontalStrut(20));
      dirPanel.add(deleteLRODir);
      serverDirectoryPanel.add(dirPanel);

      // An empty list, including the case where the server returned null, disables the server
      // choice and leaves the local choice selected.
      if(jList.getModel().getSize() == 0)
      {
        rbLocal.setSelected(true);
        rbServer.setEnabled(false);
      }
    }
    else
    {
      expDirListPanel.add(serverFileName);
      serverDirectoryPanel.add(expDirListPanel);
    }

    serverDirectoryPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));


    JPanel composite = new JPanel();
    composite.setLayout(new BoxLayout(composite, BoxLayout.Y_AXIS));
    getContentPane().add(composite);

    composite.add(importToLocalPanel);
    composite.add(serverDirectoryPanel);
    composite.add(buttonPanel);

    // The preferred width of the local path field is set to the width of a 35-character string in
    // the parent's font, and its preferred height is kept.
    FontMetrics metric = getParent().getGraphics().getFontMetrics();
    int viewPortWidth  = metric.stringWidth("12345678901234567890123456789012345");
    int viewPortHeight = metric.getHeight();

    Dimension viewPortSize = fileName.getPreferredSize();
    viewPortSize.setSize(viewPortWidth, viewPortSize.height);
    fileName.setPreferredSize(viewPortSize);

    // Sizing happens first, then localize replaces the key texts, and only then are listeners
    // attached.
    pack();
    localize();
    initListeners();
  }
  
  private void localize()
  {
    try
    {
      // Loads this class's bundle for the default locale into the inherited resources field and
      // localizes the window and the three keyed buttons. A failure only prints the stack trace,
      // and setup continues.
      resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
      LocalizeUtils.localizeWindow(resources, this, new Component[] {rbServer,
                                                                     rbLocal,
                                                                     deleteLRODir
                                                                     });
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    if(db != null)
    {
      // Appends the context to the title, e.g. a title followed by " [srv1:App1:Db1]" for server
      // srv1, application App1 and database Db1.
      setTitle(getTitle() + " [" + db.getApplication().getServer().getName() + ":" +
                                   db.getApplication().getName() + ":" +
                                   db.getName() + "]");
    }
    
    dirChooserTitleLocalized = ResourceUtilities.getStringSafely(resources, dirChooserTitleLocalized);
  }

  private JList getExpDirList()
  {
    // Queried by server name. A null reply becomes an empty JList instead of a null field.
    List list = ServerRequestHelper.requestGetExportDirectoryList(db.getApplication().getServer().getName());
    if(list == null)
      serverfileList = new JList();
    else
      serverfileList = new JList(list.toArray()); 
    return serverfileList;
  }

  private void initListeners()
  {
    btnFileChooser.addActionListener( new ActionListener()
                                      {
                                        public void actionPerformed(ActionEvent e)
                                        {
                                          // Limited to directories. The path field changes only
                                          // when the user approves and a file was returned, so
                                          // cancelling keeps the earlier text.
                                          JFileChooser chooser = new JFileChooser();
                                          chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                                          chooser.setDialogTitle(dirChooserTitleLocalized);
                                          DialogUtils.centerDialog(chooser, ConsoleManager.getConsoleInstance().getFrameComponent());
                                          int status = chooser.showOpenDialog(ConsoleManager.getConsoleInstance().getFrameComponent());
                                          File file  = chooser.getSelectedFile();
                                          if(status == JFileChooser.APPROVE_OPTION && file != null)
                                          {
                                            fileName.setText(file.getPath());
                                          }
                                        }
                                      });
      // The two radio buttons share a group, so selecting the server button deselects the local
      // one. This single listener therefore covers both choices: local widgets are enabled only
      // while local is selected, and server widgets only while it is not.
      rbLocal.addItemListener(new ItemListener()
                              {
                                public void itemStateChanged(ItemEvent ae)
                                {
                                  boolean itemSelected = rbLocal.isSelected();

                                  Component[] components = filePanelSubPanel.getComponents();
                                  for(int i = 0; i < components.length; i++)
                                    components[i].setEnabled(itemSelected);

                                  deleteLRODir.setEnabled(!itemSelected);
                                  components = expDirListPanel.getComponents();
                                  for(int i = 0; i < components.length; i++)
                                  {
                                    components[i].setEnabled(!itemSelected);
                                    // Disabling the scroll pane does not reach the JList in its
                                    // viewport, so the first viewport child is disabled
                                    // separately.
                                    if(components[i] instanceof JScrollPane)
                                    {
                                       ((JScrollPane)components[i]).getViewport().getComponent(0).setEnabled(!itemSelected);
                                    }
                                  }
                                }
                              });

      // In list mode, a double-click on the list acts like OK with the current selection.
      if(displayDir)
        serverfileList.addMouseListener( new MouseAdapter()
                                         {
                                           public void mouseClicked(MouseEvent e)
                                           {
                                             if (e.getClickCount() == 2)
                                               handleOk();
                                           }
                                         });
  }

  public void handleOk()
  {
    String directory = null;
    Object dir = null;

    if(rbServer.isSelected())
    {
      // With no list entry selected the directory becomes "", so the empty check below rejects it
      // the same way as a blank text field.
      if(displayDir)
      {
        dir = serverfileList.getSelectedValue();
        if(dir != null)
          directory = String.valueOf(dir);
        else
          directory = "";
      }
      else
        directory = this.serverFileName.getText();

      try
      {
        UIUtilities.checkEmptyString(directory, true, resources, "title", "EmptyServerDirectory");
      }
      catch (TextFieldEmptyException err)
      {
        // After a failed check, focus goes back to whichever widget supplied the value and the
        // dialog stays open.
        if(displayDir)
          serverfileList.grabFocus();
        else
          serverFileName.grabFocus(); 
        return;
      }
    }
    else
    {
      try
      {
        // Returns the field's text when it passes the check. On an empty field the exception ends
        // handling and the dialog stays open.
        directory = UIUtilities.checkRequiredTextField(fileName, true, resources, "title", "EmptyClientDirectory");
      }
      catch (TextFieldEmptyException err)
      {
        return;
      }
    }

    // The boolean tells the request whether the directory is on the server (true) or on the client
    // (false). A false reply shows an error and keeps the dialog open for another try.
    if(!LroRequestHelper.requestImportLros(db.getApplication().getServer().getName(),
                                           db.getApplication().getName(),
                                           db.getName(),
                                           rbServer.isSelected(),
                                           directory))
    {
        StandardMessages.showErrorMessage(resources, "title", "ImportFailed");
        return;
    }

    if(displayDir)
    {
      // Deletion is requested only after a successful import, only in list mode, and only when the
      // server source and the checkbox are both selected.
      if(rbServer.isSelected() && deleteLRODir.isSelected())
      {
        ServerRequestHelper.requestDeleteExportDirectory(db.getApplication().getServer().getName(),
                                                         directory);
      }
    }
    // Hides the dialog rather than disposing it.
    this.setVisible(false);
  }

  public void handleWindowOpened()
  {
    // Puts the cursor in the local path field, which matches the local choice selected at start.
    fileName.requestFocus();
  }
}
