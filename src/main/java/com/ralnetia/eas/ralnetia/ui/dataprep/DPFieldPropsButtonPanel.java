/*
 * Builds a vertical column of equally sized dialog buttons, centered by a FlowLayout, whose set
 * depends on the constructor flags. A wizard panel gets Next, Previous and Help; otherwise the
 * panel has OK, Cancel, Next, Previous and Help, with an Outline button first when requested. All
 * six buttons are created in every case, so the enable methods and getHelpButton can act on
 * buttons that are not on screen.
 */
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

public class DPFieldPropsButtonPanel extends JPanel
{
    private JButton[] buttons = null;
    private JPanel   innerPanel = new JPanel();
	private boolean outlineButtonExists = false;
	private boolean isWizardPanel = false;

	private OkButton okButton = new OkButton();
    private CancelButton cancelButton = new CancelButton();
    private HelpButton helpButton = new HelpButton();
    private NextButton nextButton = new NextButton();
    private PrevButton prevButton = new PrevButton();
    private OutlineButton outlineButton = new OutlineButton();

    public DPFieldPropsButtonPanel(boolean outlineButtonExists, boolean wizPanel)
    {
        // The wizard flag wins; when wizPanel is true, outlineButtonExists has no effect on which
        // buttons are shown.
        if ( wizPanel )
		{
			buttons = new JButton[]
			{ nextButton, prevButton, helpButton };
		}
		else if (!outlineButtonExists)
		{
			buttons = new JButton[]
			{ okButton, cancelButton, nextButton, prevButton, helpButton };
		}
		else
		{
			buttons = new JButton[]
			{ outlineButton, okButton, cancelButton, nextButton, prevButton, helpButton };
		}
		this.outlineButtonExists = outlineButtonExists;
		initialize();
	}

	private void initialize()
	{
		innerPanel.setBorder( new EmptyBorder(0,0,0,0) );
		// There are as many grid rows as buttons, with 6 pixels between rows, so each button gets
		// its own row and all share one size.
		innerPanel.setLayout( new GridLayout( buttons.length, 1, 0, 6 ) );

		this.setBorder( new EmptyBorder(6, 3,6, 3) );
		// A centered FlowLayout keeps the grid at its preferred size, so the buttons do not
		// stretch to the panel's width.
		this.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 0 ) );

		for( int i = 0; i < buttons.length; i++ )innerPanel.add( buttons[i] );
		this.add( innerPanel );

	}
    /**
     * Returns the buttons field itself, in the order the buttons appear on screen.
     */
    public JComponent[] getFocusControls()
    {
		return buttons;
	}

	public void enablePrevButton(boolean enable)
	{
		prevButton.setEnabled( enable );
	}

	public void enableNextButton(boolean enable)
	{
		nextButton.setEnabled( enable );
	}

	public HelpButton getHelpButton()
	{
		return( helpButton );
	}

	public void enableOkButton(boolean enable)
	{
		okButton.setEnabled( enable );
	}
}
