/*
 * Filter whose properties load through UIFactory on the first getProperties call. setProperties
 * with a non-null value counts as loaded, so no later refresh replaces it. Setting null clears the
 * flag, so the next get refreshes.
 */
package com.ralnetia.eas.ralnetia.ui.factory;

import com.ralnetia.eas.ralnetia.defs.DefaultFilter;
import com.ralnetia.eas.ralnetia.defs.FilterProperties;

class FactoryFilter extends DefaultFilter {
	private boolean propertiesRefreshed = false;
	
	FactoryFilter() {
		super();
	}
	
	FactoryFilter(String name) {
		super();
		setName(name);
	}

	public FilterProperties getProperties() {
		if (!propertiesRefreshed) {
			UIFactory.refreshFilterProperties(this);
			propertiesRefreshed = true;
		}
		return super.getProperties();
	}

	public void setProperties(FilterProperties props) {
		super.setProperties(props);
		propertiesRefreshed = (props != null);
	}
}
