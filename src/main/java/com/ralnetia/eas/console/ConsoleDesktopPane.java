/*
 * Hosts the console's internal frames on a white desktop and keeps the console's shared menus and
 * toolbar in step with whichever frame is active. Frames enter through addFrame, which registers
 * this pane as their listener. From then on the activation, deactivation and close events merge or
 * unmerge that frame's menus through ConsoleManager, swap its toolbar in or out and relabel the
 * File menu entries. The Window menu is filled once by setWindowMenu and rebuilt on every
 * selection. Its items are routed by name through reflection to the public tileAction,
 * cascadeAction, arrangeAction, numberedAction and allAction methods. The CDesktopPane methods
 * forward save, print, close and status queries to the frame remembered in m_activeFrame.
 */
package com.ralnetia.eas.console;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.intf.CInternalFrame;
import com.ralnetia.eas.client.intf.CMenu;
import com.ralnetia.eas.client.intf.CMenuDynamicHandler;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.client.intf.CToolBar;
import com.ralnetia.eas.client.intf.MenuUtils;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ConsoleDesktopPane extends JDesktopPane
implements InternalFrameListener, ActionListener,
MenuListener, PropertyChangeListener, CDesktopPane
{
  /**
   * The ARRANGE values double as indexes into arrangeItems in menuSelected, so they must match the
   * order of that array.
   */
  private static int ARRANGE_TILED = 0;
  private static int ARRANGE_CASCADE = 1;
  private static int ARRANGE_ICONS= 2;
  /**
   * Numbered window items use WINDOWS_FIRST upward (6 to 15 for the ten items), and the separator
   * is built with WINDOWS_FIRST - 1, which is 5.
   */
  private static int WINDOWS_FIRST= 6;
  private static int WINDOWS_LAST= 15;
  private static int WINDOWS_ALL = 999;

  /**
   * The frame whose menus and toolbar are currently merged into the console; it is null when no
   * frame is active, and every CDesktopPane query then answers false or does nothing.
   */
  private CInternalFrame m_activeFrame = null;
  /**
   * Set in internalFrameClosed only when a single component remains on the pane; activation and
   * deactivation events from this frame then skip menu merging and toolbar changes.
   */
  private CInternalFrame m_lastClosedFrame = null;
  /**
   * Supplies the default Save, SaveAs and Print texts in updateMenus, so it must be set before any
   * frame without its own text is activated or closed.
   */
  private ResourceBundle resources = null;

  private CMenu menu = null;
  /**
   * Each item's action-handler string names a public method of this class, and actionPerformed
   * calls that method by reflection.
   */
  private Component[] arrangeItems = new Component[]
      {
        new CMenuItem("Tile", null, "tileAction", "", ARRANGE_TILED),
        new CMenuItem("Cascade", null, "cascadeAction", "", ARRANGE_CASCADE),
        new CMenuItem("Arrange", null, "arrangeAction", "", ARRANGE_ICONS)
      };

  /**
   * Up to ten open frames can be listed; menuSelected overwrites the placeholder texts with "index
   * title" and attaches each frame as the item's user object.
   */
  private Component[] numberedItems = new Component[]
     {
      new CMenuItem("0 Window", null, "numberedAction", "", WINDOWS_FIRST),
      new CMenuItem("1 Window", null, "numberedAction", "", WINDOWS_FIRST+1),
      new CMenuItem("2 Window", null, "numberedAction", "", WINDOWS_FIRST+2),
      new CMenuItem("3 Window", null, "numberedAction", "", WINDOWS_FIRST+3),
      new CMenuItem("4 Window", null, "numberedAction", "", WINDOWS_FIRST+4),
      new CMenuItem("5 Window", null, "numberedAction", "", WINDOWS_FIRST+5),
      new CMenuItem("6 Window", null, "numberedAction", "", WINDOWS_FIRST+6),
      new CMenuItem("7 Window", null, "numberedAction", "", WINDOWS_FIRST+7),
      new CMenuItem("8 Window", null, "numberedAction", "", WINDOWS_FIRST+8),
      new CMenuItem("9 Window", null, "numberedAction", "", WINDOWS_FIRST+9)
      };

   private Component separator = new CSeparator(WINDOWS_FIRST -1);
   private Component allItem = new CMenuItem("Windows...", null, "allAction", "", WINDOWS_ALL);

   public ConsoleDesktopPane()
   {
     super();
     setBackground(Color.white);
   }

  public void setResourceBundle(ResourceBundle bnd)
  {
    resources = bnd;
  }
   /**
    * Adds the frame, gives it a preferred size 20 pixels smaller than the pane in each direction
    * and places it at (10,10), which leaves a 10-pixel margin on every side; an 800x600 pane gives
    * a 780x580 frame.
    */
   public Component addFrame(CInternalFrame f)
   {
     Component c = add(f);
     Dimension d = new Dimension();
     getSize(d);
     d.height -= 20;
     d.width  -= 20;
     f.setPreferredSize(d);
     f.setLocation(10,10);
     // These listeners are what route the frame's activation, close and "Toolbar State" events
     // back into this pane.
     f.addInternalFrameListener(this);
     f.addPropertyChangeListener(this);
     f.pack();
     try
     {
       // A new frame opens maximized if the currently active one is maximized, so switching frames
       // keeps the same view mode.
       if((null != m_activeFrame) && m_activeFrame.isMaximum())
         f.setMaximum(true);
       f.setSelected(true);
     }
     catch(PropertyVetoException ex)
     {
       ;
     }
     f.show();
     return c;
   }

  /**
     Invoked when a internal frame is opened.
  */
  public void internalFrameOpened(InternalFrameEvent e)
  {
  }

  /**
     Invoked when a internal frame is in the process of being closed.
     The close operation can be overridden at this point.
  */
  public void internalFrameClosing(InternalFrameEvent e)
  {
  }

   /**
     Invoked when a internal frame is closed.
   */
  public void internalFrameClosed(InternalFrameEvent e)
  {
    // Unmerges the closed frame's menus and clears m_activeFrame if it was that frame. The toolbar
    // tips and File menu texts are then refreshed for whatever frame is still active, or for none.
    Object o = e.getSource();
    if( (null != o) && (o instanceof CInternalFrame) )
    {
      ConsoleManager.getConsoleInstance().unmergeMenus((CInternalFrame)o);
      if(m_activeFrame == (CInternalFrame)o)
        m_activeFrame=null;
      if( getComponentCount()==1 )
        m_lastClosedFrame = (CInternalFrame)o;
      ConsoleToolbar t = (ConsoleToolbar)ConsoleManager.getConsoleInstance().getToolbar();
      t.updateTips(m_activeFrame);
      updateMenus(m_activeFrame);
      t.enableToolbarItems();
    }
  }

  /**
    Invoked when a internal frame is iconified.
  */
  public void internalFrameIconified(InternalFrameEvent e)
  {
    // Records the frame's current size as its preferred size at the moment it is iconified.
    if( e.getSource() instanceof JInternalFrame )
    {
      JInternalFrame f = (JInternalFrame)e.getSource();
      Dimension d = f.getSize();
      f.getPreferredSize();
      f.setPreferredSize(d);
    }
  }

  /**
     Invoked when a internal frame is de-iconified
  */
  public void internalFrameDeiconified(InternalFrameEvent e)
  {
  }

  /**
    Invoked when a internal frame is activated.
  */
  public void internalFrameActivated(InternalFrameEvent e)
  {
    // Merges the activated frame's menus, makes it m_activeFrame and hands its own toolbar, if it
    // has one, to the console toolbar with the frame set as owner. The tips, File menu texts and
    // toolbar enabling are then refreshed in that order.
    Object o = e.getSource();
    if( (null != o) && (o instanceof CInternalFrame) )
    {
      CInternalFrame f = (CInternalFrame)e.getSource();
      if( m_lastClosedFrame!=f )
      {
        ConsoleManager.getConsoleInstance().mergeMenus(f);
        m_activeFrame = f;
        ConsoleToolbar t = (ConsoleToolbar)ConsoleManager.getConsoleInstance().getToolbar();
        CToolBar ct = f.getToolbar();
        if (ct != null)
        {
          ct.setOwner(f);
          t.addToolbar((ct));
        }
        t.updateTips(m_activeFrame);
        updateMenus(m_activeFrame);
        t.enableToolbarItems();
      }
    }
  }

  /**
    Invoked when a internal frame is desactivated.
  */
  public void internalFrameDeactivated(InternalFrameEvent e)
  {
    // Reverses internalFrameActivated. Tips are refreshed only when the console toolbar reports
    // that it removed the frame's toolbar.
    Object o = e.getSource();
    if( (null != o) && (o instanceof CInternalFrame) )
    {
      CInternalFrame f = (CInternalFrame)o;
      if( m_lastClosedFrame!=f )
      {
        ConsoleManager.getConsoleInstance().unmergeMenus((CInternalFrame)o);
        if(m_activeFrame == f)
          m_activeFrame=null;
        ConsoleToolbar t = (ConsoleToolbar)ConsoleManager.getConsoleInstance().getToolbar();
        if (t.removeToolbar(f))
          t.updateTips(m_activeFrame);
        updateMenus(m_activeFrame);
        t.enableToolbarItems();
      }
      else if(m_activeFrame == f)
        m_activeFrame=null;
    }
  }


  /**
   * Updates the Save, Save As and Print texts of the File menu for the given frame.
   */
  private void updateMenus(CInternalFrame f)
  {
    // Scans the console File menu for CMenuItems at positions 10, 11 and 22 and sets each text to
    // the frame's own Save, Save As or Print text. A null frame or a null text falls back to the
    // resource bundle.
    Container c = ConsoleManager.getConsoleInstance().getFileMenu().getPopupMenu();
    int size = c.getComponentCount();

    for( int i=0; i<size; ++i )
    {
      Component comp = c.getComponent(i);
      if( comp instanceof CMenuItem )
      {
        CMenuItem item = (CMenuItem)comp;
        if(item.getPosition()==10)
        {

          String t = (null == f) ? null : f.getSaveMenuText();
          if(null== t)
          {
            t = resources.getString("Save");
          }
          item.setText(t);
        }
        else if(item.getPosition()==11)
        {
          String t = (null == f) ? null : f.getSaveAsMenuText();
          if(null== t)
          {
            t = resources.getString("SaveAs");
          }
          item.setText(t);
        }
        else if(item.getPosition()==22)
        {
          String t = (null == f) ? null : f.getPrintMenuText();
          if(null== t)
          {
            t = resources.getString("Print");
          }
          item.setText(t);
        }
      }
    }
  }

  /**
   * Attaches this pane as the menu's listener so menuSelected rebuilds the window list each time
   * the menu opens.
   */
  public void setWindowMenu(CMenu c)
  {
    menu = c;
    menu.addMenuListener(this);
    populateMenu();
  }

  private void populateMenu()
  {
    // This local bundle comes from ResourceUtilities for this class and the default locale; it is
    // a different bundle from the resources field that updateMenus uses.
    ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());

    // The menu is filled only when it is still empty, so a second call on a populated menu adds
    // nothing.
    if((null != menu) && (menu.getItemCount() == 0))
    {
      for( int i=0; i<arrangeItems.length; ++i)
      {
        if(arrangeItems[i] instanceof JMenuItem)
        {
          ((JMenuItem)arrangeItems[i]).addActionListener(this);
          MenuUtils.localizeMenuItem((JMenuItem)arrangeItems[i], resources, ConsoleDesktopPane.class)     ;
        }
        menu.add(arrangeItems[i]);
      }
      // The numbered items and the "Windows..." item only get their listeners here; menuSelected
      // is what adds them to the menu.
      for( int i=0; i<numberedItems.length; ++i)
      {
        if(numberedItems[i] instanceof JMenuItem)
        {
          ((JMenuItem)numberedItems[i]).addActionListener(this);
        }
      }
      ((JMenuItem)allItem).addActionListener(this);
      MenuUtils.localizeMenuItem((JMenuItem)allItem, resources, ConsoleDesktopPane.class);
    }
  }

  /** Handles the Window menu items: the source is a CMenuDynamicHandler whose
      action handler names the method of this class that is invoked with it.
  */
  public void actionPerformed(ActionEvent e)
  {
    // The handler string is resolved with getMethod, which finds only public methods that take
    // exactly one CMenuDynamicHandler; "tileAction", for example, calls
    // tileAction(CMenuDynamicHandler).
    Object o = e.getSource();
    if(o instanceof CMenuDynamicHandler)
    {
      Class[] parameterTypes = {
              CMenuDynamicHandler.class
          };
      Object[] args = {o};

      try
      {
        Method method = getClass().getMethod( (( (CMenuDynamicHandler) o).
                                               getActionHandler()),
                                             parameterTypes);
        method.invoke(this, args);
      }
      catch (IllegalAccessException ex)
      {
        ex.printStackTrace(System.out);
      }
      catch (NoSuchMethodException ex)
      {
        ex.printStackTrace(System.out);
      }
      catch (InvocationTargetException ex)
      {
        ex.printStackTrace(System.out);
      }

    }
  }



  /** Called when the Window menu is selected: enables or disables the arrange
      items and rebuilds the list of open windows.
  */
  public void menuSelected( MenuEvent e )
  {
    // Tile and Cascade are enabled only if some frame is not iconified, and Arrange only if some
    // frame is iconified; with no frames at all, all three are disabled.
    boolean bIsAnyIconified = false;
    boolean bIsAnyNotIconified = false;

    JInternalFrame[] frames = getAllFrames();

    for(int i=0; i<frames.length; i++)
    {
      if(frames[i].isIcon())
        bIsAnyIconified = true;
      else
        bIsAnyNotIconified = true;
    }

    arrangeItems[ARRANGE_TILED].setEnabled(bIsAnyNotIconified);
    arrangeItems[ARRANGE_CASCADE].setEnabled(bIsAnyNotIconified);
    arrangeItems[ARRANGE_ICONS].setEnabled(bIsAnyIconified);

    ((CMenuItem)arrangeItems[ARRANGE_TILED]).updateUI();
    ((CMenuItem)arrangeItems[ARRANGE_CASCADE]).updateUI();
    ((CMenuItem)arrangeItems[ARRANGE_ICONS]).updateUI();


    // All dynamic entries are removed first so the list is rebuilt from scratch. The separator
    // appears when at least one frame exists, and "Windows..." only when there are two or more.
    menu.remove(separator);
    for( int i=0; i<numberedItems.length; ++i)
    {
      menu.remove(numberedItems[i]);
    }
    menu.remove(allItem);
    if(frames.length>0)
      menu.add(separator);

    // At most ten frames are listed even if more are open, in getAllFrames order. Because the text
    // starts with the index, the mnemonic is that digit.
    for(int i=0; ((i<numberedItems.length) && (i<frames.length)); i++)
    {
      String title = new String(i + " " + frames[i].getTitle());

      ((CMenuItem)numberedItems[i]).setText(title);
      ((CMenuItem)numberedItems[i]).setMnemonic(title.charAt(0));
      ((CMenuItem)numberedItems[i]).setUserObject(frames[i]);

      menu.add(numberedItems[i]);
      ((CMenuItem)numberedItems[i]).updateUI();
    }

    if(frames.length>1)
    {
      menu.add(allItem);
      ((CMenuItem)allItem).updateUI();
    }
  }

  public void menuDeselected(MenuEvent e)
  {
  }

  public void menuCanceled(MenuEvent e)
  {
  }

    /** Tiles the non-iconified frames in at most three rows.
    */
  public void tileAction(CMenuDynamicHandler activatedMenuItem)
  {
    // Only non-iconified frames take part, and nothing happens when every frame is iconified or
    // none exist.
    JInternalFrame[] Frames = getAllFrames();

    int numberOfInternalFrames = 0;

    for(int i = 0; i < Frames.length; i++)
    {
      if(!Frames[i].isIcon())
        numberOfInternalFrames++;
    }
    if(numberOfInternalFrames == 0)
      return;

    // numberOfRows is the number of rows (three, or fewer when fewer frames are visible).
    // numberOfInternalFrameCellPanesWithoutExtraColumn is the count of leading rows that get one
    // column fewer.
    int minimumInternalFramesPerRow = 3;
    int maximumInternalFramesPerRow = 3;
    int numberOfRows = minimumInternalFramesPerRow;
    int numberOfColumns = 1;
    int numberOfInternalFrameCellPanesWithoutExtraColumn = maximumInternalFramesPerRow;
    int extraInternalFrames = numberOfInternalFrames % maximumInternalFramesPerRow;

    if(numberOfInternalFrames < minimumInternalFramesPerRow)
    {
      numberOfRows = numberOfInternalFrames;
      extraInternalFrames = 0;
    }

    // With 5 frames: extra=2, columns=2 and the leading short rows = 3-2 = 1. Row 0 therefore
    // holds one full-width frame, and rows 1 and 2 hold two half-width frames each.
    if(numberOfInternalFrames > maximumInternalFramesPerRow)
    {
      numberOfColumns = numberOfInternalFrames % maximumInternalFramesPerRow != 0 ?
                        numberOfInternalFrames / maximumInternalFramesPerRow + 1 :
                        numberOfInternalFrames / maximumInternalFramesPerRow;
      numberOfInternalFrameCellPanesWithoutExtraColumn = maximumInternalFramesPerRow -  extraInternalFrames;
    }

    Dimension r = getSize();
    // internalFramePaneCellSize is the normal cell. internalFramePaneCellSizeX is the wider cell
    // for the short leading rows, used only when the columns do not divide the frames evenly; with
    // 6 frames both stay width/2 by height/3.
    Dimension internalFramePaneCellSize = new Dimension(r.width/(numberOfColumns), r.height/(numberOfRows));
    Dimension internalFramePaneCellSizeX = new Dimension(r.width/(numberOfColumns), r.height/(numberOfRows));

    if(numberOfColumns > 1)
      if(numberOfRows != numberOfInternalFrameCellPanesWithoutExtraColumn)
        internalFramePaneCellSizeX = new Dimension(r.width/(numberOfColumns - 1), r.height/(numberOfRows));

    int internalFramePaneRowCount = 0;
    int internalFramePaneColumnCount = 0;
    int InternalFramePanesDisplayed = 0;

    for(int i = 0; i < Frames.length; i++)
    {
      if(!(Frames[i].isIcon()))
      {
        Dimension newSize = new Dimension();
        // Rows below the short-row count get the wide cell and the rest get the normal one. Every
        // row uses the same height, so y is simply the row index times the cell height.
        if(internalFramePaneRowCount >= numberOfInternalFrameCellPanesWithoutExtraColumn)
          Frames[i].setSize(internalFramePaneCellSize);
        else
          Frames[i].setSize(internalFramePaneCellSizeX);
        int y = internalFramePaneRowCount * internalFramePaneCellSizeX.height;
        int dx;
        if(internalFramePaneRowCount < numberOfInternalFrameCellPanesWithoutExtraColumn
           && numberOfRows != numberOfInternalFrameCellPanesWithoutExtraColumn)
          dx = internalFramePaneCellSizeX.width;
        else
          dx = internalFramePaneCellSize.width;
        int x = internalFramePaneColumnCount * dx;
        Frames[i].setLocation(x,y);

        internalFramePaneColumnCount++;
        // Short rows wrap after numberOfColumns-1 frames and full rows after numberOfColumns
        // frames, which keeps x and the row index in step with the cell sizes chosen above.
        if(internalFramePaneRowCount < numberOfInternalFrameCellPanesWithoutExtraColumn
           && numberOfRows != numberOfInternalFrameCellPanesWithoutExtraColumn)
        {
          if(internalFramePaneColumnCount >= (numberOfColumns-1))
          {
            internalFramePaneColumnCount = 0;
            internalFramePaneRowCount++;
          }
        }
        else
          if(internalFramePaneColumnCount >= numberOfColumns)
          {
            internalFramePaneColumnCount = 0;
            internalFramePaneRowCount++;
          }
        InternalFramePanesDisplayed++;
      }
    }
  }

  /** Cascades the non-iconified frames with an offset of 20 pixels.
   */
  public void cascadeAction(CMenuDynamicHandler activatedMenuItem)
  {
    // Visible frames are counted first because the cascade's total diagonal spread is 20 pixels
    // times one less than that count.
    JInternalFrame[] Frames = getAllFrames();
    int internalFramesDisplayed = 0;

    for(int i = 0; i < Frames.length; i++)
      if(!Frames[i].isIcon())
        internalFramesDisplayed++;

    Dimension r = getSize();
    // Each frame starts at half the pane's width and height; an 800x600 pane with three visible
    // frames gives 400x300 frames at offsets 0, 20 and 40.
    Dimension dmnThirdding = new Dimension(r.width/2, r.height/2);
    int moveToCurrentXPos = 0;
    int moveToCurrentYPos = 0;
    int moveToNextXPos = 0;
    int moveToNextYPos = 0;
    int yMoveOffset= 20;
    int xOffset;
    int yOffset;
    int startOffsetPos = 0;

    moveToNextXPos = dmnThirdding.height + (yMoveOffset * (internalFramesDisplayed - 1));
    xOffset = dmnThirdding.width + (yMoveOffset * (internalFramesDisplayed - 1));

    if(moveToNextXPos > r.width)
      dmnThirdding.width = r.width - (yMoveOffset * (internalFramesDisplayed - 1));

    if(xOffset > r.height)
      dmnThirdding.height = r.height - (yMoveOffset * (internalFramesDisplayed - 1));

    // Walking the frames from last to first puts the frame at index 0 at the largest offset.
    for(int i = Frames.length - 1; i >= 0 ; i--)
    {
      if(!Frames[i].isIcon())
      {
        Frames[i].setSize(dmnThirdding);
        Frames[i].setLocation(startOffsetPos, startOffsetPos);

        startOffsetPos += yMoveOffset;
      }
    }
  }

  /** Arranges the icons of iconified frames in rows from the bottom of the pane.
   */
  public void arrangeAction(CMenuDynamicHandler activatedMenuItem)
  {
    JInternalFrame[] Frames = getAllFrames();
    int iconsDisplayed = 0;

    for(int i = 0; i < Frames.length; i++)
      if(Frames[i].isIcon())
        iconsDisplayed++;

    Dimension paneSize = getSize();
    Dimension sizeOfIcon;
    Component componentIcon;
    int moveToXPos = 0;
    // Icons fill rows from the bottom edge left to right. When the next icon would pass the right
    // edge, x returns to 0 and the baseline rises by the previous icon's height; with a 500-pixel
    // pane and 160-pixel icons, three fit per row and the fourth starts a new row.
    int nextYVector = paneSize.height;
    int previousIconYVector = 0;

    for(int i = Frames.length - 1; i >= 0 ; i--)
    {
      if(Frames[i].isIcon())
      {
        componentIcon = Frames[i].getDesktopIcon();
        sizeOfIcon = componentIcon.getSize();

        // An icon wider or taller than the pane is left where it is and does not advance the
        // layout.
        if(sizeOfIcon.width > paneSize.width)
          continue;
        if(sizeOfIcon.height > paneSize.height)
          continue;

        if(sizeOfIcon.width + moveToXPos > paneSize.width)
        {
          moveToXPos = 0;
          nextYVector -= previousIconYVector;
        }

        previousIconYVector = sizeOfIcon.height;
        componentIcon.setLocation(moveToXPos, nextYVector - sizeOfIcon.height);
        moveToXPos += sizeOfIcon.width;
      }
    }
  }



  /**  Activates the frame stored as user object of the selected numbered item.
   */
  public void numberedAction(CMenuDynamicHandler activatedMenuItem)
  {
    // The user object is the frame that menuSelected attached to this numbered item. The frame is
    // deiconified before selection so it becomes visible, and a veto leaves it as it was.
    Object o = activatedMenuItem.getUserObject();
    if (o instanceof JInternalFrame)
    {
      JInternalFrame f = (JInternalFrame) o;
      try
      {
        f.setIcon(false);
        f.setSelected(true);
      }
      catch (PropertyVetoException ex)
      {}
    }
  }

  /** Shows the dialog listing all open windows.
  */
  public void allAction(CMenuDynamicHandler activatedMenuItem)
  {
    WindowListDialog.showDialog(this);
  }

  //*****************************************************
  // Public APIs for the CDesktopPane Interface
  //*****************************************************

  public boolean activatefirstWindowForClass(String classname)
  {
    // Matches the exact fully qualified class name, so subclasses do not count. It returns true
    // for the first match in getAllFrames order even if deiconifying or selecting was vetoed.
    JInternalFrame[] allFrames = getAllFrames();
    for (int i=0; i<allFrames.length; ++i)
    {
      if (allFrames[i].getClass().getName().compareTo(classname)==0)
      {
        try
        {
          allFrames[i].setIcon(false);
          allFrames[i].setSelected(true);
        }
        catch (PropertyVetoException ex)
        {}
        return true;
      }
    }
    return false;
  }



  public boolean activateWindow(Component window)
  {
    // Compares by identity with the frames currently on the pane; a component that is not one of
    // them yields false.
    JInternalFrame[] allFrames = getAllFrames();
    for (int i=0; i<allFrames.length; ++i)
    {
      if( allFrames[i] == window )
      {
        try
        {
          allFrames[i].setIcon(false);
          allFrames[i].setSelected(true);
        }
        catch (PropertyVetoException ex)
        {}
        return true;
      }
    }
    return false;
  }

  /**
   * This query and the ones that follow return false when no frame is active, and otherwise ask
   * the active frame.
   */
  public boolean isActiveWindowClosable()
  {
    if( null!= m_activeFrame )
      return m_activeFrame.isClosable();
    return false;
  }

  public boolean isActiveWindowPreviewable()
  {
    if( null!= m_activeFrame )
      return m_activeFrame.isPreviewable();
    return false;
  }

  public boolean isActiveWindowPrintable()
  {
    if( null!= m_activeFrame )
      return m_activeFrame.isPrintable();
    return false;
  }

  public boolean isActiveWindowSaveable()
  {
    if( null!= m_activeFrame )
      return m_activeFrame.isSaveable();
    return false;
  }

  public boolean isActiveWindowModified()
  {
    if( null!= m_activeFrame )
      return m_activeFrame.isModified();
    return false;
  }

  public boolean isActiveWindowEmailable()
  {
    if( null!= m_activeFrame )
      return m_activeFrame.isEmailable();
    return false;
  }

  /**
   * Uses the frame's default close operation, so the frame's own close handling applies.
   */
  public void closeActiveWindow()
  {
    if( null!= m_activeFrame )
      m_activeFrame.doDefaultCloseAction();
  }

  /**
   * Save failures are printed and shown to the user in an error dialog, and the frame stays open.
   */
  public void saveActiveWindow()
  {
    if( null!= m_activeFrame )
    {
      try
      {
        m_activeFrame.saveWindow();
      }
      catch(Exception ex)
      {
        ex.printStackTrace(System.out);
        JOptionPane.showMessageDialog(this, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  public void saveAsActiveWindow()
  {
    if( null!= m_activeFrame )
    {
      try
      {
        m_activeFrame.saveAsWindow();
      }
      catch(Exception ex)
      {
        ex.printStackTrace(System.out);
        JOptionPane.showMessageDialog(this, ex.toString(), null, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Unlike save, failures in print preview, print and email are swallowed without any message.
   */
  public void printPriviewActiveWindow()
  {
    if( null!= m_activeFrame )
    {
      try
      {
        m_activeFrame.printPriviewWindow();
      }
      catch(Exception ex){}
    }
  }

  public void printActiveWindow()
  {
    if( null!= m_activeFrame )
    {
      try
      {
        m_activeFrame.printWindow();
      }
      catch(Exception ex){}
    }
  }

  public void emailActiveWindow()
  {
    if( null!= m_activeFrame )
    {
      try
      {
        m_activeFrame.emailWindow();
      }
      catch(Exception ex){}
    }
  }

  /**
   * A frame fires "Toolbar State" to ask for the console toolbar's items to be re-enabled or
   * disabled against its new state.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    if( "Toolbar State".equals(evt.getPropertyName()) && (evt.getSource() instanceof CInternalFrame))
    {
      ConsoleManager.getConsoleInstance().getToolbar().enableToolbarItems();
    }
  }

  /**
   * Closes CInternalFrames one by one, bringing each to the front and selecting it first so any
   * save prompt refers to the visible frame. It stops with false at the first frame whose save is
   * refused, that stays open or that throws, and frames already closed stay closed. Other
   * JInternalFrames are skipped.
   */
  public boolean closeAll()
  {
    JInternalFrame[] allFrames = getAllFrames();
    for (int i=0; i<allFrames.length; ++i)
    {
      if (allFrames[i] instanceof CInternalFrame)
      {
        CInternalFrame f = (CInternalFrame)allFrames[i];
        try
        {
          f.moveToFront();
          f.setSelected(true);
          if( f.isModified() )
          {
            if( !f.saveOnClosing() )
              return false;
          }
          f.doDefaultCloseAction();
          if( !f.isClosed() )
            return false;
        }
        catch( Exception ex )
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Two passes: the first counts exact class matches to size the array, the second fills it, so
   * subclasses are excluded and the array is empty when nothing matches.
   */
  public JInternalFrame[] getFramesOfClass(Class c)
  {
    JInternalFrame[] allFrames = getAllFrames();
    int count=0;

    // count the number of frames of this class
    for (int i=0; i<allFrames.length; ++i )
    {
      if( allFrames[i].getClass().equals(c) )
        ++count;
    }

    // create the return array
    JInternalFrame[] frame = new JInternalFrame[count];

    int pos=0;
    for (int i=0; i<allFrames.length && pos<frame.length; ++i )
    {
      if( allFrames[i].getClass().equals(c) )
      {
        frame[pos] = allFrames[i];
        ++pos;
      }
    }
    return frame;
  }


  public void ensureFrameActive( JInternalFrame frame )
  {
    this.activateWindow(frame);
  }

  /**
   * Only CInternalFrames of exactly class c are asked isThisYou(user). The first match ends the
   * search and is activated only when requested.
   */
  public boolean doesFrameExistFor(Class c, Object user, boolean activate)
  {
    boolean exists = false;
    JInternalFrame[] allFrames = getAllFrames();
    for (int i=0; i<allFrames.length; ++i )
    {
      if( allFrames[i].getClass().equals(c) )
      {
        if( allFrames[i] instanceof CInternalFrame )
        {
           CInternalFrame f = (CInternalFrame)allFrames[i];
           if( f.isThisYou(user) )
           {
             exists = true;
             if( activate )
               activateWindow( f );
             break;
           }
        }
      }
    }
    return exists;
  }

  /**
   * Listener removal runs under the same empty-menu test that populateMenu uses. Afterwards every
   * field is null, so the pane cannot be populated or have its menu selected again.
   */
  public void dispose()
  {
    if((null != menu) && (menu.getItemCount() == 0))
    {
      for( int i=0; i<arrangeItems.length; ++i)
      {
        if(arrangeItems[i] instanceof JMenuItem)
        {
          ((JMenuItem)arrangeItems[i]).removeActionListener(this);
        }
        menu.remove(arrangeItems[i]);
      }
      for( int i=0; i<numberedItems.length; ++i)
      {
        if(numberedItems[i] instanceof JMenuItem)
        {
          ((JMenuItem)numberedItems[i]).removeActionListener(this);
        }
      }
      ((JMenuItem)allItem).removeActionListener(this);
      menu.removeMenuListener(this);
    }

    removeAll();

    m_activeFrame=null;
    m_lastClosedFrame = null;
    resources = null;
    menu = null;
    arrangeItems = null;
    numberedItems = null;
    separator = null;
    allItem = null;
  }



}
