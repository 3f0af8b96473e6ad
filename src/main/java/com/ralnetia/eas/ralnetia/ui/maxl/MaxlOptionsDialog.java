/*
 * Shows the same MaxL editor preferences tree as a standalone StandardDialog, working on a
 * MaxlProperty passed to the constructor. The constructor localizes the window, loads the widgets
 * from that object with readOptions, builds the tree around them and adds the button bar, all
 * while a wait cursor is shown. handleOk validates both font sizes, writes each widget value back,
 * calls saveValues, and then passes control to the superclass OK handling. Here the auto-complete
 * UI flag is not linked to the auto-complete box.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.StandardDialog;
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

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Description:  Dialog to access the MaxL editor preferences.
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
public class MaxlOptionsDialog extends StandardDialog {
  /**
   * Set by the constructor; readOptions reads it, and handleOk writes and saves it.
   */
  MaxlProperty m_optionList ;

  /**
   * Stop, prompt and ignore stand for modes 0, 1 and any other value, which is written back as 2.
   */
  PTreeRadioButton m_rbExStop = new PTreeRadioButton();
  PTreeRadioButton m_rbExPrompt = new PTreeRadioButton();
  PTreeRadioButton m_rbExIgnore = new PTreeRadioButton();

  PTreeRadioButton m_rbVarStop = new PTreeRadioButton();
  PTreeRadioButton m_rbVarPrompt = new PTreeRadioButton();
  PTreeRadioButton m_rbVarIgnore = new PTreeRadioButton();

  /**
   * These starting selections are replaced by readOptions.
   */
  JCheckBox m_chkEchoCommand = new JCheckBox("", true);
  JCheckBox m_chkShowOneResult = new JCheckBox("", true);
  JCheckBox m_chkAutoComplete = new JCheckBox("", true);
  JCheckBox m_chkAutoCompleteUI = new JCheckBox("", true);

  JComboBox m_cbxEditFontName = new JComboBox();
  JComboBox m_cbxResultFontName = new JComboBox();

  /**
   * Font sizes are held as text; handleOk accepts values from 1 to 50.
   */
  PTreeNumericField m_tfEditFontSize = new PTreeNumericField(8, 1, 64);
  PTreeNumericField m_tfResultFontSize = new PTreeNumericField(8, 1, 64);

  /**
   * An empty tree until createTree replaces it.
   */
  PTree optTree;

  /**
   * resources, buttons and helpBtn are not declared here and come from StandardDialog. The widgets
   * are filled before the tree is built around them, and the button bar goes in the bottom region.
   */
  public MaxlOptionsDialog(MaxlProperty optList) {

    super("Title", true);
    WaitCursor wc = new WaitCursor(this);
    m_optionList = optList;
    optTree = new PTree();

    getContentPane().setLayout(new BorderLayout(2, 2));
    LocalizeUtils.localizeWindow(resources, this, null);
    readOptions();
    getContentPane().add(new JScrollPane(createTree()), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    helpBtn.setDefaultURL(resources, "HelpUrl");
    wc.reset();
  }

  /**
   * The button groups are local variables, but ButtonGroup.add stores the group in each button's
   * model, so the three-way exclusivity lasts after this method returns. Buttons are grouped
   * before setSelected so that choosing one deselects the others. Mode 0 picks stop and mode 1
   * picks prompt; any other value, such as 2, picks ignore.
   */
  void readOptions() {
    ButtonGroup exgroup = new ButtonGroup();
    ButtonGroup resgroup = new ButtonGroup();

    m_chkEchoCommand.setSelected(m_optionList.echoCommand());

    m_chkShowOneResult.setSelected(m_optionList.isResultInOneWnd());

    fillFontNames(m_cbxResultFontName, m_optionList.getResultFontName());

    m_tfResultFontSize.setText("" + m_optionList.getResultFontSize());

    exgroup.add(m_rbExPrompt);
    exgroup.add(m_rbExStop);
    exgroup.add(m_rbExIgnore);

    switch (m_optionList.getExecutionMode()) {
    case 0:
      exgroup.setSelected(m_rbExStop.getModel(), true);
      break;
    case 1:
      exgroup.setSelected(m_rbExPrompt.getModel(), true);
      break;
    default:
      exgroup.setSelected(m_rbExIgnore.getModel(), true);
    }

    resgroup.add(m_rbVarPrompt);
    resgroup.add(m_rbVarStop);
    resgroup.add(m_rbVarIgnore);

    switch (m_optionList.getVariableMode()) {
    case 0:
      resgroup.setSelected(m_rbVarStop.getModel(), true);
      break;
    case 1:
      resgroup.setSelected(m_rbVarPrompt.getModel(), true);
      break;
    default:
      resgroup.setSelected(m_rbVarIgnore.getModel(), true);
    }

    fillFontNames(m_cbxEditFontName, m_optionList.getEditFontName());
    m_tfEditFontSize.setText("" + m_optionList.getEditFontSize());
    m_chkAutoComplete.setSelected(m_optionList.getAutoComplete());
    m_chkAutoCompleteUI.setSelected(m_optionList.getAutoCompleteShowUI());
  }

  /**
   * The size checks run before anything is written. The edit size is checked first. An empty size,
   * or one outside 1 to 50 such as "0" or "51", shows the InvalidFontSize message, focuses that
   * field and returns without saving or calling super.handleOk.
   */
  public void handleOk() {
    String editFontSize =m_tfEditFontSize.getText();
    String resultFontSize =m_tfResultFontSize.getText();

    // validate font size fields
    if (editFontSize.length() < 1 || Integer.parseInt(editFontSize) < 1 ||
      Integer.parseInt(editFontSize) > 50) {
      showErrorMessage("InvalidFontSize");
      m_tfEditFontSize.requestFocus();
      return;
    }

    if (resultFontSize.length() < 1 || Integer.parseInt(resultFontSize) <
      1 || Integer.parseInt(resultFontSize) > 50) {
      showErrorMessage("InvalidFontSize");
      m_tfResultFontSize.requestFocus();
      return;
    }

    String editFontName =(String)m_cbxEditFontName.getSelectedItem();
    String resultFontName =(String)m_cbxResultFontName.getSelectedItem();

    m_optionList.setEchoCommand(m_chkEchoCommand.isSelected());
    m_optionList.setResultInOneWnd(m_chkShowOneResult.isSelected());

    // Reverses the readOptions mapping: stop gives 0, prompt gives 1, and anything else gives 2.
    m_optionList.setExecutionMode
    (m_rbExStop.isSelected() ? 0 :
     m_rbExPrompt.isSelected() ? 1 : 2);

    m_optionList.setVariableMode(m_rbVarStop.isSelected() ? 0 :
                             m_rbVarPrompt.isSelected() ? 1 : 2);

    m_optionList.setEditFontName(editFontName);
    m_optionList.setResultFontName(resultFontName);//Result ComboBox
    // Sizes are stored as the validated text.
    m_optionList.setEditFontSize(editFontSize);
    m_optionList.setResultFontSize(resultFontSize);

    m_optionList.setAutoComplete(m_chkAutoComplete.isSelected());
    m_optionList.setAutoCompleteShowUI(m_chkAutoCompleteUI.isSelected());

    // saveValues runs before the superclass OK handling.
    m_optionList.saveValues();

    super.handleOk();
  }


  /**
   * Appends to the model without clearing it, so each call adds the full font list again;
   * readOptions calls it once per box. The selected index is the last case-insensitive match, or 0
   * when nothing matches or selectedFont is null.
   */
  private void fillFontNames(JComboBox box, String selectedFont)
  {
    Font[] fList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
    int selected = 0;

    DefaultComboBoxModel model = (DefaultComboBoxModel)box.getModel();

    for (int i=0; i < fList.length; i++) {
      String fontName = fList[i].getName();

      if(selectedFont != null && fontName.equalsIgnoreCase(selectedFont))
        selected = i;

      model.addElement(fontName);
    }
    box.setSelectedIndex(selected);

  }

  /**
   * Builds the same four-group tree as the options panel. It adds no listener between the two
   * auto-complete boxes, and it turns on root handles rather than node selection. Each node's
   * string is a resource key, and all nineteen nodes go through localizeTreeNodes with the
   * dialog's bundle.
   */
  PTree createTree() {

    DefaultMutableTreeNode root = new PTreeLabelNode(null, true,"Preferences");

    DefaultMutableTreeNode editorNode = new PTreeLabelNode(null, true,"Editor");
    DefaultMutableTreeNode resultNode = new PTreeLabelNode(null, true,"Result");
    DefaultMutableTreeNode execErrorNode = new PTreeLabelNode(null, true,"Executiononerror");
    DefaultMutableTreeNode undefinedVarNode = new PTreeLabelNode(null, true,"UndefinedVariables");

    PTreeCheckBoxNode autoCompleteNode = new PTreeCheckBoxNode(m_chkAutoComplete, false,"autocomplete");
    PTreeCheckBoxNode autoUINode = new PTreeCheckBoxNode(m_chkAutoCompleteUI, false,"autocompleteui");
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

    optTree = new PTree(root);
    optTree.setEditable(true);
    optTree.setShowsRootHandles(true);

    LocalizeUtils.localizeTreeNodes(resources, new Object[] {root, editorNode, resultNode, execErrorNode, undefinedVarNode,
        autoCompleteNode, autoUINode, editFontSizeNode, editFontNameNode, echoNode, showResultNode, resFontSizeNode, resFontNameNode,
        exStopNode, exPromptNode, exIgnoreNode, varStopNode, varPromptNode, varIgnoreNode});

    // All four groups start expanded, so every option is visible.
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
}
