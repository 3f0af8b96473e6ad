/*
 * Binary message token subclass that adds two message type codes and passes a file name or File
 * plus a type to the base constructors.
 */
package com.ralnetia.eas.ralnetia.net;

import com.ralnetia.eas.net.BinaryMessageToken;

import java.io.File;

public class RalnetiaBinaryMessageToken
extends BinaryMessageToken
{
    public static final int XML_MESSAGE = 0;
    public static final int OUTLINE_TRANSFER = 1;

    // Constructors
    //
    public RalnetiaBinaryMessageToken() { super(); }

    public RalnetiaBinaryMessageToken(String fileName, int messageType)
    { super(fileName, messageType); }

    public RalnetiaBinaryMessageToken(File file, int messageType)
    { super(file, messageType); }
}
