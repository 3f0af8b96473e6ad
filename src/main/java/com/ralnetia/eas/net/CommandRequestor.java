package com.ralnetia.eas.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;

/**
 * Sends commands to the servlet as form POSTs, each carrying its command as the op parameter.
 */
public class CommandRequestor {
    private HttpMessage http;
    private URL servURL;

    /**
     * The constructor takes a string argument in the format:
     * "machineName:portNumber".  It then creates a URL of the
     * following format: <CODE>http://machineName:portNumber + <I>the
     * servlet's relative path</I>.  </CODE>
     *
     * @param machineName String in the format "machineName:portNumber"
     * @throws MalformedURLException
     *                    IOException
     *                    MissingResourceException
     */
    public CommandRequestor(String machineName) throws MalformedURLException,
                                                       IOException,
                                                       MissingResourceException
    {
        String port = null;
        String machine = null;
        String servletPath = null;
        String protocol = null;

        PropertyResourceBundle rb = null;
        try {
            rb = (PropertyResourceBundle)PropertyResourceBundle.getBundle("com.ralnetia.eas.net.properties.CommandRequestor");
        } catch (MissingResourceException mre) {
            throw mre;
        }

        // A host without a colon takes DEFAULT_PORT from the resource bundle; for example
        // "host:8080" gives host "host" and port 8080.
        int index = machineName.indexOf(":");

        if (index == -1) {
            machine = machineName;
            port = rb.getString("DEFAULT_PORT");
        } else {
            machine = machineName.substring(0, index);
            port = machineName.substring(index + 1);
        }

        // A non-numeric port throws NumberFormatException, which is not among the declared
        // exceptions.
        int portNum = Integer.parseInt(port);
        servletPath = rb.getString("SERVLET_LOCATION");
        protocol = "http";

        // The path comes from SERVLET_LOCATION and the scheme is always plain http.
        URL tempURL = new URL(protocol, machine, portNum, servletPath);

        rb = null;

        setServletURL(tempURL);
    }


    /**
     * This method calls the CommandRequestor with the specified URL.
     *
     * @param servletURL    URL The servlet's URL name.
     * @throws  MalformedURLException
     *          IOException
     */
    public CommandRequestor(URL servletURL) throws  MalformedURLException,
                                                    IOException
    {
        setServletURL(servletURL);
    }


    /**
     * Getter method that retrieves the url where the servlet is being hosted.
     * @return servlet's URL.
     */
    public URL getServletURL() {
        return servURL;
    }


    /**
     * Setter method that sets the url where the servlet is being
     * hosted.  In addition, it sets the URLConnection through the
     * HttpMessage object.
     *
     * @param url
     *         URL of the machine with the servlet.
     * @throws  MalformedURLException
     *          IOException
     */
    private void setServletURL(URL url) throws MalformedURLException,
                                               IOException
    {
        servURL = url;
        // A new HttpMessage starts without a cookie, so changing the URL also drops any session.
        http = new HttpMessage(servURL);
    }


    public InputStream sendCommand(String command) throws IOException {
        return sendCommand(command, new Properties());
    }


    public InputStream sendCommand(String command, Properties parameters) throws IOException {
        // The caller's properties act as defaults, so the op set here wins over any op they
        // contain and the caller's object is not modified.
        Properties properties = new Properties(parameters);
        properties.setProperty("op", command);

        InputStream istream = http.sendPostMessage(properties);

        return istream;
    }


    public InputStream sendCommand(String command, Properties parameters, byte[] data) throws IOException {
        // The PUT is sent first so the data reaches the server, on the shared cookie, before the
        // command that uses it; its response stream is ignored.
        http.sendPutMessage(data);

        Properties properties = new Properties(parameters);
        properties.setProperty("op", command);

        InputStream istream = http.sendPostMessage(properties);

        return istream;
    }


    public String sendCommandGetString(String command) throws IOException {
        return sendCommandGetString(command, new Properties());
    }


    public String sendCommandGetString(String command, Properties parameters) throws IOException {
        InputStream is = sendCommand(command, parameters);

        // Decodes with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        int numChars = 0;
        int BUFSIZE = 1024;
        char[] cbuf = new char[BUFSIZE];
        StringBuffer buf = new StringBuffer();

        // Read the whole response into the buffer.
        numChars = br.read(cbuf, 0, BUFSIZE);
        while( numChars != -1 ) {
            buf.append(cbuf, 0, numChars);
            numChars = br.read(cbuf, 0, BUFSIZE);
        }
        return buf.toString();
    }


    public String sendCommandGetString(String command, Properties parameters, byte[] data) throws IOException {
        http.sendPutMessage(data);
        return sendCommandGetString(command, parameters);
    }
}
