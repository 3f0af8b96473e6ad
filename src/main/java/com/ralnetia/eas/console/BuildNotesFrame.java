/*
 * Shows the BuildNotes.html resource, found beside this class, in a scrollable editor pane inside
 * an internal frame. The frame reports itself as printable but not previewable, saveable or
 * modified. Load failures are caught in the constructor and only printed.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.CInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class BuildNotesFrame extends CInternalFrame {
  JScrollPane scroller = new JScrollPane();
  JEditorPane editor = new JEditorPane();
  public BuildNotesFrame() {
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
  protected void jbInit() throws Exception {
    super.jbInit();
    setTitle("Build Notes");
    getContentPane().setBackground(Color.orange);
    scroller.getViewport().add(editor,null);
    getContentPane().add(scroller, BorderLayout.CENTER);
    // If the resource is missing, getResource returns null and setPage throws an IOException,
    // which the constructor catches.
    editor.setPage(getClass().getResource("BuildNotes.html"));
  }

  public boolean isPreviewable() {
    return false;
  }
  public boolean isPrintable() {
    return true;
  }
  public boolean isSaveable() {
    return false;
  }
  public boolean isModified() {
    return false;
  }
  public Component[] getFrameMenus() {
    return super.getFrameMenus();
  }
}
