/*
 * A true/false choice editor whose combo box lists two shared Boolean values; the private
 * constructor and getInstance mean one instance serves every caller.
 */
package com.ralnetia.eas.ui.tree;

import javax.swing.DefaultComboBoxModel;

/**
    Very simple boolean editor
 */
public class BooleanNodeEditor extends ComboBoxNodeEditor
{
private static Boolean trueObject = new Boolean(true);
private static Boolean falseObject = new Boolean(false);

private static BooleanNodeEditor theInstance = new BooleanNodeEditor();


/**
 * Returns the same shared editor on every call, relabelled and reselected, so whatever an earlier
 * caller set is overwritten.
 */
public static BooleanNodeEditor getInstance(String labelText, boolean initSelection)
{
  BooleanNodeEditor ne = theInstance;
  ne.setLabelText(labelText);
  ne.setSelection(initSelection);
  return ne;
}

private BooleanNodeEditor()
{
    super();

    DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[] {trueObject, falseObject});
    cbox.setModel(model);
}

public boolean getSelection()
{
  return ((Boolean)cbox.getSelectedItem()).booleanValue();
}

public void setSelection(boolean val)
{
  // Picking one of the two model entries keeps the Boolean cast in getSelection valid.
  Boolean selectedObject = trueObject;
  if(val==false) selectedObject = falseObject;
  cbox.setSelectedItem(selectedObject);
}

}
