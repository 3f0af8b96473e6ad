/*
 * Edits the formula of one selected outline member and stages formula deletion for shared or
 * multiple selections. The panel uses a CardLayout: pathsUpdated looks at the selection and shows
 * a no-members, multiple-members, attribute-member, shared-member or editor card. For the editor
 * card it loads the member list, function templates and formula, either at once if visible or
 * later in componentShown through dataNeeded. When a delete button was pressed, hasTransactions
 * and applyTransactions delete the formulas of every selected member. Otherwise they verify and
 * save the edited text through Transport, update the member and pass an event to representation.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.formula;

import com.ralnetia.eas.ralnetia.defs.outline.Formula;
import com.ralnetia.eas.ralnetia.defs.outline.Member;
import com.ralnetia.eas.ralnetia.defs.outline.Share;
import com.ralnetia.eas.ralnetia.ui.editor.AssociatedObject;
import com.ralnetia.eas.ralnetia.ui.editor.FnTemplateListControl;
import com.ralnetia.eas.ralnetia.ui.editor.MemberListControl;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.UIMember;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberFormulaChangedEvent;
import com.ralnetia.eas.ralnetia.ui.outline.event.MemberFormulaDeletedEvent;
import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsPanel;
import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.ButtonPanel;
import com.ralnetia.eas.ui.MessagePane;
import com.ralnetia.eas.ui.StandardMessages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class FormulaPanel extends SettingsPanel implements ComponentListener
{
    private static final String KEY_VERIFYBTNLABEL         = "verify";
    private static final String KEY_CLEARBTNLABEL          = "clear";
    private static final String KEY_DELETESELECTEDBTNLABEL = "deleteSelected";
    private static final String KEY_DELETEFORMULABTNLABEL  = "deleteFormula";
    private static final String MESSAGE_TITLE_KEY          = "msgTitle";
    private static final String SYNTAX_ERROR_KEY           = "syntaxError";
    private static final String SYNTAX_ERROR_KEY_EX        = "syntaxErrorEx";
    private static final String VERIFY_SUCCESS_KEY         = "verifySuccessful";
    private static final String NOMEMBERS_WARNING_KEY      = "NoMembersWarning";
    private static final String NOMEMBERS_WARNING_CARD     = "NoMembersCard";
    private static final String MULTIMEMBERS_WARNING_KEY   = "MultipleMemberWarning";
    private static final String MULTIMEMBERS_WARNING_CARD  = "MultipleMemberCard";
    private static final String ATTRIBMEMBERS_MESSAGE_KEY  = "AttributeMemberMessage";
    private static final String ATTRIBMEMBERS_MESSAGE_CARD = "AttributeMemberCard";
    private static final String SHAREDMEMBERS_MESSAGE_KEY  = "SharedMemberMessage";
    private static final String SHAREDMEMBERS_MESSAGE_CARD = "SharedMemberCard";
    private static final String WORK_PANEL_CARD            = "WorkPanelCard";

    //No members selected.
    private MessagePane   nomembersPanel           = new MessagePane(resources, NOMEMBERS_WARNING_KEY, 1);

    //Multiple Members selected.
    private MessagePane   multiMembersMessagePanel = new MessagePane(resources, MULTIMEMBERS_WARNING_KEY, 1);
    private JPanel        multimembersPanel        = new JPanel();

    //Attribute Members selected.
    private MessagePane   attrMembersMessagePanel = new MessagePane(resources, ATTRIBMEMBERS_MESSAGE_KEY, 1);
    private JPanel        attrMembersPanel        = new JPanel();

    //Shared Members selected.
    private MessagePane   sharedMembersMessagePanel = new MessagePane(resources, SHAREDMEMBERS_MESSAGE_KEY, 1);
    private JPanel        sharedMembersPanel        = new JPanel();

    //Single member selected --> editor panel.
    private CardLayout layout             = new CardLayout();
    private JPanel     workPanel          = new JPanel();

    /**
     * One AssociatedObject is shared by the member list and the function template control;
     * updateDisplayedData sets its server name before rebuilding the template tree.
     */
    private AssociatedObject              associatedObj       = null;
    private FormulaEditorTextFrame        editor              = null;
    private MemberListControl             memberListControl   = null;
    private FnTemplateListControl         fnTemplateControl   = null;
    private JButton                       verifyBtn           = new JButton(KEY_VERIFYBTNLABEL);
    private JButton                       clearBtn            = new JButton(KEY_CLEARBTNLABEL);
    private JButton                       deleteSelectedBtn   = new JButton(KEY_DELETESELECTEDBTNLABEL);
    private JButton                       deleteFormulaBtn    = new JButton(KEY_DELETEFORMULABTNLABEL);
    /**
     * True while the editor card still needs its data loaded; it is cleared only after
     * updateDisplayedData finishes without an exception, so a failed load is retried on the next
     * show.
     */
    private boolean                       dataNeeded          = true;
    /**
     * Set by either delete button and reset by every pathsUpdated; while true, applyTransactions
     * deletes formulas instead of saving the editor text.
     */
    private boolean                       deleteFormulasRequested = false;

    public FormulaPanel()
    {
        this.setLayout(layout);

        JPanel  nomembersHolder = new JPanel();
        nomembersHolder.setBorder(new EmptyBorder(30,30,30,30));
        nomembersHolder.add(nomembersPanel);

        // Here the card name comes first, using the add(String, Component) form.
        add(NOMEMBERS_WARNING_CARD, nomembersHolder);

        multimembersPanel.setLayout(new BorderLayout());
        JPanel multiMembersHolder = new JPanel();
        multiMembersHolder.setBorder(new EmptyBorder(30,30,30,30));
        multiMembersHolder.add(multiMembersMessagePanel);
        multimembersPanel.add(multiMembersHolder, BorderLayout.CENTER);
        // The multiple-members card carries only the delete-selected button; the shared-member
        // card below carries only the delete-formula button.
        ButtonPanel multiButtons = new ButtonPanel(new JButton[] { deleteSelectedBtn });
        multimembersPanel.add(multiButtons, BorderLayout.SOUTH);
        add(MULTIMEMBERS_WARNING_CARD, multimembersPanel);

        attrMembersPanel.setBorder(new EmptyBorder(30,30,30,30));
        attrMembersPanel.add(attrMembersMessagePanel);
        add(ATTRIBMEMBERS_MESSAGE_CARD, attrMembersPanel);

        sharedMembersPanel.setLayout(new BorderLayout());
        JPanel sharedHolder = new JPanel();
        sharedHolder.setBorder(new EmptyBorder(30,30,30,30));
        sharedHolder.add(sharedMembersMessagePanel);
        sharedMembersPanel.add(sharedHolder, BorderLayout.CENTER);
        ButtonPanel sharedButtons = new ButtonPanel(new JButton[] { deleteFormulaBtn });
        sharedMembersPanel.add(sharedButtons, BorderLayout.SOUTH);
        add(SHAREDMEMBERS_MESSAGE_CARD, sharedMembersPanel);

        workPanel.setLayout(new BorderLayout());

        editor = new FormulaEditorTextFrame();
        JPanel editorHolder = new JPanel(new BorderLayout());
        ButtonPanel editorButtons = new ButtonPanel(new JButton[] { verifyBtn, clearBtn });
        editorHolder.add(editor, BorderLayout.CENTER);
        editorHolder.add(editorButtons, BorderLayout.SOUTH);

        // Both controls are built with the same associatedObj and editor.
        associatedObj = new AssociatedObject(3);
        memberListControl = new MemberListControl(associatedObj, editor);
        fnTemplateControl = new FnTemplateListControl(associatedObj, editor, 3);

        // hpane stacks the member list above the function templates; vpane places that pair to the
        // left of the editor and its buttons.
        JSplitPane hpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                          true, memberListControl, fnTemplateControl);
        JSplitPane vpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                          true, hpane, editorHolder);
        workPanel.add(vpane, BorderLayout.CENTER);
        add(WORK_PANEL_CARD, workPanel);

        Component[] locComponents =
            { verifyBtn, clearBtn, deleteSelectedBtn, deleteFormulaBtn };
        LocalizeUtils.localizeComponents(resources, locComponents);

        initListeners();

        //Now all components have been initialized.  Set a preferred size.
        this.setPreferredSize(new Dimension(540, 340));
    }

    /**
     * Adds listeners for verifyBtn, clearBtn, deleteSelectedBtn and deleteFormulaBtn.
     */
    public void initListeners()
    {
        // The panel listens to its own show events so componentShown can load data deferred by
        // pathsUpdated.
        this.addComponentListener(this);

        verifyBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Verify shows a result dialog; an empty editor shows none because verifyFormula
                // returns before calling the server.
                String formula = editor.getText();
                verifyFormula(formula, false);
            }
        });

        clearBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                editor.selectAll();
                editor.clear();
            }
        });

        // Both delete buttons only stage the deletion; nothing changes on the server until
        // applyTransactions.
        deleteSelectedBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                requestDeleteFormulas();
            }
        });

        deleteFormulaBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                requestDeleteFormulas();
            }
        });
    }

    public void pathsUpdated()
    {
        // Exceptions anywhere below are swallowed by the empty catch, leaving whichever card was
        // last shown.
        try
        {
            // Each selection change drops a pending delete request and empties the editor and
            // marks it clean, so hasTransactions reports nothing for the new selection until the
            // user acts.
            deleteFormulasRequested = false;

            editor.getTextArea().setText("");
            editor.getTextArea().clean();

            Member[] members = getPathsAsMembers();

            if (members.length == 0)
            {
                layout.show(this, NOMEMBERS_WARNING_CARD);
                return;
            }
            if (members.length > 1)
            {
                // Re-enabled here because requestDeleteFormulas disables it. Example: select three
                // members and press delete, then select another set, and the button works again.
                deleteSelectedBtn.setEnabled(true);
                layout.show(this, MULTIMEMBERS_WARNING_CARD);
                return;
            }

            // The member's dimension, looked up in the outline model, decides this case rather
            // than the member itself.
            if (representation.getOutlineModel().getDimensionFor(members[0]).isAttributeDimension())
            {
                layout.show(this, ATTRIBMEMBERS_MESSAGE_CARD);
                return;
            }

            if (members[0].getShare().equals(Share.SHARE))
            {
                // The shared member's formula is fetched now so the delete button is enabled only
                // when there is a non-empty formula to delete.
                String formula = ((UIMember) members[0]).getFormulaAndWait();
                if (formula == null || formula.length() == 0)
                {
                    deleteFormulaBtn.setEnabled(false);
                }
                else
                {
                    deleteFormulaBtn.setEnabled(true);
                }
                layout.show(this, SHAREDMEMBERS_MESSAGE_CARD);
            }
            else
            {
                layout.show(this, WORK_PANEL_CARD);
                // The formula loads now only if visible; otherwise componentShown loads it because
                // dataNeeded is set.
                dataNeeded = true;
                if (isVisible()) updateDisplayedData();
            }
        }
        catch (Exception e)
        {}
    }

    private void updateDisplayedData()
    {
        try
        {
            // Uses members[0], so it expects the single-member selection that pathsUpdated checked
            // before showing the editor card.
            Member[] members = getPathsAsMembers();

            memberListControl.setData(representation);

            // Without a representation the template tree is not rebuilt.
            if (this.representation != null)
            {
                associatedObj.setServerName(
                        this.representation.getDatabase().getApplication().getServer().getName());
                fnTemplateControl.rebuildFnTemplateTree(associatedObj);
            }

            String text = ((UIMember) members[0]).getFormulaAndWait();
            editor.setText(text);
            // Marks the loaded formula as the clean baseline before dataNeeded is cleared.
            editor.clean();

            dataNeeded = false;
        }
        catch( Exception ex4 )
        {
            ex4.printStackTrace( System.out );
        }
    }

    /*
            ComponentListener Implementation
    */

    public void componentResized(ComponentEvent e) {}
    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e)
    {
        if (dataNeeded) updateDisplayedData();
    }
    public void componentHidden(ComponentEvent e) {}

    /*
            Private Methods
    */

    private AssociatedObject createAssociatedObject()
    {
        // Builds a fresh AssociatedObject(3) carrying the server, application and database names
        // when representation is set; with no representation the names are left unset.
        AssociatedObject associatedObject = new AssociatedObject(3);
        if (this.representation != null)
        {
            String serverName = this.representation.getDatabase().getApplication().getServer().getName();
            String appName = this.representation.getDatabase().getApplication().getName();
            String dbName = this.representation.getDatabase().getName();

            associatedObject.setServerName(serverName);
            associatedObject.setAppName(appName);
            associatedObject.setDbName(dbName);
        }

        return associatedObject;
    }

    private boolean verifyFormula(String pFormula, boolean ignoreMessage)
    {
        // An empty or null formula counts as valid without a server call or a dialog; applyFormula
        // relies on this to save an empty formula as a deletion.
        if ((pFormula == null) || (pFormula.length() == 0))
            return true;

        Formula formula = new Formula(pFormula);
        // ignoreMessage suppresses both dialogs; the verify button passes false, while
        // applyFormula passes true and asks its own yes/no question.
        if (!(Transport.verifyMemberFormula(representation, formula)))
        {
            if (!ignoreMessage)
            {
                StandardMessages.showMessage(resources, MESSAGE_TITLE_KEY, SYNTAX_ERROR_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }

        // No syntax problems....
        if (! ignoreMessage)
        {
            StandardMessages.showMessage(resources, MESSAGE_TITLE_KEY, VERIFY_SUCCESS_KEY, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        }
        return true;
    }

    public boolean hasTransactions()
    {
        // A staged delete counts as pending even though the editor text is unchanged.
        if (deleteFormulasRequested)
        { 
            return true;
        }
        return editor.getTextArea().isDirty();
    }

    public boolean applyTransactions()
    {
        // A staged delete always reports success, even if some member updates fail.
        if (deleteFormulasRequested)
        {
            deleteFormulas();
            return true;
        }
        else
            return applyFormula();
    }

    private boolean applyFormula()
    {
        String  formula = editor.getText();

        //First verify the formula
        if (!verifyFormula(formula, true))
        {
            // Invalid text is still saved unless the user answers No; any other response
            // continues.
            int resp = StandardMessages.showMessage(resources, MESSAGE_TITLE_KEY,
                                                    SYNTAX_ERROR_KEY_EX, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            // No means the user declined to save the invalid formula
            if (resp == JOptionPane.NO_OPTION)
                return false;
        }

        // Assumes one selected member, the case in which the editor card is shown.
        Member[] members = getPathsAsMembers();

        // The model changes and the event is sent only after the server update succeeds. Example:
        // empty editor text passes verification, is sent as an empty Formula and produces a
        // MemberFormulaDeletedEvent, while any other text produces a MemberFormulaChangedEvent.
        if (Transport.updateMemberFormula(representation, members[0], new Formula(formula)))
        {
            if (((formula != null) && (formula.length() != 0)))
            {
                MemberFormulaChangedEvent event =
                    MemberFormulaChangedEvent.create(representation,
                                                     members[0], formula);
                representation.eventTaken(event);
            }
            else
            {
                MemberFormulaDeletedEvent event =
                    MemberFormulaDeletedEvent.create(representation,
                                                     members[0]);
                representation.eventTaken(event);
            }

            members[0].setFormula(formula);
            return true;
        }
        else
            return false;
    }

    private void requestDeleteFormulas()
    {
        // The formulas are deleted when the transactions are applied.
        deleteFormulasRequested = true;
        // Both delete buttons are disabled so the request cannot be repeated; pathsUpdated enables
        // them again for a later multiple selection or for a shared member with a formula.
        deleteFormulaBtn.setEnabled(false);
        deleteSelectedBtn.setEnabled(false);
    }

    private void deleteFormulas()
    {
        Member[] members = getPathsAsMembers();
        // One empty Formula is reused for every member. Each member is updated on its own, and a
        // member whose server update fails keeps its formula and gets no event.
        Formula formula = new Formula("");
        for (int i=0; i<members.length; i++)
        {
            if (Transport.updateMemberFormula(representation, members[i], formula))
            {
                MemberFormulaDeletedEvent event =
                    MemberFormulaDeletedEvent.create(representation, members[i]);
                representation.eventTaken(event);
                members[i].setFormula("");
            }
        }
    }

}
