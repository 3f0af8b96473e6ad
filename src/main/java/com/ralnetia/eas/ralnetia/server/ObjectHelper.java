/*
 * Builds temp file names from the current time in a folder under the EAS_HOME system property,
 * creating the folder on first use, and deletes files quietly.
 */
package com.ralnetia.eas.ralnetia.server;

import java.io.File;
import java.util.Date;

/**
 * Temporary folder is $EAS_HOME/eas/temp.
 *
 */
public final class ObjectHelper {
	static String tmpDir = null;

	private ObjectHelper() {
	}

	public static String generateTmpFileName() {
		if (tmpDir == null) {
			tmpDir = System.getProperty("EAS_HOME") + File.separator + "eas"
					+ File.separator + "temp";
			File f = new File(tmpDir);
			if (!f.exists())
				f.mkdirs();
		}
		// The name is the folder plus the millisecond clock plus .tmp.
		return tmpDir + File.separator + (new Date()).getTime() + ".tmp";
	}

	public static void deleteFile(String fName) {
		try {
			File f = new File(fName);
			f.delete();
		} catch (Exception e) {
			// do nothing
		}
	}
}
