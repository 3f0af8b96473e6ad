/*
 * Container node that allows children and takes its caption from the "AdminServers" resource key
 * and its icon from images/servers16.gif.
 */
package com.ralnetia.eas.admin.client.tree;

public class ServersContainerNode extends AdminTreeNode {

    // constructors
    public ServersContainerNode() {
        super(null, true, captionKey, imageName);
    }

    public ServersContainerNode(Object o) {
        super(o, true, captionKey, imageName);
    }

    private static String imageName = "images/servers16.gif";
    private static String captionKey = "AdminServers";

}
