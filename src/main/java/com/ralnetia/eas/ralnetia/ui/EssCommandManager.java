package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.CommandManager;
import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.console.LoginDialog;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.net.RalnetiaBinaryMessage;
import com.ralnetia.eas.ralnetia.ui.dlgs.ChangePasswordDialog;
import com.ralnetia.eas.ralnetia.ui.factory.UIFactory;
import com.ralnetia.eas.net.xml.RalnetiaMessage;
import com.ralnetia.eas.net.xml.RalnetiaMessageList;
import com.ralnetia.eas.ui.DialogUtils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Static helpers that send commands through the requestor held by CommandManager, showing a wait
 * cursor on the console frame meanwhile and offering one re-login and resend when the reply
 * reports a session failure.
 */
public class EssCommandManager
{
  /**
   * Private so the class is used only through its static methods.
   */
  private EssCommandManager()
  {
  }
  /**
   * Sends command to EAS server and retrieves results.
   * 
   * @param command
   *            The comnmand to send to the server.
   * @param props
   *            A properties object containing parameters for the command.
   * @return The results of the command as a string.
   * @throws IOException
   */
  public static String sendCommandGetString(String command, Properties props) throws IOException
  {
    return sendCommandGetString(command, props, false);
  }
  
  /**
   * Sends command to EAS server and retrieves results.
   * @param command
   *            The comnmand to send to the server.
   * @param props
   *            A properties object containing parameters for the command.
   * @param useEventThread set to true to do the send on a separate thread
   *            when called from the event dispatch thread
   * @return The results of the command as a string.
   * @throws IOException
   */
  public static String sendCommandGetString(String command, Properties props, boolean useEventThread)
    throws IOException
  {
    // Returned unchanged when there is no requestor, so callers get an empty string rather than
    // null.
    String sReturn = "";
    Cursor before = setWaitCursor();
    try
    {

      // A false result means the user could not be connected to the named server; the command is
      // not sent at all.
      if (!connectToServer(command, props))
        return "";

      if (CommandManager.getRequestor() != null)
      {
        sReturn = processEventsForSendCommandGetString(command, props, useEventThread);
        // At most one resend: if the second reply also reports a session failure it is returned as
        // is, with no further login prompt.
        if (checkAndReloginIfNeeded(sReturn))
          sReturn = processEventsForSendCommandGetString(command, props, useEventThread);
      }
      else
      {
        sReturn = "";
      }
    }
    catch (ConnectException ce)
    {
      DisplayMessages.displayMessage("EAS Server not responding...", "", "");
      // Rethrown so callers can tell an unreachable EAS server apart from other failures, which
      // are reported and swallowed below.
      throw new ConnectException(ce.getMessage());
    }
    catch (Exception e)
    {
      DisplayMessages.displayMessage(e.getMessage(), "", "");
      return "";
    }
    finally
    {
      // Runs on every path, including the early returns, so the wait cursor never stays on the
      // console frame.
      resetCursor(before);
    }
    return sReturn;
  }

  /**
   * Sends the command to the server and receives back the result inside a
   * RalnetiaBinaryMessage object
   * 
   * @param command
   *            The command to send.
   * @param props -
   *            Properties used for sending the command.
   *            
   * @return The result of the command.
   * @throws IOException
   */
  public static RalnetiaBinaryMessage sendCommand(String command, Properties props) throws IOException
  {
    return sendCommand(command, props, false);
  }

