package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.MaxlResultList;
import com.ralnetia.eas.ui.StandardMessages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.table.DefaultTableModel;

/**
 * Runs one MaxL statement through the command manager and keeps the parsed result table and
 * messages for later calls.
 */
public class MaxLCommand{

    /**
     * One result list is kept per instance, so each execute replaces what the last one returned.
     */
    MaxlResultList xmlResultList = new MaxlResultList();
    boolean displayError = true;
    boolean error = false;
    /**
     * This names the request sent to the command manager; setCommandString can change it.
     */
    String cmdString = "MaxLResult";


    /**
     * Constructs a MaxLCommand that displays errors.
     */
    public MaxLCommand(){
    }
    /**
     * Constructs the MaxLCommand
     * @param showErrors whether errors are displayed
     */
     public MaxLCommand(boolean showErrors){
         displayError = showErrors;
     }

    /**
     * Executes a MaxL Command.
     * @param dbs The database whose server is used
     * @param cmd The command to execute. If an error occurs, returns false and shows message
     *        unless the "displayError" flag is false
     * @return Boolean value
     */
    public boolean execute(Database dbs, String cmd){
        Application app = dbs.getApplication();
        return (execute(app, cmd));
    }

    /**
     * Execute MaxL Command.
     * @param app The application to use
     * @param cmd The command to execute
     * @return true if no errors
     */
    public boolean execute(Application app, String cmd){
        Server dps = app.getServer();
        return (execute(dps, cmd));
    }

    /**
     * Execute MaxL Command
     * @param dps The server to execute it on
     * @param cmd The command to execute
     * @return true if no errors
     */
    public boolean execute(Server dps, String cmd){
        String server = dps.getName();
        return (execute(server, cmd));
    }

    /**
     * Sends the given credentials in the request properties along with the server name.
     */
    public boolean execute(String userName, String passWord, String dpsName, String cmd){
        Properties prop = new Properties();
        String servContext = getServerContext(dpsName);
        prop.setProperty("servername", servContext);
        prop.setProperty("password", passWord);
        prop.setProperty("username", userName);
        return(execute(prop, cmd));
    }

    /**
     * Execute MaxL Command. The command can return multiple row results which will
     * be stored internally in a TableModel that can be gotten wth getResult().
     * @param dpsName The server to execute it on.
     * @param comnd The command to execute.
     * @return false, if any errors occur.
     */
    public boolean execute(String dpsName, String comnd){

        String servContext = getServerContext(dpsName);

        Properties prop = new Properties();
        prop.setProperty("servername", servContext);
        return(execute(prop, comnd));
    }

    public boolean execute(Properties oProp, String comnd){
        String serverResult = null;


        // The command travels in the properties, so the caller's Properties object is modified.
        oProp.setProperty("MaxlCommand", comnd);

        if (comnd.length() > 0){
            System.out.println("MaxL:"+comnd);
        }
        // Cleared on each run, so hasError reflects only the most recent call.
        error=false;
        try{
            serverResult = EssCommandManager.sendCommandGetString(cmdString, oProp);
            xmlResultList.importXml(serverResult);

            // A non-zero status on the first message counts as failure; it is shown only when
            // displayError is set.
            if(checkForErrors(xmlResultList.getMsgList()))  {
                return false;
            }
            // The server can report failure through the exec result even when the first message
            // has status 0.
            if(hasExecuteError()){
                showErrors(xmlResultList.getMsgList());
                // return false to indicate error
                // if error display was suppressed, then the caller
                // should process the error msgs gotten from getMsgList ()
                return false;
            }

            return true;
        }catch(Exception e){
            // Transport or parse exceptions set the error flag, drop the previous results and
            // are shown only when displayError is set.
            error = true;
            xmlResultList = new MaxlResultList();
            if (displayError) {
                StandardMessages.showErrorMessage(ConsoleManager.getConsoleInstance().getDefaultCaption(), e.toString());
            }
            return false;
        }

    }
    /**
     * Returns the result of the MaxL query.
     * @return DefaultTableModel This should be cast to the correct value
     */
    public DefaultTableModel getResult(){
        return(xmlResultList.getResult());
    }

    /**
    * Returns the result of the MaxL query.
    * @return List This list can be looped for messages
    */
    public List getMsgList(){
        return (xmlResultList.getMsgList());
    }

    public int getRowCount(){
        return(xmlResultList.getRowCount());
    }

    public Object getValueAt(int row, int col){
        return(xmlResultList.getValueAt(row, col));
    }

    /**
     * Returns the value given a hard data type.
     * @param nCol The column to look in
     * @param iRow The row of interest
     */
    public Object getValue(int iRow, int nCol){
        return xmlResultList.getValue(iRow, nCol);
    }




    /**
     * Only the first message's status is checked; a null or empty list means no error.
     */
    boolean checkForErrors(List msgList)
    {
        if (msgList == null || msgList.size() == 0)
        {
            return false;
        }

        RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);
        if (msg.getStatus() != 0)
        {
            if (displayError) 
            {
               DisplayMessages.displayMessages(msgList, "", "Maxl Command", false);              
            }
            return true;
        }

        return false;

    }

    public void showErrors()
    {
        // Forces display for this one call, then restores the caller's setting.
        boolean saveDisplayError = displayError;
        displayError = true;
        showErrors(xmlResultList.getMsgList());
        displayError = saveDisplayError;    
    }

    void showErrors(List msgList)
    {
       if (msgList == null || msgList.size() == 0)
      {
          return;
      }    
       if(displayError)
       {
           // Shows only messages at level 4 and above.
           DisplayMessages.displayLevelMessages(msgList, "", "Maxl Command",4);
       }
    }

    /**
    * Displays the first message in the error array
    */
    public void showError(){
        String caption = ConsoleManager.getConsoleInstance().getDefaultCaption();
        showError(caption);
    }

    /**
     * Shows only the first message, whatever its level; with no messages it does nothing.
     */
    public void showError(String caption){
        List msgList = getMsgList();
        if (msgList != null && msgList.size()>0){
            RalnetiaMessage msg = (RalnetiaMessage) msgList.get(0);

            StandardMessages.showErrorMessage(caption, msg.getMessage());
        }


    }

    /**
     * Returns a list of the messages having severity priority level 4 or higher.
     * The last message is skipped.
     * Returns a List type.
     */
    public List getErrorMsgList(){
        List list = xmlResultList.getMsgList();
        RalnetiaMessage msg;
        List tempList = new ArrayList();

        if (list == null)
           return tempList;
        for (Iterator iterator = list.iterator(); iterator.hasNext();){
            Object obj = iterator.next();
            if(obj instanceof RalnetiaMessage){
                msg = (RalnetiaMessage) obj;

                // The iterator.hasNext() test drops the final message even when its level is 4 or
                // more.
                if(msg.getLevel()>=4 && iterator.hasNext()){
                    tempList.add(msg);
                }
            }
        }
        return (tempList);
    }

    public boolean hasError(){
        return(error);
    }

    public void setCommandString(String cmdStr){
        cmdString = cmdStr;
    }

    public boolean hasExecuteError(){
        return(! (xmlResultList.getExecResult()));
    }

    /**
     * A known server contributes its own name; otherwise the given name is used unchanged.
     */
    String getServerContext(String serverName){

        String serverContext;

        Server dpsServer = UIFactory.locateServerByName(serverName);
        if (dpsServer != null){
            serverContext = dpsServer.getName();
        }
        else{
            serverContext = serverName;
        }
        return (serverContext);
    }
}
