/*
 * Opens a plain text editor in an internal frame on the console desktop: installNewFrame builds
 * one and adds it to the desktop pane, the constructor lays it out through jbInit, and the frame
 * reports itself as neither saveable nor modified.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.manager.ConsoleManager;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class EssCmdEditorFrame extends CInternalFrame {
 
  /**
   * Shared by all instances and read then incremented in jbInit, so titles run EssCmd1, EssCmd2
   * and so on.
   */
  private static int instanceCount = 1;
  JScrollPane scroller = new JScrollPane();
  JEditorPane editor = new JEditorPane();


  public static void installNewFrame() {
    EssCmdEditorFrame frame = new EssCmdEditorFrame();
    ConsoleManager.getConsoleInstance().getDesktopPane().addFrame(frame);
  }

  public EssCmdEditorFrame() {
    try {
      // A layout error is printed and swallowed, which can leave a partly built frame.
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  protected void jbInit() throws Exception {
    super.jbInit();
    getContentPane().setBackground(Color.red);
    setTitle("EssCmd" + instanceCount++);

    scroller.getViewport().add(editor, null);

    getContentPane().add(scroller, BorderLayout.CENTER);
  }

  public boolean isSaveable() {
    return false;
  }

  public boolean isModified() {
    return false;
  }
}
