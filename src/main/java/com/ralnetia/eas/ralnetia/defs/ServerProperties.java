/*
 * Holds a server's administrative data split into six subsets (security, license, statistics,
 * environment, OS and drives), each with its own loaded flag. Each subset's data sits in an inner
 * holder object (login, license, global, system, or a list of drive entries). Those holders are
 * non-static inner classes, so callers obtain them through the matching create method, fill them,
 * store them with the setter and then mark the subset loaded with setSubsetLoaded. setSubset
 * copies a subset's data by reference from another instance and marks it loaded in one step.
 * Equality looks only at the login data, and only when both sides have the security subset loaded.
 */
package com.ralnetia.eas.ralnetia.defs;

import com.ralnetia.eas.ralnetia.api.core.TimeRecord;
import com.ralnetia.eas.net.xml.Version;

import java.util.ArrayList;

/**
 * The ServerProperties class contains the administrative
 * properties of the server.
 *
 */
public class ServerProperties {
    /**
     * Subset indices accepted by setSubsetLoaded, getSubsetLoaded and setSubset. The individual
     * subsets run from 0 to 5, so SUBSET_COUNT (6) is their number. SUBSET_ALL (-1) is a selector
     * for all of them, not a subset of its own.
     */
    public static final int SUBSET_SECURITY = 0;
    public static final int SUBSET_LICENSE = 1;
    public static final int SUBSET_STATISTICS = 2;
    public static final int SUBSET_ENVIRONMENT = 3;
    public static final int SUBSET_OS = 4;
    public static final int SUBSET_DRIVES = 5;
    public static final int SUBSET_ALL = -1;
    public static final int SUBSET_COUNT = 6;

    /**
     * One flag per individual subset. Each starts false, so getSubsetLoaded reports nothing loaded
     * until a caller marks it.
     */
    private boolean securitySubsetLoaded = false;
    private boolean licenseSubsetLoaded = false;
    private boolean statisticsSubsetLoaded = false;
    private boolean environmentSubsetLoaded = false;
    private boolean osSubsetLoaded = false;
    private boolean drivesSubsetLoaded = false;

    /**
     * Lower bound used by LoginInfo.setInActiveLimit: 5*60 = 300. It is static but not final, so
     * reassigning it changes the clamp for every later call.
     */
    public static int MIN_INACTIVE_LIMIT = 5*60;
    public static int DEFAULT_INACTIVE_LIMIT = 3600;

    /**
     * Lower bound used by LoginInfo.setCheckLimit (60). The default of 5*60 = 300 sits above it.
     */
    public static int MIN_CHECK_LIMIT = 60;
    public static int DEFAULT_CHECK_LIMIT = 5*60;

    /**
     * Package-private and null until the matching setter runs, so each getter returns null before
     * then.
     */
    LoginInfo    loginInfo;
    LicenseInfo  licenseInfo;
    GlobalInfo   globalInfo;
    SystemInfo   systemInfo;
    /**
     * Raw list. setDriveInfo stores the caller's list itself rather than a copy, so later changes
     * the caller makes to that list show up here.
     */
    ArrayList    driveInfoList;

    /**
     *
     * @param info    A LoginInfo object
     */
    public void setLoginInfo(LoginInfo info) {
	loginInfo = info;
    }

    /**
     *
     * @return    The LoginInfo object
     */
    public LoginInfo getLoginInfo() {
	return loginInfo;
    }

    /**
     *
     * @return	LoginInfo object
     */
    public LoginInfo createLoginInfo() {
	// LoginInfo is an inner class and needs an enclosing instance, which this method supplies as
	// this object. The new object is not stored here; pass it to setLoginInfo.
	return new LoginInfo();
    }

    /**
     *
     * @param info    A LicenseInfo object
     */
    public void setLicenseInfo(LicenseInfo info) {
	licenseInfo = info;
    }

    /**
     *
     * @return    The LicenseInfo object
     */
    public LicenseInfo getLicenseInfo() {
	return licenseInfo;
    }

    /**
     *
     * @return	LicenseInfo object
     */
    public LicenseInfo createLicenseInfo() {
	// Returns a new, unstored LicenseInfo bound to this instance; pass it to setLicenseInfo to
	// keep it.
	return new LicenseInfo();
    }

