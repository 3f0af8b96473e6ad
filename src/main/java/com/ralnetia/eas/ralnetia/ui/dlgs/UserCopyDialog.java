/*
 * Collects a new name, a target server and either a password pair or a protocol with parameters,
 * then asks UsrGrpRequestHelper to copy an existing user. initialization builds and localizes the
 * panels and pre-fills them from the user. Only after that does it attach the internal-auth
 * listener, which switches between the password panels and the protocol panels. handleOk checks
 * the fields in a fixed order, stops at the first failure and hides the dialog only when the copy
 * request succeeds.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.client.intf.CPasswordField;
import com.ralnetia.eas.client.intf.CStyledDocument;
import com.ralnetia.eas.client.intf.CTextField;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.UsrGrpRequestHelper;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.SimplePanel;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.StandardMessages;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class UserCopyDialog extends StandardDialog {

  /**
   * Resource keys, used as component text that localizeWindow then resolves, or passed to the help
   * button and StandardMessages.
   */
  private final static String HELPREFERENCE_KEY = "HelpReference";
  private final static String TITLE_KEY         = "CopyUser";
  private final static String REPLACE_KEY       = "ReplaceUser";
  private final static String NEWNAME_KEY       = "NewUsername";
  private final static String INTERNAL_KEY      = "UseInternalAuth";
  private final static String MIN_PWD_LENGTH_KEY = "MinPasswordLength";
  private final static String PASSWORD_KEY      = "Password";
  private final static String CONFIRM_KEY       = "ConfirmPassword";
  private final static String PROTOCOL_KEY      = "Protocol";
  private final static String PARAMETERS_KEY    = "Parameters";
  private final static String NAME_REQUIRED_KEY = "EnterUsername";
  private final static String PWD_REQUIRED_KEY  = "EnterPassword";
  private final static String CONFIRM_REQUIRED_KEY = "EnterConfirmPassword";
  private final static String PWD_MATCH_KEY     = "PasswordNoMatch";
  private final static String FAILED_KEY        = "CopyUserFailed";
  private final static String PROTC_REQUIRED_KEY = "EnterProtocol";
  private final static String PARAM_REQUIRED_KEY = "EnterParameters";

  /**
   * Stays null when the Object constructor receives something other than a User; initialization
   * then disables OK.
   */
  private User                     user              = null;
  private ServerComboBoxPanel      serversPanel      = new ServerComboBoxPanel();
  private DestinationNamePanel     destPanel         = new DestinationNamePanel(NEWNAME_KEY, ImageManager.getIcon(ImageManager.USER_16),resources);
  private JCheckBox                internalBox       = new JCheckBox(INTERNAL_KEY);
  private CPasswordField           passwordField     = new CPasswordField();
  private CPasswordField           confirmField      = new CPasswordField();
  private CTextField               protocolField     = new CTextField();
  private CTextField               parametersField   = new CTextField();
  private JCheckBox                replaceBox        = new JCheckBox(REPLACE_KEY);

  private VerticalPairPanel        passwordPanel;
  private VerticalPairPanel        confirmPanel;
  private VerticalPairPanel        protocolPanel;
  private VerticalPairPanel        parametersPanel;

  public UserCopyDialog(User inUser) {
    super((Frame)null, TITLE_KEY, true);
    user = inUser;
    initialization();
  }

  /**
   * Only a User is kept; any other object leaves user null and the dialog opens with OK disabled.
   */
  public UserCopyDialog(Object inUserorGroup) {
    super((Frame)null, TITLE_KEY, true);
    if (inUserorGroup instanceof User) user = (User)inUserorGroup;
    initialization();
  }

  /**
   * Order matters here. The panels are built before the user's properties decide which ones are
   * visible, and the listener is added last. Selecting internalBox during pre-fill therefore fires
   * nothing, so showPasswordFields is called directly instead.
   */
  private void initialization() {

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    getRootPane().setDefaultButton(okBtn);
    setResizable(false);

    JLabel title          = new JLabel(RalnetiaUtilities.constructObjectLabel(user));
    LabelPanel panTitle   = new LabelPanel(title);
    SimplePanel panInternal   = new SimplePanel(internalBox);
    JLabel passwordLabel  = new JLabel(PASSWORD_KEY);
    passwordPanel         = new VerticalPairPanel(passwordLabel, passwordField);
    JLabel confirmLabel   = new JLabel(CONFIRM_KEY);
    confirmPanel          = new VerticalPairPanel(confirmLabel, confirmField);
    JLabel protocolLabel  = new JLabel(PROTOCOL_KEY);
    protocolPanel         = new VerticalPairPanel(protocolLabel, protocolField);
    JLabel parametersLabel= new JLabel(PARAMETERS_KEY);
    parametersPanel       = new VerticalPairPanel(parametersLabel, parametersField);
    SimplePanel replacePanel  = new SimplePanel(replaceBox);

    Component[] components = {panTitle, serversPanel, destPanel,
        panInternal, passwordPanel, confirmPanel, protocolPanel,
        parametersPanel, replacePanel, buttons};

    DialogUtils.addComponentsToContainer(getContentPane(), components);
    Component [] localizedComps = new Component[] {internalBox, replaceBox, passwordLabel, confirmLabel, protocolLabel, parametersLabel};
    LocalizeUtils.localizeWindow(resources, this, localizedComps);

    // Group servers and destName to the same vertical size and alignment
    UIUtilities.groupPanelsVertically( new JPanel[]{serversPanel, destPanel});

    helpBtn.setDefaultURL(resources, HELPREFERENCE_KEY);
    destPanel.getTextField().setDocument(new CStyledDocument(30));
    // An internal user gets the password fields shown and left empty; any other user has protocol
    // and parameters copied in. The name field starts with the source user's name.
    if (user != null) {
      Server cs = user.getServer();
      if (cs != null) serversPanel.getServerComboBox().setSelectedItem(cs);
      destPanel.getTextField().setText(user.getName());
      if (user.getProperties().isInternal()) {
        internalBox.setSelected(true);
        showPasswordFields(true);
      } else {
        protocolField.setText(user.getProperties().getProtocol());
        parametersField.setText(user.getProperties().getParameter());
        showPasswordFields(false);
      }
    } else {
      okBtn.setEnabled(false);
    }
    // pack sizes the window for the panels made visible above; later toggles change visibility
    // without packing again.
    pack();
    initListeners();
  }

  /**
   * Centres the dialog in its owner and shows it; show on a modal dialog blocks until the dialog
   * is hidden.
   */
  public static void showDialog(User inUser){
    StandardDialog importMaxlDialog = new UserCopyDialog(inUser);
    DialogUtils.centerInOwner(importMaxlDialog);
    importMaxlDialog.show();
  }

  private void initListeners(){
    internalBox.addItemListener(
      new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          if (internalBox.isSelected()) {
            showPasswordFields(true);
          } else {
            showPasswordFields(false);
          }
        }
      }
    );
  }

  /**
   * Shows exactly one pair: password and confirm when true, protocol and parameters when false.
   */
  private void showPasswordFields(boolean inBool) {
    if (inBool) {
      passwordPanel.setVisible(true);
      confirmPanel.setVisible(true);
      protocolPanel.setVisible(false);
      parametersPanel.setVisible(false);
    } else {
      passwordPanel.setVisible(false);
      confirmPanel.setVisible(false);
      protocolPanel.setVisible(true);
      parametersPanel.setVisible(true);
    }
  }

  /**
   * Each check returns early on failure and leaves the dialog open: first the new name, then both
   * password fields or the protocol. Parameters are optional. An internal password needs at least
   * 6 characters and must equal its confirmation exactly, case included; e.g. "secret" passes the
   * length check but fails against "Secret". The fields of the mode not chosen are passed to
   * requestCopyUser as empty strings.
   */
  public void handleOk() {
    String newName       = "";
    String password = "";
    String confirmPwd = "";
    String newProt = "";
    String newParam = "";
    boolean isInternal = internalBox.isSelected();
    boolean shouldReplace = replaceBox.isSelected();
    try { // newName
      newName = UIUtilities.checkRequiredTextField(destPanel.getTextField(),
          true, resources, TITLE_KEY, NAME_REQUIRED_KEY);
    }
    catch (TextFieldEmptyException ex) {
      // checkRequiredTextField reports an empty field by throwing and is given the title and
      // message keys, so the dialog only returns here.
      return;
    }
    if (isInternal) {
      try { // password and confirmation
        password = UIUtilities.checkRequiredTextField(passwordField,
            true, resources, TITLE_KEY, PWD_REQUIRED_KEY);
        confirmPwd = UIUtilities.checkRequiredTextField(confirmField,
            true, resources, TITLE_KEY, CONFIRM_REQUIRED_KEY);
      }
      catch (TextFieldEmptyException ex) {
        return;
      }
    } else {
      try { // newProtocol
        newProt = UIUtilities.checkRequiredTextField(protocolField,
            true, resources, TITLE_KEY, PROTC_REQUIRED_KEY);
      }
      catch (TextFieldEmptyException ex) {
        return;
      }
      newParam = parametersField.getText();
    }
    if (isInternal) {
      if (password.length() < 6 ){
        StandardMessages.showMessage(resources, TITLE_KEY, MIN_PWD_LENGTH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        passwordField.grabFocus();
        return;
      }
      if ((password.compareTo(confirmPwd) != 0)) {
        StandardMessages.showMessage(resources, TITLE_KEY, PWD_MATCH_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        passwordField.requestFocus();
        return;
      }
    }
    // The finally block restores the cursor even if the request throws. A failed copy shows an
    // error and keeps the dialog open; success hides it.
    Cursor old = getCursor();
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      boolean copyStatus = UsrGrpRequestHelper.requestCopyUser(user, (Server)serversPanel.getServerComboBox().getSelectedItem(), isInternal, password, newName, newProt, newParam, shouldReplace);
      if (!copyStatus) StandardMessages.showMessage(resources, TITLE_KEY, FAILED_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      else setVisible(false);
    } finally {
      setCursor(old);
    }
  }

  public void handleWindowOpened() {
    // Starts the user in the new-name field.
    destPanel.getTextField().requestFocus();
  }

}
