/*
 * Holds one report log record, either parsed from the file or synthesized by the reader, as an
 * integer event type plus many optional string and count fields that stay null or zero when a
 * record does not carry them. Readers fill the fields directly, and report code then reads them
 * back by text label through fieldValue, with isFieldName, fieldPrettyName and printRawFields
 * describing the same label set. Some labels reach through to the originating reader (rfr) or to a
 * referenced feature event (refFeature), so those links must be set before such labels are asked
 * for. enterDictionary can be called after filling to share repeated strings across the many
 * instances.
 */
package com.sellevia.samreport;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;

/**
 * This class describes a single data point (event) in the report log file.
 * A single ReportLogEvent can also represent the aggregation of multiple events.
 */
public class ReportLogEvent extends ReportEvent {
	
	/**
	 * Null after the no-arg constructor; fieldValue calls methods on it for the daemon,
	 * server_host, server_hostid, daemon_version and reportlog labels, so those labels need an
	 * event built with a reader.
	 */
	public ReportFileReader rfr = null;		// file reader it came from
	
	// Event types
	public static final int SYN_NULL_EVENT = 0;					// Synthesized, Empty Event
	/**
	 * Codes 1 through 12 are record kinds read from the log; fieldValue and eventTypeName switch
	 * on these exact values.
	 */
	public static final int LR_EV_START = 1;
	public static final int LR_EV_END = 2;
	public static final int LR_EV_CHECKOUT = 3;
	public static final int LR_EV_CHECKIN = 4;
	public static final int LR_EV_DENIED = 5;
	public static final int LR_EV_CKSUM = 6;
	public static final int LR_EV_SWITCHTO = 7;
	public static final int LR_EV_SWITCHFROM = 8;
	public static final int LR_EV_FEATURES = 9;
	public static final int LR_EV_UNSUPPORTED = 10;
	public static final int LR_EV_ULT_DENIED = 12;
	/**
	 * Synthesized codes start at 0x400 (1024) so they cannot collide with the logged codes; each
	 * later constant is the previous plus one, giving 1025 through 1033 down to
	 * SYN_MISSING_SECTION, so inserting a constant in this chain renumbers every constant after
	 * it.
	 */
	public static final int SYN_FEATURE = 0x400;				// Synthesized, Beginning of a features report block
	public static final int SYN_FEATURE_END = SYN_FEATURE+1;	// Synthesized, End of a features report block
	public static final int SYN_RL_EOF = SYN_FEATURE_END+1;		// Synthesized, Unexpected EOF of Report Log file
	public static final int SYN_INUSE = SYN_RL_EOF+1;			// Synthesized, Checked out
	public static final int SYN_USUMM = SYN_INUSE+1;			// Synthesized, Snapshot information
	public static final int SYN_EOF = SYN_USUMM+1;				// Synthesized, Clean EOF
	public static final int LR_EV_QUEUED = SYN_EOF+1;			// Event, customer is queued
	public static final int LR_EV_DEQUEUED = LR_EV_QUEUED+1;	// Event, customer is no longer queued
	public static final int SYN_CORRUPT = LR_EV_DEQUEUED+1;		// Synthesized, Syntactically corrupted Report Log
	public static final int SYN_MISSING_SECTION = SYN_CORRUPT+1; // Synthesized, section information is not available

	/**
	 * Values for the what field, separate from the event type codes LR_EV_QUEUED (1030) and
	 * LR_EV_DEQUEUED (1031).
	 */
	public static final int LL_WHAT_QUEUED = 3;
	public static final int LL_WHAT_DEQUEUED = 4;

	long time=0;		// secs since Jan 1, 1970
	public int event_type=SYN_NULL_EVENT;
	/**
	 * Read without a null check by the event_time and event_end_time labels of fieldValue, so it
	 * must be set before those are requested.
	 */
	ReportLogTime timestamp;	// timestamp of last event
	
