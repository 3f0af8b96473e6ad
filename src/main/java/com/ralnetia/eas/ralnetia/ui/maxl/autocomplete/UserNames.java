/*
 * Autocomplete element for a user name: it checks a typed token against the users of the selected
 * server and offers each user there as a quoted choice.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.defs.Server;
import com.ralnetia.eas.ralnetia.defs.User;
import com.ralnetia.eas.ralnetia.ui.WaitCursor;

import java.util.Properties;
import java.util.Vector;

/**
 * Used for User Autocompletion
 */
public class UserNames extends MaxlCommand {

	public UserNames() {
		super();
	}

	/**
	 * Returns 1 and stores the name under username when the token at cnt names a user on the
	 * selected server; otherwise it returns 0, and with no token left it does no lookup.
	 */
	public int isToken(Vector tokens, int cnt, Properties props) {
		String user;
		int nRes = 0;

		if (cnt < tokens.size()) {
			user = removeQuoteString(tokens.get(cnt).toString());
			Server svr = getSelectedServer();

			WaitCursor wc = new WaitCursor();
			if (svr != null) {
				if (svr.getUser(user) != null) {
					nRes = 1;
					props.setProperty("username", user);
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

		User[] users = svr.getUsers();
		for (int i = 0; i < users.length; i++) {
			// Each name is wrapped in single quotes, and each choice copies this element's
			// isListEmpty and isOptional flags.
			options.add(new MaxlCommand("'" + users[i].getName() + "'", isListEmpty(), isOptional()));
		}

		wc.reset();
		wc = null;
		users = null;
		svr = null;
	}

	public boolean getNotifyObjects(Vector tokens, int cnt, Properties props, Vector objs, Server svr) {
		boolean res = getObjects(props, objs, svr, true, false, false);
		// super is consulted only when getObjects returns false, because || short-circuits.
		res = res || super.getNotifyObjects(tokens, cnt, props, objs, svr);
		return res;
	}
}
