/*
 * Implements every FactoryListener callback as an empty method, so subclasses override only the
 * events they need.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

public class FactoryAdapter implements FactoryListener {
	public void serverAdded(FactoryEvent factoryevent) {}
	public void serverRemoved(FactoryEvent factoryevent) {}
	public void userRefreshed(FactoryEvent factoryevent) {}
	public void groupRefreshed(FactoryEvent factoryevent) {}
}
