package com.ralnetia.eas.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Selects the whole text of a text field when it gains the focus, so typing
 * replaces it.
 */
public class DefaultTextFocusAdapter extends FocusAdapter {

    /**
     * The adapter holds no state, so one shared instance can serve any number of fields.
     */
    private static final DefaultTextFocusAdapter standard = new DefaultTextFocusAdapter();

    public static FocusListener getStandardAdapter() {
        return standard;
    }

    public void focusGained(FocusEvent e) {
        // Sources that are not text components are ignored.
        if (e.getSource() instanceof JTextComponent)
            ((JTextComponent) e.getSource()).selectAll();
    }
}
