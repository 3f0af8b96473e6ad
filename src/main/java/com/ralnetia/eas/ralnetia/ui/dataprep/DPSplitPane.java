/*
 * Stacks a DPTextArea in a scroll pane (minimum 300 by 150) above a DPTablePanel in a vertical
 * split. Hiding and showing the text area only moves the divider between the top edge and the
 * middle.
 */
package com.ralnetia.eas.ralnetia.ui.dataprep;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class DPSplitPane extends JSplitPane {
  DPTextArea textArea = new DPTextArea();
  DPTablePanel tablePanel = new DPTablePanel();

  public DPSplitPane() {
    super(JSplitPane.VERTICAL_SPLIT, false);
    this.setDividerLocation(.5);
    JScrollPane jsp = new JScrollPane();
    jsp.setBackground(Color.white);
    jsp.getViewport().add(textArea);
    jsp.setMinimumSize(new Dimension(300, 150));
    setTopComponent(jsp);
    setBottomComponent(tablePanel);
  }

  public DPTextArea getTextArea() {
    return textArea;
  }

  /**
   * Only replaces the field; the pane keeps showing the component added in the constructor.
   */
  public void setTextArea(DPTextArea textArea) {
    this.textArea = textArea;
  }

  public DPTablePanel getTablePanel() {
    return tablePanel;
  }

  public void setTablePanel(DPTablePanel tablePanel) {
    this.tablePanel = tablePanel;
  }

  public void hideTextArea() {
    this.setDividerLocation(0.0);
  }

  public void showTextArea() {
    this.setDividerLocation(.5);
  }


}
