package com.ralnetia.eas.ui;

import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.utils.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 * Opens a help page in the browser. A page given with its protocol is opened
 * as it is; any other link is taken relative to the administration server, as
 * the console's help menu does.
 */
public class GetHelpAction extends AbstractAction {

    private String defaultURL = null;

    public GetHelpAction() {
        super("getHelp");
    }

    public void setDefaultURL(String url) {
        defaultURL = url;
    }

    public String getDefaultURL() {
        return defaultURL;
    }

    public void actionPerformed(ActionEvent e) {
        String url = resolve(defaultURL);
        // With no link, or only a blank one, pressing does nothing.
        if (url == null)
            return;
        try {
            BrowserLauncher.openURL(url);
        } catch (IOException ioe) {
            // A browser that fails to start is only logged; the user sees no message.
            ioe.printStackTrace(System.err);
        }
    }

    /**
     * The full address of a help link, or null when there is none.
     */
    static String resolve(String link) {
        if (link == null || link.trim().length() == 0)
            return null;
        link = link.trim();
        try {
            return new URL(link).toString();
        } catch (MalformedURLException notAbsolute) {
            // relative: resolved against the server
        }
        // With no requestor there is no server to resolve against, so the relative link is
        // returned unchanged.
        if (CommandManager.getRequestor() == null)
            return link;
        try {
            URL servlet = CommandManager.getRequestor().getServletURL();
            return new URL(servlet.getProtocol(), servlet.getHost(), servlet.getPort(),
                    link.startsWith("/") ? link : "/" + link).toString();
        } catch (MalformedURLException e) {
            return link;
        }
    }
}
