/*
 * Builds an options page for the MaxL editor that shows each preference as a node in a PTree. The
 * preferences are editor and result font name and size, the echo and result-window check boxes,
 * two auto-complete flags, and two three-way radio choices for execution errors and undefined
 * variables. The constructor groups the radio buttons, copies values from the MaxlProperty
 * returned by getOptions into the widgets with readOptions, and then builds the tree around those
 * same widgets. Apply runs setOptions, which validates both font sizes, writes each widget back
 * into that object and saves it. Default resets the object and reloads the widgets from it.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.client.intf.COptionDialogComponent;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.ptree.PTree;
import com.ralnetia.eas.ui.ptree.PTreeCheckBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeComboBoxNode;
import com.ralnetia.eas.ui.ptree.PTreeLabelNode;
import com.ralnetia.eas.ui.ptree.PTreeNumericField;
import com.ralnetia.eas.ui.ptree.PTreeRadioButton;
import com.ralnetia.eas.ui.ptree.PTreeRadioButtonNode;
import com.ralnetia.eas.ui.ptree.PTreeTextFieldNode;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Description:  Panel to access the MaxL editor preferences.
 *
 * 1. Editor              - Auto complete
                          - Auto complete UI
                          - Font Size
                          - Font Name

   2. Result              - Echo command
                          - Show result of execution
                          - Font Size
                          - Font Name

   3. Execution on Error  - Stop Execution
                          - Prompt user to continue
                          - Ignore and continue

   4. Undefined Variables - Stop Execution
                          - Prompt user for value
                          - Ignore and continue

 */
public class MaxlOptionPanel extends JPanel implements COptionDialogComponent {
  /**
   * The bundle is looked up by the dialog class, not this panel, so both share one set of keys
   * such as "Title1" and "TooltipText".
   */
  protected ResourceBundle resources = ResourceUtilities.getBundle(MaxlOptionsDialog.class, Locale.getDefault());

  MaxlProperty m_optionList ;

  /**
   * Execution-on-error choices, made exclusive by exgroup; stop and prompt stand for modes 0 and
   * 1, and ignore stands for any other value, which is written back as 2.
   */
  PTreeRadioButton m_rbExStop = new PTreeRadioButton();
  PTreeRadioButton m_rbExPrompt = new PTreeRadioButton();
  PTreeRadioButton m_rbExIgnore = new PTreeRadioButton();

  /**
   * Undefined-variable choices, made exclusive by resgroup and mapped to modes in the same way as
   * the execution buttons.
   */
  PTreeRadioButton m_rbVarStop = new PTreeRadioButton();
  PTreeRadioButton m_rbVarPrompt = new PTreeRadioButton();
  PTreeRadioButton m_rbVarIgnore = new PTreeRadioButton();

  /**
   * These starting selections are overwritten by readOptions before the tree is built.
   */
  JCheckBox m_chkEchoCommand = new JCheckBox("", true);
  JCheckBox m_chkShowOneResult = new JCheckBox("", true);
  JCheckBox m_chkAutoComplete = new JCheckBox("", true);
  JCheckBox m_chkAutoCompleteUI = new JCheckBox("", true);

  /**
   * Both boxes keep the DefaultComboBoxModel that the no-argument JComboBox constructor creates,
   * which is what lets fillFontNames cast the model.
   */
  JComboBox m_cbxEditFontName = new JComboBox();
  JComboBox m_cbxResultFontName = new JComboBox();

  /**
   * Font sizes are held as text; setOptions accepts only values from 1 to 50 before saving.
   */
  PTreeNumericField m_tfEditFontSize = new PTreeNumericField(8, 1, 64);
  PTreeNumericField m_tfResultFontSize = new PTreeNumericField(8, 1, 64);

  /**
   * Replaced by the tree that createTree builds; the auto-complete listener repaints whichever
   * tree this field holds.
   */
  PTree optTree;
  ButtonGroup exgroup = new ButtonGroup();
  ButtonGroup resgroup = new ButtonGroup();

  /**
   * Shared by every read and write in this panel: readOptions loads from it, and setOptions and
   * handleDefault change it.
   */
  MaxlProperty options = MaxlProperty.getOptions();

  /**
   * Kept as a field so the auto-complete item listener can enable or disable this node; it is null
   * until createTree runs.
   */
  PTreeCheckBoxNode autoUINode = null;

