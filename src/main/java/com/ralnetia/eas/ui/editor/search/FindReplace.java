/*
 * Builds a find or find-and-replace dialog for a TextEditorFrame and runs each button press
 * against the editor's text area through Search. The constructor lays out the fields and buttons,
 * fills the find field from a one-line selection or from Search's remembered pattern, and then
 * shows the dialog. For a modal dialog, that call does not return until the dialog closes. Every
 * action except Close first stores both patterns back into Search, so the next dialog opens with
 * them. When nothing matched, the dialog shows a not-found message.
 */
package com.ralnetia.eas.ui.editor.search;

import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.editor.EditorTextArea;
import com.ralnetia.eas.ui.editor.TextEditorFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The find (FIND) and find-and-replace (REPLACE) dialog of a text editor. Find looks from the end
 * of the selection on; Replace replaces the next match from the start of the selection and
 * selects it; Replace All replaces every match in the selection, or in the whole text when
 * nothing is selected.
 */
public class FindReplace extends JDialog implements ActionListener
{
	/**
	 * Values for the type argument; any value other than REPLACE gives the find-only layout.
	 */
	public static final int FIND = 1;
	public static final int REPLACE = 2;

	private TextEditorFrame editor;
	/**
	 * Must stay above the check box and button fields, whose initialisers call getString, because
	 * field initialisers run in declaration order.
	 */
	private ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
	private JTextField findField = new JTextField(25);
	private JTextField replaceField = new JTextField(25);
	private JCheckBox ignoreCase = new JCheckBox(getString("IgnoreCase"));
	private JCheckBox regExp = new JCheckBox(getString("RegularExpression"));
	private JButton findButton = new JButton(getString("FindNext"));
	private JButton replaceButton = new JButton(getString("Replace"));
	private JButton replaceAllButton = new JButton(getString("ReplaceAll"));
	private JButton closeButton = new JButton(getString("Close"));
	private JLabel message = new JLabel(" ");

	public FindReplace(TextEditorFrame editor, int type, boolean modal)
	{
		super(SwingUtilities.getWindowAncestor(editor),
			modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.editor = editor;
		setTitle(getString(type == REPLACE ? "ReplaceTitle" : "FindTitle"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.add(new JLabel(getString("FindLabel")));
		fields.add(findField);
		if (type == REPLACE)
		{
			fields.add(new JLabel(getString("ReplaceLabel")));
			fields.add(replaceField);
		}
		fields.add(ignoreCase);
		fields.add(regExp);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(findButton);
		if (type == REPLACE)
		{
			buttons.add(replaceButton);
			buttons.add(replaceAllButton);
		}
		buttons.add(closeButton);
		findButton.addActionListener(this);
		replaceButton.addActionListener(this);
		replaceAllButton.addActionListener(this);
		closeButton.addActionListener(this);
		// Enter in the find field lands in the final else branch of actionPerformed, so it acts as
		// Find Next.
		findField.addActionListener(this);

		String selected = editor.getTextArea().getSelectedText();
		// A selection spanning lines is not used as a pattern; the remembered one is offered
		// instead.
		findField.setText(selected != null && selected.indexOf('\n') < 0 ? selected
			: Search.getFindPattern());
		// Filled even in a FIND dialog, where the field is hidden, so that actionPerformed writes
		// the old replace pattern back unchanged.
		replaceField.setText(Search.getReplacePattern());

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(fields, BorderLayout.NORTH);
		content.add(message, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(findButton);
		pack();
		Window owner = getOwner();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private String getString(String key)
	{
		return ResourceUtilities.getStringSafely(resources, key);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == closeButton)
		{
			dispose();
			return;
		}
		EditorTextArea area = editor.getTextArea();
		String find = findField.getText();
		Search.setFindPattern(find);
		Search.setReplacePattern(replaceField.getText());
		boolean found;
		if (source == replaceButton)
		{
			found = replaceNext(area);
		}
		else if (source == replaceAllButton)
		{
			int start = area.getSelectionStart();
			int end = area.getSelectionEnd();
			// Example: with no selection and the caret at 40, start and end are both 40, so the
			// range becomes 0 to the text length.
			if (start == end)
			{
				start = 0;
				end = area.getLength();
			}
			try
			{
				found = Search.replaceAll(area, find, replaceField.getText(), start, end,
					ignoreCase.isSelected(), regExp.isSelected(), true);
			}
			catch (Exception ex)
			{
				// Any exception from Search.replaceAll is reported as not found.
				found = false;
			}
		}
		else
		{
			// Searching from the selection end keeps already selected text from matching again.
			found = Search.find(area, find, area.getSelectionEnd(), ignoreCase.isSelected(),
				regExp.isSelected());
		}
		message.setText(found ? " " : getString("NotFound"));
	}

	private boolean replaceNext(EditorTextArea area)
	{
		try
		{
			// The range runs from the selection start to the end of the text, so a currently
			// selected match is the one replaced; the last argument is false here and true for
			// Replace All.
			if (Search.replaceAll(area, findField.getText(), replaceField.getText(),
				area.getSelectionStart(), area.getLength(), ignoreCase.isSelected(),
				regExp.isSelected(), false))
			{
				return true;
			}
		}
		catch (Exception ex)
		{
		}
		// Reached when nothing was replaced or Search threw.
		return false;
	}
}
