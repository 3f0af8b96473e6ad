/*
 * Leaf node captioned through the "ServerProperties" resource key; a double click passes its user
 * object to ServerRequestHelper with inner false, which opens the properties frame when that
 * object is a Server.
 */
package com.ralnetia.eas.admin.client.tree;

public class ServerPropertiesNode extends AdminTreeNode {

    // constructors
    public ServerPropertiesNode() {
        super(null, false, captionKey, imageName);
    }

    public ServerPropertiesNode(Object o) {
        super(o, false, captionKey, imageName);
    }

    // override the handleDoubleClick method
    public void handleDoubleClick() {
        ServerRequestHelper.requestServerProperties(getUserObject(), false);
    }

    private static String imageName = "images/serverproperties16.gif";
    private static String captionKey = "ServerProperties";
}
