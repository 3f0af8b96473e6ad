package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.utils.FileUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.FileTypeMap;
import javax.activation.MimetypesFileTypeMap;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Static helpers that build and send multipart MIME mail through JavaMail, with optional zipping
 * of content into a temporary file first.
 */
public class EmailPrimitives
{
    /**  Do not allow instances */
    private EmailPrimitives() { }
    /**
     * JavaMail property that names the SMTP host; getSession puts the caller's server under this
     * key.
     */
    private final static String SMTP_KEY = "mail.smtp.host";
    /**
     * Entries in mime.types format, "type extension", so files ending in .xml and .zip are mapped
     * when attached.
     */
    private final static String XML_MIME_TYPE = "text/xml xml";
    private final static String ZIP_MIME_TYPE = "application/zip zip";

    /**
     * Sends the provided String data in the form of an attachment file.
     * 
     * @param to
     * @param cc
     * @param bcc
     * @param subject
     * @param fromName
     * @param fromAddress
     * @param smtpServer
     * @param bodyText1
     * @param bodyText2
     * @param attachmentName
     * @param attachmentContent
     * @param mimeType
     * @return
     * @throws MessagingException
     */
    public static boolean sendStringAsFileAttachment(
            String to,
            String cc,
            String bcc,
            String subject,
            String fromName,
            String fromAddress,
            String smtpServer,
            String bodyText1,
            String bodyText2,
            String attachmentName,
            String attachmentContent,
            String mimeType) throws MessagingException
    {
        // Get Session and Set MIME header
        Session session = getSession(smtpServer);
        // The header is built before any body parts; a malformed "to", "cc" or "bcc" list throws
        // here, before anything is sent.
        MimeMessage message = new MimeMessage(session);
        buildHeader(message, to, cc, bcc, subject, fromName, fromAddress);

        // Create the message part 
        Multipart multipart = new MimeMultipart();

        // Fill the message
        MimeBodyPart bodyPart = new MimeBodyPart();
        // Each body text becomes its own text part, so the message always has two text parts ahead
        // of the attachment, even if one of them is empty.
        bodyPart.setText(bodyText1);
        multipart.addBodyPart(bodyPart);
        
        MimeBodyPart bodyPart2 = new MimeBodyPart();
        bodyPart2.setText(bodyText2);
        multipart.addBodyPart(bodyPart2);
        
        //Attach the File
        bodyPart = new MimeBodyPart();
        // The attachment is built from the string itself with the given MIME type, so no temporary
        // file is needed for this path.
        bodyPart.setContent(attachmentContent, mimeType);
        bodyPart.setFileName(attachmentName);
        multipart.addBodyPart(bodyPart);

        // Finally send message
        message.setContent(multipart);
        // Transport.send either delivers or throws MessagingException, so the method can only
        // return true; a failure reaches the caller as the exception.
        Transport.send(message);
        return true;        
    }

    /**
     * Sends the provided String data as a zip attachment.
     * 
     * @param to
     * @param cc
     * @param bcc
     * @param subject
     * @param fromName
     * @param fromAddress
     * @param smtpServer
     * @param bodyText1
     * @param bodyText2
     * @param attachmentContent
     * @param archiveItemNames
     * @param archiveName
     * @return
     * @throws MessagingException
     */
    public static boolean sendStringsAsZipFile(
            String to,
            String cc,
            String bcc,
            String subject,
            String fromName,
            String fromAddress,
            String smtpServer,
            String bodyText1,
            String bodyText2,
            String[] attachmentContent,
            String[] archiveItemNames,
            String archiveName) throws MessagingException
    {
        //Use a temp zip file
        boolean result=false;

        // The archive name only builds the temp file's name; with ".zip" added, it becomes the
        // attachment's file name in the mail.
        File tempFile = FileUtilities.createNamedTempFile(archiveName + ".zip");
        try
        {
            ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(tempFile));
            // Contents and names are paired by index, so archiveItemNames must be at least as long
            // as attachmentContent; otherwise the index lookup throws.
            for(int i=0; i<attachmentContent.length; i++)
            {
                byte[] data = new byte[attachmentContent[i].length()];
                // getBytes uses the platform default charset, so the zipped bytes depend on the
                // JVM's encoding.
                byte[] bytes = attachmentContent[i].getBytes();
                ZipEntry entry = new ZipEntry(archiveItemNames[i]);
                zipStream.putNextEntry(entry);
                zipStream.write(bytes, 0, bytes.length);
            }
            // Closing the stream finishes the zip directory; the file has to be complete before it
            // is attached and sent.
            zipStream.close();
            
            // A MessagingException from sending is not caught here and propagates, which skips the
            // temp file delete below.
            result = sendFileAttachments(to, cc, bcc, subject, fromName, fromAddress, smtpServer, bodyText1, bodyText2, new File[] {tempFile});
        }
        catch (FileNotFoundException e1)
        {
            
        }
        catch (IOException e1)
        {
            
        }
        