    public void setGlobalInfo(GlobalInfo ginfo) {
	globalInfo = ginfo;
    }

    public GlobalInfo getGlobalInfo() {
	return globalInfo;
    }

    /**
     * Returns a new, unstored GlobalInfo bound to this instance; pass it to setGlobalInfo to keep
     * it.
     */
    public GlobalInfo createGlobalInfo() {
	return new GlobalInfo();
    }

    public void setSystemInfo(SystemInfo sysinfo) {
	systemInfo = sysinfo;
    }

    public SystemInfo getSystemInfo() {
	return systemInfo;
    }

    /**
     * Returns a new, unstored SystemInfo bound to this instance; pass it to setSystemInfo to keep
     * it.
     */
    public SystemInfo createSystemInfo() {
	return new SystemInfo();
    }

    public void setDriveInfo(ArrayList drivelist) {
	this.driveInfoList = drivelist;
    }

    public ArrayList getDriveInfo() {
	return driveInfoList;
    }

    /**
     * The new entry is not added to driveInfoList. The caller builds the list and hands it to
     * setDriveInfo.
     */
    public DriveInfo createDriveInfo() {
	return new DriveInfo();
    }

    /**
     * Marks the given subset, or all subsets for SUBSET_ALL, as loaded or not.
     *
     * @param subset one of the SUBSET_ constants
     * @param loaded the new loaded state
     *
     */
    public void setSubsetLoaded(int subset, boolean loaded) {
	switch(subset) {
	case SUBSET_ALL:
	    this.securitySubsetLoaded = loaded;
	    this.licenseSubsetLoaded = loaded;
	    this.statisticsSubsetLoaded = loaded;
	    this.environmentSubsetLoaded = loaded;
	    this.osSubsetLoaded = loaded;
	    this.drivesSubsetLoaded = loaded;
	    break;
	case SUBSET_SECURITY:
	    this.securitySubsetLoaded = loaded;
	    break;
	case SUBSET_LICENSE:
	    this.licenseSubsetLoaded = loaded;
	    break;
	case SUBSET_STATISTICS:
	    this.statisticsSubsetLoaded = loaded;
	    break;
	case SUBSET_ENVIRONMENT:
	    this.environmentSubsetLoaded = loaded;
	    break;
	case SUBSET_OS:
	    this.osSubsetLoaded = loaded;
	    break;
	case SUBSET_DRIVES:
	    this.drivesSubsetLoaded = loaded;
	    break;
	// Any other value, including SUBSET_COUNT, leaves every flag unchanged.
	default:
	    break;
	}
    }

    /**
     *
     * @param subset one of the SUBSET_ constants
     *
     * @return	true if the subset was loaded, false otherwise.
     */
    public boolean getSubsetLoaded(int subset) {
	switch(subset) {
	case SUBSET_ALL:
	    // True only when all six flags are set. For example, five subsets loaded but drives not
	    // gives false.
	    return (securitySubsetLoaded && licenseSubsetLoaded &&
		    statisticsSubsetLoaded && environmentSubsetLoaded &&
		    osSubsetLoaded && drivesSubsetLoaded);
	case SUBSET_SECURITY:
	    return securitySubsetLoaded;
	case SUBSET_LICENSE:
	    return licenseSubsetLoaded;
	case SUBSET_STATISTICS:
	    return statisticsSubsetLoaded;
	case SUBSET_ENVIRONMENT:
	    return environmentSubsetLoaded;
	case SUBSET_OS:
	    return osSubsetLoaded;
	case SUBSET_DRIVES:
	    return drivesSubsetLoaded;
	// Unknown indices, SUBSET_COUNT among them, report false.
	default:
	    return false;
	}
    }