  /**
   * Sends the command to the server and receives back the result inside a
   * RalnetiaBinaryMessage object
   * @param command
   *            The command to send.
   * @param props
   *            Properties used for sending the command.
   * @param useEventThread set to true to do the send on a separate thread
   *            when called from the event dispatch thread
   * @return The result of the command.
   * @throws IOException
   */
  public static RalnetiaBinaryMessage sendCommand(String command, Properties props, boolean useEventThread) throws IOException
  {
    Cursor before = setWaitCursor();
    RalnetiaBinaryMessage binaryMessage = new RalnetiaBinaryMessage();
    InputStream sReturn = null;
    try
    {
      if (!connectToServer(command, props))
        return binaryMessage;

      if (CommandManager.getRequestor() != null)
      {
        sReturn = processEventsForSendCommand(command, props, useEventThread);
        binaryMessage.importMessage(sReturn);

        // An empty XML part is taken as a lost session; if the login dialog is cancelled the
        // method returns null instead of the empty message.
        if (binaryMessage.getXmlMessages().equals(""))
        {
          if (doLogin())
            binaryMessage.importMessage(processEventsForSendCommand(command, props, useEventThread));
          else
            binaryMessage = null;
        }
        else if (checkAndReloginIfNeeded(binaryMessage.getXmlMessages()))
        {
          // The files from the failed reply are removed before the same object imports the resent
          // reply.
          binaryMessage.deleteMessageFiles();
          binaryMessage.importMessage(processEventsForSendCommand(command, props, useEventThread));
        }
      }
    }
    catch (ConnectException ce)
    {
      DisplayMessages.displayMessage("EAS Server not responding...", "", "");
      throw new ConnectException(ce.getMessage());
    }
    catch (Exception e)
    {
      DisplayMessages.displayMessage(e.getMessage(), "", "");
      // Unlike the string variants, any failure other than a connection failure yields null, so
      // callers must check for it.
      return null;
    }
    finally
    {
      resetCursor(before);
      sReturn = null;
      before = null;
    }
    return binaryMessage;
  }

  /**
   * Sends the command to the server and receives back the result inside a
   * RalnetiaBinaryMessage object
   * 
   * @param command
   *            The command to send.
   * @param props
   *            Properties used for sending the command.
   * @param queryData
   *            The data query used for executing the command.
   * @return The result of the command.
   * @throws IOException
   */
  public static RalnetiaBinaryMessage sendCommand(String command, Properties props, byte[] queryData) throws IOException
  {
    return sendCommand(command, props, queryData, false);
  }

  /**
   * Sends the command to the server and receives back the result inside a
   * RalnetiaBinaryMessage object
   * @param command
   *            The command to send.
   * @param props
   *            Properties used for sending the command.
   * @param queryData
   *            The data query used for executing the command.          
   * @param useEventThread set to true to do the send on a separate thread
   *            when called from the event dispatch thread
   * @return The result of the command.
   * @throws IOException
   */
  public static RalnetiaBinaryMessage sendCommand(String command, Properties props, byte[] queryData, boolean useEventThread) throws IOException
  {
    Cursor before = setWaitCursor();
    RalnetiaBinaryMessage binaryMessage = new RalnetiaBinaryMessage();
    InputStream sReturn = null;
    try
    {
      if (!connectToServer(command, props))
        return binaryMessage;

      if (CommandManager.getRequestor() != null)
      {
        sReturn = processEventsForSendCommand(command, props, queryData, useEventThread);
        binaryMessage.importMessage(sReturn);

        // Unlike the variant without query data, an empty XML reply here does not prompt for
        // login.
        if (checkAndReloginIfNeeded(binaryMessage.getXmlMessages()))
        {
          binaryMessage.deleteMessageFiles();
          binaryMessage.importMessage(processEventsForSendCommand(command, props, queryData, useEventThread));
        }
      }
    }
    catch (ConnectException ce)
    {
      DisplayMessages.displayMessage("EAS Server not responding...", "", "");
      throw new ConnectException(ce.getMessage());
    }
    catch (Exception e)
    {
      DisplayMessages.displayMessage(e.getMessage(), "", "");
      return null;
    }
    finally
    {
      resetCursor(before);
      sReturn = null;
      before = null;
    }
    return binaryMessage;
  }

  /**
   * Sends a command to the server along with a data query and the result
   * returned in the String object
   * 
   * @param command
   *            The command to send.
   * @param props
   *            Properties used for sending the command.
   * @param queryData
   *            The data query to send to the server.
   * @return The result of the command
   * @throws IOException
   */
  public static String sendCommandGetString(String command, Properties props, byte[] queryData) throws IOException
  {
    return sendCommandGetString(command, props, queryData, false);
  }
  
