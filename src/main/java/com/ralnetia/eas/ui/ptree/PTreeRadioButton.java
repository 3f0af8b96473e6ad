package com.ralnetia.eas.ui.ptree;

import javax.swing.JRadioButton;

/**
 *  Simple extension of JRadioButton that tracks selected state on button.
 *
 */
public class PTreeRadioButton extends JRadioButton {
    /**
     * Starts true even for the no-argument constructor. Afterwards it follows the two-argument
     * constructor and setSelected().
     */
    protected boolean selected = true;

    public PTreeRadioButton() {
        super();
    }

    public PTreeRadioButton (String text, boolean isSelected) {
        super(text, isSelected);
        this.selected = isSelected;
    }

    public void setSelected (boolean isSelected) {
        super.setSelected(isSelected);
        selected = isSelected;
    }
} //-PTreeRadioButton
