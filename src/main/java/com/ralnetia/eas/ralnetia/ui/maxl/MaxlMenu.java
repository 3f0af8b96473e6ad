/*
 * Builds a MaxL view's menus from the actions held by a MaxlAction: three frame menus titled from
 * the File, Edit and Actions resource keys, and a context popup. Every item comes from
 * getMenuItem, which copies an action's label, mnemonic, accelerator and icon onto a CMenuItem,
 * gives it a position and registers the action as its listener. The view passed to the constructor
 * becomes owner of each frame menu and each item.
 */
package com.ralnetia.eas.ralnetia.ui.maxl;

import com.ralnetia.eas.client.intf.CMenu;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.CSeparator;
import com.ralnetia.eas.client.intf.MenuUtils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class MaxlMenu
{


  /**
   * Resource keys for the frame menu titles; the third menu's title is read under the key Actions.
   */
  static final String FILE   = "File";
  static final String EDIT   = "Edit";
  static final String SERVER = "Actions";

  /**
   * Set as owner and user object on each item and as owner of the frame menus; nulled in finalize.
   */
  MaxlView view;

  public MaxlMenu(MaxlView view)
  {
    this.view = view;
  }

  String getString(String key)
  {
    return MaxLRes.getString(key);
  }


  public Component[] getFrameMenus(MaxlAction action)
  {

    CMenu fileMenu = null;
    CMenu editMenu = null;
    CMenu serverMenu = null;

    fileMenu = new CMenu(getString(FILE), 0);
    editMenu = new CMenu(MaxLRes.getString(EDIT), 1);
    serverMenu = new CMenu(MaxLRes.getString(SERVER), 10);

    // Only the Edit menu gets a mnemonic, the first character of its resource string, so that
    // string must not be empty.
    editMenu.setMnemonic(MaxLRes.getString("Edit_Mnemonic").charAt(0));

    fileMenu.setOwner(view);
    editMenu.setOwner(view);
    serverMenu.setOwner(view);

    fileMenu.add(this.getMenuItem(action.saveresult, 12));
    // The include action is added here and again to the Actions menu, so one action instance backs
    // two items.
    fileMenu.add(this.getMenuItem(action.include, 13));


    // Positions jump from 4 to 6: the separator takes 6, then clear, clearresult, selectall and
    // find take 7 to 10 as currEdit advances after each use.
    int currEdit = 6;

    editMenu.add(this.getMenuItem(action.undo, 0));
    editMenu.add(this.getMenuItem(action.redo, 1));
    editMenu.add(this.getMenuItem(action.cut, 2));
    editMenu.add(this.getMenuItem(action.copy, 3));
    editMenu.add(this.getMenuItem(action.paste, 4));
    editMenu.add(new CSeparator(currEdit++, view));
    editMenu.add(this.getMenuItem(action.clear, currEdit++));
    editMenu.add(this.getMenuItem(action.clearresult, currEdit++));
    editMenu.add(this.getMenuItem(action.selectall, currEdit++));
    editMenu.add(this.getMenuItem(action.find, currEdit++));

    // Traced from 2: options 2, variables 3, include 4, expandscript 5, separator 6, execute 7.
    int currServer = 2;

    serverMenu.add(this.getMenuItem(action.options, currServer++));
    serverMenu.add(this.getMenuItem(action.variables, currServer++));
    serverMenu.add(this.getMenuItem(action.include, currServer++));
    serverMenu.add(this.getMenuItem(action.expandscript, currServer++));
    serverMenu.add(new CSeparator(currServer++, view));

    serverMenu.add(this.getMenuItem(action.execute, currServer++));


    Component[] menus = new Component[3];
    menus[0] = fileMenu;
    menus[1] = editMenu;
    menus[2] = serverMenu;

    return menus;
  }

  /**
   * Separators here carry no position, so the numbers skip 8, 11 and 16 where they sit; replace
   * appears only in this popup.
   */
  JPopupMenu getPopupMenu(MaxlAction action)
  {
    JPopupMenu popupMenu = new JPopupMenu();

    popupMenu.add(this.getMenuItem(action.undo, 0));
    popupMenu.add(this.getMenuItem(action.redo, 1));
    popupMenu.add(this.getMenuItem(action.cut, 2));
    popupMenu.add(this.getMenuItem(action.copy, 3));
    popupMenu.add(this.getMenuItem(action.paste, 4));
    popupMenu.addSeparator();
    popupMenu.add(this.getMenuItem(action.clear, 5));
    popupMenu.add(this.getMenuItem(action.clearresult, 6));
    popupMenu.add(this.getMenuItem(action.selectall, 7));
    popupMenu.addSeparator();
    popupMenu.add(this.getMenuItem(action.find, 9));
    popupMenu.add(this.getMenuItem(action.replace, 10));
    popupMenu.addSeparator();
    popupMenu.add(this.getMenuItem(action.variables, 12));
    popupMenu.add(this.getMenuItem(action.options, 13));
    popupMenu.add(this.getMenuItem(action.include, 14));
    popupMenu.add(this.getMenuItem(action.expandscript, 15));
    popupMenu.addSeparator();
    popupMenu.add(this.getMenuItem(action.execute, 17));

    return popupMenu;
  }

  /**
   * Create a menu item from the passed in action.
   */
  CMenuItem getMenuItem(MaxlAction.MxlAction action, int curr)
  {
    CMenuItem menuItem = new CMenuItem(action.getString());
    char mnemonic = action.getMnemonic();
    KeyStroke key = action.getKeyStroke();
    ImageIcon ii = action.getIcon();

    // An action without an icon gets the empty image from MenuUtils, so setIcon never receives
    // null.
    if (ii == null)
      ii = MenuUtils.getEmptyImage();
    menuItem.setIcon(ii);

    // A zero char means no mnemonic and a null key stroke means no accelerator; either way the
    // item keeps its default.
    if (mnemonic != (char) 0)
      menuItem.setMnemonic(mnemonic);
    if (key != null)
      menuItem.setAccelerator(key);

    menuItem.setPosition(curr);
    // The action is the listener, so choosing the item runs that action's actionPerformed.
    menuItem.addActionListener(action);
    menuItem.setOwner(view);
    menuItem.setUserObject(view);
    return menuItem;

  }


  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();

    //release the view reference
    view = null;
  }


}
