package com.ralnetia.eas.ralnetia.ui.editor;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.MemberPath;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.editor.mtree2.MemberTree;
import com.ralnetia.eas.ralnetia.ui.outline.DefaultOutlineModel;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;
import com.ralnetia.eas.ui.tree.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Modal dialog that searches the outline model for members matching a pattern and steps through
 * the matches in the given tree, one per Find Next press.
 */
public class FindMember extends StandardDialog {
   private static final String TITLE_KEY = "Title";
   private static final String INVALID_FIRST_CHARACTER_KEY =
      "Invalid_first_character_error";
   private static final String INVALID_PATTERN_KEY = "Invalid_pattern_error";
   private static final String NOT_FOUND_KEY = "MemberNotFound";
   private static final String EMPTY_SEARCH_FIELD_KEY = "emptySearchField";

   private JComboBox fieldSearch;

   private OkButton btnFind = new OkButton();
   private CancelButton btnCancel = new CancelButton();
   private HelpButton btnHelp =
      new HelpButton(
         RalnetiaUtilities.getContextHelpResources(this),
         "FindMemberDialog");

   private JLabel findLabel = new JLabel("Find_What");

   private JCheckBox checkMatchCase = new JCheckBox("Match_case");

   private JCheckBox checkMatchWord = new JCheckBox("Match_word");

   private ResourceBundle resources = null;

   /**
    * Never read or written in this class.
    */
   private List mbrInfoList = null;

   private JTree tree = null;
   private DefaultOutlineModel model = null;
   /**
    * Starts empty so the first search never counts as a repeat, because an empty search string is
    * rejected before any query runs.
    */
   private String lastSearchString = new String();
   private boolean lastMatchWordChoice = false;
   private boolean lastMatchCaseChoice = false;

   private ArrayList findResults = new ArrayList();
   /**
    * Index of the match last shown; -1 means the next display starts at the first result.
    */
   private int currentFind = -1;

   /**
    * Class constructor.
    */
   public FindMember(JTree tree, DefaultOutlineModel model) {
      // The dialog is modal and owned by the console frame, so show() at the end of jbInit blocks
      // the constructor until the dialog is hidden.
      super(ConsoleManager.getConsoleInstance().getFrameComponent(), TITLE_KEY, true);

      setResizable(false);
      this.tree = tree;
      this.model = model;
      jbInit();
   } // end FindMember(JTree, DefaultOutlineModel)


   //
   // Helper methods
   // General utility routines
   //

   /**
    * Get a key's property value.
    * @param key The property key.
    */
   private String getProperty(String key) {
      // Always returns an empty string, never null, so the history loop in load() runs all 25
      // times and "find" is always treated as present.
      return "";
   }

   /**
    * Set a key's property value.
    * @param key The property key.
    * @param value The property value.
    */
   private void setProperty(String key, String value) {
   }

   /**
    * Set a key's property value to null.
    * @param key The property key.
    */
   private void unsetProperty(String key)
   {
   }

