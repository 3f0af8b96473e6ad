package com.ralnetia.eas.ui.email;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.activation.URLDataSource;

/**
 * An attachment pairs a DataSource with a disposition and a description; the DataSource supplies
 * the name and content type.
 */
public class EmailAttachment {

    public static final String ATTACHMENT = "attachment";
    public static final String INLINE = "inline";

    public static final String PLAINTEXT = "text/plain";
    public static final String HTMLTEXT = "text/html";
    public static final String XMLTEXT = "text/xml";

    private static final String ISO_TEXT = "ISO-8859-1";

    private String description = "";
    private String type = PLAINTEXT;
    private String disposition = ATTACHMENT;
    private DataSource ds = null;

    /**
     * private constructor that does not do anything
     */
    private EmailAttachment() {
    }

    /**
     * Constructor that sets up an inline plain text Attachment using a data object located in memory,
     * with all the other data set to defaults.
     * @param data A string that is the message data
     */
    public EmailAttachment(String data) {
        // The text becomes an inline, plain-text part with no filename, so its name falls back to
        // "StringDataSource".
        this(data, null, PLAINTEXT, "", INLINE, ISO_TEXT);
    }

    /**
     * Constructor that sets up an Attachment using a data object located in memory.
     * @param data The data to be attached when sending attachment.
     * @param filenameOrContentId filename if isFile=true, otherwise it is used as the content type.
     * @param isFile if true then filenameOrContentId represents the filename
     */
    public EmailAttachment(String data, String filenameOrContentId, boolean isFile) {
        // When isFile is false the second argument becomes the content type, not a content id. The
        // description is null here, so getDescription returns null.
        this(data, (isFile ? filenameOrContentId : null), (isFile ? null : filenameOrContentId), null, ATTACHMENT, ISO_TEXT);
    }

    /**
     * Constructor that sets up a plain text Attachment using a data object located in memory.
     * @param data The data to be attached when sending attachment.
     * @param filename The filename under which the attachment will appear in
     * a mail reader. Example: attached.xls
     * @param type The type of the attachment; the attachment is always sent as text/plain.
     */
    public EmailAttachment(String data, String filename, String type) {
        // The type argument is ignored and text/plain is always used.
        this(data, filename, PLAINTEXT, "", ATTACHMENT, ISO_TEXT);
    }

    /**
     * Constructor that sets up an Attachment using a data object located in memory.
     * @param data The data to be attached when sending attachment.
     * @param filename The filename under which the attachment will appear in a mail reader.
     * @param type A mime type, for example text/plain
     * @param description The description under which the attachment will appear in
     * a mail reader. Example: 12 Lines Of Sales Data
     */
    public EmailAttachment(String data, String filename, String type, String description) {
        this(data, filename, type, description, ATTACHMENT);
    }

    /**
     * Constructor that sets up an Attachment using a data object located in memory.
     * @param data The data to be attached when sending attachment.
     * @param filename The filename under which the attachment will appear in a mail reader.
     * @param type A mime type, for example text/plain
     * @param description The description under which the attachment will appear in a mail reader.
     * @param disposition attachment or inline
     */
    public EmailAttachment(String data, String filename, String type, String description, String disposition) {
        this(data, filename, type, description, disposition, ISO_TEXT);
    }

    /**
     * Constructor that sets up an Attachment using a data object located in memory.
     * @param data The data to be attached when sending attachment.
     * @param filename The filename under which the attachment will appear in
     * a mail reader. Example: attached.xls
     * @param type A mime type, for example text/plain
     * @param description The description under which the attachment will appear in a mail reader.
     * @param disposition attachment or inline
     * @param charset The character set to use in the data, can be used for data containing non-latin characters like
	 * Japanese and Chinese.
     */
    public EmailAttachment(String data, String filename, String type, String description, String disposition,
		String charset) {
        this.description = description;
        this.disposition = disposition;
        // The string is encoded immediately; if the charset is unsupported the data stays null and
        // getInputStream later throws.
        ds = new StringDataSource(data, type, filename, charset);
    }

    /**
     * Constructor that sets up an Attachment using a data object located in memory.
     * @param data The data to be attached when sending attachment.
     * @param filename The filename under which the attachment will appear in
     * a mail reader. Example: attached.xls
     * @param type A mime type, for example text/plain
     */
    public EmailAttachment(byte[] data, String filename, String type) {
        this(data, filename, type, "", ATTACHMENT);
    }

    /**
     * Constructor that sets up an Attachment using a data object located in memory.
     * @param data The data to be attached when sending attachment.
     * @param filename The filename under which the attachment will appear in
     * a mail reader. Example: attached.xls
     * @param type A mime type, for example text/plain
     * @param description The description under which the attachment will appear in a mail reader.
     * @param disposition attachment or inline
     */
    public EmailAttachment(byte[] data, String filename, String type, String description, String disposition) {
        this.description = description;
        this.disposition = disposition;
        ds = new StringDataSource(data, type, filename);
    }

    /**
     * Constructor that sets up an Attachment using the content read from a stream.
     * @param data The stream whose content is attached when sending.
     * @param filename The filename under which the attachment will appear in
     * a mail reader. Example: attached.xls
     * @param type A mime type, for example text/plain
     * @param description The description under which the attachment will appear in a mail reader.
     * @param disposition attachment or inline
     */
    public EmailAttachment(InputStream data, String filename, String type, String description, String disposition) {
        this.description = description;
        this.disposition = disposition;
        ds = new StringDataSource(data, type, filename);
    }

