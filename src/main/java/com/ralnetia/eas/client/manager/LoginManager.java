/*
 * Holds one process-wide Login instance in a static field; getLoginInstance returns null until one
 * is set.
 */
package com.ralnetia.eas.client.manager;

import com.ralnetia.eas.client.intf.Login;

public class LoginManager
{
    private static Login login = null;
    
    private LoginManager() {}

    public static void setLoginInstance(Login loginInstance)
    {
        login = loginInstance;  
    }
    
    public static Login getLoginInstance()
    {
        return login;  
    }
    
}
