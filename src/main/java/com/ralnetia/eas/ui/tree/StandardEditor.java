package com.ralnetia.eas.ui.tree;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
    Base class for implementing the JTree editor interface
 */
public class StandardEditor extends JPanel
  implements AncestorListener
{

protected JLabel label = new JLabel();
protected JTree tree = null;

protected StandardEditor()
{
  super();
  // The editor listens to itself so it can find its tree whenever it is added to one.
  addAncestorListener(this);
  setLayout(new BorderLayout(3,0));
  add(label, BorderLayout.WEST);
}

protected StandardEditor(boolean showLabel)
{
  super();
  addAncestorListener(this);
  setLayout(new BorderLayout(3,0));
  add(label, BorderLayout.WEST);
  // The label is added and then removed, leaving the layout identical to the other constructor
  // apart from the label.
  if(showLabel==false) remove(label);
}


public void setLabelText(String text)
{
  label.setText(text);
}
public String getLabelText()
{
  return label.getText();
}

/**
 * Calling this with true while the label is already shown simply re-adds it to the WEST slot.
 */
public void setShowLabel(boolean showLabel)
{
  if(showLabel)
    add(label, BorderLayout.WEST);
  else
    remove(label);
}

/**
 * Implementation of <code>AncestorListener</code>
 */
public final void ancestorAdded(AncestorEvent event)
{
  /**
    When the editor is added to a container, search up the hierarchy
    for the JTree associated with the editor.
  */
  Container cont = SwingUtilities.getAncestorOfClass(JTree.class, this);
  // Outside a JTree the tree reference keeps its previous value, which ancestorRemoved sets to
  // null.
  if(cont!=null)
    tree = (JTree)cont;
  // The tree is resolved before the subclass hook runs, so hooks may call stopEditing or
  // cancelEditing.
  handleAncestorAdded(event);
}
/**
 * Implementation of <code>AncestorListener</code>
 */
public final void ancestorRemoved(AncestorEvent event)
{
  // The subclass hook runs while tree is still set; only after that is the reference cleared.
  handleAncestorRemoved(event);
  tree = null;
}
/**
 * Implementation of <code>AncestorListener</code>
 */
public final void ancestorMoved(AncestorEvent event)
{
  handleAncestorMoved(event);
}


/**
 * Subclass implementation of <code>AncestorListener</code>
 */
protected void handleAncestorAdded(AncestorEvent event) { }
/**
 * Subclass implementation of <code>AncestorListener</code>
 */
protected void handleAncestorRemoved(AncestorEvent event) { }
/**
 * Subclass implementation of <code>AncestorListener</code>
 */
protected void handleAncestorMoved(AncestorEvent event) { }

/**
 * Without a tree, cancel and stop do nothing.
 */
protected void cancelEditing()
{
  if(tree!=null)
  {
    tree.cancelEditing();
  }
}
protected void stopEditing()
{
  if(tree!=null)
  {
    tree.stopEditing();
  }
}


}