   private void jbInit() {
      getContentPane().setLayout(new BorderLayout());

      //
      // Set up text resources
      //

      resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

      //
      // Set up Editable pulldown field
      //

      JPanel centerPanel = new JPanel();
      centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));

      fieldSearch = new JComboBox();
      fieldSearch.setEditable(true);

      //
      // Create panel for Find label and search text field
      //

      findLabel.setLabelFor(fieldSearch.getEditor().getEditorComponent());
      // The label is tied to the combo's editor component rather than the combo itself, so its
      // mnemonic focuses the text entry.
      centerPanel.add(new VerticalPairPanel(findLabel, fieldSearch));

      //
      // Create panel for flags
      //

      JComponent panelFlags =
         UIUtilities.createVerticalStackPanel(
            new Component[] { checkMatchWord, checkMatchCase });
      panelFlags.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
      centerPanel.add(panelFlags);

      //
      // Create button panel and set defaults
      //

      btnFind.setText("Find_Next");
      getRootPane().setDefaultButton(btnFind);

      JButton[] buttons =
         new JButton[] { btnFind, btnCancel, btnHelp };
      ButtonPanel buttonPanel = new ButtonPanel(buttons);

      //
      // Set the positioning of the user interface components in the
      // dialog box.
      //

      getContentPane().add(centerPanel, BorderLayout.NORTH);

      getContentPane().add(buttonPanel, BorderLayout.SOUTH);

      // Loads history after the combo is laid out but before sizing and localizing, so pack()
      // measures the loaded items.
      load();

      //
      // Set up event listeners
      //

      setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

      addKeyListener(new EscapeDisposer(this));
      addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               exit();
            }
         });

      //
      // Adjust the size of the combo box based on the dialog font
      //

      FontMetrics fontMetrics = getFontMetrics(getFont());
      // Width of 18 'm' characters in the dialog font; for example a 7-pixel 'm' gives a 126-pixel
      // combo, keeping the current height.
      int iSize = 18 * fontMetrics.charWidth('m');
      fieldSearch.setPreferredSize(new Dimension(iSize, fieldSearch.getPreferredSize().height));

      //
      // Finish up
      //

      LocalizeUtils.localizeWindow(
         resources,
         this,
         new Component[] {
            btnFind,
            findLabel,
            fieldSearch,
            checkMatchWord,
            checkMatchCase });

      DialogUtils.setFocusOrder(
         new JComponent[][] {
            { fieldSearch },
            { checkMatchWord },
            { checkMatchCase },
            { btnFind },
            { btnCancel },
            { btnHelp }
      });

      pack();

      DialogUtils.centerInOwner(this);

      // Blocks here until exit() hides the dialog, so everything above must already be set up.
      show();
   } // end jbInit()


   //
   // Load/save methods
   //

   /**
    * Load contents.
    */
   private void load() {
      String sValue = null;

      //
      // Load search string history
      //

      for (int i = 0; i < 25; i++) {
         // Reads at most 25 entries, matching the history cap in addSearchHistory, and stops at
         // the first missing key.
         sValue = getProperty("search.history." + i);
         if (sValue == null) {
            break;
         }
         fieldSearch.addItem(sValue);
      }

      //
      // Load search string
      //

      sValue = getProperty("find");
      if (sValue != null) {

         //
         // Add to history
         //

         addSearchHistory(sValue);
         // Sets the selection after the entry has been added, so the selected value is also in the
         // list.
         fieldSearch.setSelectedItem(sValue);
      }
   } // end load()


   /**
    * Add search string to history
    */
   private void addSearchHistory() {
      // getSelectedItem returns the edited text of an editable combo, which may be null before
      // anything is typed.
      addSearchHistory((String) fieldSearch.getSelectedItem());
   }

   /**
    * Add search string to history.
    * @param sEntry Search string to add.
    */
   private void addSearchHistory(String sEntry) {

      //
      // Done if null
      //

      if (sEntry == null) {
         return;
      }

      //
      // Done if already in list
      //

      for (int i = 0; i < fieldSearch.getItemCount(); i++) {
         // Matching is exact and case-sensitive, so "Sales" and "sales" are kept as separate
         // entries.
         if (((String) fieldSearch.getItemAt(i)).equals(sEntry)) {
            return;
         }
      }

      //
      // Add to list
      //

      fieldSearch.insertItemAt(sEntry, 0);

      //
      // Remove extra entries
      //

      if (fieldSearch.getItemCount() > 25) {
         // Removing at i shifts later items down while i still increases, so every other surplus
         // item is skipped; with one new item over 25 only index 24 exists past the limit, and
         // exactly one item is removed.
         for (int i = 24; i < fieldSearch.getItemCount(); i++) {
            fieldSearch.removeItemAt(i);
         }
         return;
      }
   } // end addSearchHistory()


   //
   // Event handling
   // Methods for dialog's display fields and populating the UI
   //

   /**
    * Handles pressing the "Find Next" button.
    */
   public void handleOk() {
      doFind();
   } // end handleOk()


   public void handleCancel() {
      exit();
   } // end handleCancel()


   private void doFind() {

      //
      // Add new search string to history
      //

      addSearchHistory();

      // Null here would throw in compareTo below; an empty string passes on to validation.
      String searchString = (String) fieldSearch.getSelectedItem();

      //
      // If this is the same search we just did but they've hit
      // find again, go to the next match
      //

      if (searchString.compareTo(lastSearchString) == 0 &&
          lastMatchWordChoice == checkMatchWord.isSelected() &&
          lastMatchCaseChoice == checkMatchCase.isSelected()) {
         displayNextFoundMember();
         return;
      }

      //
      // Validate search string
      //

      if (!validateSearchString(searchString)) {
         return;
      }

      //
      // Query the members matching the search string
      //
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      try
      {
         String aliasTableName = "";
         if (tree instanceof MemberTree)
            aliasTableName = ((MemberTree)tree).getAliasTableName();
         // Cleared before the query so results from an earlier search are never mixed in, even if
         // the query throws.
         currentFind = -1;
         findResults.clear();

         // Fills findResults in place; the alias table name is empty unless the tree is a
         // MemberTree.
         Transport.findMembersQuery(model.getRepresentation(),
                              searchString, aliasTableName,
                              checkMatchCase.isSelected(),
                              checkMatchWord.isSelected(), findResults);

         //
         // Set last search string and flags
         //
         lastSearchString = searchString;
         lastMatchWordChoice = checkMatchWord.isSelected();
         lastMatchCaseChoice = checkMatchCase.isSelected();

         //
         // If no results, display appropriate message
         //
         if (findResults.isEmpty()) {
            StandardMessages.showMessage(
               resources,
               TITLE_KEY,
               NOT_FOUND_KEY,
               JOptionPane.DEFAULT_OPTION,
               JOptionPane.INFORMATION_MESSAGE);
         } else {
            //
            // Show first result
            //
            displayNextFoundMember();
         }
      } finally {
         // Restores the cursor even if the query throws.
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      } // end try {} finally {}

   } // end doFind()

   /**
    * Advances to the next found member in the findResults list
    */
   public void displayNextFoundMember() {

      if (findResults.isEmpty()) {
         return;
      }

      // Advances before reading, so currentFind == -1 yields the first result.
      currentFind++;
      Object nextObject = findResults.get(currentFind);
      boolean found = false;
      Object itemFound = null;

      if (nextObject instanceof MemberPath){
         MemberPath member = (MemberPath)nextObject;

         // First looks for the leaf member directly; if it has no node in the tree, the fallback
         // below walks the path.
         Member aMember = model.getMemberFor(member.getLeaf().toString());
         if (aMember != null) {
            //get tree node for Member
            Object treeNode = Utilities.getNodeForUserObject(tree, aMember);
            if (treeNode != null && treeNode instanceof DefaultMutableTreeNode)
            {
               DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeNode;
               Utilities.expandToNode(tree, node);

               TreeNode[] treeNodes = node.getPath();
               TreePath treePath = new TreePath(treeNodes);
               tree.setSelectionPath(treePath);
               tree.scrollPathToVisible(treePath);
               found = true;
            }
         }

         // Selects the deepest ancestor along the path that has a node, so the user sees the
         // closest reachable point of the match.
         if (!found) {
            //expand along the found path and select the deepest node reached
            Object[] pathList = member.getPathList();
            DefaultMutableTreeNode node = null;
            for (int i = 0; i < pathList.length; i++) {
               Member m = model.getMemberFor(pathList[i].toString());
               if (m != null) {
                  //get tree node for Member
                  Object treeNode = Utilities.getNodeForUserObject(tree, m);
                  if (treeNode != null && treeNode instanceof DefaultMutableTreeNode)
                  {
                     node = (DefaultMutableTreeNode) treeNode;
                     Utilities.expandToNode(tree, node);
                  }
               }
            }
            if (node != null) {
               TreeNode[] treeNodes = node.getPath();
               TreePath treePath = new TreePath(treeNodes);
               tree.setSelectionPath(treePath);
               tree.scrollPathToVisible(treePath);
            }
         }

         //
         // If we're at the end of the list, go to the beginning
         //
         if (currentFind >= findResults.size() - 1)
            currentFind = -1;
      }
   }

   /**
    * Exit the dialog and store properties
    */
   final void exit() {

      //
      // Save search string
      //

      setProperty("find", (String) fieldSearch.getSelectedItem());

      //
      // Save search string history
      //

      for (int i = 0; i < fieldSearch.getItemCount(); i++) {
         setProperty(
            "search.history." + i,
            (String) fieldSearch.getItemAt(i));
      }

      for (int i = fieldSearch.getItemCount(); i < 25; i++) {
         unsetProperty("search.history." + i);
      }

      //
      // Close dialog
      //

      setVisible(false);

   } // end exit()


   /**
    * Validate search string.
    * @param searchString The string to validate.
    * @return Returns true or false based on if string is valid.
    */
   private boolean validateSearchString(String searchString)
   {
      //
      // Validate the search string.
      //

      if (searchString.length() == 0) {
         StandardMessages.showMessage(
            resources,
            TITLE_KEY,
            EMPTY_SEARCH_FIELD_KEY,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.ERROR_MESSAGE);
         // Resets the cursor here, although it is only set to wait after validation has passed.
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         return(false);
      }

      else if (searchString.indexOf('*', 0) == 0) {
         StandardMessages.showMessage(
            resources,
            TITLE_KEY,
            INVALID_FIRST_CHARACTER_KEY,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.ERROR_MESSAGE);
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         return(false);
      }

      else if (searchString.indexOf("?*") == 0) {
         StandardMessages.showMessage(
            resources,
            TITLE_KEY,
            INVALID_PATTERN_KEY,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.ERROR_MESSAGE);
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         return(false);
      }

      return(true);

   } // end validateSearchString()

} // end FindMember