	public String featurename;
	String vendorname;
	String hostid;
	String lfhostid;
	public String version;
	String lmversion;
	String req_version;
	String daemon_lmversion;
	String username;
	String display;
	String host;
	String platform;
	String ipaddr;
	String project;
	public String vendor_str;
	/**
	 * Shown by both fieldToValue and fieldValue as a decimal string, so an unset value prints as
	 * "0" rather than null.
	 */
	long pid;
	String group;
	String host_group;
	String why;							// reason for a denial
	int what;							// 3=queued, 4=dequeued
	public int suite_flag;				// suite license indicator
	/**
	 * The count label shows num_req for denied, ultimately denied and unsupported events,
	 * cnt_delta for SYN_INUSE and num_act for every other type.
	 */
	public long num_req;
	public long num_act;
	public int cnt_delta;
	/**
	 * Printed by fieldValue in hex with a "0X" prefix, so a handle of 255 shows as "0Xff".
	 */
	public int checkout_handle;
	public int brother_handle;
	public int shared_group;
	/**
	 * Seconds; for check-in and dequeued events the event_time label subtracts its whole-second
	 * part from the timestamp to recover the start time.
	 */
	public double duration;
	public long basis_time;
	public String poolkey;
	public String assetInfo;
	// synthetic counts from inuse records
	public long num_unreserved;				// SYN_USUMM
	public long num_reserved;				// SYN_USUMM
	public long num_regular;				// SYN_USUMM
	public long num_overdraft;				// SYN_USUMM
	public long num_inuse;					// SYN_USUMM
	String inuseId;							// usage breakdown
	BreakdownDescriptor inuseDesc;
	BreakdownDescriptor fbd;				// FeatureBreakdown assigned to this event
	
	public long hwm;
	public long num_denied;
	public long num_queued;
	public float percent_utilization;
	/**
	 * When set, supplies the version for fieldToValue and the vendor_string label in place of this
	 * event's own fields.
	 */
	public ReportLogEvent refFeature;
	String errorString;		// only present if EventType == SYN_CORRUPT

	// calculated high water mark and its count; used in place of hwm when set
	long calculatedHwm;
	/**
	 * Only returned by getHwmCount while calculatedHwm is positive; otherwise that method reports
	 * 0.
	 */
	long calculatedHwmCount;

	int percentProgress=0;
	/**
	 * Line separator, filled lazily from the system property the first time fieldToValue or
	 * printRawFields runs and shared by all instances.
	 */
	static String sep;

	/**
	 * Incremented by the no-arg constructor, which the other two constructors chain to, so it
	 * counts every instance created.
	 */
	static int newCount = 0;
	public ReportLogEvent() {
		super();
		rfr = null;
		time=0;
		event_type=SYN_NULL_EVENT;
		refFeature = null;
		newCount++;
	}
	/**
	 * Starts the event as LR_EV_START rather than SYN_NULL_EVENT; the reader can overwrite
	 * event_type afterwards.
	 */
	public ReportLogEvent(ReportFileReader rfr) {
		this();
		this.rfr = rfr;
		this.event_type = LR_EV_START;
	}
	/**
	 * Copies object fields by reference, so the copy shares timestamp, fbd and refFeature with the
	 * source; fields not assigned here, such as host, platform, group, host_group, the handles and
	 * calculatedHwmCount, keep the defaults of a new object.
	 */
	public ReportLogEvent(ReportLogEvent rle) {
		this();
		
		this.rfr = rle.rfr;
		this.time = rle.time;
		this.event_type = rle.event_type;
		this.timestamp = rle.timestamp;
		this.featurename = rle.featurename;
		this.vendorname = rle.vendorname;
		this.assetInfo = rle.assetInfo;
		this.lmversion = rle.lmversion;
		this.version = rle.version;
		this.req_version = rle.req_version;
		this.username = rle.username;
		this.vendor_str = rle.vendor_str;
		this.display = rle.display;
		this.ipaddr = rle.ipaddr;
		this.pid = rle.pid;
		this.project = rle.project;
		this.what = rle.what;
		this.why = rle.why;
		this.num_req = rle.num_req;
		this.num_act = rle.num_act;
		this.cnt_delta = rle.cnt_delta;
		this.poolkey = rle.poolkey;
		this.duration = rle.duration;
		this.basis_time = rle.basis_time;
		this.num_unreserved = rle.num_unreserved;
		this.num_reserved = rle.num_reserved;
		this.num_regular = rle.num_regular;
		this.num_overdraft = rle.num_overdraft;
		this.num_inuse = rle.num_inuse;
		this.inuseId = rle.inuseId;
		this.fbd = rle.fbd;
		this.hwm = rle.hwm;
		this.num_denied = rle.num_denied;
		this.num_queued = rle.num_queued;
		this.percent_utilization = rle.percent_utilization;
		this.refFeature = rle.refFeature;
		this.calculatedHwm = rle.calculatedHwm;
		this.suite_flag = rle.suite_flag;
	}
	
