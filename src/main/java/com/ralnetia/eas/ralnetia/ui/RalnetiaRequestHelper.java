/*
 * Persists the open, calc, report and data load method choices of a Settings object as one string
 * in the console's data store under "EssOptions", and reads them back. Saving writes
 * space-separated key=value pairs; retrieving splits that string into Properties and parses each
 * value as a short, with 2 given as the default.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.client.manager.ConsoleManager;
import com.ralnetia.eas.utils.Utilities;

import java.util.Properties;
import java.util.StringTokenizer;

/** Helper methods for load, calc and open requests */
public class RalnetiaRequestHelper {
	/** key in console for storing calc/open method persistence */
	private static final String RALNETIA_OPTIONS_KEY = "EssOptions";

	/** Label for indicating current openableness state */
	private static final String OPEN_LABEL_KEY = "OpenBy";

	/** Label for indicating current calcableness state */
	private static final String CALC_LABEL_KEY = "CalcBy";
	
	/** Label for indicating current reportability state */
	private static final String REPORT_LABEL_KEY = "ReportBy";
	
	/** Label for indicating current dataloadability state */
	private static final String DATALOAD_LABEL_KEY = "DataLoadBy";

	/** This class is not instantiatable */
	private RalnetiaRequestHelper() {
		// prevent instantiation
	}

	/** save the settings */
	public static final void requestSettingsSave (Settings settings) {
		if (settings == null) {
			return;
		}

		StringBuffer buf = new StringBuffer ();
		// With values 1, 2, 0 and 3 the stored string is "OpenBy=1 CalcBy=2 ReportBy=0
		// DataLoadBy=3 "; the trailing space is harmless because the tokenizer skips empty tokens.
		buf.append (OPEN_LABEL_KEY + "=" + settings.getOpenMethod () + " ");
		buf.append (CALC_LABEL_KEY + "=" + settings.getCalcMethod () + " ");
		buf.append (REPORT_LABEL_KEY + "=" + settings.getReportMethod () + " ");
		buf.append (DATALOAD_LABEL_KEY + "=" + settings.getDataLoadMethod () + " ");
		ConsoleManager.getConsoleInstance ().storeData (RALNETIA_OPTIONS_KEY, buf.toString ());
	}

	public static final String getCalcLabel () {
		return (CALC_LABEL_KEY);
	}

	public static final String getOpenLabel () {
		return (OPEN_LABEL_KEY);
	}

	public static final String getReportLabel() {
		return (REPORT_LABEL_KEY);
	}

	public static final String getDataLoadLabel() {
		return (DATALOAD_LABEL_KEY);
	}

	/** retrieve the settings */
	public static final void requestSettingsRetrieve (Settings settings) {
		Properties props = new Properties ();
		// If nothing is stored or no pair parses, the settings object is left untouched.
		if (!loadSettings (props)) {
			return;
		}
		settings.setOpenMethod (Utilities.parseShortValue (props.getProperty (OPEN_LABEL_KEY), (short) 2));
		settings.setCalcMethod (Utilities.parseShortValue (props.getProperty (CALC_LABEL_KEY), (short) 2));
		settings.setReportMethod (Utilities.parseShortValue (props.getProperty (REPORT_LABEL_KEY), (short) 2));
		settings.setDataLoadMethod (Utilities.parseShortValue (props.getProperty (DATALOAD_LABEL_KEY), (short) 2));
	}

	private static boolean loadSettings (Properties props) {
		StringBuffer buf = new StringBuffer ();
		boolean foundOne = false;

		if (ConsoleManager.getConsoleInstance ().retrieveData (RALNETIA_OPTIONS_KEY, buf)) {
			StringTokenizer tok = new StringTokenizer (buf.toString (), " ");
			while (tok.hasMoreTokens ()) {
				String oneToken = tok.nextToken ();
				int idx = oneToken.indexOf ('=');
				// Tokens without '=' are skipped and do not count as found.
				if (idx < 0) {
					continue;
				}
				// The post-increment splits around '=': "CalcBy=2" gives key "CalcBy" and value
				// "2", and "CalcBy=" gives an empty value.
				props.put (oneToken.substring (0, idx++), oneToken.substring (idx));
				foundOne = true;
			}
		}

		// True once at least one key=value pair was read.
		return (foundOne);
	}
	
}
