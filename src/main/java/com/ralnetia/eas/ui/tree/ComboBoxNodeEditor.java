/*
 * Hosts a JComboBox as a tree-node editor, placed beside the optional label, and gives it keyboard
 * handling. Each constructor builds three actions that read the cbox field when they fire. When
 * the editor joins a component hierarchy, handleAncestorAdded focuses the combo and binds Escape,
 * Ctrl+Left and Enter to those actions. handleAncestorRemoved unbinds them when the editor leaves.
 */
package com.ralnetia.eas.ui.tree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;

/**
    Base class for editors using a JComboBox for edit control.
 */
public class ComboBoxNodeEditor extends StandardEditor
{
  /**
   * Protected so subclasses can fill its model; the third constructor replaces it with the combo
   * passed in.
   */
  protected JComboBox cbox = new JComboBox();
  private AbstractAction escapeAction;
  private AbstractAction leftAction;
  private AbstractAction enterAction;

  private static final String HANDLE_ESCAPE = "handleEscape";
  private static final String HANDLE_LEFT = "handleLeft";
  private static final String HANDLE_ENTER = "handleEnter";


    protected ComboBoxNodeEditor() {
        super();
        add(cbox, BorderLayout.CENTER);
        
        // Escape first closes an open popup. A second Escape, with the popup hidden, cancels
        // editing through the tree that StandardEditor found, and does nothing if no tree was
        // found.
        escapeAction = new AbstractAction( HANDLE_ESCAPE) {
            public void actionPerformed(ActionEvent e) {
              JComboBox jcb = cbox;
              if(jcb.isPopupVisible()) {
                jcb.setPopupVisible(false);
              } else {
                cancelEditing();
              }
            }
          };
        
        // Ctrl+Left commits the edit, but is ignored while the popup is open.
        leftAction = new AbstractAction( HANDLE_LEFT) {
            public void actionPerformed(ActionEvent e) {
              if(cbox.isPopupVisible()==false) {
                stopEditing();
              }
            }
          };
  
        // Enter on an open popup only closes it; a further Enter stops editing so the tree takes
        // the value.
        enterAction = new AbstractAction( HANDLE_ENTER) {
            public void actionPerformed(ActionEvent e) {
              JComboBox jcb = cbox;
              if(jcb.isPopupVisible()) {
                jcb.setPopupVisible(false);
              } else {
                stopEditing();
              }
            }
          };
            
    }
    
    protected ComboBoxNodeEditor(boolean showLabel) {
        super(showLabel);
        add(cbox, BorderLayout.CENTER);
        
        escapeAction = new AbstractAction( HANDLE_ESCAPE) {
            public void actionPerformed(ActionEvent e) {
              JComboBox jcb = cbox;
              if(jcb.isPopupVisible()) {
                jcb.setPopupVisible(false);
              } else {
                cancelEditing();
              }
            }
          };
          
          leftAction = new AbstractAction( HANDLE_LEFT) {
            public void actionPerformed(ActionEvent e) {
              if(cbox.isPopupVisible()==false) {
                stopEditing();
              }
            }
          };
  
          enterAction = new AbstractAction( HANDLE_ENTER) {
            public void actionPerformed(ActionEvent e) {
              JComboBox jcb = cbox;
              if(jcb.isPopupVisible()) {
                jcb.setPopupVisible(false);
              } else {
                stopEditing();
              }
            }
          };
  }
    
    protected ComboBoxNodeEditor(JComboBox cb, boolean showLabel) {
        super(showLabel);
        // The default combo is added first and swapped out below, after the actions are built.
        add(cbox, BorderLayout.CENTER);
        
        escapeAction = new AbstractAction( HANDLE_ESCAPE) {
            public void actionPerformed(ActionEvent e) {
              JComboBox jcb = cbox;
              if(jcb.isPopupVisible()) {
                jcb.setPopupVisible(false);
              } else {
                cancelEditing();
              }
            }
          };
          
          leftAction = new AbstractAction( HANDLE_LEFT) {
            public void actionPerformed(ActionEvent e) {
              if(cbox.isPopupVisible()==false) {
                stopEditing();
              }
            }
          };
  
          enterAction = new AbstractAction( HANDLE_ENTER) {
            public void actionPerformed(ActionEvent e) {
              JComboBox jcb = cbox;
              if(jcb.isPopupVisible()) {
                jcb.setPopupVisible(false);
              } else {
                stopEditing();
              }
            }
          };

        // The actions read the cbox field when they run, not when they are created, so after this
        // swap they act on cb.
        remove(cbox);
        cbox = cb;
        add(cbox, BorderLayout.CENTER);
  }
    
    
  protected void handleAncestorAdded(AncestorEvent e)
  {
    // For an editable combo the keys reach the inner editor component rather than the combo
    // itself, so focus and bindings go there.
    Component c = (cbox.isEditable()) ? cbox.getEditor().getEditorComponent() : cbox;

    // Focus is requested so the WHEN_FOCUSED bindings fire at once, without a click on the editor.
    c.requestFocus();

    if(c instanceof JComponent)
    {
      JComponent jc = (JComponent)c;
      KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
      jc.getActionMap().put( HANDLE_ESCAPE, escapeAction);
      jc.getInputMap(JComponent.WHEN_FOCUSED).put( key, HANDLE_ESCAPE);

      // Only Ctrl+Left is bound; a plain Left arrow is left to the component.
      key = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK, false);
      jc.getActionMap().put( HANDLE_LEFT, leftAction);
      jc.getInputMap(JComponent.WHEN_FOCUSED).put( key, HANDLE_LEFT);

      key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
      jc.getActionMap().put( HANDLE_ENTER, enterAction);
      jc.getInputMap(JComponent.WHEN_FOCUSED).put( key, HANDLE_ENTER);
  }
}

  protected void handleAncestorRemoved(AncestorEvent e)
  {
    // Chooses the component by the same rule as handleAncestorAdded, so the bindings are removed
    // from the component that received them.
    Component c = (cbox.isEditable()) ? cbox.getEditor().getEditorComponent() : cbox;
 

    if(c instanceof JComponent)
    {
      JComponent jc = (JComponent)c;
      KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
      jc.getActionMap().remove( HANDLE_ESCAPE);
      // The key is removed from the InputMap as well as the action from the ActionMap, so no
      // mapping is left pointing at a missing action name.
      jc.getInputMap(JComponent.WHEN_FOCUSED).remove( key);

      key = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK, false);
      jc.getActionMap().remove( HANDLE_LEFT);
      jc.getInputMap(JComponent.WHEN_FOCUSED).remove( key);

      key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
      jc.getActionMap().remove( HANDLE_ENTER);
      jc.getInputMap(JComponent.WHEN_FOCUSED).remove( key);

    }
  }

  
}
