/*
 * Runs an interactive console client: it takes username, password and host from the arguments or
 * from prompts, opens a connection through MaxlManager, then repeatedly reads a command, executes
 * it and prints the server messages and result rows as columns. Reading stops on an input of one
 * character or fewer, or on "exit", and the connection is closed in the finally block.
 */
package com.ralnetia.maxl;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class TestMaxl {


	public static void main(String[] args) {

        BufferedReader bfrd = new BufferedReader(new InputStreamReader(System.in));
        String username = null,password = null,host = null;

        // Check the command line arguments
        try
		{
			// A missing argument throws an index exception that is caught here, so the remaining
			// values stay null and are prompted for below.
			username = args[0];
			password = args[1];
			host     = args[2];
		}
		catch(Exception ex) {
		}

        if (username == null)
        {
			username = getInput(bfrd, "Enter Username");
        }
		if (password == null)
		{
			password = getInput(bfrd, "Enter Password");
		}
		if (host == null)
		{
			host     = getInput(bfrd, "Enter Host");
		}

        MaxlConnection conn = null;

		try {
			// Create a connection to work with
			conn = MaxlManager.getConnection(username, password, host);

			if (conn != null)
			{
				if (!conn.isConnected())
				{
					Message m = conn.getMessage();
					if (m != null)
						System.out.println(m.getLevel() + " " + m.getNumber() + " " + m.getText());
					return;
				}
			}
			else
			{
				return;
			}

			MaxlStatement stmt = conn.createStatement();
			stmt.setMaxFieldSize(256);

			// A really simple way to take String commands from shell
			String maxlCmd = getInput(bfrd, "Enter command");
			// getInput returns "" when reading fails, for example at end of input, so this test
			// also ends the loop then.
			while (maxlCmd.length() > 1 && !maxlCmd.equalsIgnoreCase("exit")) {

				// Both outcomes print, because a failed command still leaves messages to report.
				if(stmt.execute(maxlCmd)) {
					printvalues(conn, stmt.getResultSet());
				}
				else {
					// should handle update counts and messages here
					printvalues(conn, stmt.getResultSet());
				}
				maxlCmd = getInput(bfrd, "Enter command");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally
    	{
	    	try
	    	{
              if (conn != null)
    		    conn.close();
			} catch(Exception ex) { }
			conn = null;
    	}
	}


	static String getInput(BufferedReader bfrd, String str)
	{
		String inputStr = null;
		try
		{
			// A blank line leaves inputStr null, so the same prompt is shown again.
			while (inputStr == null) 
			{
				System.out.print(str+": ");
				inputStr = bfrd.readLine().trim();
				System.out.println("");
				if (inputStr.length() < 1)
					inputStr = null;
			}
		}
		catch(Exception ex) {
		    return "";
		}
		return inputStr;
	}

	static void fillBuf(StringBuffer buf, char ch, int len)
	{
		for(int i=0; i<len; i++)
		{
			buf.append(ch);
		}
	}

	static void printvalues(MaxlConnection connection, MaxlResultSet rs) throws MaxLException {
		ResultMetaData rsmd = rs.getMetaData();
		Message m = connection.getMessage();
		// All pending messages are printed before the metadata check, so commands with no columns
		// still show their messages.
		while(m != null)
		{
			System.out.println(m.getLevel() + " " + m.getNumber() + " " + m.getText());
			m = connection.getNextMessage();
		}
		StringBuffer strb = new StringBuffer();
		StringBuffer underline = new StringBuffer();

		if(rsmd == null) return;

		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			String str = rsmd.getColumnName(i);
			strb.append(str);
			fillBuf(underline,'-',str.length());
			strb.append(" ");
			underline.append(" ");
		}
		System.out.println(strb.toString());
		System.out.println(underline.toString());
		underline.setLength(0);
		while (rs.next()) {
			strb.setLength(0);
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				String str = rs.getString(i);
				strb.append(str);
				// Values are padded to their header's length, so "ab" under "name" gets two
				// spaces; longer values are not cut and shift later columns right.
				if(rsmd.getColumnName(i).length() > str.length()) {
					fillBuf(strb, ' ', rsmd.getColumnName(i).length()-str.length());
				}
				strb.append(" ");
			}
			System.out.println(strb.toString());
		}
	}

}