	/**
	 * Passed to BreakdownDescriptor.keyString by getBreakdownId.
	 */
	public static final FieldFormatter ffcolon = new FieldFormatter(":");

	/**
	 * Returns the value of the field with the given label, or "n/a"
	 * if the label is unknown.
	 */
	public String fieldToValue(String label) {
		if(sep==null) sep = System.getProperties().getProperty("line.separator");
		
		if(label.equalsIgnoreCase("feature")) 		{ return featurename; }
		if(label.equalsIgnoreCase("version")) 		{ 
			// Prefers the referenced feature's version; falls back to this event's own version
			// only when no feature is linked.
			if (null != refFeature) {
				return refFeature.version; 
			} else {
				return version; 
			}
		}
		if(label.equalsIgnoreCase("lmversion")) 	{ return lmversion; }
		if(label.equalsIgnoreCase("daemon")) 		{ return vendorname; }
		if(label.equalsIgnoreCase("user")) 			{ return username; }
		if(label.equalsIgnoreCase("display")) 		{ return display; }
		if(label.equalsIgnoreCase("ipaddr")) 		{ return ipaddr; }
		if(label.equalsIgnoreCase("poolkey")) 		{ return poolkey; }
		if(label.equalsIgnoreCase("project")) 		{ return project; }
		if(label.equalsIgnoreCase("pid")) 			{ return Long.toString(pid); }
		if(label.equalsIgnoreCase("why"))			{ return why; }

		// Unknown labels yield "n/a" here, whereas fieldValue returns "UNKN" for labels it does
		// not know.
		return new String("n/a");
	}
	
	/**
	 * Joins feature name and pool key with a colon, for example "f1" and "k2" give "f1:k2"; a null
	 * part is appended as the text "null".
	 */
	public String getPoolId() {
		StringBuffer sb = new StringBuffer();
		sb.append(featurename);
		sb.append(":");
		sb.append(poolkey);
		return new String(sb);
	}

	/**
	 * Builds the descriptor from inuseId on first use and caches it in fbd; a null or empty
	 * inuseId returns "" and leaves fbd null, so a later call will try again.
	 */
	public String getBreakdownId() {
		if (null == fbd) {			// no match?
			if (null == inuseId || inuseId.length() <= 0) {
				return "";			// no usage record - no breakdown descriptor
			}
			fbd = new BreakdownDescriptor(inuseId);
		}
		return fbd.keyString(ffcolon);
	}

	/**
	 * A positive calculatedHwm overrides the stored value; for example calculatedHwm 0 and hwm 7
	 * returns 7, while calculatedHwm 9 returns 9.
	 */
	public long getHwm() {
		if (0 < calculatedHwm) {
			return calculatedHwm;
		}
		return hwm;
	}
	public long getHwmCount() {
		if (0 < calculatedHwm) {
			return calculatedHwmCount;
		}
		return 0;
	}
	
	/**
	 * Only a null inuseId falls back to the pool id; an empty inuseId is returned as "", unlike
	 * getBreakdownId, which treats empty like null.
	 */
	public String getDescription() {
		if (null == inuseId) {
			// in the case there was no usage record, we haven't recorded
			// the actual breakdown descriptors.  Simply use the poolId as
			// the description
			return getPoolId();
		} else {
			return inuseId;
		}
	}

