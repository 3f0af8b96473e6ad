/*
 * Collects one line of text for a dataprep field, showing a label above a 15-column text field,
 * with the label's text resolved through the supplied resource bundle by
 * LocalizeUtils.localizeWindow. Callers read the typed value with getTextInField and can call
 * setDefaultFocus to put the cursor in the field.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.LocalizeUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DPFieldCreateFromTextPanel extends JPanel
{
	private ResourceBundle resources = null;
    private JLabel textLabel = new JLabel("TextInField");
    private JTextField textTF = new JTextField(15);

	public DPFieldCreateFromTextPanel(ResourceBundle r)
	{
		resources = r;
		initialize();
	}
	private boolean initialize()
	{
		setLayout( new BorderLayout() );

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		this.add( textLabel , BorderLayout.NORTH );
		this.add( textTF, BorderLayout.CENTER );

		// Only the label is handed to localization; the text field is left as it is.
		Component[] comps = new Component[]{ textLabel };

		LocalizeUtils.localizeWindow(resources, this, comps);


		return true;
	}

	public String getTextInField()
	{
		return textTF.getText();
	}
	public void setDefaultFocus()
	{
		textTF.requestFocus();
	}
}
