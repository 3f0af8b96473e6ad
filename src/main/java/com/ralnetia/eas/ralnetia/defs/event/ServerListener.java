package com.ralnetia.eas.ralnetia.defs.event;

import java.util.EventListener;

/**
  Listener interface that supports changes to an Ralnetia Server

  <dl><b>See Also:</b><dd>
    <a href="NamedObjectListener.html">NamedObjectListener</a>
    <a href="ServerEvent.html">ServerEvent</a>
**/
public interface ServerListener
    extends EventListener
{
    /**
        Called when an Object Server is renamed
    */
    public void serverRenamed(ServerEvent  evt);

    /**
        Called before Server disconnect is completed
    */
    public void serverDisconnecting(ServerEvent  evt);

    /**
        Called when a Server is disconnected
    */
    public void serverDisconnected(ServerEvent  evt);

    /**
        Called when a Server is Connected
    */
    public void serverConnected(ServerEvent  evt);


    /**
        Called when an Application is added to the Server object
    */
    public void serverApplicationAdded(ServerEvent  evt);

    /**
        Called when an Application is removed from the Server object
    */
    public void serverApplicationRemoved(ServerEvent  evt);

    /**
        Called when an Macro is added to the Server object
    */
    public void serverMacroAdded(ServerEvent  evt);

    /**
        Called when an Macro is removed from the Server object
    */
    public void serverMacroRemoved(ServerEvent  evt);

    /**
        Called when an Macro is modified from the Server object
    */
    public void serverMacroModified(ServerEvent  evt);

    /**
        Called when an Function is added to the Server object
    */
    public void serverFunctionAdded(ServerEvent  evt);

    /**
        Called when an Function is removed from the Server object
    */
    public void serverFunctionRemoved(ServerEvent  evt);

    /**
        Called when an Function is modified from the Server object
    */
    public void serverFunctionModified(ServerEvent  evt);

    /**
        Called when a Server User is added to the Server object
    */
    public void serverUserAdded(ServerEvent  evt);

    /**
        Called when a Server User is removed from the Server object
    */
    public void serverUserRemoved(ServerEvent  evt);

    /**
        Called when a Server Group is added to the Server object
    */
    public void serverGroupAdded(ServerEvent  evt);

    /**
        Called when a Server Group is removed from the Server object
    */
    public void serverGroupRemoved(ServerEvent  evt);

    /**
        Called when a Server Variable is added to the Server object
    */
    public void serverVariableAdded(ServerEvent  evt);

    /**
        Called when a Server Variable is removed from the Server object
    */
    public void serverVariableRemoved(ServerEvent  evt);

    /**
        Called when a Server Variable is modified from the Server object
    */
    public void serverVariableModified(ServerEvent  evt);

}