  /**
   * Buttons must be in their groups before readOptions runs, because ButtonGroup.setSelected
   * deselects the other choices only among grouped buttons. readOptions runs before createTree, so
   * the auto-complete listener is not yet attached when the loaded values are set, and createTree
   * checks that state itself.
   */
  public MaxlOptionPanel() {
    optTree = new PTree();
    setLayout(new BorderLayout(2, 2));
    exgroup.add(m_rbExPrompt);
    exgroup.add(m_rbExStop);
    exgroup.add(m_rbExIgnore);

    resgroup.add(m_rbVarPrompt);
    resgroup.add(m_rbVarStop);
    resgroup.add(m_rbVarIgnore);
    readOptions();
    add(new JScrollPane(createTree()), BorderLayout.CENTER);
  }

  /**
   * Creates a fresh panel, adds it as a tab titled by the Title1 key, and sets the panel's tooltip
   * from TooltipText.
   */
  public static void populateOptionPanel(JTabbedPane panel)
  {
    MaxlOptionPanel dialog = new MaxlOptionPanel();
    panel.addTab(ResourceUtilities.getStringSafely(dialog.resources, "Title1"), dialog);
    dialog.setToolTipText(ResourceUtilities.getStringSafely(dialog.resources, "TooltipText"));
  }

  /**
   * Returns false, leaving the options object untouched, when either font size fails validation.
   */
  public boolean handleApply() {
    return setOptions();
  }

  public boolean handleClose() {
    // Do any clean up needed and return true if well done.  Otherwise prevent
    // the close by returning false.
    return true;
  }

  /**
   * In this panel only setOptions and handleDefault change the options object, so there is nothing
   * to undo and reset reports success.
   */
  public boolean handleReset() {
    return true;
  }

  /**
   * Resets the shared object first and then reloads every widget from it. Because createTree has
   * already attached the listener, a reload that turns auto-complete off also clears and disables
   * the auto-complete UI box and its node.
   */
  public boolean handleDefault() {
    options.setDefaults();
    readOptions();
    return true;
  }

  public boolean getRestoreDefaults() {
    return true;
  }

  public String toString() {
    // Returns the name to be displayed on the page tab.
    return ResourceUtilities.getStringSafely(resources, "Title1");
  }

  public Object getHelpReference() {
    // No help is available for this panel.
    return null;
  }

  /**
   * Mode 0 selects stop and mode 1 selects prompt; any other value, for example 2 or 7, selects
   * ignore. Auto-complete is set before its UI flag, so once the listener is attached, its enable
   * or disable step runs before the UI flag's stored value is applied.
   */
  void readOptions() {
    m_chkEchoCommand.setSelected(options.echoCommand());
    m_chkShowOneResult.setSelected(options.isResultInOneWnd());
    fillFontNames(m_cbxResultFontName, options.getResultFontName());
    // A stored size of 12 is shown as the text "12".
    m_tfResultFontSize.setText("" + options.getResultFontSize());

    switch (options.getExecutionMode()) {
    case 0:
      exgroup.setSelected(m_rbExStop.getModel(), true);
      break;
    case 1:
      exgroup.setSelected(m_rbExPrompt.getModel(), true);
      break;
    default:
      exgroup.setSelected(m_rbExIgnore.getModel(), true);
    }

    switch (options.getVariableMode()) {
    case 0:
      resgroup.setSelected(m_rbVarStop.getModel(), true);
      break;
    case 1:
      resgroup.setSelected(m_rbVarPrompt.getModel(), true);
      break;
    default:
      resgroup.setSelected(m_rbVarIgnore.getModel(), true);
    }

    fillFontNames(m_cbxEditFontName, options.getEditFontName());
    m_tfEditFontSize.setText("" + options.getEditFontSize());
    m_chkAutoComplete.setSelected(options.getAutoComplete());
    m_chkAutoCompleteUI.setSelected(options.getAutoCompleteShowUI());
  }

  /**
   * Clears the box first, so repeated calls from handleDefault do not duplicate entries. It then
   * adds the name of each font that the local graphics environment reports. The selected index is
   * the last case-insensitive match of selectedFont, or 0 when nothing matches or selectedFont is
   * null; for example, a stored "mono" selects an entry named "Mono".
   */
  void fillFontNames(JComboBox box, String selectedFont) {
    Font[] fList = GraphicsEnvironment
        .getLocalGraphicsEnvironment().getAllFonts();
    int selected = 0;

    DefaultComboBoxModel model = (DefaultComboBoxModel)box.getModel();
    model.removeAllElements();

    for(int i=0; i < fList.length; i++) {
      String fontName = fList[i].getName();

      if(selectedFont != null && fontName.equalsIgnoreCase(selectedFont))
        selected = i;

      model.addElement(fontName);
    }
    box.setSelectedIndex(selected);
  }

