/*
 * Gathers the facts printed in a license-usage report header and turns them into text lines.
 * Callers register report logs, features, vendors, hosts and event dates. Server up and down
 * events and time-filter switches keep a shared `serviceDates` list and the running `secondsUp`
 * total. `serviceDates` alternates between the start and end of each covered period. The string
 * methods render dates, sources, features, uptime, corruption and denial-folding lines, and
 * `getGapStrings` turns `serviceDates` into uncovered gaps. Every date field starts at the epoch
 * `date0`, which means "not set yet", so events must be fed before anything is rendered.
 */
package com.sellevia.samreport;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Mutable per-report accumulator; instances are filled by repeated add/put/event calls and read by
 * the string builders, with no locking around the shared vectors.
 */
public class ReportHeader {

   /**
    * Backup amount that `foundTimestampBackup` must exceed before a timestamp backup counts as
    * corruption.
    */
   public static final int TIME_BACK_THRESHOLD=360;

   /**
    * `vendorNames` and `hostNames` hold distinct non-empty strings in insertion order; `addVendor`
    * and `addHost` enforce the uniqueness.
    */
   Vector vendorNames;	
   Vector hostNames;
   Vector featsWithUsage;	
   Vector featsWithoutUsage;
   /**
    * Starts true because both feature lists are empty; each add method clears it so
    * `featureString` re-sorts at most once per batch of additions.
    */
   boolean featsSorted = true;

   /**
    * Alternating `ReportLogTime` entries: even positions open a period with at least one server up
    * inside the accepted filter window, and odd positions close one.
    */
   Vector serviceDates;

   // data for UpTime calculations
   Hashtable lastUpTime;
   Hashtable lastDownTime;
   /**
    * Total covered seconds, grown only when a period in `serviceDates` is closed by `serverDown`
    * or `timeFilterAccept`.
    */
   long secondsUp;
   /**
    * Count of servers currently marked up; the transitions 0 to 1 and 1 to 0 decide when periods
    * open and close.
    */
   int serversUp;
   /**
    * Per-server `Boolean` flags indexed by server number, grown on demand by `serverUp` and padded
    * with `SERVER_DOWN`.
    */
   Vector serverStatus;

   Vector rlogs;
   /**
    * `LicServer` objects keyed by "vendor:host:decoName", filled lazily by `getServer`.
    */
   Hashtable servers;
   
   /**
    * True while incoming events fall inside the time filter; only `timeFilterAccept` changes it
    * after construction.
    */
   boolean filterAccept;
   Date startDate, endDate;
   protected Date rlStartDate, rlEndDate;
   /**
    * Optional filter bounds; `null` means no bound was given to `setFilterStart` or
    * `setFilterEnd`.
    */
   ReportLogTime filterStartDate, filterEndDate;

   SimpleDateFormat df = 
             new SimpleDateFormat("EEE, MMM d, yyyy  HH:mm:ss z");
   final static SimpleDateFormat missingDataFormat = 
             new SimpleDateFormat("dd-MMM-yyyy HH:mm");
   /**
    * With `isDemo`, makes `getGapStrings` ignore the filter bounds and measure gaps against the
    * report start and end instead.
    */
   boolean sampleOnly = true;

   boolean overdraft;
   boolean badCorruption = false;

   final static String sep = System.getProperties().getProperty("line.separator");

   public TOC toc;

   boolean isDemo = false;

   /**
    * Two distinct instances, so `serverUp` and `serverDown` can test flags with `==`; this works
    * only while `serverStatus` stores nothing but these two objects.
    */
   final static Boolean SERVER_UP = new Boolean(true);
   final static Boolean SERVER_DOWN = new Boolean(false);
   /**
    * Epoch sentinel for "no date recorded yet", used by `putDate`, `putRlDate` and `noService`.
    */
   final static Date date0 = new Date(0);
   public boolean aborted = false;
   private boolean foundTimeBackup = false;

   DenialFoldFilter dff;

   /**
    * Once `adjustDuration` is called, `reportDuration` returns the stored value for the rest of
    * this object's life; nothing clears it.
    */
   private boolean durationAdjusted = false;
   private long adjustedDuration = 0;
			
