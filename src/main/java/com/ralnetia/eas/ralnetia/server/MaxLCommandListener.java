package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.framework.server.application.DefaultScopeType;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;
import com.ralnetia.eas.net.xml.CommandStatus;
import com.ralnetia.eas.net.xml.MaxlResultList;
import com.ralnetia.eas.server.AppManCommandListener;
import com.ralnetia.eas.server.MessageException;
import com.ralnetia.eas.server.SessionManager;
import com.ralnetia.maxl.MaxlConnection;
import com.ralnetia.maxl.MaxlManager;
import com.ralnetia.maxl.Message;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public class MaxLCommandListener extends AppManCommandListener {

    public MaxLCommandListener() {
        super();
    }

    /**
     * Execute the MaxL command passed in the event and store the result as XML.
     * 
     * @param ev
     * @return true if the result was stored, false otherwise
     * @throws MessageException
     */
    public boolean getMaxLResult(CommandEvent ev) throws MessageException {

        ServiceContext sc = ev.getServiceContext();
        MaxlConnection ses = null;
        boolean retVal = false;
        boolean disconnect = false;
        String errMsg = null;

        /*
         * Parameters: servername, username, password, MaxlCommand
         */

        String serverName = (String) ev.getRawParameter("servername");
        String userName = (String) ev.getRawParameter("username");
        String passWord = (String) ev.getRawParameter("password");
        String mCommand = (String) ev.getRawParameter("MaxlCommand");

        try {
            // With no user name the request's session connection is used as is; a failed lookup
            // goes to the catch blocks below.
            if (userName == null) {
                // Get the existing connection.
                EssSession essSess = (EssSession) SessionManager.getSession(
                        "com.ralnetia.eas.ralnetia.server.EssSession", serverName, storeService, sc);
                ses = essSess.getConnection();
            } else {
                /*
                 * If the user has provided us with a login, let's verify if it matches the login associated with the
                 * current session.
                 */
                EssSession eSess = null;
                // A failed lookup is ignored here; eSess stays null and a fresh login is tried
                // below.
                try {
                    eSess = (EssSession) SessionManager.getSession("com.ralnetia.eas.ralnetia.server.EssSession",
                                                                   serverName,
                                                                   storeService,
                                                                   sc);
                    ses = eSess.getConnection();
                } catch (Exception ignore) {
                }
                // Server and user are compared ignoring case, the password exactly; any
                // difference, or no session, means a separate login with the given credentials.
                if (eSess == null || eSess.getServerName().compareToIgnoreCase(serverName) != 0
                        || eSess.getUserName().compareToIgnoreCase(userName) != 0
                        || !eSess.getPassword().equals(passWord)) {
                    // we must connect then.
                    try {
                        ses = MaxlManager.getConnection(userName, passWord, serverName);
                        // Marks the connection as opened here, so the finally block closes it; a
                        // session's connection is never closed by this method.
                        disconnect = true;
                    } catch (com.ralnetia.maxl.MaxLException ex) {
                        // The MaxL error text is kept for the reply; any other failure falls back
                        // to "Login failed".
                        errMsg = ex.getMessage();
                        ses = null;
                    } catch (Exception eee) {
                        // Something is wrong with the connection parameters. Trap it.
                        ses = null;
                    }
                }
            }

            /*
             * Without a valid connection the command is not run; an error message and an empty table model are
             * sent back instead.
             */
            ArrayList msgs = new ArrayList();
            DefaultTableModel theModel = null;
            MaxlResultList so = new MaxlResultList();

            // ses is null here whenever the separate login failed, even if a session connection
            // was found before it.
            if (ses == null) {
                String theErrStr = (errMsg != null) ? errMsg : "Login failed";
                msgs.add(new CommandStatus(theErrStr, "Error", 1));
                theModel = new DefaultTableModel();
            } else {
                theModel = getResult(so, ses, mCommand, msgs);
            }

            String theXML = so.exportXml(theModel, msgs).toString();
            storeService.set(sc, DefaultScopeType.REQUEST_SCOPE, "theResult", theXML);
            // true only after the XML is stored; any other exception is logged and false is
            // returned with nothing stored.
            retVal = true;
        } catch (MessageException ex) {
            // Passed on to the caller; the finally block still closes a connection opened here.
            throw ex;
        } catch (Exception ex) {
            System.err.println("Unable to import XML:MaxLResultList " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            /*
             * Always disconnect if we have a valid connection created here...
             */
            if (disconnect && ses != null) {
                ses.close();
            }
            ses = null;
            sc = null;
        }
        return retVal;
    }

    /**
     * Execute a MaxL command and return the result in a table model.
     * 
     * @param so
     *            the result list, marked with the execution status
     * @param ses
     *            the MaxL connection
     * @param maxl
     *            the MaxL command
     * @param msgs
     *            receives the messages of the connection
     * 
     * @return DefaultTableModel - The result table, an empty table if the command failed or no
     *         results were returned.
     */
    private DefaultTableModel getResult(MaxlResultList so, MaxlConnection ses, String maxl, ArrayList msgs) {

        // A null model means the command did not run successfully.
        DefaultTableModel theDTM = PrimitivesHelper.getTableResult(ses, maxl);
        /* Mark if the command executed successfully. */
        so.setExecResult((theDTM != null));

        if (theDTM == null) {
            theDTM = new DefaultTableModel();
        }

        /* Collect any messages as a list. */
        getErrorMessage(ses, msgs);
        return theDTM;
    }

    /**
     * getErrorMessage - Collect the server messages of the connection as command statuses.
     * 
     * @param ses
     *            the MaxL connection
     * @param errVect
     *            receives the messages
     */
    public void getErrorMessage(MaxlConnection ses, ArrayList errVect) {
        // Reads the first queued message, then each next one until null, appending them in order.
        Message mesg = ses.getMessage();
        while (mesg != null) {
            int theNum = mesg.getNumber();
            String theTxt = mesg.getText();
            int theLev = mesg.getLevel();
            errVect.add(new CommandStatus(theTxt, theLev, theNum));
            mesg = ses.getNextMessage();
        }
    }
}
