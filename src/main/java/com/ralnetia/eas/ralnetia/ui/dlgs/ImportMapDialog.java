/*
 * Collects the path of a mapping file and a source-first or target-first choice, and runs as a
 * modal dialog straight from its constructor. The constructor builds the file row and the settings
 * panel, then calls show, which blocks until the dialog is hidden. A caller therefore reads
 * getImportFile, isSourceFirst and getNonMemberString once construction returns. The Browse button
 * fills in the path through onBrowse, and handleOk hides the dialog only when the typed path names
 * an existing file.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.editor.FileChooser;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ImportMapDialog extends StandardDialog
{
   JTextField  txtFile   = new JTextField(25);
   JButton     btnFile   = new JButton("Browse");

   JRadioButton rbSource = new JRadioButton("SourceFirst");
   JRadioButton rbTarget = new JRadioButton("TargetFirst");
   
   /**
    * handleOk sets this from the typed path before it checks that the file exists; it stays null
    * until OK is pressed with non-empty text.
    */
   File  impFile = null;

   public ImportMapDialog()
   {
      super((Frame) null, "ImportMemberMappings", true);

      getContentPane().setLayout(new BorderLayout());

      getContentPane().add(getFilePanel(), BorderLayout.NORTH);
      getContentPane().add(getSettingsPanel(), BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);

      helpBtn.setDefaultURL(RalnetiaUtilities.getContextHelpResources(), "ImportMapDialog");

      pack();
      DialogUtils.centerInOwner(this);
      show();
   }

   JPanel getFilePanel()
   {
      JPanel lab = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 3));

      JLabel lblFile = new JLabel("MappingFile");
      lab.add(lblFile);
      lab.add(txtFile);
      // Ties the label to the text field for accessibility and for label mnemonics.
      lblFile.setLabelFor(txtFile);

      JPanel fld = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      fld.add(btnFile);
      btnFile.addActionListener
      (  new ActionListener()
         {
            public void actionPerformed(ActionEvent ae)
            {
               onBrowse();
            }
         }
      );

      Component[] components =
      {
         lblFile,
         btnFile
      };
      // Only the label and the button carry resource keys as their text; the text field holds the
      // user's path and is not passed for localization.
      LocalizeUtils.localizeWindow(resources, this, components);

      JPanel filePanel = new JPanel();
      filePanel.setBorder(new EmptyBorder(2, 6, 2, 6));
      filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
      filePanel.add(lab);
      // The horizontal glue between the left-aligned label row and the right-aligned button row
      // pushes the Browse button to the right edge.
      filePanel.add(Box.createHorizontalGlue());
      filePanel.add(fld);

      return filePanel;
   }

   JPanel getSettingsPanel()
   {
      JPanel settingsPanel = new JPanel(new GridLayout(2, 1));
      // A TitledBorder is not a component, so its title is looked up directly with getString
      // instead of going through localizeWindow.
      TitledBorder tb = new TitledBorder(getString("FormatSettings"));
      tb.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      settingsPanel.setBorder(tb);

      JPanel nonmemPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 3));
      JLabel lbNonmem = new JLabel("NonMember", JLabel.LEFT);
      nonmemPanel.add(lbNonmem);

      JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 3));

      radioPanel.add(rbSource);
      radioPanel.add(rbTarget);

      ButtonGroup bg = new ButtonGroup();
      bg.add(rbSource);
      bg.add(rbTarget);

      // Source-first is selected at the start, so isSourceFirst returns true unless the user picks
      // the target option.
      bg.setSelected(rbSource.getModel(), true);

      Component[] components =
      {
         lbNonmem,
         rbSource,
         rbTarget
      };
      LocalizeUtils.localizeWindow(resources, this, components);

      settingsPanel.add(nonmemPanel);
      settingsPanel.add(radioPanel);
      return settingsPanel;
   }

   public void handleOk()
   {
      String fname = txtFile.getText();
      // An empty path is rejected before a File is built, and focus returns to the field so the
      // user can type or browse again.
      if (fname.length() < 1)
      {
         showErrorMessage("NoFile");
         txtFile.requestFocus();
         return;
      }
      impFile = new File(fname);

      if (impFile.exists() == false)
      {
         showErrorMessage("FileNotExist");
         txtFile.requestFocus();
         return;
      }

      setVisible(false);
   }

   void onBrowse()
   {
      FileChooser filech = new FileChooser(StandardDialog.getSafeOwner(null), 0, "txt");

      // A cancelled chooser returns false and leaves the current path unchanged.
      if (filech.doModal(true) == false)
         return;

      File file = filech.getSelectedTypeFile();
      // A null selection or a directory is ignored, so the field only receives a file from the
      // chooser, written as its absolute path.
      if ( (file == null) || file.isDirectory() )
         return;

      txtFile.setText(file.getAbsolutePath());
   }

   String getString(String key)
   {
      return ResourceUtilities.getStringSafely(resources, key);
   }

   // Accessors
   public File getImportFile()
   {
      return impFile;
   }

   public boolean isSourceFirst()
   {
      return rbSource.isSelected();
   }

   /**
    * Returns the resource text for the fixed key void, looked up through getString.
    */
   public String getNonMemberString()
   {
      return getString("void");
   }
}