   public ReportHeader() {
      // All four dates share the sentinel instance, so the first `putDate` replaces them instead
      // of comparing against the epoch.
      startDate = endDate = rlStartDate = rlEndDate = date0;
      rlogs = new Vector();
      servers = new Hashtable();
      serverStatus = new Vector();

      //next 2 control Vendors and Hosts uniqueness
      vendorNames = new Vector();
      hostNames = new Vector();

      featsWithUsage = new Vector();
      featsWithoutUsage = new Vector();

      // dates of start and stop events for the server

      serviceDates = new Vector();
					
      lastUpTime = new Hashtable();
      lastDownTime = new Hashtable();
      secondsUp = 0;
      serversUp = 0;

      filterAccept = true;

      overdraft = false;
      badCorruption = false;
      toc = new TOC();
   }


   /**
    * Formats `startDate` with the given format and prefixes the tag; the shorter overloads supply
    * the instance format `df` and a default label.
    */
   public String startDateString(String starttag, 
                                 SimpleDateFormat dateFormatOverride) {
      StringBuffer sb = new StringBuffer();

      dateFormatOverride.format(startDate, sb, new FieldPosition(0));

      return new String(starttag + sb);
   }
   public String startDateString(String starttag) {
      return startDateString(starttag, df);
   }

   public String startDateString() {
      return(startDateString("Report Start Date  : "));
   } 
   
   /**
    * Same as `startDateString` but for `endDate`; the default label is padded so both labels line
    * up in the header.
    */
   public String endDateString(String endtag, 
                               SimpleDateFormat dateFormatOverride) {
      StringBuffer sb = new StringBuffer();

      dateFormatOverride.format(endDate, sb, new FieldPosition(0));

      return(new String(endtag + sb));      
   }

   public String endDateString(String endtag) {
      return endDateString(endtag, df);
   }

   public String endDateString() {
      return(endDateString("Report End Date    : "));
   } 


   public String rlStartDateString() {
      return(rlStartDateString("Report Log(s) Start: "));
   }

   public String rlStartDateString(String starttag) {
      return rlStartDateString(starttag, df);
   }

      /**
       * Formats `rlStartDate`, the earliest non-epoch date passed through `putRlDate`.
       */
      public String rlStartDateString(String starttag, 
                                      SimpleDateFormat dateFormatOverride) {
      StringBuffer sb = new StringBuffer();

      dateFormatOverride.format(rlStartDate, sb, new FieldPosition(0));

      return(new String(starttag + sb));
   }


   public String rlEndDateString() {
      return(rlEndDateString("Report Log(s) End  : "));
   }

   public String rlEndDateString(String endtag) {
      return rlEndDateString(endtag, df);
   }

   public String rlEndDateString(String endtag, 
                                 SimpleDateFormat dateFormatOverride) {
      StringBuffer sb = new StringBuffer();

      dateFormatOverride.format(rlEndDate, sb, new FieldPosition(0));

      return(new String(endtag + sb));
   }


   /**
    * For each log, emits three lines (name, start, end) plus a blank line, each prefixed by the
    * matching label; with no logs it returns the range label followed by " None" and no separator.
    */
   public String longInputFileListing(String range, 
                                      String startRange, 
                                      String endRange, 
                                      String lineSeparator) {
      StringBuffer st = new StringBuffer();

      if(rlogs.size() == 0) {
         return(new String(range + " None"));
      } else {
         for (Enumeration els = rlogs.elements(); els.hasMoreElements();) {
            ReportLog temp = (ReportLog) els.nextElement();
            StringBuffer sb1 = new StringBuffer();
            st.append(range + temp.name + lineSeparator);
            df.format(temp.starttime, sb1,  new FieldPosition(0));
            st.append(startRange + sb1 + lineSeparator);
            StringBuffer sb2 = new StringBuffer();
            df.format(temp.endtime,   sb2, new FieldPosition(0));
            st.append(endRange + sb2 + lineSeparator + lineSeparator);
         }
         return(st.toString());
      }
   }

   /**
    * Overrides the computed duration, for example when the report window is known to differ from
    * the observed first and last dates.
    */
   public void adjustDuration(long adjustvalue) {
      adjustedDuration = adjustvalue;
      durationAdjusted = true;
   }

