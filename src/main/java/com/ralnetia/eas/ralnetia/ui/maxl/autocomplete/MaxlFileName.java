/*
 * A filename token: it matches when the remaining argument tokens, concatenated without
 * separators, name an existing file, and it offers options by opening a file chooser. Both methods
 * do nothing while MaxlCommands has UI turned off.
 */
package com.ralnetia.eas.ralnetia.ui.maxl.autocomplete;

import com.ralnetia.eas.ralnetia.ui.editor.FileChooser;
import com.ralnetia.eas.ui.StandardDialog;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

public class MaxlFileName extends MaxlCommand {

	public int isToken(Vector args, int index, Properties props) {

		if (!MaxlCommands.canShowUI())
			return 0;

		if (index < args.size()) {
			String str = "";

			// Consumes all remaining tokens into one path, yet reports a match of 1.
			while (index < args.size()) {
				str = str + args.get(index).toString();
				++index;
			}

			File f = new File(str);

			if (f.exists()){
				f = null;
				return 1;
			}else	{
				f = null;
				return 0;
			}
		}

		return 0;
	}

	public void addOptions(Vector list, Properties props) {

		if (!MaxlCommands.canShowUI())
			return;

		FileChooser dlg=new FileChooser(StandardDialog.getSafeOwner(null),0,"mxl");

		if (dlg.doModal(true)) {
			File f = dlg.getSelectedTypeFile();

			if (f != null && !f.isDirectory())
				list.add(new MaxlCommand("\"" + f.getAbsolutePath() + "\"", true));
		}

		dlg=null;
	}
}
