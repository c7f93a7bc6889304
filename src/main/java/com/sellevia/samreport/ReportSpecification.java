/*
 * Holds every setting for one report run and turns command-line options into those settings.
 * processCmdArgs walks the argument array, sets fields and records problems in containsErrors. A
 * -config file is read by addConfig and fed back through processCmdArgs, and check() runs once the
 * outermost call ends. saveConfig writes the same option syntax so addConfig can reload it, while
 * configure and capture copy the same fields from and to a ReportSettings map. Licensing comes
 * from native checkout calls in setupLicensing, which fix licenseMode and, in demo mode, a date
 * window that getStartDate and getEndDate clamp to.
 */
package com.sellevia.samreport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Class to hold all information about the desired report.  Usually set by parsing
 * command line options.
 */
public class ReportSpecification {
    /** Raw event record */
    public static final int REPORT_TYPE_RAW = 1;
    /** Summary */
    public static final int REPORT_TYPE_SUMM = 2;
    /** Server Report */
    public static final int REPORT_TYPE_SERVER = 3;
    /** Unique by feature name */
    public static final String UNIQ_NAME = new String("name");
    /** Unique by feature name and version */
    public static final String UNIQ_NAME_VER = new String("name_ver");
    /** Unique by feature name and asset info */
    public static final String UNIQ_NAME_ASSET = new String("name_asset");
    /** Unique by feature name and license key */
    public static final String UNIQ_NAME_KEY = new String("name_key");
    /** Default grouping by feature name */
    public static final String UNIQ_DEFAULT = UNIQ_NAME;

    /**
     * Barchart metric names; checkPartial folds any case-insensitive match onto these exact
     * instances so barchartMetricString can compare them by identity.
     */
    final static String BC_METRIC_NUMUSED = new String("num_used");
    final static String BC_METRIC_PERCENTUSED = new String("%_used");
    final static String BC_METRIC_HRSUSED = new String("hrs_used");
    final static String BC_METRIC_MAXUSED = new String("max_used");
    final static String BC_METRIC_DEFAULT = BC_METRIC_PERCENTUSED;


    public long job = 0L;

    // Filtering of report to requested/allowed event types
    /** All event types flag */
    public static final byte EVENT_ALL = (byte) 0x0F;
    /** No event types selected flag */
    public static final byte EVENT_NONE = (byte) 0x0;
    /** report used events? */
    public static final byte EVENT_USED = (byte) 0x01;
    /** report denied events? */
    public static final byte EVENT_DENIED = (byte) 0x02;
    /** report queued events? */
    public static final byte EVENT_QUEUED = (byte) 0x04;
    /** report exception events? */
    public static final byte EVENT_EXCEPTION = (byte) 0x08;
    /** report checkout events? */
    public static final byte EVENT_CHECKOUT = (byte) 0x10;

    /**
     * First specification built; the three-argument constructor fills it only while it is still
     * null, so later instances leave it pointing at the first.
     */
    public static ReportSpecification mainSpec = null;

    /** No licensed mode flag */
    public static final byte LICENSE_NONE = (byte) 0x0;
    /** Demo mode flag */
    public static final byte LICENSE_DEMO = (byte) 0x01;
    /** Lite mode flag */
    public static final byte LICENSE_LITE = (byte) 0x02;
    /** FULL mode flag */
    public static final byte LICENSE_REGULAR = (byte) 0x04;
    // Warning suppressions
    /** Show all warnings level */
    public static final int SHOW_ALL_WARNINGS = 0;
    /** Suppress abrupt session termination warnings level */
    public static final int WARN_VD_CRASH = 1;
    /** denial fold window default */
    public static final int DEFAULT_DENIAL_FOLD_WINDOW = 10;
    /** maximum denial fold window */
    public static final int FOLD_MAX = 60;

    /**
     * Bitmask of LICENSE_* flags. setupLicensing sets it to LICENSE_NONE when checkout fails and
     * otherwise ORs bits in without clearing earlier ones; isDemo(), isLite() and isUnlicensed()
     * read it.
     */
    protected int licenseMode = LICENSE_NONE;

    /**
     * Read by setupLicensing to decide whether the demo bit is added; starts true and no Java code
     * in this class assigns it afterwards.
     */
    boolean isDemo = true;

    /**
     * Read by setupLicensing to choose between the lite and regular bits; starts true.
     */
    protected boolean isLite = true;
    /**
     * True for GUI runs: it stops the constructor from opening the log-file display, is passed to
     * checkout, and liteReport refuses batch runs when it is false.
     */
    boolean startedFromGUI = false;
    /**
     * Demo expiration date, expressed as unix seconds.
     */
    long demoExpiration;
    /**
     * Demo date window set by setupLicensing, the ceiling at demoExpiration and the floor 45 days
     * before it; both stay null outside demo mode, which turns off clamping in getStartDate and
     * getEndDate.
     */
    Date demoDateCeiling;
    Date demoDateFloor;

    static Date sampleDate = new Date(833656482 * 1000L);

    /**
     * Set by -name and -descrip, which warn on override unless suppressWarnings is on; saveConfig
     * writes both back in quotes.
     */
    public String reportName;
    public String reportDescrip;

    /**
     * Contains vector of reportlog file names to be read after parsing command arguments.
     */
    public Vector inputFilenames;
    /**
     * Contains a single output filename after parsing command arguments.
     * Output filetypes and possibly output names derived from this string.
     */
    public String outputFilename;

    /** Parameter contains image output extension */
    public String imageOutputExtension = ".jpg";

    /** Collection of aliases to be applied to feature and user names */
    public Aliases aliases;

    /** Collection of filters to be applied. */
    public Vector filters;

    /**
     * Contains a Vector of StringS representing breakdowns requested after
     * parsing command arguments.
     */
    public Vector breakdownCats;

    /**
     * Collection of fields for use in Raw Report
     * java.util.Vector of <code>ReportField</code> objects.
     */
    public Vector reportFields;

    /** Boolean flag controlling zero usage display */
    public boolean showZeroUsage = false;
    /** Boolean flag controlling High Water Mark percalculation */
    public boolean calculateHwm = true;
    /** Boolean flag controlling High Water Mark Over Time calculation */
    public boolean calculateHwmot = false;
    /**
     * Set by the 'na' argument of -hwmot; saveConfig writes it back as "-hwmot na".
     */
    public boolean hwmotNoAvail = false;
    /** Boolean flag controlling Usage Over Time calculation */
    public boolean calculateUot = false;
    /** Boolean flag controlling Usage Over Time display */
    public boolean uotNoAvail = false;
    /** Boolean flag controlling Usage Over Time display */
    public boolean uotPercent = false;
    /** Boolean flag controlling Usage Efficiency percentages */
    public boolean uePercent = false;
    /** Boolean flag controlling usage efficiency report */
    public boolean calculateHistogram = false;
    /** coverage report requested */
    public boolean generateCoverage = false;
    /** HTML style report requested  */
    public boolean generateHtml = false;
    /** Text style report requested */
    public boolean generateText = false;
    /** JPEG style images requested for report */
    public boolean generateJpeg = false;
    /** Show graphics in a JFrame window */
    public boolean showGraphics = false;
    /** RIF (Report Interchange Format) report requested */
    public boolean generateInterchange = false;
    /** Bar chart report requested */
    public boolean generateBarchart = false;
    /** usage summary report requested */
    public boolean generateUsageSummary = false;
    /** show time values as seconds since epoch in interchange files */
    public boolean timeInSeconds = false;
    /** summaries for each period requested? */
    public boolean calculatePeriodSumms = false;

    /** Auto reduction of very large UOT/HWM datasets before computing graphic report */
    public boolean autoReduceUOT = true;
    /** Boolean flag controlling whether to attempt removal of "false" denials" */
    private boolean foldDenials = false;
    /** Time window for denial fold process */
    public int foldWindowSeconds = DEFAULT_DENIAL_FOLD_WINDOW;

    /** Current timezone (default Java timezone) */
    public TimeZone tz = TimeZone.getDefault();
    /** Name of the current timezone */
    public String tzName = tz.getID();

    /**
     * Graph styling taken as given from -bgcolor through -title. The numeric values stay 0 until
     * set, and a value above 0 is what triggers the override warning and their output in
     * saveConfig.
     */
    public String bgColorName;
    public String textColorName;
    public String dataColorName;
    public String dataStyleName;
    public String fontFaceName;
    public int fontSize;
    public boolean fontBold;
    public boolean fontItalic;
    public int lineWidth;
    public String title;
    /**
     * Image size shared by -jpeg and -png when width and height follow the option; otherwise these
     * defaults stay.
     */
    int jpegHeight = 400;
    int jpegWidth = 600;

    /**
     * Warning level parsed as any int by -rlwarnings or set by setRlWarningLevel; the two named
     * levels are SHOW_ALL_WARNINGS and WARN_VD_CRASH.
     */
    int rlWarningLevel = SHOW_ALL_WARNINGS;

    /** License file to use by default.  Can be changed by command line */
    String defaultLicenseFile = null;

    /** class variable, managed by <code>setFlexnet()</code> */
    private static boolean isFlexnet = false;

    /** Default ext. used for initial FLEXnet status file */
    static final String FLEXnetStatusExt = "fns";
    /** Default ext. used for initial FLEXnet progress file */
    static final String FLEXnetProgressExt = "pro";


    /** Default name for warnings when not using gui */
    static final String windowsLogFile = "samlog.txt";

    /**
     * Replaces productName when -flexnet is processed, so programName then shows this name.
     */
    static final String flexNetProductName = "FLEXnet Manager Reporting Module";


    /** limit the number of records returned from a database query */
    public long viewLimit = 500000;

    /**
     * Character encoding used when reading config files and writing text files
     */
    public String characterMap = "UTF8";
    /** minimum duration (seconds) for a gap in license service to be reported */
    public int gapThreshold = 900;

    /**
     * Base name used by programName; -flexnet swaps it for flexNetProductName.
     */
    String productName = "SAMreport";

    /** When true diagnostic output is displayed as parameters are parsed */
    boolean showDiagnostics = false;

    /**
     * Set by stop(), cleared by beginRun() and read through isStopRequested().
     */
    boolean stopRequested;

    /** vendor or vendor daemon breakdown */
    public String flexbillName = "";

    /**
     *  feature uniqueness based on name OR name and version?
     *
     *  UNIQ_NAME : unique by <name>
     *  UNIQ_NAME_VER: unique by <name>:<version>
     *  UNIQ_NAME_KEY: unique by <name>:<key>
     *  UNIQ_NAME_ASSET: unique by <name>:<asset_info>
     */
    public String featUniq = UNIQ_DEFAULT;

    /**
     * Selected event types as EVENT_* bits. Null counts as all types, and each *OK() check
     * replaces null with EVENT_ALL on first use.
     */
    Byte events;
    /**
     * Holds whatever text follows -barchart or comes from configure until checkPartial matches it
     * to a BC_METRIC constant.
     */
    String barchartMetric = BC_METRIC_DEFAULT;
    /** time period breakdowns (e.g. summary by month, week) */
    public String timePeriod;
    /**
     * Contains vector of Strings representing sort order.
     */
    public Vector sortKeys;
    /**
     * Contains string from command line to control sort order for breakdown objecs
     */
    public String sortByString;

    /**
      * Requested Reading Start Date, or null if not specified.
      */
    protected Date startDate;
    /**
     * Raw option text kept beside startDate so -tz can reparse it in the new zone.
     */
    protected String startDateString;
    /**
      * Requested Reading End Date, or null if not specified.
      */
    protected Date endDate;
    /**
     * Kept for the same reason as startDateString, but for endDate.
     */
    protected String endDateString;

    /** delimiter for RIF format output files */
    String RIFseparator;

    /**
     * Starting bits for grouperMask, before the breakdown and uniqueness bits are ORed in.
     */
    int groupMask = 0;

    /** Flag set to true if error detected in command parsing */
    public boolean containsErrors;

    /**
     * Install directory from -samrephome. It is used for the VERSION file, the default license
     * path, the default raw field config and samrepHomeForHtml.
     */
    String samrepHome;

    /** version of SAM specified by version file */
    public String samreportVersion = "v3.4";
    /** version of REPAPI library expected */
    public String repapiVersion = "unknown";
    public String licenseNotice;  // notice of the license held, set by the native checkout


    /**
     * Event Filtering
     */
    public static final RepapiFilterList filterDefinitions = new RepapiFilterList(); // List of all supported filters

    /** collection of time filters (e.g. do not count usage during FEB) */
    Timeperiods timeperiods = null;

    /** report type (REPORT_TYPE_RAW, REPORT_TYPE_SUMM or REPORT_TYPE_SERVER) */
    public int reportType;

    /**
     * Cached by getSummaryDateFormat; configure clears it when the summary period changes so the
     * next call picks a matching pattern.
     */
    SimpleDateFormat summaryPeriodDateFormat = null;

    /** Numeric suffix used to generate output filenames */
    int outFileIndex = 0;

    /**
     * Set by newViewer, which hands the viewer's slider to status for progress display.
     */
    ReportViewer viewer;
    /** encapsulated control of standard output stream */
    public StatusDisplay status;

    /**
     * vendorDaemon() returns vendorDaemonName only while limitVendorDaemon is true, and an empty
     * string otherwise.
     */
    public boolean limitVendorDaemon = false;
    public String vendorDaemonName;
    /**
     * When true, warnings about overridden settings and empty config files are suppressed.
     */
    protected boolean suppressWarnings = false;
    /**
     * Printed by setSamrepHome when the native setFileLimit() returns true.
     */
    String errorString;
    /**
     * Platform line separator; it is the default joiner for the multi-line *String() helpers.
     */
    String sep;
    int errorLimit = 0;
    int errorLimitShow = 2000;
    /**
     * Nesting depth of processCmdArgs across all instances. addConfig re-enters processCmdArgs,
     * and check() runs only when this count drops back to zero.
     */
    static int numCalls = 0;
    /**
     * Cleared by -showBadData.
     */
    boolean maskBadData = true;

    /**
     * DateFormats to consider while parsing
     */
    final static int CONFIG_DATE_FORMAT = 0;
    /**
     * Tried in order by parseADate, where the first pattern that parses wins, so each pattern with
     * time fields comes before its date-only prefix. Index 0 is also the pattern dateString uses
     * when saveConfig writes dates.
     */
    String supportedDateFormats[] = {
	"MM/dd/yyyy HH:mm:ss",      // 0
	"MM/dd/yyyy HH:mm",         // 1
	"MM/dd/yyyy",               // 2
	"yyyyMMdd HHmmss",          // 3
	"yyyyMMdd HHmm",            // 4
	"yyyyMMdd",                 // 5
	"MMM dd, yyyy HH:mm:ss",    // 6
	"MMM dd, yyyy HH:mm",       // 7
	"MMM dd, yyyy"              // 8
    };
    /**
     * Captured in the constructor from the java.version property; isJava2 through isJava5 test its
     * prefix.
     */
    String javaVersion;
    /**
     * Incremented by beginRun.
     */
    int numRuns = 0;

    native boolean diag();
    /**
     * builtForTest() marks a test build: programName prefixes its banner, and liteReport then
     * allows batch runs.
     */
    native boolean builtForTest();
    /**
     * Chooses the status display in the constructor, and whether -flexnet deletes the log file.
     */
    public native boolean isUnix();
    /**
     * Called by setSamrepHome, which prints errorString when this returns true.
     */
    native boolean setFileLimit();
    private native boolean heartbeat();

    public native boolean isReportlog(String filename);

    /**
     * License checkout. setupLicensing passes 1 or 0 for GUI start and for flexnet mode, and
     * treats a true result as no license held.
     */
    protected native boolean checkout(
			      String licenseFilename,
			      int unusedint,
			      int flexnet );
    native boolean checkin();


