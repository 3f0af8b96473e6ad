/*
 * Returns the next server log id, one above the current maximum logid in serverlogid, using the
 * connection given at construction.
 */
package com.ralnetia.eas.server.dbms;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class GetLogId
{
	Connection  m_Conn;

	public GetLogId(Connection conn)
	{
		m_Conn = conn;
	}

	public int NextLogId() throws SQLException
	{
		Statement stmtNextLogId = m_Conn.createStatement();
		ResultSet rsetLogId = stmtNextLogId.executeQuery( "select max(logid) from serverlogid" );
		rsetLogId.next();
		int m_LogId = rsetLogId.getInt(1);
		stmtNextLogId.close();
		// With no rows, max is NULL and getInt reads it as 0, so the first id is 1.
		m_LogId += 1;
		return m_LogId;
	}
}
