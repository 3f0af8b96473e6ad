/*
 * Lets the user create a macro for a server or an application, or edit a copy of an existing one,
 * and shows the macro's statement text as the fields change. Each constructor sets server, app and
 * the working macro, and only the edit constructor sets orgMacro, before calling init. init fills
 * the fields and registers this dialog as listener on their documents. Each edit copies the
 * trimmed fields into the working macro through updateMaxlText and rewrites the statement area. OK
 * validates the fields, then creates the macro or, when it changed, sends an update and copies the
 * fields onto orgMacro.
 */
package com.ralnetia.eas.ralnetia.ui.dlgs;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.DefaultMacro;
import com.ralnetia.eas.ralnetia.defs.Macro;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.MacrosRequestHelper;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.VerticalPairPanel;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This dialog allows user to edit a new or existing macro
 */
public class EditMacroDialog extends StandardDialog implements DocumentListener
{
    JTextField tfServer = new JTextField(20);

    JTextField tfScope  = new JTextField(20);

    JTextField tfName = new JTextField(25);

    JTextField tfSignature = new JTextField(30);

    JTextArea taExpansion = new JTextArea(3,30);

    JTextArea taSpec = new JTextArea(3,30);

    JTextArea taComment = new JTextArea(3,30);

    JTextArea taStmt = new JTextArea(5,30);

    /**
     * Label of the comment area, kept so enableComment can grey it and drop its mnemonic;
     * createFieldPanel sets it, so it must run before enableComment.
     */
    JLabel cmntLabel = null;

    /**
     * True while updateText runs, so a nested call started by its own text changes returns at
     * once.
     */
    boolean ignore = false;

    Server server = null;

    Application app = null;

    Macro macro = null;

    /**
     * Non-null only after the edit constructor; init, handleOk and handleWindowOpened use it to
     * tell editing from creating.
     */
    Macro orgMacro = null;

    /**
     * EditMacroDialog constructor
     *
     * @param serverObj target server object
     */
    public EditMacroDialog(Server serverObj)
    {
        super("NewMacroDlg",true);
        server = serverObj;
        macro = new DefaultMacro(server);
        init ("NewMacroDialogHelpUrl");
    }

    /**
     * EditMacroDialog constructor
     *
     * @param appObj target application object
     */
    public EditMacroDialog(Application appObj)
    {
        super("NewMacroDlg",true);
        app = appObj;
        server = appObj.getServer();
        macro = new DefaultMacro(app);
        init ("NewMacroDialogHelpUrl");
    }

    /**
     * EditMacroDialog constructor
     *
     * @param m target macro object
     */
    public EditMacroDialog(Macro m)
    {
        super("EditMacroDlg",true);
        try {
            // Edits go to the clone, so orgMacro keeps its values for the equal() check and
            // changes only after a successful update.
            macro = (Macro)((DefaultMacro)m).clone();
        }
        catch (Exception e){}
        server = m.getServer();
        app = m.getApplication();
        orgMacro = m;
        init ("EditMacroDialogHelpUrl");
    }

    /**
     * createFieldPanel runs before enableComment because it sets cmntLabel, and the listeners are
     * added after the fields are filled so filling them does not rebuild the statement once per
     * field.
     */
    void init(String helpKey)
    {
        setTitle(getValue(getTitle()));
        helpBtn.setDefaultURL(resources,helpKey);
        tfServer.setEnabled(false);
        tfScope.setEnabled(false);
        getContentPane().setLayout(new BorderLayout(2,5));
        getContentPane().add(createFieldPanel(),
                             java.awt.BorderLayout.NORTH);
        getContentPane().add(buttons,java.awt.BorderLayout.SOUTH);
        tfServer.setText(server.getName());
        if (app == null)
            tfScope.setText(getValue("Global"));
        else
            tfScope.setText(app.getName());
        // A new name starts as "@"; the name check in updateMaxlText needs at least 2 characters,
        // so "@" alone is rejected. When editing, the name is shown but locked.
        if (orgMacro == null)
            tfName.setText("@");
        else
        {
            tfName.setText(macro.getName());
            tfName.setEnabled(false);
        }
        tfSignature.setText(macro.getSignature());
        taExpansion.setText(macro.getExpansion());
        taSpec.setText(macro.getSpec());
        taComment.setText(macro.getComment());
        tfScope.getDocument().addDocumentListener(this);
        tfName.getDocument().addDocumentListener(this);
        tfSignature.getDocument().addDocumentListener(this);
        taExpansion.getDocument().addDocumentListener(this);
        taSpec.getDocument().addDocumentListener(this);
        taComment.getDocument().addDocumentListener(this);
        taStmt.getDocument().addDocumentListener(this);
        // Builds the statement text once, since filling the fields above fired no listener.
        updateText();
        enableComment();
    }

    /**
     * Event callback, user pressed "ok" button
     */
    public void handleOk()
    {
        // Validates and copies the fields into macro; null means an error was already shown, so
        // the dialog stays open.
        if (updateMaxlText(true)==null) return;
        if (orgMacro==null)
        {
            if (MacrosRequestHelper.createMacro(server.getName(),
                                                macro))
                super.handleOk();
        }
        else
        {
            // An unchanged macro closes the dialog like Cancel, with no request sent.
            if (macro.equal(orgMacro))
            {
                super.handleCancel();
                return;
            }
            // orgMacro is changed only when the update request succeeds, so a failed request
            // leaves it and the dialog as they were.
            if (MacrosRequestHelper.updateMacro(server.getName(),
                                                macro))
            {
                updateMacro();
                super.handleOk();
            }
        }
    }