    /**
     * Empty constructor, added to maintain exception.
     *
     * @exception LicensingException
     */
    public ReportSpecification() throws LicensingException {
	// A console run that logs to windowsLogFile on non-Unix hosts.
	this(false, windowsLogFile);
    }

    public ReportSpecification( String logFile ) throws LicensingException {
	this(false, logFile);
    }

    /**
     * Fully functional constructor.
     *
     * @param b  true if started from the GUI
     * @exception LicensingException
     */
    public ReportSpecification( boolean b, String logFile ) throws LicensingException {
	// Collections start empty so later code can call size() without null checks; summary is the
	// default report type and "none" the default time period.
	inputFilenames = new Vector();
	filters = new Vector();
	breakdownCats = new Vector();
	reportFields = new Vector();
	containsErrors = false;
	timePeriod = "none";
	sortKeys = new Vector();
	reportType = REPORT_TYPE_SUMM;
	sep = System.getProperties().getProperty("line.separator");

	startedFromGUI = b;

	javaVersion = System.getProperty( "java.version" );

	// Console runs on non-Unix hosts send status to a log file. If that file cannot be opened, a
	// plain StatusDisplay is used instead, so status is set on every path through the constructor.
	if ( !isUnix() && !startedFromGUI ) {
	    try {
		status = new WindowsStatusDisplay( logFile );
		status.println( "Running" );
	    } catch (IOException e) {
		System.out.println("error opening log file: " + e.getMessage() );
		status = new StatusDisplay();
	    }
	} else {
	    status = new StatusDisplay();
	}

	if ( mainSpec == null ) {
	    mainSpec = this;
	}
    }

    /**
     * Constructor. "Empty" specification for filling from command line.
     *
     * @param type report type (REPORT_TYPE_RAW, REPORT_TYPE_SUMM or REPORT_TYPE_SERVER)
     * @exception LicensingException  failure to access license
     */
    public ReportSpecification( int type ) throws LicensingException {
	// Runs the default constructor first, so the collections and status exist before the type is
	// set.
	this();
	reportType = type;
    }

