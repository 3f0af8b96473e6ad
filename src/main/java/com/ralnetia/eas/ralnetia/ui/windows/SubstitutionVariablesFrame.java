/*
 * Provides the shared internal frame that shows substitution variables for one Server, Application
 * or Database. The static showFrame picks a subclass by the object's runtime type and skips
 * creation when the desktop pane already holds a frame of that class for the same object.
 * Otherwise it packs, shows and registers the new frame, then calls handleOpened on it. Each
 * instance keeps the object in userObj, builds a header label from it via getAppDbStr and uses the
 * same text in the title. A close listener detaches itself and then calls removeListener, which,
 * like handleOpened, does nothing at this level.
 */
package com.ralnetia.eas.ralnetia.ui.windows;

import com.ralnetia.eas.client.intf.CDesktopPane;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.RalnetiaUtilities;
import com.ralnetia.eas.ralnetia.ui.windows.variables.ApplicationVariablesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.variables.DatabaseVariablesFrame;
import com.ralnetia.eas.ralnetia.ui.windows.variables.ServerVariablesFrame;
import com.ralnetia.eas.i18n.ResourceUtilities;
import com.ralnetia.eas.ui.CloseButton;
import com.ralnetia.eas.ui.HelpButton;
import com.ralnetia.eas.ui.print.CPrintable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 *  The SubstitutionVariablesFrame.
 *  ### Note that this can be for an App, Server or Db.
 */

public class SubstitutionVariablesFrame extends EInternalFrame
{
  // --------------------------
  // CLASS VARIABLES
  // --------------------------

  protected Object userObj	= null;

  /**
   * Header label holding the object description; startPrinting prints it in bold and sourceRenamed
   * rewrites it.
   */
  JLabel serverLabel     = new JLabel();

  private InternalFrameAdapter frameListener =
                              new InternalFrameAdapter()
                                  {
                                      public void internalFrameClosed(InternalFrameEvent e)
                                      {
                                             // Unregisters the adapter from the closed frame
                                             // before calling the removeListener hook, so this
                                             // frame sends it no further events.
                                             e.getInternalFrame().removeInternalFrameListener(this);
                                             removeListener();
                                      }
                                  };

  // --------------------------
  // PUBLIC METHODS
  // --------------------------

  public SubstitutionVariablesFrame(Object userObject)
  {
    super(userObject);
    
    try {
      // userObj must be set before getLabelPanel and updateTitle, since both read it through
      // getAppDbStr. Any exception is only printed, so the frame can still be constructed without
      // its label panel or title.
      userObj = userObject;
      super.jbInit();
      this.getContentPane().setLayout(new BorderLayout());
      getContentPane().add(getLabelPanel(), BorderLayout.NORTH);

      updateTitle();
      addInternalFrameListener(frameListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  

  // --------------------------------
  // CLASS METHODS
  // --------------------------------

  /**
   *  showFrame(..).  For a specific object (Server, App, Db),
   *  If there's already a variables frame defined for this object, just
   *  return.  Else, create the appropriate new frame and
   *  display it.
   */
  public static void showFrame(Object userObject)
  {
    CDesktopPane desktopPane = ConsoleManager.getConsoleInstance().
                               getDesktopPane();
    
    Class frameClass = null;

    // Only these three types lead anywhere; any other object, including null, makes the method
    // return without opening a frame.
    if (userObject instanceof Server)
    {
      frameClass = ServerVariablesFrame.class;
    }
    else if (userObject instanceof Application)
    {
      frameClass = ApplicationVariablesFrame.class;
    }
    else if (userObject instanceof Database)
    {
      frameClass = DatabaseVariablesFrame.class;
    }

    else
    {
	return;
    }

    // Does a frame for the same object already exist?

    if (desktopPane.doesFrameExistFor(frameClass, userObject, true)) {
	// Reached when a frame of the chosen class already exists for this object, so no second frame
	// is created.
	return;
    }

    SubstitutionVariablesFrame varFrame = null;

    if (userObject instanceof Server)
    {
	varFrame = new ServerVariablesFrame((Server) userObject);
    }
    else if (userObject instanceof Application)
    {
	varFrame = new ApplicationVariablesFrame((Application) userObject);
    }
    else if (userObject instanceof Database)
    {
	varFrame = new DatabaseVariablesFrame((Database) userObject);
    }

    // Show the frame and add it to the desktop pane.

    varFrame.pack();
    // pack sizes the frame from its contents before it is shown and added, and handleOpened runs
    // last, on a frame already on the desktop.
    varFrame.setVisible(true);
    desktopPane.addFrame(varFrame);
    varFrame.handleOpened();
  }


  // --------------------------------
  // EXTERNAL METHODS
  // --------------------------------

  public boolean isThisYou(Object obj)
  {
    // Compares by reference, so a distinct object that is equal under equals does not match.
    return (obj == userObj);
  }

  public void sourceRenamed()
  {
    // Recomputes the text from userObj with three leading spaces, which getLabelPanel does not
    // add; the title set by updateTitle is not refreshed here.
    serverLabel.setText("   " + getAppDbStr());
  }


  // --------------------------------
  // INTERNAL METHODS
  // --------------------------------

  private void updateTitle()
  {
      setTitle(getString("SubstitutionVariables") + " " + getAppDbStr());
  }

  String getString(String nm) {
    // Looks up nm in the bundle inherited from the superclass through
    // ResourceUtilities.getStringSafely.
    return (ResourceUtilities.getStringSafely(bundle, nm));
  }


  // ----------------------------
  //  CPrintable methods
  // ----------------------------

  public boolean isPrintable()
  {
    return(true);
  }

  public void startPrinting(CPrintable pri)
  {
    // add the apDb label 
    pri.addBoldObject(serverLabel);
    pri.startNewLine();
  }

  protected JButton []getButtons()
  {
      final CloseButton closeBtn = new CloseButton(false);
      JButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this) , "SubVariablesWindow");
      getRootPane().setDefaultButton(closeBtn);
      return (new JButton[] { closeBtn, helpBtn });
  }

  JPanel getBtnPanel(){
    JPanel btnPanel = new JPanel();
    CloseButton closeBtn = new CloseButton(false);
    HelpButton helpBtn = new HelpButton(RalnetiaUtilities.getContextHelpResources(this) , "SubVariablesWindow");
    btnPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
    btnPanel.setLayout(new FlowLayout());
    btnPanel.add(closeBtn);
    btnPanel.add(helpBtn);
    getRootPane().setDefaultButton(closeBtn);
    return (btnPanel); 
  }

  private JPanel getLabelPanel()
  {
      final JPanel panel = new JPanel(new GridLayout());
      serverLabel.setText(getAppDbStr());      
    
      panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
      panel.add(serverLabel, null);
      return (panel);
  }

  public String getAppDbStr() {
    // For example, a Server whose toString gives srv1 yields [srv1]. Application and Database
    // labels come from RalnetiaUtilities, and any other object gives an empty string.
    if(userObj instanceof Server)
      return "[" + userObj.toString() + "]";
    else if(userObj instanceof Application)
      return RalnetiaUtilities.constructApplicationLabel((Application)userObj);
    else if(userObj instanceof Database)
      return RalnetiaUtilities.constructDatabaseLabel((Database)userObj);
    else
      return "";
  }

  JPanel getVarPanel() {
   return new JPanel();
  }

  /**
   * Empty here; showFrame calls it after the frame is added to the desktop.
   */
  public void handleOpened()
  {
  }

  /**
   * Empty here; the close listener calls it after removing itself from the frame.
   */
  public void removeListener()
  {
  }

}