        // Runs after both a send and a swallowed IOException, so the temp file is removed in
        // either case, and the result stays false on IO failure.
        tempFile.delete();
        return result;
    }
    
    /**
     * Sends the provided file list as a zip attachment.
     * 
     * @param to
     * @param cc
     * @param bcc
     * @param subject
     * @param fromName
     * @param fromAddress
     * @param smtpServer
     * @param bodyText1
     * @param bodyText2
     * @param fileList
     * @return
     * @throws MessagingException
     */
    public static boolean sendZipFileAttachment(String to, String cc, String bcc, 
        String subject, String fromName, String fromAddress, String smtpServer,
        String bodyText1, String bodyText2, File[] fileList) throws MessagingException
    {
        //Use a temp zip file
        boolean result=false;

        // Every call uses the same name, "ralnetia.zip", so the recipient always sees that
        // attachment name whatever the input files are.
        File tempFile = FileUtilities.createNamedTempFile("ralnetia.zip");
        try
        {
            ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(tempFile));
            // Every file in fileList is written into the one archive, and that archive is sent as
            // the only attachment.
            FileUtilities.addEntriesToZipStream(zipStream, fileList);
            zipStream.close();
            
            result = sendFileAttachments(to, cc, bcc, subject, fromName, fromAddress, smtpServer, bodyText1, bodyText2, new File[] {tempFile});
        }
        catch (FileNotFoundException e1)
        {
            
        }
        catch (IOException e1)
        {
            
        }
        
        tempFile.delete();
        return result;
    }
    
    /**
     * Sends the provided file list as a group of attachments.
     * 
     * @param to
     * @param cc
     * @param bcc
     * @param subject
     * @param fromName
     * @param fromAddress
     * @param smtpServer
     * @param bodyText1
     * @param bodyText2
     * @param files
     * @return
     * @throws MessagingException
     */
	public static boolean sendFileAttachments(String to, String cc, String bcc,
            String subject, String fromName, String fromAddress, String smtpServer,
            String bodyText1, String bodyText2, File[] files) throws MessagingException
    {
        // Get Session and Set MIME header
        Session session = getSession(smtpServer);
        // Same layout as the string variant: header, two text parts, then one part per file.
        MimeMessage message = new MimeMessage(session);

        buildHeader(message, to, cc, bcc, subject, fromName, fromAddress);
        
        Multipart multiPart = new MimeMultipart();

        // Fill the message
        MimeBodyPart messageBody = new MimeBodyPart();
        messageBody.setText(bodyText1);
        multiPart.addBodyPart(messageBody);
        
        MimeBodyPart messageBody2 = new MimeBodyPart();
        messageBody2.setText(bodyText2);
        multiPart.addBodyPart(messageBody2);
        
        //Attach File(s)
        MimeBodyPart[] attachments = new MimeBodyPart[files.length];
        // An empty files array is allowed and sends just the two text parts.
        for (int i = 0; i < files.length; i++)
        {
            attachments[i] = new MimeBodyPart();
            attachments[i].setDataHandler(
                                 new DataHandler( new FileDataSource(files[i])));
            // Only the file's simple name is used as the attachment name, so no directory path
            // goes into the mail.
            attachments[i].setFileName(files[i].getName());
            multiPart.addBodyPart(attachments[i]);
        }

        // Finally send message
        message.setContent(multiPart);
        Transport.send(message);
        return true;
    }

    /**
     * Session.getInstance builds a new session on each call, so every send uses the smtpServer
     * it is given.
     */
    private static Session getSession(String smtpServer)
    {
        Properties properties = new Properties();
        properties.put(SMTP_KEY, smtpServer);
        Session session = Session.getInstance(properties, null);
        // Replaces the JVM-wide default FileTypeMap on every call, so FileDataSource finds the XML
        // and ZIP types when it resolves attachment content types.
        addMimeTypes();
        return session;
    }

    private static void addMimeTypes()
    {
        MimetypesFileTypeMap mimeMap =
                                            new MimetypesFileTypeMap();
        
        mimeMap.addMimeTypes(XML_MIME_TYPE);
        mimeMap.addMimeTypes(ZIP_MIME_TYPE);
        
        FileTypeMap.setDefaultFileTypeMap(mimeMap);
    }

    /**
     * "to" is required and is parsed as a comma-separated address list; cc and bcc are set only
     * when they are non-null.
     */
    private static void buildHeader(Message message, String to, String cc, 
            String bcc, String subject, String fromName, String fromAddress) 
        throws MessagingException
    {
        InternetAddress[] list = InternetAddress.parse(to);
        message.setRecipients(Message.RecipientType.TO, list);

        if(cc != null)
        {
            list = InternetAddress.parse(cc);
            message.setRecipients(Message.RecipientType.CC, list);
        }

        if(bcc != null)
        {
            list = InternetAddress.parse(bcc);
            message.setRecipients(Message.RecipientType.BCC, list);
        }

        try
        {
            // The From header is set only when fromAddress is given, with fromName as the display
            // name.
            if(fromAddress != null)
                message.setFrom(new InternetAddress(fromAddress, fromName));
        }
        catch(UnsupportedEncodingException e)
        {
            // When the display name cannot be encoded, the address is used on its own without a
            // name.
            message.setFrom(new InternetAddress(fromAddress));
        }

        message.setSubject(subject);
        message.setSentDate(new Date());

    }
}
