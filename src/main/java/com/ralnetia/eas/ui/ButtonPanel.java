package com.ralnetia.eas.ui;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A button panel containing multiple <code>JButtons</code> such as
 * <code>OkButton, CancelButton, HelpButton</code>.  By default the panel is
 * initialized with all 3 button types.
 *
 * The panel is only as wide as the buttons and is centered in it's parent.
 */
public class ButtonPanel extends JPanel {

/******************************************************************************
|*                             Instance Data                                  *|
 \*****************************************************************************/

private JButton [] buttons = null;
private JPanel innerPanel = new JPanel();

/******************************************************************************
|*                             Initialization                                 *|
 \*****************************************************************************/

/**
 * Constructs a new <b>ButtonPanel</b> object with its default constructor.
 */
public ButtonPanel() {
	super();
	this.buttons = new JButton [] {
		new OkButton(),
		new CancelButton(),
		new HelpButton()
	};
	initialize();
}

/**
 *	Functionally equivalent to <code>ButtonPanel(JButton[])</code> with the
 *	given OK, Cancel and Help buttons.
 *
 */
public ButtonPanel(OkButton ok, CancelButton cancel, HelpButton help) {
	
	super();
	this.buttons = new JButton [] {
		ok,
		cancel,
		help
	};
	initialize();
}

/**
 * Constructs a new <b>ButtonPanel</b> object with an array of
 * <code>JButton</code> objects.
 */
public ButtonPanel(JButton [] buttons) {

	super();
	// The array is kept, not copied, so getFocusControls returns the caller's own array.
	this.buttons = buttons;
	
	initialize();
}

private void initialize() {

	innerPanel.setBorder(new EmptyBorder(0,0,0,0));
	// A single row with one column per button and 6 pixels between them makes all buttons the same
	// width.
	innerPanel.setLayout(new GridLayout(1,buttons.length,6,0));

	setBorder(new EmptyBorder(6,3,6,3));
	// FlowLayout keeps the inner panel at its preferred width and centers it instead of stretching
	// it.
	setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

	for (int i=0; i<buttons.length; ++i)
		innerPanel.add(buttons[i]);
	add(innerPanel);
}

/**
 * Return the <code>JButton</code> controls that can receive
 * <b>FocusEvents</b>.
 *
 * @return An array of <code>JButton</code> objects.
 */

public JComponent [] getFocusControls() {
	// Still returns the buttons given at construction; changeButtons, addButton and removeButton
	// do not update this array.
	return buttons;
}

/**
 *	Change the buttons in this panel
 */
public void changeButtons(JButton [] buttons) {
	
    innerPanel.removeAll();
    for (int i=0; i<buttons.length; ++i)
        innerPanel.add(buttons[i]);
    // Only this panel is laid out again; the parent is not revalidated.
    doLayout();
}

/**
 *	Add a JButton to this panel
 */
public void addButton(JButton button) {
	innerPanel.add(button);
}

/**
 * remove the given button from this panel
 */
public void removeButton(JButton button)	{
	innerPanel.remove(button);
}
	
}	/******************************* END OF CLASS ******************************/
