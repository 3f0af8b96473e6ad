/*
 * Builds a binary message by exporting an XML object to a string and handing it, with the attached
 * files, to the inherited string-based exportMessage.
 */
package com.ralnetia.eas.ralnetia.net;

import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.net.BinaryMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class RalnetiaBinaryMessage
extends BinaryMessage
{
    // Constructors
    //
    public RalnetiaBinaryMessage() { super(); }

    public ByteArrayOutputStream exportMessage(GenericXmlObject obj, File files[])
    {
        String xmlStr = new String();
        try
        {
            xmlStr = obj.exportXmlAsString();
        }
        catch (Exception e)
        {
            // On failure the message is still built, with xmlStr left empty.
            System.out.println("Error: Unable to export xml message.\n");
            e.printStackTrace();
            return(exportMessage(xmlStr, files));
        }
        return(exportMessage(xmlStr, files));
    }
}
