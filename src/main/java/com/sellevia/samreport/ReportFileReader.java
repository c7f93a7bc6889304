package com.sellevia.samreport;

import java.io.File;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ReportFileReader {
	public static int fileCount = 0;
	/**
	 * Used in setEventMask(), use this to return all event types
	 * (no filtering)
	 */
	public static final int RFR_ALL_EVENTS = 0x7FFFFFFF;
	/**
	 * Used in setEventMask(), call this to include start and stop events
	 */
	public static final int RFR_START_STOP = 0x00000001;
	/**
	 * Used in setEventMask(), call this to inlude only USE events
	 */
	public static final int RFR_USE_LEVEL = 0x00000002;
	/**
	 * Used in setEventMask(), call this to inlude only FEATURE events
	 */
	public static final int RFR_FEATURE = 0x00000004;
	/**
	 * Used in setEventMask(), call this to inlude only OUT events
	 */
	public static final int RFR_CHECKOUT = 0x00000008;
	/**
	 * Used in setEventMask(), call this to inlude only IN events
	 */
	public static final int RFR_CHECKIN = 0x00000010;
	/**
	 * Used in setEventMask(), call this to inlude only DENIED events
	 */
	public static final int RFR_DENIED = 0x00000020;
	/**
	 * Used in setEventMask(), call this to inlude only QUEUED events
	 */
	public static final int RFR_QUEUED = 0x00000040;
	/**
	 * Used in setEventMask(), call this to inlude only UNSUPP events
	 */
	public static final int RFR_UNSUPP = 0x00000080;
	/**
	 * Used in setEventMask(), call this to include only SYN_USUMM events
	 */
	public static final int RFR_USUMM = 0x00000100;
	/**
	 * Used in setEventMask(), call this to include only pool events
	 */
	public static final int RFR_POOL_USE_LEVEL = 0x00000200;
	/**
	 * Used in setEventMask(), call this to include only ultimate denied events
	 */
	public static final int RFR_ULT_DENIED = 0x00000400;

	/**
	 * used in setFieldMask(), call this to return all fields
	 */
	public static final int RFR_F_ALL = 0x7FFFFFFF;
	/**
	 * used in setFieldMask(), call this to return no fields
	 */
	public static final int RFR_F_NONE = 0x00000000;
	/**
	 * used in setFieldMask(), call this to return username
	 */
	public static final int RFR_F_USERNAME = 0x00000001;
	/**
	 * used in setFieldMask(), call this to return LMversion
	 */
	public static final int RFR_F_LMVERSION = 0x00000002;
	/**
	 * used in setFieldMask(), call this to return REQversion
	 */
	public static final int RFR_F_REQVERSION = 0x00000004;
	/**
	 * used in setFieldMask(), call this to return display line
	 */
	public static final int RFR_F_DISPLAY = 0x00000008;
	/**
	 * used in setFieldMask(), call this to return hostname
	 */
	public static final int RFR_F_HOST = 0x00000010;
	/**
	 * used in setFieldMask(), call this to return platform
	 */
	public static final int RFR_F_PLATFORM = 0x00000020;
	/**
	 * used in setFieldMask(), call this to return IP address of user's machine
	 */
	public static final int RFR_F_IPADDR = 0x00000040;
	/**
	 * used in setFieldMask(), call this to return project
	 */
	public static final int RFR_F_PROJECT = 0x00000080;
	/**
	 * used in setFieldMask(), call this to return vendor string at checkin
	 */
	public static final int RFR_F_VENDORSTR = 0x00000100;
	/**
	 * used in setFieldMask(), call this to return group name
	 */
	public static final int RFR_F_GROUP = 0x00000200;
	/**
	 * used in setFieldMask(), call this to return the explanation of why a
	 * checkout was denied
	 */
	public static final int RFR_F_WHY = 0x00000400;
	/**
	 * used in setFieldMask(), call this to return service unit ID in use
	 */
	public static final int RFR_F_ASSETINFO = 0x00000800;
	/**
	 * used in setFieldMask(), call this to return feature version
	 */
	public static final int RFR_F_FEATVER = 0x00001000;
	/**
	 * used in setFieldMask(), call this to return number of handles in use
	 */
	public static final int RFR_F_HANDLES = 0x00002000;
	/**
	 * used in setFieldMask(), call this to return process id of lm running on
	 * user machine
	 */
	public static final int RFR_F_PID = 0x00004000;
	/**
	 * used in setFieldMask(), call this to return host group or image name
	 */
	public static final int RFR_F_HOST_GROUP = 0x00008000;

	// filter type and id used for event time filters
	public static final int LR_F_EVENT_TIME = 0x00001F4;

	/**
	 * Byte lengths compared against File.length() to recognise the sample log.
	 */
	protected static final int SAMPLE_SIZE = 304118;
	protected static final int SAMPLE_SIZE_WINDOWS = 306206;
	protected static final String SAMPLE_FILENAME = "sample.rl";

	public static final RepapiFilterList filterDefinitions =
		new RepapiFilterList();

	ReportHeader header;
	int fileId;
	// nonzero once the native side has opened the report log
	private long Cdata = 0;
	private long Crecovery = 0;
	private long job = 0;
	// nonzero once a fatal error means no further events are read
	private long fatalError = 0;
	long fileBytes = 0;
	long fileSize = 0;
	private long start_corruption;
	private long end_corruption;
	private long lineno_corruption;
	private long start_missing;
	private long end_missing;
	private int log_major_ver;
	private int log_minor_ver;

	/**
	 * set to number of non-fatal RepAPI errors on this file
	 */
	int numRepapiErrors = 0;

	/**
	 * set to text of error if initFile returns true
	 */
	String errorString;

	String defaultLicFile;

	/**
	 * bit mask of the event types to return
	 */
	private int eventMask = Integer.MAX_VALUE;
	/**
	 * how much of each event to return
	 */
	private int fieldMask = Integer.MAX_VALUE;
	private int eventCount = 0;
	private boolean eofFound = false;
	private boolean isLite = false;

	/**
	 * nonzero if we need a list of features during processing
	 */
	private int needFeaturesCount = 0;
	/**
	 * nonzero if we need use summary data during processing
	 */
	private int needSummCount = 0;

	/** Timestamp of most recent data seen */
	private ReportLogTime lasttime = new ReportLogTime(0, 0);
	private ReportLogTime firsttime = new ReportLogTime(0, 0);

	/** name of vendor daemon */
	private String vendor;
	/** hostid of system running vendor daemon */
	private String hostid;
	/** hostid of license server, from license file */
	private String lfhostid;
	/** Host name of the license server */
	private String lfhostname;
	/** version of the lmgrd daemon */
	private String daemon_lmversion;
	/** The filename of the report log */
	public String filename;
	/** License expiration date for the current vendor 0 if never expires */
	private long licExpiration;
	/** Represents the lisense server associated with this log file*/
	public LicServer server;
	/**
	 * true if we've seen a start event that clearly demarks a flex license
	 * server's uptime, false otherwise
	 */
	private boolean serverIsUp;

	/** feature events seen, keyed by pool id */
	Hashtable lmFeatures;
	/** features table before the last close out */
	Hashtable lmFeaturesOld;

	/** Reference to the ReportSpecification of the request */
	public ReportSpecification spec;

	/** The current log event*/
	ReportLogEvent currentEvent;
	/** The paired event returned by the native methods */
	ReportLogEvent pairedEvent;
	/** Locally detected pooling event */
	ReportLogEvent poolEvent;
	/** events waiting to be returned */
	Vector cachedEvents;
	ReportLogEvent nullEvent;

	/**
	 * Set on the first start event. Error logging and the error limit wait for it.
	 */
	boolean firstStartEvent = false;

	static {
		// Runs when the class is initialised, before any native method below can be called.
		FileUtil.loadNative();
	}

	/**
	 * Opens the report log through initFile and reports problems found while opening. Throws when
	 * initFile reports failure, or when a lite license cannot produce the requested report.
	 */
	public ReportFileReader(ReportSpecification spec, String filename,
                          String defaultLicFile, long job, String sVendor)
        throws JrepException {
		this.spec = spec;
		this.job = job;
		// Ids run 0, 1, 2 and so on across all readers created.
		fileId = fileCount++;
		// With capacity 100 and load factor 50, the table rehashes only after 5000 entries.
		lmFeatures = new Hashtable(100, (float) 50.0);
		// will create lmFeaturesOld later
		lmFeaturesOld = null;
		this.defaultLicFile = defaultLicFile;
		// The SAMREPORT_LICENSE system property wins over spec.defaultLicenseFile, which wins over
		// the argument.
		String nativeLicFile = System.getProperty("SAMREPORT_LICENSE");
		if (nativeLicFile != null) {
			this.defaultLicFile = nativeLicFile;
		} else {
			if (this.spec.defaultLicenseFile != null) {
				this.defaultLicFile = this.spec.defaultLicenseFile;
			}
		}
		this.filename = filename;

		// File.length() gives 0 for a missing file. The sample check in the four-argument
		// constructor compares this size.
		fileSize = (new File(this.filename)).length();

		errorString = "";

		cachedEvents = new Vector();
		nullEvent = new ReportLogEvent();

		serverIsUp = false;

		int windows_local = 0;
		if (spec.isFlexnet()) {
			windows_local = 1;
		}
		boolean openErr = initFile(this.spec, filename,
			this.defaultLicFile, sVendor, spec.flexbillName, windows_local);
		if (spec.showDiagnostics) {
			spec.status.println("repapiVersion is " + spec.repapiVersion);
		}

		// A corruption start or end of 1 means the time is unknown, and 0 means none. This is
		// reported even when the open failed.
		if (start_corruption > 0 || end_corruption > 0) {
			String time = "Timestamp unavailable";

			if (start_corruption == 1 && end_corruption == 1) {
				time = "Timestamp unavailable";
			} else if (start_corruption == 1 && end_corruption > 1) {
				time = "Near " +
					StringUtil.dateToString(new ReportLogTime(end_corruption));
			} else if (start_corruption > 1 && end_corruption == 1) {
				time = "Near " +
					StringUtil.dateToString(new ReportLogTime(start_corruption));
			} else {
				time = "Between " +
					StringUtil.dateToString(
						new ReportLogTime(start_corruption)) +
					" and " +
					StringUtil.dateToString(
						new ReportLogTime(end_corruption));
			}
			String error =
				"Inconsistencies were detected while reading " +
				filename + ": " + time;
            spec.status.logRlError(error);
            spec.status.println(error);
        }

		// errorString holds the reason when initFile returns true.
		if (openErr) {
			throw new JrepException("Unable to read report log " +
				filename + ":" + errorString);
		}

		// Text left in errorString after a successful open is a non-fatal problem and is only
		// logged.
		if (errorString.length() > 0) {
			String error =
				"Non-fatal error occurred while reading " + filename + ":" +
				errorString;
			spec.status.logRlError(error);
			spec.status.println(error);
		}

		if (isLite && !spec.liteReport())
			throw new JrepException("SAMreport_lite license does not support " +
				"requested report for " + filename + ".");
	}
	public ReportFileReader(ReportSpecification spc, String filename, ReportHeader header,
		String defaultLicFile, long job, String sVender) throws JrepException {
		this(spc, filename, defaultLicFile, job, sVender);

		// header is assigned only after the delegated constructor returns, so nothing there may
		// use it.
		this.header = header;
		header.addSource(filename);
		// Uses vendor, lfhostid and lfhostname as they stand right after the file was opened.
		server = this.header.getServer(vendor, lfhostid, lfhostname);
	}

	public ReportFileReader(String filename, ReportHeader header,
		ReportSpecification spc, long job) throws JrepException {

		// The license argument is a path list: the license.dat under samrepHome, then ':' on Unix
		// or ';' elsewhere, then an inline license.
		this(spc, filename, header,
			spc.samrepHome +
			System.getProperties().getProperty("file.separator") +
			"machind" +
			System.getProperties().getProperty("file.separator") +
			"license" +
			System.getProperties().getProperty("file.separator") +
			"license.dat" +
			(spc.isUnix() ? ":" : ";") +
			"START_LICENSE INCREMENT SAMreport_vendor gsi 3.0 permanent uncounted " +
			"LICENSE_KEY_PLACEHOLDER VENDOR_STRING=\"VENDOR:gsi HOSTID:8093dede\" " +
			"HOSTID=ANY NOTICE=\"For use only with sample.rl\"", job, spc.vendorDaemon());

		// Filters need the log opened by the delegated constructor. applyFilter returns null on
		// success, and the first failure aborts.
		Enumeration e = spc.filters.elements();
		while (e.hasMoreElements()) {
			Object filt = null;
			String[] tmp = (String[]) e.nextElement();
			String error = applyFilter(tmp[0], tmp[1], tmp[2]);
			if (error != null) {
				throw new JrepException(error);
			}
		}

		Enumeration e1 = spc.breakdownCats.elements();
		while (e1.hasMoreElements()) {
			// Each category is looked up without its mask; the mask part goes to applyCountby.
			String breakdownCat = (String) e1.nextElement();
			int index = ReportSpecification.filterDefinitions.indexOf
				(spc.removeMask(breakdownCat));
			applyCountby(ReportSpecification.filterDefinitions.filterlist[index].id,
				spc.maskOnly(breakdownCat));
		}

		Date startDate = spc.getStartDate();
		Date endDate = spc.getEndDate();
		// the sample report log is filtered by the requested dates only
		boolean sampleOnly =
			filename.endsWith(SAMPLE_FILENAME)
				&& (fileSize == SAMPLE_SIZE
					|| fileSize == SAMPLE_SIZE_WINDOWS);
		// The sample log is recognised by its name and by one of two exact sizes in bytes. For it
		// only the requested dates apply, and a date not requested means no limit.
		if (sampleOnly) {
			if (spc.requestedStartDate() != null) {
				startDate = spc.requestedStartDate();
			} else {
				startDate = null;
			}

			if (spc.requestedEndDate() != null) {
				endDate = spc.requestedEndDate();
			} else {
				endDate = null;
			}
		} else {
			// not the sample report log
			header.sampleOnly = false;
		}

		// No time filter is applied when neither date is set.
		if (startDate != null || endDate != null) {
			applyTimeFilter(startDate, endDate);
		}
	}

	/** Set the input buffer */
	public void setInput(EventBuffer eb) {
		// Always throws; this reader takes events only from its report log file.
		throw new IllegalArgumentException("setInput illegal for ReportFileReader");
	}

	/**
	 * Add a single alias
	 */
	public void addAlias(String type, String name_or_vendor, String newname) {
		nativeAddAlias(type, name_or_vendor, newname);
	}

	public ReportLogEvent getNext() throws JrepException {

		while (true) {
			// Queued events always go out before another read, in the order they were queued.
			// After EOF the queue is drained, and then every call returns null.
			if (cachedEvents.size() > 0) {
				currentEvent = (ReportLogEvent) cachedEvents.firstElement();
				cachedEvents.removeElementAt(0);
				return currentEvent;
			}

			if (eofFound) {
				return null;
			}

			// New objects on every pass, so events already handed out or still queued are not
			// overwritten by the next read.
			currentEvent = new ReportLogEvent(this);
			pairedEvent = new ReportLogEvent(this);
			currentEvent.errorString = "";

			// read until an event that isn't filtered out turns up
			do {
				// The last argument is 1 while fewer than errorLimitShow errors have been counted,
				// and 0 after that.
				readEvent(currentEvent, pairedEvent, spec,
					numRepapiErrors < spec.errorLimitShow ? 1 : 0);
				System.out.println("InuseID " + currentEvent.inuseId);

				if (spec.showDiagnostics) {
					if (currentEvent.event_type == ReportLogEvent.LR_EV_END) {
						System.out.println(
								"End   event at " +
								StringUtil.dateToString
												(new ReportLogTime
												 (currentEvent.time)) +
								 " from " + filename);
					}
					if (currentEvent.event_type == ReportLogEvent.LR_EV_START) {
						System.out.println(
								"Start event at " +
								StringUtil.dateToString
												(new ReportLogTime
												 (currentEvent.time)) +
								 " from " + filename);
					}
				}

				// report a section of the file that has been repaired
				if (start_corruption > 0 || end_corruption > 0) {
					// Queued rather than returned, so it comes out after the current event. A
					// start or end of 1 means the time is unknown: both 1 gives a message with the
					// line number, and one of them 1 gives the known time with the line number.
					ReportLogEvent e = new ReportLogEvent();
					e.timestamp = new ReportLogTime(lasttime);
					e.event_type = 1032;
					// basis_time holds the section start and duration the span; a start of 1000
					// and an end of 1600 give 600.
					e.basis_time = start_corruption;
					e.duration = end_corruption - start_corruption;
					e.rfr = this;

					String detail1 = "<Unknown time>";
					String detail2 = "<Unknown time>";
					String detail3 = "Undetermined duration";

					if (start_corruption != 1) {
						detail1 = StringUtil.dateToString(
							new ReportLogTime(start_corruption));
					}

					if (end_corruption != 1) {
						detail2 = StringUtil.dateToString(
							new ReportLogTime(end_corruption));
					}

					if (start_corruption != 1 && end_corruption != 1) {
						detail3 = StringUtil.durationString("",
							end_corruption - start_corruption);
					}

					cachedEvents.addElement(e);
					if (start_corruption != 1 && end_corruption != 1) {
						String error =
							"Inconsistencies found in " + filename +
							" spanning " + detail1 + " to " + detail2 +
							"(" + detail3 + ")";
						spec.status.logRlError(error);
						spec.status.println(error);
					}
					else if (start_corruption == 1 && end_corruption == 1) {
						String error =
							"Inconsistencies found in " + filename + " around line " +
							lineno_corruption;
						spec.status.logRlError(error);
						spec.status.println(error);
					}
					else {
						String error =
							"Inconsistencies found in " + filename + " near " +
							(start_corruption == 1 ? detail2 : detail1) +
							" (line " + lineno_corruption + ")";
						spec.status.logRlError(error);
						spec.status.println(error);
					}
				}

				// report a section of the file that is missing
				if (start_missing > 0 || end_missing > 0) {
					// Same layout as the inconsistency event above, with type 1033. The messages
					// reuse lineno_corruption for the line.
					ReportLogEvent e = new ReportLogEvent();
					e.timestamp = new ReportLogTime(lasttime);
					e.event_type = 1033;
					e.basis_time = start_missing;
					e.duration = end_missing - start_missing;
					e.rfr = this;

					String detail1 = "<Unknown time>";
					String detail2 = "<Unknown time>";
					String detail3 = "Undetermined duration";

					if (start_missing != 1) {
						detail1 = StringUtil.dateToString(
							new ReportLogTime(start_missing));
					}

					if (end_missing != 1) {
						detail2 = StringUtil.dateToString(
							new ReportLogTime(end_missing));
					}

					if (start_missing != 1 && end_missing != 1) {
						detail3 = StringUtil.durationString("",
							end_missing - start_missing);
					}

					cachedEvents.addElement(e);
					if (start_missing != 1 && end_missing != 1) {
						String error =
							"Missing section found in " + filename +
							" spanning " + detail1 + " to " + detail2 +
							"(" + detail3 + ")";
						spec.status.logRlError(error);
						spec.status.println(error);
					}
					else if (start_missing == 1 && end_missing == 1) {
						String error =
							"Missing section found in " + filename + " around line " +
							lineno_corruption;
						spec.status.logRlError(error);
						spec.status.println(error);
					}
					else {
						String error =
							"Missing section found in " + filename + " near " +
							(start_missing == 1 ? detail2 : detail1) +
							" (line " + lineno_corruption + ")";
						spec.status.logRlError(error);
						spec.status.println(error);
					}
				}

				// A licExpiration of 0 never expires. Any event later than a nonzero expiration
				// turns into a fatal error for this file.
				if (currentEvent.time > licExpiration && licExpiration > 0) {
					fatalError = 1;
					errorString = "Date mismatch in report log data";
				}

				// A fatal error replaces the event with a 1026 event at the last known time, after
				// end events have been queued for all open features.
				if (fatalError != 0) {
					currentEvent.event_type = 1026;
					currentEvent.timestamp = new ReportLogTime(lasttime);
					closeOutService(currentEvent.timestamp);
					String error =
						"Licensing error occurred in " + filename +
						": " + errorString +
						"... no further events will be read from this " +
						"report log.";
					spec.status.logRlError(error);
					spec.status.println(error);
					return currentEvent;
				}

				// Per-event error text is only logged once a start event has been seen. Events
				// with time 0 are stamped with the last known time and marked with "* ".
				if (currentEvent.errorString.length() > 0 && firstStartEvent) {
					SimpleDateFormat dateFmt =
						new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
					StringBuffer prefix = new StringBuffer();
					if (currentEvent.time > 0) {
						dateFmt.format(
							new ReportLogTime(lasttime, currentEvent.time),
							prefix, new FieldPosition(0));
						prefix.append(" ");
					} else {
						dateFmt.format(new ReportLogTime(lasttime),
							prefix, new FieldPosition(0));
						prefix.append("* ");
					}
					String error = prefix + currentEvent.errorString;
					spec.status.logRlError(error);
					spec.status.println(error);
					currentEvent.errorString = "";
					// The threshold notice is printed when the count equals errorLimitShow, not
					// when it exceeds it.
					if (spec.errorLimitShow == numRepapiErrors) {
						String error2 =
							"Error reporting threshold of " +
							spec.errorLimitShow + " has been reached.  " +
							"No further errors will be reported.";
						spec.status.logRlError(error2);
						spec.status.println(error2);
					}
				}

				if (eofFound) {
					if (header != null) {
						// A 1029 event carries two dates: its time and, in duration, a second
						// time. Both go to the header.
						if (currentEvent.event_type == ReportLogEvent.SYN_EOF) {
							ReportLogTime when = new ReportLogTime(currentEvent.time);
							ReportLogTime gone =
								new ReportLogTime((long) currentEvent.duration);
							header.putRlDate(when);
							header.putRlDate(gone);
							header.noteRlDateRange(filename, when, gone);
						} else {
							// report date only if it fits within the range
							// requested
							if (((spec.requestedStartDate() != null) &&
									currentEvent.timestamp.before(
											spec.requestedStartDate()))
									|| ((spec.requestedEndDate() != null) &&
											currentEvent.timestamp.after(spec.requestedEndDate())))
							{
								String error =
									"Warning: unexpected timestamp seen from " +
									filename + " (" + currentEvent.eventTypeName() +
									"/" +
									StringUtil.dateToString(currentEvent.timestamp);
								spec.status.logRlError(error);
								spec.status.println(error);
							}
							// The date is recorded even when the warning above fired.
							header.putDate(currentEvent.timestamp);
						}
						header.noteRlDateRange(filename, firsttime, lasttime);
					}

					currentEvent.event_type = 1026;
					currentEvent.timestamp = new ReportLogTime(lasttime);

					// Captured before closeOutService runs. The end event is returned first, then
					// the queued feature end events, and finally this 1026 event.
					boolean stillUp = serverIsUp;

					closeOutService(currentEvent.timestamp);

					// if the server was still up at EOF, return an end event
					// ahead of the error event
					if (stillUp) {
						// The end event is a separate object, so the 1026 event keeps its type in
						// the queue.
						ReportLogEvent endEvent = new ReportLogEvent(currentEvent);
						endEvent.event_type = 2;
						cachedEvents.addElement(currentEvent);
						currentEvent = endEvent;
					}

					return currentEvent;
				}

				// Type 0 means nothing to return; such events skip timestamping, and the loop
				// reads again.
				if (currentEvent.event_type != ReportLogEvent.SYN_NULL_EVENT) {
					currentEvent.timestamp =
						new ReportLogTime(lasttime, currentEvent.time);
					// lasttime follows every stamped event, including those dropped below for
					// falling outside the report dates.
					lasttime = currentEvent.timestamp;
					pairedEvent.timestamp =
						new ReportLogTime(lasttime, currentEvent.time);
					lasttime = currentEvent.timestamp;

					// firsttime is set once, from the first stamped event.
					if (firsttime.notATime()) {
						firsttime = currentEvent.timestamp;
					}

					// drop events outside the report dates
					if (((spec.getStartDate() != null) &&
							currentEvent.timestamp.before(spec.getStartDate()))
						|| ((spec.getEndDate() != null) &&
								currentEvent.timestamp.after(spec.getEndDate())))
					{
						// Events from a file named sample.rl are never dropped here. For other
						// files the dates still reach the header before the event becomes type 0.
						// For end events, duration holds a time as well.
						if (!filename.endsWith(SAMPLE_FILENAME)) {
							if (currentEvent.event_type == ReportLogEvent.LR_EV_END)
							{
								header.putRlDate(new ReportLogTime((long)
										currentEvent.duration));
							}
							header.putRlDate(currentEvent.timestamp);
							currentEvent.event_type = 0;
						}
					}
				}
			} while (currentEvent.event_type == ReportLogEvent.SYN_NULL_EVENT);

			// Too many errors ends reading like a fatal error, but only after a start event and
			// only when errorLimit is positive; 0 disables the limit.
			if (firstStartEvent && spec.errorLimit > 0 &&
				numRepapiErrors >= spec.errorLimit) {
				currentEvent.event_type = 1026;
				currentEvent.timestamp = new ReportLogTime(lasttime);
				currentEvent.timestamp = new ReportLogTime(lasttime);
				closeOutService(currentEvent.timestamp);
				String error =
					"Too many errors (" + numRepapiErrors + ") in " +
					filename +
					"... no further events will be read from this " +
					"report log.";
				spec.status.logRlError(error);
				spec.status.println(error);
				return currentEvent;
			}

			if (currentEvent.event_type == ReportLogEvent.LR_EV_START) {
				serverIsUp = true;
			} else if (currentEvent.event_type == ReportLogEvent.LR_EV_END) {
				serverIsUp = false;
			}

			// report date only if it fits within the range requested
			if (((spec.requestedStartDate() != null) &&
					currentEvent.timestamp.before(spec.requestedStartDate()))
					|| ((spec.requestedEndDate() != null) &&
						currentEvent.timestamp.after(spec.requestedEndDate())))
			{
				if (spec.showDiagnostics) {
					String error =
						"Warning: unexpected timestamp seen from " +
						filename + " (" + currentEvent.eventTypeName() +
						"/" +
						StringUtil.dateToString(currentEvent.timestamp);
					spec.status.println(error);
				}
			} else {
				header.putDate(currentEvent.timestamp);
			}

			// For end events, duration carries a time value, which is recorded as a report log
			// date.
			if (currentEvent.event_type == ReportLogEvent.LR_EV_END) {
				header.putRlDate(
						new ReportLogTime((long) currentEvent.duration));
			}

			// Field clearing applies to 1027 and 1028 events, and to paired events unless the
			// paired event is a start event. With a 1027 current event the paired event is always
			// cleared.
			if (currentEvent.event_type == ReportLogEvent.SYN_USUMM ||
				currentEvent.event_type == ReportLogEvent.SYN_INUSE) {
				clearUnwantedFields(currentEvent);
			}
			if (pairedEvent.event_type != ReportLogEvent.LR_EV_START ||
					currentEvent.event_type == ReportLogEvent.SYN_INUSE) {
				clearUnwantedFields(pairedEvent);
			}

			currentEvent.enterDictionary();
			pairedEvent.enterDictionary();

			// Reset on every pass, so a pool event from an earlier read is never queued twice.
			poolEvent = null;
			if (currentEvent.event_type == ReportLogEvent.LR_EV_CHECKIN
					|| currentEvent.event_type == ReportLogEvent.LR_EV_CHECKOUT
					|| currentEvent.event_type == ReportLogEvent.LR_EV_DENIED
					|| currentEvent.event_type == ReportLogEvent.LR_EV_ULT_DENIED
					|| currentEvent.event_type == ReportLogEvent.SYN_INUSE)
			{
				// make a pool event to hold our locally detected pool data
				if ((eventMask & ReportFileReader.RFR_POOL_USE_LEVEL) > 0
					&& spec.breakdowns())
				{
					poolEvent = new ReportLogEvent(this);
					getPoolInuseEvent(poolEvent,
						numRepapiErrors < spec.errorLimitShow ? 1 : 0);
					poolEvent.timestamp =
						new ReportLogTime(lasttime, currentEvent.time);
					// lasttime is set back to the current event's timestamp, so the pool event
					// does not move it.
					lasttime = currentEvent.timestamp;
					clearUnwantedFields(poolEvent);
					poolEvent.enterDictionary();
					// drop the pool event when its count didn't change,
					// except for event types 5 and 12
					if (currentEvent.event_type != ReportLogEvent.LR_EV_DENIED
						&& currentEvent.event_type != ReportLogEvent.LR_EV_ULT_DENIED &&
						poolEvent.cnt_delta == 0)
					{
						poolEvent = null;
					}
				}
			}

			if (currentEvent.event_type == ReportLogEvent.SYN_INUSE) {
				// negative counts mean the data is corrupt
				if (currentEvent.num_req < 0 ||
					currentEvent.num_inuse < 0)
				{
					header.foundCorruption(true);
					if (spec.showDiagnostics) {
						spec.status.print(StringUtil.dateToString(
						new ReportLogTime(currentEvent.time)) + ": ");
						spec.status.println("# Req " +
						currentEvent.num_req +
						"   # Inuse " +
						currentEvent.num_inuse +
						" on SYN_INUSE for " +
						currentEvent.featurename +
						" " + currentEvent.inuseId);
					}
				}
			} else if (currentEvent.event_type == ReportLogEvent.SYN_USUMM) {
				// negative duration means the timestamps went backwards,
				// other negative counts mean the data is corrupt
				if (currentEvent.num_act < 0 ||
					currentEvent.num_denied <
					0 || currentEvent.num_queued < 0 ||
					currentEvent.duration < 0) {
					if (currentEvent.duration < 0) {
						header.foundTimestampBackup(
							(long) currentEvent.duration);
					} else {
						header.foundCorruption(true);
					}

					if (spec.showDiagnostics) {
						spec.status.print(StringUtil.dateToString(
						new ReportLogTime(currentEvent.time)) + ": ");
						spec.status.println("# Act " +
						currentEvent.num_act +
						"   # Den " +
						currentEvent.num_denied +
						"   # Queued " +
						currentEvent.num_queued +
						"   Duration " + currentEvent.duration +
						" on SYN_USUMM for " +
						currentEvent.featurename +
						" " + currentEvent.inuseId);
					}
				}
			}

			// remember feature events by pool id
			if (currentEvent.event_type == ReportLogEvent.SYN_FEATURE) {
				// A later feature event for the same pool id replaces the earlier one.
				lmFeatures.put(currentEvent.getPoolId(), currentEvent);
				if (currentEvent.num_overdraft > 0 && header != null) {
					header.hasOverdraft(true);
				}
			}

			if (currentEvent.event_type == ReportLogEvent.LR_EV_START) {
				firstStartEvent = true;
			}

			// Event types 1, 2 and 9 close out all open features, but only while RFR_FEATURE is in
			// the event mask.
			if (currentEvent.event_type == ReportLogEvent.LR_EV_START ||
				currentEvent.event_type == ReportLogEvent.LR_EV_END ||
				currentEvent.event_type == ReportLogEvent.LR_EV_FEATURES) {
				if ((eventMask & ReportFileReader.RFR_FEATURE) != 0) {
					header.addHost(currentEvent.host);
					closeOutService(currentEvent.timestamp);
				}
			}

			// Only these types, with a known feature name and pool key, get refFeature. It stays
			// null when the pool has no recorded feature.
			if ((currentEvent.event_type == ReportLogEvent.LR_EV_CHECKIN
					|| currentEvent.event_type == ReportLogEvent.LR_EV_CHECKOUT
					|| currentEvent.event_type == ReportLogEvent.LR_EV_DENIED
					|| currentEvent.event_type == ReportLogEvent.LR_EV_ULT_DENIED
					|| currentEvent.event_type == ReportLogEvent.LR_EV_QUEUED
					|| currentEvent.event_type == ReportLogEvent.LR_EV_DEQUEUED
					|| currentEvent.event_type == ReportLogEvent.SYN_INUSE
					|| currentEvent.event_type == ReportLogEvent.SYN_USUMM)
				&& currentEvent.featurename != null
				&& !currentEvent.featurename.equals("UNKN")
				&& (currentEvent.poolkey != null)
				&& !currentEvent.poolkey.equals("UNKN"))
			{
				// Once a close-out has rotated the tables, 1028 summary events resolve their
				// feature from the flushed table and other events from the current one. Before any
				// close-out both use lmFeatures.
				if (currentEvent.event_type == ReportLogEvent.SYN_USUMM &&
					lmFeaturesOld != null)
				{
					currentEvent.refFeature =
						(ReportLogEvent) lmFeaturesOld.get
							(currentEvent.getPoolId());
				} else {
					currentEvent.refFeature =
						(ReportLogEvent) lmFeatures.get
							(currentEvent.getPoolId());
				}
			}

			// keep track of any vendor names, hostids, or license
			// file hostids seen and fail if they change
			if ((((eventMask & ReportFileReader.RFR_START_STOP) != 0 &&
				currentEvent.event_type == ReportLogEvent.LR_EV_END)
				|| ((eventMask & ReportFileReader.RFR_USUMM) != 0 &&
						currentEvent.event_type == ReportLogEvent.SYN_USUMM)
				|| ((eventMask & ReportFileReader.RFR_FEATURE) != 0 &&
						currentEvent.event_type == ReportLogEvent.SYN_FEATURE))
					&& (currentEvent.vendorname.length() > 0))
			{
				// The first vendor name other than "removed" or "none" is kept. Hostids ffffffff,
				// UNKN and 0 are not taken as the server hostid.
				if (vendor == null &&
					!currentEvent.vendorname.equals("removed") &&
					!currentEvent.vendorname.equals("none"))
				{
					vendor = currentEvent.vendorname;
					if (!currentEvent.hostid.equals("ffffffff") &&
						!currentEvent.hostid.equals("UNKN") &&
						!currentEvent.hostid.equals("0"))
					{
						hostid = currentEvent.hostid;
					}
					header.addVendor(currentEvent.vendorname);
				} else {
					// A vendor change is fatal only for logs with a major version below 5.
					if (!currentEvent.vendorname.equals(vendor) &&
						!currentEvent.vendorname.equals("removed") &&
						!currentEvent.vendorname.equals("none") &&
						log_major_ver < 5)
					{
						SimpleDateFormat dateFmt = new SimpleDateFormat(
							"dd-MMM-yyyy hh:mm:ssa");
						header.noteRlDateRange(filename, firsttime, lasttime);
						StringBuffer prefix = new StringBuffer();
						dateFmt.format(currentEvent.timestamp,
							prefix, new FieldPosition(0));
						throw new JrepException(prefix +
							" Error: In " + filename +
							" vendor changed from " +
							vendor + "(" + hostid + ") to " +
							currentEvent.vendorname + "(" +
							currentEvent.hostid + ")." +
							"  Hint:  This report log may" +
							" have been written to by multiple servers " +
							"or vendor daemons.");
					}
					// when the server hostids can't be compared, or the
					// license file hostid isn't ANY or DEMO, check the
					// license file hostid instead
					if ((lfhostid != null &&
							!lfhostid.equalsIgnoreCase("any") &&
							!lfhostid.equalsIgnoreCase("demo")) ||
							hostid == null || currentEvent.hostid == null ||
							hostid.equals(currentEvent.hostid) ||
							currentEvent.hostid.equals("UNKN") ||
							currentEvent.hostid.equals("0") ||
							currentEvent.hostid.equals("ffffffff") ||
							currentEvent.hostid.equals("000000000000"))
					{
						// A license file hostid change is fatal unless the new one contains UNKN,
						// or is a comma list whose every entry appears in the known list.
						if (lfhostid != null &&
							currentEvent.lfhostid != null &&
							!lfhostid.equals(currentEvent.lfhostid) &&
							currentEvent.lfhostid.indexOf("UNKN") == -1 &&
							!hostidRedMatch(currentEvent.lfhostid, lfhostid))
						{
							header.noteRlDateRange(filename, firsttime, lasttime);
							SimpleDateFormat dateFmt = new SimpleDateFormat(
								"dd-MMM-yyyy hh:mm:ssa");
							StringBuffer prefix = new StringBuffer();
							dateFmt.format(currentEvent.timestamp,
								prefix, new FieldPosition(0));
							throw new JrepException(prefix +
								" Error: In " + filename +
								" license file hostid changed " +
								"from " + lfhostid + " to " +
								currentEvent.lfhostid +
								". Hint:  This report log may" +
								" have been written to by multiple servers or vendor "
								+
								"daemons.");
						}
					} else if (!hostidListOverlap(hostid, currentEvent.hostid)) {
						SimpleDateFormat dateFmt = new SimpleDateFormat(
							"dd-MMM-yyyy hh:mm:ssa");
						header.noteRlDateRange(filename, firsttime, lasttime);
						StringBuffer prefix = new StringBuffer();
						dateFmt.format(currentEvent.timestamp,
							prefix, new FieldPosition(0));
						throw new JrepException(prefix +
							" Error: In " + filename +
							" license server hostid changed " +
							"from " + hostid + " to " + currentEvent.hostid +
							". Hint:  This report log may" +
							" have been written to by multiple servers or vendor "
							+
							"daemons.");
					}
				}

				// lfhostid, daemon_lmversion and hostid keep the first usable value; later events
				// never overwrite them.
				if (lfhostid == null &&
					  currentEvent.lfhostid != null &&
					  !currentEvent.lfhostid.equals("UNKN")){
					  lfhostid = currentEvent.lfhostid;
				}

				if (daemon_lmversion == null &&
					currentEvent.daemon_lmversion != null &&
					!currentEvent.daemon_lmversion.equals("UNKN"))
				{
					daemon_lmversion = currentEvent.daemon_lmversion;
				}

				if (hostid == null &&
					(currentEvent.hostid != null &&
					!currentEvent.hostid.equals("ffffffff")) &&
					!currentEvent.hostid.equals("000000000000") &&
					!currentEvent.hostid.equals("UNKN") &&
					!currentEvent.hostid.equals("0"))
				{
					hostid = currentEvent.hostid;
				}
			}

			// filter out event types not asked for
			if ((currentEvent.event_type == ReportLogEvent.LR_EV_CHECKIN
					&& (eventMask &
							ReportFileReader.RFR_CHECKIN) == 0) ||
					(currentEvent.event_type == ReportLogEvent.LR_EV_CHECKOUT &&
						(eventMask & ReportFileReader.RFR_CHECKOUT) == 0))
			{
				currentEvent = null;
			}

			// Paired events of other types, or with an UNKN feature or pool key, are dropped.
			if ((pairedEvent.event_type == ReportLogEvent.LR_EV_CHECKIN
				|| pairedEvent.event_type == ReportLogEvent.LR_EV_CHECKOUT
				|| pairedEvent.event_type == ReportLogEvent.LR_EV_DENIED
				|| pairedEvent.event_type == ReportLogEvent.LR_EV_ULT_DENIED
				|| pairedEvent.event_type == ReportLogEvent.LR_EV_QUEUED
				|| pairedEvent.event_type == ReportLogEvent.LR_EV_DEQUEUED
				|| pairedEvent.event_type == ReportLogEvent.SYN_INUSE
				|| pairedEvent.event_type == ReportLogEvent.SYN_USUMM)
				&& pairedEvent.featurename != null
				&& !pairedEvent.featurename.equals("UNKN")
				&& (pairedEvent.poolkey != null) &&
					!pairedEvent.poolkey.equals("UNKN"))
			{
				if (pairedEvent.event_type == ReportLogEvent.SYN_USUMM &&
					lmFeaturesOld != null)
				{
					pairedEvent.refFeature =
						(ReportLogEvent) lmFeaturesOld.get
							(pairedEvent.getPoolId());
				} else {
					pairedEvent.refFeature =
						(ReportLogEvent) lmFeatures.get
							(pairedEvent.getPoolId());
				}
				cachedEvents.addElement(pairedEvent);
			}

			// do same for our local events
			if (poolEvent != null &&
				(poolEvent.event_type == ReportLogEvent.LR_EV_CHECKIN
					|| poolEvent.event_type == ReportLogEvent.LR_EV_CHECKOUT
					|| poolEvent.event_type == ReportLogEvent.LR_EV_DENIED
					|| poolEvent.event_type == ReportLogEvent.LR_EV_ULT_DENIED
					|| poolEvent.event_type == ReportLogEvent.LR_EV_QUEUED
					|| poolEvent.event_type == ReportLogEvent.LR_EV_DEQUEUED
					|| poolEvent.event_type == ReportLogEvent.SYN_INUSE
					|| poolEvent.event_type == ReportLogEvent.SYN_USUMM)
					&& poolEvent.featurename != null
					&& !poolEvent.featurename.equals("UNKN")
					&& (poolEvent.poolkey != null) &&
						!poolEvent.poolkey.equals("UNKN"))
			{
				if (poolEvent.event_type == ReportLogEvent.SYN_USUMM &&
					lmFeaturesOld != null)
				{
					poolEvent.refFeature =
						(ReportLogEvent) lmFeaturesOld.get
							(poolEvent.getPoolId());
				} else {
					poolEvent.refFeature =
						(ReportLogEvent) lmFeatures.get
							(poolEvent.getPoolId());
				}

				cachedEvents.addElement(poolEvent);
			}

			if (currentEvent != null) {
				return currentEvent;
			}
		}
	}

	public boolean eof() {
		return eofFound;
	}

	public void setEof() {
		eofFound = true;
	}

	/**
	 * Queue an end event for every feature seen and start a new
	 * feature table
	 */
	private void closeOutService(ReportLogTime timestamp) {
		if (lmFeatures.size() > 0 &&
			(eventMask & ReportFileReader.RFR_FEATURE) != 0)
		{
			// flush out current in-use levels for reporting
			Enumeration e = lmFeatures.elements();
			ReportLogEvent nextToFlush;

			while (e.hasMoreElements()) {
				nextToFlush = (ReportLogEvent) e.nextElement();
				// A new event is built from the table entry, so the entry's own type and timestamp
				// are not overwritten.
				ReportLogEvent fe = new ReportLogEvent(nextToFlush);
				fe.event_type = 1025;
				// The duration is taken while fe still carries the feature's own timestamp.
				// Swapping this line with the next would measure the close-out time against
				// itself.
				fe.duration = timestamp.duration(fe.timestamp);
				fe.timestamp = timestamp;
				fe.lfhostid = this.lfhostid;
				cachedEvents.addElement(fe);
			}

			// set the features hashtable back to a known state
			lmFeaturesOld = lmFeatures;
			lmFeatures = new Hashtable(100, (float) 50.0);
		}
		// The vendor is added to the header on every close-out, even with no features open.
		if (vendor != null && vendor.length() > 0) {
			header.addVendor(vendor);
		}
	}

/** Set the mask to filter out unwanted event types
 * @param eventMask set to the inclusive or of the RFR_* constants
 */
	public void setEventMask(int eventMask) {
		// The reader starts with Integer.MAX_VALUE, the same value as RFR_ALL_EVENTS (0x7FFFFFFF),
		// so all types pass until this is called.
		this.eventMask = eventMask;
		if ((eventMask & ReportFileReader.RFR_FEATURE) != 0)
		{
			needFeaturesCount = -1;
		} else {
			needFeaturesCount = 0;
		}
	}

/** Set the mask to filter out unwanted fields
 * @param fieldMask is set to the inclusive or of the RFR_F_* constants
 */
	public void setFieldMask(int fieldMask) {
		this.fieldMask = fieldMask;
	}

/** Apply one filter in the filter list
 */
	public String applyFilter(String name, String op, String arg)
		throws JrepException
	{
		// Returns null on success and a message otherwise. Checks the name, then the operator,
		// then that the log is open.
		int filterIndex = filterDefinitions.indexOf(name);
		String error = "";
		int errorcode = 0;
		if (filterIndex == -1) {
			return "Invalid filter name: " + name;
		}
		// Check for valid operators
		if (!filterDefinitions.filterlist[filterIndex].isOperator(op)) {
			return "Invalid filter condition: " + op;
		}
		long operator =
			filterDefinitions.filterlist[filterIndex].operatorCode(op);
		// Cdata is set once the report log has been opened
		if (Cdata == 0) {
			return "Unable to apply filter before opening reportlog";
		}
		boolean ret = false;

		// Type 500 takes a date in SimpleDateFormat's default pattern for the default locale, type
		// 3 takes an integer, and anything else goes through as a string.
		if (filterDefinitions.filterlist[filterIndex].type == LR_F_EVENT_TIME) {
			// Argument is a date; pass it as a long
			SimpleDateFormat df = new SimpleDateFormat();

			Date d;
			try {
				d = df.parse(arg);
			} catch (ParseException pe) {
				return "Unable to parse date argument " + arg +
					".  Error: " + pe;
			}
			// getTime() is in milliseconds and is multiplied by 1000, so 1,500 ms becomes
			// 1,500,000.
			long R = d.getTime() * 1000;
			ret = applyFilterLong(filterDefinitions.filterlist[filterIndex].id,
					operator, R, error);
		} else if (filterDefinitions.filterlist[filterIndex].type == 3) {
			DecimalFormat df = new DecimalFormat();
			int I = df.parse(arg, new ParsePosition(0)).intValue();
			ret = applyFilterInt(filterDefinitions.filterlist[filterIndex].id,
					operator, I, error);
		} else {
			ret = applyFilterString(filterDefinitions.filterlist[filterIndex].id,
					operator, arg, error);
		}
		if (ret) {
			return error;
		} else {
			return null;
		}
	}

	public String getVendor() {
		return vendor;
	}
	public String getHostname() {
		if (server != null) {
			return server.getHostname();
		} else {
			return null;
		}
	}
	public String getHostid() {
		return lfhostid;
	}
	public String getDaemonVersion() {
		return daemon_lmversion;
	}
	public String applyTimeFilter(Date startDate, Date endDate)
		throws JrepException
	{
		String error = "";
		int errorcode = 0;

		// dates are passed in seconds, 0 when not given
		long start = 0;
		long end = 0;
		if (startDate != null) {
			// Milliseconds to seconds, dropping the remainder: 1,999 ms becomes 1.
			start = startDate.getTime() / 1000;
		}
		if (endDate != null) {
			end = endDate.getTime() / 1000;
		}

		// Cdata is set once the report log has been opened
		if (Cdata == 0) {
			return "Unable to apply filter before opening reportlog";
		}

		boolean ret = applyFilterTime(spec, LR_F_EVENT_TIME, fileSize, start, end, error);
		if (ret) {
			return error;
		} else {
			return null;
		}
	}

	/**
	 * Zeroes the counts the report may not use: usage counts and duration, the denied count and
	 * the queued count, each under its own permission.
	 */
	private void clearUnwantedFields(ReportLogEvent evt) {
		if (!spec.usedOK()) {
			evt.num_act = 0;
			evt.hwm = 0;
			evt.duration = 0.0;
			evt.num_inuse = 0;
		}

		if (!spec.deniedOK()) {
			evt.num_denied = 0;
		}

		if (!spec.queuedOK()) {
			evt.num_queued = 0;
		}
	}

	public ReportLogTime lastKnownTime() {
		return lasttime;
	}

	public String getName() {
		return filename;
	}

	/**
	 * Checks whether two space separated hostid lists share a hostid;
	 * false if neither is a list
	 */
	protected boolean hostidListOverlap(String one, String two) {
		boolean match = false;

		// "a b" and "b c" overlap, but "a" and "a" give false because neither contains a space.
		if (one.indexOf(' ') == -1 && two.indexOf(' ') == -1)
			return false;

		// Spaces and double quotes both separate, so "a" in quotes and a bare a compare equal.
		StringTokenizer t1 = new StringTokenizer(one, " \"", false);

		while ((t1.hasMoreTokens()) && !match) {
			String s1 = t1.nextToken();
			StringTokenizer t2 = new StringTokenizer(two, " \"", false);
			while ((t2.hasMoreTokens()) && !match) {
				String s2 = t2.nextToken();
				if (s1.equals(s2)) {
					match = true;
				}
			}
		}
		return match;
	}

	/**
	 * Checks whether every hostid of the comma separated list s1 is in the
	 * comma separated list s2; false if either is not a list
	 */
	protected boolean hostidRedMatch(String s1, String s2) {
		// "a,b" against "b,a,c" gives true, and "a,b" against "a,c" gives false.
		if (s1.indexOf(',') == -1 || s2.indexOf(',') == -1)
			return false;

		StringTokenizer t1 = new StringTokenizer(s1, ",", false);

		while (t1.hasMoreTokens()) {
			String st1 = t1.nextToken();
			boolean match = false;
			StringTokenizer t2 = new StringTokenizer(s2, ",", false);
			while (t2.hasMoreTokens()) {
				String st2 = t2.nextToken();
				if (st1.equals(st2)) {
					match = true;
				}
			}
			if (!match) {
				return false;
			}
		}
		return true;
	}

	public long getJob() {
		return job;
	}

	public boolean serverIsUp() {
		return serverIsUp;
	}

	// native methods (JNI) //////////////////////////////////
	private native boolean initFile(ReportSpecification r,
		String reportLogFilepath, String licFilepath,
		String vendor, String flexbillName, int windows_mode
	);

	private native void nativeAddAlias(String type,
		String name_or_vendor, String newname
	);

	/**
	 * Read the next event and its paired event from the report log
	 */
	private native boolean readEvent(ReportLogEvent e,
		ReportLogEvent d, ReportSpecification r, int reportErrors
	);

	/**
	 * Read any locally detected pooling use level events
	 */
	private native boolean getPoolInuseEvent(ReportLogEvent d,
		int reportErrors
	);

	private native boolean applyFilterLong(int filterId, long op,
		long arg, String error
	);

	private native boolean applyFilterInt(int filterId, long op, int int_arg,
		String error
	);

	private native boolean applyFilterTime(ReportSpecification r,
		int filterId, long filesize, long start, long end, String error
	);

	private native boolean applyFilterString(int filterId, long op,
		String string, String error
	);

	private native boolean applyCountby(int filterId, String catMask);

	private native boolean applyThresholdFilter(int filterId);
}
