/*
 * Callbacks for servers being added or removed and for users and groups being refreshed, one for
 * each FactoryEvent type code.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

import java.util.EventListener;

public interface FactoryListener extends EventListener {
	public void serverAdded(FactoryEvent event);
	public void serverRemoved(FactoryEvent event);
	public void userRefreshed(FactoryEvent event);
	public void groupRefreshed(FactoryEvent event);
}