	/**
	 * Builds a header listing the raw field labels, mostly three per line in 14-character columns,
	 * with every line started by prefix and the buffer ending in a line separator.
	 */
	public static StringBuffer printRawFields(String prefix) {
		StringBuffer sb = new StringBuffer();

		if(sep==null) sep = System.getProperties().getProperty("line.separator");

		sb.append(prefix); sb.append("event         "); sb.append("user          "); sb.append("user_hostname"); sb.append(sep+prefix);
		sb.append("user_display  "); sb.append("count         "); sb.append("event_time");   sb.append(sep+prefix);
		sb.append("duration      "); sb.append("group         "); sb.append("host_group");   sb.append(sep+prefix);
		sb.append("user_project  "); sb.append(sep+prefix);
		sb.append("user_ipaddr   "); sb.append("vendor_string ");sb.append("event_end_time");sb.append(sep+prefix);
		sb.append("user_flexver  "); sb.append("why           "); sb.append("user_product_version");sb.append(sep+prefix);
		sb.append("user_platform "); sb.append("handle        "); sb.append("shared_handle ");sb.append(sep+prefix);
		sb.append("shared_group  "); sb.append("daemon        "); sb.append("user_vendor_def");sb.append(sep+prefix);
		sb.append("server_host   "); sb.append("reportlog     "); sb.append("daemon_version");sb.append(sep+prefix);
		sb.append("server_hostid "); 
		sb.append(sep);
		return sb;
	}

	/**
	 * Names the labels that fieldValue resolves; matching ignores case, and a null label throws
	 * NullPointerException because it is dereferenced on the first test.
	 */
	public static boolean isFieldName(String label) {
		if(label.equalsIgnoreCase("event"))				return true;
		if(label.equalsIgnoreCase("user"))				return true;
		if(label.equalsIgnoreCase("user_hostname"))		return true;
		if(label.equalsIgnoreCase("user_display"))		return true;
		if(label.equalsIgnoreCase("count"))				return true;
		if(label.equalsIgnoreCase("event_time"))		return true;
		if(label.equalsIgnoreCase("event_end_time"))	return true;
		if(label.equalsIgnoreCase("user_flexver"))		return true;
		if(label.equalsIgnoreCase("user_product_version"))	return true;
		if(label.equalsIgnoreCase("user_platform"))		return true;

		if(label.equalsIgnoreCase("duration"))			return true;
		if(label.equalsIgnoreCase("group"))				return true;
		if(label.equalsIgnoreCase("host_group"))		return true;
		if(label.equalsIgnoreCase("user_project"))		return true;
		if(label.equalsIgnoreCase("user_ipaddr"))		return true;
		if(label.equalsIgnoreCase("why"))				return true;
		if(label.equalsIgnoreCase("pid"))				return true;
		if(label.equalsIgnoreCase("vendor_string"))		return true;
		if(label.equalsIgnoreCase("user_vendor_def"))	return true;
		if(label.equalsIgnoreCase("handle"))			return true;
		if(label.equalsIgnoreCase("shared_handle"))		return true;
		if(label.equalsIgnoreCase("shared_group"))			return true;

		// 	only for advanced scripting control
		if(label.equalsIgnoreCase("daemon"))			return true;
		if(label.equalsIgnoreCase("server_host"))		return true;
		if(label.equalsIgnoreCase("reportlog"))			return true;
		if(label.equalsIgnoreCase("daemon_version"))	return true;
		if(label.equalsIgnoreCase("server_hostid"))		return true;
		
		return false;
	}

