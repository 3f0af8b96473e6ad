/*
 * Builds MaxL command strings to display sessions, kill a request or log out a session, and runs
 * them through PrimitivesHelper or the session itself. Rows from the display command are mapped
 * into SessionInfo objects and added to the caller's list, with seconds-valued columns formatted
 * as hh:mm:ss by convertTimeString. Failures come back as false, plus a line on standard error.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.net.xml.SessionInfo;
import com.ralnetia.maxl.MaxlResultSet;

import java.util.ArrayList;

/**
 * Class to execute commands on the Ralnetia server through the MAXL execution engine
 */
public final class SessionInfoPrimitives
{
    /**
     * These are the base MaxL commands: the display command gets a scope suffix, and the two alter
     * system commands get the numeric login id appended after a space.
     */
    private static final String MAXLCMD_DISPLAY_SESSION = "display session";
    private static final String MAXLCMD_LOGOUT_SESSION = "alter system logout session";
    private static final String MAXLCMD_KILL_REQUEST = "alter system kill request";

    private SessionInfoPrimitives()
    {
    }

    /**
     * Get  a list of session information
     *
     * @param essSession the ESS session
     * @param serverName the ess server
     * @param appName the application name
     * @param dbName the database name
     * @param info the returned data: a list of SessionInfo objects
     * @return boolean successful or not
     */
    public static boolean getSessionInfo(EssSession essSession, String serverName, String appName, String dbName, ArrayList info)
    {
        // backslashes and quotes in the names are escaped for MaxL
        appName = PrimitivesHelper.specialCharacterFix(appName);
        dbName = PrimitivesHelper.specialCharacterFix(dbName);
          //get command
        String odlCMD = null;
        // Scope depends on which names are empty after escaping. Both empty lists all sessions, an
        // application alone limits the list to that application, and both names limit it to one
        // database; for example, app Sample and db Basic give display session on database
        // 'Sample'.'Basic'.
        if(appName.equalsIgnoreCase("") && dbName.equalsIgnoreCase(""))
                odlCMD = MAXLCMD_DISPLAY_SESSION + " " + "all";

        if(!appName.equalsIgnoreCase("") && dbName.equalsIgnoreCase(""))
                odlCMD =  MAXLCMD_DISPLAY_SESSION + " " + "on application " + " \'" + appName + "'";

        if(!appName.equalsIgnoreCase("") && !dbName.equalsIgnoreCase(""))
                odlCMD = MAXLCMD_DISPLAY_SESSION + " " + "on database " + "'" + appName + "'.'" + dbName + "'";


        // Only a null result set counts as failure, and it returns false.
        MaxlResultSet resultSet = PrimitivesHelper.getResult(essSession, odlCMD);
        if (resultSet != null)
        {
            // A result with no columns still returns true and leaves info unchanged.
            if (resultSet.getMetaData().getColumnCount() > 0)
            {
                while(resultSet.next())
                {
                    SessionInfo sessInfo = new SessionInfo();

                    // Each column is checked with getString, so a null becomes an empty string
                    // instead of being passed on. Columns 3, 6 and 8 are read again with getLong
                    // as seconds and formatted by convertTimeString.
                    if(resultSet.getString(1) == null)
                        sessInfo.setUserName("");
                    else
                        sessInfo.setUserName(resultSet.getString((1)));
                    if(resultSet.getString(2) == null)
                        sessInfo.setLoginId("");
                    else
                        sessInfo.setLoginId(resultSet.getString((2)));
                    if(resultSet.getString(3) == null)
                        sessInfo.setLoginTime("");
                    else
                        sessInfo.setLoginTime(convertTimeString(resultSet.getLong((3))));
                    if(resultSet.getString(4) == null)
                        sessInfo.setAppName("");
                    else
                        sessInfo.setAppName(resultSet.getString((4)));
                    if(resultSet.getString(5) == null)
                        sessInfo.setDbName("");
                    else
                        sessInfo.setDbName(resultSet.getString((5)));
                    if(resultSet.getString(6) == null)
                        sessInfo.setConnectTime("");
                    else
                        sessInfo.setConnectTime(convertTimeString(resultSet.getLong((6))));
                    if(resultSet.getString(7) == null)
                        sessInfo.setRequest("");
                    else
                        sessInfo.setRequest(resultSet.getString(7));
                    if(resultSet.getString(8) == null)
                        sessInfo.setRequestTime("");
                    else
                        sessInfo.setRequestTime(convertTimeString(resultSet.getLong((8))));
                    if(resultSet.getString(9) == null)
                        sessInfo.setClientName("");
                    else
                        sessInfo.setClientName(resultSet.getString((9)));
                    if(resultSet.getString(10) == null)
                        sessInfo.setStatus("");
                    else
                        sessInfo.setStatus(resultSet.getString((10)));

                    // Rows are appended to the caller's list, which is not cleared first, so
                    // existing entries are kept.
                    info.add(sessInfo);
                }
                return true;
            }
            return true;
        }
        else
        {
            System.err.println("getSessionInfo Error# ");
            return false;
        }
    }

