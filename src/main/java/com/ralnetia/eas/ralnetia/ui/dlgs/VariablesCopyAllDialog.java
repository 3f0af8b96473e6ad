/*
 * Shows a modal dialog that names the source of the substitution variables and offers server,
 * application and database pickers for the destination. On OK it asks for all of the source's
 * variables to be copied there. The pickers are chained so that each list follows the choice above
 * it. getDestination takes the narrowest level that was picked, and the overwrite box is passed on
 * to the copy request.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.SubstitutionVariableRequestHelper;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ralnetia.ui.controls.AppComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.DatabaseComboBoxPanel;
import com.ralnetia.eas.ralnetia.ui.controls.ServerComboBoxPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.FlowPanel;
import com.ralnetia.eas.ui.LabelPanel;
import com.ralnetia.eas.ui.StandardDialog;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Copies all substitution variables of a source (a Server, an Application or a Database) to
 * another server, application or database.
 */
public class VariablesCopyAllDialog extends StandardDialog
{
  ServerComboBoxPanel serverPanel = new ServerComboBoxPanel();
  AppComboBoxPanel appPanel = new AppComboBoxPanel();
  DatabaseComboBoxPanel dbPanel = new DatabaseComboBoxPanel();
  JCheckBox chkoverwrite = new JCheckBox("overwrite");

  /**
   * This should be a Database, an Application or a Server. getSourcetext casts any other object to
   * Server.
   */
  Object source;

  public VariablesCopyAllDialog(Object source)
  {
    super("Title",true);

    this.source = source;

    initialization();
  }

  private void initialization()
  {
    setResizable(false);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // Enter triggers OK.
    getRootPane().setDefaultButton(okBtn);

    Component[] comcontrs =
    {
     getLabelPanel(),
     serverPanel,
     appPanel,
     dbPanel,
     new FlowPanel(chkoverwrite,FlowLayout.LEFT,new Insets(2,1,2,1)),
     buttons
    };
    DialogUtils.addComponentsToContainer(getContentPane(),comcontrs);

    LocalizeUtils.localizeWindow(resources, this, new Component[] { chkoverwrite });

    helpBtn.setDefaultURL(resources,"HelpReference");

    // application and database lists follow the server and application chosen
    appPanel.getAppComboBox().setPermitAll(true);
    dbPanel.getDatabaseComboBox().setPermitAll(true);
    appPanel.setServerComboBox(serverPanel.getServerComboBox());
    dbPanel.setAppComboBox(appPanel.getAppComboBox());
  }

  JPanel getLabelPanel()
  {
    return new LabelPanel(new JLabel(getSourcetext()));
  }

  String getSourcetext()
  {
    if(source instanceof Database)
      return RalnetiaUtilities.constructDatabaseLabel((Database)source);
    if(source instanceof Application)
      return RalnetiaUtilities.constructApplicationLabel((Application)source);
    // A source that is neither a Database nor an Application is shown as its server name in
    // brackets, so a server named X shows as [X].
    return new StringBuffer("[").append(((Server)source).getName()).append("]").toString();
  }

  /**
   * The destination is the narrowest level chosen: the database, else the application, else the
   * server. Copying onto the source itself is refused.
   */
  Object getDestination()
  {
    Object db = dbPanel.getDatabaseComboBox().getSelectedItem();
    // If the database picker holds no Database, including when nothing is selected, the check
    // falls back to the application picker, and from there to the server picker.
    if(db instanceof Database) return db;
    Object app = appPanel.getAppComboBox().getSelectedItem();
    if(app instanceof Application) return app;
    return serverPanel.getServerComboBox().getSelectedItem();
  }

  public void handleOk()
  {
    Object dest = getDestination();
    // The comparison is by reference, so a choice is refused only when the picker returns the same
    // object that was passed in as the source.
    if(dest==null || source==dest) { showErrorMessage("SelectDestination");return;}

    // The copy request runs before the dialog closes, with the wait cursor shown over the dialog
    // until reset.
    WaitCursor wc = new WaitCursor(this);
    SubstitutionVariableRequestHelper.requestAllVariablesCopy(source,dest,chkoverwrite.isSelected());
    wc.reset();

    // This is reached only after the destination passes the check, so a refused choice keeps the
    // dialog open with its error message.
    super.handleOk();
  }
}