	/**
	 * Uses the human-readable form; pass true to the two-argument version for sortable numeric
	 * output.
	 */
	public String fieldValue(String label) {
		return fieldValue(label, false);
	}
	/**
	 * This method gets a particular field value.  The 'label' is the internal
	 * name used for that field.  The boolean indicates the value should be returned
	 * in a numeric format meant to be sorted by a computer (true), or in a
	 * human-readable format (false).
	 */
	public String fieldValue(String label, boolean sortable) {
		// Types not listed here, including LR_EV_CKSUM and every synthesized type such as
		// SYN_INUSE, display as "Unkn".
		if(label.equalsIgnoreCase("event")) {
			switch(event_type) {
			case LR_EV_START: 						return "Start"; 
			case LR_EV_END: 						return "End";
			case LR_EV_CHECKOUT: 					return "Out";
			case LR_EV_CHECKIN: 					return "Used";
			case LR_EV_DENIED: 						return "Denied";
			case LR_EV_UNSUPPORTED: 				return "Unsupp";
			case LR_EV_QUEUED: 						return "Q-start";
			case LR_EV_DEQUEUED: 					return "Queued";
			case LR_EV_ULT_DENIED: 					return "Ult-Denied";
			}
			return "Unkn";
		} else if(label.equalsIgnoreCase("user")) { 
			return username; 
		} else if(label.equalsIgnoreCase("user_hostname")) { 
			return host; 
		} else if(label.equalsIgnoreCase("user_display")) { 
			return display; 
		} else if(label.equalsIgnoreCase("group")) { 
			return group; 
		} else if(label.equalsIgnoreCase("host_group")) { 
			return host_group; 
		} else if(label.equalsIgnoreCase("user_project")) { 
			return project; 
		} else if(label.equalsIgnoreCase("user_ipaddr")) { 
			return ipaddr; 
		} else if(label.equalsIgnoreCase("why")) { 
			return why; 
		} else if(label.equalsIgnoreCase("pid")) { 
			return Long.toString(pid); 
		} else if(label.equalsIgnoreCase("vendor_string")) { 
			// Taken from the linked feature, giving "" when none is linked; user_vendor_def below
			// is this event's own vendor string.
			return (null != refFeature) ? refFeature.vendor_str : ""; 
		} else if(label.equalsIgnoreCase("user_vendor_def")) { 
			return vendor_str; 
		} else if(label.equalsIgnoreCase("user_flexver")) { 
			return lmversion; 
		} else if(label.equalsIgnoreCase("user_platform")) { 
			return platform; 
		} else if(label.equalsIgnoreCase("user_product_version")) { 
			return req_version; 

		// only valid from ReportFileReader control
		} else if(label.equalsIgnoreCase("daemon")) { 
			// Reader values that are null are shown as "UNKN"; the reader itself must not be null
			// for this and the next four labels.
			String rlv = rfr.getVendor();
			return (null==rlv) ? "UNKN" : rlv;
		} else if(label.equalsIgnoreCase("server_host")) { 
			String rlh = rfr.getHostname();
			return (null==rlh) ? "UNKN" : rlh;
		} else if(label.equalsIgnoreCase("server_hostid")) { 
			String rlhid = rfr.getHostid();
			return (null==rlhid) ? "UNKN" : rlhid;
		} else if(label.equalsIgnoreCase("daemon_version")) { 
			String rlv = rfr.getDaemonVersion();
			return (null==rlv) ? "UNKN" : rlv;
		} else if(label.equalsIgnoreCase("reportlog")) { 
			String rlfn = rfr.getName();
			return (null==rlfn) ? "UNKN" : rlfn;
			
		} else if(label.equalsIgnoreCase("handle"))				{ 
			// Integer.toHexString writes lower-case digits without padding, and negative handles
			// appear as eight hex digits in two's complement.
			return new StringBuffer().append("0X").append(Integer.toHexString(checkout_handle)).toString();
		} else if(label.equalsIgnoreCase("shared_handle"))		{ 
			return new StringBuffer().append("0X").append(Integer.toHexString(brother_handle)).toString();
		} else if(label.equalsIgnoreCase("shared_group"))		{ 
			return new StringBuffer().append("0X").append(Integer.toHexString(shared_group)).toString();

		} else if(label.equalsIgnoreCase("count")) { 
			// Denials and unsupported requests report the requested count, usage snapshots the
			// delta, and everything else the actual count.
			if((event_type==LR_EV_DENIED) || (event_type==LR_EV_ULT_DENIED) || (event_type==LR_EV_UNSUPPORTED)) {
				return new Long(num_req).toString();
			} else if(event_type==SYN_INUSE) {
				return new Integer(cnt_delta).toString();
			} else {
				return new Long(num_act).toString();
			}
		} else if(label.equalsIgnoreCase("event_time")) { 
			// We need to conditionally display calculated checkout times
			// for LR_EV_CHECKIN and LR_EV_DEQUEUED events
			ReportLogTime checkoutTime;
			// Start time is the end timestamp in seconds minus the truncated duration: timestamp
			// 1000000 s and duration 3600.7 give 996400 s; the ReportLogTime(long) constructor
			// turns that back into a date.
			if((event_type==LR_EV_CHECKIN)||(event_type==LR_EV_DEQUEUED)) {
				checkoutTime = new ReportLogTime(this.timestamp.getTime()/1000-(long)duration);
			} else {
				checkoutTime = timestamp;
			}
			if(!sortable) { 
				// Formats in the default locale and time zone; the sortable branch instead gives
				// whole epoch seconds so values sort numerically as text.
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
				StringBuffer sb = new StringBuffer();
				sdf.format(checkoutTime, sb, new FieldPosition(0));						
				return new String(sb);
			} else {
				return new Long(checkoutTime.getTime()/1000).toString();
			}
		} else if(label.equalsIgnoreCase("event_end_time")) { 
			// Unlike event_time, the end time is the stored timestamp for every event type.
			ReportLogTime endTime = timestamp;
			if(!sortable) { 
				SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss");
				StringBuffer sb = new StringBuffer();
				sdf.format(endTime, sb, new FieldPosition(0));						
				return new String(sb);
			} else {
				return new Long(endTime.getTime()/1000).toString();
			}
		} else if(label.equalsIgnoreCase("duration")) {
			if(!sortable) {
				DecimalFormat intf2 = new DecimalFormat("00");
				StringBuffer sb = new StringBuffer();
				StringBuffer dsb = new StringBuffer();

				// Splits whole seconds into days, hours, minutes and seconds: 90061 s gives 1 day,
				// remainder 3661, 1 hour, 1 minute, 1 second, shown as "01d 01:01:01"; the "00"
				// pattern pads to two digits but never truncates, so 120 days shows "120d".
				int days = (int) (duration/86400.0);
				int remainder = (int) (duration - (long)(days*24.0*3600.0));
				int hours = remainder/3600;
				remainder -= hours*3600;
				int min = remainder/60;
				int secs = remainder - min*60;

				intf2.format(days,dsb,new FieldPosition(0));
				sb.append(new StringBuffer().append(dsb.toString()).append("d ").toString());
				dsb = new StringBuffer();
				intf2.format(hours,dsb,new FieldPosition(0));
				sb.append(new StringBuffer().append(dsb.toString()).append(":").toString());
				dsb = new StringBuffer();
				intf2.format(min,dsb,new FieldPosition(0));
				sb.append(new StringBuffer().append(dsb.toString()).append(":").toString());
				dsb = new StringBuffer();
				intf2.format(secs,dsb,new FieldPosition(0));
				sb.append(dsb.toString());
			
				return new String(sb);
			} else {
				// Sortable form truncates the fractional seconds, so 59.9 becomes "59".
				return new Integer((int)(duration)).toString();
			}
		} 
		
		// Labels not matched above, including ones isFieldName does not accept, return "UNKN".
		return "UNKN";
	}

