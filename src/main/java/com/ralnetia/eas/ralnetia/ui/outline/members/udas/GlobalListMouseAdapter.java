/*
 * Mouse listener on the global UDA list; only a double-click (click count exactly 2) assigns the
 * selected UDA to the selected members.
 */
package com.ralnetia.eas.ralnetia.ui.outline.members.udas;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GlobalListMouseAdapter extends MouseAdapter
{
   private final UDAPanel panel;

   GlobalListMouseAdapter(UDAPanel p)
   {
      panel = p;
   }

   public void mouseClicked(MouseEvent evtn)
   {
      if(evtn.getClickCount() == 2)
         panel.assignGlobalUDA();
   }

}