  /**
   * Each node wraps one of the widget fields, so editing a node changes the widget that
   * readOptions filled and setOptions reads. The string given to each node is a resource key such
   * as EdFontName, and all nineteen nodes are passed with the shared bundle to
   * LocalizeUtils.localizeTreeNodes.
   */
  PTree createTree() {

    DefaultMutableTreeNode root = new PTreeLabelNode(null, true,"Preferences");

    DefaultMutableTreeNode editorNode = new PTreeLabelNode(null, true,"Editor");
    DefaultMutableTreeNode resultNode = new PTreeLabelNode(null, true,"Result");
    DefaultMutableTreeNode execErrorNode = new PTreeLabelNode(null, true,"Executiononerror");
    DefaultMutableTreeNode undefinedVarNode = new PTreeLabelNode(null, true,"UndefinedVariables");

    PTreeCheckBoxNode autoCompleteNode = new PTreeCheckBoxNode(m_chkAutoComplete, false,"autocomplete");
    PTreeTextFieldNode editFontSizeNode = new PTreeTextFieldNode(m_tfEditFontSize, false,"EdFontSize");
    PTreeComboBoxNode editFontNameNode = new PTreeComboBoxNode(m_cbxEditFontName, false,"EdFontName");

    PTreeCheckBoxNode echoNode = new PTreeCheckBoxNode(m_chkEchoCommand, false,"EchoCommand");
    PTreeCheckBoxNode showResultNode = new PTreeCheckBoxNode(m_chkShowOneResult, false,"ShowResultofExecution");
    PTreeTextFieldNode resFontSizeNode = new PTreeTextFieldNode(m_tfResultFontSize, false,"ResFontSize");
    PTreeComboBoxNode resFontNameNode = new PTreeComboBoxNode(m_cbxResultFontName, false,"ResFontName");

    PTreeRadioButtonNode exStopNode = new PTreeRadioButtonNode(m_rbExStop, false,"StopExecution");
    PTreeRadioButtonNode exPromptNode = new PTreeRadioButtonNode(m_rbExPrompt, false,"Promptusertocontinue");
    PTreeRadioButtonNode exIgnoreNode = new PTreeRadioButtonNode(m_rbExIgnore, false,"Ignoreandcontinue");

    PTreeRadioButtonNode varStopNode = new PTreeRadioButtonNode(m_rbVarStop, false,"ResStopExecution");
    PTreeRadioButtonNode varPromptNode = new PTreeRadioButtonNode(m_rbVarPrompt, false,"Promptuserforvalue");
    PTreeRadioButtonNode varIgnoreNode = new PTreeRadioButtonNode(m_rbVarIgnore, false,"ResIgnoreandcontinue");

    autoUINode = new PTreeCheckBoxNode(m_chkAutoCompleteUI, false,"autocompleteui");
    // Children are added in the order shown under each group in the class comment.
    editorNode.add(autoCompleteNode);
    editorNode.add(autoUINode);
    editorNode.add(editFontSizeNode);
    editorNode.add(editFontNameNode);

    resultNode.add(echoNode);
    resultNode.add(showResultNode);
    resultNode.add(resFontSizeNode);
    resultNode.add(resFontNameNode);

    execErrorNode.add(exStopNode);
    execErrorNode.add(exPromptNode);
    execErrorNode.add(exIgnoreNode);

    undefinedVarNode.add(varStopNode);
    undefinedVarNode.add(varPromptNode);
    undefinedVarNode.add(varIgnoreNode);

    root.add(editorNode);
    root.add(resultNode);
    root.add(execErrorNode);
    root.add(undefinedVarNode);

    // This replaces the placeholder tree created in the constructor, and the field is what the
    // listener repaints.
    optTree = new PTree(root);
    optTree.setEditable(true);
    optTree.setSelectable(true);

    // If auto complete is not selected, don't allow the autocompleteui option to be selected
    m_chkAutoComplete.addItemListener(new ItemListener() {
      // Checking the box again re-enables the UI flag and its node but leaves the UI flag
      // unchecked. The repaint redraws the node's new enabled state.
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
          m_chkAutoCompleteUI.setSelected(false);
          m_chkAutoCompleteUI.setEnabled(false);
          autoUINode.setEnabled(false);
        }
        else {
          m_chkAutoCompleteUI.setEnabled(true);
          autoUINode.setEnabled(true);
        }
        optTree.repaint();
      }
    });

    // The listener reacts only to later changes, so the state loaded by readOptions is applied
    // here once.
    if (!m_chkAutoComplete.isSelected())
    {
      m_chkAutoCompleteUI.setSelected(false);
      m_chkAutoCompleteUI.setEnabled(false);
      autoUINode.setEnabled(false);
    }

    LocalizeUtils.localizeTreeNodes(resources, new Object[] {root, editorNode, resultNode, execErrorNode, undefinedVarNode,
        autoCompleteNode, autoUINode, editFontSizeNode, editFontNameNode, echoNode, showResultNode, resFontSizeNode, resFontNameNode,
        exStopNode, exPromptNode, exIgnoreNode, varStopNode, varPromptNode, varIgnoreNode});

    // All four groups start expanded, so every option is visible in the scroll pane.
    optTree.expandNode(editorNode);
    optTree.expandNode(resultNode);
    optTree.expandNode(execErrorNode);
    optTree.expandNode(undefinedVarNode);
    optTree.enableTooltips();

    return optTree;
  }

  /**
   * Clears the field references after the superclass finalizer has run.
   */
  protected void finalize() throws Throwable {
    super.finalize();

    m_optionList = null ;

    m_rbExStop = null;
    m_rbExPrompt = null;
    m_rbExIgnore = null;

    m_rbVarStop = null;
    m_rbVarPrompt = null;
    m_rbVarIgnore = null;

    m_chkEchoCommand = null;
    m_chkShowOneResult = null; //Execution will show result in one windows;
    m_chkAutoComplete = null;
    m_chkAutoCompleteUI = null;

    m_cbxEditFontName = null;
    m_cbxResultFontName = null;
    m_tfEditFontSize  = null;
    m_tfResultFontSize = null;

    optTree = null;

    }

  /**
   * Validation happens before anything is written, so a failed check leaves the options object
   * unchanged. The edit size is checked first, so when both sizes are bad only the edit field gets
   * focus. An empty string fails on length before parseInt is reached; "0" and "51" fail the range
   * check, and "12" passes.
   */
  boolean setOptions()
  {
    String editFontSize = m_tfEditFontSize.getText();
    String resultFontSize = m_tfResultFontSize.getText();

    // validate font size fields
    if(editFontSize.length() < 1 || Integer.parseInt(editFontSize) < 1 ||
      Integer.parseInt(editFontSize) > 50) {
      m_tfEditFontSize.requestFocus();
      return false;
    }
    if(resultFontSize.length() < 1 || Integer.parseInt(resultFontSize) <
      1 || Integer.parseInt(resultFontSize) > 50) {
      m_tfResultFontSize.requestFocus();
      return false;
    }


    // The names are the display strings that fillFontNames added to the models.
    String editFontName =(String)m_cbxEditFontName.getSelectedItem();
    String resultFontName =(String)m_cbxResultFontName.getSelectedItem();

    options.setEchoCommand(m_chkEchoCommand.isSelected());
    options.setResultInOneWnd(m_chkShowOneResult.isSelected());

    // Reverses the readOptions mapping: stop gives 0, prompt gives 1, and anything else gives 2.
    options.setExecutionMode(m_rbExStop.isSelected() ? 0 :
                             m_rbExPrompt.isSelected() ? 1 : 2);

    options.setVariableMode(m_rbVarStop.isSelected() ? 0 :
                             m_rbVarPrompt.isSelected() ? 1 : 2);

    options.setEditFontName(editFontName);
    options.setResultFontName(resultFontName);//Result ComboBox
    // Sizes are passed on as the validated text, not as numbers.
    options.setEditFontSize(editFontSize);
    options.setResultFontSize(resultFontSize);

    options.setAutoComplete(m_chkAutoComplete.isSelected());
    options.setAutoCompleteShowUI(m_chkAutoCompleteUI.isSelected());

    // Apply reports success only after this save call returns.
    options.saveOptions();

    return true;
  }

}
