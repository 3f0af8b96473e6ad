package com.ralnetia.eas.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Keeps one cookie across requests so repeated calls stay in the same server session.
 */
public class HttpMessage {

    private URL servletURL = null;
    String cookie = null;


    /**
     * HttpMessage
     * 
     * This constructor allows the specification of the servlet's URL.
     * @param url URL of the servlet.
     * @exception IOException
     */
    public HttpMessage(URL url) throws IOException {
        servletURL = url;
    }


    /**
     * Send a POST message without parameters to the servlet.
     * 
     * @return Servlet's response
     * @exception IOException      
     */
    public InputStream sendPostMessage() throws IOException {
        return sendPostMessage(null);
    }


    /**
     * Send a POST message to the specified HTTP host and path. This message type does not have an <CODE>InputStream</CODE>. However, it may have multiple <CODE>Properties</CODE>.  
     * 
     * @param properties name|value pairs
     * @return Servlet's response
     * @exception IOException      
     */
    public InputStream sendPostMessage(Properties properties) throws IOException {
        String data = "";
        if (properties != null) {
            data = toEncodedString(properties);
        }

        URLConnection connection = servletURL.openConnection();

        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        // A form-encoded body is what toEncodedString produces.
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // Set cookie if we have one from a previous connection.
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }

        DataOutputStream output = new DataOutputStream(connection.getOutputStream());
        output.writeBytes(data);
        output.flush();
        output.close();

        // Only the first Set-Cookie received is kept; later ones never replace it.
        if (cookie == null) {
            cookie = connection.getHeaderField("Set-Cookie");
            
        }

        return connection.getInputStream();
    }



    public InputStream sendPutMessage(byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)servletURL.openConnection();

        connection.setRequestMethod("PUT");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        // Set cookie if we have one from a previous connection.
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }

        DataOutputStream output = new DataOutputStream(connection.getOutputStream());
        // Unlike the POST, the body is sent raw with no content type set.
        output.write(data);
        output.flush();
        output.close();

        if (cookie == null) {
            cookie = connection.getHeaderField("Set-Cookie");
        }

        return connection.getInputStream();
    }


    /**
     * Builds name=value pairs joined by &, including default properties that propertyNames
     * exposes; for example op=list and a=b gives "op=list&a=b" in no fixed order.
     */
    private String toEncodedString(Properties properties) {

        StringBuffer buf = new StringBuffer();
        Enumeration names = properties.propertyNames();
        while( names.hasMoreElements() ) {
            String name = (String)names.nextElement();
            String value = properties.getProperty(name);
            buf.append(URLEncoder.encode(name) + "=" + URLEncoder.encode(value));
            if( names.hasMoreElements() ) {
                buf.append("&");
            }
        }
        return buf.toString();
    }



    private void printHeaders(URLConnection connection){
        int headerIndex = 0;
        String key = "";
        String value = "";

        // The loop stops after printing the first missing header, so one null line is always
        // printed last.
        do {
            key = connection.getHeaderFieldKey(headerIndex);
            value = connection.getHeaderField(headerIndex);

            System.out.println("Key: "+key+"  "+"Value: "+value);

            headerIndex++;
        } while (value != null);
    }
}
