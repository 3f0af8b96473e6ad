package com.ralnetia.eas.ralnetia.ui.factory;

import com.ralnetia.eas.ralnetia.defs.DefaultUser;
import com.ralnetia.eas.ralnetia.defs.UserProperties;

/**
 * This subclass of DefaultUser will automatically refresh the properties of
 * the user object when a call to getProperties() is made by calling
 * UIFactory.refreshUserProperties() if the user properties have not been
 * refreshed yet.
 */
class FactoryUser extends DefaultUser
{
	boolean propertiesRefreshed = false;
	
	FactoryUser() {}
	
	FactoryUser( String name )
	{
		setName( name );
	}
	
	public UserProperties getProperties()
	{
		// The refresh runs on the first call, and again whenever the stored properties report
		// invalid data, even after an earlier refresh.
		UserProperties uProps = super.getProperties();
		if( !propertiesRefreshed || !uProps.hasValidData() )
		{
			UIFactory.refreshUserProperties( this );
			propertiesRefreshed = true;
		}
		// Read again after the refresh, because the refresh may have replaced the properties
		// object.
		return super.getProperties();
	}
}