  /**
   * Sends a command to the server along with a data query and the result
   * returned in the String object
   * @param command
   *            The command to send.
   * @param props
   *            Properties used for sending the command.
   * @param queryData
   *            The data query to send to the server.          
   * @param useEventThread set to true to do the send on a separate thread
   *            when called from the event dispatch thread
   * @return The result of the command
   * @throws IOException
   */
  public static String sendCommandGetString(String command, Properties props, byte[] queryData, boolean useEventThread)
    throws IOException
  {
    String sReturn = "";
    Cursor before = setWaitCursor();
    try
    {
      if (!connectToServer(command, props))
        return "";

      if (CommandManager.getRequestor() != null)
      {
        sReturn = processEventsForSendCommandGetString(command, props, queryData, useEventThread);
        if (checkAndReloginIfNeeded(sReturn))
          sReturn = processEventsForSendCommandGetString(command, props, queryData, useEventThread);
      }
      else
      {
        sReturn = "";
      }
    }
    catch (ConnectException ce)
    {
      DisplayMessages.displayMessage("EAS Server not responding...", "", "");
      throw new ConnectException(ce.getMessage());
    }
    catch (Exception e)
    {
      DisplayMessages.displayMessage(e.getMessage(), "", "");
      return "";
    }
    finally
    {
      resetCursor(before);
    }
    return sReturn;
  }

