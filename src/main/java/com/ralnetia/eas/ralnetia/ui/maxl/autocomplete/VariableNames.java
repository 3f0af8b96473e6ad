/*
 * Autocomplete element for variable names at three levels: server, application and database.
 * isToken tries the longest dotted form first, app.db.var, then app.var, then a bare name, and
 * returns how many tokens the match used. addOptions lists the selected server's variables in all
 * three quoted forms.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Application;
import com.ralnetia.eas.ralnetia.defs.Database;
import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.Variable;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

/**
 * Used for Variable Autocompletion
 */
public class VariableNames extends MaxlCommand {

	public VariableNames() {
		super();
	}

	public int isToken(Vector tokens, int cnt, Properties props) {
		String varname;
		String appname;
		String dbname;
		int nRes = 0;
		Database db;
		Application app;

		// Five-token form app . db . var; e.g. tokens Sample . Basic . CurMonth at cnt 0 need a
		// size above 4 and dots at positions 1 and 3 before the database lookup.
		if (cnt + 4 < tokens.size()
			&& tokens.get(cnt + 1).toString().equals(".")
			&& tokens.get(cnt + 3).toString().equals(".")) {
			appname = removeQuoteString(tokens.get(cnt).toString());
			dbname = removeQuoteString(tokens.get(cnt + 2).toString());
			varname = removeQuoteString(tokens.get(cnt + 4).toString());
			WaitCursor wc = new WaitCursor();
			db = getDatabase(appname, dbname);
			if (db != null) {
				if (db.getVariable(varname) != null) {
					nRes = 5;
					props.setProperty("appname", appname);
					props.setProperty("dbname", dbname);
					props.setProperty("varname", varname);
					// The wait cursor is reset before every return.
					wc.reset();
					return nRes;
				}
			}
			wc.reset();
		}

		// Also reached when the five-token form failed; the same tokens are then retried as
		// app.var, which reads the token at cnt+2 as the variable name.
		if (cnt + 2 < tokens.size() && tokens.get(cnt + 1).toString().equals(".")) {
			appname = removeQuoteString(tokens.get(cnt).toString());
			varname = removeQuoteString(tokens.get(cnt + 2).toString());
			WaitCursor wc = new WaitCursor();

			app = getApplication(appname);
			if (app != null) {
				if (app.getVariable(varname) != null) {
					nRes = 3;
					props.setProperty("appname", appname);
					props.setProperty("varname", varname);
					wc.reset();
					return nRes;
				}
			}
			wc.reset();
		}

		// Last resort: the token at cnt as a server variable, giving 1, or 0 if nothing matched.
		if (cnt < tokens.size()) {
			varname = removeQuoteString(tokens.get(cnt).toString());
			Server svr = getSelectedServer();

			WaitCursor wc = new WaitCursor();
			if (svr != null) {
				if (svr.getVariable(varname) != null) {
					nRes = 1;
					props.setProperty("varname", varname);
				}
			}
			wc.reset();
		}
		return nRes;
	}

	public void addOptions(Vector options, Properties props) {
		Server svr = getSelectedServer();

		if (svr == null) {
			return;
		}

		WaitCursor wc = new WaitCursor();

		// Server variables become 'var', application ones 'app'.'var' and database ones
		// 'app'.'db'.'var', one option each.
		Variable[] vars = svr.getVariables();
		int i;
		for (i = 0; i < vars.length; i++) {
			options.add(new MaxlCommand("'" + vars[i].getName() + "'", isListEmpty(), isOptional()));
		}

		Application[] apps = svr.getApplications();
		for (i = 0; i < apps.length; i++) {
			Application app = apps[i];

			vars = app.getVariables();
			int j;
			for (j = 0; j < vars.length; j++) {
				options.add(new MaxlCommand("'" + app.getName() + "'.'" + vars[j].getName() + "'", isListEmpty(), isOptional()));
			}

			Database[] dbs = app.getDatabases();
			for (j = 0; j < dbs.length; j++) {
				Database db = dbs[j];

				vars = db.getVariables();
				int k;
				for (k = 0; k < vars.length; k++) {
					options.add(new MaxlCommand("'" + app.getName() + "'.'" + db.getName() + "'.'" + vars[k].getName() + "'", isListEmpty(), isOptional()));
				}
			}
		}

		wc.reset();
		wc = null;
		vars = null;
		svr = null;
	}
}