	/**
	 * Column headings for the labels fieldValue understands; unknown labels give "UNKN".
	 */
	public static String fieldPrettyName(String label) {
		if(label.equalsIgnoreCase("event"))				return "Event";
		if(label.equalsIgnoreCase("user"))				return "User";
		if(label.equalsIgnoreCase("user_hostname"))		return "Host";
		if(label.equalsIgnoreCase("user_display"))		return "Display";
		if(label.equalsIgnoreCase("user_platform"))		return "Platform";
		if(label.equalsIgnoreCase("count"))				return "#";
		if(label.equalsIgnoreCase("event_time"))		return "Time";
		if(label.equalsIgnoreCase("event_end_time"))	return "End";
		if(label.equalsIgnoreCase("user_flexver"))		return "AppFlxVer";
		if(label.equalsIgnoreCase("user_product_version"))	return "AppVer";

		if(label.equalsIgnoreCase("duration"))			return "Duration";
		if(label.equalsIgnoreCase("group"))				return "Group";
		if(label.equalsIgnoreCase("host_group"))		return "Host Group";
		if(label.equalsIgnoreCase("user_project"))		return "Project";
		if(label.equalsIgnoreCase("user_ipaddr"))		return "IP Address";
		if(label.equalsIgnoreCase("why"))				return "Reason";
		if(label.equalsIgnoreCase("pid"))				return "Process ID";
		if(label.equalsIgnoreCase("vendor_string"))		return "Vendor String";
		if(label.equalsIgnoreCase("user_vendor_def"))	return "Vendor Defined";
		if(label.equalsIgnoreCase("handle"))			return "Handle";
		if(label.equalsIgnoreCase("shared_handle"))		return "Shared Handle";
		if(label.equalsIgnoreCase("shared_group"))			return "Shared Group";

		//	only for advanced scripting control
		if(label.equalsIgnoreCase("daemon"))			return "Daemon";
		if(label.equalsIgnoreCase("server_host"))		return "Server Hostname";
		if(label.equalsIgnoreCase("reportlog"))			return "Report Log Filename";
		if(label.equalsIgnoreCase("daemon_version"))	return "Daemon FLEXLM Version";
		if(label.equalsIgnoreCase("server_hostid"))		return "Server Hostid";
		
		return "UNKN";
	}

