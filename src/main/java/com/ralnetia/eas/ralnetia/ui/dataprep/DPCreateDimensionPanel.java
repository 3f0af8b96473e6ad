/*
 * Lays out a "Dimension: " label above a 15-column text field, inside a 5-pixel empty border. The
 * field exists only as a local variable in initialize.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DPCreateDimensionPanel extends JPanel
{
    public DPCreateDimensionPanel()
    { initialize();
    }

    private boolean initialize()
    { JLabel dimensionLabel =  new JLabel("Dimension: ");
      JTextField dimensionTxtFld = new JTextField(15);
      // With BorderLayout, the label in NORTH keeps its preferred height and the field in CENTER
      // takes the remaining space.
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
      add(dimensionLabel, BorderLayout.NORTH);
      add(dimensionTxtFld, BorderLayout.CENTER);
      return true;
    }
}