    /**
     * Constructor that sets up an Attachment for a file located at a URL.
     * @param url The url which points to the file attached when sending.
     */
    public EmailAttachment(URL url) {
        // This constructor and the single-argument File constructor keep the defaults: an empty
        // description and the "attachment" disposition.
        ds = new URLDataSource(url);
    }

    /**
     * Constructor that sets up an Attachment for a file located at a URL.
     * @param url The url which points to the file attached when sending.
     * @param description describes the attachment.
     * @param disposition attachment or inline
     */
    public EmailAttachment(URL url, String description, String disposition) {
        this.description = description;
        this.disposition = disposition;
        ds = new URLDataSource(url);
    }

    /**
     * Constructor that sets up an Attachment on a local file.
     * @param file The file which is attached when sending.
     */
    public EmailAttachment(File file) {
        ds = new FileDataSource(file);
    }

    /**
     * Constructor that sets up an Attachment for a local file.
     * @param file The file which is attached when sending.
     * @param description describes the attachment.
     * @param disposition attachment or inline
     */
    public EmailAttachment(File file, String description, String disposition) {
        this.description = description;
        this.disposition = disposition;
        ds = new FileDataSource(file);
    }

    /**
     * This is never null, because every public constructor assigns it.
     */
    public DataSource getDataSource() {
        return ds;
    }
    /**
     * A File or URL source reports its own name here; in-memory sources report the filename given,
     * or "StringDataSource".
     */
    public String getName() {
        return ds.getName();
    }
    public String getContentType() {
        return ds.getContentType();
    }
    public String getDisposition() {
        return disposition;
    }
    public String getDescription() {
        return description;
    }

    /*---------------------------------------------------------------------------------------*/
    /*----------------------------- ADD-ON HELPER CLASSES -----------------------------------*/
    /*---------------------------------------------------------------------------------------*/

    private class StringDataSource implements DataSource {
        private byte[] data;
        private String type;
        private ByteArrayOutputStream os;
        private String name;

		/**
		 * Creates a new instance of StringDataSource
		 *
		 * @param aData a byte array.
		 * @param type the data type.
		 * @param name the name.
		 */
		public StringDataSource(byte[] aData, String type, String name) {
		        // The array is stored as given, so later changes by the caller show through in
		        // what gets sent.
		        data = aData;
		        this.type = type;
		        this.name = name;
		}

		/**
		 * Constructor.
		 * @param aData whose content is used to create the data content.
		 * @param type the data type.
		 * @param name the name.
		 */
		public StringDataSource(InputStream aData, String type, String name) {
		        this.type = type;
		        this.name = name;
				BufferedInputStream bis = null;
				BufferedOutputStream bos = null;
		        // The whole stream is read into memory once, byte by byte. It is not closed here.
		        // If a read fails, data stays null.
		        try {
		                ByteArrayOutputStream content = new ByteArrayOutputStream();
		                bis = new BufferedInputStream(aData);
		                bos = new BufferedOutputStream(content);
		                int ch = 0;
		                // The buffered output must be flushed before toByteArray, or the trailing
		                // bytes are lost.
		                while( (ch = bis.read()) !=-1 )
		                    bos.write(ch);
		                bos.flush();
		                data = content.toByteArray();
		        } catch (IOException e) {
		        }
		}

		/**
		 * Constructor.
		 *
		 * @param aData a string.
		 * @param type the data type.
		 * @param name the name.
		 * @param charset the character set used to encode the string.
		 */
		public StringDataSource(String aData, String type, String name, String charset) {
		        this.type = type;
		        this.name = name;
		        try {
		                data = aData.getBytes(charset);
		        } catch (UnsupportedEncodingException e) {
		        }
		}

		/**
		 * Returns the data content type.
		 *
		 * @return data content type
		 */
		public String getContentType() {
		        // With no type, the content type falls back to the generic binary type.
		        if (type == null) {
		                return "application/octet-stream";
		        } else {
		                return type;
		        }
		}

		/**
		 * Get the InputStream that can be used to read data content. A new
		 * <code>InputStream</code> object is returned each time this method is
		 * called, positioned at the beginning of the data.
		 *
		 * @return an <code>InputStream</code> object
		 * @exception <code>IOException</code> if there is no data.
		 */
		public InputStream getInputStream() throws IOException {
		        // Each call returns a fresh stream over the same bytes, so the content can be read
		        // more than once.
		        if (data == null) {
		                throw new IOException("no data");
		        }
		        return new ByteArrayInputStream(data);
		}

		/**
		 * Returns a name for this <code>DataSource</code>.
		 *
		 * @return name for this <code>DataSource</code>.
		 */
		public String getName() {
		        return (name != null) ? name : "StringDataSource";
		}

		/**
		 * Returns an <code>OutputStream</code> to allow writing data.
		 *
		 * @return an OutputStream object
		 */
		public OutputStream getOutputStream() throws IOException {
		        // Whatever is written to this stream is never copied into data, so the content
		        // that gets sent does not change.
		        os = new ByteArrayOutputStream();
		        return os;
		}
    }
}
