/*
 * Dialog with a variable-name field and a value field, used either to edit an existing variable,
 * whose name is shown but locked, or to enter a new one. handleOk checks the input and passes on
 * to StandardDialog.handleOk only when the checks succeed. After that, getKey and getValue return
 * what was entered, with the value trimmed.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.ui.StandardDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
* This dialog is used to enter the variable name and value
*/
public class EditVarDialog extends StandardDialog	
{
	private String		m_csKey = null;
	private String		m_csValue = null;
	/**
	 * Set only by the new-variable constructor; when present, handleOk rejects a name that already
	 * has a value in it.
	 */
	private BaseProperties  m_properties = null;
	////////////////////////////////////////////////
	// GUI Components //
	////////////////////////////////////////////////
	private JTextField	m_tfVar = new JTextField(20);
	private JTextField	m_tfValue = new JTextField(30);
	private int		m_iMode;

	static public final int      NEW_VAR = 0;
	static public final int      EDIT_VAR = 1;

	public EditVarDialog(String key, String value)
	{
		super("Title", true);
		m_csKey = key;
		// A null value becomes an empty string, so the value field starts blank.
		m_csValue = (value != null) ? value : "";

		m_iMode = EDIT_VAR;

		init();
	}

	/**
	* Constructs the dialog to enter a new variable.
	**/
	public EditVarDialog(BaseProperties properties)
	{
		super("NewVariable", true);

		m_iMode = NEW_VAR;
		m_properties = properties;

		init();
	}

	private void init()
	{
		JPanel  editPanel = new JPanel(false);
		editPanel.setLayout(new BoxLayout(editPanel, BoxLayout.X_AXIS));
		JPanel  labelPanel = new JPanel(false);
		labelPanel.setLayout(new GridLayout(0, 1));
		JLabel thl = new JLabel(getValue("Variable"), JLabel.RIGHT);
		labelPanel.add(thl);
		JLabel thv = new JLabel(getValue("Value"), JLabel.RIGHT);
		labelPanel.add(thv);
		JPanel  servicePanel = new JPanel(false);
		servicePanel.setLayout(new GridLayout(0, 1));
		servicePanel.add(m_tfVar);
		servicePanel.add(m_tfValue);
		
		editPanel.add(labelPanel);
		editPanel.add(servicePanel);

		getContentPane().add(editPanel, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		
		// An existing key locks the name field and sends focus to the value field; a new variable
		// starts with focus on the name field.
		if (m_csKey != null)
		{
			m_tfVar.setText(m_csKey);
			m_tfVar.setEnabled(false);
		}else{
			m_tfVar.requestFocus();
		}

		if (m_csValue != null)
		{
			m_tfValue.setText(m_csValue);
			if (m_csKey != null)
				m_tfValue.requestFocus();
		}
	}

	public void handleOk()
	{
		m_csKey = m_tfVar.getText();
		m_csValue = m_tfValue.getText();

		if (m_iMode == NEW_VAR)
		{
			// Only a new name is trimmed and checked for being empty; in edit mode the locked name
			// is returned as given.
			m_csKey = m_csKey.trim();
			// ALERT for empty key
			if (m_csKey.length() < 1)
			{
				showErrorMessage("emptykey");
	    			m_tfVar.requestFocus();
				return;
			}
		}

		// The value is trimmed and must be non-empty in both modes, so input made only of
		// whitespace is refused.
		m_csValue = m_csValue.trim();
		// ALERT for empty value
		if (m_csValue.length() < 1)
		{
			showErrorMessage("emptyvalue");
    			m_tfValue.requestFocus();
			return;
		}

		if (m_properties != null && m_properties.getProperty(m_csKey) != null)
		{
			showErrorMessage("Variablealreadyexists");
			return;
		}

		super.handleOk();
	}

	public String getKey() 
	{
		return m_csKey;
	}

	public String getValue() 
	{
		return m_csValue;
	}

	protected void finalize() throws Throwable
	{
		super.finalize();
		m_csKey = null;
		m_csValue = null;
		m_tfVar = null;
		m_tfValue = null;
	}
}

// eof "EditVarDialog.java"
