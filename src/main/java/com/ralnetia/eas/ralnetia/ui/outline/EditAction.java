package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.ralnetia.ui.outline.members.SettingsDialog;

import java.awt.event.ActionEvent;

/** Tree action that opens the member properties dialog.
 */
class EditAction extends ETreeAction
{
/**
 * <code>EditAction</code> constructor which sets
 * the source and name for the action.
 * <p>
 * If it is not possible to update the member properties,
 * this action will be disabled.
 * </p>
 * 
 * @param a_tree an instance of tree source.
 */
  public EditAction( ETree a_tree )
  {
    // The name must match the "editProperties" key the popup menu uses to find this action.
    super( "editProperties", a_tree );
  }

/**
 * <code>isEnabled()</code> determines if it is
 * possible to view the members properties of a
 * node. It is internally maintained by this method.
 * 
 * @return <code>true</code> if an edit of the node is possible.
 */
  public boolean isEnabled()
  {
    if( source != null )
    {
        // Enabled state is recomputed on each query, so isEnabled changes the action's state as a
        // side effect and may fire property change events.
        setEnabled( source.isMemberPropertyAvailable());
    }

    return super.isEnabled();
  }

/**
 * <code>actionPerformed()</code> performs the action
 * for the node property menu.
 */
  public void actionPerformed( ActionEvent event )
  {
      if( source != null )
      {
          SettingsDialog.showDialog(source);
      }
  }
}
