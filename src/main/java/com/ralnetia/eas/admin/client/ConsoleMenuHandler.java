package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.client.tree.UserRequestHelper;
import com.ralnetia.eas.admin.client.wizards.usersetup.UserSetupWizard;
import com.ralnetia.eas.client.intf.CMenuDynamicHandler;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.MenuUtils;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;

public class ConsoleMenuHandler {
  private ResourceBundle resources;

  public ConsoleMenuHandler() {
    super();
    resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
  }
  CMenuItem wizardItem;
  {
    // The third argument names the method that doAction looks up by reflection, so renaming
    // userSetupWizardAction breaks the menu item.
    wizardItem = new CMenuItem("UserSetUp", null, "userSetupWizardAction", null, 1);
  }

  /**
   * The method name is specified as the "actionHandler" of the
   * menu item and is invoked by name through doAction.
   *
   * @param e java.awt.event.ActionEvent
   */
  public void userSetupWizardAction(ActionEvent e) {
    UserSetupWizard.showWizard();
  }

  /**
   * Private method to be used by menu handlers.
   * Invokes the menu item's action handler method by name.
   */
  private void doAction(EventObject e) {
    Object source = e.getSource();

    if (source instanceof CMenuDynamicHandler) {
      String actH = ((CMenuDynamicHandler)source).getActionHandler();
      if (actH != null) {
	Object[] args = new Object[1];
	args[0] = e;
	Class[] argTypes = new Class[1];
	// The lookup uses the event's runtime class, so the handler must be declared with exactly that
	// class as its parameter type; a supertype would not be found.
	argTypes[0] = args[0].getClass();
	try {
	  Method method = getClass().getMethod(actH, argTypes);
	  // A missing, inaccessible or throwing handler is ignored, so the click then does nothing.
	  method.invoke(this, args);
	} catch (IllegalAccessException iae) {
	} catch (NoSuchMethodException nse) {
	} catch (InvocationTargetException ite) {
	}
      }
    }
  }


  public Component[] getWizardMenu() {
    /* Disable wizard if user is not a supervisor. */
    MenuUtils.localizeMenuItem(wizardItem, resources, getClass());
    // Non-supervisors get a disabled item with no listener attached.
    if (UserRequestHelper.requestIsSupervisor()) {
      // Each call adds another listener to the same item, so calling this more than once runs the
      // action more than once per click.
      wizardItem.addActionListener(new ActionListener() {
 	public void actionPerformed(ActionEvent e) {
	  doAction(e);
	}
      });
    } else {
      wizardItem.setEnabled(false);
    }
    return new Component[] { wizardItem };
  }

  public JDialog getWizard(String username, String password) {
    UserSetupWizard usw = new UserSetupWizard(true);
    usw.setEasUserLogin(username, password);
    return usw;
  }
}