    JPanel createFieldPanel()
    {
        JPanel panel = new JPanel(false);
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        add(panel,"Server",tfServer);
        add(panel,"Scope",tfScope);
        add(panel,"Name",tfName);
        add(panel,"Signature",tfSignature);
        add(panel,"Expansion",taExpansion);
        add(panel,"Spec",taSpec);
        cmntLabel = add(panel,"Comment",taComment);
        add(panel,"Statement",taStmt);
        return panel;
    }

    /**
     * Only enabled components get a mnemonic, taken from the first character of the
     * "<label>_mnemonic" value, so the disabled server and scope fields get none. Text areas are
     * wrapped in a scroll pane, but the label still points at the area itself.
     */
    JLabel add(JPanel panel, String label, JComponent component)
    {
        JLabel fieldLabel = new JLabel(getValue(label),SwingConstants.LEFT);
        fieldLabel.setLabelFor(component);
        if (component.isEnabled())
            fieldLabel.setDisplayedMnemonic(
                    getValue(label+"_mnemonic").charAt(0));
        if (component instanceof JTextArea)
            component = new JScrollPane(component);
        panel.add(new VerticalPairPanel(fieldLabel, component));
        return fieldLabel;
    }

    /**
     * Changes to the statement area are skipped so that updateText writing it does not start
     * another rebuild; a spec change first re-checks whether comments are allowed.
     */
    public void insertUpdate(DocumentEvent e)
    {
        if (e.getDocument()==taStmt.getDocument())
            return;
        if (e.getDocument()==taSpec.getDocument())
            enableComment();
        updateText();
    }

    public void removeUpdate(DocumentEvent e)
    {
        if (e.getDocument()==taStmt.getDocument())
            return;
        if (e.getDocument()==taSpec.getDocument())
            enableComment();
        updateText();
    }

    /**
     * Attribute changes leave the text as it is, so nothing needs rebuilding.
     */
    public void changedUpdate(DocumentEvent e)
    {

    }

    public void updateText()
    {
        if (ignore) return;
        ignore = true;
        String stmt = updateMaxlText(false);
        // With validation off a null result is not expected, and the statement area is then left
        // as it was.
        if (stmt != null)
            taStmt.setText(stmt);
        ignore = false;
    }

    /**
     * Called only after a successful update request, so the original macro is changed only once
     * the update has gone through.
     */
    void updateMacro()
    {
        orgMacro.setName(tfName.getText().trim());
        orgMacro.setSignature(tfSignature.getText().trim());
        orgMacro.setExpansion(taExpansion.getText().trim());
        orgMacro.setSpec(taSpec.getText().trim());
        orgMacro.setComment(taComment.getText().trim());
        orgMacro.fireModify();
    }

    String updateMaxlText(boolean updateMacro)
    {
        macro.setName(tfName.getText().trim());
        macro.setSignature(tfSignature.getText().trim());
        macro.setExpansion(taExpansion.getText().trim());
        macro.setSpec(taSpec.getText().trim());
        macro.setComment(taComment.getText().trim());
        if (updateMacro)
        {
            if (macro.getName().length()<2)
            {
                showError("EnterName",tfName);
                return null;
            }
            if (macro.getExpansion().length()<1)
            {
                showError("EnterExpansion",taExpansion);
                return null;
            }
            // A comment needs a spec; enableComment clears the comment when the spec is empty, and
            // this check keeps the rule at OK time too.
            if (macro.getComment().length()>0 &&
                macro.getSpec().length()<1)
            {
                showError("CommentWithoutScope",taSpec);
                return null;
            }
        }
        return macro.getMacroText();
    }

    void showError(String tag, JComponent comp)
    {
        showErrorMessage(getValue(tag));
        if (comp!=null)
            comp.requestFocus();
    }

    /**
     * The comment area is enabled only when the trimmed spec is non-empty, so a spec of "  "
     * disables it. Clearing its text then fires removeUpdate, which rebuilds the statement.
     */
    void enableComment()
    {
        String spec = taSpec.getText().trim();
        taComment.setEditable(spec.length()>0);
        taComment.setEnabled(spec.length()>0);
        if (spec.length()>0)
        {
            cmntLabel.setEnabled(true);
            cmntLabel.setDisplayedMnemonic(
                    getValue("Comment_mnemonic").charAt(0));
        }
        else
        {
            cmntLabel.setEnabled(false);
            cmntLabel.setDisplayedMnemonic((char)0);
        }
        if (spec.length()<1 &&
            taComment.getText().length()>0)
            taComment.setText("");
    }

    /**
     * A new macro starts at the name field; when editing, the name is disabled, so focus goes to
     * the signature.
     */
    public void handleWindowOpened()
    {
        if (orgMacro==null)
            tfName.requestFocus();
        else
            tfSignature.requestFocus();
    }
}
