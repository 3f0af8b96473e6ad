package com.ralnetia.eas.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens a URL, or a local file given by its path, in the desktop's web browser.
 */
public class BrowserLauncher
{
    private BrowserLauncher()
    {
    }

    public static void openURL(String url) throws IOException
    {
        URI uri;
        try {
            uri = new URI(url);
            if (uri.getScheme() == null || uri.getScheme().length() == 1) // a path, or a drive letter
                uri = new File(url).toURI();
        } catch (URISyntaxException e) {
            // Unparseable text such as a path with spaces or backslashes is taken as a local file
            // path.
            uri = new File(url).toURI();
        }
        // Without Desktop browse support the URI goes to xdg-open; the process is not waited for
        // and its output is not read.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            Desktop.getDesktop().browse(uri);
        else
            Runtime.getRuntime().exec(new String[] { "xdg-open", uri.toString() });
    }
}
