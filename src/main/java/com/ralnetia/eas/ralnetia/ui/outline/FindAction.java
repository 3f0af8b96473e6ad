/*
 * Tree action that opens the find function of the EditorFrame containing the source tree.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import java.awt.event.ActionEvent;

class FindAction extends ETreeAction
  {
    public FindAction(ETree source)
      {
        super("findMembers", source);
      }
      
    /**
     * Any non-null source makes this action enabled. Without a source the state stored in the
     * superclass decides.
     */
    public boolean isEnabled()
      {
        if(source!=null)
          {
            return true;
          }
        return super.isEnabled();
      }

    public void actionPerformed(ActionEvent e)
      {
        if(source!=null)
          {
            // The frame is found by walking up from the tree. If the tree is not inside an
            // EditorFrame, the action does nothing.
            EditorFrame ef = EditorFrame.locateEditorAncestor(source);
            if(ef!=null)
              {
                ef.performFind();
              }
          }
      }
  }