  /**
   * Before sending a command this ensures a connection to the server is
   * established.
   * 
   * @param command
   * @return True if a connection is established, false if not.
   */
  static boolean connectToServer(String command, Properties props)
  {
    String server = null;
    // Connect and disconnect calls do not require any server to be present.
    if (!command.equalsIgnoreCase("EssServerConnect") && !command.equalsIgnoreCase("EssServerDisconnect")
      && !command.startsWith("Admin") && !command.equalsIgnoreCase("EssServerLoginSetPassword"))
    {
      server = props.getProperty("servername");

      // A user name and password in the properties need no connection check
      String user = props.getProperty("username");
      String pwd = props.getProperty("password");
      // Both must be present; either one alone still goes on to the server check.
      if ((user != null) && (pwd != null))
        return true;
      // Without a server name there is nothing to connect to, and the command is allowed through.
      if (server != null && server.length() != 0)
      {
        Server servInstance = UIFactory.getServerInstance(server);
        // An unconnected server gets one connection attempt here; if it fails, the caller sends
        // nothing.
        if (!servInstance.isConnected())
        {
          if (!UIFactory.connectServer(servInstance.getName()))
          {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Returns true only when the first message's status is a session failure and the user then logs
   * in again, so the caller may resend the command once.
   */
  public static boolean checkAndReloginIfNeeded(String output)
  {
    boolean bret = false;

    RalnetiaMessageList emList = new RalnetiaMessageList();
    try
    {
      // Output that cannot be parsed leaves the list empty, and the method then returns false
      // without showing anything.
      emList.importXml(output);
    }
    catch (Exception ess)
    {
    }

    if (emList.getList() != null && emList.getList().size() != 0)
    {
      // Only the first message's status decides the action; the others are only shown in the
      // dialogs.
      RalnetiaMessage em = (RalnetiaMessage) emList.getList().get(0);
      switch (em.getStatus())
      {
        case -1:
        case 1013136:
        case 1030022:
        case 1051007:
        case 1051008:
        case 1051021:
        case 1051127:
          DisplayMessages.displayMessages(emList.getList(), "Session Failure", "Session", true);
          if (doLogin())
            bret = true;
          break;
        case 1051090:
          JOptionPane.showMessageDialog(ConsoleManager.getConsoleFrame(), "Password has expired, please change password", "Error", JOptionPane.ERROR_MESSAGE);
          ChangePasswordDialog.showDialog(em.getServer(), em.getUser());
          break;
        case -5:
          // These statuses clear the shared list so later code finds no messages in it.
          emList.getList().clear();
          break;
        case 111:
          DisplayMessages.println("Could not connect to server: " + em.getServer());
          emList.getList().clear();
          break;
        case 1051093:
          JOptionPane.showMessageDialog(ConsoleManager.getConsoleFrame(), "Please change your password", "Error", JOptionPane.ERROR_MESSAGE);
          ChangePasswordDialog.showDialog(em.getServer(), em.getUser());
          break;
        case -4:
          // Always true here, because the list was checked as non-empty above.
          if (emList.getList().size() > 0)
          {
            DisplayMessages.displayMessages(emList.getList(), "Session Failure", "Session", true);
            if (doLogin())
              bret = true;
          }
          break;
        case -3:
          DisplayMessages.displayMessages(emList.getList(), "Session Failure", "Session", true);
          break;
        default:
          break;
      }
    }
    return bret;
  }

  /**
   * Shows an empty message list and always returns false; the stream is never read.
   */
  public static boolean checkAndReloginIfNeeded(InputStream a_input)
  {
    boolean bret = false;

    RalnetiaMessageList emList = new RalnetiaMessageList();

    DisplayMessages.displayMessages(emList.getList(), "Session Failure", "Session", true);

    return bret;
  }

  public static boolean doLogin()
  {
    // Modal with no parent frame, so the call returns only after the dialog is closed.
    LoginDialog ldLogin = new LoginDialog(null, "Ralnetia Administration Login", true);
    DialogUtils.centerDialog(ldLogin);

    // All fields start empty, so the user must type the server, user and password.
    ldLogin.setInformation(null, // Server name
      null, // User name
      null); // Password

    if (ldLogin.isLoginSucceeded())
      return true;

    return false;
  }

  /**
   * Returns the frame's previous cursor so resetCursor can restore it exactly.
   */
  private static Cursor setWaitCursor()
  {
    JFrame consFrame = ConsoleManager.getConsoleFrame();
    Cursor origCursor = consFrame.getCursor();
    consFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    return origCursor;
  }

  private static void resetCursor(Cursor a_origCursor)
  {
    ConsoleManager.getConsoleFrame().setCursor(a_origCursor);
  }
  private static String processEventsForSendCommandGetString(final String command, final Properties properties, boolean useWorker) throws Exception
  {
    String reVal = null;
    // The command is posted through foxtrot's Worker only on the event dispatch thread and when
    // the caller asks for it; otherwise it runs directly on the calling thread.
    if (SwingUtilities.isEventDispatchThread() && useWorker)
    {
      // Worker.post blocks this call but keeps Swing events flowing, so the UI can repaint while
      // the command runs.
      reVal = (String) Worker.post(new Task()
      {
        public Object run() throws Exception
        {
          return CommandManager.getRequestor().sendCommandGetString(command, properties);
        }
      });
    }
    else
    {
      reVal = CommandManager.getRequestor().sendCommandGetString(command, properties);
    }
    return reVal;
  }
  private static String processEventsForSendCommandGetString(final String command, final Properties properties, final byte[] queryData, boolean useWorker) throws Exception
  {
    String reVal = null;
    if (SwingUtilities.isEventDispatchThread() && useWorker)
    {
      reVal = (String) Worker.post(new Task()
      {
        public Object run() throws Exception
        {
          return CommandManager.getRequestor().sendCommandGetString(command, properties, queryData);
        }
      });
    }
    else
    {
      reVal = CommandManager.getRequestor().sendCommandGetString(command, properties, queryData);
    }
    return reVal;
  }

  private static InputStream processEventsForSendCommand(final String command, final Properties properties, boolean useWorker) throws Exception
  {
    InputStream reVal = null;
    if (SwingUtilities.isEventDispatchThread() && useWorker)
    {
      reVal = (InputStream) Worker.post(new Task()
      {
        public Object run() throws Exception
        {
          return CommandManager.getRequestor().sendCommand(command, properties);
        }
      });
    }
    else
    {
      reVal = CommandManager.getRequestor().sendCommand(command, properties);
    }
    return reVal;
  }
  private static InputStream processEventsForSendCommand(final String command, final Properties properties, final byte[] queryData, boolean useWorker) throws Exception
  {
    InputStream reVal = null;
    if (SwingUtilities.isEventDispatchThread() && useWorker)
    {
      reVal = (InputStream) Worker.post(new Task()
      {
        public Object run() throws Exception
        {
          return CommandManager.getRequestor().sendCommand(command, properties, queryData);
        }
      });
    }
    else
    {
      reVal = CommandManager.getRequestor().sendCommand(command, properties, queryData);
    }
    return reVal;
  }

  /**
   * Static state read and written by instance methods synchronized on the instance, while the only
   * constructor is private, so no instance is made outside this class.
   */
  private static boolean taskInterrupted = false;
  private synchronized boolean isTaskInterrupted()
  {
    return taskInterrupted;
  }
  private synchronized void setTaskInterrupted(boolean state)
  {
    taskInterrupted = state;
  }
}
