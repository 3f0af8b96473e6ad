package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.AdminServer;
import com.ralnetia.eas.admin.DefaultAdminUser;

public class User extends DefaultAdminUser implements AdminObject {
public User() {
	super();
}
/**
 * @param name java.lang.String
 * @param password java.lang.String
 * @param server com.ralnetia.eas.admin.AdminServer
 * @param adminPriv java.lang.String
 */
public User(String name, String password, AdminServer server, String adminPriv) {
	// adminPriv holds the user's role as passed by ObjectFactory.createUser.
	super(name, password, server, adminPriv);
}

/**
 * The caption of the user's tree node: its name.
 */
public String getCaption() {
	return getName();
}
}
