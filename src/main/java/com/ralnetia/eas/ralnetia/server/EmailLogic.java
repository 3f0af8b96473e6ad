/*
 * Wraps EmailPrimitives sends and reports each outcome as a list of CommandStatus entries. A true
 * result adds one Info entry with code 0, and a MessagingException adds one Error entry with its
 * localized message and code 1. A false result without an exception leaves the list empty. The
 * string-based methods differ only in how the text is attached: as a text/xml file, a text/plain
 * file, or one entry in a zip archive.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.net.xml.CommandStatus;

import java.io.File;
import java.util.ArrayList;

import javax.mail.MessagingException;

public class EmailLogic
{
	public ArrayList sendStringAsXmlFile(String host, String port, String user, String password,
											String fromAddr, String toAddr, String ccAddr, 
											String bccAddr, String errorMessage, String errString, String filename)
	{
        ArrayList messages = new ArrayList();
		boolean mailSuccess = false;
		// The MIME type is the only difference from sendStringAsTextFile.
		String mimeType = "text/xml";
		
        try 
        {
        	mailSuccess = EmailPrimitives.sendStringAsFileAttachment(host, port, user, password,
        										   fromAddr,	toAddr, ccAddr, bccAddr,
        										   errorMessage, errString, filename, mimeType);
        	
        	if (mailSuccess == true)
                messages.add(new CommandStatus("Email Sent", "Info", 0));
        }
        catch (MessagingException me)
        {
        	// Only MessagingException is caught; any other exception from the primitive reaches
        	// the caller.
        	messages.add(new CommandStatus(me.getLocalizedMessage(), "Error", 1));
        }
        return messages;
	}

	public ArrayList sendStringAsTextFile(String host, String port, String user, String password,
			String fromAddr, String toAddr, String ccAddr, 
			String bccAddr, String errorMessage, String errString, String filename)
	{
        ArrayList messages = new ArrayList();
		boolean mailSuccess = false;
		String mimeType = "text/plain";
		
        try 
        {
        	mailSuccess = EmailPrimitives.sendStringAsFileAttachment(host, port, user, password,
        										   fromAddr,	toAddr, ccAddr, bccAddr,
        										   errorMessage, errString, filename, mimeType);
        	if (mailSuccess == true)
                messages.add(new CommandStatus("Email Sent", "Info", 0));
        }
        catch (MessagingException me)
        {
        	messages.add(new CommandStatus(me.getLocalizedMessage(), "Error", 1 ));
        }
        return messages;
	}
	
	public ArrayList sendFiles(String host, String port, String auth, String userId, String password,
							   String from, String to, String cc, String subject, File[] fileList)
	{
		ArrayList messages = new ArrayList();
		boolean success = false;
		
		try
		{
			// The primitive's parameter order differs from this method's, with password placed
			// after cc, so the arguments are reordered when forwarded.
			success = EmailPrimitives.sendFileAttachments(host, port, auth, userId, from, 
														   to, cc, password, subject, fileList);
			if (success == true)
				messages.add(new CommandStatus("Email Sent Files", "Info", 0));
		}
		catch(MessagingException me)
		{
			messages.add(new CommandStatus(me.getLocalizedMessage(), "Error", 1));			
		}
		
		return messages;
	}
	
	public ArrayList sendStringAsZipFile(String host, String port, String user, String password,
											String fromAddr, String toAddr, String ccAddr, 
											String bccAddr, String errorMessage, String errString, 
											String filename, String zipFilename)
	{
        ArrayList messages = new ArrayList();
		boolean mailSuccess = false;
		// The single file name and its content are passed as parallel one-element arrays, together
		// with zipFilename for the archive.
		String[] filenames = {filename};
		String[] inputStrings = {errString};

        try 
        {
        	mailSuccess = EmailPrimitives.sendStringsAsZipFile(host, port, user, password,
        										   fromAddr,	toAddr, ccAddr, bccAddr,
        										   errorMessage, filenames, inputStrings, zipFilename);
        	
        	if (mailSuccess == true)
                messages.add(new CommandStatus("Email Sent", "Info", 0));
        }
        catch (MessagingException me)
        {
        	messages.add(new CommandStatus(me.getLocalizedMessage(), "Error", 1));
        }
        return messages;
	}
}