   /**
    * Seconds between the report start and end: 10:00:00 to 11:00:00 gives (3,600,000 ms)/1000 =
    * 3600; integer division drops any leftover milliseconds.
    */
   public long reportDuration() {
      if (durationAdjusted) return(adjustedDuration);

      return(((endDate.getTime()-startDate.getTime())/1000));
   }

   /**
    * Appends uptime as a percentage of the report duration, e.g. 1800 s up over 3600 s gives
    * "50.00%"; with a zero or negative duration the percentage is omitted to avoid dividing by
    * zero.
    */
   public String uptimeString(String pre) {
      // Local pattern that hides the field `df`; "##0.00" always prints two decimals.
      DecimalFormat df = new DecimalFormat("##0.00");
      StringBuffer sb = new StringBuffer();

      if(reportDuration() > 0) {
         df.format(100.0*secondsUp/reportDuration(), 
               sb, new FieldPosition(0));

         return(StringUtil.durationString(pre, secondsUp) + " (" + sb + "%)");
      } else {
         return(StringUtil.durationString(pre, secondsUp));
      }
   }

   /**
    * One log prints on a single line; several logs print the first after the label and each later
    * one on its own line.
    */
   public String sourceString() {
      StringBuffer l1 = new StringBuffer();
      boolean first = true;

      if(rlogs.size() == 0) return(new String("Input Report Logs: None"));
      else if(rlogs.size() == 1) {
         return(new String("Input Report Log: " + 
                           ((ReportLog) rlogs.elementAt(0)).name));
      } else {
         l1.append("Input Report Logs: ");
         l1.append(((ReportLog) rlogs.elementAt(0)).name);
         for (Enumeration els = rlogs.elements(); els.hasMoreElements();) {
            ReportLog temp = (ReportLog) els.nextElement();
            if(first) first = false;
            else {                  
               // Nineteen spaces match the width of "Input Report Logs: ", so later names line up
               // under the first.
               l1.append(sep + "                   " + temp.name);
            }
         }
      }
      return(new String(l1));
   }
   
   public String vendorString() {             
      return vendorString("Vendor: ");
   }
  
   /**
    * Zero vendors print "none", one prints the bare name, and several use the `Vector` list form
    * such as "[a, b]".
    */
   public String vendorString(String prefix) {
      if(vendorNames.size() == 0) {
         return(new String(prefix + "none"));
      }
      else if(vendorNames.size() == 1) {
         return(new String(prefix + 
                           (String) vendorNames.elementAt(0)));
      }
      else {
         return(new String(prefix + vendorNames.toString()));
      } 
   }
   
   /**
    * Same three-way layout as `vendorString`, applied to the distinct host names.
    */
   public String hostString(String prefix) {
      if(hostNames.size() == 0) {
         return(new String(prefix + "none"));
      }
      else if(hostNames.size() == 1) {
         return(new String(prefix + 
                           (String) hostNames.elementAt(0)));
      }
      else {
         return(new String(prefix + hostNames.toString()));
      }
   }

   public String featureString() {
      return(featureString(sep));
   }
   
   /**
    * The parameter hides the static `sep` only for the heading and blank lines; the wrapped
    * feature lists from `vectorToString` still break with the platform separator.
    */
   public String featureString(String sep) {
      StringBuffer l1 = new StringBuffer();
					
      if(featsWithUsage.size() == 0) {
         //none
         l1.append("Features With Usage: none" + sep + sep);
      } else {
         // sort the features
         if (!featsSorted) {
            Sort.sortStrings(featsWithUsage);
            Sort.sortStrings(featsWithoutUsage);
            featsSorted = true;
         }									
         l1.append("Features With Usage:" + sep);
         l1.append(vectorToString(featsWithUsage, 80));
         l1.append(sep + sep);
      }

      if(featsWithoutUsage.size() == 0) {
         //none
         l1.append("Features Without Usage: none" + sep);
      } else {       
         // sort the features
         if (!featsSorted) {
            Sort.sortStrings(featsWithUsage);
            Sort.sortStrings(featsWithoutUsage);
            featsSorted = true;
         }									
         l1.append("Features Without Usage:" + sep);
         l1.append(vectorToString(featsWithoutUsage, 80));
         l1.append(sep);
      }
    
      return(new String(l1));
   }

   /**
    * Sorts on every call and returns the internal `Vector` itself, so callers see, and can change,
    * the live list.
    */
   public Vector featureUsageVector() {
         Sort.sortStrings(featsWithUsage);
         return(featsWithUsage);
   }

