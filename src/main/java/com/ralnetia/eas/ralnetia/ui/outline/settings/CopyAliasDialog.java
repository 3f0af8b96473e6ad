package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableCopyEvent;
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
import java.awt.Container;
import java.awt.Frame;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.text.JTextComponent;

/**
 * Modal dialog that copies one alias table into another, either a new one or an existing one,
 * optionally merging.
 */
public final class CopyAliasDialog extends StandardDialog 
{
    /**
     * At this count or more the combo box is not editable, so only existing tables can be chosen
     * as the target.
     */
    private static int MAXIMUM_ALIAS_TABLES = 10;
    
// *****************************************************************************
// STATIC MEMBERS
// *****************************************************************************
    
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "Title";
    private static final String EMPTYNAME_KEY = "EmptyNameWarning";
    private static final String COPYEXISTING_KEY = "CopyToExistingWarning";
    private static final String CURRENT_KEY = "AliasTableSourceName";
    private static final String TABLENAME_KEY = "AliasTableDestinationName";
    private static final String MERGEBOX_KEY = "MergeTables";
    private static final String CANNOT_COPY_ITSELF = "CannotCopyToItself";
    
// *****************************************************************************
// INSTANCE MEMBERS
// *****************************************************************************
    private Representation representation = null;
    private AliasTable     source  = null;
    private AliasTable     target = null;

    
    
    // Interface
    JLabel      currentLabel = new JLabel(CURRENT_KEY);
    JLabel      currentValue = new JLabel("");
    LabelPanel  labelPanel = new LabelPanel(currentValue);
    JLabel      destLabel   = new JLabel(TABLENAME_KEY);
    JComboBox   destBox     = new JComboBox();
    JCheckBox   mergeBox    = new JCheckBox(MERGEBOX_KEY);
    SimplePanel mergePanel  = new SimplePanel(mergeBox);
    VerticalPairPanel currentPanel = new VerticalPairPanel(currentLabel,labelPanel);
    VerticalPairPanel destPanel = new VerticalPairPanel(destLabel,destBox);
    
// *****************************************************************************
// PUBLIC STATIC METHODS
// *****************************************************************************

    /** Shows a new instance of the copy alias dialog
    
        @return A new AliasTable object representing the alias table to be copied
            from the source to the destination.  If this method returns null, an 
            alias table was not copied or the destination is the current alias table.
     */
    public static AliasTable showDialog(Representation rep, AliasTable source) 
    {
        // Show dialog                
        JFrame mainFrame = ConsoleManager.getConsoleInstance().
            getFrameComponent();
        // The dialog is modal, so show() blocks until it closes and getTargetTable() then reads
        // the final result.
        CopyAliasDialog dialog = new CopyAliasDialog(mainFrame,rep,source);
        DialogUtils.centerInOwner(dialog);
        dialog.show();
        
        // Return result
        return dialog.getTargetTable();
    }
    
// *****************************************************************************
// CONSTRUCTORS
// *****************************************************************************
    
    /** Constructor
     */
    private CopyAliasDialog()
    {
    }
    
    /** Constructor
    
        @param owner The owner of the dialog
        @param rep The representation holding the outline
        @param source The alias table to copy from
     */
    protected CopyAliasDialog(Frame owner,Representation rep,AliasTable source)
    {
        // Defer to super
        super(owner,true);
        
        // Store the representation
        representation = rep;
        this.source = source;
        // Runs after source is stored because initialize() reads source's name.
        initialize();
    }
    
// *****************************************************************************
// PROTECTED INSTANCE METHODS
// *****************************************************************************

//
//                              INITIALIZE
//
    /** Handles initialization of the dialog */
    private void initialize()
    {
        // Get content pane
        Container cont = getContentPane();
        
        // Do some stuff to the dialog
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(TITLE_KEY);
        setModal(true);
        setResizable(false);
        
        // Add the components
        JComponent[] comps = new JComponent[] {currentPanel,
            destPanel,mergePanel,buttons};
        DialogUtils.setFocusOrder(new JComponent[][] {
                destPanel.getFocusControls(),
                new JComponent[] { mergeBox },
                buttons.getFocusControls() });  
        DialogUtils.addComponentsToContainer(cont,comps);
        
        // This focus request can be lost before the window is visible; handleWindowOpened requests
        // focus again.
        destBox.getEditor().getEditorComponent().requestFocus();
        
        // Translate
        LocalizeUtils.localizeWindow(resources,this,new Component[]{
            currentLabel,
            destLabel,
            mergeBox});         
                    
        // Set the current value
        currentValue.setText(source.getName());
        
        // Override the default for the help reference
        helpBtn.setDefaultURL(resources,HELPREFERENCE_KEY);
        // Enable the ok button
        okBtn.setEnabled(( representation != null ) && (source != null));

        if (representation != null) {
            AliasTable[] tables = representation.getSettings().getAliasTables();
            DefaultComboBoxModel model = new DefaultComboBoxModel(tables);
            // The source table is taken out of the choices, since copying a table onto itself is
            // rejected.
            model.removeElement(source);
            destBox.setModel(model); 
            // For example, with 10 tables the box stays read-only and no new table name can be
            // typed.
            if ( tables.length < MAXIMUM_ALIAS_TABLES ) {
                destBox.setEditable(true);
            }
        }
               
        pack();
    }
    
// *****************************************************************************
// PUBLIC INSTANCE METHODS
// *****************************************************************************
    
