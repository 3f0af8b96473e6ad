package com.ralnetia.eas.admin.client;

import com.ralnetia.eas.admin.AdminUser;
import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.net.xml.RalnetiaServerLogin;

import java.util.ArrayList;
import java.util.Properties;

/**
 * A helper class for user actions
 *
 */
public class AdminUserHelper
{
	/**
	 * Session type sent with each new Ralnetia server login.
	 */
	private final static String RALNETIA_SESSION_TYPE = "com.ralnetia.eas.ralnetia.server.EssSession";

	private AdminUserHelper() 
	{
	}

	/** Make a request to create a user */
	public static boolean requestCreateAdminUser( Server tomcatServer, AdminUser user )
	{
		boolean ret = false;
		
		Properties params = new Properties();
	
		params.setProperty( "username", user.getName() );
		params.setProperty( "password", user.getPassword() );
		params.setProperty( "supervisor", user.getAdminPriv() );
		params.setProperty( "filluserserverlist", "false" );
		
		String tempString = null;
	
		try {			
			tempString = EssCommandManager.sendCommandGetString( "AdminCreateUser", params );
	
			RalnetiaMessageList returnMessages = new RalnetiaMessageList();
				
			returnMessages.importXml(tempString);
			ArrayList list = returnMessages.getList();
				
			// An empty reply counts as failure with no message shown.
			if ( list == null || list.size() == 0 ) {
				return false;
			}
		
			int status = ((RalnetiaMessage)list.get(0)).getStatus();
			if ( status == 0 ) {
				// Add user to local list
				ObjectFactory.createUser( user.getName(), user.getPassword(), tomcatServer.getName(), user.getAdminPriv() );
				ret = true;
			}
			else {
				// Display additional message info
				DisplayMessages.displayMessages(list, user.getName(), "AdminCreateUser", false);
				ret = false;
			}	

		} catch( Exception e ) {
			System.err.println("Unable to import XML:AdminCreateUser " + e.getMessage() );
			e.printStackTrace();			
			ret = false;
		}

		return ret;
	}


	/** 
	 * Add a login to the list on the Tomcat User object and save to the Tomcat Server
	 */
	public static boolean requestAddRalnetiaUserLogin( AdminUser tomcatUser, com.ralnetia.eas.ralnetia.defs.User essUser, boolean noUI )
	{
		boolean ret = false;
		
		// Add new server
		if ( RalnetiaUserHelper.addServerToUserList( tomcatUser, new RalnetiaServerLogin( essUser.getName(), essUser.getServer().getName(), essUser.getPassword(), RALNETIA_SESSION_TYPE )  ) ) {

			// If we just added a new login to ourself, then bring up the 
			// Ralnetia UI
			if (LoginManager.getLoginInstance().getUserName().compareToIgnoreCase(tomcatUser.getName()) == 0) {
				if (!noUI) {					
					UIFactory.getServerInstance( essUser.getServer().getName() );
				}
			}

			ret = true;
		}

		return ret;
	}

  /**
   * Valid when the first character is a letter or digit and no backslash appears; throws on an
   * empty string.
   */
  public static boolean requestVerifyUserName(String username) {
    boolean isValid;

    isValid = true;

    if (Character.isLetterOrDigit(username.charAt(0)) == false) {
      isValid = false;
    } else if (username.indexOf('\\') >= 0) {
      isValid = false;
    }

    return (isValid);
  }

}
