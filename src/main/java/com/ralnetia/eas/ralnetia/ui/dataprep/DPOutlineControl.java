/*
 * Vertically laid-out panel holding a white, opaque scroll pane that wraps a new DPOutlineTree;
 * initialize runs from the constructor and always returns true.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DPOutlineControl
    extends JPanel
{
    public DPOutlineControl()
    {
        initialize();
    }

    private boolean initialize()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setOpaque(true);

        scrollPane.getViewport().add(new DPOutlineTree(), null);

        add(scrollPane, BorderLayout.WEST);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(new JButton("Outline"));

        return true;
    }
}
