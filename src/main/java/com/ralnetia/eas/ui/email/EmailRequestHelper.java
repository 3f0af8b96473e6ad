/*
 * Static helpers that send administration commands through EssCommandManager, each with its
 * arguments in a Properties object, and parse the XML reply into messages or EmailSettings. The
 * logged-in user's EmailSettings are cached on the LoginManager login instance under the key
 * emailSettings. The getter fills that cache from the server when it is empty, the saver updates
 * it after a successful change, and isSMTPServerSet reads through the getter. Exceptions from the
 * command layer are caught and dropped, so callers see only a null result or no effect.
 */
package com.ralnetia.eas.ui.email;

import com.ralnetia.eas.client.manager.LoginManager;
import com.ralnetia.eas.ralnetia.ui.DisplayMessages;
import com.ralnetia.eas.ralnetia.ui.EssCommandManager;
import com.ralnetia.eas.ralnetia.xml.GenericXmlObject;
import com.ralnetia.eas.net.xml.EmailSettings;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.StandardMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

public class EmailRequestHelper {

    private EmailRequestHelper() {}

    public static void requestEmailSettingsSave(String username, String from, String displayName) {
        RalnetiaMessageList msgList = null;
        String str = null;
        boolean changed = false;
        EmailSettings emailSettings = null;
        // Cached settings are consulted only when the request is for the logged-in user; for any
        // other user emailSettings stays null and the command is always sent.
        if (LoginManager.getLoginInstance().getUserName().equals(username)) {
            emailSettings = (EmailSettings) LoginManager.getLoginInstance().getProperty("emailSettings");
            if (emailSettings != null) {
                if (!emailSettings.getAddress().equals(from)) {
                    changed = true;
                }
                if (!emailSettings.getName().equals(displayName))
                    changed = true;
            }
        }

        // The command is skipped only when cached settings exist and match both the from address
        // and the display name; with no cache it is sent even if nothing differs.
        if ((emailSettings == null) || (changed)) {
            try {
                Properties props = new Properties();
                props.setProperty("username", username);
                props.setProperty("emailFrom", from);
                props.setProperty("emailDisplayName", displayName);

                str = EssCommandManager.sendCommandGetString("AdminSetEmailSettings", props);
                msgList = new RalnetiaMessageList();
                msgList.importXml(str);
                ArrayList msgs = msgList.getList();
                if (msgs != null && msgs.size() != 0) {
                    // Only change the class property if the command did not fail.
                    if (((RalnetiaMessage)msgs.get(0)).getStatus() == 0) {
                        // changed can only be true when a cached object exists, so that object is
                        // updated in place; after a save with no cached settings the cache stays
                        // empty.
                        if (changed) {
                            emailSettings.setAddress(from);
                            emailSettings.setName(displayName);
                            LoginManager.getLoginInstance().setProperty("emailSettings", emailSettings);
                        }
                    }
                    // Messages are shown whether or not the first status is zero.
                    DisplayMessages.displayMessages(msgs, "Changed Email Settings", "AdminSetEmailSettings", true);
                }
            } catch (Exception e) {
                // Failures are ignored.
            }
        }

    }

    // return null for error.
    public static EmailSettings requestEmailSettingsGet(String username) {
        EmailSettings emailSettings = null;
        boolean userChanged = false;

        // userChanged is set when the request is for the logged-in user; it allows reading the
        // cache and decides whether fetched settings are stored in it.
        if (LoginManager.getLoginInstance().getUserName().equals(username)) {
            userChanged = true;
            emailSettings = (EmailSettings) LoginManager.getLoginInstance().getProperty("emailSettings");
        }

        if (emailSettings == null) {
            // Get the values
            try {
                Properties props = new Properties();
                props.setProperty("username", username);
                String str = EssCommandManager.sendCommandGetString("AdminGetEmailSettings", props);
                GenericXmlObject reply = new GenericXmlObject();
                reply.importXml(str);
                // A reply that cannot be cast, or a null array, throws inside the try, so the
                // method then returns null.
                EmailSettings[] settings = (EmailSettings[]) reply.getDataForClass(EmailSettings.class);
                Collection messages = reply.getMessages();
                boolean anyErrors = false;
                // Only the first message's status decides failure; a nonzero status shows the
                // messages and keeps the settings from being used.
                if (messages.size() != 0) {
                    Object[] msgs = messages.toArray();
                    if (((RalnetiaMessage) msgs[0]).getStatus() != 0) {
                        DisplayMessages.displayMessages(msgs, "Error Retrieving Email Settings", "AdminGetEmailSettings", false);
                        anyErrors = true;
                    }
                }

                // Settings are accepted only when exactly one object came back; zero or several
                // leave the result null.
                if (settings.length == 1 && !anyErrors) {
                    emailSettings = settings[0];
                    if (userChanged) {
                        LoginManager.getLoginInstance().setProperty("emailSettings", emailSettings);
                    }
                }
            } catch (Exception exception) {
            }
        }
        return emailSettings;
    }

    public static void requestSetEmailStatus(String commandName, String statusMessage, boolean isError) {
        RalnetiaMessageList msgList = null;
        // str first holds the error flag sent as erroroccured, then is reused for the reply XML.
        String str = (isError) ? "true" : "false";

        try {
            Properties props = new Properties();
            props.setProperty("emailCommand", commandName);
            props.setProperty("emailErrorMessage", statusMessage);
            props.setProperty("erroroccured", str);

            str = EssCommandManager.sendCommandGetString("AdminSetEmailStatus", props);
            msgList = new RalnetiaMessageList();
            msgList.importXml(str);
            ArrayList msgs = msgList.getList();

            if (msgs != null && msgs.size() != 0) {
                DisplayMessages.displayMessages(msgs, "adminSetEmailStatus", commandName, true);
            }
        } catch (Exception e) {
            // Failures are ignored.
        }
    }

    /**
     * Goes through requestEmailSettingsGet, so it may contact the server and fill the cache; a
     * null result or an empty host both count as not set and show an error dialog before false is
     * returned.
     */
    public static boolean isSMTPServerSet() {
        EmailSettings emailSettings = requestEmailSettingsGet(LoginManager.getLoginInstance().getUserName());
        boolean result = true;
        if (emailSettings == null) {
            result = false;
        } else if (emailSettings.getHost() == null || emailSettings.getHost().equalsIgnoreCase("")) {
            result = false;
        }

        if (!result) {
            // Tell the user that no SMTP server is configured
            StandardMessages.showErrorMessage("No SMTP Server Set", "Please specify a valid SMTP server in the Ralnetia Administration Server window (Configuration tab).");

        }
        return result;
    }
}
