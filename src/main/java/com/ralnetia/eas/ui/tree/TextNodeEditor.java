/*
 * Keeps one shared text editor that edits a tree node's value in a single text field. getInstance
 * loads the label and value into that shared editor and returns it. The value text lives only in
 * the field, so reading it back gives what the user typed. Escape, Ctrl+Left and Enter are bound
 * to the field only while the editor is on screen: the bindings are added when it gains an
 * ancestor and removed when it loses one.
 */
package com.ralnetia.eas.ui.tree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;

/**
 * This is a simple text editor that is a very direct wrapping
 * of an underlying TextField component.
 */
public class TextNodeEditor extends StandardEditor {

	private static final String HANDLE_ESCAPE = "handleEscape";
	private static final String HANDLE_LEFT = "handleLeft";
	private static final String HANDLE_ENTER = "handleEnter";

	/**
	 * Created when the class loads. Every getInstance call returns and reconfigures this same
	 * object, so only one edit can use it at a time.
	 */
	private static TextNodeEditor theInstance = new TextNodeEditor();

	protected JTextField textField = new JTextField(20);

	public static TextNodeEditor getInstance(String labelText, String valueText) {

		theInstance.setLabelText(labelText);
		theInstance.setValueText(valueText);
		return theInstance;
	}

	private AbstractAction escapeAction;
	private AbstractAction leftAction;
	private AbstractAction enterAction;


	protected TextNodeEditor() {
		super();
		this.add(textField, BorderLayout.CENTER);


		// Escape maps to cancelEditing, while Ctrl+Left and Enter both map to stopEditing. The
		// actions are built once here but are attached to the field only in handleAncestorAdded.
		escapeAction = new AbstractAction(HANDLE_ESCAPE) {

			public void actionPerformed(final ActionEvent event) {
                cancelEditing();
            }
		};

		leftAction = new AbstractAction(HANDLE_LEFT) {

			public void actionPerformed(final ActionEvent event) {
                stopEditing();
            }
		};

		enterAction = new AbstractAction(HANDLE_ENTER) {

			public void actionPerformed(final ActionEvent event) {
                stopEditing();
            }
		};
	}

	/**
	 * Same setup as the no-argument constructor, except that logUI is passed to the superclass;
	 * any change to the key actions must be made in both constructors.
	 */
	protected TextNodeEditor(boolean logUI) {
		super(logUI);
		this.add(textField, BorderLayout.CENTER);


		escapeAction = new AbstractAction(HANDLE_ESCAPE) {

			public void actionPerformed(final ActionEvent event) {
                cancelEditing();
            }
		};

		leftAction = new AbstractAction(HANDLE_LEFT) {

			public void actionPerformed(final ActionEvent event) {
                stopEditing();
            }
		};

		enterAction = new AbstractAction(HANDLE_ENTER) {

			public void actionPerformed(final ActionEvent event) {
                stopEditing();
            }
		};
	}

    protected void handleAncestorAdded(AncestorEvent event) {

    	// Focus goes to the field first, because the WHEN_FOCUSED bindings below fire only while
    	// the field owns the focus.
    	textField.requestFocus();

        KeyStroke key;

        key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		textField.getActionMap().put(HANDLE_ESCAPE, escapeAction);
		textField.getInputMap(JComponent.WHEN_FOCUSED).put(key, HANDLE_ESCAPE);

        key = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK, false);
		textField.getActionMap().put(HANDLE_LEFT, leftAction);
		textField.getInputMap(JComponent.WHEN_FOCUSED).put(key, HANDLE_LEFT);

        key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		textField.getActionMap().put(HANDLE_ENTER, enterAction);
		textField.getInputMap(JComponent.WHEN_FOCUSED).put(key, HANDLE_ENTER);
    }

    /**
     * Each keystroke must be rebuilt with the same key and modifiers used when it was added, or
     * the input map entry would not match and would stay bound.
     */
    protected void handleAncestorRemoved(AncestorEvent event) {
        KeyStroke key;

        key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		textField.getActionMap().remove(HANDLE_ESCAPE);
		textField.getInputMap(JComponent.WHEN_FOCUSED).remove(key);

        key = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_MASK, false);
		textField.getActionMap().remove(HANDLE_LEFT);
		textField.getInputMap(JComponent.WHEN_FOCUSED).remove(key);

        key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
		textField.getActionMap().remove(HANDLE_ENTER);
		textField.getInputMap(JComponent.WHEN_FOCUSED).remove(key);

    }

	/**
	 * The value is stored only in the text field, so getValueText returns the current typed text
	 * rather than the last value set.
	 */
	public void setValueText(String valueText) {
		textField.setText(valueText);
	}

	public String getValueText() {
		return textField.getText();
	}
}