    /**
     * Copies the given subset from the other properties and marks it loaded.
     * Only the security, license and drives subsets are copied.
     *
     * @param subset one of the SUBSET_ constants
     */
    public void setSubset(int subset, ServerProperties otherProperties) {
	// After this call both objects share the same LoginInfo, LicenseInfo or drive list.
	// otherProperties is dereferenced only in the three handled cases.
	switch(subset) {
	case SUBSET_SECURITY:
	    this.setLoginInfo(otherProperties.getLoginInfo());
	    setSubsetLoaded(subset, true);
	    break;
	case SUBSET_LICENSE:
	    this.setLicenseInfo(otherProperties.getLicenseInfo());
	    setSubsetLoaded(subset, true);
	    break;
	case SUBSET_DRIVES:
	    this.setDriveInfo(otherProperties.getDriveInfo());
	    setSubsetLoaded(subset, true);
	    break;

	// Statistics, environment, OS and SUBSET_ALL land here: no data is copied and no flag changes.
	default:
	    break;
	}
    }

    /*
     * Compare two ServerProperties objects. Currently only does LoginInfo.
     */
    public boolean equals(Object obj) {
	if (obj == this)
	    return true;

	// Starts false, so any object that is not a ServerProperties, including null, compares unequal.
	// Two instances where either side lacks the security subset also compare unequal.
	boolean retval = false;
	if (obj instanceof ServerProperties) {
	    ServerProperties that = (ServerProperties)obj;
	    if (this.getSubsetLoaded(SUBSET_SECURITY) && that.getSubsetLoaded(SUBSET_SECURITY)) {
		// Delegates to LoginInfo.equals. This relies on loginInfo being non-null whenever the
		// security flag is set.
		retval = this.getLoginInfo().equals(that.getLoginInfo());
	    }
	}
	return retval;
    }

    /**
     * Login policy values. The three day counters are clamped to at least 0, and the two limits to
     * 0 or at least their minimum.
     */
    public class LoginInfo {
	private int loginAttempts = 0;
	private int inActiveDays = 0;
	private int daysToChange = 0;
	/**
	 * Both limits start at their defaults, 3600 and 300, rather than 0.
	 */
	private long inActiveLimit = DEFAULT_INACTIVE_LIMIT;
	private long checkLimit = DEFAULT_CHECK_LIMIT;


	/**
	 * Negative values are stored as 0.
	 */
	public void setLoginAttempts(int loginAttempts) {
	    if (loginAttempts < 0) {
		this.loginAttempts = 0;
	    } else {
		this.loginAttempts = loginAttempts;
	    }
	}

	public int getLoginAttempts() {
	    return loginAttempts;
	}

	/**
	 * Negative values are stored as 0.
	 */
	public void setInActiveDays(int inActiveDays) {
	    if (inActiveDays < 0) {
		this.inActiveDays = 0;
	    } else {
		this.inActiveDays = inActiveDays;
	    }
	}

	public int getInActiveDays() {
	    return inActiveDays;
	}

	/**
	 * Negative values are stored as 0.
	 */
	public void setDaysToChange(int daysToChange) {
	    if (daysToChange < 0) {
		this.daysToChange = 0;
	    } else {
		this.daysToChange = daysToChange;
	    }
	}

	public int getDaysToChange() {
	    return daysToChange;
	}

	/**
	 * Negative values and positive values below MIN_INACTIVE_LIMIT are
	 * raised to MIN_INACTIVE_LIMIT; 0 is kept.
	 */
	public void setInActiveLimit(long inActiveLimit) {
	    // Traces: 100 becomes 300, -5 becomes 300, 0 stays 0, and 4000 stays 4000.
	    if ((inActiveLimit < 0) || ((inActiveLimit > 0) && (inActiveLimit < MIN_INACTIVE_LIMIT))) {
	        inActiveLimit = MIN_INACTIVE_LIMIT;
	    }

	    this.inActiveLimit = inActiveLimit;
	}

	public long getInActiveLimit() {
	    return this.inActiveLimit;
	}

    /**
     * Negative values and positive values below MIN_CHECK_LIMIT are
     * raised to MIN_CHECK_LIMIT; 0 is kept.
     */
    public void setCheckLimit(long checkLimit) {
        // Traces: 30 becomes 60, -1 becomes 60, 0 stays 0, and 120 stays 120.
        if ((checkLimit < 0) || ((checkLimit > 0) && (checkLimit < MIN_CHECK_LIMIT))) {
            checkLimit = MIN_CHECK_LIMIT;
        }

        this.checkLimit = checkLimit;
    }

