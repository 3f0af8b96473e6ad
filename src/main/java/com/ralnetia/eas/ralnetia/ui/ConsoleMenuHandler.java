/*
 * Supplies one localized menu item that opens the application migration wizard. Clicks are
 * dispatched by reflection: the item stores the name of a handler method, and the click listener
 * looks that method up on this class and calls it with the event.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.intf.CMenuDynamicHandler;
import com.ralnetia.eas.client.intf.CMenuItem;
import com.ralnetia.eas.client.intf.MenuUtils;
import com.ralnetia.eas.ralnetia.ui.wizards.AppMigrationWizard;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Locale;
import java.util.ResourceBundle;

public class ConsoleMenuHandler {
	private ResourceBundle resources = ResourceUtilities.getBundle(getClass(), Locale.getDefault());
	
		/**
		 * "appMigrationAction" must name a public method of this class that takes the event type;
		 * otherwise clicks do nothing.
		 */
		CMenuItem wizardItem = new CMenuItem("AppMigration", null, "appMigrationAction", null,
										  0);
							
	public ConsoleMenuHandler() {
		wizardItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doAction(e);
				}
			});
	}
		
	public void appMigrationAction(ActionEvent ae){
		AppMigrationWizard awiz = new AppMigrationWizard(resources.getString("AppMigration"));
		awiz.show();
	}

	// invokes the menu item's action handler method on this object by reflection
	private void doAction(EventObject ae) {
		// getMethod matches the event's runtime class exactly, so a handler declared with
		// ActionEvent is found only for events whose class is exactly ActionEvent. Lookup, access
		// and invocation failures are silently dropped.
		Object handlerObj = ae.getSource();
		if (!(handlerObj instanceof CMenuDynamicHandler))
			return;
		
		CMenuDynamicHandler mnuHandler = (CMenuDynamicHandler)handlerObj;
		String handler = mnuHandler.getActionHandler();
		if (null != handler) {
			Class[] handler_parameter_types = {ae.getClass()};
			Object[] handler_parameters = {ae};

			try {
				Method method = getClass().getMethod(handler, handler_parameter_types);
				method.invoke(this, handler_parameters);
			}
			catch(IllegalAccessException ex) {}
			catch (NoSuchMethodException ex) {}
			catch (InvocationTargetException ex) {}
		}
	}

	/**
	 * Localizes the item on every call before returning it.
	 */
	public Component[] getWizardMenu() {
		MenuUtils.localizeMenuItem(wizardItem, resources, getClass());
		return new Component[]{wizardItem};
	}

}