   public Vector featureNoUsageVector() {
      Sort.sortStrings(featsWithoutUsage);
      return(featsWithoutUsage); 
   }
   
   /**
    * Greedy word wrap into comma-separated lines: with width 3 and words "a","b", "a" fits
    * (0+1+0), "b" needs 1+1+2=4>3, so the output is "a", separator, "b".
    */
   private String vectorToString(Vector vec, int lineWidth) {
      StringBuffer current = new StringBuffer();
      StringBuffer wrapped = new StringBuffer();
      String nextWord;
      boolean first = true;

      for(Enumeration fu = vec.elements(); fu.hasMoreElements(); ) {
         nextWord = (String) fu.nextElement();
         int wlen = nextWord.length();
         // The two extra characters account for the ", " placed before every word except the
         // first.
         int extra = 2;
         if (first) extra = 0;
         if (current.length() + wlen + extra > lineWidth) {
            wrapped.append(new String(current));
            // The comma goes at the end of the broken line when more words follow; the last line
            // gets a bare separator.
            if (fu.hasMoreElements()) {
               wrapped.append("," + sep);
            } else {
               wrapped.append(sep);
            }
            current = new StringBuffer();
            current.append(nextWord);
         } else {
            if (!first) {
               current.append(", ");
            }
            current.append(nextWord);
         }
         first = false;
      }
      wrapped.append(new String(current));
      return(new String(wrapped));
   }
   

   /**
    * Widens the report range to include `d`, replacing a sentinel start or end outright; a `null`
    * date is ignored and does not reach `putRlDate`.
    */
   public void putDate(Date d) {
      if (d == null) return;
      if (startDate.equals(date0))  {
         startDate = d;
      } else if (startDate.after(d)) {
         startDate = d;
      }
      if (endDate.equals(date0)) {
         endDate = d;
      } else if (endDate.before(d)) {
         endDate = d;
      }
      putRlDate(d);
   }

   /**
    * Widens the log range like `putDate` but skips the epoch sentinel itself, so an epoch date
    * never becomes a bound.
    */
   public void putRlDate(Date d) {
      if (d.equals(date0)) return;
      if (rlStartDate.equals(date0))  {
         rlStartDate = d;
      } else if (rlStartDate.after(d)) {
         rlStartDate = d;
      }
      if (rlEndDate.equals(date0)) {
         rlEndDate = d;
      } else if (rlEndDate.before(d)) {
         rlEndDate = d;
      }
   }

   /**
    * Widens the stored start and end of every log whose name matches, also filling ones still
    * unset (`notATime`). The exception is thrown only when no logs exist at all; an unmatched name
    * with logs present changes nothing.
    */
   public void noteRlDateRange(String filename, ReportLogTime startTime, 
                               ReportLogTime endTime) throws JrepException {
      if(rlogs.size() == 0) {
         throw(new JrepException("Unknown report log: " + filename));
      } else {
         for(Enumeration el = rlogs.elements(); el.hasMoreElements(); ) {
            ReportLog la = (ReportLog) el.nextElement();
            // The `==` test covers both names being `null`; otherwise string equality decides.
            if(la.name == filename || (la.name != null && la.name.equals(filename))) {
               if ((!startTime.notATime() && 
                    la.starttime.after(startTime)) || 
                   (la.starttime.notATime())) {
                  la.starttime = startTime;
               }
               if((!endTime.notATime() && 
                   la.endtime.before(endTime)) || 
                  (la.endtime.notATime())) {
                  la.endtime = endTime;
               }
            }
         } 
      }
   }
                                                                                                                                                         
   public int numServers() {return(servers.size());}
   /**
    * Returns `null` rather than an empty enumeration when no servers were registered, so callers
    * must check.
    */
   public Enumeration serverList() {
      if(servers.size() > 0) {
         return(servers.elements());
      } else return(null); 
   }
   


