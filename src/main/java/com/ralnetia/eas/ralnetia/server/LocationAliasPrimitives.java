/*
 * Builds MaxL statements that list, create or replace, and drop location aliases on an
 * application's database, and runs them through an EssSession. Each method first makes the given
 * application and database active through PrimitivesHelper, so the session's active context
 * changes as a side effect. The methods then assemble a command with single-quoted names. Listing
 * turns each result row into a LocationAlias by looking up columns by header. Create and delete
 * return the session's execute result.
 */
package com.ralnetia.eas.ralnetia.server;

import com.ralnetia.eas.ralnetia.defs.LocationAlias;
import com.ralnetia.maxl.MaxlResultSet;

import java.util.ArrayList;
import java.util.List;

public final class LocationAliasPrimitives
{
	// Display Alias
	public static final String MAXL_DISPLAYALIAS = "display location alias ";
	public static final String MAXL_DISPLAYALIAS_ON_DATABASE = "on database ";
	/**
	 * The next five header names are matched against the result set in getList, and their order
	 * there fixes which setter gets each value.
	 */
	public static final String MAXL_COL_ALIAS = "alias";
	public static final String MAXL_COL_SERVER = "to host";
	public static final String MAXL_COL_APP = "to application";
	public static final String MAXL_COL_DATABASE = "to database";
	public static final String MAXL_COL_USER = "user";

	// Create Alias
	public static final String MAXL_CREATEALIAS = "create or replace location alias ";

	// Delete Alias - drop location alias Sample.Basic.MyLocationAlias;
	public static final String MAXL_DELETEALIAS = "drop location alias ";

	public static List getList(EssSession session, String serverName, String inApplicationName,
		String inDatabaseName)
	{
		ArrayList ret = new ArrayList();
		PrimitivesHelper.setActive(session, inApplicationName, inDatabaseName);

		StringBuffer cmd = new StringBuffer();
		// For application Sample and database Basic this yields: display location alias on
		// database 'Sample'.'Basic'.
		cmd.append(MAXL_DISPLAYALIAS).append(MAXL_DISPLAYALIAS_ON_DATABASE).append("'");
		cmd.append(inApplicationName).append("'.'").append(inDatabaseName).append("'");

		MaxlResultSet rs = PrimitivesHelper.getResult(session, cmd.toString());
		// A missing result or one with no columns gives an empty list, not null.
		if (rs == null)
			return ret;

		if (rs.getMetaData().getColumnCount() < 1)
			return ret;

		String[] columns =
		{
			MAXL_COL_ALIAS,
			MAXL_COL_SERVER,
			MAXL_COL_APP,
			MAXL_COL_DATABASE,
			MAXL_COL_USER
		};

		// The indexes follow the order of the columns array, so values[0] is the alias, values[1]
		// the host, and so on.
		int[] indexes = PrimitivesHelper.getColumnIndexes(rs, columns);
		int column = 0;

		while (rs.next())
		{
			LocationAlias locationAlias = new LocationAlias();

			Object[] values = PrimitivesHelper.getColumnObjects(rs, indexes);

			column = 0;
			// Reads the five values in the same order as the columns array, converting each with
			// toString.
			locationAlias.setAliasName(values[column++].toString());
			locationAlias.setServerName(values[column++].toString());
			locationAlias.setApplicationName(values[column++].toString());
			locationAlias.setDatabaseName(values[column++].toString());
			locationAlias.setUserName(values[column++].toString());

			ret.add(locationAlias);
			locationAlias = null;
			values = null;

		}

		return ret;
	}

	public static boolean create(EssSession session, String inApplicationName,
		String inDatabaseName, LocationAlias inLocationAlias)
	{
		PrimitivesHelper.setActive(session, inApplicationName, inDatabaseName);
		StringBuffer cmd = new StringBuffer();
		cmd.append(MAXL_CREATEALIAS).append("'");
		// Values taken from the LocationAlias pass through specialCharacterFix before being
		// wrapped in single quotes.
		cmd.append(PrimitivesHelper.specialCharacterFix(inLocationAlias.getAliasName())).append("'").append(" from ");
		cmd.append("'").append(inApplicationName).append("'.'").append(inDatabaseName).append("'")
			.append(" to ");
		cmd.append("'").append(PrimitivesHelper.specialCharacterFix(inLocationAlias.getApplicationName())).append("'.'");
		cmd.append(PrimitivesHelper.specialCharacterFix(inLocationAlias.getDatabaseName())).append("'").append(" at ");
		cmd.append("'").append(PrimitivesHelper.specialCharacterFix(inLocationAlias.getServerName())).append("'").append(" as ");
		cmd.append("'").append(PrimitivesHelper.specialCharacterFix(inLocationAlias.getUserName())).append("'").append(" identified by ");
		cmd.append("'").append(PrimitivesHelper.specialCharacterFix(inLocationAlias.getPassword())).append("'");
		return session.execute(cmd.toString());
	}

	public static boolean delete(EssSession session, String inApplicationName,
		String inDatabaseName, String inAliasName)
	{
		PrimitivesHelper.setActive(session, inApplicationName, inDatabaseName);
		StringBuffer cmd = new StringBuffer();
		cmd.append(MAXL_DELETEALIAS).append("'");
		// For Sample, Basic and MyAlias this yields: drop location alias
		// 'Sample'.'Basic'.'MyAlias'.
		cmd.append(inApplicationName).append("'.'").append(inDatabaseName).append("'.'")
			.append(PrimitivesHelper.specialCharacterFix(inAliasName)).append("'");
		return session.execute(cmd.toString());
	}
}
