/*
 * Holds one shared set of user choices as short codes from 0 to 2: how objects are opened, and how
 * calculations, reports and data loads are run. The single instance is built when the class
 * initializes, and its constructor passes itself to RalnetiaRequestHelper.requestSettingsRetrieve.
 * saveInstance passes the same instance to the helper's save request. The package-private setters
 * keep each code in range. SettingsInfo pairs a code with localized text from this class's
 * resource bundle, and the list methods build arrays of these entries in code order for display.
 */
package com.ralnetia.eas.ralnetia.ui;

import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class Settings
{
    // global settings.

	  private static final String OPEN_LOCKED_KEY = "OpenLocked";
	  /**
	   * Like the other *_KEY constants, this is a resource bundle key, not display text;
	   * SettingsInfo turns it into the localized label.
	   */
	  private static final String OPEN_UNLOCKED_KEY = "OpenUnlocked";
	  private static final String OPEN_ASK_KEY = "AskBeforeOpening";

	  private static final String CALC_EXECUTE_BACKGROUND_KEY = "CalculateInBackground";
	  private static final String CALC_EXECUTE_WAIT_KEY = "CalculateWait";
	  private static final String CALC_EXECUTE_ASK_KEY = "AskBeforeExecuting";

	  private static final String REPORT_EXECUTE_BACKGROUND_KEY = "ReportInBackground";
	  private static final String REPORT_EXECUTE_WAIT_KEY = "ReportWait";
	  private static final String REPORT_EXECUTE_ASK_KEY = "AskBeforeExecutingReport";

	  private static final String DATALOAD_EXECUTE_BACKGROUND_KEY = "DataLoadInBackground";
	  private static final String DATALOAD_EXECUTE_WAIT_KEY = "DataLoadWait";
	  private static final String DATALOAD_EXECUTE_ASK_KEY = "AskBeforeExecutingDataLoad";

    /**
     * The codes are the same for every setting: 0 is background or locked, 1 is wait or unlocked,
     * and 2 is ask.
     */
    public static final short OPEN_LOCKED = 0;
    public static final short OPEN_UNLOCKED = 1;
    public static final short OPEN_ASK = 2;

    /**
     * These are inclusive bounds checked by setOpenMethod; the other FIRST/LAST pairs serve their
     * own setters in the same way.
     */
    public static final short OPEN_FIRST = 0;
    public static final short OPEN_LAST = 2;

    public static final short CALC_EXECUTE_BACKGROUND = 0;
    public static final short CALC_EXECUTE_WAIT = 1;
    public static final short CALC_EXECUTE_ASK = 2;

    public static final short CALC_EXECUTE_FIRST = 0;
    public static final short CALC_EXECUTE_LAST = 2;

	public static final short REPORT_EXECUTE_BACKGROUND = 0;
    public static final short REPORT_EXECUTE_WAIT = 1;
    public static final short REPORT_EXECUTE_ASK = 2;

    public static final short REPORT_EXECUTE_FIRST = 0;
    public static final short REPORT_EXECUTE_LAST = 2;

    public static final short DATALOAD_EXECUTE_BACKGROUND = 0;
    public static final short DATALOAD_EXECUTE_WAIT = 1;
    public static final short DATALOAD_EXECUTE_ASK = 2;

    public static final short DATALOAD_EXECUTE_FIRST = 0;
    public static final short DATALOAD_EXECUTE_LAST = 2;

    /**
     * This is created during static initialization, so the retrieve request runs the first time
     * the Settings class is used.
     */
    private static final Settings theInstance          = new Settings();

    /**
     * Each choice starts as ASK and keeps that value until a setter replaces it.
     */
    private short				  openMethod = OPEN_ASK;
    private short 				  calcMethod = CALC_EXECUTE_ASK;
    private short				  reportMethod = REPORT_EXECUTE_ASK;
    private short				  dataLoadMethod = DATALOAD_EXECUTE_ASK;

    /**
     * This must stay above the default SettingsInfo fields. Instance fields initialize in textual
     * order, and SettingsInfo's constructor reads resources, so it would be null if declared below
     * them.
     */
    private ResourceBundle		  resources	= ResourceUtilities.getBundle(this.getClass(), Locale.getDefault());

    /**
     * These ASK entries are shared: the default getters return them, and they are also the last
     * element of each choice array, so both give the same object.
     */
    private final SettingsInfo defaultOpenMethod = new SettingsInfo(OPEN_ASK, OPEN_ASK_KEY);
    private final SettingsInfo defaultCalcMethod = new SettingsInfo(CALC_EXECUTE_ASK, CALC_EXECUTE_ASK_KEY);
    private final SettingsInfo defaultReportMethod = new SettingsInfo(REPORT_EXECUTE_ASK, REPORT_EXECUTE_ASK_KEY);
    private final SettingsInfo defaultDataLoadMethod = new SettingsInfo(DATALOAD_EXECUTE_ASK, DATALOAD_EXECUTE_ASK_KEY);

    private Settings()
    {
    	// This runs after every field initializer, so the helper receives an object whose ASK
    	// defaults and resources are already set.
    	RalnetiaRequestHelper.requestSettingsRetrieve(this);
    }

    public short getOpenMethod()
    {
        return openMethod;
    }

    void setOpenMethod(short ametod_)
    {
        // An out-of-range code is replaced by OPEN_ASK instead of being rejected; for example, -1
        // or 3 stores 2.
        openMethod = ametod_;
        // This check should be in class SettingsInfo
        if(openMethod < OPEN_FIRST || openMethod > OPEN_LAST)
        {
            openMethod = OPEN_ASK;
        }
    }

    public short getCalcMethod()
    {
        return calcMethod;
    }

    void setCalcMethod(short ametod_)
    {
        // As with open, any code outside 0..2 becomes CALC_EXECUTE_ASK.
        calcMethod = ametod_;
        // This check should be in class SettingsInfo
        if(calcMethod < CALC_EXECUTE_FIRST || calcMethod > CALC_EXECUTE_LAST)
        {
            calcMethod = CALC_EXECUTE_ASK;
        }
    }

    public short getReportMethod()
    {
        return reportMethod;
    }

    void setReportMethod(short ametod_)
    {
        // Any code outside 0..2 becomes REPORT_EXECUTE_ASK.
        reportMethod = ametod_;
        if(reportMethod < REPORT_EXECUTE_FIRST || reportMethod > REPORT_EXECUTE_LAST)
        {
            reportMethod = REPORT_EXECUTE_ASK;
        }
    }

    public short getDataLoadMethod()
    {
        return dataLoadMethod;
    }

    void setDataLoadMethod(short ametod_)
    {
        // Any code outside 0..2 becomes DATALOAD_EXECUTE_ASK.
        dataLoadMethod = ametod_;
        // This check should be in class SettingsInfo
        if(dataLoadMethod < DATALOAD_EXECUTE_FIRST || dataLoadMethod > DATALOAD_EXECUTE_LAST)
        {
            dataLoadMethod = DATALOAD_EXECUTE_ASK;
        }
    }

    /**
     * This is an inner class, not a static nested one, so its constructor can use the enclosing
     * Settings' resources. Its text is fixed once, in the default locale.
     */
    public class SettingsInfo
    {
        private short id = 0;
        private String text = "";

        private SettingsInfo(short id_, String text_)
        {
            id = id_;
            // text_ is a key; getStringSafely resolves it against the bundle of the enclosing
            // Settings.
            text = ResourceUtilities.getStringSafely(resources, text_);
        }

        public short getID()
        {
            return id;
        }

        public String getText()
        {
            return text;
        }

        /**
         * Anything that renders this object through toString shows the localized label.
         */
        public String toString()
        {
            return text;
        }
    }

    public SettingsInfo getDefaultOpenMethodSettingInfo()
    {
        return defaultOpenMethod;
    }

    public SettingsInfo getDefaultCalcMethodSettingInfo()
    {
        return defaultCalcMethod;
    }

    public SettingsInfo getDefaultReportMethodSettingInfo()
    {
        return defaultReportMethod;
    }

    public SettingsInfo getDefaultDataLoadMethodSettingInfo()
    {
        return defaultDataLoadMethod;
    }

    public SettingsInfo[] getOpenMethodSettingInfo()
    {
        // Each call builds a new array with new LOCKED and UNLOCKED entries. Because the entries
        // are in code order, the array index equals getID(): index 2 is the shared ASK entry.
        SettingsInfo[] info =
              {
                    new SettingsInfo(OPEN_LOCKED, OPEN_LOCKED_KEY)
                  , new SettingsInfo(OPEN_UNLOCKED, OPEN_UNLOCKED_KEY)
                  , defaultOpenMethod
              };
              return info;
    }

    public SettingsInfo[] getCalcMethodSettingInfo()
    {
        // Index matches the code, as in the open list: BACKGROUND 0, WAIT 1, and the shared
        // default 2.
        SettingsInfo[] executeInfo =
              {
                    new SettingsInfo(CALC_EXECUTE_BACKGROUND, CALC_EXECUTE_BACKGROUND_KEY)
                  , new SettingsInfo(CALC_EXECUTE_WAIT, CALC_EXECUTE_WAIT_KEY)
                  , defaultCalcMethod
              };
              return executeInfo;
    }

    public SettingsInfo[] getReportMethodSettingInfo()
    {
        SettingsInfo[] info =
              {
                    new SettingsInfo(REPORT_EXECUTE_BACKGROUND, REPORT_EXECUTE_BACKGROUND_KEY)
                  , new SettingsInfo(REPORT_EXECUTE_WAIT, REPORT_EXECUTE_WAIT_KEY)
                  , defaultReportMethod
              };
              return info;
    }

    public SettingsInfo[] getDataLoadMethodSettingInfo()
    {
        SettingsInfo[] info =
              {
                    new SettingsInfo(DATALOAD_EXECUTE_BACKGROUND, DATALOAD_EXECUTE_BACKGROUND_KEY)
                  , new SettingsInfo(DATALOAD_EXECUTE_WAIT, DATALOAD_EXECUTE_WAIT_KEY)
                  , defaultDataLoadMethod
              };
              return info;
    }

    /**
     * This returns the same object for the whole life of the class.
     */
    public static final Settings getInstance()
    {
        return theInstance;
    }

    public static final void saveInstance()
    {
    	// Changes made through the setters are passed here for saving together with the rest of
    	// the shared instance.
    	RalnetiaRequestHelper.requestSettingsSave(theInstance);
    }

}