   /**
    * Returns `null` with no logs and an empty string when every log has a positive range;
    * otherwise it returns one warning per bad log, joined by line separators.
    */
   public String degenerateReportLogWarning() {
      StringBuffer sb = new StringBuffer();
     
      if(rlogs.size() == 0) return null;
      for(Enumeration el = rlogs.elements(); el.hasMoreElements(); ) {
         ReportLog la = (ReportLog) el.nextElement();
         if ((la.starttime != null && la.endtime != null) &&
               (!la.starttime.notATime() && !la.endtime.notATime())) {
            // Equal start and end counts too, so a log covering zero seconds is flagged.
            if (!la.starttime.before(la.endtime)) {
               if (sb.length() > 0) sb.append(sep);
               sb.append("Warning: " + la.name + " contains 0 seconds duration" +
                         " or it falls entirely outside the time period" +
                         " specified for this report.");
            }
         } else {
            if (sb.length() > 0) sb.append(sep);
            sb.append("Warning: " + la.name + " contains no timestamps.");
         }
      }

      return(sb.toString());
   }

   public void addSource(String s) {rlogs.addElement(new ReportLog(s));}
   public void addUsedFeature(String s) {
      featsWithUsage.addElement(s);
      featsSorted = false;
   }
   public void addUnusedFeature(String s) {
      featsWithoutUsage.addElement(s);
      featsSorted = false;
   }
   /**
    * Ignores empty names and the literal "removed", and skips duplicates by linear scan so each
    * vendor appears once.
    */
   public void addVendor(String s) {
      String v;

      if(s.length() == 0) return;
      if(s.equals("removed")) return;

      if(vendorNames.size() > 0) {
         for(Enumeration e = vendorNames.elements(); e.hasMoreElements(); ) {
            v = (String) e.nextElement();
            if(s.equals(v)) {
               return;
            }
         }
      }
             
      vendorNames.addElement(s);
   }
   /**
    * Unlike `addVendor`, also accepts `null` and ignores it.
    */
   public void addHost(String s) {
      String v;
      if ((s == null) || s.length() == 0) {
        return;
      }
      if (hostNames.size() > 0) {
         for(Enumeration e = hostNames.elements(); e.hasMoreElements(); ) {
            v = (String) e.nextElement();
            if(s.equals(v)) {
               return;
            }
         }
      }     
      hostNames.addElement(s);
   }

   public boolean hasOverdraft() {return(overdraft);}
   /**
    * Sticky flag: passing false never clears an overdraft already recorded.
    */
   public void hasOverdraft(boolean b) {
      if(b) overdraft = true;
   }

   /**
    * Marks server `serverNum` up; a repeated up event is reported on stdout by the log at the same
    * index in `rlogs` and otherwise ignored. A covered period opens only on the 0-to-1 transition
    * and only inside the filter.
    */
   public void serverUp(int serverNum, ReportLogTime time) {
   
      if(serverStatus.size() < serverNum+1) {
         // Grows the flag list so index `serverNum` exists; a new server starts as down.
         while(serverStatus.size() < serverNum+1) 
                    serverStatus.addElement(SERVER_DOWN);
      } 
      if((Boolean) serverStatus.elementAt(serverNum) == SERVER_UP) {
         System.out.println(StringUtil.dateToString(time) + 
                            " Unexpected server up event from " + 
                            ((ReportLog) rlogs.elementAt(serverNum)).name + 
                            ".  Ignored.");
         return;
      }
      serverStatus.setElementAt(SERVER_UP, serverNum);
      if (filterAccept) {
         if (serversUp == 0) {
            serviceDates.addElement(time);
         }
      }
      // Counted even outside the filter window, so `timeFilterAccept` knows whether servers are up
      // when the window reopens.
      serversUp++;
   }
   /**
    * Ignores servers never seen up and repeated down events, keeping `serversUp` in step with the
    * flags.
    */
   public void serverDown(int serverNum, ReportLogTime time) {
      if(serverStatus.size() < serverNum+1) {
         return;
      } 
      if((Boolean) serverStatus.elementAt(serverNum) == SERVER_DOWN) {
         return;
      }
      serverStatus.setElementAt(SERVER_DOWN, serverNum);
      if (filterAccept) {
         // Only the last server going down closes the period: its length from the opening entry is
         // added to `secondsUp` and the close time appended.
         if (serversUp == 1) {
            ReportLogTime prev = (ReportLogTime) serviceDates.lastElement();
            if (prev != null) {
               secondsUp += prev.duration(time);
            }
            serviceDates.addElement(time);
         }
      }
      serversUp--;               
   }

