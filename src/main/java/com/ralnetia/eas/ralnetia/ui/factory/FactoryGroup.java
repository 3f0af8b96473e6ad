/*
 * Group whose properties load through UIFactory on the first getProperties call. The flag is
 * package-visible, so other classes in the package can read or reset it.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

import com.ralnetia.eas.ralnetia.defs.DefaultGroup;
import com.ralnetia.eas.ralnetia.defs.GroupProperties;

class FactoryGroup extends DefaultGroup {
	boolean propertiesRefreshed = false;
	
	FactoryGroup() {
		super();
	}
	
	FactoryGroup(String name) {
		super();
		setName(name);
	}

	public GroupProperties getProperties() {
		if (!propertiesRefreshed) {
			UIFactory.refreshGroupProperties(this);
			propertiesRefreshed = true;
		}
		return super.getProperties();
	}
}
