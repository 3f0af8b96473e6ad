package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.ui.CancelButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.OkButton;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** 
 * DPButtonPanel contains 'standard' ok, cancel, and help
 * buttons that are visible on most dialogs.  If the outline button
 * is shown, it is placed before the 'standard' three buttons.  If
 * different buttons are desired, use the 
 * constructor that allows the buttons to be specified. The buttons
 * are placed in the order that they are held in the array of buttons.
 */

public class DPButtonPanel extends JPanel
{   
    //Components
    private JButton[] buttons = null;
    /**
     * Holds the buttons in one row of equal-width cells; the outer FlowLayout centres that row at
     * its preferred size.
     */
    private JPanel innerPanel = new JPanel();
    private boolean outlineButtonExists = false;
    private boolean isWizardPanel = false;
    
    //buttons
    private OkButton okButton = new OkButton();
    private CancelButton cancelButton = new CancelButton();
    private HelpButton helpButton = new HelpButton();
    private OutlineButton outlineButton = new OutlineButton();
        
    /**
     * Construct button panel with ok, cancel and help buttons
     * as default button set.
     * @param showOutlineButton -  whether to show outline button
     * @param isWizardPanel     -  should not display ok and cancel buttons
     */
    public DPButtonPanel (boolean showOutlineButton, boolean isWizardPanel)
    { 
        // When shown, the outline button always comes first.
        if(showOutlineButton == false)
            buttons = new JButton[] { okButton, cancelButton, helpButton };
        else
            buttons = new JButton[] { outlineButton, okButton, cancelButton, helpButton};
            
        outlineButtonExists = showOutlineButton;
        this.isWizardPanel = isWizardPanel;
        initialize();
    }

    /**
     * Construct button panel with the given outline, ok, cancel and help buttons
     * @param outlineButton Outline button
     * @param ok Ok button
     * @param cancel Cancel button
     * @param help Help button
     */
    public DPButtonPanel (OutlineButton outlineButton, OkButton ok, CancelButton cancel, HelpButton help )
    { 
        // This form always uses all four buttons, and isWizardPanel keeps its default of false, so
        // all four are added.
        this.outlineButton = outlineButton;
        okButton = ok;
        cancelButton = cancel;
        helpButton = help;        
        buttons = new JButton[] { outlineButton, okButton, cancelButton, helpButton};
        initialize();
    }
    
    private void initialize() 
    { 
        innerPanel.setBorder( new EmptyBorder (0,0,0,0) );
        // One row with 6-pixel gaps between cells; e.g. three buttons give three equal cells
        // separated by two gaps.
        innerPanel.setLayout (  new GridLayout ( 1, buttons.length, 6,0 ));
        setBorder ( new EmptyBorder (6,3,6,3) );  //4 sides
        setLayout (  new FlowLayout ( FlowLayout.CENTER, 0,0 ) );
        
        // a wizard panel shows only the help button
        if ( !isWizardPanel )
        { 
            // In wizard mode the array still holds OK and Cancel, so getFocusControls returns
            // buttons that were never added.
            for (int i = 0; i < buttons.length; i++)
              innerPanel.add (buttons[i] );
        }
        else
            innerPanel.add (helpButton);
            
        add ( innerPanel );
    }
    
    /**
     * Get the button controls held by this panel.  Note:  this method is NOT supposed to provide the list of
     * focusable controls, but rather, 'important or major' controls in a dialog!
     *
     * @return JComponent[] of major controls in a dialog.
     */
    public JComponent[] getFocusControls()
    { return buttons; } // end method getFocusControls .        
    
    public HelpButton getHelpButton()
    { return helpButton; }        
    
    public OkButton getOkButton()
    { return okButton; }        
    
    public CancelButton getCancelButton()
    { return cancelButton; }        
}