   /**
    * Handles entry into and exit from the time filter while servers stay up. Leaving the window
    * closes the open period (adding its length), and entering one opens a new period, so
    * `serviceDates` keeps its open/close alternation.
    */
   public void timeFilterAccept(boolean b, ReportLogTime time) {
      if (filterAccept && !b) {
         if (serversUp > 0) {
            ReportLogTime prev = (ReportLogTime) serviceDates.lastElement();
            if (prev != null) {
               secondsUp += prev.duration(time);
            }
            serviceDates.addElement(time);
         }
      } else if (!filterAccept && b) {
         if (serversUp > 0) {
            serviceDates.addElement(time);
         }
      }
      filterAccept = b;
   }

   /**
    * True only while both report dates are still the epoch sentinel, meaning no dated event was
    * recorded.
    */
   public boolean noService() {
      if (endDate.getTime() == 0L && startDate.getTime() == 0L) return true;

      return false;
   }

   /**
    * Only widens the report scope: the start moves back to an earlier or first-set filter start,
    * and the end moves forward to a later filter end.
    */
   public void adjustReportScopeToFilters() {
      if (filterStartDate != null && 
            (filterStartDate.before(startDate) ||
            (startDate.getTime() == 0L))) {
         startDate = filterStartDate;
      }
      if (filterEndDate != null && filterEndDate.after(endDate)) {
         endDate = filterEndDate;
      }
   }

  public void setDemo(boolean f) {
     isDemo = f;
  }

   /**
    * A `null` argument leaves any earlier filter bound in place.
    */
   public void setFilterStart(Date start) {
      if (start != null) {
         filterStartDate = new ReportLogTime(start);
      }
   }

   public void setFilterEnd(Date end) {
      if (end != null) {
         filterEndDate = new ReportLogTime(end);
      }
   }

   public Date startDate() {
      return(startDate);
   }

   public Date endDate() {
      return(endDate);
   }


   /**
    * Convenience overload using the instance filter bounds, report dates, `serviceDates` and the
    * shared minute-precision format.
    */
   public Vector getGapStrings(int minvalue) {
      return(getGapStrings(minvalue, 
                        ReportHeader.missingDataFormat,
                        "Unknown Time     ",
                        filterStartDate, filterEndDate,
                        startDate, endDate, serviceDates));
   }

