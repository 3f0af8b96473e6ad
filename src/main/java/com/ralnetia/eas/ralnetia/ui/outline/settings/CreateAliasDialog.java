package com.ralnetia.eas.ralnetia.ui.outline.settings;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.outline.AliasTable;
import com.ralnetia.eas.ralnetia.ui.controls.DestinationNamePanel;
import com.ralnetia.eas.ralnetia.ui.outline.Representation;
import com.ralnetia.eas.ralnetia.ui.outline.Transport;
import com.ralnetia.eas.ralnetia.ui.outline.event.AliasTableCreateEvent;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.DialogUtils;
import com.ralnetia.eas.ui.StandardDialog;
import com.ralnetia.eas.ui.TextFieldEmptyException;
import com.ralnetia.eas.ui.UIUtilities;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Modal dialog that creates a new, empty alias table with a name the user enters.
 */
public final class CreateAliasDialog extends StandardDialog 
{
// *****************************************************************************
// STATIC MEMBERS
// *****************************************************************************
    
    private static final String HELPREFERENCE_KEY = "HelpReference";
    private static final String TITLE_KEY = "Title";
    private static final String EMPTYNAME_KEY = "EmptyNameWarning";
    private static final String CREATE_FAILED_KEY = "CreateFailed";

    
// *****************************************************************************
// INSTANCE MEMBERS
// *****************************************************************************
    private Representation representation = null;
    private AliasTable     table  = null;
    
    // Interface
    DestinationNamePanel namePanel = new DestinationNamePanel(
        "AliasTableName",null,resources);
    
// *****************************************************************************
// PUBLIC STATIC METHODS
// *****************************************************************************

    /** Shows a new instance of the create alias dialog
    
        @return A new AliasTable object representing the new alias table to be
            created.
     */
    public static AliasTable showDialog(Representation rep) 
    {
        // Show dialog                
        JFrame mainFrame = ConsoleManager.getConsoleInstance().
            getFrameComponent();
        // show() blocks because the dialog is modal; getTable() is null unless creation succeeded.
        CreateAliasDialog dialog = new CreateAliasDialog(mainFrame,rep);
        DialogUtils.centerInOwner(dialog);
        dialog.show();
        
        // Return result
        return dialog.getTable();
    }
    
// *****************************************************************************
// CONSTRUCTORS
// *****************************************************************************
    
    /** Constructor
     */
    private CreateAliasDialog()
    {
    }
    
    /** Constructor
    
        @param owner The owner of the dialog
        @param rep The representation holding the outline
     */
    protected CreateAliasDialog(Frame owner,Representation rep)
    {
        // Defer to super
        super(owner,true);
        
        // Store the representation
        representation = rep;
        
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
        // The title is looked up directly here, while CopyAliasDialog passes the key and relies on
        // window localization.
        setTitle(ResourceUtilities.getStringSafely(resources,TITLE_KEY));
        setModal(true);
        setResizable(false);
        
        // Add the components
        JComponent[] comps = new JComponent[] {namePanel,buttons};
        DialogUtils.setFocusOrder(new JComponent[][] {
            namePanel.getFocusControls(),
            buttons.getFocusControls() });  
        DialogUtils.addComponentsToContainer(cont,comps);
        
        // Set focus
        namePanel.getSecondComponent().requestFocus();
        
        // Override the default for the help reference
        helpBtn.setDefaultURL(resources,HELPREFERENCE_KEY);
        
        // Enable the ok button
        okBtn.setEnabled(representation != null);
        
        pack();
    }
    
// *****************************************************************************
// PUBLIC INSTANCE METHODS
// *****************************************************************************
    
    /** Returns the new table
    
        @return The alias table being created
     */
    public AliasTable getTable() 
    {
        return table;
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
        String name = "";
        try {
            // An empty field makes the helper show a warning and throw, which keeps the dialog
            // open.
            name = UIUtilities.checkRequiredTextField(namePanel.getTextField(),
                true,resources,TITLE_KEY,EMPTYNAME_KEY);
        }
        catch ( TextFieldEmptyException ex ) {
            return;
        }
        
        // Continue
        if ( Transport.createAliasTable(representation,name) ) {
            // The table is built only after the server creates it, so a failed create leaves table
            // null and the dialog open.
            table = new AliasTable(name,false);
            AliasTableCreateEvent evt = AliasTableCreateEvent.create(
                representation,table);
            representation.eventTaken(evt);
            // Hidden after the event is sent, so listeners react before showDialog returns.
            setVisible(false);
        }
    }
    
    /** Handles the dialog's window opened event
     */
    public void handleWindowOpened()
    {
        // Set focus to the text field
        namePanel.getSecondComponent().requestFocus();
    }

}
