/*
 * Provides the desktop window that shows a database's outline: a tabbed workspace above the
 * inherited button bar, built around an identifier with edit mode off. showFrame is the entry
 * point; it creates a viewer only when the desktop reports none of this class for the database,
 * and shows a wait cursor while building it. Printing writes the frame title in bold before the
 * workspace content.
 */
package com.ralnetia.eas.ralnetia.ui.outline;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.outline.Identifier;
import com.ralnetia.eas.ralnetia.ui.ImageManager;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

/**
 * The ViewerFrame class is the window in which outlines are displayed.
 */
public class ViewerFrame extends OutlineFrame
{
  private static final String TITLE_KEY = "ViewerFrameTitle";
  private static final String HELPREFERENCE_KEY = "ViewerHelpReference";

  private VTabbedPane workspace = new VTabbedPane();
  /**
   * A clone of the defaults, so this frame holds its own options object rather than the shared
   * one.
   */
  private ViewerOptions vopts = (ViewerOptions)OutlineUtilities.getDefaultViewerOptions().clone();

  protected ViewerFrame( Database db, Identifier ident )
  {
    super( TITLE_KEY, HELPREFERENCE_KEY, db, ident, false );

    Container contentPane = getContentPane();
    contentPane.setLayout( new BorderLayout() );
    contentPane.add( workspace, BorderLayout.CENTER );
    contentPane.add( buttons, BorderLayout.SOUTH );

    frameIcon = ImageManager.getIcon( ImageManager.OUTLINE_16 );
    pack();
  }

  public static void showFrame( Database db )
  {
    CDesktopPane desktop = ConsoleManager.getConsoleInstance().getDesktopPane();

    // Builds a new viewer only when the desktop reports no frame of this class for the database.
    if( !desktop.doesFrameExistFor( ViewerFrame.class, db, true ) ){
      WaitCursor cursor = new WaitCursor();
      try{
        Identifier ident = new Identifier( db );
        ident.setEditMode( false );

        ViewerFrame frame = new ViewerFrame( db, ident );
        desktop.addFrame( frame );
      }
      finally{
        // Resets the wait cursor even if building or adding the frame throws.
        cursor.reset();
        cursor = null;
      }
    }
  }

  public ViewerOptions getViewerOptions()
  {
    return vopts;
  }

  /**
   * Walks up the parent chain, starting with child itself, until a ViewerFrame is found; returns
   * null outside a viewer, which VTreeAdapter uses to skip the wait cursor.
   */
  public static ViewerFrame locateViewerAncestor( Component child )
  {
    Component parent = child;
    while( parent != null ){
      if( parent instanceof ViewerFrame )
        return (ViewerFrame)parent;
      parent = parent.getParent();
    }
    return null;
  }

  protected String getTitleKey() {
      return TITLE_KEY;
  }

  public boolean isPrintable() {
      return true;
  }

  public void startPrinting(CPrintable printable) {
      printable.addBoldObject(getTitle());
      printable.startNewLine();
      // Passes the frame's print-all setting on to the workspace after the title line.
      workspace.startPrinting(printable, isPrintAll());
  }

}