   /**
    * Lists uncovered gaps of at least `minvalue` as `{start, end, duration}` string triples. The
    * gaps are: before the first service date, between each close and the next open, and after the
    * last entry. Returns `null` when no gap qualifies.
    */
   public Vector getGapStrings(int minvalue, 
                               SimpleDateFormat simpleDateFormat,
                               String unknownBubble, 
                               ReportLogTime filterStartDate,
                               ReportLogTime filterEndDate,
                               Date startDate,
                               Date endDate,
                               Vector serviceDates) {
      Vector returnValue = new Vector();
      boolean second = false;
      ReportLogTime rfd = null;
      ReportLogTime rld = null;
      ReportLogTime mfd = filterStartDate;
      ReportLogTime mld = filterEndDate;
      ReportLogTime ffd = null;
      ReportLogTime fld = null;
      ReportLogTime pd = null;
      ReportLogTime nd = null;
      SimpleDateFormat sdf = simpleDateFormat;
        
      if (sdf == null) sdf = missingDataFormat;
      if (serviceDates != null && serviceDates.size() != 0) {
         //strip off the first and last, where we'll do different calcs
         ffd = (ReportLogTime) serviceDates.firstElement();
         fld = (ReportLogTime) serviceDates.lastElement();
      }
      // In a demo sample the filter bounds are ignored and gaps are measured against the report
      // start and end dates.
      if (mfd != null && !(sampleOnly && isDemo)) {
         rfd = mfd;
      } else {
         rfd = new ReportLogTime(startDate);
      }
      if (mld != null && !(sampleOnly && isDemo)) {
         rld = mld;
      } else {
         rld = new ReportLogTime(endDate);
      }

      if (rfd != null) {

         // interval prior to initial firing of filter

         long duration = rfd.duration(ffd);
         if (duration >= minvalue) {
            StringBuffer sb = new StringBuffer();	
            StringBuffer se = new StringBuffer();
            String dur = "Unknown";
            // An endpoint that is not a real time prints the placeholder text and forces the
            // duration to -1, so the third column stays "Unknown".
            if (rfd.notATime() && unknownBubble != null) {
               sb.append(unknownBubble); duration = -1;
            } else {
               sdf.format(rfd, sb, new FieldPosition(0));
            }
            if (ffd.notATime() && unknownBubble != null) {
               se.append(unknownBubble); duration = -1;
            } else {
               sdf.format(ffd, se, new FieldPosition(0));
            }
            // Zero or negative durations keep "Unknown"; with `minvalue` 0, a zero-length gap is
            // listed as "Unknown".
            if (duration > 0) dur = StringUtil.durationString("", duration);
            String entry[] = new String[3];
            entry[0] =  sb.toString();
            entry[1] =  se.toString();
            entry[2] =  dur;
            returnValue.addElement(entry);
         } 
      }

      // interior gaps between down and up times
      // pt C: check for short interval
      // pt D: prep for the next iteration

      if(serviceDates.size() > 2) {
         for (Enumeration esd = serviceDates.elements(); esd.hasMoreElements(); ) {
            ReportLogTime temp = (ReportLogTime) esd.nextElement();          
            if (second) {
               pd = temp;
            } else {
               nd = temp;
            }

// >> pt C
            if (!second && pd != null) {
               if (nd != null) {
                  long duration = pd.duration(nd);
                  if (duration >= minvalue) {
                     StringBuffer sb = new StringBuffer();
                     StringBuffer se = new StringBuffer();
                     String dur = "Unknown";
                     if (pd.notATime() && unknownBubble != null) {
                        sb.append(unknownBubble); duration = -1;
                     } else {
                        sdf.format(pd, sb, new FieldPosition(0));
                     }

                     if (nd.notATime() && unknownBubble != null) {
                        se.append(unknownBubble); duration = -1;
                     } else {
                        sdf.format(nd, se, new FieldPosition(0));
                     }
                     if (duration > 0) dur = StringUtil.durationString("", duration);
                     String entry[] = new String[3];
                     entry[0] =  sb.toString();
                     entry[1] =  se.toString();
                     entry[2] =  dur;
                     returnValue.addElement(entry);
                  } 
               }
            }
// << pt C
// >> pt D
            second = !second;
// << pt D
         }
      }

      // interval after last firing of filter

      if (rld != null) {
         // Trailing gap runs from the last entry to the report or filter end; the start column is
         // `fld` and the end column is `rld`.
         long duration = rld.duration(fld);		
            if (duration >= minvalue) {
            StringBuffer sb = new StringBuffer();	
            StringBuffer se = new StringBuffer();	
            String dur = "Unknown";
            if (fld.notATime() && unknownBubble != null) {
               sb.append(unknownBubble); duration = -1;
            } else {
               sdf.format(fld, sb, new FieldPosition(0));
            }
            if (rld.notATime() && unknownBubble != null) {
               se.append(unknownBubble); duration = -1;
            } else {
               sdf.format(rld, se, new FieldPosition(0));
            }
            if (duration > 0) dur = StringUtil.durationString("", duration);
            String entry[] = new String[3];
            entry[0] =  sb.toString();
            entry[1] =  se.toString();
            entry[2] =  dur;
            returnValue.addElement(entry);
         } 
      }
      if (returnValue.size() > 0) {
         return(returnValue);
      } else {
         return(null);
      }

   }