    /** Returns the target table
    
        @return The table into which the source table is to be copied.
     */
    public AliasTable getTargetTable() 
    {
        return target;
    }
    
// *****************************************************************************
// OVERLOADED PROTECTED INSTANCE METHODS
// *****************************************************************************

//
//                      HANDLE EVENT METHODS (Protected)
//
    /** Handles the OK button press
    
        @see StandardDialog#handleOk
     */
    public void handleOk()
    {
        // First, check the text field input
        AliasTable dest = null;
        // When editable, the typed text always becomes a new AliasTable object, even if it matches
        // an existing name; the name checks below catch that case.
        if ( destBox.isEditable() ) {
            Component comp = destBox.getEditor().getEditorComponent();
            if ( (comp != null) && (comp instanceof JTextComponent) ) {
                try {
                    String name = UIUtilities.checkRequiredTextField(
                        (JTextComponent)comp,true,resources,TITLE_KEY,
                        EMPTYNAME_KEY);
                    dest = new AliasTable(name);
                }
                catch ( TextFieldEmptyException ex ) {
                    // The helper has already shown the empty-name warning; the dialog stays open.
                    return;
                }
            }
        }
        else {
            Object selected = destBox.getSelectedItem();
            if ( (selected == null) || (selected.toString().length() == 0) ) {
                StandardMessages.showMessage(resources,
                    TITLE_KEY,EMPTYNAME_KEY,
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            // In a non-editable box the model holds only AliasTable objects, so this cast holds.
            dest = (AliasTable)selected;
        }

        // Warn the user if the source and destination tables are the same
        if ( this.source.getName().equalsIgnoreCase(dest.getName()) ) {
            StandardMessages.showErrorMessage(resources,
                TITLE_KEY,CANNOT_COPY_ITSELF);
            return;
        }          
        
        // Warn if copying to an existing table
        boolean doMerge = mergeBox.isSelected();
        // Only the first match matters; the user confirms once, and any answer other than Yes
        // cancels without closing.
        AliasTable[] tables = representation.getSettings().getAliasTables();
        for ( int i=0; i<tables.length; i++) {
            if ( tables[i].getName().equalsIgnoreCase(dest.getName()) ) {
                int rc = StandardMessages.showFormattedMessage(
                        resources,TITLE_KEY,COPYEXISTING_KEY,
                        new Object[] {this.source.getName(),dest.getName()},
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if ( rc != JOptionPane.YES_OPTION ) return;   
                break;
            }
        } // end for
        
        // Continue
        if ( Transport.copyAliasTable(representation,dest,this.source,doMerge) ) {
            // The dialog hides only on a successful copy; on failure it stays open for another
            // try.
            setVisible(false);
            // No target is returned when the destination is the current alias table, matching the
            // showDialog contract.
            if ( ! representation.getSettings().isCurrentAliasTable(dest.getName()) ) {
                // Return the destination
                target = dest;
            }
            
            AliasTableCopyEvent evt = AliasTableCopyEvent.create(
                representation,dest,this.source,doMerge);
            representation.eventTaken(evt);
        }
    }
    
    /** Handles the dialog's window opened event
     */
    public void handleWindowOpened()
    {
        // Set the current selection to -1
        if ( destBox.isEditable() ) {
            // Clears the preselected first entry so the editable box starts empty for a new name.
            destBox.setSelectedIndex(-1);
        }
        
        // Set focus to the text field
        destBox.getEditor().getEditorComponent().requestFocus();
    }
 
}
