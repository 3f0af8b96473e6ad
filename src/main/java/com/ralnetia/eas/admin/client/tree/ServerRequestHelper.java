package com.ralnetia.eas.admin.client.tree;

import com.ralnetia.eas.admin.client.Server;
import com.ralnetia.eas.admin.client.ServerPropertiesFrame;

/**
 * Static helpers behind server tree nodes; the shared user object is one field for every caller.
 */
public class ServerRequestHelper {

    public static Object getUserObject() {
        return userObj;
    }

    public static void requestDisconnectServer(Object userObject) {
        userObj = userObject;
    }

    public static void requestStartServer(Object userObject) {
        userObj = userObject;
    }

    public static void requestStopServer(Object userObject) {
        userObj = userObject;
    }

    /**
     * Shows the properties frame only for Server objects when inner is false. Any exception is
     * logged and swallowed. A null userObject is an exception here, so it is only logged.
     */
    public static void requestServerProperties(Object userObject, boolean inner) {
        // we need to grab the user object and load the requested frame
        try {
            if (userObject instanceof Server) {
                Server server = (Server)userObject;
                if (!inner)
                    ServerPropertiesFrame.showFrame(server);
            } else
                System.out.println("Object obj (" + userObject.toString() + ") is not an Admin Server Object");

        } catch (Exception exception) {
            System.err.println("ServerRequestHelper.requestServerProperties: " + exception.getMessage());
            exception.printStackTrace();
        }
    }

    private static Object userObj = null;
}