    /**
     * Set up the report specification based on command line parameters.
     * This function is called iteratively to process multiply arguments.
     * Errors found during parsing are flagged and reported once a
     * complete pass through <code>args</code> has been accomplished.
     *
     * <p>Options are processed iteratively.  Each case examines
     * sufficient <code>args</code> to recognize and process the
     * option.
     *
     * @param  args  array of command line arguments
     * @return true if error encountered during parsing
     * @exception LicensingException
     * @exception JrepException
     */
    public boolean processCmdArgs( String [] args )
        throws LicensingException, JrepException {

        // Each branch advances i past the arguments it consumed, even on error, so the loop moves
        // forward every pass. Options may come in any order, but any check on reportType sees only
        // the type set so far.
        int i;	// index into arg array
	// Counted so that a nested call made through addConfig does not run check() early; see the
	// decrement after the loop.
	numCalls++;

	for ( i=0; i < args.length; ) {

	    // Options which should be first.
	    if (args[i].equalsIgnoreCase(new String("-samrephome"))) {
		// (i+1)+1 > args.length means no value follows the option. -samrephome triggers license
		// checkout through setSamrepHome, so it must come before options whose checks depend on
		// the license mode.
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else
		    setSamrepHome(args[i+1]);
		i += 2;

		// If a raw report type was already chosen and licensing shows demo mode without flexnet,
		// this throws rather than flagging an error.
		if(reportType == REPORT_TYPE_RAW && rawOK() == false) {
		    throw new JrepException("Error: Raw report not available in DEMO mode");
		}

	    // General options.
	    } else if (args[i].equalsIgnoreCase(new String("-input"))) {
		// Consumes every following argument up to the next one starting with '-'; e.g. "-input
		// a.log b.log -text" adds two files and leaves i on "-text".
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		    i += 1;
		} else {
		    i += 1;
		    while (i < args.length && args[i].startsWith( "-" ) == false) {
			inputFilenames.addElement(args[i]);
			i += 1;
		    } // end while
		}
	    /** \option{-input_single} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-input_single"))) {
		// This is useful to get input files with embedded spaces to
		// work on Windows
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		    i += 1;
		} else {
		    i += 1;
		    // Rejoins shell-split pieces with single spaces, e.g. "my" and "file.log" become the
		    // single filename "my file.log".
		    StringBuffer buf = new StringBuffer();
		    while (i < args.length && args[i].startsWith( "-" ) == false) {
			if (buf.length() > 0) {
			    buf.append(" ");
			}
			buf.append(args[i]);
			i += 1;
		    } // end while
		    inputFilenames.addElement(buf.toString());
		}
	    /** \option{-c} \type{String} {license file} */
	    } else if (args[i].equalsIgnoreCase(new String("-c"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		    i += 1;
		} else {
		    i += 1;
		    // Remembered so setSamrepHome uses it as the license file when no license system
		    // property is set; licensing is also re-run at once.
		    defaultLicenseFile = args[i];
		    setupLicensing(defaultLicenseFile);
		    i += 1;
		} // end else
	    /** \option{-rlwarnings} \type{non-negative Int} */
	    } else if (args[i].equalsIgnoreCase(new String("-rlwarnings"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		    i += 1;
		} else {
		    i += 1;
		    try {
			rlWarningLevel = Integer.parseInt(args[i]);
		    } catch (NumberFormatException nfe) {
			status.println("Invalid warning threshold: " + args[i]);
			containsErrors = true;
		    } // end catch
		    i += 1;
		}
	    /** \option{-alias} \type{String} from \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String( "-alias" ))) {
		// Need 4 args in all.
		if ((i+1)+3 <= args.length
		    && args[i+1].startsWith("-") == false
		    && args[i+2].startsWith("-") == false
		    && args[i+3].startsWith("-") == false) {

		    // Needs type, from and to, none of them starting with '-'; the Aliases collection is
		    // created on first use.
		    if(aliases == null) {
			aliases = new Aliases();
		    }
		    aliases.addAlias(args[i+1], args[i+2],args[i+3]);

		} else {
		    status.println("Error: not enough arguments to " + args[i] );
		    containsErrors = true;
		} // end else
		// Skips four slots even when the arguments were rejected.
		i += 4;

	    /** \option{-breakdown} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-breakdown"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // The name is validated without any '/' suffix, but the full text including the suffix
		    // is stored; e.g. "user/x" is checked as "user" and kept as "user/x".
		    String attr = removeMask(args[i+1]);

		    if(filterDefinitions.isBreakdown(attr) == false) {
			// If it's not known to be a breakdown --
			status.println("Error: " + args[i+1] + " is not a valid breakdown" );
			containsErrors = true;
		    } else {
			// It's OK.
			breakdownCats.addElement(args[i+1]);
		    }

		}
		i += 2;
	    /** \option{-filter} \type{String} operator \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-filter"))) {
		// Three values must follow: filter name, operator and value. Each is validated against
		// filterDefinitions and then stored as a String[3] in filters.
		if ((i+1)+3 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else if ( filterDefinitions.indexOf(args[i+1]) == -1) {
		    status.println("Error: " + args[i+1] + " is not a valid filter" );
		    containsErrors = true;
		} else if ( filterDefinitions.isOperator(args[i+2]) == false ) {
		    status.println("Error: " + args[i+2] + " is not a valid filter operator" );
		    containsErrors = true;
		} else {
		    String[] filterDef = new String[3];
		    filterDef[0] = args[i+1];
		    filterDef[1] = args[i+2];
		    filterDef[2] = args[i+3];
		    filters.addElement(filterDef);
		}

		i += 4;
	    /** \option{-filterperiod} \type{String} \type{String} */
	    } else if (args[i].equalsIgnoreCase( new String("-filterperiod"))) {
		// Needs a start and an end. Timeperiods is created on first use, and a true result from
		// addTimeperiod means the new period overlaps one already added.
		if (i+3 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else if (reportType == REPORT_TYPE_RAW) {
		    status.println("Error: option does not apply to raw reports: " + args[i]);
		    containsErrors = true;
		} else if (reportType == REPORT_TYPE_SERVER) {
		    status.println("Error: option does not apply to license server reports: " + args[i]);
		    containsErrors = true;
		} else {
		    if ( timeperiods == null ) {
			timeperiods = new Timeperiods();
		    }

		    try {
			if ( timeperiods.addTimeperiod(args[i+1], args[i+2]) ) {
			    status.println("Error: overlapping timeperiod: " + args[i+1] + " " + args[i+2]);
			    containsErrors = true;
			}
		    } catch (JrepException je) {
			status.println("Error: " + je.getMessage());
			containsErrors = true;
		    } // end catch

		} // end else
		i += 3;
	    /** \option{-output} \type{String} annotation */
	    } else if (args[i].equalsIgnoreCase(new String("-output"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // Warns when a later option replaces an earlier value, e.g. a command-line -output
		    // after one read from a -config file.
		    if (outputFilename != null && suppressWarnings != true) {
			status.println("Warning: argument for output filename " + args[i+1] +
				       " overrides previous setting " + outputFilename);
		    }
		    outputFilename = args[i+1];
		}
		i += 2;
	    /** \option{-report_type} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-report_type"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // Any value other than raw or server, including a misspelling, selects the summary
		    // type without an error.
		    if(args[i+1].equalsIgnoreCase("raw")) {
			reportType = REPORT_TYPE_RAW;
		    } else if (args[i+1].equalsIgnoreCase("server")) {
			reportType = REPORT_TYPE_SERVER;
		    } else {
			reportType = REPORT_TYPE_SUMM;
		    }
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String( "-name" ))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i] );
		    containsErrors = true;
		} else {
		    if (reportName != null && suppressWarnings != true) {
			status.println("Warning: argument for report name " + args[i+1] +
				       " overrides previous setting " + reportName);
		    }
		    reportName = args[i+1];
		    // The label "Raw Text" is stored as "Raw".
		    if ( reportName.equals("Raw Text") ) {
			reportName = "Raw";
		    }
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String( "-descrip" ))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i] );
		    containsErrors = true;
		} else {
		    if (reportDescrip != null && suppressWarnings != true) {
			status.println("Warning: argument for report description " + args[i+1] +
				       " overrides previous setting " + reportDescrip);
		    }
		    reportDescrip = args[i+1];
		}
		i += 2;
	    /** \option{-config} \type{String} filename */
	    } else if (args[i].equalsIgnoreCase(new String("-config"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // Reads the file and runs its tokens through processCmdArgs as if they had been typed
		    // at this point.
		    addConfig(args[i+1]);
		}
		i += 2;
	    /** \option{-encoding} \type{String} encoding_name */
	    } else if (args[i].equalsIgnoreCase(new String("-encoding"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // An unsupported name is reported and ignored without setting containsErrors.
		    setCharacterMap(args[i+1]);
		}
		i += 2;
	    /** \option{-feat_uniq} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-feat_uniq"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else if (UNIQ_NAME.equalsIgnoreCase(args[i+1])) {
		    featUniq = UNIQ_NAME;
		} else if (UNIQ_NAME_KEY.equalsIgnoreCase(args[i+1])) {
		    featUniq = UNIQ_NAME_KEY;
		} else if (UNIQ_NAME_VER.equalsIgnoreCase(args[i+1])) {
		    featUniq = UNIQ_NAME_VER;
		} else if (UNIQ_NAME_ASSET.equalsIgnoreCase(args[i+1])) {
		    featUniq = UNIQ_NAME_ASSET;
		} else {
		    status.println( "Error: argument " + args[i+1] + " is not valid for " + args[i]);
		    containsErrors = true;
		}
		i += 2;
	    /** \option{-rif} */
	    } else if (args[i].equalsIgnoreCase(new String("-rif"))) {
		// RIF needs a non-demo license or flexnet mode. For raw reports it is refused with only a
		// warning when -text was given first, because a raw report produces one format.
		if(rifOK()) {
		    if ( reportType == REPORT_TYPE_RAW && generateText ) {
			status.println("Warning: Raw report can only be produced for " +
				       " one format at a time (-text already selected).");
		    } else {
		    generateInterchange = true;
		    }
		} else {
		    status.println("Error: RIF not available in DEMO mode");
		    containsErrors = true;
		}
		i += 1;
	    /** \option{-no_auto_reduce} */
	    } else if (args[i].equalsIgnoreCase(new String("-no_auto_reduce"))) {
		// Only summary reports accept this; all it does is switch off autoReduceUOT.
		if(reportType == REPORT_TYPE_RAW) {
		    status.println("Error: Auto reduction does not apply to Raw report.");
            containsErrors = true;
		} else if(reportType == REPORT_TYPE_SERVER) {
		    status.println("Error: Auto reduction does not apply to server reports.");
            containsErrors = true;
		} else {
		    autoReduceUOT =  false;
		}
		i += 1;
	    /** \option{-interval} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-interval"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else if (reportType == REPORT_TYPE_SUMM) {
		    timePeriod = args[i+1];
		} else if (reportType == REPORT_TYPE_SERVER) {
		    status.println("Error: option does not apply to server reports: " + args[i]);
		    containsErrors = true;
		} else {
		    status.println("Error: option does not apply to raw reports: " + args[i]);
		    containsErrors = true;
		} // end else
		i += 2;
	    /** \option{-gap_threshold} \type{int} */
	    } else if (args[i].equalsIgnoreCase(new String("-gap_threshold"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else if (reportType == REPORT_TYPE_SERVER) {
		    try {
			// Integer.decode also accepts hex and octal forms, e.g. "0x384" gives 900 seconds;
			// negative values are rejected.
			Integer gap = Integer.decode( args[i+1] );
			if ( gap.intValue() < 0 ) {
			    status.println("Error: gap threshold must be non-negative");
			    containsErrors = true;
			} else {
			    gapThreshold = gap.intValue();
			}
		    } catch (NumberFormatException e) {
			status.println("Error: syntax -gap_threshold <seconds>; \""
				       + args[i+1] + "\" not recognized as #seconds");
			containsErrors = true;
		    } // end catch
		} else if (reportType == REPORT_TYPE_SUMM) {
		    status.println("Error: option does not apply to summary reports: " + args[i]);
		    containsErrors = true;
		} else {
		    status.println("Error: option does not apply to raw reports: " + args[i]);
		    containsErrors = true;
		} // end else
		i += 2;
	    /** \option{-event_type} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-event_type"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // addEventType returns true for an unknown name.
		    if(addEventType(args[i+1]) != false ) {
			status.println( "Error: " + args[i+1] + " is not a supported event type" );
			containsErrors = true;
		    }
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-barchart"))) {
		if(reportType == REPORT_TYPE_SUMM) {
		    generateBarchart = true;
		    // The metric is optional: a following argument is taken only when it exists and does
		    // not start with '-', and checkPartial validates it later.
		    if((i+1)+1 <= args.length && args[i+1].startsWith("-") == false) {
			barchartMetric = args[i+1];
			++i;
		    }
		} else if (reportType == REPORT_TYPE_RAW) {
		    status.println("Error: option does not apply to raw reports: " + args[i]);
		    containsErrors = true;
		} else if (reportType == REPORT_TYPE_SERVER) {
		    status.println("Error: option does not apply to server reports: " + args[i]);
		    containsErrors = true;
		} // end else

		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-usage_summary"))) {
		if (reportType == REPORT_TYPE_SUMM) {
		    generateUsageSummary = true;
		    calculateHwm = true;
		} else {
		    status.println("Error: option does not apply to raw reports: " + args[i]);
		    containsErrors = true;
		}

		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-coverage"))) {
		if (reportType == REPORT_TYPE_SERVER) {
		    generateCoverage = true;
		} else {
		    status.println("Error: option applies only to server reports, not raw or summary: " + args[i]);
		    containsErrors = true;
		}
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-orderby"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else if (args[i+1].length() > 3) {
		    status.println("Error: too many sortby categories (" + args[i+1] + ")");
		    containsErrors = true;
		} else {
		    sortByString = args[i+1];
		    StringCharacterIterator itr = new StringCharacterIterator(sortByString);
		    for (char ch = itr.first(); ch != StringCharacterIterator.DONE; ch = itr.next() )
			{
			    switch (ch) {
			    case 'F' :
			    case 'f' :
				sortKeys.addElement( new String("feature") );
				break;
			    case 'B' :
			    case 'b' :
				sortKeys.addElement( new String("breakdown") );
				break;
			    case 'U' :
			    case 'u' :
				sortKeys.addElement( new String("utilization") );
				break;
			    default :
				status.println( "Error: Unrecognized sort category \'" +
					      ch + "\'");
				containsErrors = true;
				break;
		            } // end switch
			} // end for
		}
		i += 2;
	    /** \option{-startdate} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-startdate"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // A null from parseADate means no supported pattern matched, and parseADate has
		    // already printed the message.
		    Date t = parseADate(args[i+1]);
		    if (t == null) {
			containsErrors = true;
		    } else {
			startDate = t;
			startDateString = args[i+1];
		    }
		}
		i += 2;
	    /** \option{-enddate} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-enddate"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    Date t = parseADate(args[i+1]);
		    if (t == null) {
			containsErrors = true;
		    } else {
			endDateString = args[i+1];
			endDate = t;
		    }
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-showzero"))) {
		if (reportType == REPORT_TYPE_SUMM) {
		    showZeroUsage = true;
		} else if (reportType == REPORT_TYPE_RAW) {
		    status.println( "Error: " + args[i] + " does not apply to Raw Report");
		    containsErrors = true;
		} else {
		    status.println( "Error: " + args[i] + " does not apply to server reports");
		    containsErrors = true;
		} // end else

		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-diagnostics"))) {
		showDiagnostics = true;
		i += 1;
	    /** \option{-timeval_seconds} */
	    } else if (args[i].equalsIgnoreCase(new String("-timeval_seconds"))) {
		timeInSeconds = true;
	        i += 1;
	    /** \option{-html} */
	    } else if (args[i].equalsIgnoreCase(new String("-html"))) {
		generateHtml = true;
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-showBadData"))) {
		maskBadData = false;
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-diag"))) {
		showDiagnostics = true;
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-text"))) {
		if(reportType == REPORT_TYPE_RAW && generateInterchange) {
		    status.println("Warning: Raw report can only be produced for " +
				   " one format at a time (-rif already selected).");
		} else {
		    generateText = true;
		}
		i += 1;
	    /** \option{-jpeg} [int width int height]  */
	    } else if (args[i].equalsIgnoreCase(new String("-jpeg"))) {
		// With no following value, or one starting with '-', the current size is kept; otherwise
		// both width and height must follow. E.g. "-jpeg 800 600" sets width 800 and height 600,
		// and i advances by 3.
		if ((i+1)+1 > args.length || args[i+1].charAt(0) == '-' ) {
		    generateJpeg = true;
		    imageOutputExtension = ".jpg";
		    i += 1;
		} else {
		    if ((i+1)+2 > args.length) {
                        status.println("Error: not enough arguments to " + args[i]);
                        containsErrors = true;
                        i += 2;
		    } else {
			try {
                            jpegWidth = new Integer( args[i+1] ).intValue();
                            jpegHeight = new Integer( args[i+2] ).intValue();
			    generateJpeg = true;
			    imageOutputExtension=".jpg";
                        } catch (NumberFormatException nfe) {
                            status.println("Error: unable to parse jpeg size arg: "+
                                nfe.getMessage());
                            containsErrors = true;
                        }
                        i += 3;
		    } // end else
		} // end else
            /** \option{-png} [int width int height] */
	    } else if (args[i].equalsIgnoreCase(new String("-png"))) {
		// Same size handling as -jpeg, but it selects the .png extension.
		if ((i+1)+1 > args.length || args[i+1].charAt(0) == '-' ) {
		    generateJpeg = true;
		    imageOutputExtension = ".png";
		    i += 1;
		} else {
		    if ((i+1)+2 > args.length) {
			status.println("Error: not enough arguments to " + args[i]);
			containsErrors = true;
			i += 2;
		    } else {
			try {
			    jpegWidth = new Integer( args[i+1] ).intValue();
			    jpegHeight = new Integer( args[i+2] ).intValue();
			    generateJpeg = true;
			    imageOutputExtension=".png";
			} catch (NumberFormatException nfe) {
			    status.println("Error: unable to parse png size arg: "+
				nfe.getMessage());
			    containsErrors = true;
			}
			i += 3;
		    } // end else
		} // end else
		// PNG output is refused on runtimes whose java.version starts with 1.2, 1.3 or JavaVM-1.3.
		if(isJava2() || isJava3()) {
		    status.println("Error: png output requires JDK1.4 or later");
		    containsErrors = true;
	        }
		
	    } else if (args[i].equalsIgnoreCase(new String("-show_graphics"))) {
		status.println("-show_graphics option no longer supported. Ignored.");
		i += 1;
	    /** \option{-delim} \type{String} */
	    } else if (args[i].equalsIgnoreCase(new String("-delim"))) {
		if ((i+1)+1 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // The word "tab" stands for a tab character, which is awkward to pass on a command
		    // line; saveConfig writes a tab back as this word.
		    if(args[i+1].equalsIgnoreCase(new String("tab"))) {
			RIFseparator = new String("\t");
		    } else {
			RIFseparator = args[i+1];
		    }
		}
		i += 2;
	    /** \option{-uot} ["na" | "pct"] */
	    } else if (args[i].equalsIgnoreCase(new String("-uot"))) {
		if (reportType == REPORT_TYPE_SUMM) {
		    calculateUot = true;
		} else if (reportType == REPORT_TYPE_RAW) {
		    status.println( "Error: " + args[i] + " does not apply to Raw Report");
		    containsErrors = true;
		} else {
		    status.println( "Error: " + args[i] + " does not apply to server reports");
		    containsErrors = true;
		} // end else
		// Optional argument: "na" or "pct"
		if ((i+1) < args.length && args[i+1].charAt(0) != '-') {
		    if(args[i+1].equalsIgnoreCase(new String("na"))) {
			uotNoAvail = true;
		    } else if(args[i+1].equalsIgnoreCase(new String("pct"))) {
			uotPercent = true;
		    } else {
			status.println("Error: Unknown argument \"" + args[i+1] + "\" to " + args[i]);
			containsErrors = true;
		    } // end else
		    i += 1;
		} // end if

		    i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-flexnet"))) {
		// The status file names are built from outputFilename plus the .fns and .pro extensions,
		// so -output must already be set; continue skips the rest of this branch.
		if(outputFilename == null) {
		    status.println("-flexnet argument must be preceeded by -output option");
		    ++i;
		    containsErrors = true;
		    continue;
		} // end if
		setFlexnet(true);
		try {
		    // The new display is built before the old one is closed, so an open failure leaves the
		    // old display usable to report the error. The close and replacement happen while
		    // holding the old display's lock, and an IOException ends the process with status 1.
		    synchronized (status) {
    FLEXnetStatusDisplay temp =
			    new FLEXnetStatusDisplay(outputFilename + "." + FLEXnetStatusExt,
						     outputFilename + "." + FLEXnetProgressExt);
			status.close();
			if(!isUnix()) {
			    // On non-Unix hosts this removes the log file opened by the constructor, since
			    // status now goes to the new files.
			    File f = new File(windowsLogFile);
			    f.delete();
		    }
			status = temp;
		    }
		} catch (IOException e) {
		    System.out.println("error opening log file " + e.getMessage() + 
			"exiting...");
		    System.exit(1);
		} // end catch
		productName = flexNetProductName;
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-periodic"))) {
		if (reportType == REPORT_TYPE_SUMM) {
		    calculatePeriodSumms = true;
		} else if (reportType == REPORT_TYPE_SERVER) {
		    status.println( "Error: " + args[i] + " does not apply to server reports");
		    containsErrors = true;
		} else {
		    status.println( "Error: " + args[i] + " does not apply to Raw Report");
		    containsErrors = true;
		} // end else
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-tz"))) {
		if ((i+1) < args.length) {
		    // Matches time zone IDs case-insensitively, then uses the spelling from the list; e.g.
		    // "utc" resolves to "UTC".
		    String[] tzids = TimeZone.getAvailableIDs();
		    boolean found = false;
		    String tzId = null;

		    for(int j = 0; j < tzids.length; ++j) {
			if(tzids[j].equalsIgnoreCase(args[i+1])) {
			    found = true;
			    tzId = tzids[j];
			    break;
			} // end if
		    } // end for

		if(found) {
		    tz = TimeZone.getTimeZone(tzId);
		    tzName = tzId;
		    // Also sets the JVM default zone, which SimpleDateFormat instances created later pick
		    // up, including those in parseADate. Dates parsed before this option are reparsed so
		    // they are read as local time in the new zone.
		    TimeZone.setDefault(tz);
		    if(startDateString != null) {
			startDate = parseADate(startDateString);
		    } // end if
		    if(endDateString != null) {
			endDate = parseADate(endDateString);
		    } // end if
		    } else {
			status.println("Error: " + args[i+1] + " is not a valid Java TimeZone ID");
			containsErrors = true;
		    } // end else
		} else {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} // end else
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-progress"))) {
		status.configureProgress(true);
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-hwmot"))) {
		if (reportType == REPORT_TYPE_SUMM) {
		    calculateHwmot = true;
		} else if (reportType == REPORT_TYPE_SERVER) {
		    status.println("Error: " + args[i] + " does not apply to server reports" );
		    containsErrors = true;
		} else {
		    status.println("Error: " + args[i] + " does not apply to Raw Report" );
		    containsErrors = true;
		} // end else
		i += 1;
		// Optional "na"; any other word that does not start with '-' is an error and is still
		// consumed.
		if ((i) < args.length && args[i].charAt(0) != '-') {
		    if(args[i].equalsIgnoreCase(new String("na"))) {
			hwmotNoAvail = true;
		    } else {
			status.println("Error: Unknown argument \"" + args[i] + "\" to " + args[i-1]);
			containsErrors = true;
		    } // end else
		    i += 1;
		} // end if

	    } else if (args[i].equalsIgnoreCase(new String("-usage_efficiency"))) {
		if (reportType == REPORT_TYPE_SUMM) {
		    calculateHistogram = true;
		    calculateHwm = true;
		} else if (reportType == REPORT_TYPE_SERVER) {
		    status.println("Error: " + args[i] + " does not apply to server reports" );
		    containsErrors = true;
		} else {
		    status.println("Error: " + args[i] + " does not apply to Raw Report" );
		    containsErrors = true;
		} // end else
		i += 1;
		// Optional "pct"; handled like the "na" of -hwmot.
		if (i < args.length && args[i].charAt(0) != '-') {
		    if(args[i].equalsIgnoreCase(new String("pct"))) {
			uePercent = true;
		    } else {
			status.println("Error: Unknown argument \"" + args[i] + "\" to " + args[i-1]);
			containsErrors = true;
		    } // end else
		    i += 1;
		} // end if
	    } else if (args[i].equalsIgnoreCase(new String("-bgcolor"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    if (bgColorName != null && suppressWarnings != true) {
			status.println("Warning: argument for bgcolor " + args[i+1] +
				       " overrides previous setting " + bgColorName);
		    }
		    bgColorName = args[i+1];
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-textcolor"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    if (textColorName != null && suppressWarnings != true) {
			status.println("Warning: argument for textcolor " + args[i+1] +
				       " overrides previous setting " + textColorName);
		    }
		    textColorName = args[i+1];
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-datacolor"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    if (dataColorName != null && suppressWarnings != true) {
			status.println("Warning: argument for datacolor " + args[i+1] +
				       " overrides previous setting " + dataColorName);
		    }
		    dataColorName = args[i+1];
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-datastyle"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		    i += 1;
		} else {
		    if (dataStyleName != null && suppressWarnings != true) {
			status.println("Warning: argument for datastyle " + args[i+1] +
				       " overrides previous setting " + dataStyleName);
		    }
		    // A list written with spaces after commas, e.g. "-datastyle 1 ,2 ,3", arrives as
		    // separate arguments; pieces starting with ',' are appended back to give "1,2,3".
		    StringBuffer buf = new StringBuffer();
		    buf.append( args[i+1]);

		    // Collect following arguments that continue the comma separated list
		    i += 2;
		    while (i < args.length && args[i].charAt(0) == ',') {
			buf.append(args[i]);
			i += 1;
		    } // end while
		    dataStyleName = buf.toString();
		}
	    } else if (args[i].equalsIgnoreCase(new String("-fontface"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    if (fontFaceName != null && suppressWarnings != true) {
			status.println("Warning: argument for fontface " + args[i+1] +
				       " overrides previous setting " + fontFaceName);
		    }
		    fontFaceName = args[i+1];
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-fontsize"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // The override warning checks for a positive current value, since 0 means unset.
		    // Non-numbers and values of 0 or less both lead to the same syntax error.
		    if (fontSize > 0 && suppressWarnings != true) {
			status.println("Warning: argument for fontsize " + args[i+1] +
				       " overrides previous setting " + fontSize);
		    }
                    try{
                        fontSize = Integer.parseInt(args[i+1]);
			if (fontSize <= 0) {
			    throw new NumberFormatException("Points must be greater than 0");
			}
                    } catch(NumberFormatException nfe) {
			status.println("Error: syntax -fontsize <points>; \"" + args[i+1] + "\" not recognized as #points");
			containsErrors = true;
                    } // end catch
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-fontbold"))) {
		fontBold = true;
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-fontitalic"))) {
		fontItalic = true;
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-linewidth"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    if (lineWidth > 0 && suppressWarnings != true) {
			status.println("Warning: argument for linewidth " + args[i+1] +
				       " overrides previous setting " + lineWidth);
		    }
                    try{
                        lineWidth = Integer.parseInt(args[i+1]);
			if (lineWidth <= 0) {
			    throw new NumberFormatException("Points must be greater than 0");
			}
                    } catch(NumberFormatException nfe) {
			status.println("Error: syntax -linewidth <points>; \"" + args[i+1] + "\" not recognized as #points");
			containsErrors = true;
                    } // end catch
		}
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-title"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    if (title != null && suppressWarnings != true) {
			status.println("Warning: argument for title " + args[i+1] +
				       " overrides previous setting " + title);
		    }
		    title = args[i+1];
		}
		i += 2;
	    /** \option{-field} \type{String} [number] */
	    } else if (args[i].equalsIgnoreCase(new String("-field"))) {
		if (i+2 > args.length) {
		    status.println("Error: not enough arguments to " + args[i]);
		    containsErrors = true;
		} else {
		    // Fields apply only to raw reports. ReportField parses the "name[,width[,justify]]"
		    // text and throws JrepException for a description it rejects.
		    if ( reportType == REPORT_TYPE_RAW ) {
                        try {
                            ReportField rf = new ReportField(args[i+1]);
                            reportFields.addElement(rf);
                        } catch (JrepException je) {
                            status.println("Error: " + je);
                            containsErrors = true;
                        }
		    } else {
			status.println("Error: " + args[i] + " applies only to Raw Report");
			containsErrors = true;
		    } //
		} // end else
		i += 2;
	    } else if (args[i].equalsIgnoreCase(new String("-elim_false_denials"))) {
		// The window in seconds is optional; its range of 1 to FOLD_MAX is checked later in
		// check(), not here.
		if ( ((i+1)+1 <= args.length) && (args[i+1].charAt(0) != '-')) {
                    try {
			foldWindowSeconds = new Integer(args[i+1]).intValue();
		    } catch (NumberFormatException nfe) {
			status.println("Error: unable to parse -elim_false_denials arg: "+
                                       nfe.getMessage());
			containsErrors = true;
		    }
		    i += 1;
		} // end if not default window size
		foldDenials = true;
		i += 1;
	    } else if (args[i].equalsIgnoreCase(new String("-help"))) {
		// The usage text depends on the report type set so far, so -report_type must come before
		// -help to list that type's options; the process then exits with status 0.
		status.println( "-input <filename(s)>  specify reportlog(s) to read" );
		status.println( "-input_single <filename>  specify a reportlog to read (useful for filenames containing embedded spaces on Windows)" );
		status.println( "-output <filename> specify the output filename base (optional)" );
		status.println( "                   Note: do not include a filename extension" );
		status.println( "-config <filename> read additional report configuration from a file (optional)" );
		status.println( "-encoding <name>   use the specified character set encoding to produce output files" );
		status.println( "-tz <java timezone name> override the default time zone" );
		status.println( "-rlwarnings <level> suppress report log warnings to the given level" );
		status.println( "                   Level: 0 - show all warnings" );
		status.println( "                          1 - suppress abrupt session termination warnings" );

		status.println( "-c <license file>  specify default license file" );

		if(reportType == REPORT_TYPE_SERVER) {
		    status.println( "-coverage          request the server coverage report" );

		    status.println( "-gap_threshold <seconds> specify the minimum duration" );
		    status.println( "                   for a gap in license service to be reported" );
		} 

		if(reportType == REPORT_TYPE_SUMM || reportType == REPORT_TYPE_SERVER) {
		    status.println( "-html              request report in html format (-output filename)" );
		} 

		if(reportType != REPORT_TYPE_SERVER) {
		    status.println( "-elim_false_denials [<interval>] request elimination of \"false\" denials occurring within a given number of seconds" );
		} 

		if(reportType == REPORT_TYPE_SUMM || reportType == REPORT_TYPE_RAW) {
		    status.println( "-feat_uniq <id>    discriminate on features {name, name_ver, name_key, name_asset}" );
		    status.println( "-event_type <type> specify an event type to include" );
		    status.print(   "                   {used, denied, queued, exception" );
		    if(reportType == REPORT_TYPE_SUMM) {
			status.println( "}" );
		    } else {
			status.println( ", checkout}" );
		    } // end else
		    status.println( "-filter <name> <op> <value>" );
		    filterDefinitions.showFilterNames();
		} 

		if ( reportType == REPORT_TYPE_SUMM ) {
		    status.println( "-showzero          include zero usage entries (optional)" );
		    
		    status.println( "-usage_summary     calculate Usage Summary Report" );

		    status.println( "-periodic          calculate Usage Summary Report for timeperiods - see \"-interval\"" );

		    status.println( "-uot [na]          calculate usage over time (optional)" );

		    status.println( "-uot pct           display UOT in percentages instead of count" );

		    status.println( "-hwmot [na]        calculate high water mark over time (optional)" );

		    status.println( "-usage_efficiency [pct] calculate Usage Efficiency Report (optional)" );

		    status.println( "-interval <period> specify summary period (week,month,day,hour,minute,semi-month)" );

		    status.println( "-barchart [<metric>] specify barchart of the quantity" );
		    status.println( "                   represented by <metric>.  ({num_used, %_used, hrs_used, max_used})" );

		    status.println( "-jpeg [<width> <height>] request report in jpeg images" );
		    status.println( "-png [<width> <height>] request report in png images" );

		    status.println( "-bgcolor <color>   Set the background color of the graph" );
		    status.println( "-textcolor <color> Set the color of text in the graph" );
		    status.println( "-datacolor <color[,color]*> Set the colors of data in the graph" );
		    status.println( "-datastyle <n[,n]*> Set the pattern styles of data in the graph" );
		    status.println( "-fontface <fontname> Set the font name to use in the graph" );
		    status.println( "-fontsize <points> Set the font size to use in the graph" );
		    status.println( "-fontbold          Use a bold font in the graph" );
		    status.println( "-fontitalic        Use an italic font in the graph" );
		    status.println( "-linewidth <pixels> Set the width of lines in the graph" );
		    status.println( "-title <title>     Set the title on the graph" );

		    status.println( "-no_auto_reduce    Disable auto reduction of very large UOT/HWM" );
		    status.println( "                   datasets before computing graphic report" );


		    status.println( "-orderby <sortcats>sort categories are f(feature), b(breakdown),");
		    status.println( "                   and u(utilization). Example 'fb' sort first ");
		    status.println( "                   by feature, then by breakdown.");

		    status.println( "-filterperiod <start> <end> specify a period during" );
		    status.println( "                   the week to include in the report." );
		    status.println( "                   start and end time format: [d.]hh:mm[:ss]");
		    status.println( "                   d is day of week [1-7] = [Sun - Sat]" );

		    status.println( "-breakdown <name>  specify breakdown category" );

		    status.println( "-alias <type> <from> <to>  specify user or feature alias" );
		    status.println( "                   -alias can be specified multiple times" );


		    filterDefinitions.showBreakdownNames();
		} else if (reportType == REPORT_TYPE_RAW) {
		    // Tell user how to select columns
		    status.println( "-field <fieldDesc> include this field in a raw report" );
		    status.println( "                   <fieldDesc> is <name>[,<width>[,<justify>]]" );
		    status.println( "                   Available fields are : ");
		    status.print( ReportLogEvent.printRawFields("                   ") );
		}

		status.println( "-text              request report in text format (-output filename)" );
		status.println( "                   is used" );
		status.println( "-rif               request report in interchange format (-output filename)" );
		status.println( "-delim <delimiter> specify a RIF format field delimiter (use \"-delim tab\" for tab delimiter)" );
		status.println( "-timeval_seconds   show time values as seconds since epoch in interchange files" );
		status.println( "-startdate <date>  limit the date range for the report" );
		status.println( "-enddate <date>    limit the date range for the report" );
		status.println( "Supported date formats are:" );
		status.println( supportedDateFormats( "   " ) );

		System.exit(0);
	    } else {
		// Unknown options are reported and skipped one slot at a time, so the following arguments
		// are still processed.
		status.println( "Error: unknown option " + args[i] );
		containsErrors = true;
		i += 1;
	    }
	} // end for each argv

	// Only the outermost call, with the count back at zero, runs check(). check() may call
	// addConfig for raw default fields, which re-enters here and runs check() once more from the
	// nested call.
	numCalls--;
	if (numCalls == 0 && check()) {
	    containsErrors = true;
	}

	// True means at least one error was flagged, including errors from earlier calls, since
	// containsErrors is not reset here.
	return containsErrors;
    } // end processCmdArgs



    /**
     * @return true if running at a demo
     */
    public boolean isDemo() {
        // Tests only the demo bit; other bits may also be set, e.g. demo together with lite.
        return (licenseMode & LICENSE_DEMO) != 0;
    }


    /**
       * @return true if running at a Lite level
       */
    public boolean isLite() {
        return (licenseMode & LICENSE_LITE) != 0;
    }


    /**
     * @return  true if it can can't find a license
     */
    public boolean isUnlicensed() {
        // True only when no bit is set, which setupLicensing produces after a failed checkout.
        return licenseMode == LICENSE_NONE;
    }

    /**
     * Set the character map for reading and writing text files.
     */
    public void setCharacterMap(String name) {
	if(name == null) {
	    return;
	} // end if

	// Charset.isSupported throws IllegalCharsetNameException for a syntactically illegal name
	// rather than returning false; a null name has already returned above.
	if(Charset.isSupported(name)) {
	    characterMap = name;
	} else {
	    status.println("Character encoding \"" + name +
			   "\" is not supported.  Ignoring character mapping specification...");
	} // end else
    } // end setCharacterMap(name)


    public void addConfig( String filename )
	throws LicensingException, JrepException {

	// Tokens collected here become a String[] passed to processCmdArgs, so a config file holds the
	// same options as the command line, spread over any number of lines.
	java.util.Vector v = new java.util.Vector();
	BufferedReader br;
	try {
	    // Read with characterMap, so an -encoding option given earlier applies to this file.
	    br = new BufferedReader(new InputStreamReader(new FileInputStream(filename), characterMap));
	} catch (FileNotFoundException fnfe) {
	    status.println( "Unable to read config file " + filename + ":"
			+ fnfe.getMessage() );
	    containsErrors = true;
	    return;
	} catch (UnsupportedEncodingException uee) {
	    status.println( "Unable to read config file " + filename + ":"
			+ uee.getMessage() );
	    containsErrors = true;
	    return;
	} // end catch

	status.println("Loading config file \"" + filename + "\"" );
	StreamTokenizer parser = new StreamTokenizer( br );
	int tt;

	// Line ends count as plain whitespace. The added word characters keep paths, filter operators
	// and similar values together as one token.
	parser.eolIsSignificant( false );

	parser.wordChars('_','_');
	parser.wordChars('=','=');
	parser.wordChars('~','~');
	parser.wordChars('<','<');
	parser.wordChars(',',',');
	parser.wordChars('.','.');
	parser.wordChars('>','>');
	parser.wordChars('-','-');
	parser.wordChars('/','/');
	parser.wordChars(':',':');
	parser.wordChars('%','%');
	parser.wordChars('\\','\\');
	parser.wordChars('!','!');
	// Double quotes delimit strings that may hold spaces. StreamTokenizer processes backslash
	// escapes inside them, which is why saveConfig doubles backslashes.
	parser.quoteChar( '\"' );

	try {
	    while ( (tt = parser.nextToken()) != StreamTokenizer.TT_EOF ) {

		// StreamTokenizer also treats '-' as the start of a number, so "-input" comes back as a
		// '-' token followed by the word "input"; the two are joined again here.
		if ( parser.ttype == '-' ) {
		    tt = parser.nextToken();
		    v.addElement( new String("-" + parser.sval ));
		} else if (parser.ttype==StreamTokenizer.TT_WORD) {
		    v.addElement( parser.sval );
		} else if ( parser.ttype=='\"') {
		    v.addElement( parser.sval );
		} else if (parser.ttype==StreamTokenizer.TT_NUMBER) {
		    NumberFormat n2s = new DecimalFormat("########0");
		    StringBuffer sb = new StringBuffer();
		    n2s.format( parser.nval, sb, new FieldPosition(0) );
		    v.addElement( new String( sb ) );
		} else {
		    // Any other single character is reported, and a formatted nval is added in its place.
		    status.println("parser.ttype is " + parser.ttype + " which is a <"
				   + ((char)parser.ttype) + ">" );
		    NumberFormat n2s = new DecimalFormat();
		    StringBuffer sb = new StringBuffer();
		    n2s.format( parser.nval, sb, new FieldPosition(0) );
		    v.addElement( new String( sb ) );
		}
	    } // end while parse lines
	} catch (IOException e) {
	    status.println("Error reading config file " + filename + ": " + e );
	    containsErrors = true;
	    return;
	}

	// An empty file only warns and returns. With suppressWarnings on, an empty argument array
	// still passes through processCmdArgs.
	if ( (v.size() == 0) && (suppressWarnings != true )) {
	    status.println("Warning: config file is empty: " + filename);
	    return;
	}

	String[] args = new String[ v.size() ];
	v.copyInto( args );

	// Re-entering processCmdArgs increments numCalls, so check() waits for the outermost call.
	processCmdArgs( args );
    }

    /**
     * Writes the settings in the option syntax that addConfig reads, one option per line, so the
     * file reloads into an equivalent specification.
     */
    public void saveConfig(String configFilename) throws IOException {

	FileWriter  fw = new FileWriter( configFilename );
	PrintWriter pw = new PrintWriter( fw );

	if ( reportName != null ) {
	    pw.println("-name \"" + reportName + "\"" );
	}
	if ( reportDescrip != null ) {
	    pw.println("-descrip \"" + reportDescrip + "\"" );
	}

	// The report type is written before the type-dependent options because processCmdArgs checks
	// reportType as each option arrives.
	if(reportType == REPORT_TYPE_RAW) {
	    pw.println( "-report_type raw" );
	} else if(reportType == REPORT_TYPE_SERVER) {
	    pw.println( "-report_type server" );
	} else {
	    pw.println( "-report_type summary" );
	}
	
	if ( (inputFilenames != null) && (inputFilenames.size() > 0) ) {
	    Enumeration e = inputFilenames.elements();
	    while ( e.hasMoreElements() ) {
		// Backslashes are doubled so quoted Windows paths survive the tokenizer's escape
		// processing; a path with one backslash per separator is written with two.
		pw.println("-input \"" + fixBackslashes( (String)e.nextElement() ) + "\"" );
	    }
	}
	if ( outputFilename != null) {
	    pw.println("-output \"" + fixBackslashes(outputFilename) + "\"" );
	}
	if ( RIFseparator != null ) {
	    // A tab is written as the word "tab", which -delim maps back.
	    pw.println("-delim \"" + fixDelim(RIFseparator) + "\"" );
	}

	if ( (filters != null) && (filters.size() > 0) ) {
	    Enumeration e = filters.elements();
	    while ( e.hasMoreElements() ) {
		String filterDef[] = (String[]) e.nextElement();
		pw.println("-filter " + filterDef[0]
			   + " " + filterDef[1]
			   + " \"" + filterDef[2] + "\"" );
	    }
	}
	    
	if ( (breakdownCats != null) && (breakdownCats.size() > 0) ) {
	    Enumeration e = breakdownCats.elements();
	    while ( e.hasMoreElements() ) {
		pw.println("-breakdown " + (String)e.nextElement() );
	    }
	}


	if ( (timeperiods != null) && timeperiods.isActive() ) {
	    for (int i=0; i < timeperiods.numIntervals; ++i ) {
		pw.println("-filterperiod \"" + timeperiods.getString(i,0)
			   + "\" \""
			   + timeperiods.getString(i,1) + "\"");
	    }
	}

	// No event selection means all event types
	if (events != null && events.byteValue() != EVENT_ALL) {
	    // Each allowed type gets its own -event_type line, which rebuilds the bit set on reload.
	    if (usedOK()) {
		pw.println("-event_type used");
	    }
	    if (deniedOK()) {
		pw.println("-event_type denied");
	    }
	    if (queuedOK()) {
		pw.println("-event_type queued");
	    }
	    if (exceptionOK()) {
		pw.println("-event_type exception");
	    }
	    if (checkoutOK()) {
		pw.println("-event_type checkout");
	    }
	}

	if (foldDenials) {
	    // The window is written even when it holds the default value.
	    pw.println("-elim_false_denials " + foldWindowSeconds);
	}

	if ( showZeroUsage ) {
	    pw.println("-showzero");
	}
	if ( calculateUot ) {
	    pw.print("-uot");
	    // Only one of na and pct is written; na wins if both are set.
	    if ( uotNoAvail ) {
		pw.println(" na");
	    } else if ( uotPercent ) {
		pw.println(" pct");
	    } else {
		pw.println();
	    }
	}
	if ( calculatePeriodSumms ) {
	    pw.println("-periodic");
	}
	if ( calculateHwmot ) {
	    pw.print("-hwmot");
	    if ( hwmotNoAvail ) {
		pw.println(" na");
	    } else {
		pw.println();
	    }
	}

	if ( calculateHistogram ) {
	    pw.println("-usage_efficiency");
	}
	if ( generateHtml ) {
	    pw.println("-html");
	}
	if ( generateText ) {
	    pw.println("-text");
	}
	if ( generateJpeg ) {
	    if ( imageOutputExtension.equals(".png") ) {
		pw.println( "-png" );
	    } else {
		pw.println( "-jpeg" );
	    }
	}
	if ( bgColorName != null) {
	    pw.println("-bgcolor " + bgColorName);
	}
	if ( textColorName != null) {
	    pw.println("-textcolor " + textColorName);
	}
	if ( dataColorName != null) {
	    pw.println("-datacolor " + dataColorName);
	}
	if ( dataStyleName != null) {
	    pw.println("-datastyle " + dataStyleName);
	}
	if ( fontFaceName != null) {
	    pw.println("-fontface \"" + fontFaceName + "\"");
	}
	if ( fontSize > 0) {
	    pw.println("-fontsize " + fontSize);
	}
	if ( fontBold) {
	    pw.println("-fontbold");
	}
	if ( fontItalic) {
	    pw.println("-fontitalic");
	}
	if ( lineWidth > 0) {
	    pw.println("-linewidth " + lineWidth );
	}
	if ( title != null) {
	    pw.println("-title \"" + title + "\"" );
	}
	if (!autoReduceUOT) {
	    pw.println("-no_auto_reduce");
	}
	if ( generateInterchange ) {
	    pw.println("-rif");
	}
	if(generateBarchart) {
	    pw.println("-barchart " + barchartMetric);
	}
	if ( generateUsageSummary ) {
	    pw.println("-usage_summary");
	}
	if ( generateCoverage ) {
	    pw.println("-coverage");
	}
	if ( timeInSeconds ) {
	    pw.println( "-timeval_seconds" );
	}
	if(aliases != null) {
	    Alias[] alias = aliases.getAliases();
	    for(int i = 0; i < alias.length; ++i) {
		pw.print("-alias ");
		pw.print(alias[i].getType());
		pw.print(" " + "\"" + alias[i].getFrom() + "\"");
		pw.print(" " + "\"" + alias[i].getTo() + "\"");
		pw.println();
	    }
	}
	// Always written, so a reload restores the grouping even when it is the default.
	pw.println("-feat_uniq " + featUniq );
	if (sortByString != null) {
	    pw.println("-orderby " + sortByString );
	}
	// Dates are written with the first supported pattern in the current default zone.
	if ( startDate != null ) {
	    pw.println("-startdate \"" + dateString(startDate) + "\"");
	}
	if ( endDate != null ) {
	    pw.println("-enddate \"" + dateString(endDate) + "\"");
	}
	if ( timePeriodBreakdown() && (reportType == REPORT_TYPE_SUMM)) {
	    pw.println("-interval " + timePeriod );
	}

	if (reportType == REPORT_TYPE_SERVER) {
	    pw.println("-gap_threshold " + gapThreshold);
	}

	if((reportType == REPORT_TYPE_RAW) && (reportFields != null) && (reportFields.size() > 0)) {
	    Enumeration e = reportFields.elements();
	    while ( e.hasMoreElements() ) {
		ReportField rf = (ReportField) e.nextElement();
		pw.print("-field " + rf.name);
		// Width and justification are written only when the width is positive.
		if(rf.width.intValue() > 0) {
		    pw.print("," + rf.width.intValue());
		    if(rf.rightJustify == true) {
			pw.print(",right");
		    } // end if
		    else {
			pw.print(",left");
		    } // end else
		} // end if
		pw.println();
	    }
	} // end if

	fw.close();

    }

    public boolean breakdowns() {
	return breakdownCats.size() > 0;
    }

    public int numBreakdowns() {
	return breakdownCats.size();
    }

    /**
     * Each pattern on its own line behind the prefix, for the -help output.
     */
    public String supportedDateFormats(String pref) {
	StringBuffer buf = new StringBuffer();
	for (int i=0; i < supportedDateFormats.length; ++i ) {
	    buf.append( pref + supportedDateFormats[i] + sep );
	}
	return new String(buf);
    }

    public String inputFileString() {
	return inputFileString( sep );
    }

    /**
     * E.g. files a, b and c give "Input Report Logs: a" followed by b and c on new lines, indented
     * under a; a single file uses the singular label.
     */
    public String inputFileString( String sep ) {

	StringBuffer buf = new StringBuffer();
	int hitCount = 0;

	if(inputFilenames.size() == 0) {
	    return new String("Input Report Logs: None");
	}

	if(inputFilenames.size() == 1) {
	    return new String("Input Report Log: " + (String)inputFilenames.elementAt(0));
	}

	buf.append( "Input Report Logs: " );
	buf.append( (String)inputFilenames.elementAt(0) );
	Enumeration e = inputFilenames.elements();
	while ( e.hasMoreElements() ) {
	    String inputFilename = (String)e.nextElement();

	    if (hitCount++ > 0) {
		buf.append( sep );
		buf.append( "                   " + inputFilename );
	    } // end if
	} // end while

	return new String(buf);
    }

    public String filterString() {
	return filterString( sep );
    }

    public String startdateFilterString() {
	return startdateFilterString( "Filter Start Date: " );
    }

    public String startdateFilterString(String leadString) {
	// Formats in the current default zone and names that zone, so output reflects any -tz setting.
	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy  HH:mm:ss z");
	StringBuffer dateBuf = new StringBuffer();
	if ( startDate != null ) {
	    dateFormat.format( startDate, dateBuf, new FieldPosition(0));
	    return new String( leadString + dateBuf );
	} else {
	    return new String( leadString + "None");
	}
    }

    public String enddateFilterString() {
	return enddateFilterString( "Filter End Date: " );
    }

    public String enddateFilterString(String leadString) {
	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy  HH:mm:ss z");
	StringBuffer dateBuf = new StringBuffer();
	if ( endDate != null ) {
	    dateFormat.format( endDate, dateBuf, new FieldPosition(0));
	    return new String( leadString + dateBuf );
	} else {
	    return new String( leadString + "None");
	}
    }

    /**
     * Joins the start date, end date, event filters and time period filters, putting sep only
     * between parts that are present; hitCount counts the parts written so far. Each filter shows
     * name, operator and value run together without spaces.
     */
    public String filterString( String sep ) {

	StringBuffer buf = new StringBuffer();
	int filterCount = 0;
	SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy  HH:mm:ss z");
	int hitCount = 0;

	if ( startDate != null ) {
	    if (hitCount++ > 0) {
		buf.append( sep );
	    }
	    buf.append(startdateFilterString( "Filter Start Date: "));
	}

	if ( endDate != null ) {
	    if (hitCount++ > 0) {
		buf.append( sep );
	    }
	    buf.append(enddateFilterString( "Filter End Date:   "));
	}

	if(filters.size() == 0) {
	    if (hitCount++ > 0) {
		buf.append(sep);
	    }
	    buf.append("Event Filters: None");
	} else if(filters.size() == 1) {
	    if (hitCount++ > 0) {
		buf.append(sep);
	    }

	    String[] filter = (String[])filters.elementAt(0);
	    buf.append("Event Filter: " + filter[0] + filter[1] + filter[2]);
	} else {
	    if (hitCount++ > 0) {
		buf.append( sep );
	    }
	    buf.append( "Event Filters: " );

	    String[] filter = (String[])filters.elementAt(0);
	    buf.append(filter[0] + filter[1] + filter[2]);

	    // The first filter is already shown above
	    Enumeration e = filters.elements();
	    while ( e.hasMoreElements() ) {
		filter = (String[])e.nextElement();

		// filterCount skips the first element, which is already written; later filters go on new
		// lines indented under it.
		if (filterCount++ > 0) {
		    buf.append( sep + "                " + filter[0] + filter[1] + filter[2] );
		} // end if
	    } // end while
	}

	if ((timeperiods != null) && timeperiods.isActive()) {
	    if (hitCount++ > 0) {
		buf.append( sep );
	    }
	    // The header is followed by a line break, and each period is indented on its own line with
	    // no separator after the last.
	    buf.append( "Time Period Filters: " + sep );

	    int numTimeperiods = timeperiods.getNumTimeperiods();
	    for (int i=0; i < numTimeperiods; ++i) {
		buf.append("     " + timeperiods.getPrettyString(i));
		if (i!=(numTimeperiods-1)) {
		    buf.append( sep );
		}
	    }
	}

	return new String(buf);
    }

    /**
     * Returns the seconds between start and end that fall inside active time period filters, or
     * the plain span otherwise; e.g. with no filters, start and end one hour apart give 3600.
     */
    public long adjustReportDuration( Date start, Date end ) {

	if ( (timeperiods != null) && timeperiods.isActive()) {

	    Date curDate = start;
	    long duration = 0;
	    // Skip a leading excluded period
	    if ( timeperiods.compare(start) == 4 ) {
		curDate = timeperiods.nextBoundary( curDate );
	    }

	    // Alternates between two steps: count from curDate up to the next boundary, clipped at
	    // end, then step over the following boundary to skip the excluded stretch before counting
	    // again.
	    while ( curDate.before(end) ) {
		Date nextDate = timeperiods.nextBoundary( curDate );
		if (nextDate.getTime() > end.getTime()) {
		    nextDate = end;
		}
		duration += ((nextDate.getTime() - curDate.getTime()) / 1000);
		nextDate = timeperiods.nextBoundary( nextDate );
		curDate = nextDate;
	    } // end while

	    return duration;

	} else {
	    return (end.getTime() - start.getTime()) / 1000;
	}
    }

    /**
     * The same filter text as in filterString, without labels or date parts; "None" when no
     * filters are set.
     */
    public String eventFilterString( String sep ) {

	int hitCount = 0;
	StringBuffer buf = new StringBuffer();

	if(filters.size() == 0) {
	    if (hitCount++ > 0) {
		buf.append(sep);
	    }
	    buf.append("None");
	} else if(filters.size() == 1) {
	    if (hitCount++ > 0) {
		buf.append(sep);
	    }
	    String[] filter = (String[])filters.elementAt(0);
	    buf.append(filter[0] + filter[1] + filter[2]);
	} else {
	    if (hitCount++ > 0) { buf.append(sep); }

	    String[] filter = (String[])filters.elementAt(0);
	    buf.append(filter[0] + filter[1] + filter[2]);

	    // The first filter is already shown above
	    int filterCount = 0;
	    Enumeration e = filters.elements();
	    while ( e.hasMoreElements() ) {
		filter = (String[])e.nextElement();

		if (filterCount++ > 0) {
		    buf.append( sep + "                " + filter[0] + filter[1] + filter[2] );
		} // end if
	    } // end while

	} // end else

	return buf.toString();
    }

    public String sortOrderString()
    {
	return sortOrderString( sep );
    }

    public String breakdownString()
    {
	return breakdownString( sep );
    }

    /**
     * E.g. breakdowns user and user_hostname give "user, user_hostname"; no breakdowns give an
     * empty string.
     */
    public String breakdownList( String sep ) {
	int hitCount = 0;
	StringBuffer buf = new StringBuffer();

	if(breakdownCats.size() == 0) {
	    return "";
	} if(breakdownCats.size() == 1) {
	    return (String)breakdownCats.elementAt(0);
	} else {
	    buf.append( breakdownCats.elementAt( 0));

	    Enumeration e = breakdownCats.elements();
	    while ( e.hasMoreElements() ) {
		String cat = (String)e.nextElement();

		if (hitCount++ > 0) {
		    buf.append(", " + cat );
		} // end if
	    } // end while
	} // end else

	return new String(buf);
    }
            
    public String breakdownString( String sep )
    {
	return breakdownString( sep, "Breakdown by: " );
    }

    /**
     * Prefixes the keyword to the breakdown list, or to "None" when there are no breakdowns.
     */
    public String breakdownString( String sep, String keyword )
    {
	int hitCount = 0;
	StringBuffer buf = new StringBuffer();

	if(breakdownCats.size() == 0) {
	    return new String(keyword + "None");
	} 

	return new String(keyword + breakdownList( sep ));
    }
            

    public String sortOrderString( String sep ) {

	return sortOrderString( sep, "Sort by: " );
    }

    /**
     * A breakdown key expands to the breakdown list, and a feature key to "feature"; e.g. keys
     * feature and breakdown, with breakdown user, give "Sort by: feature, user".
     */
    public String sortOrderString( String sep, String keyword ) {

	StringBuffer buf = new StringBuffer();
	int hitCount = 0;

	if ( sortKeys.isEmpty() ) {   // None
	    return new String(keyword + "None");
	} else {  // Sort Order
	    buf.append( keyword );

	    Enumeration e = sortKeys.elements();
	    while ( e.hasMoreElements() ) {
		String key = (String) e.nextElement();
		if (key.equals("breakdown")) {
		    buf.append( breakdownList( sep ));
		} else if ( key.equals("feature") ) {
		    buf.append("feature");
		}
		if ( e.hasMoreElements() ) {
		    buf.append( ", ");
		}
	    } // end while
	} // end else

	return new String( buf );
    }

    public String breakdownCats() {
	return breakdownCats( new FieldFormatter() );
    }

    /**
     * Returns null rather than an empty string when there are no breakdowns. Every category but
     * the last goes through middleField, and the last through endField.
     */
    public String breakdownCats( FieldFormatter formatter ) {
	if (breakdownCats.size() == 0) {
	    return null;
	}

	StringBuffer buf = new StringBuffer();

	Enumeration e = breakdownCats.elements();
	while ( e.hasMoreElements() ) {
	    String breakdownCat = (String)e.nextElement();
	    if ( e.hasMoreElements() ) {
		buf.append( formatter.middleField(breakdownCat) );
	    } else {
		buf.append( formatter.endField(breakdownCat) );
	    }
	} // end while
	return buf.toString();
    }

    public String outputFileString() {
	if(outputFilename == null) {
	    return new String("Output File Name: None");
	} else {
	    return new String("Output File Name: " + outputFilename);
	}
    }

    /**
     * Check that everything that needs to be set for the report is set properly.
     * Starts with a call to checkPartial().
     */
    public boolean check() throws LicensingException, JrepException {

	// checkPartial runs first, so the barchart metric is normalised before the later steps.
	boolean invalid = checkPartial();

	if(inputFilenames.size() < 1) {
	    status.println("No input file(s) specified for this report.");
	    invalid = true;
	}

	if ( outputFilename != null && outputFilename.length() != 0 ) {
	    File f = new File(outputFilename);
	    // Parent of the absolute path, so a bare file name is checked against the current
	    // directory.
	    String outPath = new File(f.getAbsolutePath()).getParent();
	    if (f.isDirectory()) {
		status.println( "Can't create " + outputFilename + ": it's a directory" );
		invalid = true;
	    } else if(!(new File(outPath)).exists()) {
		status.println( "Can't create " + f.toString() + ": directory doesn't exist" );
		invalid = true;
	    } else if(!(new File(outPath)).canWrite()) {
		status.println( "Can't create output file(s) " + f.toString() );
		invalid = true;
	    }
	} else {
	    // Without an output filename, any format that writes files is an error.
	    if ( generateHtml || generateText || generateInterchange ||
		 generateUsageSummary || generateJpeg ) {
		    status.println("No output filename specified for this report.");
		invalid = true;
	    }
	    if ( generateUsageSummary && !generateHtml &&
		 !generateText && !generateInterchange ) {

		status.println("No format specified for usage summary report.  Use -rif, -text, or -html");
		invalid = true;
	    }
	}

	if (reportType == REPORT_TYPE_RAW) {
	    // Raw reports with no -field options load the default field list from the samples config
	    // under samrepHome, which re-enters processCmdArgs; -samrephome must have been given for
	    // that path to be right.
	    if(reportFields.size() < 1) {
		String fs = System.getProperties().getProperty("file.separator");
		status.println("No fields defined for Raw Report.  Using defaults in machind" + fs + "samples" + fs + "raw.config");
		addConfig(this.samrepHome + fs + "machind"+ fs + "samples" +
			  fs + "raw.config");
	    } // end if
	    // When both formats are set, text is kept and the RIF selection is dropped.
	    if(generateInterchange && generateText) {
		status.println("Warning: Raw report can produce only one format at a time." +
			       "  Eliminating RIF format selection...");
		generateInterchange = false;
	    }

	    if(breakdownCats.size() > 0) {
		status.println("Breakdown settings are not applicable to Raw reports.  Ignoring breakdown(s).");
		breakdownCats = new java.util.Vector();
	    }
	} else if(reportType == REPORT_TYPE_SERVER) {
	    if(generateCoverage == false) {
		status.println("You should use -coverage to request the License Server Coverage Report.  Defaulting to License Server Coverage Report.");
	    } // end if
	} else {
	    // A summary report needs at least one product selected. The non-short-circuit | still
	    // gives the plain OR of the flags.
	    if (!(generateUsageSummary|generateBarchart|calculateUot|calculateHwmot|calculateHistogram)) {
		status.println("You must use -usage_summary, -uot, -hwmot, -barchart and/or -usage_efficiency to specify the type of summary report desired");
		invalid = true;
	    }
	}

	if (!timePeriod.equalsIgnoreCase("none") &&
	     (reportType == REPORT_TYPE_RAW || reportType == REPORT_TYPE_SERVER || calculateHistogram)) {
	    status.println("Warning: The timeperiod setting is not applicable to this report." +
			   "  Eliminating timeperiod setting...");
	    timePeriod = "none";
	}
    
	if (calculatePeriodSumms && calculateHistogram) {
	    status.println("Warning: The -periodic setting is not applicable to Usage Efficiency report." +
			   "  Eliminating periodic setting...");
	}


	// A barchart or usage efficiency report with -html but no image format turns on JPEG images.
	if ((generateBarchart||calculateHistogram) && generateHtml && !generateJpeg && !showGraphics) {
	    status.println("Warning: no valid output format chosen for grapical report.");
	    status.println("    Because -html was chosen, -jpeg is assumed.");
	    status.println("    Please use the -jpeg option to avoid this warning.");
	    generateJpeg = true;
	}
    
	// Each term pairs a product with a format that can carry it; if no pair holds, nothing would
	// be written. E.g. -uot with only -html matches no term and is rejected.
	if (!((generateUsageSummary & (generateText|generateInterchange|generateHtml)) |
	       (calculateHistogram & (generateInterchange|generateJpeg))| 
	       ((calculateUot|calculateHwmot) & (generateJpeg|showGraphics|generateInterchange)) |
	       (generateBarchart & (generateJpeg | showGraphics)) |
              (reportType == REPORT_TYPE_RAW && (generateText|generateInterchange)) |
	       (reportType == REPORT_TYPE_SERVER && (generateText|generateInterchange|generateHtml))
	     )) {
		   status.println("No output products specified for this report.");
		   invalid = true;
	       }

	// A four-letter year pattern reads a two-digit year literally, giving a year in the first
	// century, so a date before this fixed floor is treated as a mistyped year.
	if ( startDate != null && (startDate.before( parseADate( "19900101" ))) ) {
	   status.println("Error: start date may be using 2 digit year instead of 4 digits" );
	   invalid = true;
	}
	if ( endDate != null && (endDate.before( parseADate( "19900101" ) ))) {
	   status.println("Error: end date may be using 2 digit year instead of 4 digits" );
	   invalid = true;
	}

	// Without breakdowns, a breakdown sort key has nothing to sort on, so it is removed.
	if(breakdownCats.isEmpty()) {
	    Enumeration e = sortKeys.elements();
	    while (e.hasMoreElements()) {
		String sortby = (String) e.nextElement();
		if (sortby.equals("breakdown")) {
		    sortKeys.removeElement(sortby);
		} // end if
	    } // end while
	} // end if

	// The window must lie in 1..FOLD_MAX seconds, as the message states.
	if ( foldDenials && ((foldWindowSeconds < 1) || (foldWindowSeconds > FOLD_MAX)) ) {
	   status.println("Error: window for denial elimination must be between 1 and 60 seconds" );
	   invalid = true;
	}
	return invalid;
    }

    /**
     * Validates the barchart metric and normalizes it to one of the
     * BC_METRIC constants.
     *
     * @return true if the barchart metric is not valid
     */
    public boolean checkPartial()
    {
	boolean invalid = false;

	// Matches case-insensitively, then assigns the constant so identity comparisons in
	// barchartMetricString hold; e.g. "NUM_USED" becomes BC_METRIC_NUMUSED.
	if ( barchartMetric.equalsIgnoreCase(BC_METRIC_NUMUSED) ) {
	    barchartMetric = BC_METRIC_NUMUSED;
	} else if ( barchartMetric.equalsIgnoreCase(BC_METRIC_PERCENTUSED) ) {
	    barchartMetric = BC_METRIC_PERCENTUSED;
	} else if ( barchartMetric.equalsIgnoreCase(BC_METRIC_HRSUSED) ) {
	    barchartMetric = BC_METRIC_HRSUSED;
	} else if ( barchartMetric.equalsIgnoreCase(BC_METRIC_MAXUSED) ) {
	    barchartMetric = BC_METRIC_MAXUSED;
	} else {
	    status.println( barchartMetric + " is not a breakdown metric." );
	    invalid = true;
	}

	return invalid;
    }



    /**
     * assemble signature mask as required by various entities
     *
     * Bitmasks
     * 0x01 -- Name
     * 0x02 -- Version
     * 0x04 -- LicenseKey
     * 0x08 -- Asset info
     * 0x10 -- Breakdowns
     *
     */
    public int grouperMask() {
	// E.g. name_ver with breakdowns gives 0x10 | 0x02 | 0x01 = 0x13. featUniq is compared by
	// identity, so only the UNIQ_* instances themselves add bits.
	int mask = groupMask;

	if ( breakdowns() ) {
	    mask |= 0x10;
	}

	if ( featUniq == UNIQ_NAME ) {
	    mask |= 0x01;
	} 

	if ( featUniq == UNIQ_NAME_VER ) {
	    mask |= 0x02 | 0x01;
	} 

	if ( featUniq == UNIQ_NAME_KEY ) {
	    mask |= 0x04 | 0x01;
	} 

	if ( featUniq == UNIQ_NAME_ASSET ) {
	    mask |= 0x08 | 0x01;
	} 
	return mask;
    }

    public String[] getFilterNames()
    {
	int i;

	int n = 0;
	// Two passes: the first counts entries with a positive filterFlag to size the array, the
	// second copies their names in list order.
	for ( i=0; i < filterDefinitions.numFilters; ++i) {
	    if (filterDefinitions.filterlist[i].filterFlag > 0) {
		n++;
	    }
	}

        String[] array = new String[n];

	i = 0;
	n = 0;
	while ( i < filterDefinitions.numFilters ) {
	    if (filterDefinitions.filterlist[i].filterFlag > 0) {
		array[n++] = filterDefinitions.filterlist[i].name;
	    }
	    i++;
	}
	return array;
    }


    public String[] getBreakdownNames()
    {
	return filterDefinitions.getBreakdownNames();
    }

    public String[] getBreakdownDescs()
    {
	return filterDefinitions.getBreakdownDescs();
    }

    public String getFilterDesc( int i )
    {
	// i indexes filterDefinitions.filterlist directly, the order getFilterNames walks, though that
	// method leaves out entries whose filterFlag is 0 or less.
	return filterDefinitions.filterlist[i].descrip;
    }

    public String grouperString() {
 	// Values other than the four UNIQ_* instances fall back to "Feature".
 	if (featUniq == UNIQ_NAME) {
 	    return new String("Feature");
 	} else if ( featUniq == UNIQ_NAME_VER ) {
 	    return new String("Feature:Version");
 	} else if ( featUniq == UNIQ_NAME_KEY ) {
 	    return new String("Feature:LicenseKey");
 	} else if ( featUniq == UNIQ_NAME_ASSET ) {
 	    return new String("Feature:AssetInfo");
 	} else {
 	    return new String("Feature");
 	}
   }

 /**
  * map settings to bits for the script report log processor to implement filtering
  * by denial type, etc. based on the report settings
  */

    public int reportFileReaderEventMask() {
	// Builds the reader's event bit mask from the report type and event selections, starting from
	// the base values as given. E.g. a raw report with all default events gives 5 | 0x80 | 0x40 |
	// 0x20 | 0x10 = 0xF5; the checkout bit is absent because EVENT_ALL leaves it out.
	int mask = 0;

	if (reportType == REPORT_TYPE_SUMM)  {

	    // Any calculation over time switches to the larger base and adds the used and queued bits.
	    if (calculateHwm || calculateUot ||
		calculateHwmot || calculateHistogram
		|| calculatePeriodSumms) {
		mask = 773;

		if (usedOK() ) {
		    mask |= 0x02;
		}

		if (queuedOK() ) {
		    mask |= 0x40;
		}

	    } else {
		// No dynamic usage required.
		mask = 261;
	    }

	    if (exceptionOK() ) {
		mask |= 0x80;
	    }

	    if (deniedOK()) {
		mask |= 0x20;
	    }
	} else if(reportType == REPORT_TYPE_SERVER) {
	    // Server reports ignore event selections.
	    mask = 5;
	} else {
	    mask = 4 | 1;

	    if ( exceptionOK() ) {
		mask |= 0x80;
	    }
	    if ( queuedOK() ) {
		mask |= 0x40;
	    }
	    if ( deniedOK() ) {
		mask |= 0x20;
	    }
	    if ( usedOK() ) {
		mask |= 0x10;
	    }
	    if ( checkoutOK() ) {
		mask |= 0x08;
	    }
	} /// end else

	// Checkout events are needed to fold denials
	if ( foldDenials ) {
	    mask |= 0x08;
	}

	return mask;
    }

    /**
     * report line fields of interest to the script/report log processor
     */
    public int reportFileReaderFieldMask() {
	// The uniqueness bits are set first. A server report then resets the whole mask to 0, raw
	// reports add bits per field, and other types add bits per breakdown.
	int mask = 0;

	if ( featUniq == UNIQ_NAME_ASSET ) {
	    mask |= 0x800;
	} else if ( featUniq == UNIQ_NAME_VER ) {
	    mask |= 0x1000;
	}

	if ( reportType == REPORT_TYPE_SERVER ) {
	    mask = 0x0;
        } else if (reportType == REPORT_TYPE_RAW) {
	    // E.g. raw fields user and pid give 0x01 | 0x4000 = 0x4001.
	    Enumeration fields = reportFields.elements();
          while (fields.hasMoreElements() == true) {
              ReportField thisField = (ReportField)fields.nextElement();
              if (thisField.name.equals("user") == true)
                    mask |= 0x01;
                else if (thisField.name.equals("user_hostname") == true)
                    mask |= 0x10;
                else if (thisField.name.equals("user_display") == true)
                    mask |= 0x08;
                else if (thisField.name.equals("user_flexver") == true)
                    mask |= 0x02;
                else if (thisField.name.equals("user_platform") == true)
                    mask |= 0x20;
                else if (thisField.name.equals("user_project") == true)
                    mask |= 0x80;
                else if (thisField.name.equals("user_ipaddr") == true)
                    mask |= 0x40;
                else if (thisField.name.equals("why") == true)
                    mask |= 0x400;
                else if (thisField.name.equals("pid") == true)
                    mask |= 0x4000;

              else if (thisField.name.equals("vendor_string") == true)
                    mask |= 0x100;
              else if (thisField.name.equals("user_vendor_def") == true)
                    mask |= 0x100;
                else if (thisField.name.equals("group") == true)
                    mask |= 0x200;
                else if (thisField.name.equals("host_group"))
                    mask |= 0x8000;
                else if (thisField.name.equals("user_product_version"))
                    mask |= 0x04;
                else if (thisField.name.equals("handle"))
                    mask |= 0x2000;
                else if (thisField.name.equals("shared_handle"))
                    mask |= 0x2000;
                else if (thisField.name.equals("shared_group"))
                    mask |= 0x2000;
          }  // end while
            
        } else {
	  // Only breakdown names listed here add bits; any other name leaves the mask unchanged.
	  if (breakdownCats != null && breakdownCats.size() > 0) {
	      Enumeration breakdowns = breakdownCats.elements();
            while (breakdowns.hasMoreElements() == true) {

                String breakdownCat;

                breakdownCat = (String)breakdowns.nextElement();
 		if (breakdownCat.equals("user") == true)
                    mask |= 0x01;
                else if (breakdownCat.equals("version"))
                    mask |= 0x1000;
                else if (breakdownCat.equals("vendor_string"))
                    mask |= 0x100;
                else if (breakdownCat.equals("user_hostname") == true)
                    mask |= 0x10;
                else if (breakdownCat.equals("user_platform") == true)
                    mask |= 0x20;
                else if (breakdownCat.equals("user_display") == true)
                    mask |= 0x08;
                else if (breakdownCat.equals("user_project") == true)
                    mask |= 0x80;
                else if (breakdownCat.equals("user_flexver") == true)
                    mask |= 0x02;
                else if (breakdownCat.equals("user_product_version"))
                    mask |= 0x04;
                else if (breakdownCat.equals("user_vendor_def"))
                    mask |= 0x100;
	      
		} // end while
	    } // end if || .size() > 0
	} // end else

	// Fields needed to fold denials
	if ( foldDenials ) {
	    // 0x01 | 0x10 | 0x4000 | 0x02 = 0x4013, added for every report type, server included.
	    mask |= 0x01 | 0x10 | 0x4000 | 0x02;
        }

	return mask;
    }


    /**
     * Parse the standard "free form" dates used all over the place.
     * Underscores are treated as spaces.  Supported formats:
     *
     * <pre>
     * MM/dd/yyyy HH:mm:ss     // '/' and ':'
     * MM/dd/yyyy HH:mm        // '/' and ':'
     * MM/dd/yyyy              // '/'       
     * yyyyMMdd HHmmss         // none      
     * yyyyMMdd HHmm           // none
     * yyyyMMdd                // none
     * MMM dd, yyyy HH:mm:ss   // ' ' & ':' 
     * MMM dd, yyyy HH:mm      // ' ' & ':' 
     * MMM dd, yyyy            // ' '       
     * </pre>
     *
     */
    public Date parseADate(String dateString) {

	SimpleDateFormat dateFormat = null;
	int i;

	// Underscores become spaces, so a date and a time can be passed as one shell argument without
	// quoting.
	String spacedString = StringUtil.globalReplace(dateString,'_',' ');

	for ( i=0; i < supportedDateFormats.length; ++i ) {
	    try {
		// A new SimpleDateFormat per pattern, lenient and in the current default zone.
		// DateFormat.parse need not consume the whole string, so a date-only pattern tried first
		// would silently drop a trailing time; hence the order of the patterns.
		dateFormat = new SimpleDateFormat(supportedDateFormats[i]);
		return dateFormat.parse( spacedString );
	    } catch (ParseException pe1) {
		// try the next format
	    }
	}

	status.println("Unable to parse date " + dateString + "." );
	return null;
    } // end, parseADate


    /**
     * Set up this specification from the given report settings.
     *
     * @param config source configuration
     */
    public void configure( ReportSettings config ) {

	Integer reportTypeFlag;
	Boolean uotFlag;

	inputFilenames = new Vector();
	String[] inputFiles = (String[]) config.get( ReportSettings.INPUT_FILES );
	if ( inputFiles != null ) {
	    if ( inputFiles.length > 0 ) {
		for ( int i=0; i < inputFiles.length; ++i ) {
		    // Empty file names are dropped.
		    if (inputFiles[i].length() > 0) {
			inputFilenames.addElement( inputFiles[i] );
		    }
		}
	    } 
	} // end if

	String outName = config.getString( ReportSettings.OUTPUT_FILE );
	if (outName != null && (outName.length() > 0)) {
	    outputFilename = outName;
	} else {
	    outputFilename = null;
	}

	String[] bkdns = (String[]) config.get( ReportSettings.BREAKDOWN_CATS );
	breakdownCats = new Vector();
	if ( bkdns != null ) {
	    if ( bkdns.length > 0 ) {
		for ( int i=0; i < bkdns.length; ++i ) {
		    breakdownCats.addElement( bkdns[i] );
		}
	    }
	}
	sortByString = config.getString( ReportSettings.SORT_ORDER );
	sortKeys = new Vector();
	if (sortByString != null && sortByString.length() > 0) {
	    StringCharacterIterator itr = new StringCharacterIterator(sortByString);
	    for (char ch = itr.first(); ch != StringCharacterIterator.DONE; ch = itr.next() ) {
		switch (ch) {
		case 'F' :
		case 'f' :
		    sortKeys.addElement( new String("feature") );
		    break;
		case 'B' :
		case 'b' :
		    sortKeys.addElement( new String("breakdown") );
		    break;
		case 'U' :
		case 'u' :
		    sortKeys.addElement( new String("utilization") );
		    break;
		// Unknown letters are reported but, unlike under -orderby, do not set containsErrors.
		default :
		    status.println( "Error: Unrecognized sort category \'" +
				  ch + "\'");
		    break;
		} // end switch
	    } // end for
	}

	String barchartMetricTemp = config.getString(ReportSettings.BARCHART_METRIC);
	if(barchartMetricTemp != null) {
	    barchartMetric = barchartMetricTemp;
	}

	Vector filterCol = (Vector) config.get( ReportSettings.FILTER_COLLECTION );
	if ( filterCol != null ) {
	    // filters takes the settings' own Vector, not a copy, so later changes through either
	    // reference show in both.
	    filters = filterCol;
	} else {
	    filters = new Vector();
	}

	Vector ff = (Vector) config.get( ReportSettings.FIELD_COLLECTION );
	if (ff != null) {
	    reportFields = new Vector();

	    Enumeration fieldStrings = ff.elements();
	    while (fieldStrings.hasMoreElements() == true) {
		String[] arr = (String[]) fieldStrings.nextElement();
		try {
		    // Field descriptions that ReportField rejects are warned about and left out.
		    reportFields.addElement(new ReportField( arr ));
		} catch (JrepException je) {
		    status.println("Warning: " + je.getMessage());
		} // end catch
	    }
	} else {
	    reportFields = new Vector();
	}

	// May be null, which needsTimePeriodFilter and filterString treat as no time filtering.
	timeperiods = (Timeperiods) config.get( ReportSettings.TIME_FILTER );

	if ((reportTypeFlag = (Integer) config.get( ReportSettings.REPORTTYPE_FLAG )) == null ) {
	    reportType = REPORT_TYPE_SUMM;
	} else {
	    reportType = reportTypeFlag.intValue();
	}


	RIFseparator = (String) config.get( ReportSettings.RIF_DELIM );
	if ( RIFseparator == null ) {
	    // The separator defaults to a single space when none is stored.
	    RIFseparator = " ";
	}

	// UOT is on unless explicitly disabled
	if ( (uotFlag = (Boolean) config.get( ReportSettings.UOT_FLAG )) != null && !(uotFlag.equals(Boolean.TRUE))) {
	    calculateUot = false;
	} else {
	    calculateUot = true;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.PERIODIC_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    calculatePeriodSumms = true;
	} else {
	    calculatePeriodSumms = false;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.HWMOT_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    calculateHwmot = true;
	} else {
	    calculateHwmot = false;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.VALLEY_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    calculateHistogram = true;
	} else {
	    calculateHistogram = false;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.UOT_NA_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    uotNoAvail = true;
	} else {
	    uotNoAvail = false;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.HWM_NA_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    hwmotNoAvail = true;
	} else {
	    hwmotNoAvail = false;
	}

	// HWM stays on unless stored as FALSE, the same default rule as UOT.
	if ( (uotFlag = (Boolean) config.get( ReportSettings.HWM_FLAG )) != null && (uotFlag.equals(Boolean.FALSE))) {
	    calculateHwm = false;
	} else {
	    calculateHwm = true;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.BARCHART_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    generateBarchart = true;
	} else {
	    generateBarchart = false;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.USAGE_SUMMARY_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    generateUsageSummary = true;
	} else {
	    generateUsageSummary = false;
	}
	if ( (uotFlag = (Boolean) config.get( ReportSettings.COVERAGE_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    generateCoverage = true;
	} else {
	    generateCoverage = false;
	}
	if ( (uotFlag = (Boolean) config.get( ReportSettings.TEXT_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    generateText = true;
	} else {
	    generateText = false;
	}
	if ( (uotFlag = (Boolean) config.get( ReportSettings.JPEG_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    generateJpeg = true;
	} else {
	    generateJpeg = false;
	}

	// RIF is enabled only when the license allows it through rifOK.
	if ( (uotFlag = (Boolean) config.get( ReportSettings.RIF_FLAG )) != null 
			&& (uotFlag.equals(Boolean.TRUE)) && rifOK()) {
	    generateInterchange = true;
	} else {
	    generateInterchange = false;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.SHOW_ZERO_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    showZeroUsage = true;
	} else {
	    showZeroUsage = false;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.FOLD_DENIALS_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    foldDenials = true;
	} else {
	    foldDenials = false;
	}

	// The window changes only when a value is stored; check() validates its range, not this
	// method.
	Integer window = (Integer) config.get( ReportSettings.FOLD_WINDOW );
	if ( window != null ) {
	    foldWindowSeconds = window.intValue();
	}


	if ( (uotFlag = (Boolean) config.get( ReportSettings.HTML_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    generateHtml = true;
	} else {
	    generateHtml = false;
	}

	if ( (uotFlag = (Boolean) config.get( ReportSettings.GRAPHICS_FLAG )) != null && (uotFlag.equals(Boolean.TRUE))) {
	    showGraphics = true;
	} else {
	    showGraphics = false;
	}

	// featUniq takes the stored string as is; grouperMask and grouperString compare it to the
	// UNIQ_* constants by identity.
	String tempFeatUniq = config.getString( ReportSettings.FEAT_UNIQ );
	if (tempFeatUniq != null) {
	    featUniq = tempFeatUniq;
	}

	String tempStr;

	if ( (tempStr = config.getString( ReportSettings.SUMM_PERIOD )) != null ) {
	    timePeriod = tempStr;
	    summaryPeriodDateFormat = null;
	}

	// The stored value is the negation of autoReduceUOT (see capture), so any Boolean other than
	// FALSE turns reduction off.
	if ( (uotFlag = (Boolean) config.get( ReportSettings.NO_AUTO_REDUCE )) != null &&
	     (uotFlag.equals(Boolean.FALSE) != true )) {
	    autoReduceUOT = false;
	} else {
	    autoReduceUOT = true;
	}

	Byte eventFlags = (Byte) config.get( ReportSettings.EVENTS);
	if(eventFlags == null) {
	    events = new Byte(EVENT_ALL);
	} else {
	    events = eventFlags;
	}

	startDate = (Date) config.get(ReportSettings.START_DATE);
	endDate = (Date) config.get(ReportSettings.END_DATE);

	// A barchart over time periods needs periodic summaries, so they are turned on.
	if(generateBarchart && timePeriodBreakdown()) {
	    calculatePeriodSumms = true;
	}
    } // end, configure


    /**
     * Bundle this report specification into a collection of attributes to be added into a enclosing configuration block
     * 
     * @param config  ReportSettings to add data to
     */
    public void capture( ReportSettings config ) {
	// Writes the fields that configure reads, under the same keys, so a capture followed by
	// configure restores them.
	String[] ss;

	ss = new String[ inputFilenames.size() ];
	inputFilenames.copyInto( ss );
	config.replace( ReportSettings.INPUT_FILES, ss );

	config.replace( ReportSettings.OUTPUT_FILE, outputFilename );

	if ( breakdownCats == null || breakdownCats.size() == 0) {
	    config.replace( ReportSettings.BREAKDOWN_CATS, null );
	} else {
	    ss = new String[ breakdownCats.size() ];
	    for ( int i=0; i < breakdownCats.size(); ++i ) {
		ss[i] = (String) breakdownCats.elementAt(i);
	    }
	    config.replace( ReportSettings.BREAKDOWN_CATS, ss );
	}

	config.replace( ReportSettings.FILTER_COLLECTION, filters );
	config.put( ReportSettings.TIME_FILTER, timeperiods );

	if(reportFields == null) {
	    config.replace( ReportSettings.FIELD_COLLECTION, null );
	} else {
	    Vector v = new Vector();

	    Enumeration e = reportFields.elements();
	    while(e.hasMoreElements() == true) {
		// Fields are stored as their descriptions, which configure reads back as String[] to
		// rebuild ReportField objects.
		v.addElement((((ReportField)e.nextElement())).getDescription());
	    } // end while

	    config.replace( ReportSettings.FIELD_COLLECTION, v );
	} // end else

	config.put( ReportSettings.REPORTTYPE_FLAG, new Integer(reportType) );
	config.replace( ReportSettings.RIF_DELIM, RIFseparator );
	config.replace( ReportSettings.SORT_ORDER, sortByString );
	config.put( ReportSettings.BARCHART_METRIC, barchartMetric);

	Boolean flag;
	config.put( ReportSettings.UOT_FLAG, (flag = new Boolean( calculateUot )) );

	config.put( ReportSettings.PERIODIC_FLAG, (flag = new Boolean( calculatePeriodSumms)));
	config.put( ReportSettings.HWMOT_FLAG, (flag = new Boolean( calculateHwmot )) );
	config.put( ReportSettings.VALLEY_FLAG, (flag = new Boolean( calculateHistogram )) );

	config.put( ReportSettings.HWM_FLAG, (flag = new Boolean( calculateHwm )) );
	config.put( ReportSettings.UOT_NA_FLAG, (flag = new Boolean( uotNoAvail )) );
	config.put( ReportSettings.HWM_NA_FLAG, (flag = new Boolean( hwmotNoAvail )) );

	config.put( ReportSettings.BARCHART_FLAG, (flag = new Boolean( generateBarchart)) );
	config.put( ReportSettings.USAGE_SUMMARY_FLAG, (flag = new Boolean( generateUsageSummary)) );
	config.put( ReportSettings.COVERAGE_FLAG, (flag = new Boolean( generateCoverage)) );
	config.put( ReportSettings.TEXT_FLAG, (flag = new Boolean( generateText)) );
	config.put( ReportSettings.JPEG_FLAG, (flag = new Boolean( generateJpeg)) );
	config.put( ReportSettings.RIF_FLAG, (flag = new Boolean( generateInterchange)) );
	config.put( ReportSettings.SHOW_ZERO_FLAG, (flag = new Boolean( showZeroUsage)) );
	config.put( ReportSettings.FOLD_DENIALS_FLAG, (flag = new Boolean( foldDenials)) );
	config.put( ReportSettings.FOLD_WINDOW, new Integer( foldWindowSeconds));
	config.put( ReportSettings.HTML_FLAG, (flag = new Boolean( generateHtml)) );
	config.put( ReportSettings.GRAPHICS_FLAG, (flag = new Boolean( showGraphics)) );
	// Stored negated to match the sense of the NO_AUTO_REDUCE key; configure negates it back.
	config.put( ReportSettings.NO_AUTO_REDUCE, (flag = new Boolean( !autoReduceUOT)) );

	config.put( ReportSettings.FEAT_UNIQ, featUniq );

	config.put( ReportSettings.START_DATE, startDate );
	config.put( ReportSettings.END_DATE, endDate);
        config.put( ReportSettings.BARCHART_METRIC, barchartMetric );
	if(events == null) {
	    events = new Byte(EVENT_ALL);
	}
	config.put( ReportSettings.EVENTS, events );

	config.replace( ReportSettings.SUMM_PERIOD, timePeriod );
    }

    public String barchartMetricString() {
	// Identity comparison against the constants works once checkPartial has normalised the value;
	// anything else gives "???".
	if(barchartMetric == BC_METRIC_NUMUSED) {
	    return getResourceString("report.data.NumUsed.label");
	} else if(barchartMetric == BC_METRIC_PERCENTUSED) {
	    return getResourceString("report.data.PercentUsed.label");
	} else if(barchartMetric == BC_METRIC_HRSUSED) {
	    return getResourceString("report.data.HoursUsed.label");
	} else if(barchartMetric == BC_METRIC_MAXUSED) {
	    return getResourceString("report.data.MaxUsed.label");
	} // end else
	else {
	    return "???";
	} // end else
    } // end barchartMetricString()

    /**
     * License file precedence: a license system property first, then a file from -c, then
     * machind/license/license.dat under the home directory.
     */
    public void setSamrepHome(String samrepHome)
    {
	this.samrepHome = samrepHome;
	String fs = System.getProperties().getProperty("file.separator");

	String versionFilename = new String(samrepHome + fs + "VERSION");
	String defaultLicenseFilename = 
	    this.samrepHome + fs + "machind" + fs + "license" + fs + "license.dat";

	String licenseFilename = System.getProperty( "SAMREPORT_LICENSE" );
	
	if ( licenseFilename != null ) {
	    defaultLicenseFilename = licenseFilename;
	} else if (defaultLicenseFile != null) {
	    defaultLicenseFilename = defaultLicenseFile;
	}

	setupLicensing( defaultLicenseFilename );

	FileReader fr;
	try {
	    fr = new FileReader(versionFilename);
	} catch (FileNotFoundException fnfe) {
	    status.println("Unable to read version file " + versionFilename + ": " + fnfe);
	    return;
	} // end catch

	// The version file's second token becomes the version, and '!' starts a comment; if reading
	// throws, the preset value stays.
	StreamTokenizer parser = new StreamTokenizer( fr );

	parser.wordChars('_','_');
	parser.wordChars('=','=');
	parser.wordChars('~','~');
	parser.wordChars('<','<');
	parser.wordChars(',',',');
	parser.wordChars('>','>');
	parser.wordChars('.','.');
	parser.wordChars('-','-');
	parser.wordChars('/','/');
	parser.wordChars('\\','\\');
	parser.commentChar('!');
	parser.quoteChar( '\"' );

	try {
	    parser.nextToken();
	    parser.nextToken();
	    samreportVersion = parser.sval;

	} catch (IOException e) {
	}
	if(setFileLimit() == true) {
	    System.out.println(errorString);
	} // end if
    } // end setSamrepHome

    public void setupLicensing( String licenseFile )
    {
	// Serialised on this instance so concurrent calls do not interleave checkout with the
	// licenseMode update.
	synchronized(this) {

	    // A true result from checkout means no license. Otherwise the demo bit and the lite or
	    // regular bit are ORed in from isDemo and isLite.
	    if ( checkout( licenseFile, startedFromGUI ? 1 : 0, isFlexnet() ? 1 : 0 ) == true ) {

		licenseMode = LICENSE_NONE;
	    } else {
                if (isDemo) {
                    licenseMode = licenseMode | LICENSE_DEMO; }
                if (isLite)
		    {
			licenseMode = licenseMode | LICENSE_LITE;
		    }
		else
		    {
			licenseMode = licenseMode | LICENSE_REGULAR;
		    }
	    }
	}

	if ( showDiagnostics ) {
	    System.out.println("reevaluated licensing using " + licenseFile);
	    System.out.println("isDemo is " + isDemo);
	}

	if ( isDemo() ) {
	    Date ceiling = new Date(demoExpiration * 1000L);

	    // The demo window reaches 45 days back from demoExpiration: 45*24*60*60 = 3,888,000
	    // seconds, converted to milliseconds for Date.
	    Date lowerBound = new Date((demoExpiration - (45 * 24 * 60 * 60)) * 1000L);

	    if (showDiagnostics) {
		System.out.println("demoDateCeiling is " + StringUtil.dateToString(ceiling));

		System.out.println("demoDateFloor is " + StringUtil.dateToString(lowerBound));
	    }

	    demoDateCeiling = ceiling;
	    demoDateFloor = lowerBound;
	} 
    } // end, setupLicensing


    public void setStatusDisplay( StatusDisplay status )
    {
	this.status = status;
    }


    public void newViewer(ReportViewer viewer) {
	this.viewer = viewer;

        if (viewer != null) {
	    // A null viewer clears the progress slider held by status.
	    status.newProgressSlider(viewer.progressJSlider);
        } else {
	    status.newProgressSlider(null);
	}

    }


    public String dateString( Date date ) {

	if (date == null) {
	    return null;
	}

	// Uses the first supported pattern, so parseADate can read the result back.
	SimpleDateFormat format = new SimpleDateFormat( supportedDateFormats[0] );
	StringBuffer buf = new StringBuffer();
	format.format( date, buf, new FieldPosition(0));
	return new String(buf);
    }


    /**
     * Doubles each backslash, e.g. a string with one backslash between a and b comes back with
     * two; null or empty input is returned unchanged.
     */
    public String fixBackslashes(String s) {
	StringBuffer buf = new StringBuffer();
	if ((s == null) || (s.length() == 0)) {
	    return s;
	}

	int len = s.length();
	for (int i = 0; i < len; ++i) {
	    char ch;

	    ch = s.charAt(i);

	    buf.append(ch);
	    if (ch == '\\') {
		buf.append(ch);
	    }

	}
	return new String(buf);
    }

    public String fixDelim(String s) {
	if (s.equals("\t")) {
	    return "tab";
	} else {
	    return s;
	}
    }

    public String vendorDaemon() {
	if (limitVendorDaemon == true) {
	    return vendorDaemonName;
	} else {
	    return new String("");
	}
    }

    public String samrepHomeForHtml() {
        String retval;
        // E.g. "C:\dir\sub" gives "/dir/sub". Without a colon, indexOf returns -1 and substring(0)
        // keeps the whole string.
        int i = samrepHome.indexOf(":");
        retval = samrepHome.substring(i + 1);
        return retval.replace('\\', '/');
    }

    public void suppressWarnings(boolean b) {
	suppressWarnings = b;
    }

    public void setRlWarningLevel( int level ) {
	rlWarningLevel = level;
    }


    /**
     * RIF Output not available in demo
     * @return true if RIF output is available
     */
    public boolean rifOK() {
        // Allowed outside demo mode, or in demo mode when flexnet mode is set.
        return (isDemo()==false) || isFlexnet();
    }

    /**
     * Raw Output not available in demo
     * @return true if this is can produce raw output
     */
    public boolean rawOK() {
        return (isDemo()==false) || isFlexnet();
    }

    /**
     * @return requested start date, even if outside demo license range
     */
    public Date requestedStartDate() {
	return startDate;
    }

    /**
     * @return requested end date, even if outside demo license range
     */
    public Date requestedEndDate() {
	return endDate;
    }

    /**
     * @return startDate, possibly limited by DEMO floor
     */
    public Date getStartDate() {

	// Returns the later of the requested start and the demo floor, or the floor itself when no
	// start was requested.
	if ( demoDateFloor != null ) {
	    if ( startDate != null ) {
		return demoDateFloor.after( startDate ) ? demoDateFloor : startDate;
	    } else {
		return demoDateFloor;
	    }
	}
	return startDate;
    }

    /**
     * @return endDate, possibly limited by DEMO ceiling
     */
    public Date getEndDate() {

	// Returns the earlier of the requested end and the demo ceiling, or the ceiling itself when no
	// end was requested.
	if ( demoDateCeiling != null ) {
	    if ( endDate != null ) {
		return demoDateCeiling.before( endDate ) ? demoDateCeiling : endDate;
	    } else {
		return demoDateCeiling;
	    }
	}
	return endDate;
    }

    /**
     * @return reporting interface (GUI or Console)
     */
    public boolean isBatch() {
	// Any display other than SwingStatusDisplay counts as batch.
	if (status instanceof SwingStatusDisplay) {
	    return false;
	} else {
	    return true;
	}
    }

    public SimpleDateFormat getSummaryDateFormat() {

	// Chooses a pattern by period: minute and hour show day and time, while day, semi-month and
	// week show the full date. Any other period shows month and year, and no period breakdown
	// shows month/day with time to the second.
	if (summaryPeriodDateFormat == null) {
	    if (!timePeriodBreakdown()) {
		summaryPeriodDateFormat = new SimpleDateFormat ("MM/dd hh:mm:ssa");
	    } else {
		if (timePeriod.equalsIgnoreCase("minute") ||
		    timePeriod.equalsIgnoreCase("hour")) {
		    summaryPeriodDateFormat = new SimpleDateFormat ("MMM dd, hh:mma");
		} else if (timePeriod.equalsIgnoreCase("day") ||
		    timePeriod.equalsIgnoreCase("semi-month") ||
		    timePeriod.equalsIgnoreCase("week")) {
		    summaryPeriodDateFormat = new SimpleDateFormat ("MMM dd, yyyy");
		} else {
		    summaryPeriodDateFormat = new SimpleDateFormat ("MMM yyyy");
		}
	    }
	}
	return summaryPeriodDateFormat;
    }

    public boolean needsTimeBoundaryFilter() {
	// Only summary reports with a usage summary or barchart over time periods need period
	// boundaries.
	if ( ((reportType == REPORT_TYPE_SUMM) &&
	      (generateUsageSummary | generateBarchart))
	     && timePeriodBreakdown() ) {
	    return true;
	} else {
	    return false;
	}

    }

    public boolean needsTimePeriodFilter() {
	if ((reportType == REPORT_TYPE_SUMM) &&
	    ((timeperiods != null) && (timeperiods.isActive()) )) {
	    return true;
	} else {
	    return false;
	}
    }

    public boolean needsDenialFilter() {
	if ((reportType != REPORT_TYPE_SERVER) && foldDenials) {
	    return true;
	} else {
	    return false;
	}
    }

    public boolean timePeriodBreakdown() {
	// Null, "second" and "none" (any case) mean no period breakdown; any other value counts as
	// one.
	if (timePeriod == null) {
	    return false;
	} else if (timePeriod.equalsIgnoreCase("second") ||
		   timePeriod.equalsIgnoreCase("none") ) {
	    return false;
	} else {
	    return true;
	}
    }

    public boolean usedOK() {
	// Lazily defaults a null selection to EVENT_ALL before testing the bit.
	if(events == null) {
	    events = new Byte(EVENT_ALL);
	}

	return (events.byteValue() & EVENT_USED) != 0;
    }
    public boolean deniedOK() {
	if(events == null) {
	    events = new Byte(EVENT_ALL);
	}
	return (events.byteValue()&EVENT_DENIED) != 0;
    }
    public boolean queuedOK() {
	if(events == null) {
	    events = new Byte(EVENT_ALL);
	}
	return (events.byteValue()&EVENT_QUEUED) != 0;
    }
    public boolean exceptionOK() {
	if(events == null) {
	    events = new Byte(EVENT_ALL);
	}
	return (events.byteValue()&EVENT_EXCEPTION) != 0;
    }
    public boolean checkoutOK() {
	if(events == null) {
	    events = new Byte(EVENT_ALL);
	}
	// EVENT_ALL is 0x0F and does not include EVENT_CHECKOUT (0x10), so this is false until
	// checkout is added explicitly.
	return (events.byteValue()&EVENT_CHECKOUT) != 0;
    }
	
    /**
     * Remove the '/' and everything after it from the given breakdown string,
     * if any exists.
     */
    String removeMask( String attrMask ) {

        // E.g. "user/abc" gives "user"; text without '/' is returned unchanged.
        int maskPos = attrMask.indexOf("/");

        if (maskPos == -1) {
            return attrMask;
        } else {
            return attrMask.substring(0,maskPos);
        }
    }

    /**
     * Retrieve the portion after '/' of the given breakdown string, or null if none.
     */
    String maskOnly( String attrMask ) {

	String mask = null;
        int maskPos = attrMask.indexOf("/");

        // E.g. "user/abc" gives "abc", and "user/" gives an empty string.
        if (maskPos >= 0) {
            mask = attrMask.substring(maskPos+1);
        }
	return mask;
    }

    public int getJpegHeight() {
	return jpegHeight;
    }

    public int getJpegWidth() {
	return jpegWidth;
    }

    private boolean addEventType( String event ) {
	// The first explicit type replaces the all-types default with just that type, and later types
	// are ORed in; e.g. used then denied gives 0x01, then 0x03. An unknown name returns true and
	// leaves events as set so far, which is null if the default was just cleared.
	if ( events != null && (events.byteValue() == EVENT_ALL)) {
	    events = null;
	}
    
	if (event.equalsIgnoreCase("used")) {
	    if (events == null) {
		events = new Byte(EVENT_USED);
	    } else {
		events = new Byte((byte)(events.byteValue()|EVENT_USED));
	    }
	} else if (event.equalsIgnoreCase("denied")) {
	    if (events == null) {
		events = new Byte(EVENT_DENIED);
	    } else {
		events = new Byte((byte)(events.byteValue()|EVENT_DENIED));
	    }
	} else if (event.equalsIgnoreCase("queued")) {
	    if (events == null) {
		events = new Byte(EVENT_QUEUED);
	    } else {
		events = new Byte((byte)(events.byteValue()|EVENT_QUEUED));
	    }
	} else if (event.equalsIgnoreCase("exception")) {
	    if (events == null) {
		events = new Byte(EVENT_EXCEPTION);
	    } else {
		events = new Byte((byte)(events.byteValue()|EVENT_EXCEPTION));
	    }
	} else if (event.equalsIgnoreCase("checkout")) {
	    if (events == null) {
		events = new Byte(EVENT_CHECKOUT);
	    } else {
		events = new Byte((byte)(events.byteValue()|EVENT_CHECKOUT));
	    }
	} else {
	    return true;
	}
	return false;
    }

    public void exiting() {
        status.flush();
    }

    public String badDataString() {
	return "---";
    }

    public String badDataString(int fracDigits) {
	// One dash per digit; 0 or a negative count gives an empty string.
	StringBuffer buf = new StringBuffer();
	for (int i= 0; i < fracDigits; ++i) {
	    buf.append("-"); }
	return new String(buf);
    }

    public void viewerExiting(Object o) {
        status.sliderExiting(o);
    }

    public String tocFileName(String extension) {
	// E.g. output "rep" and extension "html" give "rep_toc.html".
	return new String(outputFilename + "_toc." + extension);
    }

    public String tocRifFileName(String extension) {
	return new String(outputFilename + "_toc_rif." + extension);
    }

    public boolean isJava2() {
	if(javaVersion == null) {
	    return false;
	} // end if
	// Prefix test on java.version; a null version counts as no match.
	return javaVersion.startsWith( "1.2", 0 );
    } // end isJava2()

    public boolean isJava3() {
	if(javaVersion == null) {
	    return false;
	} // end if
	return javaVersion.startsWith( "1.3", 0 ) ||
	    javaVersion.startsWith("JavaVM-1.3", 0);
    } // end isJava3()
    public boolean isJava4() {
	if(javaVersion == null) {
	    return false;
	} // end if
	return javaVersion.startsWith( "1.4", 0 ) ||
	    javaVersion.startsWith("JavaVM-1.4", 0);
    } // end isJava4()
    public boolean isJava5() {
	if(javaVersion == null) {
	    return false;
	} // end if
	return javaVersion.startsWith( "1.5", 0 ) ||
	    javaVersion.startsWith("JavaVM-1.5", 0);
    } // end isJava5()

    /**
     * Called prior to beginning a run; clears any stop request and
     * counts the run.
     */
    public void beginRun() throws LicensingException {
	// Clears any stop left over from the previous run so the new run is not cancelled at once.
	stopRequested = false;
	numRuns++;
    } // end, beginRun

    /**
     * Issue a stopRequest to interrupt the current (GUI) run
     */
    public void stop() {
        stopRequested = true;
    }


    /**
     * Are we trying to stop the current (GUI) run
     */
    public boolean isStopRequested() {
        return stopRequested;
    }

    /**
     * Program name including version and license mode
     */
    public String programName() {
	StringBuffer buf = new StringBuffer();

	// E.g. a lite demo run reads productName + " Lite " + version + "/DEMO". An unlicensed run
	// gets "[UNLICENSED]" instead, since that check comes first.
	if(builtForTest() == true) {
	    buf.append("TEST*TEST*TEST*" + productName);
	} else {
	    if(isLite()) {
		buf.append(productName + " Lite");
	    } else {
		buf.append(productName);
	    }
	}

	buf.append(" " + samreportVersion);
	if ( isUnlicensed() ) {
	    return new String(buf + "[UNLICENSED]");
	} else if ( isDemo() ) {
	    return new String(buf + "/DEMO");
	} else {
	    return buf.toString();
	}
    }

    public Date getDemoDateFloor() {
	return demoDateFloor;
    }
    public Date getDemoDateCeiling() {
	return demoDateCeiling;
    }

    public boolean liteReport() {
	// Lite mode allows only a plain usage summary: any of these extras, or no usage summary at
	// all, refuses it.
	if(showZeroUsage ||
	   calculateHwmot || calculateUot ||
	   calculateHistogram || calculatePeriodSumms ||
	   (generateUsageSummary == false)) {
	    if(showDiagnostics) {
		if(showZeroUsage) {
		status.println("Show Zero disallowed in Lite mode.");
		}
		if(calculateHwmot) {
		    status.println("High Water Mark disallowed in Lite mode.");
		    }
		if(calculateUot) {
		    status.println("Usage Over Time disallowed in Lite mode.");
		    }
		if(calculateHistogram) {
		    status.println("Usage Efficiency disallowed in Lite mode.");
		    }
		if(calculatePeriodSumms) {
		    status.println("Periodic reporting disallowed in Lite mode.");
		    }

	    } // end if
	    return false;
	}

	if(reportType == REPORT_TYPE_RAW) {
	    if(showDiagnostics) {
		status.println("Raw report disallowed in Lite Mode.");
	    }
	    return false;
	} // end if
	
	// Batch runs are refused unless this is a test build.
	if(startedFromGUI == false && builtForTest() == false) {
	    if(showDiagnostics) {
		status.println("Batch reporting disallowed in Lite mode.");
	    }
	    return false;
	}

	// Only user and user_hostname breakdowns are allowed, and further down only user and feature
	// filters; the first other name refuses.
	Enumeration e = breakdownCats.elements();
	while(e.hasMoreElements()) {
	    String next = (String)e.nextElement();
	    if(next.equalsIgnoreCase("user") ||
	       next.equalsIgnoreCase("user_hostname")) {
		continue;
	    }
	    if(showDiagnostics) {
	    status.println("Breakdown by " + next +
			   " disallowed in Lite mode.");
	    }
	    return false;
	} // while - breakdown categories

	e = filters.elements();
	while(e.hasMoreElements()) {
	    String filter = (((String[])e.nextElement())[0]);
	    if(filter.equalsIgnoreCase("user") ||
	       filter.equalsIgnoreCase("feature")) {
		continue;
	    }
	    if(showDiagnostics) {
		status.println("Filter by " + filter +
			       " disallowed in Lite mode.");
	    }
	    return false;
	} // while - filters

	// If we got here, they must be OK
	return true;
    }


    public ResourceHelper getResourceHelper() {
	return ResourceHelper.getResourceHelper();
    } 
    
    public String getResourceString( String key ) {
	return getResourceHelper().getResourceString( key );
    }
    
    public String getResourceFormatted( String key, Object value ) {
	return getResourceHelper().getResourceFormatted( key, value );
    }

    public String getResourceFormatted( String key, Object[] values ) {
	return getResourceHelper().getResourceFormatted( key, values );
    }

    /**
     * Static, so flexnet mode set by -flexnet applies to every instance, including license
     * checkout, rifOK and rawOK.
     */
    public static boolean isFlexnet() {
	return isFlexnet;
    }

    public static void setFlexnet(boolean value) {
	isFlexnet = value;
    }
}
