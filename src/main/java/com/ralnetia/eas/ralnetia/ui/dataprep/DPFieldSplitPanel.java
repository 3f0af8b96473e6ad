/*
 * Builds the content of the split-field dialog: a top row with the static "Field:" label and the
 * selected column's name, and a centre row with a numeric entry for the character count.
 * DPFieldSplitDialog builds this panel in its initialize step and reads the count back through
 * getNumCharacters in handleOk.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import com.ralnetia.eas.i18n.LocalizeUtils;
import com.ralnetia.eas.ui.NumericTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DPFieldSplitPanel extends JPanel
{
    private JPanel numCharsPanel = new JPanel();
    private JLabel numCharsLabel = new JLabel("NumCharactersInColumn");
    private NumericTextField numCharsTF = new NumericTextField(2, 1, 99); // default is 2 characters with a range from 1 - 99
    private ResourceBundle resources = null;

    public DPFieldSplitPanel(ResourceBundle resources, String fieldName)
    {
        this.resources = resources;

        initialize(fieldName);
    }

    private boolean initialize(String fieldName)
    {
        // initialize the num chars panel
        numCharsPanel.add(numCharsLabel);
        numCharsPanel.add(numCharsTF);
        // In Swing, this lets the label's mnemonic move focus to the numeric field.
        numCharsLabel.setLabelFor(numCharsTF);

        JLabel fieldLabel = new JLabel("Field:");
        JLabel fieldNameLabel = new JLabel(fieldName);
        Container fieldPanel = new JPanel();

        // set our custom layout and border for this panel
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        fieldPanel.setLayout(new BorderLayout());
        fieldPanel.add(fieldLabel, BorderLayout.WEST);
        fieldPanel.add(fieldNameLabel, BorderLayout.CENTER);

        // add the field name and character count panels
        add(fieldPanel, BorderLayout.NORTH);
        add(numCharsPanel, BorderLayout.CENTER);

        // localize the panel
        Component[] components = { numCharsLabel, fieldLabel };
        // Only numCharsLabel and fieldLabel are passed for localization, so the label showing the
        // field name keeps the text it was given.
        LocalizeUtils.localizeWindow(resources, this, components);
        return true;
    }

    public short getNumCharacters()
    {
        // Empty or non-numeric text makes Short.parseShort throw NumberFormatException, which
        // propagates to the caller.
        return Short.parseShort(numCharsTF.getText());
    }
}