    /**
     * Terminate a request
     *
     * @param essSession the ESS session
     * @param loginId  the loginId
     * @return boolean;
     */
    public static boolean terminateRequest(EssSession essSession, String loginId)
    {
        boolean execResult;

        // The id must be one or more ASCII digits, so only a number reaches the command text. Null
        // or any other input returns false without running a command.
        if (loginId == null || !loginId.matches("\\d+"))
        {
            System.err.println("In SessionInfoPrimitives, terminateRequest error");
            return false;
        }

        //get command
        String cmd = MAXLCMD_KILL_REQUEST + " " + loginId;

        //execute
        execResult = PrimitivesHelper.execCommand(essSession, cmd);

        if (execResult)
        {
            return true;
        }
        else
        {
            System.err.println("In SessionInfoPrimitives, terminateRequest error");
            return false;
        }
    }

    /**
     * Logout a session
     *
     * @param essSession the ESS session
     * @param loginId  the loginId
     * @return boolean;
     */
    public static boolean logoffSession(EssSession essSession, String loginId)
    {
        boolean execResult;

        // This uses the same digit-only check as terminateRequest, but the command runs through
        // essSession.execute directly instead of PrimitivesHelper.execCommand.
        if (loginId == null || !loginId.matches("\\d+"))
        {
            System.err.println("In SessionInfoPrimitives, logoffSession error# ");
            return false;
        }

        //get command
        String cmd = MAXLCMD_LOGOUT_SESSION + " " + loginId;

        //execute
        execResult = essSession.execute(cmd);

        if (execResult)
        {
            return true;
        }
        else
        {
            System.err.println("In SessionInfoPrimitives, logoffSession error# ");
            return false;
        }
    }

    /**
    * Convert time (seconds) to string
    * @param totalSecs the time in seconds
    * @return String
    */
    public static String convertTimeString(long totalSecs)
    {
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        String sHours = null;
        String sMinutes = null;
        String sSeconds = null;


        // For example, 3725 seconds gives hours 1, remainder 125, minutes 125 / 60 = 2 and seconds
        // 125 % 60 = 5, returned as 01:02:05. Hours are not wrapped at 24, so 90000 seconds gives
        // 25:00:00.
        hours = totalSecs / 3600;    // hours
        minutes = (totalSecs % 3600) / 60;    // minutes
        seconds = (totalSecs % 3600) % 60;                           // seconds

        // Each part gets a leading zero only when it is below 10, so hours of 100 or more print
        // with three or more digits.
        if ( hours < 10)
           sHours = "0" + hours;
        else
           sHours = "" + hours;

        if(minutes < 10)
           sMinutes = "0" + minutes;
        else
           sMinutes = "" + minutes;

        if(seconds < 10)
           sSeconds = "0" + seconds;
        else
           sSeconds = "" + seconds;

        return (sHours + ":" + sMinutes + ":" + sSeconds);
    }
}
