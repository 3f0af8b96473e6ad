/*
 * Builds a JPanel framed by a titled border, with either the default layout or a given layout
 * manager.
 */
package com.ralnetia.eas.ui;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TitlePanel extends JPanel {

    public TitlePanel(String title) {

        super();

        TitledBorder border = new TitledBorder(title);
        // The raised etch replaces the outline that TitledBorder would otherwise take from the
        // look and feel, and the title is drawn on it.
        border.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        setBorder(border);
    }

    public TitlePanel(LayoutManager lm, String title) {

        super(lm);

        TitledBorder border = new TitledBorder(title);
        border.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        setBorder(border);
    }
}
