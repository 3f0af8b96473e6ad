package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.COptionDialogComponent;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * The <code>OptionsConsolePane</code> lets the user choose one of the
 * installed look and feels for the program. Uses JFC (Swing) setLookAndFeel
 * to apply the choice.
 *
 * @see COptionDialogComponent
 */
public class OptionsConsolePane extends JPanel
   implements COptionDialogComponent
{
   /** Resource bundle for language-specific formating strings */
   private ResourceBundle resources = null;
   /** The label for the Look and Feel choices */
   private JLabel         lfLabel = new JLabel("LookAndFeel");
   /** The choices that will be displayed in a combo box */
   private JComboBox      choices = new JComboBox();
   /** Index of the look and feel that is currently applied */
   private int            selectedIndex = 0;
   /** The look and feel in use when this pane was created */
   private LookAndFeel    current = UIManager.getLookAndFeel();

   /**
    * Creates a new instance of OptionsConsolePane
    */
   public OptionsConsolePane()
   {
      super();

      try {
         // Loads resources.OptionsDialog from the package's own resources; if the bundle is
         // missing, resources stays null.
         resources = ResourceBundle.getBundle(
                                    this.getClass().getPackage().getName() + ".resources.OptionsDialog",
                                    Locale.getDefault());
      } catch (MissingResourceException x) {
         // Intentionally empty
      }

      try {
         // Init failures are printed but do not stop construction, so the pane may come up partly
         // built.
         init();
      } catch (Exception x) {
         x.printStackTrace(System.out);
      }
   }

   /**
    * Initializes and localizes the components in this <code>JPanel</code>
    */
   private void init()
   {
      setLayout(new BorderLayout());
      setSize(250, 325);

      add(new VerticalPairPanel(lfLabel, choices), BorderLayout.NORTH);
      add(new JPanel(new BorderLayout()), BorderLayout.CENTER);

      Component[] components = new Component [] { lfLabel };
      LocalizeUtils.localizeWindow(resources, this, components);

      UIManager.LookAndFeelInfo[] lfs =
         UIManager.getInstalledLookAndFeels();
      DefaultComboBoxModel model =
         new DefaultComboBoxModel();

      for (int i = 0; i < lfs.length; i++) {
         model.addElement(lfs[i].getName());

         // Installed look and feels are matched to the current one by display name. If none match,
         // the index stays 0, which is the first entry.
         if (lfs[i].getName().compareTo(current.getName()) == 0) {
            selectedIndex = i;
         }
      }

      choices.setModel(model);
      choices.setSelectedIndex(selectedIndex);
   }

   /**
    * Returns the title of this tab.
    *
    * @return	The title of this tab.
    */
   public String getTabTitle()
   {
      if (resources != null) {
         return resources.getString("OptionsConsolePaneTitle");
      } else {
         return "Console";
      }
   }

   /**
    * Applies the user-specified options to the Look and Feel
    */
   public boolean handleApply()
   {
      // Nothing is applied unless the chosen entry differs from the one currently applied.
      if (choices.getSelectedIndex() != selectedIndex) {
         Object item = choices.getSelectedItem();
         UIManager.
                  LookAndFeelInfo[] lfs = UIManager.getInstalledLookAndFeels();

         for (int i = 0; i < lfs.length; i++) {
            if (lfs[i].getName().compareTo(item.toString()) == 0) {
               try {
                  UIManager.setLookAndFeel(lfs[i].getClassName());

                  // The index is updated only after setLookAndFeel succeeds. A failed switch
                  // leaves the old index, so the next apply tries again.
                  selectedIndex = choices.getSelectedIndex();
                  // Both the console frame and this pane's own window are refreshed, so both
                  // redraw with the new look and feel immediately.
                  SwingUtilities.updateComponentTreeUI(
                                    ConsoleManager.getConsoleInstance().getFrameComponent());
                  SwingUtilities.updateComponentTreeUI(
                                    SwingUtilities.getRoot(this));

               } catch (UnsupportedLookAndFeelException x) {

               } catch (IllegalAccessException x) {

               } catch (InstantiationException x) {

               } catch (ClassNotFoundException x) {}

               break;
            }
         }
      }

      return true;
   }

   /**
    * Nothing to do on close.
    */
   public boolean handleClose()
   {
      return true;
   }

   /**
    * Reinitialize the data in this panel to the values that existed before
    * any of the changes were made.
    */
   public boolean handleReset()
   {
      // Only the combo box selection goes back to the original look and feel; nothing is applied
      // until the next handleApply.
      choices.setSelectedItem(current.getName());
      return true;
   }

   /**
    * There are no default values to restore; does nothing.
    */
   public boolean handleDefault()
   {
      return true;
   }

   /**
    * Return false, because appropriate values cannot be restored for this pane.
    */
   public boolean getRestoreDefaults()
   {
      return false;
   }

   /**
    * Return null because this pane has no help reference.
    */
   public Object getHelpReference()
   {
      return null;
   }

   public String toString()
   {
      return getTabTitle();
   }
}