   /**
    * Lists covered periods rather than gaps, pairing entries 0–1, 2–3 and so on. A final unpaired
    * open entry is skipped, and `null` is returned when nothing reaches `minvalue`.
    */
   public static Vector getIntervalStrings(int minvalue, 
                               SimpleDateFormat simpleDateFormat,
                               String unknownBubble, 
                               Vector serviceDates) {
      Vector returnValue = new Vector();
      boolean second = false;
      ReportLogTime pd = null;
      ReportLogTime nd = null;
      SimpleDateFormat sdf = simpleDateFormat;
        
      if (sdf == null) sdf = missingDataFormat;
      if (serviceDates.size() > 1) {

      // intervals between consecutive pairs of dates
      // pt C: check for short interval
      // pt D: prep for the next iteration

         for (Enumeration esd = serviceDates.elements(); esd.hasMoreElements(); ) {
            ReportLogTime temp = (ReportLogTime) esd.nextElement();          
            // Even positions set `pd` (open), odd positions set `nd` (close), and the check runs
            // after each odd position.
            if (second) {
               nd = temp;
            } else {
               pd = temp;
            }

// >> pt C
            if (second && pd != null) {
               if (nd != null) {
                  long duration = pd.duration(nd);
                  if (duration >= minvalue) {
                     StringBuffer sb = new StringBuffer();
                     StringBuffer se = new StringBuffer();
                     String dur = "Unknown";
                     if (pd.notATime() && unknownBubble != null) {
                        sb.append(unknownBubble); duration = -1;
                     } else {
                        sdf.format(pd, sb, new FieldPosition(0));
                     }

                     if (nd.notATime() && unknownBubble != null) {
                        se.append(unknownBubble); duration = -1;
                     } else {
                        sdf.format(nd, se, new FieldPosition(0));
                     }
                     if (duration > 0) dur = StringUtil.durationString("", duration);
                     String entry[] = new String[3];
                     entry[0] =  sb.toString();
                     entry[1] =  se.toString();
                     entry[2] =  dur;
                     returnValue.addElement(entry);
                  } 
               }
            }
// << pt C
// >> pt D
            second = !second;
// << pt D
         }
      }
      if (returnValue.size() > 0) {
         return(returnValue);
      } else {
         return(null);
      }

   }

   /**
    * Sticky: once true, a later false cannot clear it.
    */
   public void foundCorruption(boolean b) {
      if(!badCorruption) badCorruption = b; 
   }

   /**
    * Reports corruption when either heavy corruption or a significant timestamp backup was seen.
    */
   public boolean foundCorruption() {return(badCorruption || foundTimeBackup);}

   public void foundTimestampBackup(long duration) {
     if(duration > TIME_BACK_THRESHOLD) foundTimeBackup = true;
   }

   /**
    * Chooses one of three messages; heavy corruption takes precedence and mentions timestamp
    * backups only as an addition.
    */
   public String corruptionMessage() {
    StringBuffer sb = new StringBuffer();

    if(badCorruption) {
       sb.append("Corruption: Significant corruption in the input report log(s)" + sep + 
                 "has rendered parts of this report suspect.");
       if(foundTimeBackup) {
          sb.append("  Timestamp backups were also seen.");
       }
    } else if(foundTimeBackup) {
       sb.append("Corruption: Timestamp backups were seen, possibly due to " + 
                    "report log corruption."); 
    } else {
       sb.append("Corruption: No significant corruption found in the input " + 
                    "report log(s).");
    }

    return(sb.toString());
  }

   public void setDenialFilter(DenialFoldFilter d) {dff = d;}

   public String denialFoldString(String namespace) {
      return(denialFoldString("False Denial Elimination: ", namespace));
   }

   /**
    * Prints "OFF" when no filter was set. Otherwise it prints the fold interval, then `namespace`
    * right after "second threshold" with no separator of its own, then the folded count read from
    * class-wide counters.
    */
   public String denialFoldString(String ts, String namespace) {
      StringBuffer sb = new StringBuffer();	
      if (dff != null) {
         sb.append(ts + dff.foldInterval + 
                   " second threshold" + namespace);
         sb.append("Number of denials eliminated: " + DenialFoldFilter.numDenialsFolded + 
                   " " + 
                   (DenialFoldFilter.numDenialsFolded == 0 ? "" : ("(" +
                   (100*DenialFoldFilter.numDenialsFolded)/DenialFoldFilter.totalNumDenials + "%)")));
      } else {			
         sb.append(ts + "OFF");
      }
      return(sb.toString());
   }
   
   /**
    * Returns the one `LicServer` per vendor, host and `decoName` key, creating it on first
    * request. `decoName` only shapes the key and is not passed to the constructor, so equal vendor
    * and host with different `decoName` give separate objects.
    */
   public LicServer getServer(String vendor, String host, String decoName) {
      
      String hash = vendor + ":" + host + ":" + decoName;
      LicServer retval = (LicServer)servers.get(hash);
      
      // if the server hasn't been added to the hash then add it
      if (retval == null) {
         retval = new LicServer(null, host, "", vendor);
         servers.put(hash, retval);
      }
      
      return retval;
   }



}
