package com.ralnetia.eas.ralnetia.ui.outline;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The VTreeScrollPane is a scroll pane holding a single VTree of the outline viewer.
 */
public class VTreeScrollPane extends JScrollPane
{
  public VTreeScrollPane()
  {
    setViewportView( new VTree() );
    setVerticalScrollBarPolicy( VERTICAL_SCROLLBAR_AS_NEEDED );
    setHorizontalScrollBarPolicy( HORIZONTAL_SCROLLBAR_AS_NEEDED );
    getViewport().setScrollMode( JViewport.SIMPLE_SCROLL_MODE );  // doesn't blit
  }

  /**
   * These accessors cast the viewport view to VTree, so replacing the view with another component
   * makes them throw ClassCastException.
   */
  public void setPrimaryTree( boolean primary )
  {
    ( (VTree)getViewport().getView() ).setPrimaryTree( primary );
  }

  public boolean getPrimaryTree()
  {
    return ( (VTree)getViewport().getView() ).getPrimaryTree();
  }

  public VTree getTree()
  {
    return (VTree)getViewport().getView();
  }
}