    public long getCheckLimit() {
        return this.checkLimit;
    }

    /**
     * compare two LoginInfo objects to see if they are equal
     *
     */
    public boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (obj instanceof LoginInfo) {
            LoginInfo that = (LoginInfo)obj;
            // Every one of the five stored values must match. No other state takes part.
            return ((that.checkLimit == this.checkLimit) &&
                    (that.daysToChange == this.daysToChange) &&
                    (that.inActiveDays == this.inActiveDays) &&
                    (that.inActiveLimit == this.inActiveLimit) &&
                    (that.loginAttempts == this.loginAttempts));
        }
        return false;
    }

    }

    /**
     * License data. Values are stored exactly as given, with no checks.
     */
    public class LicenseInfo {
	Version version;
	String licenseNumber;
	TimeRecord licenseExpDate;
	int numPorts;
	String protocolInstalled;
	/**
	 * Starts as an empty list, so addOptions works without setOptions. addOptions appends to
	 * whichever list is current, including one passed in through setOptions.
	 */
	ArrayList options = new ArrayList();
	/**
	 * Unlike options, this list starts null.
	 */
	ArrayList systemFiles;

	public void setVersion(Version version) {
	    this.version = version;
	}

	public Version getVersion() {
	    return version;
	}

	public void setLicenseNumber(String licenseNumber) {
	    this.licenseNumber = licenseNumber;
	}

	public String getLicenseNumber() {
	    return licenseNumber;
	}

	public void setLicenseExpDate(TimeRecord licenseExpDate) {
	    this.licenseExpDate = licenseExpDate;
	}

	public TimeRecord getLicenseExpDate() {
	    return licenseExpDate;
	}

	public void setNumPorts(int numPorts) {
	    this.numPorts = numPorts;
	}

	public int getNumPorts() {
	    return numPorts;
	}

	public void setProtocolInstalled(String protocolInstalled) {
	    this.protocolInstalled = protocolInstalled;
	}

	public String getProtocolInstalled() {
	    return protocolInstalled;
	}

	public void setOptions(ArrayList options) {
	    this.options = options;
	}

	public ArrayList getOptions() {
	    return options;
	}

    public void setSystemFiles(ArrayList systemFiles) {
	this.systemFiles = systemFiles;
    }

    public ArrayList getSystemFiles() {
	return systemFiles;
    }

    /**
     * The LicenseItem created here is bound to the same enclosing ServerProperties as this
     * LicenseInfo.
     */
    public void addOptions(int num, String module) {
	options.add(new LicenseItem(num, module));
    }
    };


    public class LicenseItem {
	/**
	 * A number of -1 and an empty module are what the no-argument constructor leaves in place.
	 */
	int number = -1;
	String module = "";

	public LicenseItem() {

	}

	public LicenseItem(int num, String mod) {
	    number = num;
	    module = mod;
	}

	public void setLicenseNumber(int num) {
	    number = num;
	}

	public void setLicenseModule(String mod) {
	    module = mod;
	}

	public int getLicenseNumber() {
	    return number;
	}

	public String getLicenseModule() {
	    return module;
	}

    };

    /**
     * Statistics and environment data, stored as given. The int counts default to 0 until set.
     */
    public class GlobalInfo {
	TimeRecord elapsedTime;
	int portsInUse;
	int portsAvailable;
	ArrayList envSettings;
	ArrayList cfgSettings;

	public void setElapsedTime(TimeRecord elapsedTime) {
	    this.elapsedTime = elapsedTime;
	}

	public TimeRecord getElapsedTime() {
	    return this.elapsedTime;
	}

	public void setPortsInUse(int portsInUse) {
	    this.portsInUse = portsInUse;
	}

	public int getPortsInUse() {
	    return this.portsInUse;
	}

	public void setPortsAvailable(int portsAvailable) {
	    this.portsAvailable = portsAvailable;
	}

	public int getPortsAvailable() {
	    return this.portsAvailable;
	}

	public void setEnvSettings(ArrayList envSettings) {
	    this.envSettings = envSettings;
	}

	public ArrayList getEnvSettings() {
	    return this.envSettings;
	}

	public void setCfgSettings(ArrayList cfgSettings) {
	    this.cfgSettings = cfgSettings;
	}

	public ArrayList getCfgSettings() {
	    return this.cfgSettings;
	}
    };


    /**
     * System and OS figures, stored exactly as given. No relation between the total, used and free
     * values is enforced.
     */
    public class SystemInfo {
	String cpuType;
	int cpuCount;
	int memTotal;
	int memUsed;
	int memFree;
	int swapTotal;
	int swapUsed;
	int swapFree;
	boolean swapStatus;
	String swapPath;
	String osName;
	String osVersion;
	TimeRecord osCurTime;
	TimeRecord osTimeElapsed;

	public void setCpuType(String cpuType) {
	    this.cpuType = cpuType;
	}

	public String getCpuType() {
	    return this.cpuType;
	}

	public void setCpuCount(int cpuCount) {
	    this.cpuCount = cpuCount;
	}

	public int getCpuCount() {
	    return this.cpuCount;
	}

	public void setMemTotal(int memTotal) {
	    this.memTotal = memTotal;
	}

	public int getMemTotal() {
	    return this.memTotal;
	}

	public void setMemUsed(int memUsed) {
	    this.memUsed = memUsed;
	}

	public int getMemUsed() {
	    return this.memUsed;
	}

	public void setMemFree(int memFree) {
	    this.memFree = memFree;
	}

	public int getMemFree() {
	    return this.memFree;
	}

	public void setSwapTotal(int swapTotal) {
	    this.swapTotal = swapTotal;
	}

	public int getSwapTotal() {
	    return this.swapTotal;
	}

	public void setSwapUsed(int swapUsed) {
	    this.swapUsed = swapUsed;
	}

	public int getSwapUsed() {
	    return this.swapUsed;
	}

	public void setSwapFree(int swapFree) {
	    this.swapFree = swapFree;
	}

	public int getSwapFree() {
	    return this.swapFree;
	}

	public void setSwapStatus(boolean swapStatus) {
	    this.swapStatus = swapStatus;
	}

	public boolean getSwapStatus() {
	    return this.swapStatus;
	}

	public void setSwapPath(String swapPath) {
	    this.swapPath = swapPath;
	}

	public String getSwapPath() {
	    return this.swapPath;
	}

	public void setOsName(String osName) {
	    this.osName = osName;
	}

	public String getOsName() {
	    return this.osName;
	}

	public void setOsVersion(String osVersion) {
	    this.osVersion = osVersion;
	}

	public String getOsVersion() {
	    return this.osVersion;
	}

	public void setOsCurrentTime(TimeRecord timerecord) {
	    this.osCurTime = timerecord;
	}

	public TimeRecord getOsCurrentTime() {
	    return this.osCurTime;
	}

	public void setOsTimeElapsed(TimeRecord timerecord) {
	    this.osTimeElapsed = timerecord;
	}

	public TimeRecord getOsTimeElapsed() {
	    return this.osTimeElapsed;
	}

    }


    /**
     * One drive entry, intended for the list held by driveInfoList. The space values are plain
     * ints stored as given, and nothing checks that used plus free equals total.
     */
    public class DriveInfo {
	String caption;
        String volumeLabel;
        String type;
        String fileSystem;
        int totalSpace;
        int usedSpace;
        int freeSpace;

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getCaption() {
            return this.caption;
        }

        public void setVolumeLabel(String volumeLabel) {
            this.volumeLabel = volumeLabel;
        }

        public String getVolumeLabel() {
            return this.volumeLabel;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return this.type;
        }

        public void setFileSystem(String fileSystem) {
            this.fileSystem = fileSystem;
        }

        public String getFileSystem() {
            return this.fileSystem;
        }

        public void setTotalSpace(int totalSpace) {
            this.totalSpace = totalSpace;
        }

        public int getTotalSpace() {
            return this.totalSpace;
        }

        public void setUsedSpace(int usedSpace) {
            this.usedSpace = usedSpace;
        }

        public int getUsedSpace() {
            return this.usedSpace;
        }

        public void setFreeSpace(int freeSpace) {
            this.freeSpace = freeSpace;
        }

        public int getFreeSpace() {
            return this.freeSpace;
        }
    }
}