	/**
	 * Names are padded to 17 characters, the length of "LR_EV_UNSUPPORTED", so they line up in
	 * columns; SYN_CORRUPT, SYN_MISSING_SECTION and any other unlisted code give the unpadded
	 * "UNIDENTIFIED".
	 */
	public String eventTypeName() {
		switch(event_type) {
		case SYN_NULL_EVENT: return "SYN_NULL_EVENT   ";
		case LR_EV_START: return "LR_EV_START      ";
		case LR_EV_END: return "LR_EV_END        ";
		case LR_EV_CHECKOUT: return "LR_EV_CHECKOUT   ";
		case LR_EV_CHECKIN: return "LR_EV_CHECKIN    ";
		case LR_EV_QUEUED: return "LR_EV_QUEUED     ";
		case LR_EV_DEQUEUED: return "LR_EV_DEQUEUED   ";
		case LR_EV_DENIED: return "LR_EV_DENIED     ";
		case LR_EV_ULT_DENIED: return "LR_EV_ULT_DENIED ";
		case LR_EV_CKSUM: return "LR_EV_CKSUM      ";
		case LR_EV_SWITCHTO: return "LR_EV_SWITCHTO   ";
		case LR_EV_SWITCHFROM: return "LR_EV_SWITCHFROM ";
		case LR_EV_FEATURES: return "LR_EV_FEATURES   ";
		case LR_EV_UNSUPPORTED: return "LR_EV_UNSUPPORTED";
		case SYN_FEATURE: return "SYN_FEATURE      ";
		case SYN_INUSE: return "SYN_INUSE        ";
		case SYN_USUMM: return "SYN_USUMM        ";
		case SYN_EOF: return "SYN_EOF          ";
		case SYN_RL_EOF: return "SYN_RL_EOF       ";
		case SYN_FEATURE_END: return "SYN_FEATURE_END  ";
		}
		return "UNIDENTIFIED";
	}

	
	/**
	 * Since there can be hundreds of thousands of ReportLogEvent objects which need
	 * to contain these string fields, it is useful to have this object become a pointer
	 * to the dictionary object within the Java Virtual Machine.  This causes one copy
	 * of each string object to be completely in memory.
	 */
	public void enterDictionary() {
		// Each non-null string is replaced by its interned copy from String.intern, so equal
		// values in different events share one object; null fields are left untouched.
		if(this.featurename!=null) { this.featurename = featurename.intern(); }
		if(this.vendorname!=null) { this.vendorname = vendorname.intern(); }
		if(this.version!=null) { this.version = version.intern(); }
		if(this.lmversion!=null) { this.lmversion = lmversion.intern(); }
		if(this.req_version!=null) { this.req_version = req_version.intern(); }
		if(this.lmversion!=null) { this.lmversion = lmversion.intern(); }
		if(this.req_version!=null) { this.req_version = req_version.intern(); }
		if(this.username!=null) { this.username = username.intern(); }
		if(this.display!=null) { this.display = display.intern(); }
		if(this.host!=null) { this.host = host.intern(); }
		if(this.ipaddr!=null) { this.ipaddr = ipaddr.intern(); }
		if(this.why!=null) { this.why = why.intern(); }
		if(this.project!=null) { this.project = project.intern(); }
		if(this.vendor_str!=null) { this.vendor_str = vendor_str.intern(); }
		if(this.group!=null) { this.group = group.intern(); }
		if(this.host_group!=null) { this.host_group = host_group.intern(); }
		if(this.poolkey!=null) { this.poolkey = poolkey.intern(); }
		if(this.assetInfo!=null) { this.assetInfo = assetInfo.intern(); }
		if(this.inuseId!=null) { this.inuseId = inuseId.intern(); }
	}
	
	/** Prints the number of ReportLogEvent objects created so far. */
	public static void PrintStats() {
		// Reports the running total of the static counter that every constructor increments.
		System.out.println("Number of new ReportLogEvents: "+newCount);
	}
}
